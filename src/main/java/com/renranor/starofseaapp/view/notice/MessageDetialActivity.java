/*
 * Displays the title, time and content of one push message received as an extra, and the left
 * button closes the screen. When no message arrived, it clears the two header fields and shows a
 * placeholder in the content area instead.
 */
package com.renranor.starofseaapp.view.notice;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lc.sky.R;
import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.entities.PushMessageEntity;
import com.renranor.starofseaapp.utils.AndroidWorkaround;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

//消息详情
@EActivity(R.layout.activity_messagedetial)
public class MessageDetialActivity extends BaseActivity {

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView title_tv;
    @ViewById
    View left_btn;
    @ViewById
    TextView msgtitle_tv;
    @ViewById
    TextView time_tv;
    @ViewById
    TextView content_tv;

    /**
     * 消息中心列表中点击的消息
     */
    @Extra
    PushMessageEntity pushMessageEntity;

    @AfterViews
    void afterViews() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);//不显示左上角的返回图标
            getSupportActionBar().setDisplayShowTitleEnabled(false);//去掉标题名称
        }
        // The navigation-bar adjustment is applied to the root content view only on devices that
        // report having a navigation bar.
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }
        title_tv.setText("消息详情");
        left_btn.setVisibility(View.VISIBLE);

        // A missing extra leaves this null, and returning early keeps the getters below from being
        // called on it.
        if (pushMessageEntity == null) {
            msgtitle_tv.setText("");
            time_tv.setText("");
            content_tv.setText("暂无内容");
            return;
        }
        msgtitle_tv.setText(textOf(pushMessageEntity.getTitle()));
        time_tv.setText(textOf(pushMessageEntity.getDatetime()));
        content_tv.setText(textOf(pushMessageEntity.getContent()));
    }

    /**
     * Turns null into an empty string, so a message with no datetime shows a blank time line.
     */
    private static String textOf(String s) {
        return s == null ? "" : s;
    }

    @Click
    void left_btn() {
        finish();
    }
}
