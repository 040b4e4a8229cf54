/*
 * Pauses Glide requests tied to mContext while an AbsListView is dragged or flung, and resumes
 * them once scrolling stops, so images load only when the list is at rest.
 */
package com.renranor.starofseaapp.utils;

import android.content.Context;
import android.widget.AbsListView;

import com.bumptech.glide.Glide;

public class GlideScrollListtener
		implements AbsListView.OnScrollListener {
	private Context mContext;

	public GlideScrollListtener(Context context) {
		mContext = context;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// TOUCH_SCROLL has no break and falls into FLING, so both states pause; other values do
		// nothing.
		switch (scrollState) {
			// 当不滚动时
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// 恢复Glide加载图片
				Glide.with(mContext).resumeRequests();
				break;
			// 正在滚动时
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				// 触摸滚动
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				// 惯性滑行
				// 暂停Glide加载图片
				Glide.with(mContext).pauseRequests();
				break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
