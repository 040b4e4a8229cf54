/*
 * Screen that lets the user type a query, sends it to SearchPresenter and lists the mixed shop and
 * goods results in a ListView through SearchAdapter. SearchAcitivity_ binds the views and then
 * calls afterViews once the layout is set, so the presenter is attached there before right_btn can
 * reach toSearch. Results come back through setListDatas. Tapping a row opens either the goods
 * detail or the merchant screen, and onDestroy detaches the presenter.
 */
package com.renranor.starofseaapp.view.mall;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.renranor.starofseaapp.adapter.SearchAdapter;
import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.bean.SearchBean;
import com.renranor.starofseaapp.utils.AndroidWorkaround;
import com.renranor.starofseaapp.view.merchant.MerchantActivity_;
import com.zhl.library.util.Utility;

import java.util.ArrayList;

public class SearchAcitivity extends BaseActivity implements  SearchContract.View{
    SearchPresenter searchPresenter;
    /**
     * Runs after every view field is bound. The navigation-bar workaround is applied only on
     * devices that report a navigation bar. Attaching the presenter here is what lets later
     * results reach setListDatas.
     */
    void afterViews() {
        inflater = getLayoutInflater();
        setProgrssLayout(mainLayout);
        if(AndroidWorkaround.checkDeviceHasNavigationBar(this)){
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        mAdapter=new SearchAdapter(this,mDatas);
        listview.setAdapter(mAdapter);
        searchPresenter.attachView(this);
        startProgress();
        endProgress();
    }
    // ================================
    // UI
    FrameLayout mainLayout;
    ListView listview;
    View left_btn;
    void left_btn() {
        finish();
    }
    Toolbar toolbar;
    private SearchAdapter mAdapter;
    private ArrayList<SearchBean> mDatas;
    @Override
    public void setListDatas(ArrayList<SearchBean> list) {
        // Replaces the adapter's list with the presenter's result and redraws the rows.
        mAdapter.setmDatas(list);
        mAdapter.notifyDataSetChanged();
    }
    EditText search_edt;
    View right_btn;
    /**
     * Rows typed "1" are goods and open the detail screen by goods id. Every other type opens the
     * merchant screen with the row's ShopBean.
     */
    void listview(SearchBean searchBean) {
        if ("1".equals(searchBean.getType())){
            GoodsDetialActivity_.intent(this).goodsid(searchBean.getGoodsitemEntity().getGoodsid()).start();
        }else {
            MerchantActivity_.intent(this).shopBean(searchBean.getShopBean()).start();
        }
    }
    void right_btn() {
        String content=search_edt.getText().toString();
        // An empty or null query shows a short toast and returns without calling the presenter.
        if (Utility.isEmptyOrNull(content)){
            Utility.ToastShowShort("搜索内容不能为空！");
            return;
        }
        searchPresenter.toSearch(content);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        searchPresenter.detachView();
    }
}
