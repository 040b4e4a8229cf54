/*
 * Shows the smart IoT screen, whose content depends on the shop's status on the server. afterViews
 * shows a progress view and runs the status query ShopMoneyIsEnd on a background thread. The reply
 * goes to serverDaoRequestListener, which passes it through SCallBackUtil to mHandler. mHandler
 * stores checkflag, money and allmoney, picks a type code, and then calls initViews to show the
 * matching fragment or the refresh view. Paying through the order screen, or calling onRefresh,
 * runs the same query again, so the screen always follows the latest reply.
 */
package com.renranor.starofseaapp.view.recruitment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lc.sky.R;
import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.SCallBackUtil;
import com.renranor.starofseaapp.server.ServerDao;
import com.renranor.starofseaapp.utils.AndroidWorkaround;
import com.renranor.starofseaapp.utils.DataUtils;
import com.renranor.starofseaapp.utils.DialogHintHelper;
import com.zhl.library.util.Utility;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_iiot)
public class IIOTActivity extends BaseActivity implements IServerDaoRequestListener {

    private int type;// 0：申请  1：店主管理  2：店主管理（SellOutFragment）  3：审核未通过  4：审核中  5：待支付
    /**
     * These fields are filled only from the status reply in mHandler. checkflag and money go to
     * the apply fragment and the pay screen, and allmoney goes to SellOutFragment.
     */
    private String checkflag;
    private String allmoney;
    private String money;

    @ViewById(R.id.mainLayout)
    FrameLayout mainLayout;

    @ViewById(R.id.toolbar)
    Toolbar toolbar;

    @ViewById
    TextView title_tv;

    @ViewById
    View left_btn;

    @ViewById
    View rightimg_btn;

    @ViewById
    View right_btn;

    @ViewById
    TextView right_tv;

    @ViewById
    ImageView rightimg;

    @Extra
    String flag;

    @Bean
    ServerDao serverDao;

    @Bean
    DialogHintHelper dialogHintHelper;

    @Bean
    UserInfoEntity userInfo;

    /**
     * Runs once the views are injected. The action bar's own title is hidden because title_tv
     * carries the title. No fragment is shown until the status reply arrives.
     */
    @AfterViews
    void afterViews() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        title_tv.setText("智能物联");
        right_tv.setText("修改");
        right_btn.setVisibility(View.GONE);

        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }

        inflater = getLayoutInflater();

        setProgrssLayout(mainLayout);
        startProgress();

        ShopMoneyIsEnd();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Turns the type code into the screen. Types 3, 4 and 5 replace no fragment here, because
     * mHandler has already shown the refresh view with its message before calling this.
     */
    private void initViews() {
        if (type == 0) {  // 跳转申请
            skipToApply(checkflag, money);
        } else if (type == 1) {  // 店主管理
            title_tv.setText("店主管理");
            rightimg.setImageResource(R.mipmap.about2);

            rightimg_btn.setVisibility(View.VISIBLE);
            right_btn.setVisibility(View.GONE);

            startFragmentAdd(new ShopkeeperManagerFragment_());

        } else if (type == 2) {
            title_tv.setText("店主管理");

            right_btn.setVisibility(View.GONE);
            rightimg_btn.setVisibility(View.GONE);
            startFragmentAdd(SellOutFragment_.builder().allmoney(allmoney).build());
        } else if (type == 3 || type == 4 || type == 5) {// 审核未通过 / 审核中 / 待支付

            title_tv.setText("智能物联");
            right_btn.setVisibility(View.GONE);
            rightimg_btn.setVisibility(View.GONE);

        }
    }


    @Click
    void right_btn() {
        if (type == 0) {
            Utility.ToastShowShort("修改");
        }
    }

    @Click
    void rightimg_btn() {
        if (type == 1) {
            dialogHintHelper.init(260, 180).setTitle("友情提示")
                    .setContentMsg("店铺每日收益自动转入会员管理中，\n可在会员管理中查询。")
                    .setOkBtnText_Color("确定", R.color.blue)
                    .setCancelbtnVisiable(false);
        }
    }

    @Click
    void left_btn() {
        finish();
    }


    /**
     * replace removes whatever fragment mainLayout already holds, so each new status reply swaps
     * the content rather than stacking fragments.
     */
    public void startFragmentAdd(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.mainLayout, fragment);
        // The status reply may arrive after the state is saved or the screen is gone; a recreated
        // screen asks again.
        fragmentTransaction.commitAllowingStateLoss();
    }

    // 请求店铺状态
    @Background(id = "ShopMoneyIsEnd")
    void ShopMoneyIsEnd() {
        // Runs on a background thread under the id that onDestroy cancels. The request carries the
        // session from userInfo, and the reply comes back through serverDaoRequestListener.
        Map<String, Object> map = new HashMap<>();
        map.put("JUDGEMETHOD", "ZNWL-SHOPMONEYISEND");
        map.put("m_uid", userInfo.userid);
        map.put("m_session", userInfo.session);
        serverDao.ServerRequestCallback(map, this);
    }

    /**
     * The handler is created while the activity is built on the main thread, so it is bound to the
     * main looper and its cases can change views.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            Map<String, Object> data = (Map<String, Object>) msg.obj;
            switch (msg.what) {
                case 1:
                    String msgstr = (String) data.get("ERRORDESTRIPTION");
                    showErrorMessage(msgstr);
                    break;
                // 刷新视图
                case 1001:
                    if (data != null) {
                        endProgress();
                        checkflag = DataUtils.getInstance().Obj2String(data.get("m_checkflag"));
                        money = DataUtils.getInstance().Obj2NString(data.get("m_money"));
                        // For example, checkflag "W" with m_money "50" gives type 5 and the text
                        // "待支付50元" with a "去支付" button. refreshMethod then opens the pay screen.
                        if ("N".equals(checkflag)) { // 未通过
                            type = 3;
                            setResfreshBtn(R.mipmap.ic_launcher, "审核不通过", "重新提交");

                        } else if ("O".equals(checkflag)) { // 审核中
                            type = 4;
                            setResfreshBtn(R.mipmap.ic_launcher, "正在审核中", "");

                        } else if ("W".equals(checkflag)) { // 未支付
                            type = 5;
                            setResfreshBtn(R.mipmap.ic_launcher, "待支付" + money + "元", "去支付");

                        } else {
                            // If m_sign is neither "1" nor "0", type keeps its earlier value. On
                            // the first reply that value is 0, which leads to the apply form.
                            if ("1".equals(DataUtils.getInstance().Obj2String(data.get("m_sign")))) {
                                type = 2;
                                allmoney = DataUtils.getInstance().Obj2String(data.get("m_allmoney"));
                            } else {
                                if ("0".equals(DataUtils.getInstance().Obj2String(data.get("m_sign")))) {
                                    type = 1;
                                    allmoney = DataUtils.getInstance().Obj2String(data.get("m_allmoney"));
                                }
                            }
                        }

                        initViews();
                    }
                    break;
                case 1002:
                    // Type 0 makes initViews open the apply form with whatever checkflag and money
                    // are held, which are null if no 1001 reply has come yet.
                    type = 0;
                    initViews();
                    endProgress();
                    break;
            }
        }

    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The true argument lets a running query be interrupted, so a query still in flight after
        // the screen closes is stopped.
        BackgroundExecutor.cancelAll("ShopMoneyIsEnd", true);
    }

    @Override
    public void serverDaoRequestListener(Map<String, Object> mapsub, String methodName, int state) {
        if ("ZNWL-SHOPMONEYISEND".equals(methodName)) {
            // Only replies to this one method are handled. The three arguments map the reply onto
            // mHandler's cases 1001, 1002 and 1.
            SCallBackUtil.getInstance().builder(mapsub, state, mHandler, 1).addArguments(1001)
                    .addArguments("0003", 1002).build(1);

        }
    }


    @Override
    public void refreshMethod() {
        super.refreshMethod();
        // Type 3 reopens the apply form with the stored values. Type 5 opens payment for request
        // code 101. Type 4 has no action, so refreshing while the review is pending does nothing.
        if (type == 3) { // 审核不通过 ——》重新提交
            skipToApply(checkflag, money);
            endProgress();
        } else if (type == 5) {
            IIOTOrderPayActivity_.intent(this).money(money).startForResult(101);
        }
    }

    @OnActivityResult(101)
    void onResult(int resultCode) {
        startProgress();
        ShopMoneyIsEnd();

    }

    public void onRefresh() {
        startProgress();
        ShopMoneyIsEnd();

    }


    // 跳转审核
    public void skipToApply(String checkflag, String money) {
        title_tv.setText("智能物联");
        right_tv.setText("修改");
        right_btn.setVisibility(View.GONE);
        rightimg_btn.setVisibility(View.GONE);
        // The title and buttons are reset here because this is also reached from refreshMethod
        // after a type 3 screen.
        startFragmentAdd(ApplyForIIOTFragment_.builder().checkflag(checkflag).money(money).build());
    }

}
