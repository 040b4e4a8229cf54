/*
 * Adds construction and injection to the presenter. getInstance_ builds a new presenter each time
 * and init_ fills the dialog helpers, userInfoEntity and serverDao from the given Context. rebind
 * swaps the Context and runs init_ again, fetching every helper anew. UPDATENC is overridden to
 * run the base request on a BackgroundExecutor task with the id "UPDATENC", the id detachView
 * cancels.
 */
package com.renranor.starofseaapp.view.usercenter;

import android.content.Context;

import com.renranor.starofseaapp.entities.UserInfoEntity_;
import com.renranor.starofseaapp.server.ServerDao_;
import com.renranor.starofseaapp.utils.DialogHintHelper_;
import com.renranor.starofseaapp.utils.DialogProgressHelper_;

import org.androidannotations.api.BackgroundExecutor;

public final class MyPersonalInfomationPresenter_
    extends MyPersonalInfomationPresenter
{

    private Context context_;

    private MyPersonalInfomationPresenter_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Returns a new instance on every call, so presenters are not shared between callers.
     */
    public static MyPersonalInfomationPresenter_ getInstance_(Context context) {
        return new MyPersonalInfomationPresenter_(context);
    }

    private void init_() {
        mDialogHintHelper = DialogHintHelper_.getInstance_(context_);
        userInfoEntity = UserInfoEntity_.getInstance_(context_);
        dialogprogress = DialogProgressHelper_.getInstance_(context_);
        serverDao = ServerDao_.getInstance_(context_);
    }

    /**
     * Fields set by initData, such as activity and mTempDir, are left unchanged; only the injected
     * helpers are replaced.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    void UPDATENC(final String content, final String flag) {
        // Runs the request off the calling thread with no delay. The final parameters are captured
        // by the task, and sign and imagetime are set only when the task runs.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("UPDATENC", 0L, "") {
            @Override
            public void execute() {
                try {
                    MyPersonalInfomationPresenter_.super.UPDATENC(content, flag);
                } catch (Throwable e) {
                    // Errors go to the thread's default uncaught exception handler instead of
                    // staying inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

}
