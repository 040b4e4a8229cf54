/*
 * Shows a two-pane category screen. The presenter adds left menu items to layout01 through
 * addOneMenu and shows content in content_frame through startFragmentAdd. The view is attached to
 * the presenter before data is requested and detached in onDestroy.
 */
package com.renranor.starofseaapp.view.mall;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lc.sky.R;
import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.utils.AndroidWorkaround;
import com.zhl.library.util.Utility;

/**
 * 商城-更多商品一级分类菜单总界面
 */
public class MoreClassificationMenuActivity extends BaseActivity implements MoreClassificationContract.View {
    Toolbar toolbar;//标题栏
    TextView title_tv;//标题栏标题
    View left_btn;//标题栏左边按钮View
    LinearLayout layout01;//左边菜单按钮列表的布局

    FrameLayout content_frame;//Fragment布局：右边内容展示区

    FrameLayout maincontain;//FrameLayout布局

    MoreClassificationPresenter moreClassificationPresenter;//控制器对象调用

    String skipID; // 要跳转到具体对应一级菜单ID


    void afterViews() {
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this))
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        inflater = this.getLayoutInflater();
        setProgrssLayout(maincontain);
        setSupportActionBar(toolbar);//标题栏
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        title_tv.setText("商品分类");
        // attachView must come before initData so the presenter has a view to call back into.
        moreClassificationPresenter.attachView(this);
        moreClassificationPresenter.initData(this);//请求数据
    }


    void left_btn() {
        finish();
    }  // 返回上一界面


    public void startFragmentAdd(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.content_frame, fragment);//把该Fragment对象放到Acitivity的布局中，用于展示内容
        // replace keeps a single fragment in content_frame; committing allowing state loss permits
        // a commit after state is saved, and such a change may be lost on restore.
        ft.commitAllowingStateLoss();
    }

    /**
     * Adds the item and carries the target position forward. With skipID "7" and a running value
     * of 0, items "3" at position 0 and then "7" at position 1 return 0 and then 1. An empty or
     * null skipID always returns skipPosition unchanged.
     */
    public int addOneMenu(View v, String classifyid, int position, int skipPosition) {
        layout01.addView(v);//将每个一级菜单item项添加到左边菜单的LinearLayout布局中。
        if (!Utility.isEmptyOrNull(skipID) && skipID.equals(classifyid))
            return position;//返回此一级菜单的位置
        return skipPosition;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        moreClassificationPresenter.detachView();
    }
}
