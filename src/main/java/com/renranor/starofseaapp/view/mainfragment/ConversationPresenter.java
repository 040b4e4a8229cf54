/*
 * Drives the two-tab chat screen through its view. initData must be called after attachView: it
 * stores the activity, splits the screen width among the titles, builds one TextView per title and
 * creates the fragment list. Each step passes its result to the view through mView. The view later
 * calls changTextColor to highlight the selected tab. The two colour fields start at zero here and
 * are filled by a subclass.
 */
package com.renranor.starofseaapp.view.mainfragment;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class ConversationPresenter implements ConversationContract.Presenter {

    private ConversationContract.View mView;
    private Activity activity;

    @Override
    public void attachView(ConversationContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }


    /**
     * The order of the titles must match the order of fragmentList, because each title's tag index
     * is used as the pager page.
     */
    private String[] titleArray = {"会话", "通讯录"};
    /**
     * Highlight and normal title colours; unless a subclass assigns them they stay 0.
     */
    int red;
    int biaoti;
    private ArrayList<TextView> tvList;

    @Override
    public void init_nav_indicator() {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // For example, a 1080 px wide screen with two titles gives a tab and indicator width of
        // 540.
        int mScreen1_3 = metrics.widthPixels / titleArray.length;  // 屏幕宽按标题数均分
        mView.set_nav_indicator(mScreen1_3);
    }


    @Override
    public void initTitle() {
        tvList = new ArrayList<>();
        for (int i = 0; i < titleArray.length; i++) {
            TextView tv = new TextView(activity);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            param.weight = 1.0f;
            tv.setLayoutParams(param);
            tv.setText(titleArray[i]);
            tv.setTextColor(biaoti);
            // Boxed to an Integer and read back by the fragment's click listener as the page
            // index.
            tv.setTag(i);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(14);
            tvList.add(tv);
        }
        mView.set_Title(tvList);
    }

    protected List<Fragment> fragmentList;
    private ConversationListFragment2 conversationListFragment;
    private ContactsFragment contactsFragment;

    /**
     * Both page fragments are created once per presenter, so repeated initFragments calls reuse
     * the same instances.
     */
    public ConversationPresenter() {
        conversationListFragment = new ConversationListFragment2_();
        contactsFragment = new ContactsFragment_();
    }

    @Override
    public void initFragments() {
        fragmentList = new ArrayList<>();
        fragmentList.add(conversationListFragment);
        fragmentList.add(contactsFragment);
        mView.setViewPager(fragmentList);
    }

    @Override
    public void changTextColor(int index) {
        // Requires initTitle to have run; before that tvList is null.
        for (int i = 0; i < tvList.size(); i++) {
            if (i == index) {
                tvList.get(i).setTextColor(red);
            } else {
                tvList.get(i).setTextColor(biaoti);
            }
        }
    }


    @Override
    public void initData(Activity activity) {
        // The activity must be stored first, because the next two steps use it for screen metrics
        // and for building TextViews.
        this.activity = activity;
        init_nav_indicator();
        initTitle();
        initFragments();
    }
}
