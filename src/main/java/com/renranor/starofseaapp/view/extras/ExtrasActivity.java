/*
 * Shows a grid of tool entries loaded from the server and opens the matching tool screen on tap.
 * afterViews shows progress and starts the USINGTOOLSLIST request on a background task. The server
 * DAO calls serverDaoRequestListener, which passes the reply to SCallBackUtil together with
 * mHandler. The handler then either turns the m_list rows into ExtrasBean items for the adapter
 * (what 1001) or shows the error text (what 1). A tap requires login, then dispatches on the
 * item's type string and passes price and sid to most target screens.
 */
package com.renranor.starofseaapp.view.extras;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.renranor.starofseaapp.application.App;
import com.lc.sky.R;
import com.renranor.starofseaapp.adapter.ExtrasAdapter;
import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.bean.ExtrasBean;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.SCallBackUtil;
import com.renranor.starofseaapp.server.ServerDao;
import com.renranor.starofseaapp.utils.AndroidWorkaround;
import com.renranor.starofseaapp.utils.DataUtils;
import com.renranor.starofseaapp.view.login.LoginActivity_;
import com.zhl.library.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_extras)
public class ExtrasActivity extends BaseActivity implements IServerDaoRequestListener{
    @ViewById(R.id.title_tv)
    TextView title_tv;
    @ViewById(R.id.left_btn)
    View left_btn;
    @ViewById(R.id.toolbar)
    Toolbar toolbar;

    @ViewById(R.id.mainLayout)
    FrameLayout mainLayout;
    @ViewById(R.id.gridview)
    GridView gridview;
    @Bean
    ServerDao mServerDao;
    /**
     * initDatas replaces this with a new list on each successful load; it stays null until the
     * first reply.
     */
    private List<ExtrasBean> mDatas;
    private ExtrasAdapter mAdapter;

    /**
     * Created while the activity is constructed, so messages are handled on the main thread, where
     * the adapter and views may be touched.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both branches below treat msg.obj as the reply map and skip their work when it is
            // null.
            Map<String, Object> obj = (Map<String, Object>) msg.obj;
            switch (msg.what) {
                // Success code, matching the 1001 given to addArguments; progress ends even when
                // obj is null.
                case 1001:
                {
                    endProgress();
                    if(obj != null){
                        // m_list holds one map per tool, each becoming one grid item.
                        List<Map<String, Object>> destription = (List<Map<String, Object>>) obj.get("m_list");
                        initDatas(destription);
                    }
                }
                break;
                // Failure code, matching the 1 passed to build; the ERRORDESTRIPTION text is shown
                // through showEmpty.
                case 1:
                {
                    if(obj != null){
                        String destription = (String) obj.get("ERRORDESTRIPTION");
                        showEmpty(destription);
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    @AfterViews
    void afterViews() {
        inflater = getLayoutInflater();
        setProgrssLayout(mainLayout);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }
        title_tv.setText("实用工具");

        left_btn.setVisibility(View.VISIBLE);

        // The progress started here is ended by the 1001 branch of mHandler.
        startProgress();
        // Returns at once because the request runs on a background task. mHandler runs on this
        // same thread, so the reply cannot be applied before the adapter below exists; the adapter
        // starts with the still-null mDatas and gets the real list through setmDatas.
        UsingToolsList();
        mAdapter = new ExtrasAdapter(this, mDatas, R.layout.item_extras);
        gridview.setAdapter(mAdapter);
    }


    /**
     * This id lets onDestroy cancel the task by name.
     */
    @Background(id="UsingToolsList")
    void UsingToolsList(){
        Map<String, Object> params = new HashMap<>();
        params.put("JUDGEMETHOD", "USINGTOOLSLIST");
        // Passing this as the listener routes the reply to serverDaoRequestListener under the
        // method name USINGTOOLSLIST.
        mServerDao.ServerRequestCallback(params,this);
    }

    /**
     * Builds a fresh list instead of appending, so a repeated load replaces the grid contents;
     * m_price goes through Obj2NString, unlike the other fields.
     */
    private void initDatas(List<Map<String, Object>> destription) {
        mDatas = new ArrayList<>();
        for(Map<String, Object> data : destription){
            ExtrasBean bean = new ExtrasBean();
            bean.setType(DataUtils.getInstance().Obj2String(data.get("m_type")));
            bean.setImgUrl(DataUtils.getInstance().Obj2String(data.get("m_picture")));
            bean.setTitle(DataUtils.getInstance().Obj2String(data.get("m_name")));
            bean.setSid(DataUtils.getInstance().Obj2String(data.get("m_sid")));
            bean.setPrice(DataUtils.getInstance().Obj2NString(data.get("m_price")));
            mDatas.add(bean);
        }

        mAdapter.setmDatas(mDatas);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Receives the adapter item at the tapped position.
     */
    @ItemClick(R.id.gridview)
    void gridview(ExtrasBean extrasBean) {
        // A user who is not logged in is sent to login and the tap is dropped; they must tap again
        // afterwards.
        if(!App.isLogin){
            LoginActivity_.intent(this).start();
            return;
        }
        // Types are compared as strings, so a null type falls through to the toast. Type 6 is the
        // one screen started without price and sid, and any unlisted type shows the developing
        // message.
        if("2".equals(extrasBean.getType())){
            TrainTicketActivity_.intent(this).price(extrasBean.getPrice()).sid(extrasBean.getSid()).start();
        }else if("3".equals(extrasBean.getType())){
            JSZKFActivity_.intent(this).price(extrasBean.getPrice()).sid(extrasBean.getSid()).start();
        }else if("4".equals(extrasBean.getType())){
            SFZSMRZActivity_.intent(this).price(extrasBean.getPrice()).sid(extrasBean.getSid()).start();
        }else if("5".equals(extrasBean.getType())){
            XHZDActivity_.intent(this).price(extrasBean.getPrice()).sid(extrasBean.getSid()).start();
        }else if("6".equals(extrasBean.getType())){
            HeadlineNewsActivity_.intent(this).start();
        }else if("7".equals(extrasBean.getType())){
            CheckCreditActivity_.intent(this).price(extrasBean.getPrice()).sid(extrasBean.getSid()).start();
        }else if("8".equals(extrasBean.getType())){
            ZNWDActivity_.intent(this).price(extrasBean.getPrice()).sid(extrasBean.getSid()).start();
        }else if("9".equals(extrasBean.getType())){
            ZGJMActivity_.intent(this).price(extrasBean.getPrice()).sid(extrasBean.getSid()).start();
        }else if("10".equals(extrasBean.getType())){
            QGKDCXActivity_.intent(this).price(extrasBean.getPrice()).sid(extrasBean.getSid()).start();
        }else if("11".equals(extrasBean.getType())){
            IPCXActivity_.intent(this).price(extrasBean.getPrice()).sid(extrasBean.getSid()).start();
        }else if("12".equals(extrasBean.getType())){
            SJGSDActivity_.intent(this).price(extrasBean.getPrice()).sid(extrasBean.getSid()).start();
        }else{
            Utility.ToastShowShort(getString(R.string.developing));
        }

    }

    @Click(R.id.left_btn)
    void left_btn() {
        finish();
    }

    @Override
    public void serverDaoRequestListener(Map<String, Object> mapsub,
                                         String methodName, int state) {
        if("USINGTOOLSLIST".equals(methodName)){
            // Only USINGTOOLSLIST replies are handled; the 1 and 1001 given here are the what
            // codes mHandler switches on.
            SCallBackUtil.getInstance().builder(mapsub, state, mHandler, 1).addArguments(1001).build(1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the list request by its id, with mayInterruptIfRunning set to true.
        BackgroundExecutor.cancelAll("UsingToolsList",true);
    }
}
