/*
 * Loads the subcategories of one category from the server and turns the nested m_typelist reply
 * into GroupClassificationBean groups, each holding ClassificationBean children. initData stores
 * the id, shows progress and calls MartClassify. The TWOTYPE reply reaches
 * serverDaoRequestListener, and mHandler then shows the error or builds the groups. The view must
 * be attached before initData. detachView clears it, cancels "MartClassify2" tasks and removes
 * pending 1 and 1001 messages.
 */
package com.renranor.starofseaapp.view.mall;

import android.os.Handler;
import android.os.Message;

import com.renranor.starofseaapp.bean.ClassificationBean;
import com.renranor.starofseaapp.bean.GroupClassificationBean;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.SCallBackUtil;
import com.renranor.starofseaapp.server.ServerDao;
import com.renranor.starofseaapp.utils.DataUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;

/**
 * @Descriptor:分类2级图标
 */
public class SecondLvlCalssificationPresenter implements SecondLvlCalssificationContract.Presenter,
        IServerDaoRequestListener {


    /**
     * Set by SecondLvlCalssificationPresenter_ when it is constructed.
     */
    ServerDao mServerDao;
    private SecondLvlCalssificationContract.View mView;
    /**
     * Rebuilt on every successful reply; the view receives this same list object.
     */
    private ArrayList<GroupClassificationBean> classList;

    /**
     * Bound to the looper of the thread that creates the presenter, the fragment's onCreate
     * thread, so view calls run there even though the request runs in the background.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Map<String, Object> mSVSubResult = (Map<String, Object>) msg.obj;
            switch (msg.what) {
                case 1:
                    if (mSVSubResult != null) {
                        // A missing ERRORDESTRIPTION key becomes the text "null" through
                        // String.valueOf.
                        String ERRORDESTRIPTION = String.valueOf(mSVSubResult.get("ERRORDESTRIPTION"));
                        if (mView!=null)
                        mView.showErrorMessage(ERRORDESTRIPTION);
                    }
                    break;
                case 1001:
                    // Success: m_typelist is converted only while a view is still attached.
                    if (mView!=null){
                        mView.hideProgress();
                        if (mSVSubResult != null) {
                            ArrayList<GroupClassificationBean> entityArrayList = new ArrayList<GroupClassificationBean>();
                            List<Map<String, Object>> listone = (List<Map<String, Object>>) mSVSubResult.get("m_typelist");
                            initDatas(listone);
                        }
                    }
                default:
                    break;
            }

        }
    };



    @Override
    public void attachView(SecondLvlCalssificationContract.View mainView) {
        this.mView = mainView;
    }

    @Override
    public void detachView() {
        mView = null;
        BackgroundExecutor.cancelAll("MartClassify2", true);
        // Removing queued messages keeps a reply already waiting in the handler queue from being
        // processed after detach.
        mHandler.removeMessages(1001);
        mHandler.removeMessages(1);
    }

    /**
     * Sends TWOTYPE with m_cid taken from the id stored by initData, so initData has to run first.
     */
    void MartClassify() {
        Map<String, Object> mSubParams = new HashMap<String, Object>();
        mSubParams.put("JUDGEMETHOD", "TWOTYPE");
        mSubParams.put("m_cid", classifyId);
        mServerDao.ServerRequestCallback(mSubParams, this);
    }

    /**
     * Each reply map becomes one group from m_cid, m_name and m_picture, and its m_threeclass list
     * becomes the children read with the same three keys. For example, two groups with 3 and 1
     * children give a two-element list whose groups hold 3 and 1 entries.
     */
    private void initDatas(List<Map<String, Object>> listone) {
        classList=new ArrayList<>();
        for (Map<String, Object> itemMap : listone) {
            GroupClassificationBean classificationBean = new GroupClassificationBean();
            classificationBean.setClassId(DataUtils.getInstance().Obj2String(itemMap.get("m_cid")));
            classificationBean.setClassName(DataUtils.getInstance().Obj2String(itemMap.get("m_name")));
            classificationBean.setClassImg(DataUtils.getInstance().Obj2String(itemMap.get("m_picture")));
            List<Map<String, Object>> threeclass = (List<Map<String, Object>>) itemMap.get("m_threeclass");
            ArrayList<ClassificationBean> clist = new ArrayList<ClassificationBean>();
            for (Map<String, Object> item : threeclass) {
                ClassificationBean classificationBean1=new ClassificationBean();
                classificationBean1.imgUrl=DataUtils.getInstance().Obj2String(item.get("m_picture"));
                classificationBean1.id=DataUtils.getInstance().Obj2String(item.get("m_cid"));
                classificationBean1.title=DataUtils.getInstance().Obj2String(item.get("m_name"));
                clist.add(classificationBean1);
            }
            classificationBean.setClassificationList(clist);
            classList.add(classificationBean);
        }
        mView.setGridList(classList);
        // Progress is hidden here as well as in the handler just before this call.
        mView.hideProgress();
    }

    @Override
    public void serverDaoRequestListener(Map<String, Object> mapsub, String methodName, int state) {
        // Only TWOTYPE replies are handled. 1 and 1001 are the what values handleMessage switches
        // on.
        if ("TWOTYPE".equals(methodName)) {
            SCallBackUtil.getInstance().builder(mapsub, state, mHandler, 1).addArguments(1001).build(1);
        }

    }

    /**
     * Carries the id from initData to the background MartClassify call.
     */
    private String classifyId;

    @Override
    public void initData(String classifyId) {
        this.classifyId=classifyId;
        mView.showProgress();
        MartClassify();
    }
}
