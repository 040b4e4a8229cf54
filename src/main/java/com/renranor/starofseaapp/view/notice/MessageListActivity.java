/*
 * Shows the push messages stored in the local message table as a list, opens a detail screen for a
 * tapped message, and lets the user wipe all stored messages. afterViews sets up the bar texts,
 * creates the adapter and then calls initData. initData reads the table and switches between the
 * list and the empty view. The clear button deletes the rows and switches to the empty view by
 * hand, so both paths must keep the list, empty view and clear button in step.
 */
package com.renranor.starofseaapp.view.notice;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lc.sky.R;
import com.renranor.starofseaapp.adapter.MessageAdapter;
import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.db.DbPushMessageDao;
import com.renranor.starofseaapp.entities.PushMessageEntity;
import com.renranor.starofseaapp.utils.AndroidWorkaround;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

import java.util.List;

//消息中心列表
@EActivity(R.layout.activity_message)
public class MessageListActivity extends BaseActivity {

    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.title_tv)
    TextView title_tv;
    @ViewById(R.id.right_tv)
    TextView right_tv;
    @ViewById(R.id.listview)
    ListView listview;
    @ViewById(R.id.empty_layout)
    TextView empty_layout;
    @ViewById(R.id.right_btn)
    View right_btn;
    private MessageAdapter messageAdapter;
    /**
     * Still null when the adapter is built in afterViews; initData fills it from the database
     * afterwards.
     */
    private List<PushMessageEntity> mDatas;

    @AfterViews
    void afterViews() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);//不显示左上角的返回图标
            getSupportActionBar().setDisplayShowTitleEnabled(false);//去掉标题名称
        }
        title_tv.setText("消息中心");
        right_tv.setText("清空");

        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }
        // The adapter must exist before initData runs, since initData hands the loaded rows to it.
        messageAdapter = new MessageAdapter(this, mDatas, R.layout.i_message);
        listview.setAdapter(messageAdapter);

        initData();
    }

    @ItemClick(R.id.listview)
    void listview(PushMessageEntity pushMessageEntity) {
        MessageDetialActivity_.intent(this).pushMessageEntity(pushMessageEntity).start();
    }

    private void initData() {
        mDatas = DbPushMessageDao.getInstance(this).getAllMessages();
        // A null result and an empty result both land in the else branch, which hides the list and
        // the clear button so there is nothing to clear.
        if (mDatas != null && mDatas.size() > 0) {
            empty_layout.setVisibility(View.GONE);
            listview.setVisibility(View.VISIBLE);
            messageAdapter.setmDatas(mDatas);
            messageAdapter.notifyDataSetChanged();
            right_btn.setVisibility(View.VISIBLE);
        } else {
            empty_layout.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);
            right_btn.setVisibility(View.GONE);
        }

    }

    @Click(R.id.right_btn)
    void right_btn() {
        // Rows are removed from the database first; the adapter is then given null data so the
        // list drops the old rows when it redraws.
        DbPushMessageDao.getInstance(this).deleteAllMessage();
        messageAdapter.setmDatas(null);
        messageAdapter.notifyDataSetChanged();
        right_btn.setVisibility(View.GONE);
        // The screen's own empty view, as initData shows it (showEmpty needs a progress layout
        // that this screen never sets up).
        empty_layout.setVisibility(View.VISIBLE);
        listview.setVisibility(View.GONE);

    }

    @Click(R.id.left_btn)
    void left_btn() {
        finish();
    }


}
