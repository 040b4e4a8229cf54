/*
 * Searches the server for users by keyword, lists them as contacts and opens a friend's detail
 * screen when a row is tapped. The search button checks login and input, shows a progress layout
 * over the list and sends a SEARCHFRIENDS request through serverDao. Its response comes back in
 * serverDaoRequestListener, which hands it to SCallBackUtil together with mHandler. The handler
 * then either shows the error text or turns the returned maps into ContactEntity rows, replacing
 * the list on each non-empty result.
 */
package com.renranor.starofseaapp.view.contacts;

import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.renranor.starofseaapp.application.App;
import com.lc.sky.R;
import com.renranor.starofseaapp.adapter.OnlineContactsAdapter;
import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.callback.AddfriendCallback;
import com.renranor.starofseaapp.entities.ContactEntity;
import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.SCallBackUtil;
import com.renranor.starofseaapp.server.ServerDao;
import com.renranor.starofseaapp.utils.AndroidWorkaround;
import com.renranor.starofseaapp.utils.DataUtils;
import com.renranor.starofseaapp.utils.DialogProgressHelper;
import com.zhl.library.util.Utility;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsSearchfriendActivity extends BaseActivity implements IServerDaoRequestListener, AddfriendCallback {
    @ViewById
    Toolbar toolbar;
    @ViewById
    ListView listview;
    @ViewById
    EditText search_edt;
    DialogProgressHelper dialog;
    ServerDao serverDao;
    UserInfoEntity userInfo;
    private List<Map<String, Object>> resList = new ArrayList<>();
    private List<ContactEntity> contactsList;
    private OnlineContactsAdapter mAdapter;
    /**
     * Every message's obj is cast to a map before the switch, whatever its what code; the codes
     * match those passed to SCallBackUtil below.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            Map<String, Object> map = (Map<String, Object>) msg.obj;
            //判断为请求数据
            int state = msg.what;
            switch (state) {
                case 1:
                    // This code path dismisses dialog only when one has been set.
                    if (dialog != null) {
                        dialog.dismissProgress();
                    }
                    endProgress();
                    Utility.ToastShowShort((String) map.get("ERRORDESTRIPTION"));
                    break;

                case 1001:
                    endProgress();
                    // An empty or missing list still replaces resList but skips setContent, so
                    // rows from the previous search stay on screen.
                    resList = (List<Map<String, Object>>) map.get("m_selectlist");
                    if (resList != null && resList.size() > 0) {
                        setContent(resList);
                    }
                    break;


                default:
                    break;
            }


        }


    };


    @AfterViews
    void init() {
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // The adapter starts with no data; setContent supplies the rows after a search.
        mAdapter = new OnlineContactsAdapter(this, null, R.layout.item_item_contacts);
        listview.setAdapter(mAdapter);
    }


    @Click
    void left_btn() {
        finish();
    }

    @Click
    void right_btn() {
        // Nothing is sent when logged out or when the keyword is empty or null; each of those
        // cases shows a toast instead.
        if (App.isLogin) {
            String s = search_edt.getText().toString();
            if (Utility.isEmptyOrNull(s)) {
                Utility.ToastShowShort("请输入搜索内容");
                return;
            }
            // The inflater field is set before setProgrssLayout is given the list view; the
            // handler's endProgress ends the progress display on either outcome.
            inflater = getLayoutInflater();
            setProgrssLayout(listview);
            search(s);
        } else {
            Utility.ToastShowShort("您还没有登录！");
        }
    }

    @ItemClick
    void listview(ContactEntity item) {
        // Type 0 is passed for every row opened from this search screen.
        FriendDetailActivity_.intent(this).contactId(item.getContactId()).nickname(item.getNickname()).type(0).start();
    }

    /**
     * The request map carries the method name plus the user's id, session and keyword; the answer
     * arrives in serverDaoRequestListener.
     */
    void search(String s) {
        Map<String, Object> map = new HashMap<>();
        map.put("JUDGEMETHOD", "SEARCHFRIENDS");
        map.put("m_uid", userInfo.userid);
        map.put("m_session", userInfo.session);
        map.put("m_keyword", s);
        serverDao.ServerRequestCallback(map, this);
    }

    private void setContent(List<Map<String, Object>> reslist) {
        contactsList = new ArrayList<>();
        for (Map<String, Object> map : reslist) {
            ContactEntity mcontactEntity = new ContactEntity();
            // String.valueOf turns a missing key into the text "null" rather than a null
            // reference.
            mcontactEntity.setContactId(String.valueOf(map.get("m_uid")));
            mcontactEntity.setHeadUrl(String.valueOf(map.get("m_headpic")));
            mcontactEntity.setNickname(String.valueOf(map.get("m_nickname")));
            mcontactEntity.setPhone(String.valueOf(map.get("m_phone")));
            // parseBoolean yields true only for the text true in any letter case, so a missing or
            // other value means not a friend.
            mcontactEntity.setIsfriend(Boolean.parseBoolean("" + map.get("m_isfriend")));
            // A row whose phone equals the signed-in user's phone is marked as a friend, so the
            // user's own account is treated as one.
            if (userInfo.phone.equalsIgnoreCase(DataUtils.getInstance().Obj2String(map.get("m_phone")))) {
                mcontactEntity.setIsfriend(true);
            }
            contactsList.add(mcontactEntity);
        }
        mAdapter.setmDatas(contactsList);
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void serverDaoRequestListener(Map<String, Object> mapsub, String method, int state) {
        // Responses for any other method, including the ADDFRIENDS request below, are not
        // forwarded to the handler.
        if ("SEARCHFRIENDS".equals(method)) {
            // 1: error message, 1001: search result list
            SCallBackUtil.getInstance().builder(mapsub, state, mHandler, 1).addArguments(1001).build(1);
        }
    }

    @Override
    public void addcallback(String id) {

    }

    // 加好友
    void addfriend(String id) {
        // Same request shape as search, with m_fuid naming the user to add in place of a keyword.
        Map<String, Object> map = new HashMap<>();
        map.put("JUDGEMETHOD", "ADDFRIENDS");
        map.put("m_uid", userInfo.userid);
        map.put("m_session", userInfo.session);
        map.put("m_fuid", id);
        serverDao.ServerRequestCallback(map, this);
    }
}
