/*
 * Drop-down popup that lists shop sort choices from a caller-supplied list of DialogListBean, plus
 * a fixed default entry. The constructor inflates the layout, finds the ListView and the default
 * TextView, fills the list through DialogListAdapter, wires the clicks, sizes the window and shows
 * it under the anchor view. A list tap hands back the bean at that position, and the default entry
 * hands back a newly built bean named 默认. Both paths call the clickBack listener, and dismissing
 * restores full window opacity.
 */
package com.renranor.starofseaapp.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renranor.starofseaapp.application.App;
import com.lc.sky.R;
import com.renranor.starofseaapp.adapter.DialogListAdapter;
import com.renranor.starofseaapp.bean.DialogListBean;

import java.util.List;

/**
 * 选择店铺排列的popwindow
 *
 */
public class ChooseShopTypePopWindow extends PopupWindow {

    private Activity context;
    private View mMenuView;
    private ListView listview;
    /**
     * Shared with the adapter and used to map a tapped position back to its bean, so both need the
     * same unchanged list.
     */
    private List<DialogListBean> list;

    private TextView item_name;


    public interface clickBack {
        void back(DialogListBean bean);
    }

    /**
     * Called without a null check, so it must be set before any tap or the tap throws
     * NullPointerException.
     */
    private ChooseShopTypePopWindow.clickBack back;

    public ChooseShopTypePopWindow.clickBack getmIUpdateListener() {
        return back;
    }

    public void setmIUpdateListener(ChooseShopTypePopWindow.clickBack mIUpdateListener) {
        this.back = mIUpdateListener;
    }


    public ChooseShopTypePopWindow(final Activity context, View v, List<DialogListBean> list) {
        super();
        this.context = context;
        this.list=list;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mMenuView = inflater.inflate(R.layout.pop_choosetype, null);
        // Order matters: setData and setListener both use the views that findView looks up.
        findView();
        setData();
        setListener();
        this.setContentView(mMenuView);
        // Half the screen width minus 20 dp; for example, width 720 and density 2.0 give 360 - 40
        // = 320 px.
        this.setWidth((int) (App.width / 2 - 20 * App.density));
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.Animtop);
        ColorDrawable dw = new ColorDrawable(0000000000);
        this.setBackgroundDrawable(dw);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setOutsideTouchable(true);

        this.showAsDropDown(v, (int) (10 * App.density), 0);
        this.update();
        this.setOnDismissListener(new poponDismissListener());

    }

    private void setData() {
        listview.setAdapter(new DialogListAdapter(context,list,R.layout.item_chooseshop));
    }

    private void setListener() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes straight into list, and the stored bean itself is passed to
                // the listener.
                back.back(list.get(position));
            }
        });

        item_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Built anew on every tap and never added to list; the caller receives it as an
               // unchecked default choice.
               DialogListBean bean=new DialogListBean();
               bean.isChecked=false;
               bean.id="";
               bean.name="默认";
               back.back(bean);
            }
        });

    }


    private void findView() {
        listview=(ListView)mMenuView.findViewById(R.id.listview);
        item_name=(TextView)mMenuView.findViewById(R.id.item_name);
    }

    /**
     * Changes the alpha of the whole activity window, not of the popup, in the range 0.0 to 1.0.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().setAttributes(lp);
    }


    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // Always resets to full opacity on dismiss, whatever alpha was set before.
            backgroundAlpha(1f);
        }
    }


}
