/*
 * Drives the profile tab from the shared user bean and two EventBus events. afterViews subscribes
 * and fills the header; onResume and each login event fill it again. When logged in, the header
 * shows the nickname, phone, balance and avatar; otherwise it shows placeholder text and the
 * default avatar. Each row's click handler first passes checkLogin, then opens its screen, while
 * the tools and about rows open without that check. A push event lights the message dot, which
 * message_btn clears.
 */
package com.renranor.starofseaapp.view.mainfragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.sky.R;
import com.renranor.starofseaapp.application.App;
import com.renranor.starofseaapp.base.BaseFragment;
import com.renranor.starofseaapp.entities.MEventIndex;
import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.renranor.starofseaapp.utils.GlideUtils;
import com.renranor.starofseaapp.view.address.AddressManageActivity_;
import com.renranor.starofseaapp.view.extras.ExtrasActivity_;
import com.renranor.starofseaapp.view.login.LoginActivity_;
import com.renranor.starofseaapp.view.notice.MessageListActivity_;
import com.renranor.starofseaapp.view.order.MyOrderFragActivity_;
import com.renranor.starofseaapp.view.order.SalesReturnOrdeActivity_;
import com.renranor.starofseaapp.view.recruitment.RecruitmentActivity_;
import com.renranor.starofseaapp.view.security.SecuritySettingActivity_;
import com.renranor.starofseaapp.view.usercenter.FeedBackActivity_;
import com.renranor.starofseaapp.view.usercenter.IndexweActivity_;
import com.renranor.starofseaapp.view.usercenter.MemberManagerActivity_;
import com.renranor.starofseaapp.view.usercenter.MyCardActivity_;
import com.renranor.starofseaapp.view.usercenter.MyPersonalInformationActivity_;
import com.renranor.starofseaapp.view.usercenter.MyQRCodeActivity_;
import com.renranor.starofseaapp.view.usercenter.MyRecommendActivity_;
import com.renranor.starofseaapp.view.usercenter.ShareActivity_;
import com.renranor.starofseaapp.view.wallet.WithdrawActivity_;
import com.zhl.library.util.Utility;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的: the last home tab. The header shows who is logged in (or a login prompt) and every row opens
 * one of the user-centre screens; rows about the user's own data send a logged-out user to the
 * login screen instead.
 */
@EFragment(R.layout.fragment_mine)
public class MineFragment extends BaseFragment {

    /**
     * Order list tabs of MyOrderFragActivity: 全部, 待付款, 待发货, 待收货, 待评价.
     */
    private static final int ORDER_ALL = 0;
    /**
     * toOrders hands one of these to the order screen's position extra, so each value must match
     * that tab's index.
     */
    private static final int ORDER_PAY = 1;
    private static final int ORDER_SEND = 2;
    private static final int ORDER_RECEIVE = 3;
    private static final int ORDER_EVALUATE = 4;

    @ViewById
    ImageView headimg;
    @ViewById
    TextView nickname_tv;
    @ViewById
    TextView phone_tv;
    @ViewById
    TextView balance_tv;
    /**
     * Red dot on the message button, shown when a push arrives and cleared when the messages are
     * opened.
     */
    @ViewById
    View msg_hint;

    @Bean
    UserInfoEntity userInfo;

    @AfterViews
    void afterViews() {
        // afterViews can run again when the view is rebuilt, and EventBus throws on a second
        // registration, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // isPrepared gates onResume and the login event, which would otherwise touch views before
        // they are bound.
        isPrepared = true;
        refreshUser();
    }

    /**
     * Login and logout happen on other screens, so the header is read again whenever the tab
     * shows.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isPrepared && nickname_tv != null) {
            refreshUser();
        }
    }

    private void refreshUser() {
        if (App.isLogin) {
            // An empty nickname shows 未设置 instead of a blank.
            nickname_tv.setText(Utility.isEmptyOrNull(userInfo.nickname) ? "未设置" : userInfo.nickname);
            phone_tv.setText(userInfo.phone);
            // An empty balance prints as ￥0.00; a balance of "12.5" prints as ￥12.5, unformatted.
            balance_tv.setText("￥" + (Utility.isEmptyOrNull(userInfo.balance) ? "0.00" : userInfo.balance));
            // The default avatar is passed as both of the last two image arguments.
            GlideUtils.with(this).loadIntoWithCircleRefresh(activity, userInfo.appHeadpic, headimg, userInfo.imagetime, R.mipmap.me_user2, R.mipmap.me_user2);
        } else {
            nickname_tv.setText("登录/注册");
            phone_tv.setText("登录后享受更多服务");
            balance_tv.setText("--");
            // Resetting the avatar keeps the previous user's picture from staying after logout.
            headimg.setImageResource(R.mipmap.me_user2);
        }
    }

    /**
     * Sends a logged-out user to the login screen and tells the caller to stop.
     */
    private boolean checkLogin() {
        if (!App.isLogin) {
            LoginActivity_.intent(activity).start();
            return false;
        }
        return true;
    }

    @Click
    void head_layout() {
        if (checkLogin()) {
            MyPersonalInformationActivity_.intent(this).start();
        }
    }

    @Click
    void message_btn() {
        if (checkLogin()) {
            // The dot is hidden before the message list opens, so returning from it shows no stale
            // hint.
            msg_hint.setVisibility(View.GONE);
            MessageListActivity_.intent(activity).start();
        }
    }

    @Click
    void balance_layout() {
        if (checkLogin()) {
            MemberManagerActivity_.intent(this).start();
        }
    }

    @Click
    void withdraw_layout() {
        if (checkLogin()) {
            // The current balance travels as an extra, so the withdraw screen gets the value the
            // bean holds at click time.
            WithdrawActivity_.intent(this).balance(userInfo.balance).start();
        }
    }

    private void toOrders(int position) {
        // Login is checked once here for all five order rows.
        if (checkLogin()) {
            MyOrderFragActivity_.intent(activity).position(position).start();
        }
    }

    @Click
    void allorder_layout() {
        toOrders(ORDER_ALL);
    }

    @Click
    void order_pay_layout() {
        toOrders(ORDER_PAY);
    }

    @Click
    void order_send_layout() {
        toOrders(ORDER_SEND);
    }

    @Click
    void order_receive_layout() {
        toOrders(ORDER_RECEIVE);
    }

    @Click
    void order_evaluate_layout() {
        toOrders(ORDER_EVALUATE);
    }

    @Click
    void order_return_layout() {
        if (checkLogin()) {
            SalesReturnOrdeActivity_.intent(activity).start();
        }
    }

    @Click
    void mycard_layout() {
        if (checkLogin()) {
            MyCardActivity_.intent(this).start();
        }
    }

    @Click
    void qrcode_layout() {
        if (checkLogin()) {
            MyQRCodeActivity_.intent(this).start();
        }
    }

    @Click
    void address_layout() {
        if (checkLogin()) {
            AddressManageActivity_.intent(activity).start();
        }
    }

    @Click
    void security_layout() {
        if (checkLogin()) {
            SecuritySettingActivity_.intent(this).start();
        }
    }

    @Click
    void recommend_layout() {
        if (checkLogin()) {
            MyRecommendActivity_.intent(this).start();
        }
    }

    @Click
    void share_layout() {
        if (checkLogin()) {
            ShareActivity_.intent(this).start();
        }
    }

    @Click
    void recruitment_layout() {
        if (checkLogin()) {
            RecruitmentActivity_.intent(this).start();
        }
    }

    @Click
    void feedback_layout() {
        if (checkLogin()) {
            FeedBackActivity_.intent(activity).start();
        }
    }

    /**
     * The tools screen asks for a login itself when a tool needs one.
     */
    @Click
    void extras_layout() {
        ExtrasActivity_.intent(activity).start();
    }

    @Click
    void about_layout() {
        IndexweActivity_.intent(this).start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MEventIndex.PushEventType event) {
        // If the layout has no dot, the null check makes the event a no-op.
        if (msg_hint != null) {
            msg_hint.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MEventIndex.LoginEventType event) {
        // Same guard as onResume: before afterViews has bound the views, a login event changes
        // nothing here.
        if (isPrepared && nickname_tv != null) {
            refreshUser();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with afterViews and stops events reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
