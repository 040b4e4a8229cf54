/*
 * Implements BaseView by switching an overlay of loading, retry and empty panels around a
 * subclass's content view. setProgrssLayout must come first: it moves a view that already sits in
 * a parent ViewGroup into a new FrameLayout together with the inflated fragment_progress layout.
 * The state methods then toggle visibility among those panels and the wrapped view, and the
 * BaseView callbacks call into them. The Activity from onAttach is the FrameLayout's context and
 * the target of close().
 */
package com.renranor.starofseaapp.base;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lc.sky.R;
import com.zhl.library.util.Utility;

public class BaseFragment extends Fragment implements BaseView {
    /**
     * All overlay views are null until setProgress inflates them, hence the null check before
     * every use.
     */
    protected LinearLayout progress_container;
    protected TextView progress_empty;
    protected View refresh_llayout;
    protected RelativeLayout content_container;
    protected TextView empty_text;
    protected TextView empty_btn;
    protected ImageView empty_img;
    protected LayoutInflater inflater;
    protected View progress;
    protected boolean isPrepared;
    protected Activity activity;

    /**
     * setProgress and close() both read the stored Activity, so they need the fragment to be
     * attached first.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    // Wraps the given view in a FrameLayout and overlays the progress layout on top of it
    private void setProgress(View view) {
        // A non-null progress means the overlay already exists; returning here keeps the view from
        // being wrapped twice.
        if (progress != null)
            return;
        Log.i("INFO", "setProgress");
        // Params and index are taken before removal so the FrameLayout fills the same slot; a view
        // without a ViewGroup parent makes the code below throw.
        ViewGroup.LayoutParams parms = view.getLayoutParams();
        ViewParent parent = view.getParent();
        FrameLayout container = new FrameLayout(activity);
        int index = ((ViewGroup) parent).indexOfChild(view);
        ((ViewGroup) parent).removeView(view);
        ((ViewGroup) parent).addView(container, index, parms);
        container.addView(view);
        // Without an inflater the view is wrapped but no overlay is built, and every state method
        // finds null fields and does nothing.
        if (inflater != null) {
            progress = inflater.inflate(R.layout.fragment_progress, null);
            progress_container = (LinearLayout) progress.findViewById(R.id.progress_container);
            content_container = (RelativeLayout) progress.findViewById(R.id.content_container);
            progress_empty = (TextView) progress.findViewById(R.id.progress_empty);
            refresh_llayout = progress.findViewById(R.id.refresh_llayout);
            empty_text = (TextView) progress.findViewById(R.id.empty_text);
            empty_btn = (TextView) progress.findViewById(R.id.empty_btn);
            empty_img = (ImageView) progress.findViewById(R.id.empty_img);
            // Added after the content view, so the overlay draws on top of it.
            container.addView(progress);
            // The tag lets endProgress and showEmpty reach the wrapped view.
            progress_container.setTag(view);
            // The content stays hidden until endProgress, the only method that shows it again.
            view.setVisibility(View.GONE);
        }
        ((ViewGroup) parent).invalidate();
    }

    /**
     * Shows only the spinner panel; the wrapped view keeps whatever visibility it had.
     */
    protected void startProgress() {
        if (progress_container != null)
            progress_container.setVisibility(View.VISIBLE);
        if (content_container != null)
            content_container.setVisibility(View.GONE);
        if (progress_empty != null)
            progress_empty.setVisibility(View.GONE);
    }

    /**
     * Shows the tagged content and hides all panels; the tag is present whenever
     * progress_container is, since setProgress sets both together.
     */
    protected void endProgress() {
        if (progress_container != null) {
            ((View) progress_container.getTag()).setVisibility(View.VISIBLE);
            progress_container.setVisibility(View.GONE);
        }
        if (content_container != null)
            content_container.setVisibility(View.GONE);
        if (progress_empty != null)
            progress_empty.setVisibility(View.GONE);
    }

    protected void setResfreshBtn() {
        if (progress_container != null)
            progress_container.setVisibility(View.GONE);
        if (content_container != null)
            content_container.setVisibility(View.VISIBLE);
        if (progress_empty != null)
            progress_empty.setVisibility(View.GONE);
    }

    /**
     * When Utility.isEmptyOrNull accepts btntxt the button is hidden; otherwise only its text
     * changes and its visibility is left as it is.
     */
    protected void setResfreshBtn(int imgRes, String textContent, String btntxt) {
        if (progress_container != null)
            progress_container.setVisibility(View.GONE);
        if (content_container != null)
            content_container.setVisibility(View.VISIBLE);
        if (progress_empty != null)
            progress_empty.setVisibility(View.GONE);
        if (empty_img != null)
            empty_img.setImageResource(imgRes);
        if (empty_text != null)
            empty_text.setText(textContent);
        if (Utility.isEmptyOrNull(btntxt)) {
            if (empty_btn != null)
                empty_btn.setVisibility(View.GONE);
        } else {
            if (empty_btn != null)
                empty_btn.setText(btntxt);
        }
    }

    /**
     * Null is logged and ignored; otherwise the overlay is installed and, if one was inflated,
     * tapping refresh_llayout calls refreshMethod.
     */
    protected void setProgrssLayout(View maincontain) {
        if (maincontain == null) {
            Log.i("INFO", "maincontain is null");
            return;
        }
        setProgress(maincontain);
        if (refresh_llayout == null)
            return;
        refresh_llayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                refreshMethod();
            }
        });
    }

    /**
     * Hides the wrapped view too, so the page shows only the empty text.
     */
    protected void showEmpty() {
        if (progress_container != null) {
            progress_container.setVisibility(View.GONE);
            ((View) progress_container.getTag()).setVisibility(View.GONE);
        }
        if (content_container != null)
            content_container.setVisibility(View.GONE);
        if (progress_empty != null)
            progress_empty.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike showEmpty(), shows info as the text and leaves the wrapped view's visibility
     * unchanged; showErrorMessage lands here.
     */
    protected void showEmpty(String info) {
        if (progress_container != null)
            progress_container.setVisibility(View.GONE);
        if (content_container != null)
            content_container.setVisibility(View.GONE);
        if (progress_empty != null) {
            progress_empty.setVisibility(View.VISIBLE);
            progress_empty.setText(info);
        }
    }

    @Override
    public void showMessage(String message) {
        Utility.ToastShowShort(message);
    }

    @Override
    public void close() {
        activity.finish();
    }

    @Override
    public void showProgress() {
        startProgress();
    }

    @Override
    public void hideProgress() {
        endProgress();
    }

    @Override
    public void showDialogProgress(String message) {

    }

    @Override
    public void hideDialogProgress() {

    }

    @Override
    public void refreshMethod() {
        // By default only re-enters the loading state; it starts no reload itself.
        startProgress();
    }

    @Override
    public void showErrorMessage(String msg) {
        showEmpty(msg);
    }
}
