package com.renranor.starofseaapp;

import static org.junit.Assert.assertNotNull;

import com.renranor.starofseaapp.view.HomeFragmentActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void launches() {
        HomeFragmentActivity_ a = Robolectric.buildActivity(HomeFragmentActivity_.class).setup().get();
        assertNotNull(a);
    }
}
