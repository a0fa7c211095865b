/*
 * Checks the settings screen: the agreement row opens UserAgreement with its title and text, and
 * logging out starts LoginActivity and finishes the screen. After that, a tap on the avatar of a
 * newly started profile screen also leads to the login.
 */
package com.valrerix.didi.activity;

import com.valrerix.didi.AppTest;
import com.valrerix.didi.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SetActivityTest extends AppTest {

    @Test
    public void agreementOpensAndLogOutReturnsToTheLogin() throws Exception {
        loggedIn(1);
        SetActivity set = start(SetActivity.class);
        set.findViewById(R.id.userAgreementLL).performClick();
        UserAgreement agreement = start(UserAgreement.class, started(set));
        assertEquals("用户协议", text(agreement, R.id.tv_title_logo));
        assertTrue(text(agreement, R.id.agreement_text).startsWith("欢迎使用本应用"));
        set.findViewById(R.id.tuichudenglu).performClick();
        assertEquals(LoginActivity.class.getName(), started(set).getComponent().getClassName());
        assertTrue(set.isFinishing());
        MyselfActivity profile = start(MyselfActivity.class);
        profile.findViewById(R.id.touxiang).performClick();
        assertEquals(LoginActivity.class.getName(), started(profile).getComponent().getClassName());
    }
}
