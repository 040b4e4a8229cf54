/*
 * Supplies LocalContactsPresenter with its beans from a Context and moves loadContacts off the
 * calling thread.
 */
package com.renranor.starofseaapp.view.mainfragment;

import android.content.Context;

import com.renranor.starofseaapp.entities.UserInfoEntity_;
import com.renranor.starofseaapp.server.ServerDao_;
import com.renranor.starofseaapp.utils.GetContactsInfo_;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Generated subclass that injects the address-book reader, the server and the profile, and runs the contact load on
 * BackgroundExecutor under the id detachView cancels.
 */
public final class LocalContactsPresenter_
    extends LocalContactsPresenter
{

    private Context context_;

    private LocalContactsPresenter_(Context context) {
        context_ = context;
        // Beans are injected in the constructor, so a presenter from getInstance_ is ready for
        // attachView and initData.
        init_();
    }

    /**
     * Every call builds a new presenter.
     */
    public static LocalContactsPresenter_ getInstance_(Context context) {
        return new LocalContactsPresenter_(context);
    }

    private void init_() {
        getContactsInfo = GetContactsInfo_.getInstance_(context_);
        serverDao = ServerDao_.getInstance_(context_);
        userInfo = UserInfoEntity_.getInstance_(context_);
    }

    /**
     * Swapping the context re-runs init_, so all three beans are fetched again for the new
     * context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    void loadContacts() {
        // Any Throwable from the load goes to the default uncaught-exception handler, on the
        // background thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("loadContacts", 0L, "") {
            @Override
            public void execute() {
                try {
                    LocalContactsPresenter_.super.loadContacts();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
