/*
 * Drives the goods list screen. It sends a GOODSSHOW request with the current category and sort
 * flag, turns the returned m_goodslist maps into GoodsitemEntity objects and hands them to the
 * attached view. Sort tab clicks change the flag, highlight the chosen tab, flip an arrow image on
 * repeated clicks and reload. Replies arrive in serverDaoRequestListener, which passes them with
 * mHandler to SCallBackUtil, and mHandler then handles success (1001) or error (1). attachView and
 * initData must come before any load or click; colours and mServerDao are set by the subclass.
 */
package com.renranor.starofseaapp.view.mall;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.sky.R;
import com.renranor.starofseaapp.bean.GoodsListBean;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.SCallBackUtil;
import com.renranor.starofseaapp.server.ServerDao;
import com.renranor.starofseaapp.utils.DataUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;

public class GoodsListPresenter implements GoodsListContract.Presenter,IServerDaoRequestListener {

    private GoodsListContract.View mView;

    ServerDao mServerDao;

    /**
     * Category id from the last getGoodsList call, reused by every sort reload.
     */
    private String classifyid;
    private List<GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity> mDatas;

    private List<TextView> typeTvs;//顶部分类标签
    int biaoti;
    int red;
    private List<ImageView> typeImgs;
    private int sortType = 0;   //0为综合,1~3分别为sales();price();time();
    private int sortPriceType = 0;  //点击单价排序，0对应m_flag=4，1对应m_flag = 3
    private int sortSalasType = 0;  //0对应m_flag=2，1对应m_flag = 1
    private int sortTimeType = 0;
    /**
     * Sent as m_flag: "0" for zonghe, "1"/"2" for sales, "3"/"4" for price and "5"/"6" for time,
     * as chosen by the click methods.
     */
    private String flag = "0";//排序标识

    @Override
    public void attachView(GoodsListContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        // Clearing mView makes mHandler drop late results. Cancelling by the id SearchGetGoodsInfo
        // stops background loads queued by the subclass.
        mView = null;
        BackgroundExecutor.cancelAll("SearchGetGoodsInfo", true);
    }

    /**
     * Reads classifyid and flag at call time, so callers must set them first.
     */
    void SearchGetGoodsInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("JUDGEMETHOD", "GOODSSHOW");
        map.put("m_sign", "3");
        map.put("m_cid", classifyid);
        map.put("m_flag", flag);
        mServerDao.ServerRequestCallback(map, this);
    }


    /**
     * Rebuilds mDatas from scratch on each call. Ids, prices and sales counts go through DataUtils
     * conversions, but the title is cast directly, so m_title must be a String or null.
     */
    private void initDatas(List<Map<String, Object>> listone) {
        mDatas = new ArrayList<>();

        for (int i = 0; i < listone.size(); i++) {
            GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity tmp = new GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity();
            tmp.setGoodsid(DataUtils.getInstance().Obj2String(listone.get(i).get("m_gid")));
            tmp.setName((String) listone.get(i).get("m_title"));
            tmp.setGoodsImgUrl(listone.get(i).get("m_listpic"));
            tmp.setPrice(DataUtils.getInstance().Obj2Double(listone.get(i).get("m_price")));
            tmp.setSalesNum(DataUtils.getInstance().Obj2Integer(listone.get(i).get("m_soldnum")));
            mDatas.add(tmp);
        }
        mView.setListData(mDatas);
        mView.hideProgress();
    }

    @Override
    public void getSearchGoodsList(String searchContent) {

    }

    /**
     * Shows progress before the request; the result arrives later through mHandler.
     */
    @Override
    public void getGoodsList(String cid) {
        classifyid = cid;
        mView.showProgress();
        SearchGetGoodsInfo();
    }

    @Override
    public void zongheClick(int position) {
        // Reloads only when switching from another tab. Because sortType starts at 0, the first
        // click on zonghe does nothing.
        if (sortType != position) {
            sortType = position;
            setTextViews(position);
            flag = "0";
            mView.showProgress();
            SearchGetGoodsInfo();
        }
    }

    @Override
    public void salesClick(int position) {
        // Switching to sales reuses the remembered direction without flipping it, while a repeated
        // click flips it. Example: from zonghe, clicking sales sends flag 2. Clicking again sets
        // sortSalasType to 1, sends flag 1 and changes the arrow at typeImgs index 0.
        if (sortType != position) {
            sortType = position;
            setTextViews(position);
            if (sortSalasType == 1) {
                flag = "1";
            } else {
                flag = "2";
            }
        } else {
            if (sortSalasType == 0) {
                sortSalasType = 1;
                flag = "1";
                typeImgs.get(position - 1).setImageResource(R.mipmap.more001);
            } else {
                sortSalasType = 0;
                flag = "2";
                typeImgs.get(position - 1).setImageResource(R.mipmap.more00);
            }
        }
        // Unlike zongheClick, every path here reloads.
        mView.showProgress();
        SearchGetGoodsInfo();
    }

    @Override
    public void priceClick(int position) {
        // Same scheme as sales: sortPriceType 0 sends flag 4 and 1 sends flag 3, and position 2
        // uses the arrow at typeImgs index 1.
        if (sortType != position) {
            sortType = position;
            setTextViews(position);
            if (sortPriceType == 1) {
                flag = "3";
            } else {
                flag = "4";
            }
        } else {
            if (sortPriceType == 0) {
                sortPriceType = 1;
                flag = "3";
                typeImgs.get(position - 1).setImageResource(R.mipmap.more001);
            } else {
                sortPriceType = 0;
                flag = "4";
                typeImgs.get(position - 1).setImageResource(R.mipmap.more00);
            }
        }
        mView.showProgress();
        SearchGetGoodsInfo();
    }

    @Override
    public void timeClick(int position) {
        // sortTimeType 0 sends flag 6 and 1 sends flag 5, and position 3 uses the arrow at
        // typeImgs index 2.
        if (sortType != position) {
            sortType = position;
            setTextViews(position);
            if (sortTimeType == 1) {
                flag = "5";
            } else {
                flag = "6";
            }
        } else {
            if (sortTimeType == 0) {
                sortTimeType = 1;
                flag = "5";
                typeImgs.get(position - 1).setImageResource(R.mipmap.more001);
            } else {
                sortTimeType = 0;
                flag = "6";
                typeImgs.get(position - 1).setImageResource(R.mipmap.more00);
            }
        }
        mView.showProgress();
        SearchGetGoodsInfo();
    }

    /**
     * Colours the tab whose index equals the position red and every other tab biaoti, which works
     * only if typeTvs is in position order.
     */
    private void setTextViews(int textView) {
        for (int j = 0; j < typeTvs.size(); j++) {
            if (j == textView) {
                typeTvs.get(j).setTextColor(red);
            } else {
                typeTvs.get(j).setTextColor(biaoti);
            }
        }
    }

    @Override
    public void initData(List<TextView> typeTvs, List<ImageView> typeImgs) {
        this.typeTvs = typeTvs;
        this.typeImgs = typeImgs;
    }


    /**
     * Only GOODSSHOW replies are handled; other method names are ignored.
     */
    @Override
    public void serverDaoRequestListener(Map<String, Object> mapsub, String methodName, int REQUESTRESULT) {
        if("GOODSSHOW".equals(methodName)){
            SCallBackUtil.getInstance()
                    .builder(mapsub, REQUESTRESULT, mHandler, 1)
                    .addArguments(1001)
                    .build(1);
        }
    }
    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that creates the
     * presenter. That is the main thread, because creation happens inside the activity's onCreate.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Map<String, Object> mapone = (Map<String, Object>) msg.obj;
            // Drops results that arrive after detachView.
            if (mView == null) {
                return;
            }
            switch (msg.what) {
                /** 处理正常结果 **/
                case 1001: {
                    mView.hideProgress();
                    if (mapone != null) {
                        List<Map<String, Object>> mlistone = new ArrayList<>();
                        // The empty list created above is replaced at once. A missing m_goodslist
                        // key gives null here.
                        mlistone = (List<Map<String, Object>>) mapone.get("m_goodslist");
                        initDatas(mlistone);
                    }
                    break;
                }
                /** 处理错误结果 **/
                case 1: {
                    // The error text is shown only when the result map is present.
                    if (mapone != null) {
                        String ERRORDESTRIPTION = String.valueOf(mapone.get("ERRORDESTRIPTION"));
                        mView.showErrorMessage(ERRORDESTRIPTION);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
