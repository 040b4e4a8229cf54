package com.renranor.starofseaapp.view;

import com.lc.sky.R;
import com.renranor.starofseaapp.base.BaseActivity;
import com.zhl.library.handler.Handler_SharedPreferences;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;

/**
 * The start screen the launcher opens: SplashPresenter leads from it to the main screen, through
 * the first-start step the first time the app runs.
 */
@EActivity(R.layout.activity_splash)
public class SplashActivity extends BaseActivity {

    @Bean
    SplashPresenter splashPresenter;

    @AfterViews
    void afterViews() {
        // The presenter is attached before either route is started.
        splashPresenter.attach(this);
        // intro_shown in the "other" preferences picks the route: when it is set, the app goes to
        // the main page, otherwise to the introductory page.
        if ((Boolean) Handler_SharedPreferences.getValueByName("other", "intro_shown", 2)) {
            splashPresenter.StartAppMainPage();
        } else {
            splashPresenter.StartIntroductoryPage();
        }
    }
}
