/*
 * Activity that lets the user rate and comment on every item of one order and submit all ratings
 * in one request. afterViews sets the toolbar texts and the progress dialog, then initDatas builds
 * one evaluation bean per goods entry with a default of 5 stars. initViews inflates one row per
 * bean and keeps that bean updated from the row's rating bar and text field. The right button
 * shows progress and runs PUBLISHCOMMENT in the background. The reply reaches
 * serverDaoRequestListener, which hands it to SCallBackUtil with mHandler; the handler shows the
 * error description for what 1 and finishes with RESULT_OK for what 1001.
 */
package com.renranor.starofseaapp.view.order;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lc.sky.R;
import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.bean.GoodsOrderBean;
import com.renranor.starofseaapp.bean.OrderGoodsEvaluationBean;
import com.renranor.starofseaapp.bean.ShopCartChildBean;
import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.SCallBackUtil;
import com.renranor.starofseaapp.server.ServerDao;
import com.renranor.starofseaapp.utils.AndroidWorkaround;
import com.renranor.starofseaapp.utils.DialogProgressHelper;
import com.renranor.starofseaapp.utils.GlideUtils;
import com.renranor.starofseaapp.widget.CustomRatingBar;
import com.zhl.library.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

public class GoodsEvaluationAcitivity extends BaseActivity implements IServerDaoRequestListener{

    /**
     * Filled from the intent extra by the subclass; it and its goodsGroupBean must be non-null
     * before afterViews, because initDatas dereferences both.
     */
    GoodsOrderBean goodsOrderBean;

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView title_tv;
    @ViewById
    TextView right_tv;
    @ViewById
    View right_btn;
    @ViewById
    LinearLayout maincontain;

    @Bean
    ServerDao mServerDao;
    @Bean
    DialogProgressHelper mDialogProgressHelper;
    @Bean
    UserInfoEntity userInfo;

    /**
     * Shared by the row listeners and PUBLISHCOMMENT; row i's views carry tag i, which is also the
     * index of its bean in this list.
     */
    private ArrayList<OrderGoodsEvaluationBean> goodsEvaluationList;

    @SuppressLint("HandlerLeak")
    private Handler mHandler=new Handler(){
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // msg.obj may be null; only case 1 checks it before use.
            Map<String,Object> map=(Map<String, Object>) msg.obj;
            switch (msg.what) {
                case 1:
                    mDialogProgressHelper.cancelProgress();
                    if (map!=null) {
                        Utility.ToastShowShort(String.valueOf(map.get("ERRORDESTRIPTION")));
                    }
                    break;
                case 1001:
                    mDialogProgressHelper.cancelProgress();
                    // setResult comes before finish so the caller receives RESULT_OK in
                    // onActivityResult.
                    Utility.ToastShowShort("评价成功！");
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    };

    @AfterViews
    void afterViews() {
        // initViews inflates its rows with this inflater, so it must be assigned before initViews
        // runs.
        inflater = getLayoutInflater();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }

        title_tv.setText("发表评价");
        right_tv.setText("发布");
        right_btn.setVisibility(View.VISIBLE);
        mDialogProgressHelper.setCanceledOnTouchOutside(false);
        mDialogProgressHelper.setCanceledOnKeyListener();
        // initDatas must run first, because initViews iterates the list it builds.
        initDatas();
        initViews();
    }

    private void initViews() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so rows are separated by a 10 px bottom margin.
        layoutParams.setMargins(0, 0, 0, 10);

        for (int i = 0; i < goodsEvaluationList.size(); i++) {
            OrderGoodsEvaluationBean bean  = goodsEvaluationList.get(i);
            // Inflating with a null parent ignores the root's layout params, so the shared
            // layoutParams are applied explicitly on the next line.
            View mainView = inflater.inflate(R.layout.item_orderevaluate, null);
            mainView.setLayoutParams(layoutParams);
            ImageView item_img = mainView.findViewById(R.id.item_img);
            GlideUtils.with(GoodsEvaluationAcitivity.this).loadIntoImage(bean.getGoodsImg(),item_img);


            final CustomRatingBar ratingBar= mainView.findViewById(R.id.synthesize_ratingbar);
            final EditText editText =  mainView.findViewById(R.id.content_edt);
            editText.setText(bean.getContent());
            // Each row stores its index as a tag; for example, the third row gets tag 2 and its
            // listeners update goodsEvaluationList.get(2).
            editText.setTag(i);
            ratingBar.setStar(bean.getStarNum());
            ratingBar.setTag(i);
            ratingBar.setOnRatingChangeListener(new CustomRatingBar.OnRatingChangeListener() {
                @Override
                public void onRatingChange(int RatingCount) {
                    // The integer count from the bar replaces the bean's star number; the bean
                    // started at 5.0f.
                    goodsEvaluationList.get((int)ratingBar.getTag()).setStarNum(RatingCount);
                }
            });

            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Every edit writes the full text back, so the list matches what is on screen
                    // when the user submits.
                    goodsEvaluationList.get((int)editText.getTag()).setContent(editable.toString());
                }
            });

            maincontain.addView(mainView);
        }
    }

    private void initDatas() {
        goodsEvaluationList = new ArrayList<>();
        for (ShopCartChildBean temp:goodsOrderBean.goodsGroupBean.getGoodsList()) {
            OrderGoodsEvaluationBean bean = new OrderGoodsEvaluationBean();
            // Each item starts at 5 stars with no content; an item the user never types into is
            // sent with m_content null.
            bean.setStarNum(5.0f);
            bean.setGoodsid(temp.getGoodsitemEntity().getGoodsid());
            bean.setGoodsName(temp.getGoodsitemEntity().getName());
            bean.setGoodsImg(temp.getGoodsitemEntity().getGoodsImgUrl());
            goodsEvaluationList.add(bean);
        }
    }

    @Background(id = "PUBLISHCOMMENT")
    void PUBLISHCOMMENT() {
        List<Map<String,Object>> goodsinfo = new ArrayList<>();
        for (OrderGoodsEvaluationBean orderGoodsEvaluationBean:goodsEvaluationList) {
            Map<String,Object> map = new HashMap<>();
            map.put("m_goodsid",orderGoodsEvaluationBean.getGoodsid());
            // The star number is concatenated with an empty string, so the server receives it as
            // text.
            map.put("m_starnum",orderGoodsEvaluationBean.getStarNum()+"");
            map.put("m_content",orderGoodsEvaluationBean.getContent());
            goodsinfo.add(map);
        }

        Map<String, Object> map = new HashMap<>();
        // serverDaoRequestListener matches the same "PUBGOODSEVALUATE" name to pick out this
        // reply, so the two literals must agree.
        map.put("JUDGEMETHOD", "PUBGOODSEVALUATE");
        map.put("m_uid", userInfo.userid);
        map.put("m_session", userInfo.session);
        map.put("m_orderno",goodsOrderBean.orderno);
        map.put("m_goodsinfo",goodsinfo);
        // Passing this as the listener routes the reply to serverDaoRequestListener.
        mServerDao.ServerRequestCallback(map, this);
    }

    @Click(R.id.left_btn)
    void left_btn() {
        finish();
    }

    @Click
    void right_btn(){
        // The progress dialog is shown before the background task starts, and the handler cancels
        // it in both case 1 and case 1001.
        mDialogProgressHelper.showProgress("提交中...");
        PUBLISHCOMMENT();
    }


    @Override
    public void serverDaoRequestListener(Map<String, Object> mapsub,String methodName, int state) {
        // Replies for any other method name are ignored.
        if ("PUBGOODSEVALUATE".equals(methodName)) {
            SCallBackUtil.getInstance()
                    .builder(mapsub, state, mHandler, 1)
                    .addArguments(1001)
                    .build(1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the PUBLISHCOMMENT task by id, interrupting it if it is running, so it does not
        // keep working after the activity is gone.
        BackgroundExecutor.cancelAll("PUBLISHCOMMENT",true);
    }
}
