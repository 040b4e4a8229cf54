/*
 * Wraps one AlertDialog, created in the constructor, as a loading indicator. showProgress displays
 * it, swaps its window content for the dialog_progress layout, sizes it, starts a rotation on the
 * image and sets the optional message. cancelProgress and dismissProgress close it. The two
 * key-listener setters decide whether Search and Back reach the dialog; they share the dialog's
 * single key listener, so the later call replaces the earlier one.
 */
package com.renranor.starofseaapp.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.renranor.starofseaapp.application.App;
import com.lc.sky.R;

/**
 * 自定义显示进度条视觉效果
 */
public class DialogProgressHelper{  
	private AlertDialog dlg;  
	private Activity activity;

	private ImageView progress_img;
	Animation rotateanimation;
	public DialogProgressHelper(Context context) {  
		// The context must be an Activity; any other context fails this cast with a
		// ClassCastException.
		this.activity = (Activity) context;
		dlg = new AlertDialog.Builder(context).create();  
		dlg.setCanceledOnTouchOutside(false);
	} 

	public void showProgress(String strMessage) {  
		// Showing first lets the AlertDialog install its own content, which the setContentView
		// below then replaces; every call rebuilds the views and restarts the animation.
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_progress);
		// Width is 140 scaled by App.density, e.g. 280 px at 2.0; height follows the layout.
		window.setLayout((int)(140f * App.density), ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setBackgroundDrawableResource(android.R.color.transparent);

		progress_img = (ImageView) window.findViewById(R.id.progress_img);
		rotateanimation = AnimationUtils.loadAnimation(activity, R.anim.rotateanimation);
		DecelerateInterpolator lin = new DecelerateInterpolator();
		rotateanimation.setInterpolator(lin);
		progress_img.startAnimation(rotateanimation);

		TextView tv_loadingmsg = (TextView) window.findViewById(R.id.tv_loadingmsg);
		if (tv_loadingmsg != null)
			tv_loadingmsg.setText(strMessage);

	}  

	/**
	 * Consumes only the Search key; Back still reaches default handling and can cancel the dialog.
	 */
	public void setCanceledOnKeyListener() {  
		dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
				if (arg1 == KeyEvent.KEYCODE_SEARCH) { 
					return true;
				}
				return false;
			}
		});  
	}

	public boolean isShowing(){
		return dlg.isShowing();
	}

	public void setCanceledOnTouchOutside(boolean isFlag){
		dlg.setCanceledOnTouchOutside(isFlag);
	}

	public void cancelProgress() {
		dlg.cancel();
	}

	public void dismissProgress() {
		dlg.dismiss();
	}

	/**
	 * Returning true for Search and Back consumes both, so neither key can close the dialog.
	 */
	public void setOnKeyListener() {
		dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
				if (arg1 == KeyEvent.KEYCODE_SEARCH||arg1 == KeyEvent.KEYCODE_BACK) {  
					return true;
				}
				return false;
			}
		});  
	}
}
