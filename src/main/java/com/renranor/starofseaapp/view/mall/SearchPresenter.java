/*
 * Sends a search query to the server through ServerDao and turns the returned GOODSINFO list into
 * SearchBean rows for the attached view. toSearch shows progress and calls Search. The reply
 * arrives in serverDaoRequestListener, which hands it to SCallBackUtil with mHandler. mHandler
 * then either shows the error text or builds the rows and pushes them to the view. attachView must
 * run before toSearch, because toSearch calls the view directly. detachView clears the view and
 * cancels background tasks with the id "Search".
 */
package com.renranor.starofseaapp.view.mall;

import android.os.Handler;
import android.os.Message;

import com.renranor.starofseaapp.bean.GoodsListBean;
import com.renranor.starofseaapp.bean.SearchBean;
import com.renranor.starofseaapp.bean.ShopBean;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.SCallBackUtil;
import com.renranor.starofseaapp.server.ServerDao;
import com.renranor.starofseaapp.utils.DataUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;

public class SearchPresenter implements SearchContract.Presenter, IServerDaoRequestListener {
    /**
     * Null before attachView and after detachView; the handler checks it before any view call.
     */
    private SearchContract.View mView;

    /**
     * Filled by SearchPresenter_ in its constructor.
     */
    ServerDao mServerDao;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the presenter, which
     * is the activity's onCreate thread. View updates therefore run there even when the reply
     * comes from a background thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Map<String, Object> mSVSubResult = (Map<String, Object>) msg.obj;
            switch (msg.what) {
                // The what value 1 carries the error map. String.valueOf turns a missing
                // ERRORDESTRIPTION key into the text "null".
                case 1:
                    if (mSVSubResult != null) {
                        String ERRORDESTRIPTION = String.valueOf(mSVSubResult.get("ERRORDESTRIPTION"));
                        if (mView != null)
                        mView.showErrorMessage(ERRORDESTRIPTION);
                    }
                    break;
                // The what value 1001 is the success case: progress is hidden and GOODSINFO is
                // converted, but only while a view is still attached.
                case 1001:
                    if (mView != null) {
                        mView.hideProgress();
                        if (mSVSubResult != null) {
                                ArrayList<SearchBean> entityArrayList = new ArrayList<SearchBean>();
                                List<Map<String, Object>> listone = (List<Map<String, Object>>) mSVSubResult.get("GOODSINFO");
                            initDatas(listone);
                        }
                    }
                default:
                    break;
            }

        }
    };

    /**
     * Builds one SearchBean per result map, in the server's order, and replaces the view's list
     * with them.
     */
    private void initDatas(List<Map<String, Object>> listone) {
        ArrayList<SearchBean> entityArrayList=new ArrayList<>();
        for (Map<String, Object> itemMap : listone) {
            SearchBean searchBean=new SearchBean();
          // m_type is compared with String equals, so only the String "0" makes a shop row and "1"
          // a goods row. Any other value still adds a bean with no type set.
          if ("0".equals(itemMap.get("m_type"))){
              searchBean.setType("0");
              ShopBean shopBean=new ShopBean();
              shopBean.shopid= DataUtils.getInstance().Obj2String(itemMap.get("m_bid"));
              shopBean.shopname= DataUtils.getInstance().Obj2String(itemMap.get("m_bname"));
              shopBean.shopImg=DataUtils.getInstance().Obj2String(itemMap.get("m_logo"));
              shopBean.salesVolume=DataUtils.getInstance().Obj2String(itemMap.get("m_soldallnum"));
              shopBean.totalNum=DataUtils.getInstance().Obj2String(itemMap.get("m_allnum"));
              searchBean.setShopBean(shopBean);
          }else if ("1".equals(itemMap.get("m_type"))){
              searchBean.setType("1");
              GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity shopBean=new GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity();
              shopBean.setGoodsid(DataUtils.getInstance().Obj2String(itemMap.get("m_goodsid")));
              shopBean.setName((String) itemMap.get("m_name"));
              // m_picturelist is passed on as the raw map value, unlike the converted fields
              // around it.
              shopBean.setGoodsImgUrl(itemMap.get("m_picturelist"));
              shopBean.setPrice(DataUtils.getInstance().Obj2Double(itemMap.get("m_price")));
              shopBean.setSalesNum(DataUtils.getInstance().Obj2Integer(itemMap.get("m_salescount")));
              searchBean.setGoodsitemEntity(shopBean);
          }
          entityArrayList.add(searchBean);
        }
        // Reached only from the 1001 branch after its mView check, so mView is non-null here.
        mView.setListDatas(entityArrayList);
    }

    @Override
    public void attachView(SearchContract.View mainView) {
        this.mView = mainView;
    }

    @Override
    public void detachView() {
        mView = null;
        // Passing true also interrupts a Search task that is already running, not just queued
        // ones.
        BackgroundExecutor.cancelAll("Search", true);
    }


    @Override
    public void toSearch(String content) {
        mView.showProgress();
        Search(content);
    }

    /**
     * JUDGEMETHOD selects the server method and m_content carries the query. The reply comes back
     * through serverDaoRequestListener.
     */
    void Search(String content) {
        Map<String, Object> mSubParams = new HashMap<String, Object>();
        mSubParams.put("JUDGEMETHOD", "SEARCH");
        mSubParams.put("m_content", content);
        mServerDao.ServerRequestCallback(mSubParams, this);
    }


    @Override
    public void serverDaoRequestListener(Map<String, Object> mapsub, String methodName, int state) {
        // Only SEARCH replies are handled. The codes 1 and 1001 given here are the what values
        // handleMessage switches on.
        if ("SEARCH".equals(methodName)) {
            SCallBackUtil.getInstance().builder(mapsub, state, mHandler, 1).addArguments(1001).build(1);
        }

    }


}
