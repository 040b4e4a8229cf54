/*
 * Subclass that supplies the presenter's collaborators from a Context and moves the three server
 * requests onto a background executor. Construction runs init_, which fetches the user entity, the
 * server DAO and the three dialog helpers; rebind repeats this for a new context. Each overridden
 * request queues a task that calls the parent method, so the network call leaves the calling
 * thread while the reply still returns through the parent's handler.
 */
package com.renranor.starofseaapp.view;

import android.content.Context;

import com.renranor.starofseaapp.entities.UserInfoEntity_;
import com.renranor.starofseaapp.server.ServerDao_;
import com.renranor.starofseaapp.utils.DialogHintHelper_;

import org.androidannotations.api.BackgroundExecutor;

public final class HomeAPresenter_ extends HomeAPresenter {
    private Context context_;

    private HomeAPresenter_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Builds a fresh presenter on every call.
     */
    public static HomeAPresenter_ getInstance_(Context context) {
        return new HomeAPresenter_(context);
    }

    private void init_() {
        userInfoEntity = UserInfoEntity_.getInstance_(context_);
        serverDao = ServerDao_.getInstance_(context_);
        // Each dialog field is filled by its own getInstance_ call, since the three card dialogs
        // are configured separately.
        dialogHintHelper = DialogHintHelper_.getInstance_(context_);
        dialogHintHelper2 = DialogHintHelper_.getInstance_(context_);
        dialogHintHelper3 = DialogHintHelper_.getInstance_(context_);
    }

    /**
     * Swaps the context and fetches every collaborator again, replacing the ones held before.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void getCard() {
        // The "getCard" id is what detachView cancels; 0L means no delay and the empty string
        // means no serial queue.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getCard", 0L, "") {
            @Override
            public void execute() {
                try {
                    com.renranor.starofseaapp.view.HomeAPresenter_.super.getCard();
                } catch (Throwable e) {
                    // Errors from the request go to the default uncaught-exception handler instead
                    // of being lost on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void GetFriendsInfo(final String contactId) {
        // Uses its own task id, so detachView's cancel of "getCard" does not stop this request.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("GetFriendsInfo", 0L, "") {
            @Override
            public void execute() {
                try {
                    com.renranor.starofseaapp.view.HomeAPresenter_.super.GetFriendsInfo(contactId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void getInfo() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getInfo", 0L, "") {
            @Override
            public void execute() {
                try {
                    com.renranor.starofseaapp.view.HomeAPresenter_.super.getInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
