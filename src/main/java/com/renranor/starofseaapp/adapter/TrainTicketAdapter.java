/*
 * Fills a train-ticket list row. The schedule fields are copied into text views, then setTxtView
 * runs once per seat class. Each class gets a label such as 硬座:price only when its price is above
 * zero, and its view is hidden otherwise.
 */
package com.renranor.starofseaapp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.sky.R;
import com.renranor.starofseaapp.bean.TrainTicketBean;
import com.renranor.starofseaapp.utils.DataUtils;
import com.zhl.library.adapter.CommonAdapter;
import com.zhl.library.adapter.ViewHolder;

import java.util.List;

public class TrainTicketAdapter extends CommonAdapter<TrainTicketBean> {

    public TrainTicketAdapter(Context context,List<TrainTicketBean> mDatas, int itemLayoutId){
        super(context,mDatas,itemLayoutId);
    }

    @Override
    public void dealView(ViewHolder helper, TrainTicketBean o, int position) {
        helper.setData(R.id.item_trainno,o.getTrainno());
        helper.setData(R.id.item_costtime,o.getCosttime());
        helper.setData(R.id.item_startStation,o.getStation());
        helper.setData(R.id.item_endStation,o.getEndstation());
        helper.setData(R.id.item_starttime,o.getDeparturetime());
        helper.setData(R.id.item_endtime,o.getArrivaltime());
        // The nine calls are independent and each toggles only its own view, so a row can show any
        // mix of seat classes.
        setTxtView((TextView) helper.getView(R.id.item_yz),"硬座",o.getPriceyz());
        setTxtView((TextView) helper.getView(R.id.item_rz),"软座",o.getPricerz());
        setTxtView((TextView) helper.getView(R.id.item_yw),"硬卧",o.getPriceyw3());
        setTxtView((TextView) helper.getView(R.id.item_rw),"软卧",o.getPricerw2());
        setTxtView((TextView) helper.getView(R.id.item_grw),"高级软卧",o.getPricegr2());
        setTxtView((TextView) helper.getView(R.id.item_yd),"一等座",o.getPriceyd());
        setTxtView((TextView) helper.getView(R.id.item_ed),"二等座",o.getPriceed());
        setTxtView((TextView) helper.getView(R.id.item_td),"特等座",o.getPricetd());
        setTxtView((TextView) helper.getView(R.id.item_sw),"商务座",o.getPricesw());
    }

    /**
     * The price first passes through DataUtils.getInstance().Obj2NString, and the returned string
     * is both parsed and displayed. For example, a result of "153.5" with type 硬座 gives 硬座:153.5,
     * while zero or below sets the view GONE.
     */
    private void setTxtView(TextView txtView,String type,String price){
        String price2 = DataUtils.getInstance().Obj2NString(price);
        if(Double.parseDouble(price2)>0){
            txtView.setText(type+":"+price2);
            // Visibility is set in both branches, so a view hidden on an earlier bind shows again
            // once its price is positive.
            txtView.setVisibility(View.VISIBLE);
        }else {
            txtView.setVisibility(View.GONE);
        }
    }
}
