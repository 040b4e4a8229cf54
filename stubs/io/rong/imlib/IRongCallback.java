// Stand-in for the RongCloud IM client library (not served by any registry): send callbacks.
package io.rong.imlib;

import io.rong.imlib.model.Message;

public interface IRongCallback {

    interface ISendMessageCallback {
        /** The message has been stored locally and is about to be sent. */
        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }
}
