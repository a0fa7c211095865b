package com.valrerix.didi.activity;

import com.valrerix.didi.AppTest;
import com.valrerix.didi.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MainActivityTest extends AppTest {

    @Test
    public void homeShowsTheLoggedInUserWithAMaskedPhone() throws Exception {
        loggedIn(1);
        final MainActivity main = start(MainActivity.class);
        assertEquals("好约车", text(main, R.id.tv_title_logo));
        until(() -> "小王".equals(text(main, R.id.nickName)));
        assertEquals("138****0001", text(main, R.id.phone));
    }
}
