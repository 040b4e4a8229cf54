/*
 * Lets the user choose three security questions, type an answer for each, and submit them.
 * afterView shows the progress layout and requests the question lists with MB-QUESTIONLIST. That
 * reply reaches mHandler as what 1001, where initDatas turns the three lists into picker arrays
 * and the progress layout ends. Each question text view opens a picker only after its array
 * exists, and saveBtn checks all six fields before sending MB-QUESTIONSAVEUPDATE. A successful
 * save, delivered as what 1002, marks on userInfo that answers are set and closes the activity
 * with RESULT_OK.
 */
package com.renranor.starofseaapp.view.security;

import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.renranor.starofseaapp.popwindow.CustomOptionPicker;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.SCallBackUtil;
import com.renranor.starofseaapp.server.ServerDao;
import com.renranor.starofseaapp.utils.AndroidWorkaround;
import com.renranor.starofseaapp.utils.DataUtils;
import com.renranor.starofseaapp.utils.DialogProgressHelper;
import com.zhl.library.util.Utility;
import com.zhl.library.wheel.OptionPicker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;

/**
 * 添加或修改安全问题
 */
public class AddSecurityQuestionActivity extends BaseActivity implements IServerDaoRequestListener{

    ScrollView maincontain;
    Toolbar toolbar;
    TextView questionTV1,questionTV2,questionTV3, title_tv;
    EditText answerEdt1,answerEdt2,answerEdt3;
    ServerDao serverDao;
    UserInfoEntity userInfo;
    DialogProgressHelper dialogProgressHelper;

    /**
     * Sent as m_type with every save. Nothing in this class changes it.
     */
    String oType = "1";
    /**
     * These hold the question titles for each picker, filled from the server lists. Each stays
     * null while its list is missing or empty, and that keeps its picker from opening.
     */
    private String[] questionArray1;
    private String[] questionArray2;
    private String[] questionArray3;

    /**
     * Hides the action bar's own title and home button so that title_tv carries the heading. On
     * devices with a navigation bar, AndroidWorkaround adjusts the content view.
     */
    void afterView() {
        inflater = this.getLayoutInflater();
        setProgrssLayout(maincontain);

        if(getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        title_tv.setText("安全问题");
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }
        // This progress layout ends only in the 1001 branch of mHandler.
        startProgress();
        questionList();
    }

    /**
     * Opens a picker over questionArray1 with the first entry preselected. The chosen title is
     * written into questionTV1, which saveBtn reads later. Tapping before the list has loaded does
     * nothing.
     */
    void questionTV1(){
        if(questionArray1 !=null) {
            CustomOptionPicker picker = new CustomOptionPicker(this, questionArray1, "问题一");
            picker.setSelectedIndex(0);
            picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                @Override
                public void onOptionPicked(String option, int index) {
                    questionTV1.setText(option);
                }
            });
            picker.show();
        }
    }

    /**
     * Works like questionTV1, but fills questionTV2 from questionArray2.
     */
    void questionTV2(){
        if(questionArray2 !=null) {
            CustomOptionPicker picker = new CustomOptionPicker(this, questionArray2, "问题一");
            picker.setSelectedIndex(0);
            picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                @Override
                public void onOptionPicked(String option, int index) {
                    questionTV2.setText(option);
                }
            });
            picker.show();
        }
    }

    /**
     * Works like questionTV1, but fills questionTV3 from questionArray3.
     */
    void questionTV3(){
        if(questionArray3 !=null) {
            CustomOptionPicker picker = new CustomOptionPicker(this, questionArray3, "问题一");
            picker.setSelectedIndex(0);
            picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                @Override
                public void onOptionPicked(String option, int index) {
                    questionTV3.setText(option);
                }
            });
            picker.show();
        }
    }

    /**
     * Closes without saving and without setting a result.
     */
    void left_btn(){
        finish();
    }

    /**
     * Checks the fields in the order question one, answer one, question two and so on. It stops at
     * the first empty field with a toast, so only one message shows per tap. With all six filled,
     * it shows a progress dialog that mHandler cancels on any reply.
     */
    void saveBtn(){
        String question1 = questionTV1.getText().toString();
        String question2 = questionTV2.getText().toString();
        String question3 = questionTV3.getText().toString();
        String answer1 = answerEdt1.getText().toString();
        String answer2 = answerEdt2.getText().toString();
        String answer3 = answerEdt3.getText().toString();
        if(Utility.isEmptyOrNull(question1)){
            Utility.ToastShowShort("请选择问题一");
            return;
        }
        if(Utility.isEmptyOrNull(answer1)){
            Utility.ToastShowShort("请输入问题一答案");
            return;
        }
        if(Utility.isEmptyOrNull(question2)){
            Utility.ToastShowShort("请选择问题二");
            return;
        }
        if(Utility.isEmptyOrNull(answer2)){
            Utility.ToastShowShort("请输入问题二答案");
            return;
        }
        if(Utility.isEmptyOrNull(question3)){
            Utility.ToastShowShort("请选择问题三");
            return;
        }
        if(Utility.isEmptyOrNull(answer3)){
            Utility.ToastShowShort("请输入问题三答案");
            return;
        }
        dialogProgressHelper.showProgress("提交中...");
        questionSaveUpdate(question1, answer1, question2, answer2, question3, answer3);
    }

    /**
     * Copies each list's title entries into a new array of the same length and order; for example,
     * a list of four maps gives an array of four titles. A null or empty list leaves that array as
     * it was, so its picker keeps earlier titles or stays unavailable.
     */
    private void initDatas(List<Map<String,Object>> question1,List<Map<String,Object>> question2,List<Map<String,Object>> question3) {
        if(question1!=null &&question1.size()>0){
            questionArray1 = new String[question1.size()];
            for (int i=0;i<question1.size();i++){
                Map<String, Object> map = question1.get(i);
                questionArray1[i]= DataUtils.getInstance().Obj2String(map.get("title"));
            }
        }
        if(question2!=null &&question2.size()>0){
            questionArray2 = new String[question2.size()];
            for (int i=0;i<question2.size();i++){
                Map<String, Object> map = question2.get(i);
                questionArray2[i]= DataUtils.getInstance().Obj2String(map.get("title"));
            }
        }
        if(question3!=null &&question3.size()>0){
            questionArray3 = new String[question3.size()];
            for (int i=0;i<question3.size();i++){
                Map<String, Object> map = question3.get(i);
                questionArray3[i]= DataUtils.getInstance().Obj2String(map.get("title"));
            }
        }
    }

    /**
     * Sends no user id or session. The reply returns to serverDaoRequestListener under
     * MB-QUESTIONLIST.
     */
    void questionList() {
        Map<String,Object> map = new HashMap<String, Object>();
        map.put("JUDGEMETHOD", "MB-QUESTIONLIST");
        serverDao.ServerRequestCallback(map,this);
    }

    /**
     * Sends all three titles and answers in one request, together with the user's id, session and
     * oType.
     */
    void questionSaveUpdate(String question1,String answer1,String question2,String answer2,String question3,String answer3){
        Map<String,Object> map = new HashMap<String, Object>();
        map.put("JUDGEMETHOD", "MB-QUESTIONSAVEUPDATE");
        map.put("m_uid",userInfo.userid);
        map.put("m_session",userInfo.session);
        map.put("m_type",oType);
        map.put("m_title1",question1);
        map.put("m_qanswer1",answer1);
        map.put("m_title2",question2);
        map.put("m_qanswer2",answer2);
        map.put("m_title3",question3);
        map.put("m_qanswer3",answer3);
        serverDao.ServerRequestCallback(map,this);
    }

    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Map<String,Object> map = (Map<String,Object>) msg.obj;
            // Cancelled before the switch, so the submit dialog closes on an error reply as well
            // as on success.
            dialogProgressHelper.cancelProgress();
            switch (msg.what) {
                case 1://服务器返回错误
                    String errormessage = (String) map.get("ERRORDESTRIPTION");
                    showMessage(errormessage);
                    break;
                case 1001:
                    // endProgress sits inside the null check, so a reply without a map leaves the
                    // progress layout shown.
                    if(map!=null) {
                        List<Map<String,Object>> question1 = (List<Map<String, Object>>) map.get("question1");
                        List<Map<String,Object>> question2 = (List<Map<String, Object>>) map.get("question2");
                        List<Map<String,Object>> question3 = (List<Map<String, Object>>) map.get("question3");
                        initDatas(question1, question2, question3);
                        endProgress();
                    }
                    break;
                case 1002:
                    if(map!=null) {
                        // Marks the user as having security answers before returning RESULT_OK to
                        // the caller.
                        userInfo.setQuesanswer("1");
                        setResult(RESULT_OK);
                        finish();
                    }
                    break;
            }
        }
    };

    @Override
    public void serverDaoRequestListener(Map<String, Object> mapsub, String methodname, int errorCode) {
        // Each method name gets its own success code, so mHandler can tell a loaded list (1001)
        // from a saved answer set (1002). Both requests use code 1 for server errors.
        if("MB-QUESTIONLIST".equals(methodname)){
            SCallBackUtil.getInstance()
                    .builder(mapsub,errorCode,mHandler,1)
                    .addArguments(1001)
                    .build(1);
        }else if("MB-QUESTIONSAVEUPDATE".equals(methodname)){
            SCallBackUtil.getInstance()
                    .builder(mapsub,errorCode,mHandler,1)
                    .addArguments(1002)
                    .build(1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels background tasks registered under these ids and interrupts any that are running.
        BackgroundExecutor.cancelAll("questionList",true);
        BackgroundExecutor.cancelAll("questionSaveUpdate",true);
    }
}
