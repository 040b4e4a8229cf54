/*
 * Loads the member's balance and money-detail records and pushes them to an attached view.
 * initData shows progress and runs getInfo as a background task with id "getInfo", which sends a
 * MEMBERMANAGE request through ServerDao. The reply arrives in serverDaoRequestListener, becomes a
 * handler message through SCallBackUtil, and is applied to the view in handleMessage. attachView
 * must precede initData; detachView clears the view and cancels the task.
 */
package com.renranor.starofseaapp.view.usercenter;

import android.os.Handler;
import android.os.Message;

import com.renranor.starofseaapp.bean.TradingRecordBean;
import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.SCallBackUtil;
import com.renranor.starofseaapp.server.ServerDao;
import com.renranor.starofseaapp.utils.DataUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.api.BackgroundExecutor;

@EBean
public class MemberManagerPresenter implements MemberManagerContract.Presenter, IServerDaoRequestListener {

    @Bean
    ServerDao serverDao;
    @Bean
    UserInfoEntity userInfo;

    private MemberManagerContract.View mView;
    private List<Map<String, Object>> resList = new ArrayList<>();
    // Handler
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once detachView has run, any reply still in flight is dropped here.
            if (mView == null) {
                return;
            }
            String info = "";
            Map<String, Object> mapobj = (Map<String, Object>) msg.obj;
            int what = msg.what;
            switch (what) {
                case 1:
                    info = (String) mapobj.get("ERRORDESTRIPTION");
                    mView.showErrorMessage(info);
                    break;
                case 1001:
                    // 请求成功
                    mView.hideProgress();
                    // The amount is parsed to a double and turned back into text, so a value
                    // DataUtils reads as 100 is shown as "100.0"; the shared user-info bean keeps
                    // the same text.
                    userInfo.setBalance("" + DataUtils.getInstance().Obj2Double(mapobj.get("m_money1")));
                    mView.setBalance(userInfo.balance);
                    resList = (List<Map<String, Object>>) mapobj.get("m_moneydetaillist");
                    // A null or empty list leaves the adapter untouched, so records from an
                    // earlier load stay visible.
                    if (resList != null && resList.size() > 0) {
                        setData(resList);
                    }
                    mView.setTvTitle("明细");
                    break;
                case 1002:
                    // 请求没有数据
                    mView.hideProgress();
                    userInfo.setBalance("" + DataUtils.getInstance().Obj2Double(mapobj.get("m_money1")));
                    mView.setBalance(userInfo.balance);
                    mView.setTvTitle("暂无记录");
                    break;

            }

        }
    };

    @Override
    public void attachView(MemberManagerContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
        // Passing true lets a running request thread be interrupted too.
        BackgroundExecutor.cancelAll("getInfo", true);
    }

    @Override
    public void initData() {
        mView.showProgress();
        getInfo();
    }

    /**
     * Runs on a background thread; the id is what detachView cancels.
     */
    @Background(delay = 0, id = "getInfo")
    void getInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("JUDGEMETHOD", "MEMBERMANAGE");
        map.put("m_uid", userInfo.userid);
        map.put("m_session", userInfo.session);
        serverDao.ServerRequestCallback(map, this);
    }

    /**
     * 设置数据到界面显示
     *
     * @param resList 返回的数据
     */
    private void setData(List<Map<String, Object>> resList) {
        ArrayList<TradingRecordBean> list = new ArrayList<>();
        for (int i = 0; i < resList.size(); i++) {
            TradingRecordBean bean = new TradingRecordBean();
            // String.valueOf turns a missing key into the text "null" rather than failing.
            bean.setTitle(String.valueOf(resList.get(i).get("m_content")));
            bean.setTime(String.valueOf(resList.get(i).get("m_buildtime")));
            bean.setMoney(String.valueOf(resList.get(i).get("m_money")));
            bean.setType(DataUtils.getInstance().Obj2String(resList.get(i).get("m_type")));
            list.add(bean);
        }
        mView.setRecords(list);
    }

    @Override
    public void serverDaoRequestListener(Map<String, Object> mapsub, String methodName, int state) {
        if ("MEMBERMANAGE".equals(methodName)) {
            // Hands the response, its state and the handler to SCallBackUtil with the codes 1,
            // 1001 and 1002, the last paired with error code "0001"; handleMessage switches on
            // these codes.
            SCallBackUtil.getInstance()
                    .builder(mapsub, state, mHandler, 1)
                    .addArguments(1001)
                    .addArguments("0001", 1002)
                    .build(1);
        }
    }
}
