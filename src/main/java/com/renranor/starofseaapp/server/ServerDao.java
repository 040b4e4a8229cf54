/*
 * Sends one request map to the server through a Hessian proxy of UserLogAPI and reports the
 * outcome to an IServerDaoRequestListener on the calling thread. ServerRequestCallback builds the
 * proxy with a 5-second read timeout and passes it to netLink. netLink checks connectivity, tries
 * the call up to three times, and unless exit is set calls the listener once, with
 * ACCESS_DATA_STATE in the map and the request's JUDGEMETHOD value as judgeMethod. Failure maps
 * also carry ERRORCODE and ERRORDESTRIPTION, the code telling call exceptions, no connection and
 * proxy setup errors apart. Each call blocks on the network and on sleeps, so it belongs off the
 * main thread.
 */
package com.renranor.starofseaapp.server;

import android.content.Context;
import android.util.Log;

import com.caucho.hessian.client.HessianProxyFactory;
import com.zhl.library.util.Utility;

import org.androidannotations.annotations.EBean;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

/**
 * 服务访问接口
 * <p>
 * 该类用于对服务端程序进行访问以发送或接收数据，此类中只定义了核心的数据访问接口
 *
 */
@EBean
public class ServerDao {

    // 服务端地址
    private static final String SERVER_URL = System.getProperty("starofsea.server.url", "http://api.example/shop_server/SoftWareServer");

    private Context context;

    /**
     * Volatile so a change from another thread is seen by the retry loop; when true, retries stop
     * and no result is reported.
     */
    private volatile boolean exit = false;

    /**
     * @param context 上下文，用于判断访问网络状态
     */
    public ServerDao(Context context) {
        this.context = context;
        exit = false;
    }

    /**
     * 休眠，millis 毫秒后醒来
     *
     * @param millis 休眠的毫秒数
     */
    private void PauseSleep(int millis) {
        // An interrupt is printed and swallowed, so the pause ends early and the thread's
        // interrupt flag stays cleared.
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 网络连接核心方法，当网络连接获取失败时重试，最多访问3次
     *
     * @param ulp               API
     * @param map               网络请求参数
     * @param mRequestListener  网络监听器
     */
    private void netLink(final UserLogAPI ulp, final Map<String, Object> map,
                         final IServerDaoRequestListener mRequestListener) {

        boolean isAccessOK = false; // 是否访问成功
        int failCount = 0; // 访问失败的次数

        Map<String, Object> arg = new HashMap<String, Object>();

        // Without connectivity no call is attempted and a C0002 result is reported at once.
        if (Utility.checkNetwork(context)) {

            // At most three attempts; each failed one sleeps 500 ms, so three read timeouts of 5 s
            // cost about 16.5 s in all.
            for (int i = 0; i < 3 && !exit; i++) {
                try {
                    arg = ulp.invokeService(map);
                    isAccessOK = true;
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    // 访问服务端失败后，可进行重复访问的处理
                    failCount++;
                    if (failCount > 3) {
                        isAccessOK = false;
                        break;
                    } else {
                        PauseSleep(500);
                    }

                }
            }

            if (!exit) {

                // 将访问结果返回到监听器中
                if (arg == null)
                    arg = new HashMap<String, Object>();

                if (isAccessOK) {
                    // On success the server's own map is reused, so its ERRORCODE and data reach
                    // the listener.
                    arg.put("ACCESS_DATA_STATE", IServerDaoRequestListener.STATE_SUCCESS);
                    mRequestListener.serverDaoRequestListener(arg, String.valueOf(map.get("JUDGEMETHOD")), IServerDaoRequestListener.STATE_SUCCESS);
                } else {
                    // On failure a fresh map with code C0001 is sent instead.
                    Map<String, Object> argfail = new HashMap<String, Object>();
                    argfail.put("ACCESS_DATA_STATE", IServerDaoRequestListener.STATE_FAIL);
                    argfail.put("ERRORDESTRIPTION", "网络异常");
                    argfail.put("ERRORCODE", "C0001");
                    mRequestListener.serverDaoRequestListener(argfail, String.valueOf(map.get("JUDGEMETHOD")), IServerDaoRequestListener.STATE_FAIL);
                }

            }
        } else {
            if (!exit) {
                // 将访问结果返回到监听器中
                Map<String, Object> argfail = new HashMap<String, Object>();
                argfail.put("ACCESS_DATA_STATE", IServerDaoRequestListener.STATE_NOT_CONNECTED);
                argfail.put("ERRORDESTRIPTION", map.get("JUDGEMETHOD") + ":网络未连接");
                argfail.put("ERRORCODE", "C0002");
                mRequestListener.serverDaoRequestListener(argfail, String.valueOf(map.get("JUDGEMETHOD")), IServerDaoRequestListener.STATE_NOT_CONNECTED);
            }
        }
    }


    /**
     * 请求服务端方法
     *
     * @param map              调用参数列表
     * @param mRequestListener 请求结果监听器，当服务端返回结果后由此监听器进行处理
     */
    public void ServerRequestCallback(final Map<String, Object> map, final IServerDaoRequestListener mRequestListener) {

        try {
            // A new factory and proxy are built for every request.
            HessianProxyFactory factory = new HessianProxyFactory();
            factory.setDebug(false);
            /*设置访问服务端超时 5秒*/
            factory.setReadTimeout(5000);
            Log.e("teststeperror", "1111111125" + SERVER_URL + map.toString());
            UserLogAPI ulp = (UserLogAPI) factory.create(UserLogAPI.class,
                    SERVER_URL, context.getClassLoader());

            netLink(ulp, map, mRequestListener);

        } catch (MalformedURLException e) {
            // A malformed URL yields code C0004; any other exception falls to the next catch and
            // yields C0003.
            Map<String, Object> argfail = new HashMap<String, Object>();
            argfail.put("ACCESS_DATA_STATE", IServerDaoRequestListener.STATE_FAIL);
            argfail.put("ERRORCODE", "C0004");
            argfail.put("ERRORDESTRIPTION", map.get("JUDGEMETHOD") + ":" + e.toString());
            mRequestListener.serverDaoRequestListener(argfail, String.valueOf(map.get("JUDGEMETHOD")), IServerDaoRequestListener.STATE_FAIL);

            e.printStackTrace();
        } catch (Exception e) {
            Map<String, Object> argfail = new HashMap<String, Object>();
            argfail.put("ACCESS_DATA_STATE", IServerDaoRequestListener.STATE_FAIL);
            argfail.put("ERRORCODE", "C0003");
            argfail.put("ERRORDESTRIPTION", map.get("JUDGEMETHOD") + ":" + e.toString());
            mRequestListener.serverDaoRequestListener(argfail, String.valueOf(map.get("JUDGEMETHOD")), IServerDaoRequestListener.STATE_FAIL);

            e.printStackTrace();
        }
    }
}
