/*
 * Turns a server result map into one Android Message whose what code is picked by a chain of
 * checks, then sends it through a Handler. Calls must go builder(), then any addArguments(), then
 * build(); builder() stores the map, state and handler on the outer object and obtains the
 * message. The first check that settles the chain fixes what. getInstance() returns a new object,
 * so chains never share that state.
 */
package com.renranor.starofseaapp.server;

import android.os.Handler;
import android.os.Message;

import java.util.Map;

/**
 * 功能：创建一个发送消息的机制，首先调用getInstance()，再调用builder()获取子对象，然后调用addArguments()，最后进行统一build()
 */

public class SCallBackUtil {

    public static SCallBackUtil instance;


    private Handler mHandler; // 消息发送器
    private Message msg; // 待发送的消息
    private SCallBackUtil_Child sCallBackUtil_child;
    private Map<String, Object> mapsub;
    private int state;

    public static SCallBackUtil getInstance() {
        return new SCallBackUtil();
    }


    /**
     * @param mapsub         对象转为map类型
     * @param state          网络状态，0表示成功
     * @param mHandler       handler
     * @param defaultWhat    默认的what
     */
    public SCallBackUtil_Child builder(Map<String, Object> mapsub, final int state, Handler mHandler, int defaultWhat) {
        sCallBackUtil_child = new SCallBackUtil_Child();
        this.mHandler = mHandler;
        this.state = state;
        this.mapsub = mapsub;
        msg = mHandler.obtainMessage();
        // Example: state STATE_NOT_CONNECTED sets what to defaultWhat and settles the chain, so
        // every addArguments() is skipped and build() keeps defaultWhat.
        if (state == IServerDaoRequestListener.STATE_FAIL || state == IServerDaoRequestListener.STATE_NOT_CONNECTED) {
            msg.what = defaultWhat;
            sCallBackUtil_child.isBreak = true;
        }
        return sCallBackUtil_child;
    }


    public class SCallBackUtil_Child {

        boolean isBreak = false;

        /**
         * 内部调用，功能：对比错误码是否为"0000"
         *
         * @param wat 标识符
         */
        public SCallBackUtil_Child addArguments(int wat) {
            if (state != IServerDaoRequestListener.STATE_FAIL && state != IServerDaoRequestListener.STATE_NOT_CONNECTED) {
                // Object equality, so only a String ERRORCODE of "0000" matches; a missing key
                // gives null and no match.
                if (("0000".equals(mapsub.get("ERRORCODE")))) { // 上一次判断的基础上进行判断
                    if (!isBreak) {
                        msg.what = wat;
                        isBreak = true;
                    }
                }
            }
            return this;
        }

        /**
         * 对比错误码(默认的 ERRORCODE)
         *
         * @param zleft  左边参数
         * @param wat 标识符
         */
        public SCallBackUtil_Child addArguments(String zleft, int wat) {
            if (state != IServerDaoRequestListener.STATE_FAIL && state != IServerDaoRequestListener.STATE_NOT_CONNECTED) {
                if ((zleft.equals(mapsub.get("ERRORCODE")))) { // 上一次判断的基础上进行判断
                    if (!isBreak) {
                        msg.what = wat;
                        isBreak = true;
                    }
                }
            }
            return this;
        }

        /**
         * 对比错误码
         *
         * @param zleft  左边参数
         * @param code 要对比的map中的键
         * @param wat    标识符
         */
        public SCallBackUtil_Child addArguments(String zleft, String code, int wat) {

            if (state != IServerDaoRequestListener.STATE_FAIL && state != IServerDaoRequestListener.STATE_NOT_CONNECTED) {
                // zleft must be non-null; code names the map key checked instead of ERRORCODE.
                if ((zleft.equals(mapsub.get(code)))) {
                    if (!isBreak) { // 上一次判断的基础上进行判断
                        msg.what = wat;
                        isBreak = true;
                    }
                }
            }

            return this;
        }


        /**
         * @param what 默认的what
         */
        public void build(int what) {
            // Only when no earlier step settled the chain does what fall back to this value.
            if (!isBreak) {
                msg.what = what;
            }
            // The map rides along as obj so the handler can read the server data.
            msg.obj = mapsub;
            mHandler.sendMessage(msg);
        }
    }
}
