/*
 * Prepares a two-page profile-completion screen for its view. initData stores the activity and
 * copies the shared user entity into a UserBean for the view, then sizes the tab indicator, builds
 * the title text views and hands the page fragments to the view. The title views are kept in
 * tvList so changTextColor can recolor them as pages change. attachView must come before initData,
 * because each of these steps calls mView.
 */
package com.renranor.starofseaapp.view.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.fragment.app.Fragment;

import com.renranor.starofseaapp.bean.UserBean;
import com.renranor.starofseaapp.entities.UserInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class CompleteInfomationPresenter implements CompleteInfomationContract.Presenter {


    UserInfoEntity userInfoEntity;
    @ColorInt
    int biaoti;
    @ColorInt
    int gold;
    private CompleteInfomationContract.View mView;
    /**
     * The indicator width and the title row both take their count from this array's length, which
     * matches the two fragments added in initFragments.
     */
    private String[] titleArray = {"基本资料", "卡片类型"};
    private BasicinfoFragment basicinfoFragment = new BasicinfoFragment_();
    private ProfessionInfoFragment professionInfoFragment = new ProfessionInfoFragment_();
    private SelectCardFragment selectCardFragment = new SelectCardFragment_();
    protected List<Fragment> fragmentList;
    private ArrayList<TextView> tvList;
    private Activity activity;
    //用户数据
    private UserBean userBean;

    @Override
    public void attachView(CompleteInfomationContract.View view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        this.mView = null;
    }

    @Override
    public void init_nav_indicator() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Splits the screen width evenly between titles. For example, a 1080-pixel-wide display
        // gives 540 pixels per tab.
        int nav_indicator_width = dm.widthPixels / titleArray.length;
        mView.set_nav_indicator(nav_indicator_width);
    }

    @Override
    public void initTitle() {
        tvList = new ArrayList<>();
        for (int i = 0; i < titleArray.length; i++) {
            TextView textView = new TextView(activity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Weight 1 on every title shares the row equally, matching the indicator width
            // computed in init_nav_indicator.
            params.weight = 1;
            textView.setLayoutParams(params);
            textView.setText(titleArray[i]);
            textView.setTextColor(biaoti);
            textView.setTag(i);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(14.0f);
            tvList.add(textView);

        }
        mView.set_Title(tvList);
    }

    @Override
    public void initFragments() {
        fragmentList = new ArrayList<>();
        fragmentList.add(basicinfoFragment);

        fragmentList.add(selectCardFragment);
        mView.setViewPager(fragmentList);
    }


    @Override
    public void changTextColor(int position) { //传进来的是当前切换之后的位置

        for (int i = 0; i < tvList.size(); i++) {
            // Colors every title up to and including the current page gold and the rest in the
            // default color. For position 0 only the first title is gold, and for position 1 both
            // are.
            if (i <= position) {
                tvList.get(i).setTextColor(gold);
            } else {
                tvList.get(i).setTextColor(biaoti);
            }
        }

    }


    @Override
    public void initData(Activity activity) {
        // activity must be set first, since the indicator and title steps use it for display
        // metrics and to create views.
        this.activity = activity;
        initView();
        init_nav_indicator();
        initTitle();
        initFragments();
    }

    private void initView() {
        userBean = new UserBean();

        // Fields are copied one by one from the shared user entity into a new UserBean. The head
        // image content starts empty while its URL comes from headpic.
        userBean.KEY_SESSION = userInfoEntity.session;
        userBean.KEY_UID = userInfoEntity.userid;
        userBean.KEY_PHONE = userInfoEntity.phone;
        userBean.KEY_QQ_EMAIl = userInfoEntity.qqmailbox;
        userBean.KEY_USERNAME = userInfoEntity.username;
        userBean.KEY_SEX = userInfoEntity.sex;
        userBean.KEY_BIRTHDAY = userInfoEntity.birthday;
        userBean.KEY_CARDTYPE = userInfoEntity.cardtype;
        userBean.KEY_CARDNO = userInfoEntity.cardno;
        userBean.KEY_ISSUING = userInfoEntity.issuing;
        userBean.KEY_NATIONALITY = userInfoEntity.nationality;
        userBean.KEY_MARRIAGE = userInfoEntity.marriage;
        userBean.KEY_EDUCATE = userInfoEntity.educate;
        userBean.KEY_HOUSE = userInfoEntity.house;
        userBean.KEY_HOUSEADDR = userInfoEntity.houseaddr;
        userBean.KEY_COMPANY = userInfoEntity.company;
        userBean.KEY_POST = userInfoEntity.job;
        userBean.KEY_BANKCARDID = userInfoEntity.bankcareid;
        userBean.KEY_BANKCARDNO = userInfoEntity.bankno;
        userBean.KEY_BANKNAME = userInfoEntity.bankname;
        userBean.recomCode = userInfoEntity.recomCode;
        userBean.heagimgContent = "";
        userBean.headimgUrl = userInfoEntity.headpic;
        mView.setDefault(userBean);
    }


    /**
     * Forwards an image-crop result to the basic-info page, the first page fragment.
     */
    public void setCardPic(int resultCode, Intent data) {
        basicinfoFragment.onCropResult(resultCode, data);
    }


}
