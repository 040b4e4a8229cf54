/*
 * Drives the card selection step: it loads the list of card types from the server and submits the
 * user's full profile together with the chosen card and bank details. Both requests go through
 * ServerDao from background methods. Responses return through serverDaoRequestListener, which
 * hands them to SCallBackUtil with mHandler and a code for each request. mHandler then updates the
 * attached view: code 1002 turns the card types into CardBean rows and preselects the saved one,
 * and code 1001 copies the shared UserBean into UserInfoEntity and moves on. The UserBean is owned
 * by CompleteInformationActivity, so initData must run before submit.
 */
package com.renranor.starofseaapp.view.usercenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.renranor.starofseaapp.bean.CardBean;
import com.renranor.starofseaapp.bean.UserBean;
import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.SCallBackUtil;
import com.renranor.starofseaapp.server.ServerDao;
import com.renranor.starofseaapp.utils.DataUtils;
import com.zhl.library.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class SelectCardPresenter implements SelectCardContract.Presenter,IServerDaoRequestListener {
    @Bean
    ServerDao mServerDao;
    @Bean
    UserInfoEntity userInfoEntity;
    /**
     * Set by attachView and cleared by detachView; the handler cases call into it.
     */
    private SelectCardContract.View mView;
    private UserBean userBean;
    /**
     * Host activity, cast in initData; both the source and the destination of the shared UserBean.
     */
    private CompleteInformationActivity activity;
    /**
     * Price of the card chosen in submit, passed on to toMainActivity when the profile response
     * arrives.
     */
    private String price;

    @Override
    public void attachView(SelectCardContract.View view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        this.mView = null;
    }

    @Override
    public void initData(Activity activity) {
        // The cast requires the host to be a CompleteInformationActivity; any other activity
        // throws ClassCastException here.
        this.activity = (CompleteInformationActivity) activity;
        userBean = this.activity.getUserBean();
        getCardType();
    }

    @Override
    public void submit(String bankcardno, String bankname,String cardid,String cardtype,String price,String recomCode) {
        // Checks run in this order and stop at the first failure with a toast: card type, card
        // number, bank name, then a referral code equal to the user's own phone.
        if (Utility.isEmptyOrNull(cardid)) {
            Utility.ToastShowShort("请选择卡片类型");
            return;
        }
        if (Utility.isEmptyOrNull(bankcardno)) {
            Utility.ToastShowShort("请输入银行卡号");
            return;
        }
        if (Utility.isEmptyOrNull(bankname)) {
            Utility.ToastShowShort("请输入开户行/支行");
            return;
        }

        if(userBean.KEY_PHONE.equals(recomCode)){
            Utility.ToastShowShort("推荐人不能是本人");
            return;
        }
        this.price=price;
        // Reloads the bean from the activity, writes the four bank fields into it and stores it
        // back, so later steps read the updated values.
        this.userBean = activity.getUserBean();
        userBean.KEY_BANKCARDNO=bankcardno;
        userBean.KEY_BANKNAME=bankname;
        userBean.KEY_BANKCARDID=cardid;
        userBean.KEY_BANKCARDTYPE=cardtype;
        activity.setUserBean(userBean);
        // The dialog is hidden by mHandler in case 1 or case 1001.
        mView.showDialogProgress("提交中");
        submitInfo(bankcardno, bankname, cardid,recomCode);
    }

    /**
     * Runs off the main thread through SelectCardPresenter_. It builds the full profile form from
     * userBean, not just the card fields, and several fields are sent as empty strings.
     */
    @Background
    void submitInfo(String bankcardno, String bankname,String cardid,String recomCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("JUDGEMETHOD", "PERFECTINFO");
        map.put("m_uid", userInfoEntity.userid);
        map.put("m_session", userInfoEntity.session);
        map.put("m_phone",userBean.KEY_PHONE);
        map.put("m_wechat", "");
        map.put("m_qq", "");
        map.put("m_name", userBean.KEY_USERNAME);
        map.put("m_sex", userBean.KEY_SEX);
        map.put("m_birthday", userBean.KEY_BIRTHDAY);
        map.put("m_cardno", userBean.KEY_CARDNO);
        map.put("m_cardtime", "");
        map.put("m_housetel", "");
        map.put("m_houseaddress", userBean.KEY_HOUSEADDR);
        map.put("m_housecode", "");
        map.put("m_householdregister", "");
        map.put("m_licenseplate", "");
        map.put("m_company", userBean.KEY_COMPANY);
        map.put("m_department", "");
        map.put("m_jobname", userBean.KEY_POST);
        map.put("m_tradetype", "");
        map.put("m_comaddress", "");
        map.put("m_comcode", "");
        map.put("m_comtel", "");
        map.put("m_yearsalary", "");
        map.put("m_worklife", "");
        map.put("m_tworklife", "");
        map.put("m_bankno", bankcardno);
        map.put("m_bankname", bankname);
        map.put("m_filepix", ".jpg");

        // Prefers the uploaded image content and falls back to the existing head image URL when
        // that content is empty or null.
        if (!Utility.isEmptyOrNull(userBean.heagimgContent))
            map.put("m_headpic", userBean.heagimgContent);
        else
            map.put("m_headpic", userBean.headimgUrl);
        map.put("m_cardid", cardid);
        map.put("m_spreadcode", recomCode);
        map.put("m_cardtype", userBean.KEY_CARDTYPE);
        map.put("m_marriage", userBean.KEY_MARRIAGE);
        map.put("m_edulevel", userBean.KEY_EDUCATE);
        map.put("m_house", userBean.KEY_HOUSE);
        map.put("m_qq_email",userBean.KEY_QQ_EMAIl);
        map.put("m_comnature", "");
        map.put("m_zcardpic", "");
        map.put("m_fcardpic", "");
        map.put("m_issuing", "");
        map.put("m_nationality", "");
        // The session token and personal identifiers are kept out of the log
        Map<String, Object> logMap = new HashMap<>(map);
        logMap.remove("m_session");
        logMap.remove("m_bankno");
        logMap.remove("m_cardno");
        logMap.remove("m_phone");
        logMap.remove("m_name");
        Log.i("INFO",logMap.toString());
        mServerDao.ServerRequestCallback(map, this);
    }

    @Background
    void getCardType() {
        Map<String, Object> map = new HashMap<>();
        map.put("JUDGEMETHOD", "GETCARDSTYPE");
        mServerDao.ServerRequestCallback(map, this);
    }

    /**
     * Created without a Looper argument, so it runs on the thread that constructs the presenter;
     * the fragment does that from onCreate, which runs on the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Map<String, Object> map = (Map<String, Object>) msg.obj;
            switch (msg.what) {
                case 1:
                    mView.hideDialogProgress();
                    if (map != null) {
                        // Shows the server's ERRORDESTRIPTION text when a map is present.
                        String msgStr = String.valueOf(map.get("ERRORDESTRIPTION"));
                        mView.showMessage(msgStr);
                    }
                    break;
                case 1001:
                    mView.hideDialogProgress();
                    if (map != null) {
                        // Reads the bean after submit stored it, so the bank fields written there
                        // are included in what gets saved.
                        userBean = activity.getUserBean();
                        Log.i("INFO",userBean.toString());
                        userInfoEntity.setQqmailbox(userBean.KEY_QQ_EMAIl);
                        userInfoEntity.setCardtype(userBean.KEY_CARDTYPE);
                        userInfoEntity.setCardno(userBean.KEY_CARDNO);
                        userInfoEntity.setIssuing(userBean.KEY_ISSUING);
                        userInfoEntity.setNationality(userBean.KEY_NATIONALITY);
                        userInfoEntity.setMarriage(userBean.KEY_MARRIAGE);
                        userInfoEntity.setEducate(userBean.KEY_EDUCATE);
                        userInfoEntity.setHouse(userBean.KEY_HOUSE);
                        userInfoEntity.setHouseaddr(userBean.KEY_HOUSEADDR);
                        userInfoEntity.setCompany(userBean.KEY_COMPANY);
                        userInfoEntity.setJob(userBean.KEY_POST);
                        userInfoEntity.setBankcareid(userBean.KEY_BANKCARDID);
                        userInfoEntity.setBankcaretype(userBean.KEY_BANKCARDTYPE);
                        userInfoEntity.setBankno(userBean.KEY_BANKCARDNO);
                        userInfoEntity.setBankname(userBean.KEY_BANKNAME);
                        userInfoEntity.setUsername(userBean.KEY_USERNAME);
                        userInfoEntity.setSex(userBean.KEY_SEX);
                        userInfoEntity.setPhone(userBean.KEY_PHONE);
                        userInfoEntity.setBirthday(userBean.KEY_BIRTHDAY);
                        // Records the current time in milliseconds as text.
                        userInfoEntity.setImagetime(System.currentTimeMillis()+"");
                        // m_state from the response decides the next screen in the fragment; price
                        // is the field set by submit.
                        mView.toMainActivity(DataUtils.getInstance().Obj2String(map.get("m_state")),price);
                    }
                    break;
                case 1002:
                    List<Map<String, Object>> m_cardstype = new ArrayList<Map<String, Object>>();
                    // Each item is a map and yields one CardBean: m_zpic becomes top, m_fpic
                    // bottom, m_cid id, m_name name and m_price price.
                    m_cardstype = (List<Map<String, Object>>) map.get("m_cardstype");

                    List<CardBean> cardBeans = new ArrayList<>();

                    for (Map<String, Object> item : m_cardstype) {
                        CardBean bean = new CardBean();

                        String zpic = DataUtils.getInstance().Obj2String(item.get("m_zpic"));
                        bean.top = zpic;

                        String fpic = DataUtils.getInstance().Obj2String(item.get("m_fpic"));
                        bean.bottom = fpic;

                        String id = DataUtils.getInstance().Obj2String(item.get("m_cid"));
                        bean.id = id;

                        String name = DataUtils.getInstance().Obj2String(item.get("m_name"));
                        bean.name = name;

                        // This local shadows the presenter's price field, so the value stored by
                        // submit is left unchanged.
                        String price = DataUtils.getInstance().Obj2String(item.get("m_price"));
                        bean.price = price;
                        cardBeans.add(bean);
                    }
                    mView.Refresh(cardBeans);
                    // Order matters: setDefault searches the adapter, so Refresh must load the
                    // list first.
                    mView.setDefault(userBean);


                    break;
            }
        }
    };


    @Override
    public void serverDaoRequestListener(Map<String, Object> map, String JUDGEMETHOD, int responseType) {
        // Routes by request name; 1001 and 1002 are the codes mHandler switches on for the profile
        // and card type responses.
        if ("PERFECTINFO".equals(JUDGEMETHOD)) {
            SCallBackUtil.getInstance().builder(map, responseType, mHandler, 1).addArguments(1001).build(1);
        }
        if ("GETCARDSTYPE".equals(JUDGEMETHOD)) {
            SCallBackUtil.getInstance().builder(map, responseType, mHandler, 1).addArguments(1002).build(1);
        }
    }
}
