/*
 * Shows a second goods list without a presenter. afterViews sets up the toolbar and an empty
 * adapter, starts the progress indicator and sends a FIRSTPAGESHOWMORE request. The reply reaches
 * serverDaoRequestListener and is passed with mHandler to SCallBackUtil. mHandler then either
 * converts the m_goodslist3 maps into GoodsitemEntity items for the adapter or shows the error
 * text as an empty state. Tapping an item opens the detail screen for its goods id.
 */
package com.renranor.starofseaapp.view.mall;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lc.sky.R;
import com.renranor.starofseaapp.adapter.GoodsListAdapter;
import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.bean.GoodsListBean;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.SCallBackUtil;
import com.renranor.starofseaapp.server.ServerDao;
import com.renranor.starofseaapp.utils.AndroidWorkaround;
import com.renranor.starofseaapp.utils.DataUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;

public class HotGoodsListActivity extends BaseActivity implements IServerDaoRequestListener {

    LinearLayout maincontain;

    ListView listview;
    Toolbar toolbar;

    TextView title_tv;

    private GoodsListAdapter mAdapter;

    ServerDao mServerDao;

    private List<GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity> mDatas;


    /**
     * Needs the view fields and mServerDao set before it runs, because none of them is
     * null-checked.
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

        mAdapter = new GoodsListAdapter(HotGoodsListActivity.this, null, R.layout.item_goodslist);
        listview.setAdapter(mAdapter);

        // Progress is started before the request so that endProgress in mHandler closes it.
        startProgress();
        FirstPageShowMore();

    }

    void listview(GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity bean) {
        GoodsDetialActivity_.intent(this).goodsid(bean.getGoodsid()).start();
    }

    void left_btn() {
        finish();
    }

    /**
     * Sends only the method name, with no category or sort parameters.
     */
    void FirstPageShowMore() {
        Map<String, Object> map = new HashMap<>();
        map.put("JUDGEMETHOD", "FIRSTPAGESHOWMORE");
        mServerDao.ServerRequestCallback(map, this);
    }


    /**
     * Maps items the same way as GoodsListPresenter.initDatas, except that the image comes from
     * m_picture. The result is set on the adapter directly instead of through a view interface.
     */
    private void initDatas(List<Map<String, Object>> listone) {
        mDatas = new ArrayList<>();

        for (int i = 0; i < listone.size(); i++) {
            GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity tmp = new GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity();
            tmp.setGoodsid(DataUtils.getInstance().Obj2String(listone.get(i).get("m_gid")));
            tmp.setName((String) listone.get(i).get("m_title"));
            tmp.setGoodsImgUrl(listone.get(i).get("m_picture"));
            tmp.setPrice(DataUtils.getInstance().Obj2Double(listone.get(i).get("m_price")));
            tmp.setSalesNum(DataUtils.getInstance().Obj2Integer(listone.get(i).get("m_soldnum")));
            mDatas.add(tmp);
        }
        mAdapter.setmDatas(mDatas);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void serverDaoRequestListener(Map<String, Object> mapsub, String methodName, int REQUESTRESULT) {
        if("FIRSTPAGESHOWMORE".equals(methodName)){
            SCallBackUtil.getInstance()
                    .builder(mapsub, REQUESTRESULT, mHandler, 1)
                    .addArguments(1001)//请求成功标识
                    .build(1);
        }
    }

    /**
     * Created when the activity instance is constructed on the main thread, so its messages are
     * handled there and may touch views.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Map<String, Object> mapone = (Map<String, Object>) msg.obj;
            switch (msg.what) {
                /** 处理正常结果 **/
                case 1001: {
                    // Progress ends before parsing, even when mapone is null.
                    endProgress();
                    if (mapone != null) {
                        List<Map<String, Object>> mlistone = new ArrayList<>();
                        mlistone = (List<Map<String, Object>>) mapone.get("m_goodslist3");
                        initDatas(mlistone);
                    }
                    break;
                }
                /** 处理错误结果 **/
                case 1: {
                    if (mapone != null) {
                        String ERRORDESTRIPTION = String.valueOf(mapone.get("ERRORDESTRIPTION"));
                        // Errors replace the list with an empty state showing the server's
                        // description.
                        showEmpty(ERRORDESTRIPTION);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * Cancels BackgroundExecutor tasks registered under the given id, and the true argument also
     * interrupts any that are running.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BackgroundExecutor.cancelAll("", true);
    }
}
