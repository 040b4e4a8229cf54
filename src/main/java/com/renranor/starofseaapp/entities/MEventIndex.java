/*
 * Defines nested static message classes, one per kind of notification. Each carries at most one
 * value, which is set through its only constructor and read back by a getter. SubmitEventType and
 * RefreshFriendsEventType carry nothing, so their type alone is the signal. PushEventType is the
 * only one whose value can be changed after construction.
 */
package com.renranor.starofseaapp.entities;

/**
 * 事件总线 的一些event
 */
public class MEventIndex {

    public static class GoToEventType
    {
        /**
         * The 0 default is always replaced, since the only constructor assigns position.
         */
        private int position=0;
        public GoToEventType(int position)
        {
            this.position=position;
        }
        public int getPosition() {
            return position;
        }
    }

    public static class SubmitEventType
    {
    }


    public static class RefreshFriendsEventType
    {

    }

    /**
     * 重新获取用户信息的
     */
    public static class RefreshUserInfoEventType
    {
        private String uid;

        public RefreshUserInfoEventType(String uid) {
            this.uid = uid;
        }

        public String getUid() {
            return uid;
        }
    }

    public static class OrderNumType
    {
        private int num=0;

        public OrderNumType(int num) {
            this.num = num;
        }

        /**
         * Returns the num given to the constructor; it shares the getPosition name with
         * GoToEventType, so callers read the order count through that name.
         */
        public int getPosition() {
            return num;
        }
    }


    public static class LoginEventType
    {
        private boolean isLogin=false;

        public LoginEventType(boolean isLogin) {
            this.isLogin = isLogin;
        }

        public boolean isLogin() {
            return isLogin;
        }
    }


    public static class CompleteEventType
    {
        private boolean isCompleteInfo=false;

        public CompleteEventType(boolean isCompleteInfo) {
            this.isCompleteInfo = isCompleteInfo;
        }

        public boolean isCompleteInfo() {
            return isCompleteInfo;
        }
    }


    public static class WXPayEventType
    {
        private boolean isSuccess=false;

        public WXPayEventType(boolean isSuccess) {
            this.isSuccess = isSuccess;
        }

        public boolean isSuccess() {
            return isSuccess;
        }
    }

    public static class PushEventType
    {
        private String msg;

        public String getMsg() {
            return msg;
        }

        /**
         * Replaces the message on an existing PushEventType, which no other event class here
         * allows.
         */
        public void setMsg(String msg) {
            this.msg = msg;
        }

        public PushEventType(String msg) {
            this.msg = msg;
        }
    }
}
