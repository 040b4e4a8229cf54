/*
 * Shows a total price with two choices: one finishes the hosting activity, the other forwards to
 * an apply step on it. getInfo sends a MEMBERMANAGE request with the user's id and session. The
 * reply that reaches serverDaoRequestListener is passed, together with mHandler, to SCallBackUtil.
 */
package com.renranor.starofseaapp.view.recruitment;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.lc.sky.R;
import com.renranor.starofseaapp.base.BaseFragment;
import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.SCallBackUtil;
import com.renranor.starofseaapp.server.ServerDao;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;

public class SellOutFragment extends BaseFragment implements IServerDaoRequestListener {

    String allmoney;
    TextView priceTv;
    ServerDao serverDao;
    UserInfoEntity userInfo;

    /**
     * Each message's obj must be a Map. A what of 1 shows the map's ERRORDESTRIPTION entry, 1001
     * ends the progress display, and any other code does nothing.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Map mapSub = (Map) msg.obj;
            switch (msg.what) {
                case 1:
                    String sReason = (String) mapSub.get("ERRORDESTRIPTION");
                    showErrorMessage(sReason);
                    break;
                case 1001:
                    endProgress();
                    break;
            }
        }
    };

    void afterViews() {
        priceTv.setText(getString(R.string.pricex, allmoney));
    }

    void noTv() {
        activity.finish();
    }

    /**
     * Casts the host to IIOTActivity, so this fragment must be placed in one.
     */
    void yesTv() {
        ((IIOTActivity) activity).skipToApply("", "");
    }

    void getInfo() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("JUDGEMETHOD", "MEMBERMANAGE");
        map.put("m_uid", userInfo.userid);
        map.put("m_session", userInfo.session);
        serverDao.ServerRequestCallback(map, this);
    }

    @Override
    public void serverDaoRequestListener(Map<String, Object> mapsub, String methodName, int state) {
        if ("MEMBERMANAGE".equals(methodName)) {
            SCallBackUtil.getInstance()
                    .builder(mapsub, state, mHandler, 1)
                    .addArguments(1001)
                    .addArguments("0001", 1002)
                    .build(1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels tasks with the id "getInfo", interrupting one that is already running, so a
        // request does not outlive the fragment.
        BackgroundExecutor.cancelAll("getInfo", true);
    }
}
