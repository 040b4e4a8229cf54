/*
 * Drives a mall goods detail screen. initData stores the activity and parent view, sends a detail
 * request and a review request through ServerDao with this object as listener, then builds the two
 * tab titles and sizes the tab indicator. Replies reach serverDaoRequestListener, which passes
 * them with mhandler to SCallBackUtil. mhandler then fills the banner, text, specs, detail images,
 * shop info and comments on the view. The parsed state (goodsBean, standardsMap, groupList, price
 * range, stock total, shopBean) is shared with the add-to-cart and buy actions, which open
 * GoodsDetialPopWindow and act on the spec the user confirms. attachView must come before
 * initData, because initData calls the view directly.
 */
package com.renranor.starofseaapp.view.mall;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renranor.starofseaapp.application.App;
import com.lc.sky.R;
import com.renranor.starofseaapp.bean.BannerBean;
import com.renranor.starofseaapp.bean.GoodsCommentBean;
import com.renranor.starofseaapp.bean.GoodsListBean;
import com.renranor.starofseaapp.bean.GoodsStandardBean;
import com.renranor.starofseaapp.bean.GroupGoodsStandardBean;
import com.renranor.starofseaapp.bean.ShopBean;
import com.renranor.starofseaapp.bean.ShopCartChildBean;
import com.renranor.starofseaapp.bean.ShopCartGroupBean;
import com.renranor.starofseaapp.entities.MEventIndex;
import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.renranor.starofseaapp.popwindow.GoodsDetialPopWindow;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.SCallBackUtil;
import com.renranor.starofseaapp.server.ServerDao;
import com.renranor.starofseaapp.utils.DataUtils;
import com.renranor.starofseaapp.utils.DialogHintHelper;
import com.renranor.starofseaapp.utils.DialogProgressHelper;
import com.renranor.starofseaapp.utils.GlideUtils;
import com.renranor.starofseaapp.view.HomeFragmentActivity_;
import com.renranor.starofseaapp.view.login.LoginActivity_;
import com.renranor.starofseaapp.view.usercenter.CardFeePayActivity_;
import com.renranor.starofseaapp.view.usercenter.CompleteInformationActivity_;
import com.zhl.library.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class GoodsDetialPresenter implements GoodsDetialContract.Presenter,
        IServerDaoRequestListener {
    /**
     * Set in attachView and cleared in detachView; the handler ignores replies that arrive
     * after detachView.
     */
    private GoodsDetialContract.View mView;
    /**
     * Built from the detail reply. shopClick does nothing until it is set and has a non-empty shop
     * id.
     */
    private ShopBean shopBean;
    /**
     * Goods parsed from the detail reply, null until that reply is handled. It also holds the spec
     * chosen through selectStandard, which AddCart and the buy flow read.
     */
    private GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity goodsBean;
    /**
     * Spec groups for the popup, one per entry of m_showmenu. Each option starts clickable and
     * carries only a name.
     */
    private ArrayList<GroupGoodsStandardBean> groupList;
    /**
     * Full spec entries keyed by title. When two entries share a title, HashMap.put keeps only the
     * later one.
     */
    private Map<String, GoodsStandardBean> standardsMap;
    /**
     * Passed to every GoodsDetialPopWindow as its parent view.
     */
    private View parentView;
    /**
     * Request code used when add-to-cart or buy starts the login screen.
     */
    private final int LOGIN_REQUESTCODE = 11;

    /**
     * Assigned in the subclass's init_. All three request methods call ServerRequestCallback on
     * it.
     */
    ServerDao mServerDao;
    /**
     * Supplies the user id and session for requests, plus the card check state, reason and card
     * price read by isHaveCard.
     */
    UserInfoEntity userInfo;

    @Override
    public void attachView(GoodsDetialContract.View baseView) {
        mView = baseView;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    /**
     * Color for the selected title, resolved in the subclass's init_.
     */
    int red;

    /**
     * Color for every title that is not selected.
     */
    int biaoti;

    private Activity activity;
    /**
     * Tab titles. Their count sets both the number of TextViews and the indicator width.
     */
    private String[] titleArray = {"商品", "评价"};
    /**
     * Filled by initTitle. changTextColor indexes it by tab position, so it needs initTitle to
     * have run first.
     */
    private ArrayList<TextView> tvList;

    @Override
    public void init_nav_indicator() {
        // 根据屏幕尺寸 动态计算indicator宽度
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Splits the screen width evenly among the titles. For example, 1080 px with two titles
        // gives 540 px; integer division drops any remainder.
        int width = metrics.widthPixels / titleArray.length;
        mView.set_nav_indicator(width);
    }

    @Override
    public void initTitle() {
        // 动态生成TextView
        tvList = new ArrayList<>();
        for (int i = 0; i < titleArray.length; i++) {
            TextView mTextView = new TextView(activity);
            // Every title gets the same weight of 1, so each takes an equal share of the parent
            // layout.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            mTextView.setLayoutParams(params);
            mTextView.setText(titleArray[i]);
            mTextView.setTextColor(biaoti);

            // The tag holds the tab index, the same position that changTextColor takes.
            mTextView.setTag(i);

            mTextView.setGravity(Gravity.CENTER);
            mTextView.setTextSize(14);
            // 添加进全局集合
            tvList.add(mTextView);
        }
        mView.set_Title(tvList);
    }

    @Override
    public void changTextColor(int position) {
        // Colors only the title at position red. A position outside the range leaves every title
        // in the plain color.
        for (int i = 0; i < tvList.size(); i++) {
            if (i == position) {
                tvList.get(i).setTextColor(red);
            } else {
                tvList.get(i).setTextColor(biaoti);
            }
        }
    }

    @Override
    public void initData(Activity activity, String goodid,View parentView) {
        // Stored before anything else because the titles, the indicator, the popups and mhandler's
        // reply handling all use the activity, and the popups also need the parent view.
        this.activity = activity;
        this.parentView = parentView;
        // Only the detail reply (case 1001 in mhandler) hides this progress.
        mView.showProgress();
        // Both requests go out before the titles are built. In the subclass they run on a
        // background executor, so the replies can come back in either order.
        GoodsDteias(goodid);
        Goodsevaluats(goodid);
        init_nav_indicator();
        initTitle();
    }

    @Override
    public void shopClick() {
        if (shopBean == null) {
            return;
        }
        if (Utility.isEmptyOrNull(shopBean.shopid)) {
            return;
        }
        mView.toShopPager(shopBean);
    }

    @Override
    public void selectStandard(GoodsStandardBean item) {
        // Ignored until the detail reply has created goodsBean.
        if (goodsBean != null) {
            goodsBean.setSelectStandard(item);
        }
    }

    /**
     * Inflates one item_imageview per URL and hands each one to the view in list order. A null
     * list adds nothing.
     */
    private void initDetailImage(List<String> urls) {
        if (urls == null) return;
        for (int i=0; i<urls.size(); i++) {
            View parent = activity.getLayoutInflater().inflate(R.layout.item_imageview, null);
            ImageView imageView = (ImageView) parent.findViewById(R.id.item_img);

            String imageUrl = urls.get(i);
            GlideUtils.with(activity).loadIntoUseFitWidth(imageUrl, imageView, R.mipmap.empty_photo);

            mView.setDetialImage(parent);
        }
    }

    /**
     * Wraps each URL in a BannerBean, keeping the order. It loops over urls directly, so it
     * expects a non-null list.
     */
    private void initBanner(List<String> urls) {
        ArrayList<BannerBean> imageUrls = new ArrayList<>();

        for (String url : urls) {
            BannerBean bean = new BannerBean();
            bean.imageUrl = url;
            imageUrls.add(bean);
        }
        mView.setBannerView(imageUrls);
    }

    /**
     * Price range and stock total filled by initStandards. The popups receive them as text such as
     * "25.0-40.0" and as a count.
     */
    private double minPrice = 0.0;
    private double maxPrice = 0.0;
    private int allStockNum = 0;

    /**
     * Rebuilds standardsMap from a map of spec entries, reading stock, sold count, old and new
     * price, title, id and image URL from each. An entry with stock of zero or less is marked not
     * clickable. Stock is summed into allStockNum after a reset to 0. Min and max new price are
     * tracked: for prices 30, 25 and 40, the first entry sets both to 30, then min becomes 25 and
     * max becomes 40. With no entries, the previous min and max stay as they were.
     */
    private void initStandards(Map<String, Object> one) {
        standardsMap = new HashMap<>();
        int index = 0;
        allStockNum = 0;
        for (String skey : one.keySet()) {
            // Each value is cast to a map, so a value of any other type throws ClassCastException.
            Map<String, Object> map = (Map<String, Object>) one.get(skey);
            GoodsStandardBean bean = new GoodsStandardBean();
            bean.setStocknum(DataUtils.getInstance().Obj2Integer(map.get("m_kcnum")));
            bean.setSalesnum(DataUtils.getInstance().Obj2Integer(map.get("m_soldnum")));
            bean.setOldprice(DataUtils.getInstance().Obj2Double(map.get("m_price")));
            bean.setPrice(DataUtils.getInstance().Obj2Double(map.get("m_nprice")));
            bean.setClickable(bean.getStocknum()>0);
            bean.setName(DataUtils.getInstance().Obj2String(map.get("m_title")));
            bean.setId(DataUtils.getInstance().Obj2String(map.get("m_dgid")));
            bean.setImageUrl(DataUtils.getInstance().Obj2String(map.get("m_guige")));
            standardsMap.put(bean.getName(), bean);
            allStockNum += bean.getStocknum();

            if (index == 0) {
                minPrice = bean.getPrice();
                maxPrice = bean.getPrice();
            } else {
                minPrice = minPrice<bean.getPrice() ? minPrice:bean.getPrice();
                maxPrice = maxPrice>bean.getPrice() ? maxPrice:bean.getPrice();
            }

            index++;
        }
    }

    /**
     * Builds one group per entry, named from key "one", with one option bean per string in the
     * list under key "two". It expects that list to be non-null.
     */
    private void initShowStandards(List<Map<String, Object>> two) {
        groupList = new ArrayList<>();
        for (Map<String, Object> map : two) {
            GroupGoodsStandardBean bean = new GroupGoodsStandardBean();
            bean.setName(DataUtils.getInstance().Obj2String(map.get("one")));
            List<String> list = (List<String>) map.get("two");
            ArrayList<GoodsStandardBean> s_list = new ArrayList<>();
            for (String tt : list) {
                GoodsStandardBean sBean = new GoodsStandardBean();
                sBean.setName(tt);
                sBean.setClickable(true);
                s_list.add(sBean);
            }
            bean.setStandardList(s_list);

            groupList.add(bean);
        }
    }

    /**
     * Maps each review to a GoodsCommentBean and passes the whole list to the view in one call,
     * even when the list is empty.
     */
    private void initComments(List<Map<String, Object>> list) {
        ArrayList<GoodsCommentBean> s_beans = new ArrayList<>();
        for (int i=0; i<list.size(); i++) {
            GoodsCommentBean bean = new GoodsCommentBean();
            bean.imageUrl = DataUtils.getInstance().Obj2String(list.get(i).get("m_headpicture"));
            bean.star = DataUtils.getInstance().Obj2Float(list.get(i).get("m_star"));
            bean.name = DataUtils.getInstance().Obj2String(list.get(i).get("m_name"));
            bean.time = DataUtils.getInstance().Obj2String(list.get(i).get("m_buildtime"));
            bean.content = DataUtils.getInstance().Obj2String(list.get(i).get("m_content"));

            s_beans.add(bean);
        }
        mView.setGoodsComments(s_beans);
    }

    /**
     * Posts a GoToEventType event with index 3 before starting the home screen.
     */
    void shoppingcart_btn() {
        EventBus.getDefault().post(new MEventIndex.GoToEventType(3));
        HomeFragmentActivity_.intent(activity).start();
    }

    /**
     * A user who is not logged in is sent to login with LOGIN_REQUESTCODE instead. Otherwise the
     * spec popup opens; on confirm it records the spec, closes the popup, shows a progress dialog
     * and sends the cart request, whose reply mhandler handles.
     */
    void add_to_Cart() {
        if (!App.isLogin) {
            LoginActivity_.intent(activity).startForResult(LOGIN_REQUESTCODE);
            return;
        }
        // Reads goodsBean's image URL, so the detail reply must already have been handled.
        GoodsDetialPopWindow popWindow = new GoodsDetialPopWindow(activity, parentView, groupList, standardsMap, (String)goodsBean.getGoodsImgUrl(), minPrice+"-"+maxPrice, allStockNum);
        popWindow.setmIClickCallBack(new GoodsDetialPopWindow.IClickCallBack() {
            @Override
            public void sureBtnClick(GoodsStandardBean clickStandard, int goodsNum) {
                selectStandard(clickStandard);
                popWindow.dismiss();
                // mhandler cancels this dialog on any reply message it receives.
                mDialogProgressHelper.showProgress("正在加入购物车..");
                AddCart(goodsNum);
            }
        });
    }

    /**
     * Uses the same login check, then isHaveCard must pass before the popup opens. On confirm it
     * builds an order list with one shop and one item and starts MultSubmitOrderActivity_ with
     * type 1, without sending a cart request.
     */
    void buy_btn() {
        if (!App.isLogin) {
            LoginActivity_.intent(activity).startForResult(LOGIN_REQUESTCODE);
            return;
        }

        if (!isHaveCard()) return;
        GoodsDetialPopWindow popWindow = new GoodsDetialPopWindow(activity, parentView, groupList, standardsMap, (String)goodsBean.getGoodsImgUrl(), minPrice+"-"+maxPrice, allStockNum);
        popWindow.setmIClickCallBack(new GoodsDetialPopWindow.IClickCallBack() {
            @Override
            public void sureBtnClick(GoodsStandardBean clickStandard, int goodsNum) {
                selectStandard(clickStandard);
                popWindow.dismiss();

                ArrayList<ShopCartGroupBean> groupBeans = new ArrayList<>();

                ShopCartGroupBean groupBean = new ShopCartGroupBean();
                ArrayList<ShopCartChildBean> childBeans = new ArrayList<>();
                ShopCartChildBean childBean = new ShopCartChildBean();
                childBean.setGoodsitemEntity(goodsBean);
                childBean.setGoodsNum(goodsNum);
                childBeans.add(childBean);

                groupBean.setShopBean(shopBean);
                groupBean.setTotalNum(goodsNum);
                // The total is the chosen spec's price times the quantity, not goodsBean's base
                // price. For example, 25.0 × 3 = 75.0.
                groupBean.setTotalPrice(goodsBean.getSelectStandard().getPrice()*goodsNum);
                groupBean.setGoodsList(childBeans);
                groupBeans.add(groupBean);

                MultSubmitOrderActivity_.intent(activity)
                        .goodsList(groupBeans)
                        .type(1)
                        .start()
                ;
            }
        });
    }

    /**
     * Returns true only when userInfo.check is "Y", ignoring case. Otherwise it shows a hint
     * chosen by the state ("O", "NO", "W", or any other value, which uses checkreson in the
     * message) and returns false. Confirming the hint opens card fee payment for "W", does nothing
     * for "O", and opens the information form for every other state.
     */
    private boolean isHaveCard() {
        if ("Y".equalsIgnoreCase(userInfo.check)) {
            return true;
        }
        String messsage = "";
        if ("O".equalsIgnoreCase(userInfo.check)) {
            messsage = activity.getString(R.string.zhengzaishenhe);
        } else if ("NO".equalsIgnoreCase(userInfo.check)) {
            messsage = activity.getString(R.string.weishenqing);
        } else if ("W".equalsIgnoreCase(userInfo.check)) {
            messsage = activity.getString(R.string.cardnopay);
        } else{
            messsage = activity.getString(R.string.weitongguoshenhe, userInfo.checkreson);
        }
        dialogHintHelper.showProgress(messsage);
        dialogHintHelper.setmIDialogCallBack(new DialogHintHelper.IDialogCallBack() {
            @Override
            public void sure() {
                if ("W".equalsIgnoreCase(userInfo.check)) {
                    CardFeePayActivity_.intent(activity).operationType(0).price(userInfo.cardprice).start();
                } else if (!"O".equalsIgnoreCase(userInfo.check)){
                    CompleteInformationActivity_.intent(activity).start();
                }
            }

            @Override
            public void cancel() {

            }
        });
        return false;
    }

    DialogHintHelper dialogHintHelper;

    /**
     * Routes each reply by its method name to SCallBackUtil together with mhandler. The codes
     * 1001, 1002 and 1003 match mhandler's success cases, and 1 or 2 pick its error-message or
     * plain-message case. Any other method type is dropped.
     */
    @Override
    public void serverDaoRequestListener(Map<String, Object> map,
                                         String methodType, int resultType) {
        // 处理相应的事件
        if ("GOODSDETAIL".equals(methodType)) {
            SCallBackUtil.getInstance().builder(map, resultType, mhandler, 1)
                    .addArguments(1001).build(1);
        } else if ("GOODSEVALUATE".equals(methodType)) {
            SCallBackUtil.getInstance().builder(map, resultType, mhandler, 2)
                    .addArguments(1002).build(10000);
        } else if ("ADDCART".equals(methodType)) {
            SCallBackUtil.getInstance().builder(map, resultType, mhandler, 2)
                    .addArguments(1003).build(2);
        }
    }

    DialogProgressHelper mDialogProgressHelper;

    /**
     * Needs goodsBean with a selected spec, because that spec's id is sent as m_dgid.
     */
    void AddCart(int goodsNum) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("JUDGEMETHOD", "ADDCART");
        map.put("m_uid", userInfo.userid);
        map.put("m_session", userInfo.session);
        map.put("m_gid", goodsBean.getGoodsid());
        map.put("m_dgid", goodsBean.getSelectStandard().getId());
        map.put("m_num", goodsNum);

        mServerDao.ServerRequestCallback(map, this);
    }

    /**
     * Sends the goods id under m_gid, while Goodsevaluats sends it under m_goodsid.
     */
    void GoodsDteias(String goods_id) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("JUDGEMETHOD", "GOODSDETAIL");
        map.put("m_gid", goods_id);

        mServerDao.ServerRequestCallback(map, this);
    }

    void Goodsevaluats(String goods_id) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("JUDGEMETHOD", "GOODSEVALUATE");
        map.put("m_goodsid", goods_id);

        mServerDao.ServerRequestCallback(map, this);
    }

    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that created the
     * presenter. It cancels the progress dialog before the view check, so the dialog closes even
     * after detachView.
     */
    Handler mhandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Map<String, Object> mapsub = (Map<String, Object>) msg.obj;
            mDialogProgressHelper.cancelProgress();
            if (mView == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    if (mapsub != null) {
                        String errorStr = String.valueOf(mapsub.get(
                                "ERRORDESTRIPTION"));
                        mView.showErrorMessage(errorStr);
                    }
                    break;
                case 2:
                    if (mapsub != null) {
                        String errorStr = String.valueOf(mapsub.get(
                                "ERRORDESTRIPTION"));
                        mView.showMessage(errorStr);
                    }
                    break;
                // Parses the banner, goods, specs, detail images and shop, in that order.
                // Add-to-cart and buy read the specs and prices set here.
                case 1001:
                    if (mapsub != null) {
                        List<String> m_winlistpic = (List<String>) mapsub.get(
                                "m_winlistpic");
                        initBanner(m_winlistpic);
                        goodsBean = new GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity();
                        goodsBean.setGoodsid(DataUtils.getInstance().Obj2String(mapsub.get("m_gid")));
                        goodsBean.setName(DataUtils.getInstance().Obj2String(mapsub.get("m_title")));
                        goodsBean.setSaleTitle(DataUtils.getInstance().Obj2String(mapsub.get("m_saletitle")));
                        goodsBean.setPrice(DataUtils.getInstance().Obj2Double(mapsub.get("m_price")));
                        goodsBean.setGoodsImgUrl(DataUtils.getInstance().Obj2String(mapsub.get("m_alistpic")));
                        goodsBean.setSalesNum(DataUtils.getInstance().Obj2Integer(mapsub.get("m_soldnum")));
                        goodsBean.setEvalNum(DataUtils.getInstance().Obj2Integer(mapsub.get("m_evalnum")));
                        goodsBean.setShowNum(DataUtils.getInstance().Obj2Integer(mapsub.get("m_shownum")));
                        mView.setTheTextView(goodsBean);

                        //规格
                        Map<String, Object> list1 = (Map<String, Object>) mapsub.get("list1");
                        initStandards(list1);
                        //详细规格
                        List<Map<String, Object>> list2 = (List<Map<String, Object>>) mapsub.get("m_showmenu");
                        initShowStandards(list2);
                        List<String> m_detailpic = (List<String>) mapsub.get("m_detailpic");
                        initDetailImage(m_detailpic);
                        //shopBean
                        shopBean = new ShopBean();
                        shopBean.shopid =  DataUtils.getInstance().Obj2String(mapsub.get("m_bid"));
                        shopBean.shopImg =  DataUtils.getInstance().Obj2String(mapsub.get("m_listpic"));
                        shopBean.shopname =  DataUtils.getInstance().Obj2String(mapsub.get("m_name"));
                        shopBean.salesVolume =  DataUtils.getInstance().Obj2String(mapsub.get("m_soldallnum"));
                        shopBean.totalNum =  DataUtils.getInstance().Obj2String(mapsub.get("m_allnum"));
                        shopBean.zytype =  DataUtils.getInstance().Obj2String(mapsub.get("m_zytype"));

                        mView.setShopInfo(shopBean);
                    }
                    // Hides the initData progress even when the reply map is null.
                    mView.hideProgress();

                    break;
                case 1002:
                    if (mapsub != null) {
                        List<Map<String, Object>> stores = (List<Map<String, Object>>) mapsub.get("EVALUATEINFO");
                        if (stores != null) {
                            initComments(stores);
                        }
                    }
                    break;
                case 1003:
                    // Shown without reading the reply map.
                    mView.showMessage("成功加入购物车");
                    break;
            }
        }
    };

}
