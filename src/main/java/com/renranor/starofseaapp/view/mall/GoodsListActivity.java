/*
 * Shows a product list screen. Once its views are bound, it sets up the toolbar and an empty
 * GoodsListAdapter, then lets GoodsListPresenter load items, which come back through setListData.
 * Sort tab clicks go to the presenter with fixed positions 0 to 3. Tapping an item opens the
 * detail screen for its goods id. The view fields, typeTvs, typeImgs, goodsListPresenter and the
 * intent extras are all filled in from outside before afterViews runs.
 */
package com.renranor.starofseaapp.view.mall;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lc.sky.R;
import com.renranor.starofseaapp.adapter.GoodsListAdapter;
import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.bean.GoodsListBean;
import com.renranor.starofseaapp.utils.AndroidWorkaround;

import java.util.List;

public class GoodsListActivity extends BaseActivity implements GoodsListContract.View {

    LinearLayout maincontain;

    ListView listview;
    Toolbar toolbar;

    TextView title_tv;

    private GoodsListAdapter mAdapter;

    GoodsListPresenter goodsListPresenter;
    String classifyid;

    int operationType = 0;    //0为商品列表，1为商城搜索
    String searchContent;

    List<TextView> typeTvs;//顶部分类标签
    List<ImageView> typeImgs;



    /**
     * Needs the views, the presenter and the extras already set, because none of them is
     * null-checked here. The adapter starts with no data and is filled only when the presenter
     * answers.
     */
    void afterViews() {

        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }

        inflater = getLayoutInflater();
        setProgrssLayout(maincontain);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        title_tv.setText("商品列表");

        mAdapter = new GoodsListAdapter(GoodsListActivity.this, null, R.layout.item_goodslist);
        listview.setAdapter(mAdapter);

        goodsListPresenter.attachView(this);
        goodsListPresenter.initData(typeTvs,typeImgs);
        // Any value other than 0 takes the search path. With no extras, operationType stays 0 and
        // classifyid may be null.
        if(operationType == 0){
            goodsListPresenter.getGoodsList(classifyid);
        }else {
            goodsListPresenter.getSearchGoodsList(searchContent);
        }

    }

    void listview(GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity bean) {
        GoodsDetialActivity_.intent(this).goodsid(bean.getGoodsid()).start();
    }

    void left_btn() {
        finish();
    }

    void right_btn() {
    }


    /**
     * Each position must equal the tab's index in typeTvs (0 zonghe up to 3 time), because the
     * presenter highlights the tab at that index.
     */
    void zonghe_tv() {
        goodsListPresenter.zongheClick(0);
    }

    void sales_layout() {
        goodsListPresenter.salesClick(1);
    }

    void price_layout() {
        goodsListPresenter.priceClick(2);
    }

    void time_layout() {
        goodsListPresenter.timeClick(3);
    }



    /**
     * Hands the new list to the adapter and redraws the rows.
     */
    @Override
    public void setListData(List<GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity> mDatas) {
        mAdapter.setmDatas(mDatas);
        mAdapter.notifyDataSetChanged();
    }

}
