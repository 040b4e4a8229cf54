/*
 * Bottom popup for picking one option in each spec group of a product, plus a quantity, before
 * confirming. The constructor fills in the price, total stock and image, then builds one row per
 * group with AutoFitView, and shows itself at once while dimming the host activity. Each selection
 * fills one slot in selectGuige; once every slot is set, a key built from the group names and the
 * chosen values is looked up in standardsMap to find the GoodsStandardBean, which sets the price,
 * stock and quantity cap. Confirm passes the chosen bean and the count to IClickCallBack, but only
 * if that spec has enough stock.
 */
package com.renranor.starofseaapp.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lc.sky.R;
import com.renranor.starofseaapp.bean.GoodsStandardBean;
import com.renranor.starofseaapp.bean.GroupGoodsStandardBean;
import com.renranor.starofseaapp.utils.GlideUtils;
import com.renranor.starofseaapp.widget.AutoFitView;
import com.zhl.library.util.Utility;

import java.util.ArrayList;
import java.util.Map;

public class GoodsDetialPopWindow extends PopupWindow implements
        View.OnClickListener {

    private LayoutInflater inflater;
    private Activity context;
    private View mMenuView;

    private Button sure_btn;
    private TextView goodsPriceTv;
    private TextView goodsStandardTv;
    private TextView goodsStocknumTv;
    private TextView countTv;
    private ImageView goodsImg;
    private View close;
    private View click_to_dismiss;

    private LinearLayout guigeLayout;
    private View minus;
    private View plus;

    /**
     * Quantity to buy; it never drops below 1 and goes back to 1 each time a full spec combination
     * is chosen.
     */
    private int goodsNum = 1;
    /**
     * Upper limit for plus. It stays 0 until a full combination resolves to a bean, so plus is
     * refused before any spec is chosen.
     */
    private int stockNum = 0;

    /**
     * One chosen option name per group, in the same order as groupList; an empty or null entry
     * means that group has no selection yet.
     */
    private String[] selectGuige;
    private GoodsStandardBean selectGoodsStandardBean;

    private ArrayList<GroupGoodsStandardBean> groupList;
    private Map<String, GoodsStandardBean> standardsMap;

    private IClickCallBack mIClickCallBack;

    public void setmIClickCallBack(IClickCallBack mIClickCallBack) {
        this.mIClickCallBack = mIClickCallBack;
    }

    public GoodsDetialPopWindow(Activity context, View view,
                                ArrayList<GroupGoodsStandardBean> g_list, Map<String, GoodsStandardBean> map, String img, String price,
                                int allStockNum) {
        super();

        this.context = context;

        this.groupList = g_list;
        this.standardsMap = map;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_goodsdetial, null);

        findView();

        // Before a spec is chosen, the header shows the price and total stock the caller passed
        // in.
        goodsPriceTv.setText("￥" + price);

        goodsStocknumTv.setText("库存" + allStockNum + "件");

        goodsStandardTv.setText("请选择规格");

        GlideUtils.with(context).loadIntoImage(img, goodsImg);

        setListener();
        addGuigelayout();

        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.Animbottom);

        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setOutsideTouchable(true);

        // 设置弹出位置
        this.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        this.update();
        this.backgroundAlpha(0.5f);
        this.setOnDismissListener(new poponDismissListener());

    }

    private void setListener() {
        sure_btn.setOnClickListener(this);
        minus.setOnClickListener(this);
        plus.setOnClickListener(this);

        click_to_dismiss.setOnClickListener(this);
        close.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.click_to_dismiss:
                dismiss();
                break;
            case R.id.close:
                dismiss();
                break;
            case R.id.minus:
                if (goodsNum > 1) {
                    goodsNum = goodsNum - 1;
                    countTv.setText(goodsNum + "");
                } else {
                    Utility.ToastShowShort("不能再少了");
                }
                break;
            case R.id.plus:
                // With stockNum 3, the count can go 1, 2, 3, and the next tap shows a toast
                // instead.
                if (goodsNum < stockNum) {
                    goodsNum = goodsNum + 1;
                    countTv.setText(goodsNum + "");
                } else {
                    Utility.ToastShowShort("库存不足");
                }
                break;
            case R.id.sure_btn:
                // With no complete, resolved spec, a toast is shown and the popup stays open.
                if (selectGoodsStandardBean == null) {
                    Utility.ToastShowShort("请选择规格");
                    return;
                }

                // 选择规格库存
                if (selectGoodsStandardBean.getStocknum() > 0
                        && selectGoodsStandardBean.getStocknum() >= goodsNum) {

                    // 回调接口
                    if (mIClickCallBack != null) {
                        mIClickCallBack.sureBtnClick(selectGoodsStandardBean,
                                goodsNum);
                    }


                } else {
                    Utility.ToastShowShort("库存不足！");
                }

                break;
            default:
                break;
        }
    }

    private void findView() {
        sure_btn = (Button) mMenuView.findViewById(R.id.sure_btn);

        goodsPriceTv = (TextView) mMenuView.findViewById(R.id.goodsPriceTv);
        goodsStandardTv = (TextView) mMenuView
                .findViewById(R.id.goodsStandardTv);
        goodsStocknumTv = (TextView) mMenuView
                .findViewById(R.id.goodsStocknumTv);
        countTv = (TextView) mMenuView.findViewById(R.id.countTv);

        goodsImg = (ImageView) mMenuView.findViewById(R.id.goodsImg);

        guigeLayout = (LinearLayout) mMenuView.findViewById(R.id.guigeLayout);

        minus = mMenuView.findViewById(R.id.minus);
        plus = mMenuView.findViewById(R.id.plus);

        close = mMenuView.findViewById(R.id.close);

        click_to_dismiss = mMenuView.findViewById(R.id.click_to_dismiss);

    }

    private void addGuigelayout() {
        // One slot per group. With an empty groupList no rows are added, and
        // selectGoodsStandardBean stays null, so confirm always refuses.
        selectGuige = new String[groupList.size()];
        guigeLayout.removeAllViews();
        for (int i = 0; i < groupList.size(); i++) {
            View itemview = inflater.inflate(R.layout.item_goodsstandard, null);
            TextView guigeTv = (TextView) itemview.findViewById(R.id.guigeTv);
            AutoFitView autoFitView = (AutoFitView) itemview
                    .findViewById(R.id.autoFitView);
            guigeTv.setText(groupList.get(i).getName());
            // A final copy of i, so the listener knows which slot its group fills.
            final int finalI = i;
            autoFitView.addViews(groupList.get(i).getStandardList(),
                    new AutoFitView.IAFViewSelectedChildListener() {
                        @Override
                        public void onSelected(GoodsStandardBean child, int postion) {
                            selectGuige[finalI] = child.getName();

                            // 判断是否都选择
                            for (int j = 0; j < selectGuige.length; j++) {
                                if (Utility.isEmptyOrNull(selectGuige[j])) {
                                    goodsStandardTv.setText("请选择" + "\t"
                                            + groupList.get(j).getName());
                                    selectGoodsStandardBean = null;
                                    return;
                                }
                            }

                            // 都选择了，设置所属规格
                            String key = "";
                            String standard_msg = "";
                            // The key joins groupName:value pairs with commas in group order, with
                            // no trailing comma. For example, groups Color and Size with Red and M
                            // chosen give "Color:Red,Size:M", and standardsMap must use exactly
                            // this form.
                            for (int k = 0; k < selectGuige.length; k++) {
                                if (k == (selectGuige.length - 1)) {
                                    key = key + groupList.get(k).getName()
                                            + ":" + selectGuige[k];
                                } else {
                                    key = key + groupList.get(k).getName()
                                            + ":" + selectGuige[k] + ",";
                                }

                                // Each chosen value is wrapped in a tab and a quote on both sides
                                // for the "selected" summary line.
                                standard_msg = standard_msg + "\t\""
                                        + selectGuige[k] + "\t\"";
                            }
                            // 获取商品规格
                            selectGoodsStandardBean = standardsMap.get(key);

                            // 设置选择的 规格信息
                            if (selectGoodsStandardBean != null) {
                                goodsPriceTv
                                        .setText("￥"
                                                + selectGoodsStandardBean
                                                .getPrice());
                                goodsStocknumTv.setText("库存"
                                        + selectGoodsStandardBean.getStocknum()
                                        + "件");
                                goodsStandardTv.setText("已选择" + standard_msg);
                                countTv.setText("1");
                                goodsNum = 1;
                                stockNum = selectGoodsStandardBean.getStocknum();
                            } else {
                                // If no spec matches the combination, zero price and stock are
                                // shown. stockNum 0 blocks plus, and the null bean blocks confirm.
                                goodsPriceTv.setText("￥0.0");
                                goodsStocknumTv.setText("库存0件");
                                goodsStandardTv.setText("已选择" + standard_msg);
                                countTv.setText("1");
                                goodsNum = 1;
                                stockNum = 0;
                            }
                        }
                    });
            guigeLayout.addView(itemview);

        }
    }

    /**
     * Puts the host window alpha back to 1 when the popup closes for any reason.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);

        }
    }

    /**
     * 设置手机屏幕背景颜色透明度半透明
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        context.getWindow().setAttributes(lp);
    }

    // 回调接口
    public interface IClickCallBack {
        void sureBtnClick(GoodsStandardBean selectGoodsStandard, int num);
    }
}
