/*
 * Drives the nearby-shop tab through a request and reply loop. afterViews sets up an empty adapter
 * and calls refreshMethod, which puts the shop request on a background thread; the category
 * request starts only from a tap on the category filter. serverDao answers in
 * serverDaoRequestListener, and SCallBackUtil forwards the reply to mHandler with a failure code
 * (1 or 2) and a success code (1001 or 1002). The handler builds allShops or shopTypes. allShops,
 * selectTypeName and distanceOrder are the state that showShops reads; the two popups change the
 * last two and redraw through showShopsAfterFilter. onDestroy cancels both tasks and drops pending
 * messages.
 */
package com.renranor.starofseaapp.view.mainfragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lc.sky.R;
import com.renranor.starofseaapp.adapter.NearShopAdapter;
import com.renranor.starofseaapp.base.BaseFragment;
import com.renranor.starofseaapp.bean.DialogListBean;
import com.renranor.starofseaapp.bean.ShopBean;
import com.renranor.starofseaapp.popwindow.ChooseDistanceTypePopWindow;
import com.renranor.starofseaapp.popwindow.ChooseShopTypePopWindow;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.SCallBackUtil;
import com.renranor.starofseaapp.server.ServerDao;
import com.renranor.starofseaapp.utils.DataUtils;
import com.renranor.starofseaapp.utils.DialogProgressHelper;
import com.renranor.starofseaapp.view.merchant.MerchantActivity_;
import com.zhl.library.util.Utility;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 寻ME: the second home tab, a list of shops that can be narrowed to one shop category and ordered
 * by distance. The shops are the ones the server recommends on the first page (FIRSTPAGESHOW,
 * list "m_goodslist4", read with the same keys as HomeFPresenter) and the categories are the
 * business classes (BUSINESSCLASSLIST, list "m_buscalist"); filtering and ordering are done here.
 */
@EFragment(R.layout.fragment_near)
public class NearFragment extends BaseFragment implements IServerDaoRequestListener {

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView title_tv;
    @ViewById
    View left_btn;
    @ViewById
    View type_layout;
    @ViewById
    TextView type_tv;
    @ViewById
    View distance_layout;
    @ViewById
    TextView distance_tv;
    /**
     * Handed to setProgrssLayout in afterViews, so startProgress, endProgress and showEmpty act on
     * this container.
     */
    @ViewById
    FrameLayout mainLayout;
    @ViewById
    ListView listview;

    /**
     * Its replies come back to this fragment through serverDaoRequestListener, because the
     * fragment passes itself as the listener.
     */
    @Bean
    ServerDao serverDao;
    @Bean
    DialogProgressHelper dialogProgressHelper;

    private NearShopAdapter mAdapter;
    /**
     * Every shop of the last reply; the list shows the part that matches the chosen category.
     */
    private List<ShopBean> allShops = new ArrayList<>();
    /**
     * Shop categories, loaded on the first tap of the category filter.
     */
    private List<DialogListBean> shopTypes;
    /**
     * Name of the chosen category; empty shows every shop.
     */
    private String selectTypeName = "";
    /**
     * Starts near to far; showShops only reverses the order when this equals FAR2NEAR, so any
     * other value sorts ascending.
     */
    private int distanceOrder = ChooseDistanceTypePopWindow.NEAR2FAR;

    /**
     * Built with no Looper argument, so it posts to the thread that constructs the fragment; that
     * is what lets the cases below touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj may be null, so every case checks map before reading it.
            Map<String, Object> map = (Map<String, Object>) msg.obj;
            switch (msg.what) {
                case 1:// 店铺列表请求失败
                    if (map != null) {
                        // String.valueOf turns a missing error key into the text "null" rather
                        // than throwing.
                        showEmpty(String.valueOf(map.get("ERRORDESTRIPTION")));
                    }
                    break;
                case 2:// 分类请求失败
                    // Closes the dialog opened by type_layout on failure as well as on success, so
                    // it never stays on screen.
                    dialogProgressHelper.cancelProgress();
                    if (map != null) {
                        Utility.ToastShowShort(String.valueOf(map.get("ERRORDESTRIPTION")));
                    }
                    break;
                case 1001:// 店铺列表
                    // Progress ends before the list is built, so an empty result can still switch
                    // to the empty state in showShops.
                    endProgress();
                    if (map != null) {
                        // A reply without the key passes null, which initShops treats as no shops.
                        initShops((List<Map<String, Object>>) map.get("m_goodslist4"));
                    }
                    break;
                case 1002:// 店铺分类
                    dialogProgressHelper.cancelProgress();
                    if (map != null) {
                        initShopTypes((List<Map<String, Object>>) map.get("m_buscalist"));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @AfterViews
    void afterViews() {
        inflater = getActivity().getLayoutInflater();
        setProgrssLayout(mainLayout);
        title_tv.setText("寻ME");
        left_btn.setVisibility(View.GONE);
        mAdapter = new NearShopAdapter(activity, null, R.layout.item_nearshop);
        listview.setAdapter(mAdapter);
        isPrepared = true;
        // Runs only after the adapter exists, because the reply path ends in mAdapter.setmDatas.
        refreshMethod();
    }

    /**
     * Loads the shop list again; also what a tap on the refresh panel does.
     */
    @Override
    public void refreshMethod() {
        // Progress starts on the main thread; it ends in handler case 1001, or case 1 replaces it
        // with the empty state.
        startProgress();
        getShopList();
    }

    @Background(id = "getShopList")
    void getShopList() {
        Map<String, Object> map = new HashMap<>();
        map.put("JUDGEMETHOD", "FIRSTPAGESHOW");
        // Runs on a BackgroundExecutor thread under the id "getShopList"; the reply is matched by
        // JUDGEMETHOD name in serverDaoRequestListener.
        serverDao.ServerRequestCallback(map, this);
    }

    @Background(id = "getShopTypes")
    void getShopTypes() {
        Map<String, Object> map = new HashMap<>();
        map.put("JUDGEMETHOD", "BUSINESSCLASSLIST");
        serverDao.ServerRequestCallback(map, this);
    }

    @Override
    public void serverDaoRequestListener(Map<String, Object> mapsub, String methodName, int state) {
        // Replies are told apart by methodName only; any other name is ignored.
        if ("FIRSTPAGESHOW".equals(methodName)) {
            SCallBackUtil.getInstance().builder(mapsub, state, mHandler, 1).addArguments(1001).build(1);
        } else if ("BUSINESSCLASSLIST".equals(methodName)) {
            SCallBackUtil.getInstance().builder(mapsub, state, mHandler, 2).addArguments(1002).build(2);
        }
    }

    /**
     * A missing list counts as no shops. Address, area, category and distance are read when the
     * row has them; the distance is taken in kilometres.
     */
    private void initShops(List<Map<String, Object>> list) {
        // A fresh list replaces the old one on each reply, so shops from an earlier load never mix
        // in.
        allShops = new ArrayList<>();
        if (list != null) {
            for (Map<String, Object> map : list) {
                ShopBean shopBean = new ShopBean();
                shopBean.shopid = DataUtils.getInstance().Obj2String(map.get("m_gbid"));
                shopBean.shopname = DataUtils.getInstance().Obj2String(map.get("m_name"));
                shopBean.shopImg = DataUtils.getInstance().Obj2String(map.get("m_listpic"));
                shopBean.salesVolume = DataUtils.getInstance().Obj2String(map.get("m_soldnum"));
                shopBean.totalNum = DataUtils.getInstance().Obj2String(map.get("m_allnum"));
                shopBean.zytype = DataUtils.getInstance().Obj2String(map.get("m_zytype"));
                shopBean.address = DataUtils.getInstance().Obj2String(map.get("m_compaddress"), "");
                shopBean.district = DataUtils.getInstance().Obj2String(map.get("m_area"), "");
                shopBean.shopclassname = DataUtils.getInstance().Obj2String(map.get("m_shopclassname"), "");
                shopBean.type = shopBean.shopclassname;
                shopBean.distance = DataUtils.getInstance().Obj2String(map.get("m_distance"), "");
                // The unit is set only alongside a distance, for example "1.5" gives "1.5" with
                // "km", while a missing distance leaves both empty.
                shopBean.unit = Utility.isEmptyOrNull(shopBean.distance) ? "" : "km";
                allShops.add(shopBean);
            }
        }
        showShops();
    }

    /**
     * Shows the shops of the chosen category in the chosen distance order; shops without a
     * distance go last either way.
     */
    private void showShops() {
        // Filtering copies into a new list and leaves allShops untouched, so picking another
        // category later still sees every shop.
        ArrayList<ShopBean> shown = new ArrayList<>();
        for (ShopBean shopBean : allShops) {
            // An empty selection lets every shop through; otherwise the category name must match
            // exactly.
            if (Utility.isEmptyOrNull(selectTypeName) || selectTypeName.equals(shopBean.shopclassname)) {
                shown.add(shopBean);
            }
        }
        Collections.sort(shown, new Comparator<ShopBean>() {
            @Override
            public int compare(ShopBean a, ShopBean b) {
                double da = toDistance(a.distance);
                double db = toDistance(b.distance);
                // Rows with no number sort after the rest in both orders: with a NaN and b at 2.0
                // the result is 1, so a goes after b. Two NaN rows compare equal, and because
                // Collections.sort is stable they keep the server's order.
                if (Double.isNaN(da) || Double.isNaN(db)) {
                    return Double.isNaN(da) ? (Double.isNaN(db) ? 0 : 1) : -1;
                }
                // FAR2NEAR swaps the operands: with da 1.0 and db 3.0, compare(3.0, 1.0) is
                // positive, so the 3 km shop comes first.
                return distanceOrder == ChooseDistanceTypePopWindow.FAR2NEAR ? Double.compare(db, da) : Double.compare(da, db);
            }
        });
        mAdapter.setmDatas(shown);
        mAdapter.notifyDataSetChanged();
        // The empty state shown here is cleared by the endProgress in showShopsAfterFilter when
        // the next filter is chosen.
        if (shown.size() == 0) {
            showEmpty("附近暂无店铺");
        }
    }

    private static double toDistance(String distance) {
        // An empty value and a value that will not parse, such as "2km", both give NaN, which the
        // comparator treats as having no distance.
        if (Utility.isEmptyOrNull(distance)) {
            return Double.NaN;
        }
        try {
            return Double.parseDouble(distance);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private void initShopTypes(List<Map<String, Object>> list) {
        // shopTypes stays null here, so the next tap on the filter asks the server again.
        if (list == null || list.size() == 0) {
            Utility.ToastShowShort("暂无分类");
            return;
        }
        shopTypes = new ArrayList<>();
        for (Map<String, Object> map : list) {
            DialogListBean bean = new DialogListBean();
            bean.id = DataUtils.getInstance().Obj2String(map.get("m_cid"));
            bean.name = DataUtils.getInstance().Obj2String(map.get("m_name"));
            // position is the entry's index in the list as text, so the first category gets "0".
            bean.position = String.valueOf(shopTypes.size());
            shopTypes.add(bean);
        }
        // Opening the popup here completes the first tap, which had to wait for the reply.
        showTypePop();
    }

    @Click
    void type_layout() {
        // The categories are fetched on the first tap; the popup opens when they arrive.
        if (shopTypes == null) {
            dialogProgressHelper.showProgress("数据加载中...");
            getShopTypes();
        } else {
            showTypePop();
        }
    }

    private void showTypePop() {
        for (DialogListBean bean : shopTypes) {
            // Marks only the entry whose name equals the current selection; with no selection,
            // nothing is marked.
            bean.isChecked = !Utility.isEmptyOrNull(selectTypeName) && selectTypeName.equals(bean.name);
        }
        final ChooseShopTypePopWindow popWindow = new ChooseShopTypePopWindow(activity, type_layout, shopTypes);
        popWindow.setmIUpdateListener(new ChooseShopTypePopWindow.clickBack() {
            @Override
            public void back(DialogListBean bean) {
                popWindow.dismiss();
                // The "默认" entry comes back with an empty id and clears the filter.
                if (Utility.isEmptyOrNull(bean.id)) {
                    selectTypeName = "";
                    type_tv.setText("全部分类");
                } else {
                    // The filter stores the name, not the id, so showShops compares it with each
                    // shop's shopclassname.
                    selectTypeName = bean.name;
                    type_tv.setText(bean.name);
                }
                showShopsAfterFilter();
            }
        });
    }

    @Click
    void distance_layout() {
        // A new popup is made on each tap, anchored at distance_layout.
        final ChooseDistanceTypePopWindow popWindow = new ChooseDistanceTypePopWindow(activity, distance_layout);
        popWindow.setmIUpdateListener(new ChooseDistanceTypePopWindow.clickBack() {
            @Override
            public void clickback(int type) {
                popWindow.dismiss();
                // Only the stored order changes; the list is re-sorted from allShops without a new
                // request.
                distanceOrder = type;
                distance_tv.setText(type == ChooseDistanceTypePopWindow.FAR2NEAR ? "由远到近" : "由近到远");
                showShopsAfterFilter();
            }
        });
    }

    /**
     * Brings the list back from an earlier empty state before showing the new selection.
     */
    private void showShopsAfterFilter() {
        endProgress();
        showShops();
    }

    @ItemClick
    void listview(ShopBean item) {
        // The tapped row's ShopBean is handed to the merchant screen.
        MerchantActivity_.intent(this).shopBean(item).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The ids match those used by the two background tasks, and true interrupts a task that is
        // already running.
        BackgroundExecutor.cancelAll("getShopList", true);
        BackgroundExecutor.cancelAll("getShopTypes", true);
        // Passing null removes every pending message, so a late reply cannot reach views after the
        // fragment is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
