/*
 * Loads a shop's evaluations from the server and hands them to the view as GoodsCommentBean items.
 * initData shows progress and calls ShopEvaList, which sends a request with JUDGEMETHOD
 * SHOPEVALIST and the shop id. The callback serverDaoRequestListener passes the result to
 * SCallBackUtil together with mhandler. The handler turns code 1 into an error message, code 2
 * into a plain message, and 1001 into a comment list followed by hiding progress. attachView must
 * come before initData, which uses mView at once; detachView clears mView and drops queued
 * messages.
 */
package com.renranor.starofseaapp.view.merchant;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.renranor.starofseaapp.bean.GoodsCommentBean;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.SCallBackUtil;
import com.renranor.starofseaapp.server.ServerDao;
import com.renranor.starofseaapp.utils.DataUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;

public class ShopEvaluatePresenter implements ShopEvaluateContract.Presenter,IServerDaoRequestListener{

    ServerDao mServerDao;

    private ShopEvaluateContract.View mView;
    private MerchantActivity activity;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the presenter, so
     * messages are handled on that thread.
     */
    private Handler mhandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after detachView are ignored, since mView is null by then.
            if (mView == null) {
                return;
            }

            Map<String, Object> mapsub = (Map<String, Object>) msg.obj;
            int arg1 = msg.what;
            switch (arg1){
                case 1:
                    if(mapsub!=null){
                        // String.valueOf gives the text "null" for a missing key rather than
                        // throwing.
                        String error =String.valueOf(mapsub.get("ERRORDESTRIPTION"));
                        mView.showErrorMessage(error);

                    }
                    break;
                case 2:
                    if(mapsub!=null){
                        String error =String.valueOf(mapsub.get("ERRORDESTRIPTION"));
                        mView.showMessage(error);
                    }
                    break;
                // 1001 is the code that serverDaoRequestListener passes through addArguments.
                // Progress is hidden here even when mapsub or EVALUATEINFO is missing.
                case 1001:
                    if(mapsub!=null){
                        List<Map<String, Object>> listone = (List<Map<String, Object>>) mapsub.get("EVALUATEINFO");
                        if(listone!=null){
                            initComments(listone);
                        }
                    }
                    mView.hideProgress();
                    break;
            }
        }
    };

    /**
     * Overridden in ShopEvaluatePresenter_ to run as a background task. The request carries the
     * method key SHOPEVALIST and m_bid set to the shop id, with this presenter as the callback.
     */
    void ShopEvaList(String id) {
        Map<String, Object> params = new HashMap<>();
        params.put("JUDGEMETHOD", "SHOPEVALIST");
        params.put("m_bid",id);
        mServerDao.ServerRequestCallback(params, this);
    }

    @Override
    public void attachView(ShopEvaluateContract.View view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        this.mView = null;
       // Cancels pending tasks with the "ShopEvaList" id, interrupting running ones; mView is
       // already null, so a late message reaching the handler is dropped.
       BackgroundExecutor.cancelAll("ShopEvaList",true);
       mhandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void initData(Activity activity, String ID) {
        // Throws ClassCastException when the activity is not a MerchantActivity.
        this.activity = (MerchantActivity) activity;
        // Throws NullPointerException if attachView has not been called first.
        mView.showProgress();
        ShopEvaList(ID);
    }

    private void initComments(List<Map<String, Object>> listone) {
        ArrayList<GoodsCommentBean> beanArrayList = new ArrayList<>();
        // Each map becomes one bean, kept in server order; an empty list sends an empty list to
        // the view.
        for(int i=0;i<listone.size();i++){
            GoodsCommentBean bean =new GoodsCommentBean();
            bean.imageUrl=DataUtils.getInstance().Obj2NString(listone.get(i).get("m_headpicture"));
            bean.star = DataUtils.getInstance().Obj2Float(listone.get(i).get("m_star"));
            bean.name = DataUtils.getInstance().Obj2String(listone.get(i).get("m_name"));
            bean.time = DataUtils.getInstance().Obj2String(listone.get(i).get("m_buildtime"));
            bean.content = DataUtils.getInstance().Obj2String(listone.get(i).get("m_content"));
            beanArrayList.add(bean);
        }
        mView.setGoodsComments(beanArrayList);
    }

    @Override
    public void serverDaoRequestListener(Map<String, Object> mapsub, String method, int state) {
        // Responses for any other method name are ignored; mhandler and code 1001 go to the
        // builder so the result reaches the handler's 1001 case.
        if("SHOPEVALIST".equals(method)){
        SCallBackUtil.getInstance().builder(mapsub,state,mhandler,1)
                .addArguments(1001).build(1);
       }
    }
}
