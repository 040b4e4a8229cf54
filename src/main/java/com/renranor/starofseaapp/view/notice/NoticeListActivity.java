/*
 * Lists notices fetched by NoticeListPresenter and opens the detail screen for the tapped one.
 * afterViews attaches this activity as the presenter's view, creates an empty adapter and only
 * then asks the presenter to load, so setListData finds the adapter in place. Tapping a row passes
 * that notice's id to the detail screen as sid.
 */
package com.renranor.starofseaapp.view.notice;

import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lc.sky.R;
import com.renranor.starofseaapp.adapter.NoticeListAdapter;
import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.bean.NoticeListBean;
import com.renranor.starofseaapp.utils.AndroidWorkaround;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

import java.util.List;

//公告列表
@EActivity(R.layout.activity_notice_list)
public class NoticeListActivity extends BaseActivity implements NoticeListContract.View {
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.title_tv)
    TextView title_tv;
    @ViewById(R.id.listview)
    ListView listview;
    private NoticeListAdapter mAdapeter;
    @Bean(NoticeListPresenter.class)
    NoticeListPresenter noticeListPresenter;

    @AfterViews
    void afterViews() {

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);//不显示左上角的返回图标
            getSupportActionBar().setDisplayShowTitleEnabled(false);//去掉标题名称
        }
        title_tv.setText("公告");
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }
        // attachView must come before initData, since the presenter reports rows and progress
        // through the attached view.
        noticeListPresenter.attachView(this);
        // The adapter starts with no data; setListData swaps in the rows when the server reply
        // arrives.
        mAdapeter = new NoticeListAdapter(this, null, R.layout.item_noticelise_list);
        listview.setAdapter(mAdapeter);
        noticeListPresenter.initData(this);
    }

    @Click(R.id.left_btn)
    void left_btn() {
        finish();
    }

    @ItemClick(R.id.listview)
    void listview(NoticeListBean noticeListBean) {
        // The id comes from the server's m_id field, filled in by the presenter.
        NoticeDetialActivity_.intent(this).sid(noticeListBean.getId()).start();
    }


    @Override
    public void setListData(List<NoticeListBean> mDatas) {
        mAdapeter.setmDatas(mDatas);
        mAdapeter.notifyDataSetChanged();
    }
}
