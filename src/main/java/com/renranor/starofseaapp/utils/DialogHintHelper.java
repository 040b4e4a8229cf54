package com.renranor.starofseaapp.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lc.sky.R;

import org.androidannotations.annotations.EBean;

/**
 * 提示对话框：标题、内容、确定和取消两个按钮。
 * init(width, height) builds and shows the dialog at once; the chained setters then change the
 * dialog already on screen. showProgress(msg) is the short form with the default title "提示" and
 * the buttons "确定" / "取消". Either button closes the dialog first and then calls the callback,
 * read at click time, so setmIDialogCallBack comes after showProgress or init (each of which drops
 * the previous callback).
 */
@EBean
public class DialogHintHelper {

    /**
     * Size used by showProgress, in dp.
     */
    private static final int DEFAULT_WIDTH_DP = 260;
    private static final int DEFAULT_HEIGHT_DP = 180;

    private Context context;
    private AlertDialog dlg;
    private TextView titleTv;
    private TextView contentTv;
    private TextView okBtn;
    private TextView cancelBtn;
    private IDialogCallBack mIDialogCallBack;

    public DialogHintHelper(Context context) {
        this.context = context;
    }

    /**
     * Shows a new dialog of width × height dp (e.g. 260 × 180 at density 3.0 is 780 × 540 px). A
     * dialog this helper showed before is closed first, so one helper shows one dialog at a time.
     */
    public DialogHintHelper init(int widthDp, int heightDp) {
        if (dlg != null && dlg.isShowing()) {
            dlg.dismiss();
        }
        // A callback left from an earlier dialog must not answer this one.
        mIDialogCallBack = null;
        dlg = new AlertDialog.Builder(context).create();
        // Outside taps do not close it, but back still does, without calling either callback.
        dlg.setCanceledOnTouchOutside(false);
        // The content is set after show: AlertDialog installs its own layout while showing and
        // would replace one set earlier.
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.dialog_hint);
        float density = context.getResources().getDisplayMetrics().density;
        // The cast truncates, e.g. 260 dp at density 2.625 is 682.5, giving 682 px.
        window.setLayout((int) (widthDp * density), (int) (heightDp * density));
        // Only the layout's own background shows, without the default dialog frame.
        window.setBackgroundDrawableResource(android.R.color.transparent);

        titleTv = (TextView) window.findViewById(R.id.tv_title);
        contentTv = (TextView) window.findViewById(R.id.tv_info);
        okBtn = (TextView) window.findViewById(R.id.btn_ok);
        cancelBtn = (TextView) window.findViewById(R.id.btn_cancel);

        // Defaults are applied on every init, so settings from an earlier dialog do not carry
        // over.
        setTitle("提示");
        okBtn.setText("确定");
        cancelBtn.setText("取消");
        cancelBtn.setVisibility(View.VISIBLE);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissProgress();
                if (mIDialogCallBack != null) {
                    mIDialogCallBack.sure();
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelProgress();
                if (mIDialogCallBack != null) {
                    mIDialogCallBack.cancel();
                }
            }
        });
        return this;
    }

    /**
     * 显示带默认标题和按钮的提示。
     */
    public void showProgress(String strMessage) {
        // The message is set on the dialog already shown by init.
        init(DEFAULT_WIDTH_DP, DEFAULT_HEIGHT_DP).setContentMsg(strMessage);
    }

    /**
     * The layout's title view is optional; without it the title is dropped.
     */
    public DialogHintHelper setTitle(String title) {
        if (titleTv != null) {
            titleTv.setText(title);
        }
        return this;
    }

    public DialogHintHelper setContentMsg(String msg) {
        if (contentTv != null) {
            contentTv.setText(msg);
        }
        return this;
    }

    /**
     * @param colorRes a color resource id, e.g. R.color.biaoti
     */
    public DialogHintHelper setOkBtnText_Color(String text, int colorRes) {
        if (okBtn != null) {
            okBtn.setText(text);
            // colorRes must be a resource id, not a color value; an unknown id throws
            // Resources.NotFoundException.
            okBtn.setTextColor(ContextCompat.getColor(context, colorRes));
        }
        return this;
    }

    /**
     * @param colorRes a color resource id, e.g. R.color.content
     */
    public DialogHintHelper setCancleBtnText_Color(String text, int colorRes) {
        if (cancelBtn != null) {
            cancelBtn.setText(text);
            cancelBtn.setTextColor(ContextCompat.getColor(context, colorRes));
        }
        return this;
    }

    /**
     * false hides the cancel button, leaving OK alone as the way to close the dialog (besides
     * back).
     */
    public DialogHintHelper setCancelbtnVisiable(boolean visiable) {
        if (cancelBtn != null) {
            cancelBtn.setVisibility(visiable ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public DialogHintHelper setmIDialogCallBack(IDialogCallBack iDialogCallBack) {
        this.mIDialogCallBack = iDialogCallBack;
        return this;
    }

    public boolean isShowing() {
        // False before the first init.
        return dlg != null && dlg.isShowing();
    }

    public void dismissProgress() {
        if (dlg != null) {
            dlg.dismiss();
        }
    }

    public void cancelProgress() {
        if (dlg != null) {
            dlg.cancel();
        }
    }

    public interface IDialogCallBack {
        void sure();

        void cancel();
    }
}
