package com.renranor.starofseaapp.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.zhl.library.handler.Handler_SharedPreferences;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

/**
 * Leads from a start (splash) screen to the main screen. Both steps run on a background thread
 * (see SplashPresenter_), wait there, and post the screen change back to the main thread.
 */
@EBean
public class SplashPresenter {

    /**
     * How long the start screen stays up before the main screen opens.
     */
    static final long SPLASH_TIME = 2000;

    private Activity activity;
    /**
     * Bound to the main looper so that the screen change, posted from the background thread, runs
     * on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The start screen that is left once the main screen opens; set before either step runs.
     */
    public void attach(Activity activity) {
        this.activity = activity;
    }

    /**
     * First start of the app. There is no separate introduction screen, so this records that the
     * first start happened ("other" / "intro_shown") and goes on to the main screen.
     */
    @Background
    void StartIntroductoryPage() {
        Handler_SharedPreferences.WriteSharedPreferences("other", "intro_shown", true);
        toMainPage();
    }

    /**
     * Any later start: the main screen opens once the start screen has been shown.
     */
    @Background
    void StartAppMainPage() {
        toMainPage();
    }

    private void toMainPage() {
        // This sleeps the background worker, not the UI thread, so the start screen stays
        // responsive for the 2000 ms.
        SystemClock.sleep(SPLASH_TIME);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The user may leave during the wait. A finished or destroyed screen neither
                // starts the main screen nor is finished a second time.
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    HomeFragmentActivity_.intent(activity).start();
                    activity.finish();
                }
            }
        });
    }
}
