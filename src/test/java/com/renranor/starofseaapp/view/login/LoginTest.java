package com.renranor.starofseaapp.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renranor.starofseaapp.TestSupport;
import com.renranor.starofseaapp.application.App;
import com.zhl.library.handler.Handler_SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.renranor.starofseaapp.AppTestRunner;

@RunWith(AppTestRunner.class)
public class LoginTest {

    @Test
    public void loginWithPhoneAndPasswordSavesTheUser() {
        TestSupport.freshShop();
        TestSupport.login();
        assertTrue(App.isLogin);
        assertEquals(true, Handler_SharedPreferences.getValueByName("other", "login_flag", 2));
        assertTrue(!((String) Handler_SharedPreferences.getValueByName("other", "m_uid", 0)).isEmpty());
    }
}
