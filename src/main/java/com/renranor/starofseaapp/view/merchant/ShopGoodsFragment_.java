/*
 * Wires ShopGoodsFragment to its layout, its goodsListBean argument and a new ShopGoodsPresenter.
 * onCreate installs a private view-change notifier and, through init_, reads the argument and
 * creates the presenter. onViewCreated fires the notifier, which looks up both RecyclerViews and
 * then runs afterViews. The static builder stores a GoodsListBean as a Serializable argument.
 */
package com.renranor.starofseaapp.view.merchant;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lc.sky.R;
import com.renranor.starofseaapp.bean.GoodsListBean;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShopGoodsFragment_
    extends ShopGoodsFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle key shared by the builder's goodsListBean setter and injectFragmentArguments_.
     */
    public final static String GOODS_LIST_BEAN_ARG = "goodsListBean";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public ShopGoodsFragment_() {
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes registerOnViewChangedListener in init_ attach this fragment to its own
        // notifier; the previous notifier is restored after onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ comes before super.onCreate, so goodsListBean and shopGoodsPresenter are ready
        // before the parent's onCreate.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Gives null while no view exists, before onCreateView or after onDestroyView.
        return (contentView_ == null) ? null : ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view wins if present; otherwise fragment_shopgoods is inflated without
        // attaching it to container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_shopgoods, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view and both list references; onViewChanged sets them again for a new view.
        contentView_ = null;
        goods_category_list = null;
        goods_recycleView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // A new presenter is created on each onCreate, bound to the current activity.
        shopGoodsPresenter = ShopGoodsPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged once the view exists, which runs afterViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        goods_category_list = ((RecyclerView) hasViews.internalFindViewById(R.id.goods_category_list));
        goods_recycleView = ((RecyclerView) hasViews.internalFindViewById(R.id.goods_recycleView));
        // afterViews is last because it passes both RecyclerViews to the presenter.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // Missing arguments or a missing key leave goodsListBean unchanged.
            if (args_.containsKey(GOODS_LIST_BEAN_ARG)) {
                goodsListBean = ((GoodsListBean) args_.getSerializable(GOODS_LIST_BEAN_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ShopGoodsFragment>
    {


        @Override
        public ShopGoodsFragment build() {
            ShopGoodsFragment_ fragment_ = new ShopGoodsFragment_();
            // args holds whatever was set through goodsListBean(); a build without it leaves the
            // bean unset.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ goodsListBean(GoodsListBean goodsListBean) {
            args.putSerializable(GOODS_LIST_BEAN_ARG, goodsListBean);
            return this;
        }
    }

}
