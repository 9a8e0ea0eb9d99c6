package com.ixteza;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() {
        SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(a.findViewById(R.id.img_launcher));
        FilterActivity f = Robolectric.buildActivity(FilterActivity.class).setup().get();
        assertNotNull(f.findViewById(R.id.lr_filter_apply));
    }
}
