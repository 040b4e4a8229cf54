/*
 * Fragment that loads the user's security questions, lets the user pick one and type an answer,
 * and moves the host screen to its next page once the server accepts the answer. afterViews starts
 * progress and calls questionList. Both server calls run in the background and send the same
 * method, MB-QUESTIONLIST, so the verifying flag set by btn_next decides which request a reply
 * belongs to. serverDaoRequestListener passes each reply through SCallBackUtil to mHandler, whose
 * cases fill the question list, show errors or call toNextPager. onDestroy cancels both background
 * tasks by id.
 */
package com.renranor.starofseaapp.view.security;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lc.sky.R;
import com.renranor.starofseaapp.base.BaseFragment;
import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.SCallBackUtil;
import com.renranor.starofseaapp.server.ServerDao;
import com.renranor.starofseaapp.utils.DataUtils;
import com.renranor.starofseaapp.utils.DialogProgressHelper;
import com.zhl.library.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

/**
 * 身份验证：回答一个已设置的安全问题，答对后进入下一页
 */
@EFragment(R.layout.fragment_verifysecurityquestion)
public class VerifySecurityQuestionFragment extends BaseFragment implements IServerDaoRequestListener {

    @ViewById
    LinearLayout maincontain;
    @ViewById
    TextView questionTv;
    @ViewById
    EditText answerEdt;
    @ViewById
    Button btn_next;

    @Bean
    ServerDao serverDao;
    @Bean
    UserInfoEntity userInfo;
    @Bean
    DialogProgressHelper dialogProgressHelper;

    /**
     * 0：更换手机号（UpdatePhoneFragActivity2）  1：修改登录密码（UpdateLoginPwdFragActivity）
     */
    @FragmentArg
    int flag;

    /**
     * Distinct non-empty titles from the server; null until the list has loaded, which makes both
     * the picker and btn_next do nothing.
     */
    private String[] questionArray;
    /**
     * The question shown in questionTv and sent with the answer; it is set to the first title on
     * load and replaced by a picker choice.
     */
    private String selectedQuestion;

    /**
     * True while an answer is being checked; the MB-QUESTIONLIST reply then means the answer
     * matched rather than carrying the question list.
     */
    private volatile boolean verifying;

    @AfterViews
    void afterViews() {
        inflater = activity.getLayoutInflater();
        setProgrssLayout(maincontain);
        // Progress starts before questionList, so that case 1001's endProgress or case 1's
        // showEmpty in mHandler closes it.
        startProgress();
        questionList();
    }

    /**
     * Opens the list of questions once it has been loaded.
     */
    @Click
    void questionTv() {
        // Before the list loads, or when it came back empty, a tap does nothing.
        if (questionArray == null || questionArray.length == 0) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("请选择安全问题")
                .setItems(questionArray, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes questionArray in the order shown, so the chosen title is
                        // passed straight to selectQuestion.
                        selectQuestion(questionArray[which]);
                    }
                })
                .show();
    }

    @Click
    void btn_next() {
        // One request at a time: the reply is told apart only by the verifying flag.
        if (verifying || questionArray == null) {
            return;
        }
        String question = selectedQuestion;
        // The answer is trimmed, so an all-space answer counts as empty; for example, "  blue " is
        // sent as "blue".
        String answer = answerEdt.getText().toString().trim();
        // The question is checked before the answer, so only one toast appears at a time.
        if (Utility.isEmptyOrNull(question)) {
            Utility.ToastShowShort("请选择安全问题");
            return;
        }
        if (Utility.isEmptyOrNull(answer)) {
            Utility.ToastShowShort("请输入答案");
            return;
        }
        dialogProgressHelper.showProgress("验证中...");
        // Set before verifyAnswer is queued, so the flag is already true when its reply reaches
        // serverDaoRequestListener.
        verifying = true;
        verifyAnswer(question, answer);
    }

    /**
     * 获取安全问题列表
     */
    @Background(id = "questionList")
    void questionList() {
        Map<String, Object> map = new HashMap<String, Object>();
        // Only uid and session go with this request; verifyAnswer sends the same method plus
        // m_title and m_qanswer.
        map.put("JUDGEMETHOD", "MB-QUESTIONLIST");
        map.put("m_uid", userInfo.userid);
        map.put("m_session", userInfo.session);
        // The reply comes back through serverDaoRequestListener on this fragment.
        serverDao.ServerRequestCallback(map, this);
    }

    /**
     * 验证安全问题答案：带上问题和答案，服务端核对该用户保存的答案，"0000" 表示答对
     */
    @Background(id = "verifyAnswer")
    void verifyAnswer(String question, String answer) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("JUDGEMETHOD", "MB-QUESTIONLIST");
        map.put("m_uid", userInfo.userid);
        map.put("m_session", userInfo.session);
        map.put("m_title", question);
        map.put("m_qanswer", answer);
        serverDao.ServerRequestCallback(map, this);
    }

    @Override
    public void serverDaoRequestListener(Map<String, Object> mapsub, String methodname, int errorCode) {
        // Replies for any other method name are ignored.
        if ("MB-QUESTIONLIST".equals(methodname)) {
            if (verifying) {
                // Cleared before dispatch, so the next reply is read as a list reply and btn_next
                // accepts a new tap.
                verifying = false;
                // Answer replies use 2 and 1002, and list replies use 1 and 1001, which are the
                // codes mHandler's cases expect.
                SCallBackUtil.getInstance()
                        .builder(mapsub, errorCode, mHandler, 2)
                        .addArguments(1002)
                        .build(2);
            } else {
                SCallBackUtil.getInstance()
                        .builder(mapsub, errorCode, mHandler, 1)
                        .addArguments(1001)
                        .build(1);
            }
        }
    }

    private Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj is cast without a check; every case below allows it to be null.
            Map<String, Object> map = (Map<String, Object>) msg.obj;
            switch (msg.what) {
                case 1:// 问题列表获取失败
                    // A null map gives showEmpty an empty string, so the lookup cannot fail.
                    showEmpty(map == null ? "" : DataUtils.getInstance().Obj2String(map.get("ERRORDESTRIPTION")));
                    break;
                case 2:// 验证失败（答案错误或网络问题）
                    dialogProgressHelper.cancelProgress();
                    if (map != null) {
                        // With no map, only the progress dialog is closed and no toast is shown.
                        Utility.ToastShowShort(DataUtils.getInstance().Obj2String(map.get("ERRORDESTRIPTION")));
                    }
                    break;
                case 1001:
                    endProgress();
                    if (map != null) {
                        // The three keys are read as lists of maps; a missing key becomes null and
                        // initDatas skips it.
                        initDatas((List<Map<String, Object>>) map.get("question1"),
                                (List<Map<String, Object>>) map.get("question2"),
                                (List<Map<String, Object>>) map.get("question3"));
                    }
                    break;
                case 1002:// 答案正确
                    dialogProgressHelper.cancelProgress();
                    // Progress is closed before the page changes.
                    toNextPager();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The three server lists are joined into one choice list, each title once.
     */
    @SafeVarargs
    private final void initDatas(List<Map<String, Object>>... lists) {
        // The list keeps first-seen order while contains drops repeats; for example, lists [A,B],
        // [B] and [C] give A, B, C.
        List<String> titles = new ArrayList<>();
        for (List<Map<String, Object>> list : lists) {
            if (list == null) {
                continue;
            }
            for (Map<String, Object> item : list) {
                String title = DataUtils.getInstance().Obj2String(item.get("title"));
                if (!Utility.isEmptyOrNull(title) && !titles.contains(title)) {
                    titles.add(title);
                }
            }
        }
        questionArray = titles.toArray(new String[titles.size()]);
        // The first title is preselected only when none is chosen yet, so a later call keeps an
        // earlier choice; an empty result leaves the selection unchanged.
        if (questionArray.length > 0 && selectedQuestion == null) {
            selectQuestion(questionArray[0]);
        }
    }

    private void selectQuestion(String question) {
        // Keeps the value that is sent and the text that is shown the same.
        selectedQuestion = question;
        questionTv.setText(question);
    }

    private void toNextPager() {
        // With flag 1, an UpdateLoginPwdFragActivity host is tried first; otherwise the host's
        // type decides, and any other host does nothing.
        if (flag == 1 && activity instanceof UpdateLoginPwdFragActivity) {
            ((UpdateLoginPwdFragActivity) activity).toNextPager();
        } else if (activity instanceof UpdatePhoneFragActivity2) {
            ((UpdatePhoneFragActivity2) activity).toNextPager();
        } else if (activity instanceof UpdateLoginPwdFragActivity) {
            ((UpdateLoginPwdFragActivity) activity).toNextPager();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancelAll with interrupt stops queued or running tasks under the ids given in
        // @Background, so no request runs for a destroyed fragment.
        BackgroundExecutor.cancelAll("questionList", true);
        BackgroundExecutor.cancelAll("verifyAnswer", true);
    }
}
