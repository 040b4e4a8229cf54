/*
 * Binds the goods lines of an order detail: image, price, quantity, name and selected
 * specification. The return controls depend on the orderState given to the constructor or to
 * setOrderState. Only Undelivered and PendingEvaluation orders can show either a return button or
 * a review-status label, chosen from the return flag and the check-order code. A tap on the return
 * button hands that line's bean to the optional IOrderDetialGoodsCallBack.
 */
package com.renranor.starofseaapp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lc.sky.R;
import com.renranor.starofseaapp.bean.OrderState;
import com.renranor.starofseaapp.bean.ShopCartChildBean;
import com.renranor.starofseaapp.utils.GlideUtils;
import com.zhl.library.adapter.CommonAdapter;
import com.zhl.library.adapter.ViewHolder;

import java.util.List;

public class OrderDetialGoodsAdapter extends CommonAdapter<ShopCartChildBean> {


    public IOrderDetialGoodsCallBack mIOrderDetialGoodsCallBack;
    public OrderState orderState;
    /**
     * Setting the state does not redraw by itself; notifyDataSetChanged is needed for visible rows
     * to pick it up.
     */
    public void setOrderState(OrderState orderState) {
        this.orderState = orderState;
    }

    public void setmIOrderDetialGoodsCallBack(IOrderDetialGoodsCallBack mIOrderDetialGoodsCallBack) {
        this.mIOrderDetialGoodsCallBack = mIOrderDetialGoodsCallBack;
    }


    public OrderDetialGoodsAdapter(Context context, List<ShopCartChildBean> mDatas, int itemLayoutId, OrderState orderState) {
        super(context, mDatas, itemLayoutId);
        this.orderState=orderState;

    }

    @Override
    public void dealView(ViewHolder viewHolder, final ShopCartChildBean bean, int position) {
        GlideUtils.with(mContext).loadIntoImage(bean.getGoodsitemEntity().getGoodsImgUrl(), (ImageView) viewHolder.getView(R.id.item_img));
        // Shows the goods entity's own price rather than the selected standard's price; for
        // example, 25 is shown as ￥25.
        viewHolder.setData(R.id.item_price,"￥"+bean.getGoodsitemEntity().getPrice());
        viewHolder.setData(R.id.item_num,"x"+bean.getGoodsNum());
        viewHolder.setData(R.id.item_title,bean.getGoodsitemEntity().getName());
        viewHolder.setData(R.id.item_guige,"规格："+bean.getGoodsitemEntity().getSelectStandard().getName());

         if(orderState==OrderState.Undelivered||orderState==OrderState.PendingEvaluation){
             // A return flag of "0" shows the return button and hides the status label.
             if("0".equals(bean.getReturngoodsflag())){
                 viewHolder.getView(R.id.item_salesreturn).setVisibility(View.VISIBLE);
                 viewHolder.getView(R.id.item_salesreturn_state).setVisibility(View.GONE);
             }else if("1".equals(bean.getReturngoodsflag())){
                 // With flag "1", check-order codes 0, 1 and 2 each hide the button and show the
                 // status text for under review, refund succeeded and refund failed, in that
                 // order.
                 if("0".equalsIgnoreCase(bean.getCheckorder())){
                     viewHolder.getView(R.id.item_salesreturn).setVisibility(View.GONE);
                     viewHolder.getView(R.id.item_salesreturn_state).setVisibility(View.VISIBLE);
                     viewHolder.setData(R.id.item_salesreturn_state,"审核中");
                 }else if("1".equalsIgnoreCase(bean.getCheckorder())){
                     viewHolder.getView(R.id.item_salesreturn).setVisibility(View.GONE);
                     viewHolder.getView(R.id.item_salesreturn_state).setVisibility(View.VISIBLE);
                     viewHolder.setData(R.id.item_salesreturn_state,"退款成功");
                 }else if("2".equalsIgnoreCase(bean.getCheckorder())){
                     viewHolder.getView(R.id.item_salesreturn).setVisibility(View.GONE);
                     viewHolder.getView(R.id.item_salesreturn_state).setVisibility(View.VISIBLE);
                     viewHolder.setData(R.id.item_salesreturn_state,"退款失败");

                 }


             }

         }else{
             // Every other order state hides both return views.
             viewHolder.getView(R.id.item_salesreturn).setVisibility(View.GONE);
             viewHolder.getView(R.id.item_salesreturn_state).setVisibility(View.GONE);
         }

         // The listener is reattached on every bind, so it always carries the bean of the row
         // currently shown.
         viewHolder.getView(R.id.item_salesreturn).setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 if(mIOrderDetialGoodsCallBack!=null){
                     mIOrderDetialGoodsCallBack.salesreturnClick(bean);
                 }

             }
         });




    }


    /**
     * Receives the goods line whose return button was tapped.
     */
    public interface IOrderDetialGoodsCallBack{
        public void salesreturnClick(ShopCartChildBean childBean);
    }
}
