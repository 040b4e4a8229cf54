/*
 * Binds NoticeListActivity's views, presenter and click handlers, and provides a builder for
 * starting it. During onCreate it registers for the view callback under its own notifier and
 * assigns noticeListPresenter before the superclass runs, then sets the notice layout. That
 * triggers onViewChanged, which looks up the toolbar, title and list, connects the left button and
 * list item clicks, and finally calls afterViews. The presenter is thus in place before both the
 * superclass's onCreate and afterViews.
 */
package com.renranor.starofseaapp.view.notice;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.lc.sky.R;
import com.renranor.starofseaapp.bean.NoticeListBean;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NoticeListActivity_
    extends NoticeListActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes init_'s registration attach to this activity's notifier, and restoring
        // the previous notifier keeps later registrations elsewhere off this one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_notice_list);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Each onCreate, including one after recreation, fetches the presenter again with this
        // activity as its context.
        noticeListPresenter = NoticeListPresenter_.getInstance_(this);
    }

    /**
     * Every content-view overload notifies, so replacing the layout later rebinds the fields and
     * calls afterViews a second time.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static NoticeListActivity_.IntentBuilder_ intent(Context context) {
        return new NoticeListActivity_.IntentBuilder_(context);
    }

    public static NoticeListActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new NoticeListActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        title_tv = ((TextView) hasViews.internalFindViewById(R.id.title_tv));
        listview = ((ListView) hasViews.internalFindViewById(R.id.listview));
        // left_btn has no field here; the view is found only to hook its click to left_btn().
        View view_left_btn = hasViews.internalFindViewById(R.id.left_btn);
        if (view_left_btn!= null) {
            view_left_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    NoticeListActivity_.this.left_btn();
                }
            });
        }
        if (listview!= null) {
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Items are cast to NoticeListBean, so the list's adapter must return that
                    // type from getItem or a click throws ClassCastException.
                    NoticeListActivity_.this.listview(((NoticeListBean) parent.getAdapter().getItem(position)));
                }
            });
        }
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<NoticeListActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NoticeListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // This uses the fragment's activity as context, so the fragment must already be
            // attached.
            super(fragment.getActivity(), NoticeListActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Fragment launches route the result to the fragment. With a non-Activity context the
            // request code is not used and no result is delivered.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
