/*
 * Drives an expandable shopping cart in which each group is a shop (ShopCartGroupBean) and its
 * children are cart lines (ShopCartChildBean) showing image, spec, price and count. Taps on
 * checkboxes, the quantity buttons, delete, share, follow and the shop name are forwarded to
 * CheckInterface or ModifyCountInterface. Those handlers call the interfaces without null checks,
 * so both must be set before rows can be tapped. The only data change made here is the group edit
 * toggle, which flips the bean's edit flag and redraws the list. Child rows sit in SwipeLayouts,
 * and the adapter tracks the last opened one so that opening another closes it.
 */
package com.renranor.starofseaapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.lc.sky.R;
import com.renranor.starofseaapp.bean.ShopBean;
import com.renranor.starofseaapp.bean.ShopCartChildBean;
import com.renranor.starofseaapp.bean.ShopCartGroupBean;
import com.renranor.starofseaapp.utils.GlideUtils;

import java.util.List;

public class ShopcartSwipAdapter extends BaseExpandableListAdapter {
    private List<ShopCartGroupBean> mDatas;
    protected Context mContext;
    protected LayoutInflater mInflater;
    private CheckInterface checkInterface;// 确认必须实现的接口（传递子栏目点击与否的状态以及所属的父栏目位置，实现二者的联动）
    private ModifyCountInterface modifyCountInterface; // 修改修改数量实现父栏目（选中与否，加，减，删除）
    //swipelayout 处理
    private SwipeLayout currentExpandedSwipeLayout; //当前被展开的 SwipeLayout
    public int flag = 0;
    private GroupEdtorListener mListener;

    /**
     * Returns the layout last reported open, or null before any opens or after a delete. It is not
     * cleared in onClose, so it can refer to a layout that has since shut.
     */
    public SwipeLayout getCurrentExpandedSwipeLayout() {
        return currentExpandedSwipeLayout;
    }


    public void setCheckInterface(CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
    }

    public void setModifyCountInterface(ModifyCountInterface modifyCountInterface) {
        this.modifyCountInterface = modifyCountInterface;
    }

    public void setmListener(GroupEdtorListener mListener) {
        this.mListener = mListener;
    }

    public List<ShopCartGroupBean> getmDatas() {
        return mDatas;
    }

    /**
     * Only the reference is swapped; the caller must call notifyDataSetChanged for the list to
     * show the new groups.
     */
    public void setmDatas(List<ShopCartGroupBean> mDatas) {
        this.mDatas = mDatas;
    }

    public ShopcartSwipAdapter(Context context, List<ShopCartGroupBean> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mDatas = datas;
    }

    @Override
    public int getGroupCount() {
        // A null list yields zero groups, so the list shows nothing instead of failing.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A shop whose goods list is null has zero children.
        return mDatas.get(groupPosition).getGoodsList() == null ? 0 : mDatas.get(groupPosition).getGoodsList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mDatas.get(groupPosition);

    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mDatas.get(groupPosition).getGoodsList().get(childPosition);

    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so an id follows the slot rather than the shop in it.
        return groupPosition;

    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is the position within its group only, so children at the same index in
        // different groups share an id.
        return childPosition;

    }

    @Override
    public boolean hasStableIds() {

        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        final GroupViewHolder gholder;
        // Standard view recycling: a view is inflated once, its holder is stored in the tag, and
        // reused views fetch the holder back.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_shopcart_group, null);
            gholder = new GroupViewHolder(convertView);
            convertView.setTag(gholder);
        } else {
            gholder = (GroupViewHolder) convertView.getTag();
        }
        // The spacer above a shop header is hidden for the first group only, so gaps appear
        // between shops but not at the top.
        if (groupPosition == 0) {
            gholder.empty_layout.setVisibility(View.GONE);
        } else {
            gholder.empty_layout.setVisibility(View.VISIBLE);
        }
        final ShopCartGroupBean goodscatrgoryEntity = (ShopCartGroupBean) getGroup(groupPosition);
        gholder.tvSourceName.setText(goodscatrgoryEntity.getShopBean().shopname);

        //店铺点击事件
        gholder.tvSourceName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the shop name hands over the group's ShopBean, not its position.
                checkInterface.clickGroupItem(goodscatrgoryEntity.getShopBean());
            }
        });

        gholder.check_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The requested state is the inverse of what the checkbox shows now. The checkbox
                // itself changes only when the view is redrawn from the bean's isChoosed flag.
                checkInterface.checkGroup(groupPosition, !gholder.checkbox.isChecked());// 调用自定义接口，并且回调
            }
        });
        gholder.checkbox.setChecked(goodscatrgoryEntity.isChoosed());
        // The button reads 完成 while the shop is in edit mode and 编辑 otherwise.
        if (goodscatrgoryEntity.isEdtor()) {
            gholder.tvStoreEdtor.setText("完成");
        } else {
            gholder.tvStoreEdtor.setText("编辑");
        }

        //判断是否是自营店
        if ("1".equals(goodscatrgoryEntity.getShopBean().zytype)) {
            // The badge shows only when zytype equals "1". Null or any other value hides it,
            // because equals is called on the literal and never throws.
            gholder.item_zytype.setVisibility(View.VISIBLE);
        } else {
            gholder.item_zytype.setVisibility(View.GONE);
        }


        // A new GroupViewClick is built on each bind with this position and bean, so a recycled
        // header toggles its current shop.
        gholder.tvStoreEdtor.setOnClickListener(new GroupViewClick(groupPosition, gholder.tvStoreEdtor, goodscatrgoryEntity));
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_shopcart_product, null);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        final ShopCartChildBean child = (ShopCartChildBean) getChild(groupPosition, childPosition);
        // When the child is null, the views and listeners keep whatever this recycled view last
        // showed.
        if (child != null) {
            GlideUtils.with(mContext).loadIntoImage(child.getGoodsitemEntity().getGoodsImgUrl(), holder.item_img);
            holder.checkbox.setChecked(child.isChoosed());
            holder.tvTitle.setText(child.getGoodsitemEntity().getName());
            // The spec name and the price below both come from the selected standard, not from the
            // goods item itself.
            holder.tvGuige.setText("规格：" + child.getGoodsitemEntity().getSelectStandard().getName());
            holder.tvPrice.setText("￥" + child.getGoodsitemEntity().getSelectStandard().getPrice());
            holder.tvCount.setText("" + child.getGoodsNum());
            //单选框点击事件
            holder.check_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same inverse pattern as the group checkbox: the handler gets the state the
                    // user is asking for.
                    checkInterface.checkChild(groupPosition, childPosition, !holder.checkbox.isChecked()); // 调用自定义接口，并且回调
                }
            });

            //加点击事件（增加数量）

            holder.plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count TextView and the current checkbox state are passed on; this
                    // adapter never changes the count itself.
                    modifyCountInterface.doIncrease(groupPosition, childPosition, holder.tvCount, holder.checkbox.isChecked()); // 暴露增加接口

                }
            });

            //减点击事件（减少数量）
            holder.minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    modifyCountInterface.doDecrease(groupPosition, childPosition, holder.tvCount, holder.checkbox.isChecked()); // 暴露减少接口

                }
            });

            /**
             * 删除
             */

            holder.delete_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The reference is dropped before the delete, so the next swipe does not try
                    // to close the layout of the removed row.
                    currentExpandedSwipeLayout = null;
                    modifyCountInterface.childDelete(groupPosition, childPosition); // 暴露删除接口

                }
            });


            /**
             *分享
             */
            holder.share_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any open swipe row is closed with animation before the share is forwarded.
                    if (currentExpandedSwipeLayout != null)
                        currentExpandedSwipeLayout.close(true);
                    modifyCountInterface.childShare(groupPosition, childPosition); // 暴露分享接口

                }
            });

            /**
             * 关注
             */
            holder.guanzhu_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the open swipe row before forwarding the follow action, as share
                    // does.
                    if (currentExpandedSwipeLayout != null)
                        currentExpandedSwipeLayout.close(true);
                    modifyCountInterface.childGuanzhu(groupPosition, childPosition); // 暴露关注接口

                }
            });


            /**
             * 点击商品
             */
            holder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The child is fetched again at tap time using the positions captured at bind.
                    checkInterface.clickChildItem((ShopCartChildBean) getChild(groupPosition, childPosition), groupPosition, childPosition); // 暴露接口

                }
            });
        }


        // The swipe listener is added once per view; it reads no row position, so it stays valid
        // when the view is reused.
        if (!holder.swipeListenerAdded) {
            holder.swipeListenerAdded = true;
            holder.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {
                    // When a different layout starts to open, the one recorded as open is closed
                    // with animation, which keeps one row open at a time.
                    if (currentExpandedSwipeLayout != null && currentExpandedSwipeLayout != layout) {
                        currentExpandedSwipeLayout.close(true);
                    }

                }

                @Override
                public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

                }

                @Override
                public void onStartClose(SwipeLayout layout) {

                }

                @Override
                public void onOpen(SwipeLayout layout) {
                    // Recorded when opening completes; onClose leaves it in place.
                    currentExpandedSwipeLayout = layout;
                }

                @Override
                public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

                }

                @Override
                public void onClose(SwipeLayout layout) {

                }
            });
        }
        return convertView;


    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false keeps the list's own child-click handling from firing. Child taps arrive
        // only through the listeners set in getChildView.
        return false;
    }


    // 复选框接口
    public interface CheckInterface {
        /**
         * 检查组元素
         *
         * @param groupPosition 组元素位置
         * @param isChecked     组元素选中与否
         */
        void checkGroup(int groupPosition, boolean isChecked);

        /**
         * 检查孩子
         *
         * @param groupPosition 组元素位置
         * @param childPosition 孩子元素位置
         * @param isChecked     孩子元素选中与否
         */
        void checkChild(int groupPosition, int childPosition, boolean isChecked);


        /**
         * 单击子item
         *
         * @param child          子item的实体
         * @param groupPosition   组的位置
         * @param childPosition 子item的位置
         */
        void clickChildItem(ShopCartChildBean child, int groupPosition, int childPosition);

        /**
         * 点击店铺 item
         * @param shopBean
         */
        void clickGroupItem(ShopBean shopBean);
    }

    public interface GroupEdtorListener {
        /***
         *
         * @param groupPosition  组位置.
         */
        void groupEdit(int groupPosition);

    }

    /**
     * Toggles the edit flag of one shop and redraws the whole list.
     */
    class GroupViewClick implements View.OnClickListener {
        private int groupPosition;
        private Button edtor;
        private ShopCartGroupBean group;

        public GroupViewClick(int groupPosition, Button tvStoreEdtor, ShopCartGroupBean group) {
            this.groupPosition = groupPosition;
            this.edtor = tvStoreEdtor;
            this.group = group;
        }

        @Override
        public void onClick(View v) {
            // Acts only when the clicked view has the same id as the edit button it was built for.
            if (v.getId() == edtor.getId()) {
                if (group.isEdtor()) {
                    group.setEdtor(false);
                } else {
                    group.setEdtor(true);
                }
                // A full redraw reruns getGroupView, so the button text switches between 编辑 and
                // 完成.
                ShopcartSwipAdapter.this.notifyDataSetChanged();
            }

        }
    }

    // 改变数量的接口
    public interface ModifyCountInterface {
        /**
         * showCountView is the row's count TextView; isChecked is the row checkbox state at tap
         * time.
         */
        void doIncrease(int groupPosition, int childPosition, View showCountView,
                        boolean isChecked);

        void doDecrease(int groupPosition, int childPosition, View showCountView,
                        boolean isChecked);

        /**
         * 删除子item.
         *
         * @param groupPosition 组位置
         * @param childPosition 子item的位置
         */
        void childDelete(int groupPosition, int childPosition);

        void childShare(int groupPosition, int childPosition);


        void childGuanzhu(int groupPosition, int childPosition);


    }

    /**
     * Caches the header's view lookups; it is stored in the view's tag so they happen once per
     * inflated view.
     */
    private class GroupViewHolder {

        CheckBox checkbox;
        View check_layout;
        TextView tvSourceName;
        Button tvStoreEdtor;
        View empty_layout;
        View item_zytype;//自营

        public GroupViewHolder(View view) {
            checkbox = view.findViewById(R.id.checkbox);
            check_layout = view.findViewById(R.id.check_layout);
            empty_layout = view.findViewById(R.id.empty_layout);
            item_zytype = view.findViewById(R.id.item_zytype);
            tvSourceName = view.findViewById(R.id.tv_source_name);
            tvStoreEdtor = view.findViewById(R.id.tv_store_edtor);

        }
    }

    private class ChildViewHolder {
        CheckBox checkbox;
        View check_layout;
        TextView tvTitle, tvGuige, tvPrice, tvCount;//标题，规格，价格，数量
        ImageView item_img, minus, plus;//展示图片，减号，加号
        LinearLayout item_layout;//商品容器
        SwipeLayout swipeLayout;//可滑动的容器
        TextView delete_btn;//删除按钮
        TextView share_btn;//分享
        TextView guanzhu_btn;//关注按钮..
        /**
         * Starts false and lives as long as the holder kept in the view's tag, so the swipe
         * listener is attached only on the view's first bind.
         */
        boolean swipeListenerAdded;

        public ChildViewHolder(View view) {
            checkbox = view.findViewById(R.id.checkbox);
            check_layout = view.findViewById(R.id.check_layout);
            delete_btn = view.findViewById(R.id.delete_btn);
            share_btn = view.findViewById(R.id.share_btn);
            guanzhu_btn = view.findViewById(R.id.guanzhu_btn);
            tvTitle = view.findViewById(R.id.item_title);
            tvGuige = view.findViewById(R.id.item_guige);
            tvPrice = view.findViewById(R.id.item_price);
            tvCount = view.findViewById(R.id.count);
            item_img = view.findViewById(R.id.item_img);
            minus = view.findViewById(R.id.minus);
            plus = view.findViewById(R.id.plus);
            item_layout = view.findViewById(R.id.item_layout);
            swipeLayout = view.findViewById(R.id.shoppingcart_swipelayout);
            // PullOut mode makes the hidden buttons move in with the surface as it is dragged.
            swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        }

    }
}
