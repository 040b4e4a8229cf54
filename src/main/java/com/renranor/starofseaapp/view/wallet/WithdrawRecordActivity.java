/*
 * Lists the user's past withdrawals and opens the detail screen for a tapped row. afterViews
 * attaches an adapter and starts CashMoneyQuery, which sends the user id and session on a
 * background thread. The reply goes through serverDaoRequestListener to mHandler. On success,
 * initDatas turns the m_txlist entries into TradingRecordBean rows. The background task id ties
 * CashMoneyQuery to the cancellation in onDestroy.
 */
package com.renranor.starofseaapp.view.wallet;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lc.sky.R;
import com.renranor.starofseaapp.adapter.CashRecordAdapter;
import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.bean.TradingRecordBean;
import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.SCallBackUtil;
import com.renranor.starofseaapp.server.ServerDao;
import com.renranor.starofseaapp.utils.AndroidWorkaround;
import com.renranor.starofseaapp.utils.DataUtils;
import com.renranor.starofseaapp.utils.DialogProgressHelper;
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

@EActivity(R.layout.activity_withdrawrecord)
public class WithdrawRecordActivity extends BaseActivity implements IServerDaoRequestListener {


    @ViewById(R.id.toolbar)
    Toolbar toolbar;

    @ViewById(R.id.title_tv)
    TextView title_tv;

    @ViewById(R.id.listview)
    ListView listview;

    @ViewById(R.id.maincontain)
    LinearLayout maincontain;


    @Bean
    UserInfoEntity userInfoEntity;

    @Bean
    DialogProgressHelper dialogProgressHelper;

    @Bean
    ServerDao serverDao;

    /**
     * Created in afterViews; initDatas later hands it new rows and redraws it.
     */
    private CashRecordAdapter mAdapter;
    /**
     * Replaced as a whole by initDatas on each successful reply.
     */
    private ArrayList<TradingRecordBean> mDatas;

    @AfterViews
    void afterViews(){
        inflater = getLayoutInflater();
        setProgrssLayout(maincontain);
        if (null != getSupportActionBar()) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        title_tv.setText("提现记录");
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            //通过这个bug修复方法的侵入,来矫正我们的视图高度
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }
        dialogProgressHelper.setCanceledOnTouchOutside(false);
        // mDatas is not yet assigned here; the rows reach the adapter later through setmDatas.
        mAdapter = new CashRecordAdapter(WithdrawRecordActivity.this,mDatas,R.layout.item_cashrecord);
        listview.setAdapter(mAdapter);
        // Only the 1001 reply ends this progress state; an error reply shows the empty view
        // instead.
        startProgress();
        CashMoneyQuery();
    }

    @Click(R.id.left_btn)
    void left_btn(){
        finish();
    }

    @ItemClick(R.id.listview)
    void listview(TradingRecordBean tradingRecordBean){
        // The row id comes from m_txid, so the detail screen opens for that withdrawal.
        WithdrawRecordDetialActivity_.intent(this).recordId(tradingRecordBean.getId()).start();
    }

    @Background(id="CashMoneyQuery")
    void CashMoneyQuery(){
        Map<String, Object> map = new HashMap<>();
        // JUDGEMETHOD must match the string checked in serverDaoRequestListener.
        map.put("JUDGEMETHOD", "CASHMONEYQUERY");
        map.put("m_uid", userInfoEntity.userid);
        map.put("m_session", userInfoEntity.session);
        serverDao.ServerRequestCallback(map, this);
    }

    private void initDatas(List<Map<String, Object>> m_buscalist) {
        // A new list is made on each call, so a second reply replaces the rows instead of adding
        // to them.
        mDatas = new ArrayList<>();
        for(Map<String, Object> map :m_buscalist){
            TradingRecordBean tradingRecordBean = new TradingRecordBean();
            tradingRecordBean.setId(DataUtils.getInstance().Obj2String(map.get("m_txid")));
            // Each row's title is the m_month value; both fields pass through Obj2String before
            // being stored.
            tradingRecordBean.setTitle(DataUtils.getInstance().Obj2String(map.get("m_month")));
            mDatas.add(tradingRecordBean);
        }
        mAdapter.setmDatas(mDatas);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void serverDaoRequestListener(Map<String, Object> mapsub, String methodName, int state) {
        if ("CASHMONEYQUERY".equals(methodName)) {
            // Messages go to mHandler, which shows what 1 as an error in the empty view and treats
            // 1001 as the record list.
            SCallBackUtil.getInstance().builder(mapsub, state, mHandler, 1)
                    .addArguments(1001).build(1);
        }
    }

    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs on every message, whatever its outcome.
            dialogProgressHelper.cancelProgress();
            Map<String, Object> map = (Map<String, Object>) msg.obj;
            switch (msg.what) {
                case 1:
                    if (map != null) {
                        String error = (String) map
                                .get("ERRORDESTRIPTION");
                        showEmpty(error);
                    }
                    break;
                // Shows the error as a short toast and leaves the list as it is.
                case 2:
                    if(map != null){
                        String error = (String) map
                                .get("ERRORDESTRIPTION");
                        Utility.ToastShowShort(error);
                    }
                    break;
                case 1001:
                    endProgress();
                    if (map != null) {
                        // Unchecked cast; each entry is expected to be a map holding m_txid and
                        // m_month.
                        List<Map<String, Object>> transactionlist = (List<Map<String, Object>>) map.get("m_txlist");
                        initDatas(transactionlist);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //若还有其他后台放上执行的方法 必须要执行 才能停掉背景程序
        BackgroundExecutor.cancelAll("CashMoneyQuery", true);

    }
}
