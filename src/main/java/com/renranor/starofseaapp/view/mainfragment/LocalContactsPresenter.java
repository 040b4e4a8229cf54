package com.renranor.starofseaapp.view.mainfragment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.renranor.starofseaapp.bean.ContactsBean;
import com.renranor.starofseaapp.db.DbContactDao;
import com.renranor.starofseaapp.entities.ContactEntity;
import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.ServerDao;
import com.renranor.starofseaapp.utils.GetContactsInfo;
import com.zhl.library.util.Utility;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地联系人: reads the phone's address book and SIM card off the main thread and marks each person
 * whose number belongs to a friend in the local contact store as already added (type "2", with
 * that friend's id and avatar); the server is asked for the others' numbers, and a user of the app
 * is type "1" (with that user's id and avatar); everyone else is type "0". Search filters the
 * loaded list by name or number.
 */
@EBean
public class LocalContactsPresenter implements LocalContactsContract.Presenter {

    private static final int MSG_CONTACTS = 1001;
    private static final int MSG_ERROR = 1;

    private LocalContactsContract.View mView;
    private Activity activity;

    @Bean
    GetContactsInfo getContactsInfo;
    @Bean
    ServerDao serverDao;
    @Bean
    UserInfoEntity userInfo;

    /**
     * The last loaded list; searches run over it.
     */
    private ArrayList<ContactsBean> contactsList = new ArrayList<>();

    /**
     * Built with no Looper, so it runs on the thread that creates the presenter, which must be the
     * main thread for the view calls below. It carries the background results to that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after detachView are dropped; detachView also clears any that
            // are still queued.
            if (mView == null) {
                return;
            }
            switch (msg.what) {
                case MSG_CONTACTS:
                    // Replaces the list that searches run over. A search made before the first
                    // load finishes sees an empty list.
                    contactsList = (ArrayList<ContactsBean>) msg.obj;
                    mView.hideProgress();
                    mView.setContacts(contactsList);
                    break;
                case MSG_ERROR:
                    mView.showErrorMessage(String.valueOf(msg.obj));
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void attachView(LocalContactsContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
        // true lets a load that is already running be interrupted.
        BackgroundExecutor.cancelAll("loadContacts", true);
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void initData(Activity localContactsActivity) {
        this.activity = localContactsActivity;
        // attachView must come first, since mView is used without a null check.
        mView.showProgress();
        loadContacts();
    }

    @Background(id = "loadContacts")
    void loadContacts() {
        ArrayList<ContactsBean> result = new ArrayList<>();
        try {
            result.addAll(getContactsInfo.getLocalContactsBeans());
        } catch (RuntimeException e) {
            // Reading the address book needs the contacts permission.
            mHandler.obtainMessage(MSG_ERROR, "无法读取通讯录,请允许访问联系人").sendToTarget();
            // Without the address book nothing is loaded; only the error message reaches the view.
            return;
        }
        try {
            result.addAll(getContactsInfo.getSIMContactsBeans());
        } catch (RuntimeException e) {
            // No SIM card or no access to it: the address book alone is shown.
        }

        Map<String, ContactEntity> friendsByPhone = new HashMap<>();
        // Friends are keyed by normalised number. When two friends share a number, the one read
        // later wins.
        List<ContactEntity> friends = DbContactDao.getInstance(activity).getAllMessagesByIsFriend(true);
        if (friends != null) {
            for (ContactEntity friend : friends) {
                String phone = normalizePhone(friend.getPhone());
                if (!Utility.isEmptyOrNull(phone)) {
                    friendsByPhone.put(phone, friend);
                }
            }
        }
        for (ContactsBean bean : result) {
            ContactEntity friend = friendsByPhone.get(normalizePhone(bean.getPhone()));
            if (friend != null) {
                bean.setType("2");
                bean.setIsfriend(true);
                bean.setUserrid(friend.getContactId());
                bean.setImageUrl(friend.getHeadUrl());
            } else {
                bean.setType("0");
                bean.setIsfriend(false);
                // findUser changes this same bean in place when the server answers.
                findUser(bean);
            }
        }
        mHandler.obtainMessage(MSG_CONTACTS, result).sendToTarget();
    }

    /**
     * Looks the number up on the server (SEARCHFRIENDS); a user with that number, other than
     * oneself, makes the contact type "1" with the user's id and avatar.
     */
    private void findUser(final ContactsBean bean) {
        final String phone = normalizePhone(bean.getPhone());
        // A contact with no digits in its number is not looked up and stays type "0".
        if (phone.isEmpty()) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("JUDGEMETHOD", "SEARCHFRIENDS");
        map.put("m_uid", userInfo.userid);
        map.put("m_session", userInfo.session);
        map.put("m_keyword", phone);
        serverDao.ServerRequestCallback(map, new IServerDaoRequestListener() {
            @Override
            public void serverDaoRequestListener(Map<String, Object> arg, String judgeMethod, int state) {
                List<Map<String, Object>> users = (List<Map<String, Object>>) arg.get("m_selectlist");
                // A reply without m_selectlist leaves the contact as type "0".
                if (users == null) {
                    return;
                }
                for (Map<String, Object> user : users) {
                    String uid = String.valueOf(user.get("m_uid"));
                    // Numbers are compared after normalising, and the own account is skipped. When
                    // several users match, the last one in the list sets the id and avatar.
                    if (phone.equals(normalizePhone(String.valueOf(user.get("m_phone")))) && !uid.equals(userInfo.userid)) {
                        bean.setType("1");
                        bean.setUserrid(uid);
                        bean.setImageUrl(String.valueOf(user.get("m_headpic")));
                    }
                }
            }
        });
    }

    /**
     * Keeps the digits only and drops a leading 86 country code, so "+86 138-0000-0000" and
     * "13800000000" compare equal.
     */
    static String normalizePhone(String phone) {
        if (phone == null) {
            return "";
        }
        String digits = phone.replaceAll("[^0-9]", "");
        // "+86 138-0000-0000" becomes "8613800000000", 13 digits, and then "13800000000". A
        // 12-digit number starting with 86 is kept as it is.
        if (digits.length() == 13 && digits.startsWith("86")) {
            digits = digits.substring(2);
        }
        return digits;
    }

    @Override
    public void searchContacts(String key) {
        ArrayList<ContactsBean> found = new ArrayList<>();
        // Names match on the raw key, and numbers on the key's digits only. For example "138 0000"
        // searches numbers for "1380000". An empty key matches every contact that has a name, and
        // a key with no digits never matches by number.
        String keyDigits = key.replaceAll("[^0-9]", "");
        for (ContactsBean bean : contactsList) {
            boolean nameMatch = bean.getName() != null && bean.getName().contains(key);
            boolean phoneMatch = !keyDigits.isEmpty() && normalizePhone(bean.getPhone()).contains(keyDigits);
            if (nameMatch || phoneMatch) {
                found.add(bean);
            }
        }
        // Results for a detached view are thrown away.
        if (mView != null) {
            mView.setSearchResult(found);
        }
    }
}
