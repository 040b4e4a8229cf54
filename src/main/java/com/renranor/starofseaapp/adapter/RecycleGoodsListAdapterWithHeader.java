/*
 * Drives a goods list grouped under sticky category headers and tracks what the user picks with
 * plus and minus. dataList supplies the rows, and each item's getId() is used three ways: as its
 * header id, as an index into goodscatrgoryEntities and as an index into mGoodsCategoryBuyNums, so
 * ids must run from zero to the category count minus one. Items with the same id must also sit
 * next to each other. Per-row counts live in goodsNum by adapter position. The click handlers
 * update selectGoods, buyNum, totalPrice and the per-category counts together, then notify the
 * optional OnShopCartGoodsChangeListener.
 */
package com.renranor.starofseaapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eowise.recyclerview.stickyheaders.StickyHeadersAdapter;
import com.lc.sky.R;
import com.renranor.starofseaapp.bean.GoodsListBean;
import com.renranor.starofseaapp.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class RecycleGoodsListAdapterWithHeader extends RecyclerView.Adapter<RecyclerView
        .ViewHolder> implements StickyHeadersAdapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity> dataList;
    /**
     * Holds one entry per unit added: an item added three times appears three times, and each
     * minus removes one equal entry.
     */
    private List<GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity> selectGoods=new ArrayList<>();
    private List<GoodsListBean.DataEntity.GoodscatrgoryEntity> goodscatrgoryEntities;
    /**
     * Selected quantity per row, indexed by adapter position and sized to dataList when the
     * adapter is built.
     */
    private int[] goodsNum;
    private TextView shopCart;
    private ImageView buyImg;
    /**
     * Running sum of getPrice() over every unit currently selected, kept in step with buyNum, the
     * total unit count.
     */
    private int totalPrice;
    private Activity mActivity;
    private OnGoodsItemClickListener onGoodsItemClickListener;

    public OnGoodsItemClickListener getOnGoodsItemClickListener() {
        return onGoodsItemClickListener;
    }

    public void setOnGoodsItemClickListener(OnGoodsItemClickListener onGoodsItemClickListener) {
        this.onGoodsItemClickListener = onGoodsItemClickListener;
    }

    public void setShopCart(TextView shopCart) {
        this.shopCart = shopCart;
    }
    /**
     * Optional; changes are reported only when it is non-null.
     */
    private OnShopCartGoodsChangeListener mOnGoodsNunChangeListener=null;
    public void setmActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * Caches the views of one item_goods_list row so binding does not repeat findViewById.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public final ImageView ivGoodsImage;
        public final TextView goodsCategoryName;
        public final TextView tvGoodsDescription;
        public final TextView tvGoodsPrice;
        public final TextView tvGoodsIntegral;
        public final ImageView ivGoodsMinus;
        public final TextView tvGoodsSelectNum;
        public final ImageView ivGoodsAdd;
        public final LinearLayout goodsInfo;
        public final View layout01;
        public final View root;

        public MyViewHolder(View root) {
            super(root);
            this.ivGoodsImage = (ImageView) root.findViewById(R.id.ivGoodsImage);
            this.goodsCategoryName = (TextView) root.findViewById(R.id.goodsCategoryName);
            this.tvGoodsDescription = (TextView) root.findViewById(R.id.tvGoodsDescription);
            this.goodsInfo = (LinearLayout) root.findViewById(R.id.goodsInfo);
            this.tvGoodsPrice = (TextView) root.findViewById(R.id.tvGoodsPrice);
            this.tvGoodsIntegral = (TextView) root.findViewById(R.id.tvGoodsIntegral);
            this.ivGoodsMinus = (ImageView) root.findViewById(R.id.ivGoodsMinus);
            this.tvGoodsSelectNum = (TextView) root.findViewById(R.id.tvGoodsSelectNum);
            this.ivGoodsAdd = (ImageView) root.findViewById(R.id.ivGoodsAdd);
            this.layout01=root.findViewById(R.id.layout01);
            this.root = root;
        }
    }

    /**
     * Both lists are kept by reference. Order matters here: goodsNum and the section indices are
     * built from dataList, the section letters read mSectionIndices, and the per-category counts
     * start from each category's getBuyNum().
     */
    public RecycleGoodsListAdapterWithHeader(Context context, List<GoodsListBean.DataEntity
            .GoodscatrgoryEntity.GoodsitemEntity> items,
                                             List<GoodsListBean.DataEntity
                                                     .GoodscatrgoryEntity> goodscatrgoryEntities) {
        mContext = context;
        dataList = items;
        this.goodscatrgoryEntities = goodscatrgoryEntities;
        this.initGoodsNum();
        mSectionIndices = getSectionIndices();
        mSectionLetters = getSectionLetters();
        mGoodsCategoryBuyNums = getBuyNums();
        // Stable ids come from getItemId, which uses each item's hashCode.
        setHasStableIds(true);
    }

    private void initGoodsNum() {
        int len = dataList.size();
        goodsNum = new int[len];
        for (int i = 0; i < len; i++) {
            goodsNum[i] = 0;
        }
    }

    /**
     * A count of zero hides both the number and the minus button. Any other count is shown as
     * text, with the minus button visible beside it.
     */
    private void isSelected(int goodsNum, MyViewHolder vh) {
        if (goodsNum == 0) {
            vh.tvGoodsSelectNum.setVisibility(View.GONE);
            vh.ivGoodsMinus.setVisibility(View.GONE);
        } else {
            vh.tvGoodsSelectNum.setVisibility(View.VISIBLE);
            vh.tvGoodsSelectNum.setText(goodsNum + "");
            vh.ivGoodsMinus.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Copies each category's current getBuyNum() into a new array in category order; the
     * constructor uses it to seed mGoodsCategoryBuyNums.
     */
    public int[] getBuyNums(){
        int[] nus=new int[goodscatrgoryEntities.size()];
        for (int i=0;i<goodscatrgoryEntities.size();i++){
            nus[i]=goodscatrgoryEntities.get(i).getBuyNum();
        }
        return nus;
    }
    private int buyNum = 0;//购买的数量
    /**
     * 每个分类购买的产品数量
     */
    private int[] mGoodsCategoryBuyNums;
    /**
     * Records the first position of each run of equal ids. For ids 0, 0, 1, 1, 1, 2 the result is
     * {0, 2, 5}. Starting from -1 makes position 0 begin a section unless its id is -1.
     */
    private int[] getSectionIndices() {
        ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
        int lastFirstChar = -1;
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getId() != lastFirstChar) {
                lastFirstChar = dataList.get(i).getId();
                sectionIndices.add(i);
            }
        }
        int[] sections = new int[sectionIndices.size()];
        for (int i = 0; i < sectionIndices.size(); i++) {
            sections[i] = sectionIndices.get(i);
        }
        return sections;
    }

    /**
     * Names section i after category i, so the i-th run of ids must belong to the i-th category.
     * There must be at least as many categories as sections, or get(i) throws.
     */
    private String[] getSectionLetters() {
        String[] letters = new String[mSectionIndices.length];
        for (int i = 0; i < mSectionIndices.length; i++) {
            letters[i] = goodscatrgoryEntities.get(i).getName();
        }
        return letters;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout
                .item_goods_list, viewGroup, false);
        return new MyViewHolder(v);
    }
    private int[] mSectionIndices;
    private String[] mSectionLetters;
    /**
     * Empties only the section arrays and refreshes; the rows still come from dataList, and
     * restore rebuilds the arrays from it.
     */
    public void clear() {
        mSectionIndices = new int[0];
        mSectionLetters = new String[0];
        notifyDataSetChanged();
    }

    public void restore() {
        mSectionIndices = getSectionIndices();
        mSectionLetters = getSectionLetters();
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return dataList.get(position).hashCode();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder itemViewHolder, final int position) {
        final MyViewHolder holder = (MyViewHolder) itemViewHolder;
        holder.goodsCategoryName.setText(dataList.get(position).getName());
        holder.tvGoodsDescription.setText(dataList.get(position).getIntroduce());
        holder.tvGoodsPrice.setText("¥"+ dataList.get(position).getPrice() + "");
        holder.tvGoodsIntegral.setText("已售" + dataList.get(position).getSalesNum() + "件"+"\t库存"+dataList.get(position).getStockNum()+"件");
        GlideUtils.with(mContext).loadIntoImage(dataList.get(position).getGoodsImgUrl(), holder.ivGoodsImage);
        // Resets the count display for this position, because a RecyclerView holder may have shown
        // another row before.
        isSelected(goodsNum[position], holder);
        // A new listener on each bind carries this row's item, so a tap on layout01 reports the
        // item bound here.
        holder.layout01.setOnClickListener(new GoodsItemClickListener(dataList.get(position)));
        //商品加一件的操作
        holder.ivGoodsAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler uses the position captured at bind time. Every counter moves
                // together: the row count, the selected list, the category count at index getId(),
                // the unit total and the price sum.
                goodsNum[position]++;
                selectGoods.add(dataList.get(position));
                mGoodsCategoryBuyNums[dataList.get(position).getId()]++;
                buyNum++;
                totalPrice += dataList.get(position).getPrice();
                // The show animation runs only on the first unit, when the count goes from 0 to 1.
                // Later adds just update the number through isSelected below.
                if (goodsNum[position] > 1) {

                } else {
                    holder.ivGoodsMinus.setAnimation(getShowAnimation());
                    holder.tvGoodsSelectNum.setAnimation(getShowAnimation());
                    holder.ivGoodsMinus.setVisibility(View.VISIBLE);
                    holder.tvGoodsSelectNum.setVisibility(View.VISIBLE);
                }

                startAnim(holder.ivGoodsAdd);
                changeShopCart();
                if(mOnGoodsNunChangeListener!=null){
                    mOnGoodsNunChangeListener.onNumChange();
                }
                isSelected(goodsNum[position], holder);
            }
        });
        // Mirrors the add handler but is guarded, so a count never drops below zero. At zero a tap
        // changes nothing and no listener is notified.
        holder.ivGoodsMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodsNum[position] > 0) {
                    goodsNum[position]--;
                    selectGoods.remove(dataList.get(position));
                    mGoodsCategoryBuyNums[dataList.get(position).getId()]--;
                    // This refresh already hides the views once the count reaches zero; the else
                    // branch below then attaches the hide animation to them.
                    isSelected(goodsNum[position], holder);
                    buyNum--;
                    totalPrice -= dataList.get(position).getPrice();
                    if (goodsNum[position] > 0) {

                    } else {
                        holder.ivGoodsMinus.setAnimation(getHiddenAnimation());
                        holder.tvGoodsSelectNum.setAnimation(getHiddenAnimation());
                        holder.ivGoodsMinus.setVisibility(View.GONE);
                        holder.tvGoodsSelectNum.setVisibility(View.GONE);
                    }

                    changeShopCart();
                    if (mOnGoodsNunChangeListener != null) {
                        mOnGoodsNunChangeListener.onNumChange();
                    }

                }

            }
        });
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Reveal animation for the minus button and count, 500 ms with one shared interpolator: two
     * full turns about the view's centre while sliding in from twice its own width to the right
     * and fading from transparent to opaque.
     */
    private Animation getShowAnimation() {
        AnimationSet set = new AnimationSet(true);

        RotateAnimation rotate = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        set.addAnimation(rotate);
        TranslateAnimation translate = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 2, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0);

        set.addAnimation(translate);
        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        set.addAnimation(alpha);
        set.setDuration(500);
        return set;
    }

    /**
     * Reverse of the show animation: two turns about the centre while sliding right by four times
     * the view's width and fading out, over 500 ms.
     */
    private Animation getHiddenAnimation() {
        AnimationSet set = new AnimationSet(true);

        RotateAnimation rotate = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        set.addAnimation(rotate);

        TranslateAnimation translate = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 4, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0);
        set.addAnimation(translate);

        AlphaAnimation alpha = new AlphaAnimation(1, 0);
        set.addAnimation(alpha);

        set.setDuration(500);
        return set;
    }

    public void setOnShopCartGoodsChangeListener(OnShopCartGoodsChangeListener listener) {
        this.mOnGoodsNunChangeListener = listener;
    }

    public interface OnShopCartGoodsChangeListener {
        void onNumChange();
    }
    public interface OnGoodsItemClickListener{
        void onGoodsItemClick(GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity goodsItem);
    }
    /**
     * StickyHeadersAdapter's header version of onCreateViewHolder; it inflates header_goods_list
     * instead of the row layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_goods_list, parent, false);
        return new HeaderViewHolder(view);
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView tvGoodsItemTitle;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            this.tvGoodsItemTitle = (TextView) itemView.findViewById(R.id.tvGoodsItemTitle);
        }
    }
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        HeaderViewHolder vh = (HeaderViewHolder) viewHolder;
        // The header title is the category whose index equals the item's id, the same mapping used
        // by getHeaderId and the per-category counts.
        vh.tvGoodsItemTitle.setText(goodscatrgoryEntities.get
                (dataList.get(position).getId()).getName());
    }

    /**
     * Keeps the item given at bind time and passes it to onGoodsItemClickListener when one is set;
     * with none set the tap is ignored.
     */
    private class GoodsItemClickListener implements View.OnClickListener {
        private GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity item;
        public GoodsItemClickListener(GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity item){
            this.item=item;
        }
        @Override
        public void onClick(View v) {
            if(onGoodsItemClickListener!=null){
                onGoodsItemClickListener.onGoodsItemClick(this.item);
            }
        }
    }

    /**
     * Rows that share an id share a header, so one category header covers its adjacent items.
     */
    @Override
    public long getHeaderId(int position) {
        return dataList.get(position).getId();
    }
    private void changeShopCart() {
    }

    private void startAnim(View ivAdd) {
    }
}
