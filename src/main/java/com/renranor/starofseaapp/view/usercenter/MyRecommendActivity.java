/*
 * Shows a paged list of entries for the current user, with a name and a count in the header taken
 * from page 1. afterViews sets up the pull-to-load view and the adapter, then requests page 1.
 * Each reply goes through serverDaoRequestListener to mHandler, which fills the header and passes
 * the rows to initDatas. Pulling up at the bottom calls onRefresh, which asks for the next page
 * while pagenum is below allpagenum. pagenum is the shared state that decides whether a reply
 * replaces or extends the list, and whether an error shows as an empty page or a toast.
 */
package com.renranor.starofseaapp.view.usercenter;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lc.sky.R;
import com.renranor.starofseaapp.adapter.RecommendAdapter;
import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.bean.RecommendBean;
import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.SCallBackUtil;
import com.renranor.starofseaapp.server.ServerDao;
import com.renranor.starofseaapp.utils.AndroidWorkaround;
import com.renranor.starofseaapp.utils.DataUtils;
import com.zhl.library.util.Utility;
import com.zhl.library.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;

public class MyRecommendActivity extends BaseActivity implements IServerDaoRequestListener, PullToRefreshBase.OnRefreshListener {
    Toolbar toolbar;
    TextView title_tv;

    NoScrollListView listview;
    TextView numTv;
    TextView emptyTv;
    TextView recommendTv;
    FrameLayout mainLayout;
    PullToRefreshScrollView pullToRefreshScrollView;

    /**
     * Both are assigned in MyRecommendActivity_.init_ before super.onCreate runs, so they are
     * already set when afterViews builds the first request.
     */
    UserInfoEntity userInfoEntity;
    ServerDao serverDao;

    private RecommendAdapter mAdapter;
    private List<RecommendBean> mDatas = new ArrayList<>();

    /**
     * pagenum is the page last requested, counting from 1. allpagenum is the page count sent with
     * page 1 and stays 0 until then, so onRefresh loads nothing more before a first successful
     * reply.
     */
    private int pagenum = 1;
    private int allpagenum = 0;

    /**
     * Needs every view field bound already; MyRecommendActivity_.onViewChanged calls it right
     * after the lookups. mainLayout goes to setProgrssLayout before startProgress is called.
     */
    void afterViews() {
        inflater = getLayoutInflater();
        setProgrssLayout(mainLayout);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(this.findViewById(android.R.id.content));
        }
        title_tv.setText("我的关注");

        // With only PULL_FROM_END enabled, the gesture that reaches onRefresh is a pull at the
        // bottom, so onRefresh is written purely as load-more.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);//默认上拉加载

        pullToRefreshScrollView.setOnRefreshListener(this);
        pullToRefreshScrollView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        pullToRefreshScrollView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在加载...");
        pullToRefreshScrollView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开以刷新");
        pullToRefreshScrollView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
        pullToRefreshScrollView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        pullToRefreshScrollView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");

        // The adapter holds mDatas itself, so rows must be changed by mutating this list in place,
        // not by assigning a new one.
        mAdapter = new RecommendAdapter(this, mDatas, R.layout.item_recommend);
        listview.setAdapter(mAdapter);

        pagenum = 1;
        startProgress();
        GetRecommendList();
    }

    /**
     * Requests page pagenum with the user's id and session, sending the page as a string such as
     * "2". MyRecommendActivity_ overrides this to run it on a background task with the id
     * GetRecommendList.
     */
    void GetRecommendList() {
        Map<String, Object> params = new HashMap<>();
        params.put("JUDGEMETHOD", "GETRECOMMENDLIST");
        params.put("m_uid", userInfoEntity.userid);
        params.put("m_session", userInfoEntity.session);
        params.put("m_page", "" + pagenum);

        serverDao.ServerRequestCallback(params, this);
    }

    void left_btn() {
        finish();
    }

    @Override
    public void serverDaoRequestListener(Map<String, Object> mapsub, String methodName, int state) {
        if ("GETRECOMMENDLIST".equals(methodName)) {
            SCallBackUtil.getInstance().builder(mapsub, state, mHandler, 1)
                    .addArguments(1001)
                    .build(1);
        }
    }

    /**
     * Built with the no-argument constructor while the activity is constructed, so its messages
     * are handled on the main thread, where views may be touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Map<String, Object> mapsub = (Map<String, Object>) msg.obj;
            switch (msg.what) {
                // Error reply: the loader is stopped. On page 1 the description fills the screen
                // through showEmpty; on later pages the rows already shown stay and only a toast
                // appears.
                case 1:
                    pullToRefreshScrollView.onRefreshComplete();
                    if (mapsub != null) {
                        String error = (String) mapsub.get("ERRORDESTRIPTION");
                        if (pagenum == 1) {
                            showEmpty(error);
                        } else {
                            Utility.ToastShowShort(error);
                        }
                    }
                    break;
                case 1001:
                    pullToRefreshScrollView.onRefreshComplete();
                    endProgress();
                    if (mapsub != null) {
                        // The header fields and the page count come only from page 1; later pages
                        // only add rows.
                        if (pagenum == 1) {
                            String m_name = DataUtils.getInstance().Obj2String(mapsub.get("m_name"), "");
                            recommendTv.setText(m_name);
                            String m_num = DataUtils.getInstance().Obj2String(mapsub.get("m_num"));
                            numTv.setText("关注我的人（" + m_num + "）");
                            allpagenum = DataUtils.getInstance().Obj2Integer(mapsub.get("m_pageSize"));
                        }
                        List<Map<String, Object>> m_list = (List<Map<String, Object>>) mapsub.get("m_list");
                        initDatas(m_list);

                    } else {
                        if (pagenum == 1) {
                            showEmpty("暂无数据");
                        }
                    }
                    break;
            }
        }
    };

    private void initDatas(List<Map<String, Object>> m_list) {
        // Page 1 replaces any existing rows; later pages append to them.
        if (pagenum == 1) {
            mDatas.clear();
        }

        // The new rows are added to mDatas, which the adapter shares, and the adapter is notified
        // once they are in.
        if (m_list != null && m_list.size() > 0) {
            listview.setVisibility(View.VISIBLE);
            emptyTv.setVisibility(View.GONE);
            for (Map<String, Object> backmap : m_list) {
                RecommendBean bean = new RecommendBean();
                bean.setName(DataUtils.getInstance().Obj2String(backmap.get("m_name"), "<暂无>"));
                bean.setTime(DataUtils.getInstance().Obj2String(backmap.get("m_buildtime")));
                mDatas.add(bean);
            }
            mAdapter.notifyDataSetChanged();

        } else {
            // An empty page after the first changes nothing, so the rows already loaded stay
            // visible.
            if (pagenum == 1) {
                listview.setVisibility(View.GONE);
                emptyTv.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels tasks with the id GetRecommendList, which MyRecommendActivity_ uses, so no new
        // request starts after the screen is gone. true allows a running one to be interrupted.
        BackgroundExecutor.cancelAll("GetRecommendList", true);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Example: with allpagenum 3 and page 1 shown, two pulls load pages 2 and 3, and a third
        // pull shows the no-more toast. onRefreshComplete is needed in that branch because no
        // reply will come to stop the loader.
        if (pagenum < allpagenum) {
            pagenum++;
            GetRecommendList();
        } else {
            Utility.ToastShowShort("没有更多了");
            pullToRefreshScrollView.onRefreshComplete();
        }
    }
}
