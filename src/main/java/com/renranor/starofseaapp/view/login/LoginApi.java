/*
 * Runs a ShareSDK platform sign-in and reports the outcome to an OnLoginListener. Callers set the
 * platform name and listener, then call login. If the platform already holds a valid authorization
 * with a user id, AuthValided is called at once. Otherwise a user-info request is started with SSO
 * turned off, and each platform callback for that action posts one message to a main-looper
 * handler. handleMessage turns those messages into loginCancel or onLogin calls plus toasts.
 */
package com.renranor.starofseaapp.view.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.zhl.library.util.Utility;

import java.util.HashMap;
import java.util.Map;

public class LoginApi implements Handler.Callback {

    /**
     * what codes for the handler; only callbacks for ACTION_USER_INFOR produce them.
     */
    private static final int MSG_AUTH_CANCEL = 1;
    private static final int MSG_AUTH_ERROR= 2;
    private static final int MSG_AUTH_COMPLETE = 3;

    private  String platform;
    /**
     * Bound to the main looper, so listener calls and toasts run on the UI thread whatever thread
     * the platform callbacks use.
     */
    private Handler handler=new Handler(Looper.getMainLooper(),this);
    private Context context;

    private OnLoginListener loginListener;

    public void setPlatform(String platform){
        this.platform=platform;
    }

    public void setOnLoginListener(OnLoginListener login){
        loginListener=login;
    }
    public void login(Context context){
        // Keeps only the application context, so the caller's activity is not held.
        this.context = context.getApplicationContext();
        // With no platform name, or a name ShareSDK does not know, login returns without calling
        // the listener.
        if(platform == null) {
            return;
        }

        //QQ:QQ，sina:SinaWeibo,wenxin:Wechat
        Platform plat = ShareSDK.getPlatform(platform);

        if(plat == null) {
            return;
        }


        // A stored authorization is reused only if it carries a non-empty user id; otherwise the
        // code falls through to a fresh request.
        if (plat.isAuthValid()) {
            String userId = plat.getDb().getUserId();
            if (!Utility.isEmptyOrNull(userId)) {
                // This path calls the listener directly on the caller's thread and skips the
                // handler.
                loginListener.AuthValided(plat.getName(),userId,plat.getDb().getUserName(),plat.getDb().getUserIcon());
                return;
            }

        }
        //关闭SSO授权
        plat.SSOSetting(false);
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
                if(action == Platform.ACTION_USER_INFOR) {
                    for (Map.Entry<String, Object> entry : res.entrySet()) {
                        entry.getKey();
                        entry.getValue();
                    }
                    Message message=new Message();
                    message.what=MSG_AUTH_COMPLETE;
                    message.arg2=action;
                    // Name and result map travel as a two-element array in that order, unpacked
                    // the same way in handleMessage.
                    message.obj=new Object[]{plat.getName(),res};
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onError(Platform plat, int action, Throwable t) {
                if (action == Platform.ACTION_USER_INFOR) {
                    Message message=new Message();
                    message.what=MSG_AUTH_ERROR;
                    message.arg2=action;
                    message.obj=new Object[]{plat.getName(),t};
                    handler.sendMessage(message);
                }
                t.printStackTrace();

            }

            @Override
            public void onCancel(Platform plat, int action) {
                if (action == Platform.ACTION_USER_INFOR) {
                    Message message=new Message();
                    message.what=MSG_AUTH_CANCEL;
                    message.arg2=action;
                    // For a cancel, obj is only the name, which handleMessage casts to String.
                    message.obj=plat.getName();
                    handler.sendMessage(message);

                }

            }
        });
        // Starts the user-info request; its outcome arrives through the listener set above.
        plat.showUser(null);
    }
    @Override
    public boolean handleMessage(Message msg) {
        switch(msg.what) {
            case MSG_AUTH_CANCEL: {
                if(loginListener!=null)
                    loginListener.loginCancel();
                Utility.ToastShowShort("取消" + (String)msg.obj + "登录");
            } break;
            case MSG_AUTH_ERROR: {
                // A refused sign-in ends the waiting as a cancel does.
                if(loginListener!=null)
                    loginListener.loginCancel();
                Object[] objs = (Object[]) msg.obj;
                String platform = (String) objs[0];
                Throwable throwable = (Throwable) objs[1];
                throwable.getMessage();
                Utility.ToastShowShort( platform+"账号登录失败");
                throwable.printStackTrace();

            } break;
            case MSG_AUTH_COMPLETE: {
                Object[] objs = (Object[]) msg.obj;
                String platform = (String) objs[0];
                HashMap<String, Object> res = (HashMap<String, Object>) objs[1];
                if(loginListener!=null)
                    loginListener.onLogin(platform,res);
            } break;

        }
        // Returning false lets the Handler also run its own handleMessage, which the plain Handler
        // here leaves empty.
        return false;
    }
}
