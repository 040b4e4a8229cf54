package com.renranor.starofseaapp.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lc.sky.R;
import com.renranor.starofseaapp.adapter.DialogListAdapter;
import com.renranor.starofseaapp.bean.DialogListBean;

import java.util.List;

/**
 * 列表选择对话框。
 * init(widthPx) sets the width, show(list) opens the dialog with one row per bean (its name), and
 * a tap closes the dialog and hands the picked bean and its position to the callback.
 */
public class DialogListHelper {

    private Context context;
    private AlertDialog dlg;
    /**
     * Used when init is not called, so the dialog is only as wide as its content.
     */
    private int widthPx = ViewGroup.LayoutParams.WRAP_CONTENT;
    private IDialogCallBack mIDialogCallBack;

    public DialogListHelper(Context context) {
        this.context = context;
    }

    /**
     * @param widthPx dialog width in pixels, e.g. DisplayUtil.dip2px(context, 200)
     */
    public DialogListHelper init(int widthPx) {
        this.widthPx = widthPx;
        return this;
    }

    /**
     * A dialog this helper showed before is closed first. The callback is read when a row is
     * tapped, so it may be set right after show.
     */
    public void show(final List<DialogListBean> data) {
        if (dlg != null && dlg.isShowing()) {
            dlg.dismiss();
        }
        dlg = new AlertDialog.Builder(context).create();
        // Unlike DialogHintHelper, an outside tap closes this dialog; no callback is called then.
        dlg.setCanceledOnTouchOutside(true);
        // The content is set after show, since AlertDialog installs its own layout while showing.
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.dialog_list);
        // widthPx is in pixels here, unlike DialogHintHelper's dp sizes.
        window.setLayout(widthPx, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        ListView listview = (ListView) window.findViewById(R.id.listview);
        listview.setAdapter(new DialogListAdapter(context, data, R.layout.item_dialoglist));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closed first, then answered; with no callback set, a tap only closes the dialog.
                dlg.dismiss();
                if (mIDialogCallBack != null) {
                    // The row is read from the list passed to show, so that list must keep the
                    // same order while the dialog is open.
                    mIDialogCallBack.itemClick(data.get(position), position);
                }
            }
        });
    }

    public void dismiss() {
        if (dlg != null) {
            dlg.dismiss();
        }
    }

    public DialogListHelper setmIDialogCallBack(IDialogCallBack iDialogCallBack) {
        this.mIDialogCallBack = iDialogCallBack;
        return this;
    }

    public interface IDialogCallBack {
        void itemClick(DialogListBean data, int position);
    }
}
