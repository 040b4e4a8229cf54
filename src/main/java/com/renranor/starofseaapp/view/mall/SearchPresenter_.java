/*
 * Subclass that the screen uses: it gets a ServerDao for the given Context and moves each Search
 * request onto BackgroundExecutor under the id "Search", the same id detachView cancels.
 */
package com.renranor.starofseaapp.view.mall;

import android.content.Context;

import com.renranor.starofseaapp.server.ServerDao_;

import org.androidannotations.api.BackgroundExecutor;

public final class SearchPresenter_
    extends SearchPresenter
{

    private Context context_;

    private SearchPresenter_(Context context_) {
        this.context_ = context_;
        init_();
    }

    /**
     * Returns a new instance on every call.
     */
    public static SearchPresenter_ getInstance_(Context context_) {
        return new SearchPresenter_(context_);
    }

    private void init_() {
        mServerDao = ServerDao_.getInstance_(context_);
    }

    /**
     * Swaps the Context and fetches a ServerDao for the new one.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    void Search(final String content) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("Search", 0L, "") {
            @Override
            public void execute() {
                try {
                    SearchPresenter_.super.Search(content);
                } catch (Throwable e) {
                    // A failure inside the task is passed to the default uncaught-exception
                    // handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
