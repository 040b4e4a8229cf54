/*
 * Drives the shopping-cart screen: it fetches the cart from the server, turns the reply maps into
 * shop groups holding goods items, and keeps check states, item counts and the selected total in
 * step with the view. Requests go out through ServerDao with this object as listener.
 * serverDaoRequestListener routes each reply through SCallBackUtil into mHandler, whose message
 * codes decide whether to show an error, rebuild mDatas or reload after a delete. Count changes
 * are applied locally at once and sent to the server through modifyHandler after a 2 s pause.
 * mDatas is shared by every check, count and settle method, which assume a cart has been loaded;
 * attachView must come before initView, which also stores the Activity used for dialogs and
 * sharing.
 */
package com.renranor.starofseaapp.view.mainfragment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renranor.starofseaapp.application.App;
import com.lc.sky.R;
import com.renranor.starofseaapp.adapter.ShopcartSwipAdapter;
import com.renranor.starofseaapp.bean.GoodsListBean;
import com.renranor.starofseaapp.bean.GoodsStandardBean;
import com.renranor.starofseaapp.bean.ShopBean;
import com.renranor.starofseaapp.bean.ShopCartChildBean;
import com.renranor.starofseaapp.bean.ShopCartGroupBean;
import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.SCallBackUtil;
import com.renranor.starofseaapp.server.ServerDao;
import com.renranor.starofseaapp.share.ShareModel;
import com.renranor.starofseaapp.share.ShareUtils;
import com.renranor.starofseaapp.utils.BigDecimalUtils;
import com.renranor.starofseaapp.utils.DataUtils;
import com.renranor.starofseaapp.utils.DialogHintHelper;
import com.renranor.starofseaapp.utils.DialogProgressHelper;
import com.renranor.starofseaapp.view.usercenter.CardFeePayActivity_;
import com.renranor.starofseaapp.view.usercenter.CompleteInformationActivity_;
import com.zhl.library.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.api.BackgroundExecutor;

/**
 * Implements both adapter callback interfaces, so the list adapter reports check, count, delete
 * and share actions straight to this presenter.
 */
@EBean
public class ShopCartPresenter implements IServerDaoRequestListener, ShopCartContract.Presenter,
        ShopcartSwipAdapter.CheckInterface, ShopcartSwipAdapter.ModifyCountInterface {

    /**
     * Set by attachView and cleared by detachView, so it is null whenever no view is attached.
     */
    private ShopCartContract.View mView;
    @Bean
    ServerDao mServerDao;
    @Bean
    UserInfoEntity userInfo;

    /**
     * Sum of price times count over the chosen items. setTotalPrice recomputes it from scratch,
     * and each reload resets it to 0.
     */
    private double totalPrice = 0.00;
    /**
     * 购物车数据
     */
    private ArrayList<ShopCartGroupBean> mDatas;

    @Bean
    BigDecimalUtils bigDecimalUtils;
    @Bean
    DialogProgressHelper dialogProgressHelper;
    @Bean
    DialogHintHelper dialogHintHelper;

    /**
     * Stored by initView. isHaveCard, childShare and childGuanzhu read it, so they need initView
     * to have run first.
     */
    private Activity activity;

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the presenter. Replies posted from background requests therefore reach the view on that
     * thread. msg.obj carries the reply map.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The cast is unchecked, and every branch tests map for null before reading from it.
            Map map = (Map) msg.obj;
            switch (msg.what) {
                case 1:
                    // 获取购物车数据失败
                    dialogProgressHelper.cancelProgress();
                    if (map != null) {
                        // String.valueOf turns a missing key into the text "null" rather than
                        // throwing.
                        String errormsg = String.valueOf(map.get("ERRORDESTRIPTION"));
                        if (mView != null) {
                            mView.showErrorMessage(errormsg);
                        }
                    }
                    break;
                case 2:
                    // 修改或删除购物车失败
                    dialogProgressHelper.cancelProgress();

                    if (map != null) {
                        String errormsg = String.valueOf(map.get("ERRORDESTRIPTION"));
                        if (mView != null) {
                            mView.showMessage(errormsg);
                        }
                    }
                    break;
                case 1001:
                    // 更新数据成功 SHOWCART
                    dialogProgressHelper.cancelProgress();
                    // Like the error cases, this checks mView for null, since a result can still
                    // arrive after detachView has removed the pending messages.
                    if (mView == null) {
                        break;
                    }
                    mView.hideProgress();

                    if (map != null) {
                        // SHOPPINGCARTINFO holds one map per shop, each with its own m_goodslist
                        // of item maps, and initDatas replaces the whole cart with it.
                        List<Map<String, Object>> m_commodity = (List<Map<String, Object>>) map.get("SHOPPINGCARTINFO");
                        initDatas(m_commodity);
                    }
                    break;
                case 1003:
                    // 删除购物车成功
                    dialogProgressHelper.cancelProgress();
                    if (map != null) {
                        String errormsg = String.valueOf(map.get("ERRORDESTRIPTION"));
                        Utility.ToastShowShort(errormsg);
                    }
                    // 更新购物车数据
                    YiKaoLaMartShoppingcart();
                    break;
                case 1000:
                    // 返回码0001时显示刷新按钮
                    dialogProgressHelper.cancelProgress();
                    mView.setResfreshBtn();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * 延迟提交购物车商品数量修改的Handler
     */
    private Handler modifyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    // msg.obj is the item bean itself and arg1 is the count captured when the
                    // message was posted, so only the last count queued for an item reaches
                    // MODIFYSHOPPINGCART.
                    ShopCartChildBean childBean = (ShopCartChildBean) msg.obj;
                    MODIFYSHOPPINGCART(childBean.getGoodsitemEntity().getGoodsid(),
                            childBean.getGoodsitemEntity().getSelectStandard().getId(),
                            msg.arg1);
                    break;
                default:
                    break;
            }
        }
    };

    public ShopCartPresenter() {
    }

    @Override
    public void attachView(ShopCartContract.View view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        // mView is cleared first, then queued replies are dropped and the tagged background
        // requests are cancelled, so late results do not reach a view that is gone. The tags are
        // the task ids that ShopCartPresenter_ gives the three request methods.
        this.mView = null;
        // 停止消息和后台任务
        mHandler.removeMessages(1);
        mHandler.removeMessages(2);
        mHandler.removeMessages(1000);
        mHandler.removeMessages(1001);
        mHandler.removeMessages(1002);
        mHandler.removeMessages(1003);
        BackgroundExecutor.cancelAll("YiKaoLaMartShoppingcart", true);
        BackgroundExecutor.cancelAll("DELETESHOPPINGCART", true);
        BackgroundExecutor.cancelAll("MODIFYSHOPPINGCART", true);
    }

    @Override
    public void deleteClick() {

    }

    @Override
    public void settleClick() {
        // When isHaveCard returns false it has already shown its own hint dialog, so this method
        // just stops.
        if (!isHaveCard() || mDatas == null) {
            return;
        }
        // Builds a new group per shop that holds only its chosen items, with that shop's count and
        // price totals; shops with nothing chosen are left out. The item beans are the same
        // objects as in mDatas. Example: a shop with a chosen item at 12.5 × 2 and an unchosen one
        // yields a group with totalNum 2 and totalPrice 25.0.
        ArrayList<ShopCartGroupBean> submitShopList = new ArrayList<>();
        for (ShopCartGroupBean groupBean : mDatas) {
            ShopCartGroupBean submitbean = new ShopCartGroupBean();
            ArrayList<ShopCartChildBean> childList = new ArrayList<>();
            int submitTotalNum = 0;
            double submitTotalPrice = 0;
            for (ShopCartChildBean childBean : groupBean.getGoodsList()) {
                if (childBean.isChoosed()) {
                    childList.add(childBean);
                    submitTotalNum += childBean.getGoodsNum();
                    submitTotalPrice += childBean.getGoodsitemEntity().getSelectStandard().getPrice() * childBean.getGoodsNum();
                }
            }
            if (childList.size() > 0) {
                submitbean.setTotalNum(submitTotalNum);
                submitbean.setTotalPrice(submitTotalPrice);
                submitbean.setGoodsList(childList);
                submitbean.setShopBean(groupBean.getShopBean());
                submitbean.setChoosed(true);
                submitShopList.add(submitbean);
            }
        }
        if (submitShopList.size() > 0) {
            mView.toSubmitPager(submitShopList);
        } else {
            Utility.ToastShowShort("请选择商品");
        }
    }

    @Override
    public void allCheckClick(boolean ischeck) {
        if (mDatas == null) {
            return;
        }
        // The select-all box takes the requested state directly, then every group and item follows
        // it, so the list and the total match.
        mView.setAllCheckBox(ischeck);
        for (ShopCartGroupBean shopCartGroupBean : mDatas) {
            shopCartGroupBean.setChoosed(ischeck);
            List<ShopCartChildBean> goodsList = shopCartGroupBean.getGoodsList();
            for (ShopCartChildBean shopCartChildBean : goodsList) {
                shopCartChildBean.setChoosed(ischeck);
            }
        }
        mView.setAdapterData(mDatas);
        setTotalPrice();
    }

    @Override
    public void checkGroup(int position, boolean isChecked) {
        // There is no null guard here. This method and the ones below rely on a loaded cart and on
        // adapter positions that match mDatas.
        ShopCartGroupBean group = mDatas.get(position);
        //修改组的选中状态
        group.setChoosed(isChecked);
        //修改全部子的选中状态
        for (int i = 0; i < mDatas.get(position).getGoodsList().size(); i++) {
            mDatas.get(position).getGoodsList().get(i).setChoosed(isChecked);
        }
        mView.setAdapterData(mDatas);
        //判断是否全选组
        mView.setAllCheckBox(isAllChoose());
        setTotalPrice();
    }

    @Override
    public void checkChild(int groupPosition, int childPosition, boolean isChecked) {
        ShopCartChildBean goods = mDatas.get(groupPosition).getGoodsList().get(childPosition);
        //修改子选中
        goods.setChoosed(isChecked);
        //判断子全选
        boolean isAllChooseGroup = isGroupChoose((mDatas.get(groupPosition)).getGoodsList());
        //修改组选中
        mDatas.get(groupPosition).setChoosed(isAllChooseGroup);
        // By this point the group is chosen only when each of its items is, so unchecking one item
        // also unchecks its group and the select-all box.
        mView.setAdapterData(mDatas);
        //判断是否全选组
        mView.setAllCheckBox(isAllChoose());
        setTotalPrice();
    }

    @Override
    public void clickChildItem(ShopCartChildBean childBean, int groupPosition, int childPosition) {
        mView.clickChildItem(childBean, groupPosition, childPosition);
    }

    @Override
    public void clickGroupItem(ShopBean bean) {
        mView.clickGroupItem(bean);
    }

    /**
     * Returns true when every group is chosen, and also for an empty cart, since the loop then
     * never runs.
     */
    private boolean isAllChoose() {
        for (ShopCartGroupBean shopCartGroupBean : mDatas) {
            if (!shopCartGroupBean.isChoosed()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Applies the same rule per item, so an empty goods list counts as fully chosen.
     */
    private boolean isGroupChoose(List<ShopCartChildBean> goodsList) {
        for (ShopCartChildBean shopCartChildBean : goodsList) {
            if (!shopCartChildBean.isChoosed()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 重新计算选中商品总价
     */
    private void setTotalPrice() {
        // Uses the selected standard's price, not the item's own m_price. Example: chosen items at
        // 12.5 × 2 and 3.0 × 1 give 28.0, and unchosen items add nothing.
        totalPrice = 0.00;
        for (ShopCartGroupBean groupBean : mDatas) {
            for (ShopCartChildBean childBean : groupBean.getGoodsList()) {
                if (childBean.isChoosed()) {
                    totalPrice += childBean.getGoodsitemEntity().getSelectStandard().getPrice() * childBean.getGoodsNum();
                }
            }
        }
        mView.setTotalTv(totalPrice);
    }

    @Override
    public void doIncrease(int groupPosition, int childPosition, View showCountView, boolean isChecked) {
        ShopCartChildBean goods = mDatas.get(groupPosition).getGoodsList().get(childPosition);
        // The count may not exceed the standard's stock number. With 5 in the cart and stock 5, a
        // tap only shows a toast.
        if (goods.getGoodsNum() >= goods.getGoodsitemEntity().getSelectStandard().getStocknum()) {
            Utility.ToastShowShort("不能再多了");
            return;
        }
        goods.setGoodsNum(goods.getGoodsNum() + 1);
        mView.setAdapterData(mDatas);
        setTotalPrice();
        // Any pending update for this same bean is dropped before the new one is posted, so taps
        // within 2 s collapse into one request. Example: three quick taps from 2 to 5 post three
        // messages, but only the last, with arg1 5, survives to be sent.
        modifyHandler.removeMessages(1001, goods);
        Message msg = modifyHandler.obtainMessage();
        msg.what = 1001;
        msg.obj = goods;
        msg.arg1 = goods.getGoodsNum();
        modifyHandler.sendMessageDelayed(msg, 2000);
    }

    @Override
    public void doDecrease(int groupPosition, int childPosition, View showCountView, boolean isChecked) {
        ShopCartChildBean goods = mDatas.get(groupPosition).getGoodsList().get(childPosition);
        int currentCount = goods.getGoodsNum();
        // The count never goes below 1; an item is removed through childDelete instead.
        if (currentCount <= 1) {
            Utility.ToastShowShort("不能再少了");
            return;
        }
        goods.setGoodsNum(goods.getGoodsNum() - 1);
        mView.setAdapterData(mDatas);
        setTotalPrice();
        modifyHandler.removeMessages(1001, goods);
        Message msg = modifyHandler.obtainMessage();
        msg.what = 1001;
        msg.obj = goods;
        msg.arg1 = goods.getGoodsNum();
        modifyHandler.sendMessageDelayed(msg, 2000);
    }

    @Override
    public void childDelete(int groupPosition, int childPosition) {
        // mHandler closes the progress dialog when the reply comes back, either in a failure
        // branch or in 1003, which then reloads the cart.
        dialogProgressHelper.showProgress("删除中...");
        ShopCartChildBean goods = mDatas.get(groupPosition).getGoodsList().get(childPosition);
        DELETESHOPPINGCART(goods.getGoodsitemEntity().getGoodsid(), goods.getGoodsitemEntity().getSelectStandard().getId());
    }

    @Override
    public void childShare(int groupPosition, int childPosition) {
        ShopCartChildBean goods = mDatas.get(groupPosition).getGoodsList().get(childPosition);
        ShareModel model = new ShareModel();
        // The image is set only when present. The title comes from the item name and the share
        // text is left empty.
        if (goods.getGoodsitemEntity().getGoodsImgUrl() != null) {
            model.setImageUrl((String) goods.getGoodsitemEntity().getGoodsImgUrl());
        }
        model.setTitle(goods.getGoodsitemEntity().getName());
        model.setText("");
        model.setUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.renranor.starofseaapp");
        ShareUtils.showShare(activity, null, false, model);
    }

    @Override
    public void childGuanzhu(int groupPosition, int childPosition) {
        Utility.ToastShowShort(activity.getString(R.string.developing));
    }

    /**
     * 请求购物车接口
     */
    void YiKaoLaMartShoppingcart() {
        // Every request carries the user's id and session along with a JUDGEMETHOD value, and
        // serverDaoRequestListener matches replies by that same method name.
        Map<String, Object> map = new HashMap<>();
        map.put("JUDGEMETHOD", "SHOWCART");
        map.put("m_uid", userInfo.userid);
        map.put("m_session", userInfo.session);
        mServerDao.ServerRequestCallback(map, this);
    }

    /**
     * 请求删除购物车商品接口
     *
     * @param goodsid 商品id
     * @param guigeid 商品规格id
     */
    void DELETESHOPPINGCART(String goodsid, String guigeid) {
        Map<String, Object> map = new HashMap<>();
        map.put("JUDGEMETHOD", "DELETECART");
        map.put("m_uid", userInfo.userid);
        map.put("m_session", userInfo.session);
        map.put("m_goodsid", goodsid);
        map.put("m_guigeid", guigeid);
        mServerDao.ServerRequestCallback(map, this);
    }


    /**
     * 请求修改购物车商品数据接口
     *
     * @param goodsids 商品id
     * @param guigeid  商品规格id
     * @param goodsnum 商品个数
     */
    void MODIFYSHOPPINGCART(String goodsids, String guigeid, int goodsnum) {
        Map<String, Object> map = new HashMap<>();
        map.put("JUDGEMETHOD", "MODIFYCART");
        map.put("m_goodsid", goodsids);
        map.put("m_guigeid", guigeid);
        map.put("m_uid", userInfo.userid);
        map.put("m_session", userInfo.session);
        // goodsnum is the new absolute count, not a change, so sending only the last debounced
        // value leaves the server in step.
        map.put("m_goodsnum", goodsnum);
        mServerDao.ServerRequestCallback(map, this);
    }


    @Override
    public void serverDaoRequestListener(Map<String, Object> mapsub, String methodname,
                                         int stateCode) {
        // Each branch passes the reply to SCallBackUtil with mHandler and the what codes that
        // mHandler switches on. For SHOWCART these are 1 (fetch failed), 1001 (cart data), and
        // 1000 paired with the code "0001" (refresh button).
        if ("SHOWCART".equals(methodname)) {
            SCallBackUtil.getInstance()
                    .builder(mapsub, stateCode, mHandler, 1)
                    .addArguments(1001)
                    .addArguments("0001", 1000)
                    .build(1);
        } else if ("MODIFYCART".equals(methodname)) {
            // MODIFYCART uses 1002, which falls to mHandler's default branch, so a successful
            // count change needs nothing more; failures use 2 and show the message.
            SCallBackUtil.getInstance()
                    .builder(mapsub, stateCode, mHandler, 2)
                    .addArguments(1002)
                    .build(2);
        } else if ("DELETECART".equals(methodname)) {
            // A successful DELETECART uses 1003, which toasts the reply text and reloads the cart.
            SCallBackUtil.getInstance()
                    .builder(mapsub, stateCode, mHandler, 2)
                    .addArguments(1003)
                    .build(2);
        }
    }

    public void getShoppingCartData() {
        // Without a login no request is made, so mDatas stays as it was, and stays null if no cart
        // was ever loaded.
        if (App.isLogin) {
            YiKaoLaMartShoppingcart();
        }
    }

    @Override
    public void initView(Activity activity) {
        this.activity = activity;
        // Needs attachView first because mView is used here. mHandler's 1001 branch hides this
        // progress indicator.
        mView.showProgress();
        getShoppingCartData();
    }

    /**
     * 解析购物车数据
     */
    private void initDatas(List<Map<String, Object>> shoppingcartinfo) {
        // A new list replaces mDatas, so any earlier selection is discarded, and every group and
        // item starts unchosen.
        mDatas = new ArrayList<>();
        for (Map<String, Object> shoppingcartInfo : shoppingcartinfo) {
            ShopCartGroupBean shopCartGroupBean = new ShopCartGroupBean();
            shopCartGroupBean.setChoosed(false);
            shopCartGroupBean.setEdtor(false);
            ShopBean shopBean = new ShopBean();
            shopBean.shopid = DataUtils.getInstance().Obj2String(shoppingcartInfo.get("m_bid"));
            shopBean.shopImg = DataUtils.getInstance().Obj2String(shoppingcartInfo.get("m_logo"));
            shopBean.shopname = DataUtils.getInstance().Obj2String(shoppingcartInfo.get("m_bname"));

            shopBean.salesVolume = DataUtils.getInstance().Obj2String(shoppingcartInfo.get("m_soldallnum"));
            shopBean.totalNum = DataUtils.getInstance().Obj2String(shoppingcartInfo.get("m_allnum"));

            shopBean.zytype = DataUtils.getInstance().Obj2String(shoppingcartInfo.get("m_zytype"));
            shopCartGroupBean.setShopBean(shopBean);

            List<ShopCartChildBean> goodslist = new ArrayList<>();
            // Each shop map carries its items under m_goodslist. Each item map fills both the
            // goods entity and its selected standard, whose price, id and stock drive the totals,
            // the requests and the increase limit.
            List<Map<String, Object>> m_goodslist = (List<Map<String, Object>>) shoppingcartInfo.get("m_goodslist");
            for (Map<String, Object> goodsmap : m_goodslist) {
                ShopCartChildBean shopCartChildBean = new ShopCartChildBean();
                GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity goodsitemEntity = new GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity();
                goodsitemEntity.setGoodsImgUrl(DataUtils.getInstance().Obj2String(goodsmap.get("m_listpic")));
                goodsitemEntity.setName(DataUtils.getInstance().Obj2String(goodsmap.get("m_title")));
                goodsitemEntity.setPrice(DataUtils.getInstance().Obj2Double(goodsmap.get("m_price")));
                goodsitemEntity.setGoodsid(DataUtils.getInstance().Obj2String(goodsmap.get("m_gid")));
                goodsitemEntity.setShengYu(DataUtils.getInstance().Obj2Integer(goodsmap.get("m_shengyu")));

                GoodsStandardBean goodsStandardBean = new GoodsStandardBean();
                // m_cprice is the per-standard price used in every total, separate from the
                // m_price set on the item above.
                goodsStandardBean.setPrice(DataUtils.getInstance().Obj2Double(goodsmap.get("m_cprice")));
                goodsStandardBean.setName(DataUtils.getInstance().Obj2String(goodsmap.get("m_guigename")));
                goodsStandardBean.setId(DataUtils.getInstance().Obj2String(goodsmap.get("m_dgid")));
                goodsStandardBean.setStocknum(DataUtils.getInstance().Obj2Integer(goodsmap.get("m_kcnum")));
                goodsStandardBean.setLimitnum(DataUtils.getInstance().Obj2Integer(goodsmap.get("m_limitnum")));
                goodsitemEntity.setSelectStandard(goodsStandardBean);

                shopCartChildBean.setChoosed(false);
                shopCartChildBean.setGoodsitemEntity(goodsitemEntity);
                // m_num is the cart count that doIncrease and doDecrease later change.
                shopCartChildBean.setGoodsNum(DataUtils.getInstance().Obj2Integer(goodsmap.get("m_num")));
                shopCartChildBean.setCartid(DataUtils.getInstance().Obj2String(goodsmap.get("m_aid")));

                goodslist.add(shopCartChildBean);
            }
            shopCartGroupBean.setGoodsList(goodslist);

            mDatas.add(shopCartGroupBean);
        }
        mView.setAdapterData(mDatas);
        // Nothing is chosen after a reload, so the total is reset to 0 and select-all is cleared
        // without recomputing.
        totalPrice = 0;
        mView.setAllCheckBox(false);
        mView.setTotalTv(totalPrice);
    }

    private boolean isHaveCard() {
        // Only a check value of "Y", in any case, lets settlement go on. Any other value shows a
        // hint dialog and returns false.
        if ("Y".equalsIgnoreCase(userInfo.check)) {
            return true;
        } else {
            String tsnr;
            if ("O".equalsIgnoreCase(userInfo.check)) {
                tsnr = activity.getString(R.string.zhengzaishenhe);
            } else if ("NO".equalsIgnoreCase(userInfo.check)) {
                tsnr = activity.getString(R.string.weishenqing);
            } else if ("W".equalsIgnoreCase(userInfo.check)) {
                tsnr = activity.getString(R.string.cardnopay);
            } else {
                // Any value other than Y, O, NO or W, including null, ends up here and puts
                // userInfo.checkreson into the message.
                tsnr = activity.getString(R.string.weitongguoshenhe, userInfo.checkreson);
            }

            dialogHintHelper.showProgress(tsnr);
            dialogHintHelper.setmIDialogCallBack(new DialogHintHelper.IDialogCallBack() {
                @Override
                public void sure() {
                    // The dialog's confirm action depends on the same check value: W starts
                    // CardFeePayActivity_ with operation type 0 and userInfo.cardprice, O does
                    // nothing, and every other value starts CompleteInformationActivity_.
                    if ("W".equalsIgnoreCase(userInfo.check)) {
                        CardFeePayActivity_.intent(activity).operationType(0)
                                .price(userInfo.cardprice).start();
                    } else if ("O".equalsIgnoreCase(userInfo.check)) {

                    } else {
                        CompleteInformationActivity_.intent(activity).start();
                    }
                }

                @Override
                public void cancel() {

                }
            });
            return false;
        }

    }
}
