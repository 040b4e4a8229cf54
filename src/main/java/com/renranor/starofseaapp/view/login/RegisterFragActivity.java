/*
 * Activity that shows the register, forgot-password and change-password steps as pages of one
 * pager. afterViews picks the title from type, attaches registerPresenter and calls initData, and
 * the pages come back through setViewPager. curPosition tracks the shown page: forward, the back
 * key, the toolbar button and setCurrentPager all move it, and stepping back from page 0 closes
 * the activity. phone is a holder that pages can set and read.
 */
package com.renranor.starofseaapp.view.login;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.utils.AndroidWorkaround;
import com.renranor.starofseaapp.utils.StatusBarUtil;
import com.zhl.library.adapter.FragPagerAdapter;
import com.zhl.library.widget.CustomViewPager;

import java.util.List;

public class RegisterFragActivity extends BaseActivity implements RegisterContract.View {

    Toolbar toolbar;
    TextView title_tv;
    View left_btn;
    CustomViewPager mPager;

    int type;
    RegisterPresenter registerPresenter;

    private String phone;
    private int curPosition;

    /**
     * Writes title_tv, so it must run after the views are bound; a type other than 0, 1 or 2
     * leaves the title unchanged.
     */
    void afterViews() {
        StatusBarUtil.setTranslucentForCoordinatorLayout(this, 100);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }
        if (type == 0) {
            title_tv.setText("注册");
        } else if (type == 1) {
            title_tv.setText("忘记密码");
        } else if (type == 2) {
            title_tv.setText("修改密码");
        }


        registerPresenter.attachView(this);
        registerPresenter.initData(type);


    }

    public void setPhone(String phone) {
        this.phone = phone;

    }

    public String getPhone() {
        return phone;
    }

    @Override
    public void setViewPager(List<Fragment> fragmentList) {
        mPager.setAdapter(new FragPagerAdapter(getSupportFragmentManager(), fragmentList));
        // Keeps up to five pages on each side alive, so earlier steps are not rebuilt when moving
        // back.
        mPager.setOffscreenPageLimit(5);
    }

    void left_btn() {
        toPrePager();
    }


    @Override
    public void toNextPager() {
        // Every page move goes through curPosition, which keeps it equal to the pager's current
        // item.
        mPager.setCurrentItem(++curPosition, false);
    }

    @Override
    public void toPrePager() {

        if (curPosition > 0) {
            mPager.setCurrentItem(--curPosition, false);
        } else {
            this.finish();
        }
    }

    /**
     * description:设置返回操作
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does the same as toPrePager: it steps back a page, or finishes on page 0; super is
        // not called and false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (curPosition > 0) {
                mPager.setCurrentItem(--curPosition, false);
            } else {
                this.finish();
            }
        }
        return false;
    }

    @Override
    public void setCurrentPager(int position) {
        // Moves only when the position differs; for example, setCurrentPager(2) from page 0 jumps
        // straight to page 2, and later back presses walk to 1, then 0.
        if (curPosition != position) {
            this.curPosition = position;
            mPager.setCurrentItem(curPosition, false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the attachView call in afterViews.
        registerPresenter.detachView();
    }


}
