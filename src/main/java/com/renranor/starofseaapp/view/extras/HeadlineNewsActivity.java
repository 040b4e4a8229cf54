package com.renranor.starofseaapp.view.extras;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lc.sky.R;
import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.utils.AndroidWorkaround;
import com.renranor.starofseaapp.widget.NewsTitleHorizontalScrollView;
import com.zhl.library.adapter.FragPagerAdapter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 新闻头条：顶部一排可横向滑动的栏目标题，下面每个栏目一页新闻列表
 */
@EActivity(R.layout.activity_headline)
public class HeadlineNewsActivity extends BaseActivity {

    /**
     * 栏目名称，与 TYPES 一一对应
     */
    private static final String[] TITLES = new String[]{"头条", "社会", "国内", "国际", "娱乐", "体育", "军事", "科技", "财经", "时尚"};
    /**
     * 新闻接口的 type 参数
     */
    private static final String[] TYPES = new String[]{"top", "shehui", "guonei", "guoji", "yule", "tiyu", "junshi", "keji", "caijing", "shishang"};

    @ViewById
    TextView title_tv;
    @ViewById
    View left_btn;
    @ViewById
    Toolbar toolbar;
    @ViewById
    NewsTitleHorizontalScrollView myHorizeontal;
    @ViewById
    ViewPager viewPager;

    private List<Fragment> fragmentList;

    @AfterViews
    void afterViews() {
        // There is no support action bar unless a toolbar was set as one, so the calls are
        // guarded.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }
        title_tv.setText("新闻头条");
        left_btn.setVisibility(View.VISIBLE);

        // One list page per type, in the order of the titles.
        fragmentList = new ArrayList<>();
        // TYPES and TITLES are matched by index. A page's title is TITLES[i] and its news type is
        // TYPES[i], so add or reorder both arrays together. A length mismatch puts the wrong
        // titles over pages.
        for (String type : TYPES) {
            fragmentList.add(TopNewsFragment_.builder().type(type).build());
        }
        viewPager.setAdapter(new FragPagerAdapter(getSupportFragmentManager(), fragmentList));
        // Pages next to the shown one are kept, so swiping back does not reload them.
        viewPager.setOffscreenPageLimit(1);

        // The title row and the pager follow each other: a tapped title turns the pager and a
        // turned page selects its title.
        myHorizeontal.setTitles(Arrays.asList(TITLES));
        // The titles are given before the pager is linked, so the title row already has its
        // entries when it starts following the pager.
        myHorizeontal.setViewPager(viewPager);
    }

    @Click
    void left_btn() {
        finish();
    }
}
