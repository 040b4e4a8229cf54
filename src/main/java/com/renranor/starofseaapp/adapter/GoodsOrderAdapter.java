/*
 * Renders one row per goods order. The order state picks the status text and which of three action
 * buttons are visible. The row is then filled from the order's goods group: shop name, item count,
 * formatted total, delivery cost and a nested non-scrolling list of the goods. That nested list
 * gets a fresh SubmitOrderGoodsAdapter on every bind, and it is made non-clickable and disabled.
 * Taps on the shop name and on each button go to an IGoodsOrderCallBack set through
 * setmIGoodsOrderCallBack, along with the bound position and bean. Until a callback is set, these
 * taps do nothing.
 */
package com.renranor.starofseaapp.adapter;

import android.content.Context;
import android.view.View;

import com.lc.sky.R;
import com.renranor.starofseaapp.bean.GoodsOrderBean;
import com.renranor.starofseaapp.bean.ShopBean;
import com.renranor.starofseaapp.utils.BigDecimalUtils;
import com.renranor.starofseaapp.utils.GlideScrollListtener;
import com.zhl.library.adapter.CommonAdapter;
import com.zhl.library.adapter.ViewHolder;
import com.zhl.library.widget.NoScrollListView;

import java.util.List;

public class GoodsOrderAdapter extends CommonAdapter<GoodsOrderBean> {

    /**
     * Optional listener. Every click handler checks it for null at tap time, so it can be set or
     * replaced even after rows are bound.
     */
    private IGoodsOrderCallBack mIGoodsOrderCallBack;

    public GoodsOrderAdapter(Context context, List<GoodsOrderBean> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    public void setmIGoodsOrderCallBack(IGoodsOrderCallBack mIGoodsOrderCallBack) {
        this.mIGoodsOrderCallBack = mIGoodsOrderCallBack;
    }

    @Override
    public void dealView(ViewHolder viewHolder, final GoodsOrderBean goodsOrderBean, final int position) {

        // Rows are recycled, so each listed state sets the visibility of all three buttons
        // explicitly. Otherwise a button could keep the visibility left by the previous order
        // shown in that row.
        switch (goodsOrderBean.orderState) {
            case SalersReturn://退款
                // Refund orders take their status text from the review result (refunding, refund
                // succeeded, refund failed), and all three buttons are hidden.
                switch (goodsOrderBean.checkOrder) {
                    case Canceling:
                        viewHolder.setData(R.id.item_state, "退款中");
                        break;
                    case Pass:
                        viewHolder.setData(R.id.item_state, "退款成功");
                        break;
                    case NoPass:
                        viewHolder.setData(R.id.item_state, "退款失败");
                        break;
                }
                viewHolder.getView(R.id.item_btn).setVisibility(View.GONE);
                viewHolder.getView(R.id.item_btn2).setVisibility(View.GONE);
                viewHolder.getView(R.id.item_btn3).setVisibility(View.GONE);
                break;
            case Canceled://已取消
                viewHolder.setData(R.id.item_state, "已取消");
                viewHolder.getView(R.id.item_btn).setVisibility(View.GONE);
                viewHolder.getView(R.id.item_btn2).setVisibility(View.GONE);
                viewHolder.getView(R.id.item_btn3).setVisibility(View.GONE);
                break;
            case Completed://已完成
                viewHolder.setData(R.id.item_state, "已完成");
                viewHolder.getView(R.id.item_btn).setVisibility(View.GONE);
                viewHolder.getView(R.id.item_btn2).setVisibility(View.GONE);
                // item_btn3 is shown only when isfee equals the string "2". Calling equals on the
                // literal means a null isfee simply hides the button instead of throwing.
                if ("2".equals(goodsOrderBean.isfee)) {
                    viewHolder.getView(R.id.item_btn3).setVisibility(View.VISIBLE);
                } else {
                    viewHolder.getView(R.id.item_btn3).setVisibility(View.GONE);
                }
                break;
            // Received but not reviewed: item_btn is labelled for review and shown. item_btn2 gets
            // the refund label but stays hidden.
            case PendingEvaluation://待评价
                viewHolder.setData(R.id.item_state, "已收货");
                viewHolder.setData(R.id.item_btn, "评价");
                viewHolder.getView(R.id.item_btn).setVisibility(View.VISIBLE);
                viewHolder.setData(R.id.item_btn2, "退款");
                viewHolder.getView(R.id.item_btn2).setVisibility(View.GONE);
                if ("2".equals(goodsOrderBean.isfee)) {
                    viewHolder.getView(R.id.item_btn3).setVisibility(View.VISIBLE);
                } else {
                    viewHolder.getView(R.id.item_btn3).setVisibility(View.GONE);
                }
                break;
            // Shipped: item_btn becomes "confirm receipt" and is shown. The refund label on
            // item_btn2 is set but hidden.
            case Undelivered://待收货
                viewHolder.setData(R.id.item_state, "卖家已发货");
                viewHolder.setData(R.id.item_btn, "确认收货");
                viewHolder.getView(R.id.item_btn).setVisibility(View.VISIBLE);
                viewHolder.setData(R.id.item_btn2, "退款");
                viewHolder.getView(R.id.item_btn2).setVisibility(View.GONE);
                if ("2".equals(goodsOrderBean.isfee)) {
                    viewHolder.getView(R.id.item_btn3).setVisibility(View.VISIBLE);
                } else {
                    viewHolder.getView(R.id.item_btn3).setVisibility(View.GONE);
                }
                break;
            // Paid but not shipped: only item_btn2 (refund) is available.
            case Unshipped://待发货
                viewHolder.setData(R.id.item_state, "买家已付款");
                viewHolder.getView(R.id.item_btn).setVisibility(View.GONE);
                viewHolder.setData(R.id.item_btn2, "退款");
                viewHolder.getView(R.id.item_btn2).setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.item_btn3).setVisibility(View.GONE);
                break;
            // Unpaid: item_btn is pay and item_btn2 is cancel, and both are shown. So in this
            // state the R callback means pay and the L callback means cancel.
            case NoPay://未付款
                viewHolder.setData(R.id.item_state, "等待买家付款");
                viewHolder.setData(R.id.item_btn, "付款");
                viewHolder.setData(R.id.item_btn2, "取消");
                viewHolder.getView(R.id.item_btn).setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.item_btn2).setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.item_btn3).setVisibility(View.GONE);
                break;
        }
        // goodsGroupBean and its shop bean must be non-null, or binding the row throws.
        viewHolder.setData(R.id.tv_source_name, goodsOrderBean.goodsGroupBean.getShopBean().shopname);
        viewHolder.setData(R.id.item_num, "共" + goodsOrderBean.goodsGroupBean.getTotalNum() + "件商品");
        viewHolder.setData(R.id.item_price, new BigDecimalUtils().formatCommaAnd2Point(goodsOrderBean.goodsGroupBean.getTotalPrice()));
        // The delivery cost is inserted as-is into "（含运费…元）" ("includes shipping … yuan"), e.g. a
        // cost of 10 gives "（含运费10元）". The total price above, by contrast, goes through
        // BigDecimalUtils.formatCommaAnd2Point.
        viewHolder.setData(R.id.item_delivery, "（含运费" + goodsOrderBean.goodsGroupBean.getDeliveryCost() + "元）");

        ((NoScrollListView) viewHolder.getView(R.id.listview)).setAdapter(new SubmitOrderGoodsAdapter(mContext, goodsOrderBean.goodsGroupBean.getGoodsList(), R.layout.item_order_item));
        ((NoScrollListView) viewHolder.getView(R.id.listview)).setClickable(false);
        ((NoScrollListView) viewHolder.getView(R.id.listview)).setPressed(false);
        ((NoScrollListView) viewHolder.getView(R.id.listview)).setEnabled(false);
        ((NoScrollListView) viewHolder.getView(R.id.listview)).setOnScrollListener(new GlideScrollListtener(mContext));

        // Each handler captures the final bean and position of this bind. Rebinding replaces the
        // handlers, so a recycled row always reports its current order.
        viewHolder.getView(R.id.tv_source_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIGoodsOrderCallBack != null) {
                    mIGoodsOrderCallBack.shopClick(goodsOrderBean.goodsGroupBean.getShopBean());
                }
            }
        });
        // item_btn always goes to goodsOrderRBtnClick. What it means depends on the state the host
        // sees in the bean.
        viewHolder.getView(R.id.item_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIGoodsOrderCallBack != null) {
                    mIGoodsOrderCallBack.goodsOrderRBtnClick(position, goodsOrderBean);
                }
            }
        });
        // item_btn2 always goes to goodsOrderLBtnClick. Within this adapter it is visible only for
        // unshipped and unpaid orders.
        viewHolder.getView(R.id.item_btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIGoodsOrderCallBack != null) {
                    mIGoodsOrderCallBack.goodsOrderLBtnClick(position, goodsOrderBean);
                }
            }
        });
        // item_btn3 goes to goodsOrderWuLiuBtnClick. It can only be tapped in states where isfee
        // "2" made it visible.
        viewHolder.getView(R.id.item_btn3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIGoodsOrderCallBack != null) {
                    mIGoodsOrderCallBack.goodsOrderWuLiuBtnClick(position, goodsOrderBean);
                }
            }
        });
    }

    /**
     * Contract the host implements. The adapter only forwards taps and changes no order state
     * itself.
     */
    public interface IGoodsOrderCallBack {

        void goodsOrderRBtnClick(int position, GoodsOrderBean goodsOrderBean);

        void goodsOrderLBtnClick(int position, GoodsOrderBean goodsOrderBean);

        void goodsOrderWuLiuBtnClick(int position, GoodsOrderBean goodsOrderBean);

        /**
         * Receives the order's shop bean when the shop name is tapped.
         */
        void shopClick(ShopBean shopBean);
    }
}
