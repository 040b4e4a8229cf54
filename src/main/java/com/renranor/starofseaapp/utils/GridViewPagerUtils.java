/*
 * Splits a list of ClassificationBean into pages of columns × rows items (5 × 2 = 10 by default)
 * for a ViewPager and shows one dot per page in a LinearLayout. InitViewPager stores the views and
 * list, builds the pages and dots, hands the pages, layout and column count to
 * ClassificationPagerAdapter, and enables the first dot. PageChange then keeps the enabled dot on
 * the current page. setColumnsAndRows must run before InitViewPager to change the page size.
 */
package com.renranor.starofseaapp.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.lc.sky.R;
import com.renranor.starofseaapp.adapter.ClassificationPagerAdapter;
import com.renranor.starofseaapp.bean.ClassificationBean;

import java.util.ArrayList;
import java.util.List;

public class GridViewPagerUtils {
    private Context mContext;
    private int columns=5;//列数
    private int rows=2;//行数
    private ArrayList<ClassificationBean> serviceBeanList;
    private LinearLayout mDotsLayout;
    private ViewPager mViewPager;
    private List<List<ClassificationBean>> mDatas;

    public GridViewPagerUtils(Context context){
        this.mContext=context;
    }

    /**
     * Both values must be at least 1; a zero product makes getPagerCount divide by zero.
     */
    public void setColumnsAndRows(int columns,int rows){
        this.columns=columns;this.rows=rows;
    }

    /**
     * With no items no dot is added and no dot is selected.
     */
    public void InitViewPager(ArrayList<ClassificationBean> serviceBeanList, LinearLayout mDotsLayout, ViewPager mViewPager, IOnItemClick mIOnItemClick) {
        this.mDotsLayout = mDotsLayout;
        this.mViewPager = mViewPager;
        this.serviceBeanList = serviceBeanList;
        // Each call adds another PageChange; listeners from earlier calls stay attached.
        mViewPager.addOnPageChangeListener(new PageChange());
        mDatas = new ArrayList<List<ClassificationBean>>();
        // Old dots are removed so a repeated call does not stack them.
        mDotsLayout.removeAllViews();
        /**循环添加每一屏数据源**/
        for (int index = 0; index < getPagerCount(); index++) {
            mDatas.add(viewPagerItem(index));
            /**这里是对应每一个位子都添加一个点点**/
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(10, 10);
            // Dot size and margins are raw pixels, not dp.
            layoutParams.setMargins(8, 5, 0, 5);
            mDotsLayout.addView(dotsItem(index), layoutParams);
        }
        ClassificationPagerAdapter pageadapter = new ClassificationPagerAdapter(mContext, mDatas, R.layout.service_gridview);
        pageadapter.setmIOnItemClick(mIOnItemClick);
        pageadapter.setColumns(columns);
        mViewPager.setAdapter(pageadapter);
        /**这里设置选中第一个点点**/
        if (mDotsLayout.getChildCount() > 0) {
            mDotsLayout.getChildAt(0).setEnabled(true);
        }
    }

    /**
     * 组织好每页的数据源
     *
     * @param position
     * @return
     */
    private List<ClassificationBean> viewPagerItem(int position) {
        List<ClassificationBean> result;
        /** 对于最后一页获取的数据，存在偏差的情况**/
        result = new ArrayList<>();
        // Page p covers indices p*size up to (p+1)*size, capped at the list size; with 23 items
        // and a size of 10, page 2 gets indices 20 to 23, which is three items.
        result.addAll(serviceBeanList.subList(columns*rows * position, columns*rows * (position+1) > serviceBeanList.size() ? (serviceBeanList.size()) : columns*rows * (position + 1)));
        return result;
    }

    /**
     * 根据情况判断需要创建的点的个数
     *
     * @return
     */
    private int getPagerCount() {
        // 当之前的余数为0，则说明总数为每页数量的倍数
        // 当之前的余数不为0，那么就需要在之前的基础上 + 1.
        int count = serviceBeanList.size();
        // Rounds up: 23 items give remainder 3 and divisor 2, so 3 pages; 20 items give 2; an
        // empty list gives 0.
        int remainder = count%(columns*rows);
        int divisor = count / (columns*rows);
        return remainder == 0 ? divisor : divisor + 1;
    }

    private ImageView dotsItem(int position) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dot_image, null);
        ImageView iv = (ImageView) layout.findViewById(R.id.face_dot);
        // Disabled marks an unselected dot; the id is the page index.
        iv.setEnabled(false);
        iv.setId(position);
        return iv;
    }

    public class PageChange implements ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int arg0) {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**滑动后的监听**/
        public void onPageSelected(int arg0) {
            // Disables every dot, then enables the one for the selected page.
            for (int i = 0; i < mDotsLayout.getChildCount(); i++) {
                mDotsLayout.getChildAt(i).setEnabled(false);
            }
            mDotsLayout.getChildAt(arg0).setEnabled(true);
        }
    }

    /**
     * 点击接口
     */
    public interface IOnItemClick {
        void itemCLick(ClassificationBean bean);
    }
}
