/*
 * Shows the contact list with a letter index bar and sticky section headers, topped by pinned rows
 * that open local contacts, groups and discussion groups. Once its views are bound, it builds the
 * adapter and decorations, attaches itself to the presenter and listens for refresh events. Each
 * resume, and each successful return from a friend detail screen, asks the presenter to reload,
 * and the presenter answers through setContacts.
 */
package com.renranor.starofseaapp.view.mainfragment;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;
import com.renranor.starofseaapp.adapter.MyFriendsAdapter;
import com.renranor.starofseaapp.base.BaseFragment;
import com.renranor.starofseaapp.callback.IItemClickCallBack;
import com.renranor.starofseaapp.decoration.DividerItemDecoration;
import com.renranor.starofseaapp.entities.ContactEntity;
import com.renranor.starofseaapp.entities.MEventIndex;
import com.renranor.starofseaapp.view.contacts.DiscussionListActivity_;
import com.renranor.starofseaapp.view.contacts.FriendDetailActivity_;
import com.renranor.starofseaapp.view.contacts.GroupListActivity_;

import io.rong.eventbus.EventBus;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactsFragment extends BaseFragment implements ContactsContract.View {

    RecyclerView recycleView;
    IndexBar indexBar;
    TextView tvSideBarHint;
    private List<ContactEntity> mDatas;
    private MyFriendsAdapter mAdapter;
    private LinearLayoutManager mManager;
    private SuspensionDecoration mDecoration;
    ContactsPresenter contactsPresenter;

    /**
     * Index tag given to the pinned entries so they sort and show above the letter groups.
     */
    private static final String INDEX_STRING_TOP = "↑";

    /**
     * Labels of the pinned rows; their order sets their place at the top of the list and which
     * screen a tap opens.
     */
    public final static String[] titles = new String[]{"本地联系人", "群组", "讨论组"};

    private final int REQUESTCODE_DETIAL = 1000;

    void afterViews() {
        mManager = new LinearLayoutManager(activity);
        recycleView.setLayoutManager(mManager);
        mAdapter = new MyFriendsAdapter(activity, mDatas);
        mAdapter.setmIItemClickCallBack(new IItemClickCallBack<ContactEntity>() {
            @Override
            public void itemClick(ContactEntity entity, int position) {
                // Rows are told apart by nickname, so a friend whose nickname equals one of the
                // titles, ignoring case, opens that screen instead of the detail page.
                if (titles[0].equalsIgnoreCase(entity.getNickname())) {
                    //本地联系人
                    LocalContactsActivity_.intent(activity).start();

                } else if (titles[1].equalsIgnoreCase(entity.getNickname())) {
                    //群组
                    GroupListActivity_.intent(activity).start();

                } else if (titles[2].equalsIgnoreCase(entity.getNickname())) {
                    //讨论组
                    DiscussionListActivity_.intent(activity).start();

                } else {
                    // Other rows open friend detail for a result, so a change made there comes
                    // back through onResult.
                    FriendDetailActivity_.intent(ContactsFragment.this).contactId(entity.getContactId()).nickname(entity.getNickname()).type(0).startForResult(REQUESTCODE_DETIAL);
                }

            }
        });

        recycleView.setAdapter(mAdapter);

        // 添加分割线
        recycleView.addItemDecoration(mDecoration = new SuspensionDecoration(activity, mDatas));
        recycleView.addItemDecoration(new DividerItemDecoration(activity, 1));


        // The index bar scrolls the list through the shared layout manager and shows the pressed
        // letter in the hint view.
        indexBar
                .setmPressedShowTextView(tvSideBarHint)//设置HintTextView
                .setNeedRealIndex(false)//不需要真实的索引
                .setmLayoutManager(mManager);//设置RecyclerView的LayoutManager

        // Guarded so that building a new view for the same fragment does not register it twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        contactsPresenter.attachView(this);

    }


    // 刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MEventIndex.RefreshFriendsEventType event) {
        // Only the friends request is repeated; the group and discussion lists are left as they
        // are.
        contactsPresenter.getInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops refresh events, then detaches the presenter, which cancels its pending background
        // requests and drops its view.
        EventBus.getDefault().unregister(this);
        contactsPresenter.detachView();
    }

    @Override
    public void onResume() {
        super.onResume();
        contactsPresenter.initData(activity);
    }

    void onResult(int resultCode) {
        if (resultCode == getActivity().RESULT_OK) {
            contactsPresenter.initData(activity);
        }
    }

    /**
     * Puts the pinned rows (one per title) at the head of the given list, changing the caller's
     * list in place; each call adds them again.
     */
    @Override
    public void setContacts(List<ContactEntity> mDatas) {
        for (int i = 0; i < titles.length; i++) {
            ContactEntity contactEntity = new ContactEntity();
            contactEntity.setNickname(titles[i]);
            contactEntity.setTop(true);
            contactEntity.setBaseIndexTag(INDEX_STRING_TOP);
            mDatas.add(i, contactEntity);
        }

        mAdapter.setmDatas(mDatas);
        mAdapter.notifyDataSetChanged();
        // The index bar can be null because its reference is cleared when the view is destroyed,
        // while the presenter may still answer.
        if (indexBar != null) {
            indexBar.setmSourceDatas(mDatas)//设置数据
                    .invalidate();
        }
        mDecoration.setmDatas(mDatas);
    }

}
