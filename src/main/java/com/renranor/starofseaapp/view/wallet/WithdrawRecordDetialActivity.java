/*
 * Shows the detail of one withdrawal record. Once views are bound, afterViews wires the progress
 * list adapter, starts the progress indicator and sends a CASHMONEYQUERYDETAIL request built from
 * the user's id and session plus recordId. The server layer answers through
 * serverDaoRequestListener, which hands the response to SCallBackUtil together with mHandler.
 * mHandler then shows an empty state, shows a toast, or, for code 1001, passes the record to
 * initDatas. initDatas builds a two-step progress list and fills the amount and time fields.
 * serverDao, userInfoEntity, recordId and the view fields are all set by
 * WithdrawRecordDetialActivity_ before afterViews runs.
 */
package com.renranor.starofseaapp.view.wallet;

import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lc.sky.R;
import com.renranor.starofseaapp.adapter.WithdrawProgressAdapter;
import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.bean.TradingRecordBean;
import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.SCallBackUtil;
import com.renranor.starofseaapp.server.ServerDao;
import com.renranor.starofseaapp.utils.AndroidWorkaround;
import com.renranor.starofseaapp.utils.DataUtils;
import com.zhl.library.util.Utility;
import com.zhl.library.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;

public class WithdrawRecordDetialActivity extends BaseActivity implements IServerDaoRequestListener {

    Toolbar toolbar;

    TextView title_tv;
    FrameLayout mainLayout;
    TextView shide_tv, state_tv, shouxufei_tv, shifu_tv, createTime_tv;

    TextView result_tv;

    NoScrollListView noscrolllistiew;

    private WithdrawProgressAdapter mAdapter;
    private ArrayList<TradingRecordBean> mDatas;
    ServerDao serverDao;
    UserInfoEntity userInfoEntity;

    /**
     * Id of the withdrawal to show, read from the launching intent's "recordId" extra; if the
     * extra is absent it stays null and is sent as m_txid that way.
     */
    String recordId;


    /**
     * Built with the no-argument Handler constructor, so messages are handled on the looper of the
     * thread that creates the activity. msg.obj is cast to the response map, and each case skips
     * its work when that map is null.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Map<String, Object> dataMap = (Map<String, Object>) msg.obj;
            switch (msg.what) {    // 获取消息
                case 1:
                    if (dataMap != null) {
                        String message = (String) dataMap.get("ERRORDESTRIPTION");
                        showEmpty(message);
                    }
                    break;
                case 2:
                    if (dataMap != null) {
                        String message = (String) dataMap.get("ERRORDESTRIPTION");
                        Utility.ToastShowShort(message);
                    }
                    break;
                case 1001:
                    // endProgress runs before the null check, so the indicator stops even when the
                    // success message carries no map.
                    endProgress();
                    if (dataMap != null) {
                        initDatas(dataMap);
                    }
                    break;

            }

        }
    };

    /**
     * The subclass calls this at the end of onViewChanged, so every view field used here is
     * already bound. The adapter starts with mDatas, which has not been filled at this point;
     * initDatas later hands it a new list.
     */
    void afterViews() {
        inflater = getLayoutInflater();
        setProgrssLayout(mainLayout);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        title_tv.setText("提现记录");

        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }
        mAdapter = new WithdrawProgressAdapter(this, mDatas, R.layout.item_processing_progress);
        noscrolllistiew.setAdapter(mAdapter);

        // The indicator is started before the request so it shows while the background query runs;
        // the 1001 case in mHandler ends it.
        startProgress();
        CashMoneyQueryDetail();
    }


    void left_btn() {
        finish();
    }


    /**
     * JUDGEMETHOD selects the server method, and serverDaoRequestListener filters on the same
     * name, so both strings must change together. The subclass overrides this method to run it as
     * a background task named after it, and onDestroy cancels that task.
     */
    void CashMoneyQueryDetail() {
        Map<String, Object> map = new HashMap<>();
        map.put("JUDGEMETHOD", "CASHMONEYQUERYDETAIL");
        map.put("m_uid", userInfoEntity.userid);
        map.put("m_session", userInfoEntity.session);
        map.put("m_txid", recordId);

        serverDao.ServerRequestCallback(map, this);
    }

    /**
     * Always builds exactly two progress entries: the submission (type "1", build time), then one
     * chosen by m_state. Example: state "3" gives a second entry of type "1" with the check time,
     * and result_tv shows its title, two tabs, then the reason. Any other state adds a second
     * entry with no fields set and leaves result_tv unchanged.
     */
    private void initDatas(Map<String, Object> mapObj) {
        String state = DataUtils.getInstance().Obj2String(mapObj.get("m_state"));
        String month = DataUtils.getInstance().Obj2String(mapObj.get("m_month"));
        String buildTime = DataUtils.getInstance().Obj2String(mapObj.get("m_buildtime"));
        String reason = DataUtils.getInstance().Obj2String(mapObj.get("m_reson"));//失败原因
        String checkTime = DataUtils.getInstance().Obj2String(mapObj.get("m_checktime"));

        String money = DataUtils.getInstance().Obj2String(mapObj.get("m_money"));
        String around = DataUtils.getInstance().Obj2String(mapObj.get("m_around"));
        String smoney = DataUtils.getInstance().Obj2String(mapObj.get("m_smoney"));

        mDatas = new ArrayList<>();
        TradingRecordBean tradingRecordBean1 = new TradingRecordBean();
        tradingRecordBean1.setType("1");
        tradingRecordBean1.setTime(buildTime);
        tradingRecordBean1.setTitle("提交申请");

        mDatas.add(tradingRecordBean1);

        TradingRecordBean tradingRecordBean2 = new TradingRecordBean();

        // State "1" is the only one with type "2" and an empty time, since no check has happened
        // yet.
        if ("1".equals(state)) {
            tradingRecordBean2.setType("2");
            tradingRecordBean2.setTime("");

            tradingRecordBean2.setTitle("待处理");
            result_tv.setText("待处理");
        } else if ("2".equals(state)) {
            tradingRecordBean2.setType("1");
            tradingRecordBean2.setTime(checkTime);

            tradingRecordBean2.setTitle("已处理");
            result_tv.setText("已处理");

        } else if ("3".equals(state)) {
            tradingRecordBean2.setType("1");
            tradingRecordBean2.setTime(checkTime);

            tradingRecordBean2.setTitle("不同意");
            result_tv.setText("不同意\t\t" + reason);
        }
        mDatas.add(tradingRecordBean2);

        // The three amounts are shown as the raw strings from the response, with no number
        // formatting.
        shide_tv.setText(smoney);
        shouxufei_tv.setText(around);
        shifu_tv.setText(money);


        createTime_tv.setText(buildTime);

        // The adapter is given the new list before notifyDataSetChanged, because mDatas was
        // replaced rather than changed in place.
        mAdapter.setmDatas(mDatas);
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Only CASHMONEYQUERYDETAIL responses are handled. SCallBackUtil receives the response map,
     * the state and mHandler, with 1 and 1001 as the codes given to the builder; mHandler's cases
     * are the other end of this call.
     */
    @Override
    public void serverDaoRequestListener(Map<String, Object> mapsub, String methodName, int state) {
        if ("CASHMONEYQUERYDETAIL".equals(methodName)) {
            SCallBackUtil.getInstance().builder(mapsub, state, mHandler, 1).addArguments(1001).build(1);
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels by the task id the subclass gives the background request, so a pending query is
        // dropped when the screen closes; true asks to interrupt one already running.
        BackgroundExecutor.cancelAll("CashMoneyQueryDetail", true);
    }
}
