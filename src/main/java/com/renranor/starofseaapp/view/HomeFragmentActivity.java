package com.renranor.starofseaapp.view;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lc.sky.R;
import com.renranor.starofseaapp.application.App;
import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.bean.HomeTabBean;
import com.renranor.starofseaapp.entities.MEventIndex;
import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.renranor.starofseaapp.view.usercenter.CompleteInformationActivity_;
import com.zhl.library.adapter.FragPagerAdapter;
import com.zhl.library.util.Utility;
import com.zhl.library.widget.CustomViewPager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import io.rong.imkit.RongIM;

/**
 * The main screen the program starts at: five tabs (首页, 寻ME, 聊天, 购物车, 我的) in a pager
 * under a bottom FragmentIndicator. HomeAPresenter builds the tabs and the fragments and checks the
 * user's card; other screens steer this one through EventBus events.
 */
@EActivity(R.layout.activity_home)
public class HomeFragmentActivity extends BaseActivity implements HomeAContract.View, FragmentIndicator.IOnIndicateListener {

    /**
     * Tab indexes, in the order HomeAPresenter builds them.
     */
    static final int TAB_HOME = 0;
    static final int TAB_SHOPCART = 3;
    static final int TAB_MINE = 4;

    /**
     * Two back presses within this many milliseconds leave the app.
     */
    private static final long EXIT_INTERVAL = 2000;

    @ViewById
    CustomViewPager viewPager;
    @ViewById
    FragmentIndicator indicator;

    @Bean
    HomeAPresenter homeAPresenter;
    @Bean
    UserInfoEntity userInfo;

    private int tabCount;
    private int currentTab = TAB_HOME;
    private long lastBackTime;

    @AfterViews
    void afterViews() {
        // The shared profile starts empty; the saved one is loaded before the presenter sends
        // anything that needs the user id and session.
        userInfo.init_tempfile();
        // Paired with unregister in onDestroy; EventBus throws if the same object registers twice.
        EventBus.getDefault().register(this);
        // The chat screens ask the IM kit for people it has no name or picture of: fetch them.
        RongIM.getInstance().setUserInfoProvider(userId -> {
            EventBus.getDefault().post(new MEventIndex.RefreshUserInfoEventType(userId));
            return null;
        }, true);
        homeAPresenter.attachView(this);
        homeAPresenter.initData(this);
    }

    @Override
    public void initTab(List<HomeTabBean> tabList) {
        // Kept so onIndicate can refuse indexes past the last tab.
        tabCount = tabList.size();
        indicator.init(tabList);
        indicator.setOnIndicateListener(this);
    }

    @Override
    public void initViewPager(List<Fragment> fragmentList) {
        viewPager.setAdapter(new FragPagerAdapter(getSupportFragmentManager(), fragmentList));
        // Every tab stays alive once created, so switching tabs keeps their state.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the bottom tabs in step if the pager moves by itself.
                if (position != currentTab) {
                    indicator.setIndicator(position);
                }
            }
        });
        indicator.setIndicator(TAB_HOME);
    }

    /**
     * Called by the bottom tabs; returning true lets them mark the chosen tab.
     */
    @Override
    public boolean onIndicate(int which) {
        // An index outside the tabs is refused and the tab is not marked. Before initTab runs,
        // tabCount is 0, so every index is refused.
        if (which < 0 || which >= tabCount) {
            return false;
        }
        // Set before the pager moves, so onPageSelected sees no mismatch.
        currentTab = which;
        // false switches pages without the slide animation.
        viewPager.setCurrentItem(which, false);
        if (which == TAB_MINE) {
            // Opening 我的 clears the mark that a push message set.
            indicator.setNum(TAB_MINE, 0);
        }
        return true;
    }

    @Override
    public void toCompleteInfoPager() {
        CompleteInformationActivity_.intent(this).start();
    }

    /**
     * Switches to a tab; GoodsDetialPresenter posts 3 to open the shopping cart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1, sticky = true)
    public void onEvent(MEventIndex.GoToEventType event) {
        // As a sticky subscriber, this handler also receives a position posted before
        // registration, at the moment of registering.
        indicator.setIndicator(event.getPosition());
    }

    /**
     * The card application was completed or paid: ask the server for its state again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1, sticky = true)
    public void onEvent(MEventIndex.CompleteEventType event) {
        if (event.isCompleteInfo() && App.isLogin) {
            homeAPresenter.getCard();
        }
    }

    /**
     * After a login the card state and the friend list are fetched; after a logout the profile is
     * cleared.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MEventIndex.LoginEventType event) {
        if (event.isLogin()) {
            // The global login flag follows the event before the requests go out.
            App.isLogin = true;
            homeAPresenter.getCard();
            homeAPresenter.getInfo();
        } else {
            App.isLogin = false;
            homeAPresenter.refreshView();
        }
    }

    /**
     * A push message marks the 我的 tab until it is opened.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MEventIndex.PushEventType event) {
        // No mark is set while 我的 is already shown.
        if (currentTab != TAB_MINE) {
            indicator.setNum(TAB_MINE, 1);
        }
    }

    /**
     * Someone's name or avatar changed: fetch it again for the chat screens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MEventIndex.RefreshUserInfoEventType event) {
        if (App.isLogin && !Utility.isEmptyOrNull(event.getUid())) {
            homeAPresenter.GetFriendsInfo(event.getUid());
        }
    }

    @Override
    public void onBackPressed() {
        // Back on another tab returns to the home tab first.
        if (currentTab != TAB_HOME) {
            indicator.setIndicator(TAB_HOME);
            return;
        }
        long now = System.currentTimeMillis();
        // lastBackTime starts at 0, so the first press only shows the hint. Presses at 0 ms and
        // 1500 ms leave the app; presses at 0 ms and 2500 ms do not.
        if (now - lastBackTime > EXIT_INTERVAL) {
            lastBackTime = now;
            Utility.ToastShowShort("再按一次退出程序");
        } else {
            // finish closes only this activity.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both calls undo what afterViews set up.
        EventBus.getDefault().unregister(this);
        homeAPresenter.detachView();
    }
}
