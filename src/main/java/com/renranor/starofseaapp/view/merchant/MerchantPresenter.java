/*
 * Loads one merchant's information and goods categories and pushes them into
 * MerchantContract.View. initData stores the activity and bean, shows progress, sizes the
 * indicator and builds the titles, then sends the "BUSINESSCLASS" request. The response comes back
 * through serverDaoRequestListener and SCallBackUtil to mHandler. On success the handler copies
 * the shop fields into shopBean, converts the category list into a GoodsListBean and creates the
 * goods and evaluation fragments. isHaveDetial records whether shop info arrived and controls
 * toshopClick. After detachView, mView is null and the handler ignores messages.
 */
package com.renranor.starofseaapp.view.merchant;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renranor.starofseaapp.bean.GoodsListBean;
import com.renranor.starofseaapp.bean.GoodsListBean.DataEntity;
import com.renranor.starofseaapp.bean.ShopBean;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.SCallBackUtil;
import com.renranor.starofseaapp.server.ServerDao;
import com.renranor.starofseaapp.utils.DataUtils;
import com.zhl.library.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;

public class MerchantPresenter implements MerchantContract.Presenter, IServerDaoRequestListener {

    /**
     * Assigned by the subclass from its context. It is not set when this class is constructed
     * directly.
     */
    ServerDao serverDao;

    private ShopBean shopBean;
    /**
     * Holds goods first, then evaluation, matching the order of the titles in titleArray, so a
     * title's index is also its page index.
     */
    protected List<Fragment> fragmentList;
    private ShopGoodsFragment2 goodsFragment;
    private ShopEvaluateFragment evaluateFragment;
    private MerchantContract.View mView;
    private GoodsListBean goodsListBean;
    private ArrayList<TextView> tvList;
    private Activity activity;

    /**
     * The number of entries here sets the tab count, the indicator width and the number of titles.
     */
    private String[] titleArray = {"商品", "评价"};
    //标志请求的货物基本信息是否成功返回
    private boolean isHaveDetial = false;

    @Override
    public void attachView(MerchantContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
        // Cancels background tasks with the id "BussinessClass", the same id the subclass uses for
        // the request. True allows a running task to be interrupted.
        BackgroundExecutor.cancelAll("BussinessClass", true);
    }

    @Override
    public void init_nav_indicator() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Example: 1080 px wide with 2 titles gives 540 px per tab.
        int screenWth = dm.widthPixels / titleArray.length;
        mView.set_nav_indicator(screenWth);
    }

    /**
     * red is the highlight color and biaoti the normal title color. Both are resolved from
     * resources by the subclass.
     */
    int red;

    int biaoti;

    @Override
    public void initTitle() {
        tvList = new ArrayList<>();
        for (int i = 0; i < titleArray.length; i++) {
            TextView tv_item = new TextView(activity);
            // Full size with weight 1, so layout_nav's weight sum splits the row equally.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1.0f;
            tv_item.setLayoutParams(layoutParams);
            tv_item.setText(titleArray[i]);
            tv_item.setTextColor(biaoti);
            // The tag is the page index that the activity's click listener passes to the
            // ViewPager.
            tv_item.setTag(i);
            tv_item.setGravity(Gravity.CENTER);
            // The size is in sp, since setTextSize with a single float uses scaled pixels.
            tv_item.setTextSize(14);
            tvList.add(tv_item);
        }
        mView.set_Title(tvList);
    }

    @Override
    public void initFragments() {
        fragmentList = new ArrayList<>();
        // Called only from initGoodsList, so goodsListBean is already built at this point.
        goodsFragment = ShopGoodsFragment2_.builder().goodsListBean(goodsListBean).build();
        fragmentList.add(goodsFragment);
        // Uses shopid, which initShopInfo may have just replaced with the server's m_bid.
        evaluateFragment = ShopEvaluateFragment_.builder().shopid(shopBean.shopid).build();
        fragmentList.add(evaluateFragment);
        mView.setViewPager(fragmentList);
    }

    @Override
    public void changTextColor(int posistion) {
        // Needs tvList from initTitle. A position outside the list leaves every title in the
        // normal color.
        for (int i = 0; i < tvList.size(); i++) {
            if (i == posistion) {
                tvList.get(i).setTextColor(red);
            } else {
                tvList.get(i).setTextColor(biaoti);
            }
        }
    }

    @Override
    public void initData(Activity activity, ShopBean shopBean) {
        this.shopBean=shopBean;
        this.activity=activity;
        mView.showProgress();
        init_nav_indicator();
        initTitle();
        // In the subclass this call is moved onto a background thread, so initData returns before
        // any response arrives.
        BussinessClass();
    }

    @Override
    public void toshopClick() {
        // Opens the detail screen only when shop info arrived successfully.
        if(isHaveDetial){
            mView.toDetailActivity(shopBean);
        }else {
            Utility.ToastShowShort("暂无详情");
        }
    }
    //获取业务分类信息
    void BussinessClass() {

        Map<String, Object> params = new HashMap<String, Object>();
        // The method name the server call is keyed on. serverDaoRequestListener matches responses
        // against the same name.
        params.put("JUDGEMETHOD", "BUSINESSCLASS");
        params.put("m_bid", shopBean.shopid);
        serverDao.ServerRequestCallback(params, this);
    }

    @Override
    public void serverDaoRequestListener(Map<String, Object> mapsub, String methodName, int state) {
        if ("BUSINESSCLASS".equals(methodName)) {
            SCallBackUtil.getInstance().builder(mapsub, state, mHandler, 1).addArguments(1001).build(1);
        }
    }

    /**
     * Made with the no-argument constructor, so it runs on the looper of the thread that creates
     * the presenter. The activity creates it in onCreate.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops messages that arrive after detachView.
            if (mView == null) {
                return;
            }
            Map<String, Object> map = (Map<String, Object>) msg.obj;
            switch (msg.what) {
                // An error message. Its ERRORDESTRIPTION text is shown when a map is present.
                case 1:
                    if (null != map) {
                        mView.showErrorMessage((String) map.get("ERRORDESTRIPTION"));
                    }
                    break;
                case 1001:// 全部货物信息
                    if (null != map) {
                        // Shop info and the class list are judged separately: ERRORCODE1 for the
                        // shop and ERRORCODE2 for the goods, with "0000" meaning success.
                        if ("0000".equals(DataUtils.getInstance().Obj2String(map.get("ERRORCODE1")))) {
                            List<Map<String, Object>> listInfo = (List<Map<String, Object>>) map.get("shopinfolist");
                            if (null != listInfo && listInfo.size() > 0) {
                                // Only the first entry is used.
                                Map<String, Object> m = listInfo.get(0);//只有一个shopinfo
                                initShopInfo(m);
                                isHaveDetial = true;
                            } else {
                                isHaveDetial = false;
                            }
                        } else {
                            isHaveDetial = false;
                        }
                        // Progress is hidden only when the goods list loads. Otherwise "暂无商品" is
                        // shown, even if the shop info succeeded.
                        if ("0000".equals(DataUtils.getInstance().Obj2String(map.get("ERRORCODE2")))) {
                            List<Map<String, Object>> listone = (List<Map<String, Object>>) map.get("classlist");
                            initGoodsList(listone);
                            mView.hideProgress();
                        } else {
                            mView.showErrorMessage("暂无商品");
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Writes into the same ShopBean object the activity passed in, then asks the view to redraw
     * the header from it.
     */
    private void initShopInfo(Map<String, Object> m) {
        shopBean.shopid = DataUtils.getInstance().Obj2String(m.get("m_bid"));
        shopBean.shopImg = DataUtils.getInstance().Obj2String(m.get("m_logo"));
        shopBean.shoplistpic = DataUtils.getInstance().Obj2String(m.get("m_listpic"));
        shopBean.shopname = DataUtils.getInstance().Obj2String(m.get("m_name"));
        shopBean.address = DataUtils.getInstance().Obj2String(m.get("m_compaddress"));
        shopBean.type = DataUtils.getInstance().Obj2String(m.get("m_type"));
        shopBean.distance = DataUtils.getInstance().Obj2String(m.get(""));
        shopBean.cardid = DataUtils.getInstance().Obj2String(m.get("m_cardid"));
        shopBean.content = DataUtils.getInstance().Obj2String(m.get("m_content"));
        shopBean.lng = DataUtils.getInstance().Obj2String(m.get("m_lng"));
        shopBean.lat = DataUtils.getInstance().Obj2String(m.get("m_lat"));
        shopBean.phone = DataUtils.getInstance().Obj2String(m.get("m_corphone"));
        shopBean.certtype = DataUtils.getInstance().Obj2String(m.get("m_certype"));
        shopBean.license = DataUtils.getInstance().Obj2String(m.get("m_license"));
        shopBean.orgcode = DataUtils.getInstance().Obj2String(m.get("m_orgcode"));
        shopBean.taxreg = DataUtils.getInstance().Obj2String(m.get("m_taxreg"));
        shopBean.threelicense = DataUtils.getInstance().Obj2String(m.get("m_threelicense"));
        shopBean.shopclassname = DataUtils.getInstance().Obj2String(m.get("m_shopclassname"));
        shopBean.salesVolume = DataUtils.getInstance().Obj2String(m.get("m_soldallnum"));
        shopBean.totalNum = DataUtils.getInstance().Obj2String(m.get("m_allnum"));
        mView.initShopInfo(shopBean);

    }

    /**
     * Each category map becomes one DataEntity holding one category and its goods. Each goods row
     * is a String array read by position: 0 id, 1 name, 2 sale title, 3 price, 4 image, and 6 to 9
     * the sales, evaluation, show and stock counts. Index 5 is not read, and a row needs at least
     * 10 entries.
     */
    private void initGoodsList(List<Map<String, Object>> listone) {
        goodsListBean = new GoodsListBean();
        List<DataEntity> mdata = new ArrayList<>();
        for (Map<String, Object> tempCategory : listone) {
            DataEntity dataEntity=new DataEntity();
            DataEntity.GoodscatrgoryEntity tempGoodsCategory = new DataEntity.GoodscatrgoryEntity();
            tempGoodsCategory.setName(DataUtils.getInstance().Obj2String(tempCategory.get("m_name")));
            tempGoodsCategory.setIcon(DataUtils.getInstance().Obj2String(tempCategory.get("m_icon")));
            tempGoodsCategory.setId(DataUtils.getInstance().Obj2String(tempCategory.get("m_id")));
            // An unchecked cast: a value of another type fails only inside the loop below.
            List<String[]> tempGoodsList = (List<String[]>) tempCategory.get("m_goodslist");//商品列表
            List<DataEntity.GoodscatrgoryEntity.GoodsitemEntity> mlist = new ArrayList<>();
            for (String[] tempGoods : tempGoodsList) {
                DataEntity.GoodscatrgoryEntity.GoodsitemEntity goodsitemEntity = new DataEntity.GoodscatrgoryEntity.GoodsitemEntity();
                goodsitemEntity.setGoodsid(tempGoods[0]);
                goodsitemEntity.setName(tempGoods[1]);
                goodsitemEntity.setSaleTitle(tempGoods[2]);
                goodsitemEntity.setPrice(DataUtils.getInstance().Obj2Double(tempGoods[3]));
                goodsitemEntity.setGoodsImgUrl(DataUtils.getInstance().Obj2String(tempGoods[4]));
                goodsitemEntity.setSalesNum(DataUtils.getInstance().Obj2Integer(tempGoods[6]));
                goodsitemEntity.setEvalNum(DataUtils.getInstance().Obj2Integer(tempGoods[7]));
                goodsitemEntity.setShowNum(DataUtils.getInstance().Obj2Integer(tempGoods[8]));
                goodsitemEntity.setStockNum(DataUtils.getInstance().Obj2Integer(tempGoods[9]));
                mlist.add(goodsitemEntity);
            }
            tempGoodsCategory.setGoodsitem(mlist);
            dataEntity.setGoodscatrgory(tempGoodsCategory);
            mdata.add(dataEntity);
        }
        goodsListBean.setData(mdata);
        // Fragments are created only after the goods data is ready, and then the pager is set up.
        initFragments();
    }
}
