/*
 * Wires ShopGoodsFragment2 to its layout, colors and arguments. onCreate installs a private
 * view-change notifier, resolves four colors and reads the goodsListBean argument. onViewCreated
 * fires the notifier, which looks up content_frame, maincontain and goods_category_list and then
 * runs afterViews, which fills the category list. The static builder stores a GoodsListBean as a
 * Serializable argument.
 */
package com.renranor.starofseaapp.view.merchant;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lc.sky.R;
import com.renranor.starofseaapp.bean.GoodsListBean;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShopGoodsFragment2_
    extends ShopGoodsFragment2
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle key used by both the builder setter and injectFragmentArguments_; both must use this
     * string.
     */
    public final static String GOODS_LIST_BEAN_ARG = "goodsListBean";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public ShopGoodsFragment2_() {
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is installed only while init_ runs, so this fragment registers on its own
        // notifier; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so colors and goodsListBean are set before the
        // parent's onCreate.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Gives null before onCreateView and after onDestroyView, since contentView_ is null then.
        return (contentView_ == null) ? null : ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent class takes priority; otherwise fragment_shopgoods2 is inflated
        // without attaching it to container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_shopgoods2, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // These references belong to the destroyed view; onViewChanged sets them again for the
        // next view.
        content_frame = null;
        maincontain = null;
        goods_category_list = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Colors come from getActivity(), so the fragment must be attached to an activity when
        // onCreate runs.
        background_gray = ContextCompat.getColor(getActivity(), R.color.background_gray);
        biaoti = ContextCompat.getColor(getActivity(), R.color.biaoti);
        white = ContextCompat.getColor(getActivity(), R.color.white);
        red = ContextCompat.getColor(getActivity(), R.color.red);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged after the view exists, so afterViews sees the looked-up views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        content_frame = ((FrameLayout) hasViews.internalFindViewById(R.id.content_frame));
        maincontain = ((FrameLayout) hasViews.internalFindViewById(R.id.maincontain));
        goods_category_list = ((RecyclerView) hasViews.internalFindViewById(R.id.goods_category_list));
        // afterViews comes after the lookups because setdata uses goods_category_list right away.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // Without arguments or this key, goodsListBean stays unset, and setdata then fails on
            // getData().
            if (args_.containsKey(GOODS_LIST_BEAN_ARG)) {
                goodsListBean = ((GoodsListBean) args_.getSerializable(GOODS_LIST_BEAN_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ShopGoodsFragment2>
    {


        @Override
        public ShopGoodsFragment2 build() {
            ShopGoodsFragment2_ fragment_ = new ShopGoodsFragment2_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ goodsListBean(GoodsListBean goodsListBean) {
            // The bean is stored as Serializable, so GoodsListBean must implement Serializable for
            // the bundle to hold it.
            args.putSerializable(GOODS_LIST_BEAN_ARG, goodsListBean);
            return this;
        }
    }

}
