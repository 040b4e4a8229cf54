/*
 * Supplies ContactsPresenter with its server access object and user info from a Context. Each of
 * the three load requests runs as a background task named after its method. detachView cancels
 * tasks by those names, and a failure inside a task goes to the default uncaught exception
 * handler.
 */
package com.renranor.starofseaapp.view.mainfragment;

import android.content.Context;

import com.renranor.starofseaapp.entities.UserInfoEntity_;
import com.renranor.starofseaapp.server.ServerDao_;

import org.androidannotations.api.BackgroundExecutor;

public final class ContactsPresenter_
        extends ContactsPresenter
{

    private Context context_;

    private ContactsPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static ContactsPresenter_ getInstance_(Context context) {
        return new ContactsPresenter_(context);
    }

    private void init_() {
        serverDao = ServerDao_.getInstance_(context_);
        userInfo = UserInfoEntity_.getInstance_(context_);
    }

    /**
     * Replaces the Context and fetches both dependencies again from it.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    void getInfo() {
        // Called from initData and from refresh events; it returns at once, and the reply arrives
        // later through the handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getInfo", 0L, "") {


            @Override
            public void execute() {
                try {
                    ContactsPresenter_.super.getInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void GetGroupList() {
        // The id "GetGroupList" is the one that detachView cancels.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("GetGroupList", 0L, "") {


            @Override
            public void execute() {
                try {
                    ContactsPresenter_.super.GetGroupList();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void GetDiscussionList() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("GetDiscussionList", 0L, "") {


            @Override
            public void execute() {
                try {
                    ContactsPresenter_.super.GetDiscussionList();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
