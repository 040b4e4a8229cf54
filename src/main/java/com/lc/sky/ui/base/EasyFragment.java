package com.lc.sky.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Base fragment of the chat host: a subclass names its layout in inflateLayoutId() and sets up
 * its views in onActivityCreated(Bundle, boolean), looking them up with findViewById.
 * The content view is inflated once and kept, so when the fragment's view is made again (back
 * stack, pager) the same view comes back and createView is false.
 */
public abstract class EasyFragment extends Fragment {

    /**
     * Kept across onDestroyView so the same content view comes back the next time.
     */
    private View mRootView;
    /**
     * Set in onCreateView and read in onActivityCreated, so onCreateView has to run first.
     */
    private boolean mCreateView;

    /** The layout of the fragment's content. */
    protected abstract int inflateLayoutId();

    /**
     * Called once the host activity is created.
     *
     * @param createView true when the content view was just inflated, false when the kept one is
     *                   shown again
     */
    protected abstract void onActivityCreated(Bundle savedInstanceState, boolean createView);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The kept view may still be attached to its old container. A view can have only one
        // parent, and adding it to a new one while attached throws IllegalStateException, so it is
        // detached first.
        mCreateView = mRootView == null;
        if (mCreateView) {
            mRootView = inflater.inflate(inflateLayoutId(), container, false);
        } else if (mRootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onActivityCreated(savedInstanceState, mCreateView);
    }

    /** A view of the fragment's content, or null when there is no such view. */
    public View findViewById(int id) {
        // Returns null before the first onCreateView.
        return mRootView == null ? null : mRootView.findViewById(id);
    }
}
