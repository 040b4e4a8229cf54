/*
 * Loads the first-level shop categories from the server and turns them into a clickable menu,
 * where the selected row opens a second-level category fragment. initData sends the request
 * through mServerDao, and the reply comes back in serverDaoRequestListener, which forwards it to
 * mHandler. handleMessage then converts the reply with setdata before setOneMenu builds the rows.
 * textViews and oldPosition are shared by setOneMenu, setCheckedView and the click listener, so a
 * row's position in textViews is also its view id. attachView must run before initData, because
 * initData calls mView directly.
 */
package com.renranor.starofseaapp.view.mall;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.lc.sky.R;
import com.renranor.starofseaapp.bean.ClassificationBean;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.SCallBackUtil;
import com.renranor.starofseaapp.server.ServerDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;

public class MoreClassificationPresenter implements MoreClassificationContract.Presenter,IServerDaoRequestListener{
    ServerDao mServerDao;

    /**
     * Colour ints that the generated subclass fills in from resources; biaoti is the text colour
     * given to each category row.
     */
    int background_gray;
    int biaoti;
    int white;
    int red;

    private MoreClassificationContract.View mView;
    /**
     * One TextView per category row, in list order; a row's index here equals the id set on its
     * row view.
     */
    private ArrayList<TextView> textViews;
    /**
     * Index of the highlighted row, or -1 before anything is selected; setCheckedView uses it to
     * undo the previous highlight.
     */
    private int oldPosition;
    private Activity activity;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the presenter, so
     * setdata and the view calls run on that thread; both cases check mView, so replies arriving
     * after detachView change nothing.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Map<String,Object> mapmsg = (Map<String, Object>) msg.obj;
            switch (msg.what){
                case 1:
                    //请求错误
                    if(mapmsg != null){
                        // If the key is missing, the shown text is "null", because String.valueOf
                        // turns a null object into that string.
                        String discription = String.valueOf(mapmsg.get("ERRORDESTRIPTION"));

                        if(mView != null){
                            mView.showErrorMessage(discription);
                        }
                    }
                    break;
                case 1001:
                    //获取一级分类数据
                    if(mView != null){
                        mView.hideProgress();
                        if(mapmsg != null){
                            List<Map<String,Object>> list = new ArrayList<>();
                            // The category rows arrive as a list of maps under m_typelist; setdata
                            // reads m_cid and m_name from each one.
                            list = (List<Map<String, Object>>) mapmsg.get("m_typelist");
                            setdata(list);
                        }
                    }

                    break;
            }
        }
    };

    public MoreClassificationPresenter() {
    }

    @Override
    public void attachView(MoreClassificationContract.View view) {
        mView = view;
    }

    /**
     * 解除绑定view
     */
    @Override
    public void detachView() {
        mView = null;
        //取消网络请求
        BackgroundExecutor.cancelAll("MartClassify", true);
        //移除消息发送
        mHandler.removeMessages(1001);
        mHandler.removeMessages(1);
    }

    /**
     * Sends the ONETYPE request; the result arrives later through serverDaoRequestListener rather
     * than as a return value.
     */
    void MartClassify(){
        //获取一级分类
        Map<String,Object> map = new HashMap<>();
        map.put("JUDGEMETHOD", "ONETYPE");
        mServerDao.ServerRequestCallback(map,this);
    }

    @Override
    public void initData(Activity activity) {
        this.activity = activity;
        // Progress stays visible until message 1001 calls hideProgress; error case 1 only shows
        // the message and does not hide it.
        mView.showProgress();

        MartClassify();
    }

    /**
     * 加载一级分类数据
     * @param listone
     */
    private void setOneMenu(List<ClassificationBean> listone){
        textViews = new ArrayList<>();
        // Reset so that a reload starts with no highlighted row and the first setCheckedView call
        // is not skipped as a repeat.
        oldPosition = -1;

        int max = 0;
        for (int j = 0; j < listone.size(); j++) {

            ClassificationBean cele = listone.get(j);
            View view = activity.getLayoutInflater().inflate(R.layout.item_first_calssification, null);
            // 设置主菜单选项的选中和非选中的样式
            TextView iv = (TextView) view.findViewById(R.id.item_name);
            iv.setBackgroundResource(R.drawable.goods_category_list_bg_normal);
            iv.setTextColor(biaoti);
            iv.setText(String.valueOf(cele.title));
            // The row's view id is its position j, which MyOnClickListener passes back to
            // setCheckedView as an index into textViews.
            view.setId(j);
            // The category id is kept on the TextView tag, so setCheckedView can hand it to the
            // second-level fragment.
            iv.setTag(String.valueOf(cele.id));
            textViews.add(iv);
            view.setOnClickListener(new MyOnClickListener());
            // max is threaded through every call: each addOneMenu call receives the previous
            // return value, and the value returned for the last row decides which row is selected
            // first.
            max = mView.addOneMenu(view, String.valueOf(cele.id), j, max);
        }

        // With an empty list there is no row to select.
        if (!textViews.isEmpty()) {
            setCheckedView(max);
        }
    }

    /**
     * 选中一级分类并展示其二级分类
     * @param id
     */
    private void setCheckedView(int id) {
        // Clicking the row that is already highlighted returns early, so the fragment is not
        // rebuilt.
        if (oldPosition == id) {
            return;
        }
        int index = id;

        if (oldPosition != -1) {
            textViews.get(oldPosition).setBackgroundResource(R.drawable.goods_category_list_bg_normal);
        }
        textViews.get(index).setBackgroundResource(R.drawable.goods_category_list_bg_select);

        oldPosition = index;

        // Opens the second-level fragment for the category id stored in the tag; for example, a
        // row tagged "7" starts it with id "7".
        mView.startFragmentAdd(SecondLevelClassificationMenuFragment_.builder()
                .id((String) textViews.get(id).getTag()).build());
    }

    class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            setCheckedView(v.getId());
        }
    }

    /**
     * 处理网络请求返回的数据
     * @param mapsub
     * @param methodName
     * @param state
     */
    @Override
    public void serverDaoRequestListener(Map<String, Object> mapsub, String methodName, int state) {
        // Only ONETYPE replies are handled; SCallBackUtil receives mHandler with code 1 and
        // success code 1001, the two cases handleMessage switches on.
        if ("ONETYPE".equals(methodName)) {
            //获取一级分类
            SCallBackUtil.getInstance().builder(mapsub, state, mHandler, 1).addArguments(1001).build(1);
        }
    }

    /**
     * 加载一级分类数据
     * @param fenleiList
     */
    public void setdata(List<Map<String,Object>> fenleiList){
        List<ClassificationBean> listone = new ArrayList<ClassificationBean>();
        for(int i =0; i < fenleiList.size(); i++){
            ClassificationBean mMainMenuExtendFilterDataBean = new ClassificationBean();

            // String.valueOf turns a missing m_cid or m_name into "null", so every entry yields a
            // bean even when keys are absent.
            mMainMenuExtendFilterDataBean.id = String.valueOf(fenleiList.get(i).get("m_cid"));
            mMainMenuExtendFilterDataBean.title = String.valueOf(fenleiList.get(i).get("m_name"));
            listone.add(mMainMenuExtendFilterDataBean);
        }

        setOneMenu(listone);
    }
}
