/*
 * Adds argument and view injection to ShopGoodsListFragment through the androidannotations
 * notifier. In onCreate it registers itself and reads the serialized goods list from its arguments
 * before the parent's onCreate runs. onCreateView keeps the parent's view or inflates
 * fragment_shopgoodslist. onViewCreated then fires the notifier, and onViewChanged looks up the
 * two views and calls afterViews. onDestroyView drops the view references, and FragmentBuilder_
 * creates instances with the list stored under the same key that is read back at creation.
 */
package com.renranor.starofseaapp.view.merchant;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lc.sky.R;
import com.renranor.starofseaapp.bean.GoodsListBean;

import java.util.ArrayList;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShopGoodsListFragment_
    extends ShopGoodsListFragment
    implements HasViews, OnViewChangedListener
{

    public final static String GOODSITEM_ENTITIES_ARG = "goodsitemEntities";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap has to wrap init_ so that registerOnViewChangedListener attaches this
        // fragment to its own notifier rather than to whichever one was current; the previous
        // notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // This returns null before onCreateView and after onDestroyView, so a lookup in either
        // window leaves the injected fields null.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment machinery adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_shopgoodslist, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view fields keeps no references to the destroyed views; they are filled
        // again by the next onViewChanged.
        contentView_ = null;
        maincontain = null;
        listview = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ShopGoodsListFragment_.FragmentBuilder_ builder() {
        return new ShopGoodsListFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        maincontain = ((FrameLayout) hasViews.internalFindViewById(R.id.maincontain));
        listview = ((RecyclerView) hasViews.internalFindViewById(R.id.listview));
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(GOODSITEM_ENTITIES_ARG)) {
                // The cast is unchecked. If the key is present with a null value the field becomes
                // null, and if the key is absent the field keeps its previous value.
                goodsitemEntities = ((ArrayList<GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity> ) args_.getSerializable(GOODSITEM_ENTITIES_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder <ShopGoodsListFragment_.FragmentBuilder_, ShopGoodsListFragment>
    {


        @Override
        public ShopGoodsListFragment build() {
            ShopGoodsListFragment_ fragment_ = new ShopGoodsListFragment_();
            // args is the bundle that goodsitemEntities(...) fills, and the new fragment reads it
            // back in onCreate through injectFragmentArguments_.
            fragment_.setArguments(args);
            return fragment_;
        }

        public ShopGoodsListFragment_.FragmentBuilder_ goodsitemEntities(ArrayList<GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity> goodsitemEntities) {
            args.putSerializable(GOODSITEM_ENTITIES_ARG, goodsitemEntities);
            return this;
        }

    }

}
