package com.renranor.starofseaapp.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renranor.starofseaapp.application.App;
import com.lc.sky.R;
import com.renranor.starofseaapp.bean.HomeTabBean;

import java.util.List;

public class FragmentIndicator extends LinearLayout implements View.OnClickListener {

    public interface IOnIndicateListener {
        boolean onIndicate(int which);
    }

    private LayoutInflater layoutInflater;
    private Context mContext;
    private int mDefaultIndicator = 0;
    private static IOnIndicateListener mOnIndicateListener = null;
    //未选中
    private final static int COLOR_UNSELECT = Color.argb(0xFF, 0xCC, 0xCC, 0xCC);
    //选中
    private final static int COLOR_SELECT = Color.argb(0xFF, 0xDF, 0x40, 0x45);
    private static int mCurIndicator = 0;
    private static View[] mIndicators = null;
    private List<HomeTabBean> tabList;

    private FragmentIndicator(Context context) {
        super(context);
    }

    public FragmentIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
        mCurIndicator = mDefaultIndicator;
        setOrientation(HORIZONTAL);
    }

    /**
     * 创建显示的tab
     */
    private View createIndicator(int position, int res, String string, int textColor, String iconTag, String titleTag, String numTag, String backTag) {
        View view = layoutInflater.inflate(R.layout.tab_bottom_nav, null);

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        param.weight = 1.0f;
        view.setLayoutParams(param);

        ImageView imageView = view.findViewById(R.id.iv_icon);
        imageView.setLayoutParams(new LayoutParams((int) (25 * App.density), (int) (25 * App.density)));
        imageView.setTag(iconTag);
        imageView.setImageResource(res);

        TextView textView = view.findViewById(R.id.tv_icon);
        textView.setText(string);
        textView.setTextColor(textColor);
        textView.setTag(titleTag);

        TextView hintView = view.findViewById(R.id.hint_tv);
        hintView.setTag(numTag);
        hintView.setVisibility(GONE);

        view.findViewById(R.id.background_view).setTag(backTag);
        return view;
    }

    public void init(List<HomeTabBean> tabList) {
        this.tabList = tabList;
        initView();
    }

    /**
     * 加载tab
     */
    private void initView() {
        if (tabList.size()< 5) {
            setWeightSum(tabList.size());
            mIndicators = new View[tabList.size()];
        } else {
            setWeightSum(5);
            mIndicators = new View[5];
        }

        for (int i = 0; i < mIndicators.length; i++) {
            HomeTabBean homeTabBean = tabList.get(i);
            mIndicators[i] = createIndicator(i, homeTabBean.getUnselectIconRes(), homeTabBean.getTitle(), COLOR_UNSELECT, homeTabBean.getIconTag(), homeTabBean.getTitleTag(), homeTabBean.getNumTag(), homeTabBean.getBackTag());
            mIndicators[i].setBackgroundColor(Color.alpha(0));
            mIndicators[i].setTag(i);
            mIndicators[i].setOnClickListener(this);
            addView(mIndicators[i]);
        }
    }

    /**
     * 切换选中的tab
     */
    public void setIndicator(int which) {
        Log.i("INFO","setIndicator--:"+which);
        boolean ret = false;
        if (null != mOnIndicateListener) {
            ret = mOnIndicateListener.onIndicate(which);
        }
        if (ret) {
            HomeTabBean tabBean = tabList.get(mCurIndicator);
            mIndicators[mCurIndicator].setBackgroundColor(Color.alpha(0));
            ImageView imageView = mIndicators[mCurIndicator].findViewWithTag(tabBean.getIconTag());
            imageView.setImageResource(tabBean.getUnselectIconRes());
            TextView textView = mIndicators[mCurIndicator].findViewWithTag(tabBean.getTitleTag());
            textView.setTextColor(COLOR_UNSELECT);
            tabBean = tabList.get(which);
            imageView = mIndicators[which].findViewWithTag(tabBean.getIconTag());
            imageView.setImageResource(tabBean.getSelectIconRes());
            textView = mIndicators[which].findViewWithTag(tabBean.getTitleTag());
            textView.setTextColor(COLOR_SELECT);

            mCurIndicator = which;

        }
    }

    /**
     * 点击tab事件的接口
     */
    public void setOnIndicateListener(IOnIndicateListener listener) {
        mOnIndicateListener = listener;
    }

    /**
     * 点击切换tab
     */
    @Override
    public void onClick(View v) {
        if (null != mOnIndicateListener) {
            int curIndex = (Integer) v.getTag();

            if (mCurIndicator == curIndex) {
                return;
            }
            setIndicator(curIndex);
        }
    }

    /**
     * 设置tab未读消息数
     */
    public void setNum(int index, int nums) {
        TextView hintView = (TextView) mIndicators[index].findViewWithTag(tabList.get(index).getNumTag());
        if (nums > 0) {
            hintView.setText("");
            hintView.setVisibility(VISIBLE);
        } else {
            hintView.setVisibility(GONE);
        }
    }
}
