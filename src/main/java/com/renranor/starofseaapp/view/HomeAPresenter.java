/*
 * Drives the five-tab home screen and checks the logged-in user's card and friends against the
 * server. initData stores the activity, builds the tab descriptors and fragment list in the same
 * index order, hands both to the attached view, and requests card status when logged in. Each
 * server request goes through ServerDao with this presenter as listener; serverDaoRequestListener
 * maps the method name to a message code, and mHandler then shows card dialogs, syncs friends into
 * the local contact database or refreshes RongIM's user cache. attachView must come before
 * initData, because initTab and initData both call the view.
 */
package com.renranor.starofseaapp.view;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.renranor.starofseaapp.application.App;
import com.lc.sky.R;
import com.renranor.starofseaapp.bean.HomeTabBean;
import com.renranor.starofseaapp.db.DbContactDao;
import com.renranor.starofseaapp.entities.ContactEntity;
import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.renranor.starofseaapp.popwindow.NoticeDialog;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.SCallBackUtil;
import com.renranor.starofseaapp.server.ServerDao;
import com.renranor.starofseaapp.utils.DataUtils;
import com.renranor.starofseaapp.utils.DialogHintHelper;
import com.renranor.starofseaapp.view.mainfragment.ConversationFragment;
import com.renranor.starofseaapp.view.mainfragment.ConversationFragment_;
import com.renranor.starofseaapp.view.mainfragment.HomeFragment;
import com.renranor.starofseaapp.view.mainfragment.HomeFragment_;
import com.renranor.starofseaapp.view.mainfragment.MineFragment;
import com.renranor.starofseaapp.view.mainfragment.MineFragment_;
import com.renranor.starofseaapp.view.mainfragment.NearFragment;
import com.renranor.starofseaapp.view.mainfragment.NearFragment_;
import com.renranor.starofseaapp.view.mainfragment.ShopCartFragment;
import com.renranor.starofseaapp.view.mainfragment.ShopCartFragment_;
import com.renranor.starofseaapp.view.usercenter.CardFeePayActivity_;
import com.zhl.library.handler.Handler_SharedPreferences;
import com.zhl.library.util.Utility;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;

public class HomeAPresenter implements HomeAContract.Presenter ,IServerDaoRequestListener{
    UserInfoEntity userInfoEntity;
    /**
     * Tab titles and icon arrays are read by the same index in initTab, so all three must stay the
     * same length and in the order of fragmentList.
     */
    private String[] tabNameArray={"首页","寻ME","聊天","购物车","我的"};
    private int[] selectIconRes={R.mipmap.home_pre,R.mipmap.fa_pre,R.mipmap.msm_pre,R.mipmap.shopcar_pre,R.mipmap.user_pre};
    private int[] unselectIconRes={R.mipmap.home,R.mipmap.fa,R.mipmap.msm,R.mipmap.shopcar,R.mipmap.user};

    private HomeFragment homefragment=new HomeFragment_();
    private NearFragment nearFragment=new NearFragment_();
    private ConversationFragment conversationFragment=new ConversationFragment_();
    private ShopCartFragment shoppingCartFragment=new ShopCartFragment_();
    private MineFragment mineFragment=new MineFragment_();
    ServerDao serverDao;
    DialogHintHelper dialogHintHelper;
    DialogHintHelper dialogHintHelper2;
    DialogHintHelper dialogHintHelper3;
    /**
     * Runs on the looper of the thread that builds the presenter; msg.obj is the response map
     * passed on by SCallBackUtil, and msg.what is one of the codes chosen in
     * serverDaoRequestListener.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Map<String, Object> sub = (Map<String, Object>) msg.obj;
            switch (msg.what) {
                case 1001:
                    String check = (String) sub.get("m_checkflag");
                    String cardprice = (String) sub.get("m_price");
                    String checkreson = (String) sub.get("m_reson");
                    // Price and reason are stored even when the status update below is skipped.
                    userInfoEntity.setCardprice(cardprice);
                    userInfoEntity.setCheckreson(checkreson);
                    // a card under review keeps its state while the server reports it as unpaid
                    if(!("O".equals(userInfoEntity.check)&&"W".equals(check))) {
                        userInfoEntity.setCheck(check);
                        if ("N".equals(check)) {
                            // The reason string is formatted into the message, and confirming
                            // opens the page where the user completes their info.
                            dialogHintHelper.showProgress(activity.getString(R.string.weitongguoshenhe, checkreson));
                            dialogHintHelper.setmIDialogCallBack(new DialogHintHelper.IDialogCallBack() {
                                @Override
                                public void sure() {
                                    mView.toCompleteInfoPager();
                                }

                                @Override
                                public void cancel() {

                                }
                            });
                        } else if ("O".equals(check)) {
                            dialogHintHelper2.init(260, 180).setTitle("提示").setContentMsg("您的卡片正在审核中...").setOkBtnText_Color("好的", R.color.biaoti).setCancelbtnVisiable(false);
                        } else if("W".equalsIgnoreCase(check)){
                            // Confirming opens the payment screen with the price from this same
                            // response.
                            dialogHintHelper3.init(260, 180).setTitle("提示").setContentMsg(activity.getString(R.string.cardnopay)).setOkBtnText_Color("好的", R.color.biaoti).setCancleBtnText_Color("我再想想", R.color.content).setmIDialogCallBack(
                                    new DialogHintHelper.IDialogCallBack() {
                                        @Override
                                        public void sure() {
                                            CardFeePayActivity_.intent(activity).operationType(0).price(cardprice).start();
                                        }

                                        @Override
                                        public void cancel() {

                                        }
                                    }
                            );
                        }
                    }
                    break;
                case 1002:
                    // Marks the user as having no card before offering the complete-info page.
                    userInfoEntity.setCheck("NO");
                    dialogHintHelper.showProgress(activity.getString(R.string.weishenqing));
                    dialogHintHelper.setmIDialogCallBack(new DialogHintHelper.IDialogCallBack() {
                        @Override
                        public void sure() {
                            mView.toCompleteInfoPager();
                        }

                        @Override
                        public void cancel() {

                        }
                    });

                    break;
                case 1003:
                    // Friend entries are merged only when the list is present and non-empty.
                    if(sub!=null){
                        ArrayList<Map<String,Object>> resList=(ArrayList<Map<String,Object>>)sub.get("m_myfriends");
                        if(resList!=null&&resList.size()>0){
                            getContacts(resList);
                        }
                    }
                    break;
                case 1004:
                    if(sub!=null){

                        String nickname = DataUtils.getInstance().Obj2String(sub.get("m_nickname"));
                        String fuid = DataUtils.getInstance().Obj2String(sub.get("m_fuid"));
                        String headpic = DataUtils.getInstance().Obj2String(sub.get("m_headpic"));
                        // Updates the chat library's cached name and avatar for one friend so
                        // conversations show current data.
                        RongIM.getInstance().refreshUserInfoCache(new UserInfo(fuid, nickname, Uri.parse(headpic)));
                    }
                    break;
            }
        }
    };
    @Override
    public void attachView(HomeAContract.View view) {
        mView=view;
    }
    private HomeAContract.View mView;
    @Override
    public void detachView() {
        mView=null;
        // Cancels queued or running tasks with the "getCard" id; the true flag allows a running
        // one to be interrupted.
        BackgroundExecutor.cancelAll("getCard",true);
    }
    private Activity activity;
    @Override
    public void initData(Activity mActivity) {
        // Kept for dialog strings and the contact database, so it must be set before any server
        // response arrives.
        activity = mActivity;
        App.isLogin= (Boolean) Handler_SharedPreferences.getValueByName("other", "login_flag", 2);
        initTab();
        initFragments();
        mView.initViewPager(fragmentList);
        // Card status is requested only for a logged-in user; otherwise no card dialog appears.
        if (App.isLogin) {
            getCard();
        }
    }

    protected List<Fragment> fragmentList;
    /**
     * The JUDGEMETHOD value picks the server action and comes back as the method argument of
     * serverDaoRequestListener, which routes the "MYCARDS" reply to code 1001.
     */
    public void getCard() {
        Map<String,Object> map = new HashMap<>();
        map.put("JUDGEMETHOD","MYCARDS");
        map.put("m_uid", userInfoEntity.userid);
        map.put("m_session", userInfoEntity.session);
        serverDao.ServerRequestCallback(map, this);
    }

    /**
     * Requests one friend's profile; the reply reaches mHandler as code 1004.
     */
    void GetFriendsInfo(String contactId) {
        Map<String,Object> map = new HashMap<>();
        map.put("JUDGEMETHOD","GETFRIENDSINFO");
        map.put("m_fuid", contactId);
        map.put("m_uid", userInfoEntity.userid);
        map.put("m_session", userInfoEntity.session);
        serverDao.ServerRequestCallback(map, this);
    }
    /**
     * Requests the friend list; the reply reaches mHandler as code 1003 and is merged by
     * getContacts.
     */
    void getInfo() {
        Map<String,Object> map = new HashMap<>();
        map.put("JUDGEMETHOD","GETFRIENDS");
        map.put("m_uid", userInfoEntity.userid);
        map.put("m_session", userInfoEntity.session);

        Log.i("INFO", "Contacts  map----->"+map.get("JUDGEMETHOD"));
        serverDao.ServerRequestCallback(map, this);
    }

    public void showExitAlert(Activity activity, String desc) {
        NoticeDialog.showExitAlert(activity,desc);
    }

    @Override
    public void refreshView() {
        // Reloads the stored user fields, such as userid and session, that the requests send.
        userInfoEntity.init();
    }

    private void initTab() {
        List<HomeTabBean> homeTabBeans = new ArrayList<>();
        // Each tab gets its index as a string id; for example i = 2 gives the third title, the
        // msm_pre and msm icons and id "2", matching conversationFragment at position 2 of
        // fragmentList.
        for (int i =0;i<tabNameArray.length;i++){
            HomeTabBean homeTabBean=new HomeTabBean();
            homeTabBean.setTitle(tabNameArray[i]);
            homeTabBean.setSelectIconRes(selectIconRes[i]);
            homeTabBean.setUnselectIconRes(unselectIconRes[i]);
            homeTabBean.setId(i+"");
            homeTabBeans.add(homeTabBean);
        }
       mView.initTab(homeTabBeans);
    }
    private void initFragments() {
        // Builds a new list each call but reuses the same fragment objects, so the order here sets
        // which page each tab opens.
        fragmentList=new ArrayList<>();
        fragmentList.add(homefragment);
        fragmentList.add(nearFragment);
        fragmentList.add(conversationFragment);
        fragmentList.add(shoppingCartFragment);
        fragmentList.add(mineFragment);
    }

    /**
     * Loads stored friends once, then for each server entry with a non-empty m_uid either updates
     * the matching row or inserts a new one marked as a friend and not pinned to the top. Entries
     * without an id are skipped.
     */
    public void getContacts(ArrayList<Map<String,Object>> resList) {
        List<ContactEntity> allMessagesByIsFriend = DbContactDao.getInstance(activity).getAllMessagesByIsFriend(true);
        for (Map<String,Object> resMap : resList) {
            String contactId = DataUtils.getInstance().Obj2String(resMap.get("m_uid"));
            if (!Utility.isEmptyOrNull(contactId)) {
                int i = isHaved(allMessagesByIsFriend, contactId);
                if (i >= 0) {
                    ContactEntity contactEntity = allMessagesByIsFriend.get(i);
                    contactEntity.setContactId(DataUtils.getInstance().Obj2String(resMap.get("m_uid")));
                    contactEntity.setHeadUrl(DataUtils.getInstance().Obj2String(resMap.get("m_headpic")));
                    // A missing nickname is stored with the given placeholder text instead.
                    contactEntity.setNickname(DataUtils.getInstance().Obj2String(resMap.get("m_nickname"),"<未设置>"));
                    contactEntity.setNotesname(DataUtils.getInstance().Obj2String(resMap.get("m_mark")));
                    contactEntity.setPhone(DataUtils.getInstance().Obj2String(resMap.get("m_phone")));
                    contactEntity.setImagetime(DataUtils.getInstance().Obj2String(resMap.get("m_imagetime")));
                    contactEntity.setIsfriend(true);
                    DbContactDao.getInstance(activity).updateMessage(contactEntity);
                } else {
                    ContactEntity contactEntity = new ContactEntity();
                    contactEntity.setContactId(DataUtils.getInstance().Obj2String(resMap.get("m_uid")));
                    contactEntity.setHeadUrl(DataUtils.getInstance().Obj2String(resMap.get("m_headpic")));
                    contactEntity.setNickname(DataUtils.getInstance().Obj2String(resMap.get("m_nickname"),"<未设置>"));
                    contactEntity.setNotesname(DataUtils.getInstance().Obj2String(resMap.get("m_mark")));
                    contactEntity.setPhone(DataUtils.getInstance().Obj2String(resMap.get("m_phone")));
                    contactEntity.setImagetime(DataUtils.getInstance().Obj2String(resMap.get("m_imagetime")));
                        contactEntity.setTop(false);
                    contactEntity.setIsfriend(true);
                    DbContactDao.getInstance(activity).insertMessage(contactEntity);
                }
            }
        }
    }

    /**
     * Linear search returning the index of the first contact whose id equals contactId, or -1 for
     * a null list, an empty list or no match; for example ids [a, b] with "b" give 1.
     */
    private int isHaved(List<ContactEntity> contactEntities, String contactId) {
        if (contactEntities != null && contactEntities.size() > 0) {
            for (int i = 0; i < contactEntities.size(); i++) {
                if (contactId.equals(contactEntities.get(i).getContactId())) {
                    return i;
                }
            }
        }
        return -1;
    }
    @Override
    public void serverDaoRequestListener(Map<String, Object> mapsub, String method, int error) {
        // For "MYCARDS" two codes are given: 1001 for the normal reply and 1002 listed with the
        // "0003" argument.
        if("MYCARDS".equals(method)){
            SCallBackUtil.getInstance().builder(mapsub, error, mHandler, 1).addArguments(1001).addArguments("0003", 1002).build(1);
        }else if("GETFRIENDS".equals(method)){
            SCallBackUtil.getInstance().builder(mapsub, error, mHandler, 1).addArguments(1003).build(1);
        }else if("GETFRIENDSINFO".equals(method)){
            SCallBackUtil.getInstance().builder(mapsub, error, mHandler, 1).addArguments(1004).build(1);
        }
    }
}
