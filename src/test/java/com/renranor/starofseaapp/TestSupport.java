package com.renranor.starofseaapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.lc.sky.R;
import com.renranor.starofseaapp.stubserver.ShopService;
import com.renranor.starofseaapp.stubserver.StandIns;
import com.renranor.starofseaapp.view.login.LoginActivity_;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/**
 * Shared by the tests: starts the stand-in servers once (before ServerDao reads its setting),
 * reseeds the shop between tests, waits for background work and signs in through the login screen.
 */
public final class TestSupport {

    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "123456";

    static {
        StandIns.startAll();
    }

    private TestSupport() {
    }

    /** The shop stand-in, reseeded. */
    public static ShopService freshShop() {
        ShopService shop = StandIns.shop().service();
        shop.reset();
        return shop;
    }

    /** Runs the main looper until the condition holds; background work goes on in its threads. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Signs in with phone and password through LoginActivity, as a user does. */
    public static void login(String phone, String password) {
        Activity login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.edt_pwd)).setText(password);
        View button = login.findViewById(R.id.btn_login);
        button.performClick();
        // a second login finds isLogin already set: the login screen closes once this one is done
        await(login::isFinishing);
    }

    public static void login() {
        login(PHONE, PASSWORD);
    }
}
