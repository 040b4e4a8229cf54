/*
 * Loads the notice list from the server and turns it into beans for the attached view. initData
 * keeps the activity and starts NoticeListdata in the background, which sends a MORENOTICE
 * request. The reply comes back through serverDaoRequestListener, SCallBackUtil and mhandler; on
 * success the rows under m_goodslist2 are mapped to beans and pushed to the view. attachView has
 * to be called before initData, because both the handler and the mapping call the view.
 */
package com.renranor.starofseaapp.view.notice;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.renranor.starofseaapp.bean.NoticeListBean;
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
public class NoticeListPresenter implements NoticeListContract.Presenter, IServerDaoRequestListener {


    private Activity activity;
    private NoticeListContract.View mview;
    @Bean
    ServerDao mServerDao;
    private List<NoticeListBean> mDatas;

    @Override
    public void attachView(NoticeListContract.View view) {
        mview = view;
    }

    @Override
    public void detachView() {
        // Cancels a pending or running load by its task id, allowing the worker thread to be
        // interrupted.
        mview = null;
        BackgroundExecutor.cancelAll("NoticeListdatas", true);
    }

    private void initda() {
        mDatas = new ArrayList<>();

        for (int i = 0; i < 5; i++) {
            NoticeListBean bean = new NoticeListBean();
            bean.setId("" + i);
            bean.setPic("http://imgsrc.baidu.com/imgad/pic/item/f7246b600c338744bb27ea5e5b0fd9f9d72aa036.jpg");
            bean.setTitle("这是公告标题这是公告标题这是公告标题这是公告标题这是公告标题");
            bean.setTime("这是公告标题这是公告标题这是公告标题这是公告标题这是公告标题这是公告标题这是公告标题这是公告标题这是公告标题这是公告标题");
            mDatas.add(bean);
        }
        mview.setListData(mDatas);
        mview.hideProgress();
    }

    /**
     * A null list changes nothing. Otherwise each map becomes a bean taking m_id as id, m_title as
     * title and m_buildtime as the time text, and the new list replaces any earlier one.
     */
    private void initDatas(List<Map<String, Object>> list) {
        if (list != null) {
            mDatas = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                NoticeListBean bean = new NoticeListBean();
                bean.setId(DataUtils.getInstance().Obj2String(list.get(i).get("m_id")));
                bean.setTitle(DataUtils.getInstance().Obj2String(list.get(i).get("m_title")));
                bean.setTime(DataUtils.getInstance().Obj2String(list.get(i).get("m_buildtime")));
                mDatas.add(bean);
            }
            mview.setListData(mDatas);
            mview.hideProgress();
        }
    }

    @Override
    public void initData(Activity activity) {
        this.activity = activity;
        NoticeListdata();
    }

    @Override
    public void serverDaoRequestListener(Map<String, Object> mapsub, String methodName, int state) {
        if ("MORENOTICE".equals(methodName)) {
            SCallBackUtil.getInstance().builder(mapsub, state, mhandler, 1).addArguments(1001).build(1);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the presenter, and the
     * view calls below run on that thread.
     */
    private Handler mhandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Map<String, Object> obj = (Map<String, Object>) msg.obj;
            switch (msg.what) {

                case 1:  //失败
                    if (obj != null) {
                        String er = String.valueOf(obj.get("ERRORDESTRIPTION"));
                        // A failure without a reply map shows nothing, and the progress stays
                        // visible.
                        mview.showErrorMessage(er);
                    }
                    break;

                case 1001:
                    mview.hideProgress();
                    if (obj != null) {
                        List<Map<String, Object>> resp = new ArrayList<Map<String, Object>>();
                        // Only a list stored under m_goodslist2 is used; a missing key leaves the
                        // current rows untouched.
                        resp = (List<Map<String, Object>>) obj.get("m_goodslist2");
                        if (resp != null) {
                            initDatas(resp);
                        }
                    }
                    break;
            }
        }
    };

    @Background(id = "NoticeListdatas")
    void NoticeListdata() {
        Map<String, Object> map = new HashMap<>();
        map.put("JUDGEMETHOD", "MORENOTICE");
        mServerDao.ServerRequestCallback(map, this);
    }
}
