/*
 * Checks how SCallBackUtil turns a server reply into a handler message. The reply map's ERRORCODE
 * and the network state choose the message's what, and the reply map itself is sent as obj. The
 * handler records both values. dispatch idles the main looper so the message is delivered before
 * those values are read.
 */
package com.renranor.starofseaapp.server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.renranor.starofseaapp.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.HashMap;
import java.util.Map;

@RunWith(AppTestRunner.class)
public class SCallBackUtilTest {

    /**
     * Overwritten on every message, so each dispatch reads only the values from its own reply.
     */
    private int what;
    private Object obj;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            what = msg.what;
            obj = msg.obj;
        }
    };

    private int dispatch(String errorCode, int state) {
        Map<String, Object> reply = new HashMap<>();
        reply.put("ERRORCODE", errorCode);
        // As the assertions below trace: with a successful connection, "0000" gives 1001 and
        // "0001" gives 1002, and any other code or connection state gives 1.
        SCallBackUtil.getInstance().builder(reply, state, handler, 1)
                .addArguments(1001)
                .addArguments("0001", 1002)
                .build(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The reply must come back as the same map, so obj is compared to it.
        assertEquals(reply, obj);
        return what;
    }

    @Test
    public void messageIsChosenByErrorCodeThenByNetworkState() {
        assertEquals(1001, dispatch("0000", IServerDaoRequestListener.STATE_SUCCESS));
        assertEquals(1002, dispatch("0001", IServerDaoRequestListener.STATE_SUCCESS));
        // An unknown code falls to the default.
        assertEquals(1, dispatch("0009", IServerDaoRequestListener.STATE_SUCCESS));
        // A failed or missing connection never matches a code, even "0000".
        assertEquals(1, dispatch("0000", IServerDaoRequestListener.STATE_FAIL));
        assertEquals(1, dispatch("0000", IServerDaoRequestListener.STATE_NOT_CONNECTED));
    }
}
