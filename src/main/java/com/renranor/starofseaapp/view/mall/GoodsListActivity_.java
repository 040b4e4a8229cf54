/*
 * Subclass that does the wiring GoodsListActivity relies on. In onCreate it creates the presenter
 * and copies the intent extras into fields. It then sets the layout, which triggers onViewChanged
 * to look up views, attach click listeners, build the tab lists and finally call afterViews. The
 * order matters, because afterViews reads classifyid, operationType and the presenter, so both
 * must be in place before setContentView. The nested IntentBuilder_ starts this screen with the
 * three extras from a Context or a support Fragment, using the same keys that injectExtras_ reads
 * back.
 */
package com.renranor.starofseaapp.view.mall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.lc.sky.R;
import com.renranor.starofseaapp.bean.GoodsListBean;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GoodsListActivity_ extends GoodsListActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys are shared by IntentBuilder_, which writes them, and injectExtras_, which reads
     * them. Renaming a key on one side only would leave the field at its default.
     */
    public final static String CLASSIFYID_EXTRA = "classifyid";
    public final static String OPERATION_TYPE_EXTRA = "operationType";
    public final static String SEARCH_CONTENT_EXTRA = "searchContent";
    /**
     * Notifier owned by this activity. Every setContentView overload fires it, so onViewChanged
     * runs each time a content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // onViewChangedNotifier_ is made the current notifier while init_ runs, so the static
        // registration there attaches this activity to it. The previous notifier is restored
        // afterwards, so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last fires onViewChanged, which ends in afterViews. By then the
        // presenter and the extras are already in place.
        setContentView(R.layout.activity_goodslist);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Builds a new presenter for each activity instance; getInstance_ does not reuse one.
        goodsListPresenter = GoodsListPresenter_.getInstance_(this);
        injectExtras_();
    }

    /**
     * Each overload notifies only after the base call, so the views exist when onViewChanged looks
     * them up. Setting a content view again re-binds the views and runs afterViews again.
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

    /**
     * Entry points for starting this screen. For example, intent(ctx).classifyid(id).start() opens
     * a category list, and operationType(1).searchContent(text) takes the search path.
     */
    public static GoodsListActivity_.IntentBuilder_ intent(Context context) {
        return new GoodsListActivity_.IntentBuilder_(context);
    }

    public static GoodsListActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new GoodsListActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        maincontain = hasViews.internalFindViewById(R.id.maincontain);
        listview = hasViews.internalFindViewById(R.id.listview);
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        title_tv = hasViews.internalFindViewById(R.id.title_tv);
        // typeTvs is ordered zonghe, sales, price, time, so an index equals the position each
        // click handler passes (0 to 3). typeImgs holds only sales, price and time, so position p
        // maps to index p - 1. A view missing from the layout is skipped, which shifts the later
        // indices.
        List<TextView>_typeTvs_ = new ArrayList<TextView>();
        TextView _view_tv_typeTvs_0 = hasViews.internalFindViewById(R.id.zonghe_tv);
        TextView _view_tv_typeTvs_1 = hasViews.internalFindViewById(R.id.sales_tv);
        TextView _view_tv_typeTvs_2 = hasViews.internalFindViewById(R.id.price_tv);
        TextView _view_tv_typeTvs_3 = hasViews.internalFindViewById(R.id.time_tv);
        List<ImageView>_typeImgs_ = new ArrayList<ImageView>();
        ImageView _view_img_typeImgs_0 = hasViews.internalFindViewById(R.id.sales_img);
        ImageView _view_img_typeImgs_1 = hasViews.internalFindViewById(R.id.price_img);
        ImageView _view_img_typeImgs_2 = hasViews.internalFindViewById(R.id.time_img);
        // Sales, price and time sorting is clicked through their surrounding layouts, while the
        // zonghe tab's own text view is its click target.
        View left_btn = hasViews.internalFindViewById(R.id.left_btn);
        View right_btn = hasViews.internalFindViewById(R.id.right_btn);
        View sales_layout = hasViews.internalFindViewById(R.id.sales_layout);
        View price_layout = hasViews.internalFindViewById(R.id.price_layout);
        View time_layout = hasViews.internalFindViewById(R.id.time_layout);
        if (_view_tv_typeTvs_0!= null) {
            _typeTvs_.add(_view_tv_typeTvs_0);
            _view_tv_typeTvs_0 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GoodsListActivity_.this.zonghe_tv();
                }

            }
            );
        }
        if (_view_tv_typeTvs_1 != null) {
            _typeTvs_.add(_view_tv_typeTvs_1);
        }
        if (_view_tv_typeTvs_2 != null) {
            _typeTvs_.add(_view_tv_typeTvs_2);
        }
        if (_view_tv_typeTvs_3 != null) {
            _typeTvs_.add(_view_tv_typeTvs_3);
        }
        if (_view_img_typeImgs_0 != null) {
            _typeImgs_.add(_view_img_typeImgs_0);
        }
        if (_view_img_typeImgs_1 != null) {
            _typeImgs_.add(_view_img_typeImgs_1);
        }
        if (_view_img_typeImgs_2 != null) {
            _typeImgs_.add(_view_img_typeImgs_2);
        }
        if (left_btn != null) {
            left_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GoodsListActivity_.this.left_btn();
                }

            }
            );
        }
        if (right_btn != null) {
            right_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GoodsListActivity_.this.right_btn();
                }

            }
            );
        }
        if (sales_layout!= null) {
            sales_layout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GoodsListActivity_.this.sales_layout();
                }

            }
            );
        }
        if (price_layout!= null) {
            price_layout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GoodsListActivity_.this.price_layout();
                }

            }
            );
        }
        if (time_layout!= null) {
            time_layout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GoodsListActivity_.this.time_layout();
                }

            }
            );
        }
        // The cast requires the adapter's getItem to return GoodsitemEntity objects for the tapped
        // position.
        if (listview!= null) {
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    GoodsListActivity_.this.listview(((GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity) parent.getAdapter().getItem(position)));
                }

            }
            );
        }
        // The lists are assigned before afterViews, so that initData hands the filled lists to the
        // presenter.
        typeTvs = _typeTvs_;
        typeImgs = _typeImgs_;
        afterViews();
    }

    /**
     * A key absent from the extras leaves its field untouched, so operationType keeps 0 and the
     * strings stay null. A null Bundle skips all three keys.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(CLASSIFYID_EXTRA)) {
                classifyid = extras_.getString(CLASSIFYID_EXTRA);
            }
            if (extras_.containsKey(OPERATION_TYPE_EXTRA)) {
                operationType = extras_.getInt(OPERATION_TYPE_EXTRA);
            }
            if (extras_.containsKey(SEARCH_CONTENT_EXTRA)) {
                searchContent = extras_.getString(SEARCH_CONTENT_EXTRA);
            }
        }
    }

    /**
     * Re-reads the extras so the fields match the new intent. This method does not run afterViews,
     * so the list already shown is not requested again here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Builds the launch Intent for this screen, and the setter methods chain extras onto it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<GoodsListActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, GoodsListActivity_.class);
        }

        /**
         * Uses the fragment's host activity as the context but keeps the fragment, so it can be
         * the one that starts the activity for a result.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), GoodsListActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * There are three launch paths. With a fragment, the fragment starts the activity and
         * receives the result. With an Activity context, ActivityCompat starts it with any stored
         * options. Otherwise a plain startActivity is used, so requestCode is dropped and no
         * result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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

        /**
         * Each setter returns the builder so calls can be chained before start.
         */
        public GoodsListActivity_.IntentBuilder_ classifyid(String classifyid) {
            return super.extra(CLASSIFYID_EXTRA, classifyid);
        }

        public GoodsListActivity_.IntentBuilder_ operationType(int operationType) {
            return super.extra(OPERATION_TYPE_EXTRA, operationType);
        }

        public GoodsListActivity_.IntentBuilder_ searchContent(String searchContent) {
            return super.extra(SEARCH_CONTENT_EXTRA, searchContent);
        }

    }

}
