/*
 * Validates and saves the profession step of the profile-completion flow. initData binds the
 * hosting activity, which must be a CompleteInformationActivity, reads its user bean and shows it
 * through the view. toNextPager writes the company and job back into that bean and asks the
 * activity to advance. The view reference is held only between attachView and detachView.
 * toNextPager and showAlert both need the activity reference that initData sets.
 */
package com.renranor.starofseaapp.view.usercenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.renranor.starofseaapp.application.App;
import com.lc.sky.R;
import com.renranor.starofseaapp.adapter.DialogListAdapter;
import com.renranor.starofseaapp.bean.DialogListBean;
import com.renranor.starofseaapp.bean.UserBean;
import com.zhl.library.util.Utility;
import com.zhl.library.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class ProfessionInfoPresenter implements ProfessionInfoContract.Presenter {
    private ProfessionInfoContract.View mView;
    private CompleteInformationActivity activity;
    private List<DialogListBean> list;
    private String[] content;
    private UserBean userBean;

    @Override
    public void attachView(ProfessionInfoContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public void toNextPager(String company, String job) {
        // Each empty input shows a toast and returns before the bean is touched, so a failed check
        // changes nothing; the company is checked before the job.
        if (Utility.isEmptyOrNull(company)) {
            Utility.ToastShowShort("请填写您的单位名称");
            return;
        }
        if (Utility.isEmptyOrNull(job)) {
            Utility.ToastShowShort("请填写您的职务/职位");
            return;
        }
        // Re-reads the bean from the activity instead of using the one cached by initData, and
        // stores it back before advancing.
        userBean = activity.getUserBean();
        userBean.KEY_COMPANY = company;
        userBean.KEY_POST = job;
        activity.setUserBean(userBean);
        activity.toNextPager();
    }

    @Override
    public void initData(Activity activity) {
        // Throws ClassCastException for any other type of host activity.
        this.activity = (CompleteInformationActivity) activity;
        userBean = this.activity.getUserBean();
        mView.setDefault(userBean);
    }

    public void showAlert(final int flag) {
        userBean = activity.getUserBean();

        content = new String[0];

        list = new ArrayList<>();
        DialogListBean bean;
        for(String s:content) {
            bean = new DialogListBean();
            bean.name = s;
            list.add(bean);
        }

        // The dialog is shown before its window content is replaced, because AlertDialog installs
        // its own layout when it is first shown. The width is screen width minus 40 density units:
        // with App.width 1080 and App.density 3 it is 1080 - 120 = 960.
        final AlertDialog dlg = new AlertDialog.Builder(activity).create();
        dlg.show();
        Window window = dlg.getWindow();
        dlg.setCanceledOnTouchOutside(true);
        window.setContentView(R.layout.dialog_list);
        window.setLayout((int) (App.width - 40 * App.density), WindowManager.LayoutParams.WRAP_CONTENT);
        NoScrollListView listview = (NoScrollListView) window.findViewById(R.id.listview);
        DialogListAdapter adapter = new DialogListAdapter(activity, list, R.layout.item_dialoglist);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String content = list.get(position).name;
                activity.setUserBean(userBean);
                mView.setData(activity.getUserBean());
                dlg.cancel();
            }
        });
    }
}
