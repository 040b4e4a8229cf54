/*
 * Shows two QR codes for sharing the app and lets the user pass the download link to the share
 * panel. afterViews sizes both image views and sends a first request with flag "0". The answer
 * comes back through serverDaoRequestListener into mHandler. There the flag-"0" branch fills the
 * download code and sends a second request with flag "1", and the answer to that one ends the
 * loading state and fills the other image. The field flag is the only thing that tells the handler
 * which answer it holds, so the two requests must keep this order.
 */
package com.renranor.starofseaapp.view.usercenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.renranor.starofseaapp.application.App;
import com.lc.sky.R;
import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.SCallBackUtil;
import com.renranor.starofseaapp.server.ServerDao;
import com.renranor.starofseaapp.share.ShareModel;
import com.renranor.starofseaapp.share.ShareUtils;
import com.renranor.starofseaapp.utils.AndroidWorkaround;
import com.renranor.starofseaapp.utils.DataUtils;
import com.renranor.starofseaapp.utils.GlideUtils;
import com.renranor.starofseaapp.zxing.encode.QRCodeUtil;
import com.zhl.library.util.Utility;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;

public class ShareActivity extends BaseActivity implements IServerDaoRequestListener{

    Toolbar toolbar;

    TextView title_tv;
    ImageView guangwangQrcodeImg; // 官网二维码
    ImageView downloadQrcodeImg;//下载页二维码
    FrameLayout mainLayout;

    ImageView rightimg;
    View rightimg_btn;

    ServerDao serverDao;
    UserInfoEntity userInfoEntity;

    private String downappUrl;//下载页地址
    /**
     * Marks which QR request is outstanding: "0" for the first, "1" for the second. It is read and
     * advanced only by mHandler.
     */
    private String flag = "0";//请求二维码类型


    private int  imgwidth ;// 二维码图片宽高

    void afterViews(){
        inflater = getLayoutInflater();
        setProgrssLayout(mainLayout);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        title_tv.setText("分享");
        rightimg.setImageResource(R.mipmap.more3);
        rightimg_btn.setVisibility(View.VISIBLE);

        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }
        startProgress();//开始请求网络 加载loading

        // Half the screen width minus 30 density-scaled units. For example, a width of 1080 at
        // density 3 gives 540 - 90 = 450 pixels, used as the height of both QR images while their
        // width fills the parent.
        imgwidth = App.width / 2 - (int) (30 * App.density);//二维码图片宽高
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imgwidth);
        downloadQrcodeImg.setLayoutParams(linearParams);
        guangwangQrcodeImg.setLayoutParams(linearParams);

        // Reset before the first request so that the handler treats the first answer as the
        // download-page step.
        flag = "0";
        QRCode(flag);

    }

    /************************************************logic******************************************************/

    void left_btn(){
        finish();
    }

    /**
     * 二维码生成
     * @param flag
     */
    void QRCode(String flag){
        // The parameter shadows the field flag, so callers pass the field's current value
        // explicitly. The request goes to serverDao with this activity as the listener for its
        // answer.
        Map<String,Object> map = new HashMap<String, Object>();
        map.put("JUDGEMETHOD","QRCODE");
        map.put("m_flag",flag);
        serverDao.ServerRequestCallback(map,this);
    }

    void rightimg_btn() {
        // downappUrl is assigned only in the first 1001 branch of mHandler, so the button does
        // nothing until that answer has arrived.
        if (!Utility.isEmptyOrNull(downappUrl)) {
            ShareModel shareModel = new ShareModel();
            shareModel.setImageUrl("http://203.0.113.10/app_server/images/share_icon.png");
            shareModel.setTitle("注册&下载");
            shareModel.setText("");
            shareModel.setType("qr");
            shareModel.setUrl(downappUrl);

            ShareUtils.showShare(ShareActivity.this,null,false,shareModel);
        }
    }

    @Override
    public void serverDaoRequestListener(Map<String, Object> mapsub, String methodName, int state) {
        // Only QRCODE answers are handled. SCallBackUtil is given mHandler with 1 and the extra
        // argument 1001 as the message codes it may post.
        if ("QRCODE".equals(methodName)) {
            SCallBackUtil.getInstance().builder(mapsub, state,
                    mHandler, 1).addArguments(1001).build(1);
        }
    }

    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs there and
     * may update views. Both cases cast msg.obj to the answer map and do nothing when it is null.
     */
    private  Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Map<String, Object> obj = (Map<String, Object>) msg.obj;
            switch (msg.what) {
                case 1:
                    if(obj != null){
                        // In case 1 the flag still advances and the second request is still sent,
                        // so the two-step sequence also finishes along this path.
                        if (flag.equals("0")){
                            flag = "1";
                            QRCode(flag);

                            GlideUtils.with(ShareActivity.this).loadIntoImage("",downloadQrcodeImg);

                        } else {
                            endProgress();

                            GlideUtils.with(ShareActivity.this).loadIntoImage("",guangwangQrcodeImg);


                        }

                    }
                    break;
                case 1001:
                    if(obj != null){
                        if (flag.equals("0")){
                            downappUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.renranor.starofseaapp";
                             // Encodes the download URL as a 300 by 300 bitmap with the launcher
                             // icon passed in; the size does not depend on imgwidth.
                             Bitmap bitmap = QRCodeUtil.createQRImage(downappUrl,300,300,
                                    BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
                            downloadQrcodeImg.setImageBitmap(bitmap);

                            // Advancing the flag before sending the next request makes the next
                            // answer take the else branch; without it the first step would repeat.
                            flag = "1";
                            QRCode(flag);

                        } else {
                            // Loading is ended only on the second answer, so the indicator stays
                            // up across both requests.
                            endProgress();

                            // The second answer's m_content value is turned into a string and
                            // loaded as the image source of the second QR view.
                            String newStr = DataUtils.getInstance().Obj2String(obj.get("m_content"));
                            GlideUtils.with(ShareActivity.this).loadIntoImage(newStr,guangwangQrcodeImg);

                        }

                    }
                    break;

            }
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels background tasks with the id "QRCode", interrupting one that is already running.
        BackgroundExecutor.cancelAll("QRCode", true);
    }
}
