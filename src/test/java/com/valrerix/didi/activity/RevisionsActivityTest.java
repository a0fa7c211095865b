/*
 * Each profile row opens the edit screen titled for its field, and the value saved there must be
 * what the server stores under that field's user key. An empty submission is refused with a toast;
 * the screen stays open and the stored nickname is unchanged.
 */
package com.valrerix.didi.activity;

import android.widget.EditText;

import com.valrerix.didi.AppTest;
import com.valrerix.didi.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class RevisionsActivityTest extends AppTest {

    @Test
    public void nicknameSexAndAgeEditedFromTheProfileReachTheServer() throws Exception {
        loggedIn(1);
        MyselfActivity me = start(MyselfActivity.class);
        int[] rows = {R.id.nicheng, R.id.xingbie, R.id.nianling};
        // Each triple holds the expected screen title, the server's user key and the value to
        // type; for example, {"年龄", "age", "30"} belongs to the third row.
        String[][] edits = {{"昵称", "nickName", "老王"}, {"性别", "sex", "女"}, {"年龄", "age", "30"}};
        for (int i = 0; i < 3; i++) {
            me.findViewById(rows[i]).performClick();
            RevisionsActivity edit = start(RevisionsActivity.class, started(me));
            assertEquals(edits[i][0], text(edit, R.id.tv_title_logo));
            ((EditText) edit.findViewById(R.id.xiugai)).setText(edits[i][2]);
            edit.findViewById(R.id.bangding).performClick();
            // The server is read only after the screen finishes, which marks the save as done.
            until(edit::isFinishing);
            assertEquals(edits[i][2], server.userByPhone("13800000001").get(edits[i][1]));
        }
    }

    @Test
    public void anEmptyFieldIsRefused() throws Exception {
        loggedIn(1);
        MyselfActivity me = start(MyselfActivity.class);
        me.findViewById(R.id.nicheng).performClick();
        RevisionsActivity edit = start(RevisionsActivity.class, started(me));
        edit.findViewById(R.id.bangding).performClick();
        assertEquals("请输入修改内容", toast());
        assertFalse(edit.isFinishing());
        assertEquals("小王", server.userByPhone("13800000001").get("nickName"));
    }
}
