package com.renranor.starofseaapp.popwindow;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renranor.starofseaapp.application.App;
import com.lc.sky.R;
import com.renranor.starofseaapp.view.usercenter.CompleteInformationActivity_;
import com.zhl.library.util.Utility;

/**
 * Static helper that, for a missing or "N" status value, shows a dialog offering to open
 * CompleteInformationActivity. It records in the static isToShow flag whether the dialog was
 * shown.
 */
public class NoticeDialog {
    /**
     * Public static state shared across callers; it is set on every call to showExitAlert.
     */
    public static boolean isToShow = false;//true 弹出框 false 不弹出

    public static void showExitAlert(final Activity activity, String isAuth){
        // A null or empty status, or "N", leads to the prompt. Any other value clears the flag and
        // returns without showing anything.
        if (Utility.isEmptyOrNull(isAuth) || "N".equals(isAuth)) {
            isToShow = true;
        }else {
            isToShow = false;
            return;
        }

        AlertDialog dlg = new AlertDialog.Builder(activity).create();
        // show() comes before setContentView because AlertDialog installs its own layout when it
        // is first shown, and that would replace a custom view set earlier.
        dlg.show();
        Window window = dlg.getWindow();
        dlg.setCanceledOnTouchOutside(true);
//设置窗口的内容页面,dialog_card.xml文件中定义view内容
        window.setContentView(R.layout.dialog_card);
        // Screen width minus 30 dp in pixels; for example, 1080 px at density 3 gives a 990 px
        // wide dialog.
        int width = (int) (App.width - 30*App.density);
        window.setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView tv_info = (TextView) window.findViewById(R.id.tv_info);
        // "N" gets the "not approved" text; a null or empty status gets the "not applied yet"
        // text.
        if ("N".equals(isAuth)) {
            tv_info.setText("您的卡片未通过,是否前去完善?");
        }else {
            tv_info.setText("您还未申请卡片,是否前去申请?");
        }

        Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // The dialog is cancelled before the activity starts, so it does not stay open on
                // the calling screen.
                dlg.cancel();
                CompleteInformationActivity_.intent(activity).start();
            }
        });
        Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.cancel();
            }
        });
    }
}
