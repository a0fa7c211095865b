/*
 * Waits for user 1's invite code, then taps each of the three share buttons and checks that each
 * opens a dialog which later closes on its own.
 */
package com.valrerix.didi.activity;

import android.app.Dialog;

import com.valrerix.didi.AppTest;
import com.valrerix.didi.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;

public class InvitationActivityTest extends AppTest {

    @Test
    public void showsTheInviteCodeAndEachShareIsAnswered() throws Exception {
        loggedIn(1);
        final InvitationActivity a = start(InvitationActivity.class);
        until(() -> "YQ1001".equals(text(a, R.id.invitecode)));
        for (int id : new int[] {R.id.wechaf, R.id.qqf, R.id.weibof}) {
            a.findViewById(id).performClick();
            // The latest dialog is the one opened by the button just tapped.
            final Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            until(() -> !dialog.isShowing());
        }
    }
}
