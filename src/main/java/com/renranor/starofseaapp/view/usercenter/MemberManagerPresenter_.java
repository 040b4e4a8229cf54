/*
 * Subclass used at run time for MemberManagerPresenter: it fetches the ServerDao and user-info
 * beans for a context and runs getInfo on BackgroundExecutor.
 */
package com.renranor.starofseaapp.view.usercenter;

import android.content.Context;

import com.renranor.starofseaapp.entities.UserInfoEntity_;
import com.renranor.starofseaapp.server.ServerDao_;

import org.androidannotations.api.BackgroundExecutor;

public final class MemberManagerPresenter_
    extends MemberManagerPresenter
{

    private Context context_;

    private MemberManagerPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static MemberManagerPresenter_ getInstance_(Context context) {
        // A new presenter is built on every call rather than shared.
        return new MemberManagerPresenter_(context);
    }

    private void init_() {
        serverDao = ServerDao_.getInstance_(context_);
        userInfo = UserInfoEntity_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    void getInfo() {
        // The task id "getInfo" is what detachView cancels; no delay is applied, and any throwable
        // goes to the default uncaught-exception handler instead of being lost on the worker
        // thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getInfo", 0, "") {


            @Override
            public void execute() {
                try {
                    MemberManagerPresenter_.super.getInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
