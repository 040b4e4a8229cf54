/*
 * Shows a list of ContactsBean in a RecyclerView with sticky group headers, dividers and a side
 * index bar, and filters it by the search text. afterViews sets up the toolbar, adapter,
 * decorations and index bar, then attaches the presenter and asks it to load data. The presenter
 * answers through setContacts, which stores the list in mDatas and pushes it to the adapter, index
 * bar and decoration, or setSearchResult, which pushes results without touching mDatas. Clearing
 * the search text therefore restores the full list from mDatas. Tapping a contact of type "1" or
 * "2" opens its detail screen.
 */
package com.renranor.starofseaapp.view.mainfragment;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lc.sky.R;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;
import com.renranor.starofseaapp.adapter.LocalContactsAdapter;
import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.bean.ContactsBean;
import com.renranor.starofseaapp.callback.IItemClickCallBack;
import com.renranor.starofseaapp.decoration.DividerItemDecoration;
import com.renranor.starofseaapp.view.contacts.FriendDetailActivity_;
import com.zhl.library.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class LocalContactsActivity extends BaseActivity implements LocalContactsContract.View {



    Toolbar toolbar;
    TextView title_tv;
    View left_btn;
    /**
     * Closes the screen; the subclass binds it to the left_btn view's click.
     */
    void left_btn(){
        finish();
    }
    EditText edt_search;
    View search_btn;
    RecyclerView recycleView;
    LinearLayout mainLayout;
    IndexBar indexBar;
    TextView tvSideBarHint;
    LocalContactsPresenter localContactsPresenter;

    void afterViews(){
        inflater = getLayoutInflater();
        setProgrssLayout(mainLayout);
        // 设置ToolBar
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        title_tv.setText("本地联系人");

        // 获取Content中的RecyclerView控件，并为其布局设置LinearLayoutManager.
        mManager = new LinearLayoutManager(this);
        // The same layout manager is given to the index bar below, so tapping a letter scrolls
        // this list.
        recycleView.setLayoutManager(mManager);
        // 设置Adapter.
        mAdapter = new LocalContactsAdapter(this, mDatas);
        // Only contacts of type "1" or "2" open the detail screen, passing getUserrid as contactId
        // and type 0; taps on other types do nothing.
        mAdapter.setmIItemClickCallBack(new IItemClickCallBack<ContactsBean>() {
            @Override
            public void itemClick(ContactsBean model, int position) {
                if ("1".equals(model.getType()) || "2".equals(model.getType()))
                {

                    FriendDetailActivity_.intent(LocalContactsActivity.this).contactId(model.getUserrid()).type(0).start();

                }
            }
        });
        recycleView.setAdapter(mAdapter);
        // 添加悬停分组标题装饰器.
        mDecoration = new SuspensionDecoration(this, mDatas);
        // mDatas is still null at this point; the adapter and decoration get the real list later
        // through setContacts.
        recycleView.addItemDecoration(mDecoration);
        // 添加分割线
        recycleView.addItemDecoration(new DividerItemDecoration(this, 1));

        tvSideBarHint = (TextView) findViewById(R.id.tvSideBarHint);
        indexBar = (IndexBar) findViewById(R.id.indexBar);

        // 如果添加头部，那么字母导航应该需要更多的步骤
        indexBar.setmPressedShowTextView(tvSideBarHint)//设置HintTextView
            .setNeedRealIndex(false)       //设置需要真实的索引，用于添加了HeaderView的情况，正常的使用，不用设置这个
            .setmLayoutManager(mManager);

        // The view is attached before initData so the presenter has somewhere to deliver the
        // loaded contacts.
        localContactsPresenter.attachView(this);
        localContactsPresenter.initData(this);
    }

    @Override public void setContacts(List<ContactsBean> contactsList) {
        // The cast requires the presenter to pass an ArrayList, otherwise ClassCastException; the
        // list is kept as the full set that an empty search restores.
        mDatas = (ArrayList<ContactsBean>) contactsList;
        mAdapter.setmDatas(contactsList);
        mAdapter.notifyDataSetChanged();
        indexBar.setmSourceDatas(mDatas)//设置数据
            .invalidate();
        mDecoration.setmDatas(mDatas);
    }

    @Override
    public void setSearchResult(ArrayList<ContactsBean> contactsList) {
        mAdapter.setmDatas(contactsList);
        mAdapter.notifyDataSetChanged();
        // The index bar and the decoration receive the search results the adapter shows.
        indexBar.setmSourceDatas(contactsList)
            .invalidate();
        mDecoration.setmDatas(contactsList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching stops the presenter from referring to this destroyed activity.
        localContactsPresenter.detachView();
    }

    void edt_searchTextChange(CharSequence text, int start, int before, int count) {
    }

    void edt_searchBeforeTextChange(CharSequence text, int start, int count, int after) {
    }

    /**
     * An empty or null search text shows mDatas again; any other text, for example "li", goes to
     * the presenter, which replies through setSearchResult.
     */
    void edt_searchAfterTextChange(Editable editable) {
        String content = editable.toString();
        if (Utility.isEmptyOrNull(content)) {
            setContacts(mDatas);
        } else {
            localContactsPresenter.searchContacts(content);
        }

    }

    /**
     * Shows the tapped contact's name as a short toast; the subclass binds it only if a listview2
     * view exists.
     */
    void listview2(ContactsBean item) {
        Utility.ToastShowShort(item.getName());
    }

    // 数据源
    private ArrayList<ContactsBean> mDatas;
    // 自定义Decoration
    private SuspensionDecoration mDecoration;
    // 自定义的Adapter
    private LocalContactsAdapter mAdapter;
    // RecycleView的LayoutManagr
    private LinearLayoutManager mManager;
    private static final String INDEX_STRING_TOP = "↑";

}
