/*
 * Shows headline news for one category type. afterViews starts a progress display, attaches the
 * adapter and calls securedRequest with type. securedRequest performs a blocking GET and passes
 * the body to initdata. initdata parses result.data into beans, then either calls
 * doSomethingWithResponse, which ends progress and refreshes the adapter, or calls Code210 to show
 * a message. Tapping an item opens a detail screen for its url. The request must run off the main
 * thread, and both callbacks touch views.
 */
package com.renranor.starofseaapp.view.extras;

import android.widget.FrameLayout;
import android.widget.ListView;

import com.lc.sky.R;
import com.renranor.starofseaapp.adapter.HeadlineNewsAdapter;
import com.renranor.starofseaapp.base.BaseFragment;
import com.renranor.starofseaapp.bean.HeadlineNewsBean;
import com.renranor.starofseaapp.config.AliConstants;
import com.renranor.starofseaapp.httputils.util.HttpUtils;
import com.renranor.starofseaapp.utils.DataUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopNewsFragment extends BaseFragment {

    ListView listview;
    FrameLayout mainLayout;
    String type;
    private ArrayList<HeadlineNewsBean> mDatas;
    private HeadlineNewsAdapter mAdapter;

    /**
     * Requires listview and mainLayout to be bound already; the progress view is placed inside
     * mainLayout.
     */
    void afterViews() {
        inflater = activity.getLayoutInflater();
        setProgrssLayout(mainLayout);
        startProgress();
        // mDatas is still null on the first pass. initdata builds a new list, and
        // doSomethingWithResponse passes that list to the adapter.
        mAdapter = new HeadlineNewsAdapter(activity, mDatas, R.layout.item_headlinenews);
        listview.setAdapter(mAdapter);
        securedRequest(type);
    }

    void listview(HeadlineNewsBean item) {
        TopNewsDetialActivity_.intent(this)
                .titleStr("新闻详情")
                .url(item.getUrl())
                .start();
    }


    /**
     * Blocking network call; must not run on the UI thread. Failures from the call print a stack
     * trace and show the network error text.
     */
    public void securedRequest(String type) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        try {
            // type is sent as the only query parameter; the host, the path and the shared headers
            // are fixed.
            HttpResponse resp = HttpUtils.doGet("https://toutiao-ali.juheapi.com", "/toutiao/index", "GET",
                    AliConstants.getInstance().headers, map);
            if (resp.getStatusLine().getStatusCode() == 200) {
                String s = EntityUtils.toString(resp.getEntity());
                initdata(s);
            } else {
                // A non-200 status is appended to the error text, so a 404 shows the network-error
                // string followed by "404".
                Code210(getString(R.string.networkerror) + resp.getStatusLine().getStatusCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Code210(getString(R.string.networkerror));
        }
    }

    public void initdata(String result) {
        // Each call replaces the list rather than appending to it, so results never pile up across
        // requests.
        mDatas = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A missing "result" object or malformed JSON throws JSONException. That only prints a
            // trace: neither callback runs, so progress is not ended.
            JSONObject resultObject = jsonObject.getJSONObject("result");
            if (resultObject.has("data")) {
                JSONArray jsonArr = resultObject.getJSONArray("data");
                // An empty data array falls through to the no-content message instead of showing
                // an empty list.
                if (jsonArr != null && jsonArr.length() > 0) {
                    for (int i = 0; i < jsonArr.length(); i++) {
                        JSONObject jsonObj = jsonArr.getJSONObject(i);
                        HeadlineNewsBean bean = new HeadlineNewsBean();
                        bean.setTitle(DataUtils.getInstance().getJsonString(jsonObj, "title"));
                        bean.setDate(DataUtils.getInstance().getJsonString(jsonObj, "date"));
                        bean.setAuthor_name(DataUtils.getInstance().getJsonString(jsonObj, "author_name"));
                        bean.setThumbnail_pic_s(DataUtils.getInstance().getJsonString(jsonObj, "thumbnail_pic_s"));
                        bean.setThumbnail_pic_s02(DataUtils.getInstance().getJsonString(jsonObj, "thumbnail_pic_s02"));
                        bean.setThumbnail_pic_s03(DataUtils.getInstance().getJsonString(jsonObj, "thumbnail_pic_s03"));
                        bean.setUrl(DataUtils.getInstance().getJsonString(jsonObj, "url"));
                        bean.setUniquekey(DataUtils.getInstance().getJsonString(jsonObj, "uniquekey"));
                        bean.setType(DataUtils.getInstance().getJsonString(jsonObj, "type"));
                        bean.setRealtype(DataUtils.getInstance().getJsonString(jsonObj, "realtype"));
                        mDatas.add(bean);
                    }
                    // The adapter is refreshed only after the whole array has parsed; a failure
                    // partway leaves it unchanged.
                    doSomethingWithResponse();
                } else {
                    Code210("暂无内容");
                }
            } else {
                Code210("暂无内容");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void doSomethingWithResponse() {
        // Touches views, so it must run on the main thread.
        endProgress();
        mAdapter.setmDatas(mDatas);
        mAdapter.notifyDataSetChanged();
    }

    public void Code210(String content) {
        showEmpty(content);
    }

}
