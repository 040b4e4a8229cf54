/*
 * Shows the user's company and job from userInfoEntity and lets each be edited in a popup and sent
 * to the server. A confirmed change stores a type code and the new text in updateType and
 * updateContent, shows progress and calls UpdateUserinfo. The reply goes through
 * serverDaoRequestListener to mHandler, which on success writes the text into userInfoEntity and
 * redraws both fields. The two fields are the state carried from the popup to the reply handler.
 */
package com.renranor.starofseaapp.view.usercenter;

import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.renranor.starofseaapp.popwindow.UpdateUserInfoPopWindow;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.SCallBackUtil;
import com.renranor.starofseaapp.server.ServerDao;
import com.renranor.starofseaapp.utils.AndroidWorkaround;
import com.renranor.starofseaapp.utils.DialogProgressHelper;
import com.zhl.library.util.Utility;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;

public class ProfessionInfoActivity extends BaseActivity implements IServerDaoRequestListener {
    Toolbar toolbar;
    TextView title_tv;
    TextView company_edt;
    TextView job_edt;

    FrameLayout mainLayout;

    UserInfoEntity userInfoEntity;
    ServerDao serverDao;
    DialogProgressHelper dialogProgressHelper;

    /**
     * Called from ProfessionInfoActivity_.onViewChanged once the views are bound.
     */
    void afterViews() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(this.findViewById(android.R.id.content));
        }
        title_tv.setText("职业信息");

        initData();
    }

    /**
     * Reads both values from userInfoEntity, so after an update the entity must change before this
     * call for the screen to show it.
     */
    private void initData() {
        company_edt.setText(userInfoEntity.company);
        job_edt.setText(userInfoEntity.job);
    }

    void left_btn() {
        finish();
    }

    /**
     * Code "12" marks a company change. The popup closes either way, and nothing is sent when the
     * text is unchanged.
     */
    void company_edt() {
        UpdateUserInfoPopWindow popWindow = new UpdateUserInfoPopWindow(this, mainLayout, "单位名称", userInfoEntity.company);
        popWindow.setmIUpdateListener(new UpdateUserInfoPopWindow.IUpdateListener() {
            @Override
            public void sureClickListener(String con, boolean ischange) {
                if (ischange) {
                    updateType = "12";
                    updateContent = con;
                    dialogProgressHelper.showProgress("正在上传...");
                    UpdateUserinfo();
                }
                popWindow.dismiss();
            }
        });
    }

    /**
     * Same flow as company_edt, with code "13" for the job.
     */
    void job_edt() {
        UpdateUserInfoPopWindow popWindow = new UpdateUserInfoPopWindow(this, mainLayout, "职位/职务", userInfoEntity.job);
        popWindow.setmIUpdateListener(new UpdateUserInfoPopWindow.IUpdateListener() {
            @Override
            public void sureClickListener(String con, boolean ischange) {
                if (ischange) {
                    updateType = "13";
                    updateContent = con;
                    dialogProgressHelper.showProgress("正在上传...");
                    UpdateUserinfo();
                }
                popWindow.dismiss();
            }
        });
    }

    /**
     * mHandler reads these when the reply arrives, so they must still describe the request that
     * reply belongs to.
     */
    private String updateContent = "";
    private String updateType = "";

    /**
     * Sends UPDATEUSERINFO with the current type code and text. ProfessionInfoActivity_ runs it on
     * a background task with the id UpdateUserinfo.
     */
    void UpdateUserinfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("JUDGEMETHOD", "UPDATEUSERINFO");
        params.put("m_uid", userInfoEntity.userid);
        params.put("m_session", userInfoEntity.session);
        params.put("m_type", updateType);
        params.put("m_value", updateContent);

        serverDao.ServerRequestCallback(params, this);
    }

    @Override
    public void serverDaoRequestListener(Map<String, Object> mapsub, String methodName, int state) {
        if ("UPDATEUSERINFO".equals(methodName)) {
            SCallBackUtil.getInstance().builder(mapsub, state, mHandler, 1)
                    .addArguments(1001)
                    .build(1);
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Map<String, Object> mapsub = (Map<String, Object>) msg.obj;
            switch (msg.what) {
                // Failure: progress closes and the error text is toasted. userInfoEntity is left
                // as it was, so the screen keeps the old value.
                case 1:
                    dialogProgressHelper.dismissProgress();
                    if (mapsub != null) {
                        String error = (String) mapsub.get("ERRORDESTRIPTION");
                        Utility.ToastShowShort(error);

                    }
                    break;
                case 1001:
                    dialogProgressHelper.dismissProgress();
                    // An updateType other than "12" or "13" changes no field, and initData only
                    // redraws the stored values.
                    if ("12".equals(updateType)) {
                        userInfoEntity.setCompany(updateContent);
                    } else if ("13".equals(updateType)) {
                        userInfoEntity.setJob(updateContent);
                    }
                    initData();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels tasks with the id UpdateUserinfo, the id ProfessionInfoActivity_ gives the
        // request, so none starts after the screen closes.
        BackgroundExecutor.cancelAll("UpdateUserinfo", true);
    }
}
