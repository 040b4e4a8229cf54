/*
 * Shows the logged-in user's shop money totals and the list of detail records behind them. Once
 * the views are bound, afterViews sets up an empty adapter, starts the progress layout and sends a
 * ZNWL-SHOPMONEYDETAIL request. The server's reply comes back through serverDaoRequestListener,
 * which passes it to mHandler through SCallBackUtil. The handler fills the two totals and then
 * either loads the records into the adapter through setData or shows the empty-list title.
 * tv_title is checked first, so replies that arrive after the view is gone are dropped.
 */
package com.renranor.starofseaapp.view.recruitment;

import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lc.sky.R;
import com.renranor.starofseaapp.adapter.TradingRecordAdapter;
import com.renranor.starofseaapp.base.BaseFragment;
import com.renranor.starofseaapp.bean.TradingRecordBean;
import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.SCallBackUtil;
import com.renranor.starofseaapp.server.ServerDao;
import com.renranor.starofseaapp.utils.DataUtils;
import com.zhl.library.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;

/**
 * 店长领导人账变明细
 */
public class ShopkeeperManagerFragment extends BaseFragment implements IServerDaoRequestListener{

    /**
     * The subclass assigns these view fields when the layout is bound and sets them back to null
     * in onDestroyView.
     */
    NoScrollListView listview;
    TextView zuoriTv,leijiTv ,tv_title;
    FrameLayout mainLayout;
    /**
     * Set from the "allmoney" fragment argument when that key is present, otherwise left null.
     */
    String allmoney;
    ServerDao serverDao;
    UserInfoEntity userInfo;
    private TradingRecordAdapter mAdapter;


    /**
     * Runs once the views are bound. The adapter starts with no data, so the list stays empty
     * until the reply arrives, and the progress layout starts before the request is sent.
     */
    void afterViews() {
        inflater = activity.getLayoutInflater();
        setProgrssLayout(mainLayout);
        mAdapter = new TradingRecordAdapter(activity, null, R.layout.item_trading_record);
        listview.setAdapter(mAdapter);
        startProgress();
        ShopMoneyDetail();
    }

    /**
     * Builds the request from the method key and the user's id and session. The reply comes back
     * to serverDaoRequestListener under the same method name.
     */
    void ShopMoneyDetail() {
        Map<String,Object> map = new HashMap<String, Object>();
        map.put("JUDGEMETHOD", "ZNWL-SHOPMONEYDETAIL");
        map.put("m_uid", userInfo.userid);
        map.put("m_session", userInfo.session);
        serverDao.ServerRequestCallback(map,this);
    }

    /**
     * Maps each server record to a TradingRecordBean in the same order, so two maps in res give
     * two rows. String.valueOf turns a missing key into the text "null" rather than failing. The
     * adapter's whole list is replaced, not appended to.
     */
    private void setData(List<Map<String,Object>> res) {
            List<TradingRecordBean> data = new ArrayList<>();
            for (int i = 0; i < res.size(); i++) {
                TradingRecordBean dataBean = new TradingRecordBean();
                dataBean.setTitle(String.valueOf(res.get(i).get("m_content")));
                dataBean.setTime(String.valueOf(res.get(i).get("m_buildtime")));
                dataBean.setMoney(String.valueOf(res.get(i).get("m_money")));
                dataBean.setType(DataUtils.getInstance().Obj2String(res.get(i).get("m_mark")));
                data.add(dataBean);
            }
            mAdapter.setmDatas(data);
            mAdapter.notifyDataSetChanged();
    }


    private List<Map<String,Object>> resList = new ArrayList<>();

    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The views are gone once the fragment's view is destroyed.
            if (tv_title == null) {
                return;
            }
            Map<String,Object> map = null;
            map = (Map<String,Object>) msg.obj;
            switch (msg.what) {
                case 1://服务器返回错误
                    String errormessage = (String) map.get("ERRORDESTRIPTION");
                    showErrorMessage(errormessage);
                    break;
                case 1001:
                    endProgress();
                    if(map!=null) {
                        zuoriTv.setText(getString(R.string.pricex,DataUtils.getInstance().Obj2NString(map.get("m_yeterday"))));
                        leijiTv.setText(getString(R.string.pricex,DataUtils.getInstance().Obj2NString(map.get("m_allmoney"))));
                    }
                    // An absent or empty list leaves the adapter as it was and only changes the
                    // title.
                    resList =(List<Map<String, Object>>) map.get("m_moneydetaillist");
                    if(resList!=null &&resList.size()>0){
                        tv_title.setText("明细");
                        setData(resList);
                    }else{
                        tv_title.setText("暂无记录");
                    }
                    break;
                // Reached for the "0001" pairing set up in serverDaoRequestListener. Both totals
                // show 0.00, and the adapter keeps whatever rows it already holds.
                case 1002:
                    endProgress();
                    zuoriTv.setText(getString(R.string.pricex,"0.00"));
                    leijiTv.setText(getString(R.string.pricex,"0.00"));
                    tv_title.setText("暂无记录");
                    break;
            }
        }
    };

    @Override
    public void serverDaoRequestListener(Map<String, Object> mapsub, String methodname, int errorCode) {
        if("ZNWL-SHOPMONEYDETAIL".equals(methodname)){
           // Only this request's replies are routed. SCallBackUtil delivers them to mHandler,
           // whose what codes 1, 1001 and 1002 are the values given here.
           SCallBackUtil.getInstance().builder(mapsub, errorCode, mHandler, 1)
                    .addArguments(1001)
                    .addArguments("0001", 1002)
                    .build(1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels background tasks registered under the "ShopMoneyDetail" id and interrupts any
        // that are running.
        BackgroundExecutor.cancelAll("ShopMoneyDetail", true);
    }
}
