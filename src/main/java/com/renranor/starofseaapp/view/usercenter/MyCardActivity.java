/*
 * Shows the signed-in user's membership card and keeps it current. Once the view fields are bound,
 * afterViews sizes the card panel. Each onResume starts the progress display and calls myCard,
 * which sends a MYCARDS request through serverDao with this activity as listener.
 * serverDaoRequestListener hands the result, with codes 1 and 1001, to SCallBackUtil together with
 * mHandler. mHandler then either shows the error text or fills in the card type, avatar, masked
 * bank number and bank name, and reveals the edit button. In MyCardActivity_, myCard runs on a
 * background task with the id "myCard", and onDestroy cancels that id.
 */
package com.renranor.starofseaapp.view.usercenter;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.renranor.starofseaapp.application.App;
import com.lc.sky.R;
import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.SCallBackUtil;
import com.renranor.starofseaapp.server.ServerDao;
import com.renranor.starofseaapp.utils.AndroidWorkaround;
import com.renranor.starofseaapp.utils.GlideUtils;
import com.zhl.library.util.TimeManager;
import com.zhl.library.util.Utility;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;

/**
 * 我的卡页
 */
public class MyCardActivity extends BaseActivity implements IServerDaoRequestListener{

    Toolbar toolbar;

    TextView title_tv;

    LinearLayout layout;

    TextView bankcardno_edt;

    TextView bank_edt;

    TextView name_tv;

    LinearLayout card_layout;


    ImageView headimg;

    ImageView imgCardType;

    TextView tvName;

    /**
     * Supplies userid and session for the request and username for display; MyCardActivity_.init_
     * assigns it before any view code runs.
     */
    UserInfoEntity userInfoEntity;

    ScrollView scrollView;

    ServerDao serverDao;

    /**
     * Made visible only in the success branch of mHandler, so the edit action appears once a card
     * has loaded.
     */
    View right_btn;

    TextView right_tv;

    /**
     * Called as the last step of MyCardActivity_.onViewChanged, so every view field used here has
     * already been looked up.
     */
    void afterViews(){
        inflater = getLayoutInflater();

        setProgrssLayout(scrollView);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)){
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }

        title_tv.setText("我的卡片");
        right_tv.setText("修改");


        // card keeps a 248:173 aspect ratio with 30dp margins
        int width = (int) (App.width - 60 * App.density);
        // Example: with App.width 1080 and density 3, width is 1080 - 180 = 900, and height is 900
        // * 173 / 248.0 = 627.8, cut to 627.
        int height = (int) (width * 173 / 248.0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                width,
                height);
        params.setMargins((int)(30 * App.density), (int)(30 * App.density), (int)(30 * App.density), 0);
        card_layout.setLayoutParams(params);
    }

    /**
     * Reloads on every resume, not just on creation, so changes made in UpdateBankCardActivity
     * show up when the user comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        startProgress();
        myCard();
    }


    /**
     * Builds the request map only; JUDGEMETHOD "MYCARDS" is the method name that
     * serverDaoRequestListener filters on.
     */
    void myCard() {
        Map<String, Object> map = new HashMap<>();
        map.put("JUDGEMETHOD", "MYCARDS");
        map.put("m_uid", userInfoEntity.userid);
        map.put("m_session", userInfoEntity.session);
        serverDao.ServerRequestCallback(map, this);
    }

    /**
     * A Handler made with no Looper argument binds to the creating thread's looper, which is the
     * main thread here, so the view updates below run on the UI thread even though the request was
     * sent from a background task.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final Map<String, Object> map = (Map<String, Object>) msg.obj;
            switch (msg.what) {
                // The error text comes from the ERRORDESTRIPTION key; when map is null nothing is
                // shown.
                case 1://错误结果码

                    if (map != null) {
                        final String error = (String) map.get("ERRORDESTRIPTION");
                        showEmpty(error);
                    }

                    break;
                case 1001:

                    endProgress();
                    String zpic = (String) map.get("m_zpic");
                    String type = (String) map.get("m_name");
                    String bankno = (String) map.get("m_bankno");
                    String bank = (String) map.get("m_bankname");
                    String headpic = (String) map.get("m_headpic");
                    // The card level text picks both the badge image and the panel background; any
                    // other value leaves whatever the layout already shows.
                    if("普卡".equals(type)){
                        imgCardType.setImageResource(R.mipmap.youjingou);
                        card_layout.setBackgroundResource(R.mipmap.ordinary_card_bg);
                    }else if("银卡".equals(type)){
                        imgCardType.setImageResource(R.mipmap.youjingouyinka);
                        card_layout.setBackgroundResource(R.mipmap.silver_card_bg);
                    }else if("金卡".equals(type)){
                        imgCardType.setImageResource(R.mipmap.youjingoujinka);
                        card_layout.setBackgroundResource(R.mipmap.gold_card_bg);
                    }

                    // Writes the new avatar into the shared userInfoEntity before loading it, then
                    // passes the current time as yyyyMMddHHmmss as the refresh argument, a value
                    // that changes every second.
                    userInfoEntity.setHeadpic(headpic);
                    GlideUtils.with(MyCardActivity.this)
                            .loadIntoImageRefresh(userInfoEntity.headpic,
                                    headimg, TimeManager.getCurrentTime("yyyyMMddHHmmss"));

                    tvName.setText(userInfoEntity.username);
                    // R.string.cardname is formatted with the card level text, for example 银卡.
                    name_tv.setText(getString(R.string.cardname, type));
                    // Numbers longer than nine characters go to Utility.middleHide with 4 and
                    // length - 5, so a 16-digit number passes 4 and 11; shorter numbers are shown
                    // as received.
                    if(bankno.length() > 9){
                        bankno =  Utility.middleHide(bankno, 4, bankno.length() - 5);
                    }
                    bankcardno_edt.setText(bankno);
                    bank_edt.setText(bank);

                    right_btn.setVisibility(View.VISIBLE);
                    break;

            }
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending or running tasks with the id "myCard", the id MyCardActivity_.myCard
        // uses, so no request is still running for a closed screen.
        BackgroundExecutor.cancelAll("myCard",true);
    }

    /**
     * Bound to R.id.right_btn in MyCardActivity_.onViewChanged; when the opened screen closes,
     * onResume fetches the card again.
     */
    void right_btn(){
        UpdateBankCardActivity_.intent(this).start();
    }

    void left_btn(){
        finish();
    }

    /**
     * Only MYCARDS replies are handled. Code 1 is the error code and 1001 the success code, the
     * two cases mHandler switches on.
     */
    @Override
    public void serverDaoRequestListener(Map<String, Object> mapsub, String methodName, int state) {
        if ("MYCARDS".equals(methodName)) {

            SCallBackUtil.getInstance().builder(mapsub, state, mHandler, 1)
                    .addArguments(1001)
                    .build(1);

        }
    }
}
