/*
 * Delivers push messages to the app as broadcasts and checks what PushNews lists: only the
 * logged-in user's messages, newest first, or the empty text with the list hidden when there are
 * none. push() logs in the given user before sending, so each message is taken under that user,
 * and builds the message body from the title.
 */
package com.valrerix.didi.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valrerix.didi.AppTest;
import com.valrerix.didi.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PushNewsTest extends AppTest {

    private static void push(long user, String title) {
        loggedIn(user);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .addCategory("com.valrerix.didi").putExtra(JPushInterface.EXTRA_TITLE, title)
                .putExtra(JPushInterface.EXTRA_MESSAGE, title + "的内容"));
        // Idling the main looper runs the queued broadcast now; without it, the receiver might not
        // have handled one push before the next login or the list read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheUsersPushedMessagesNewestFirst() throws Exception {
        push(2, "李娜的消息");
        push(1, "行程提醒");
        push(1, "优惠活动");
        PushNews news = start(PushNews.class);
        ListView list = (ListView) news.findViewById(R.id.news_list);
        // Three pushes were sent, but user 1 sent only two of them; user 2's message must not
        // appear.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("优惠活动", text(row, R.id.news_title));
        assertEquals("优惠活动的内容", text(row, R.id.news_message));
        assertEquals("行程提醒", text(list.getAdapter().getView(1, null, list), R.id.news_title));
    }

    @Test
    public void noMessagesShowsTheEmptyText() throws Exception {
        loggedIn(1);
        PushNews news = start(PushNews.class);
        assertEquals(View.VISIBLE, news.findViewById(R.id.news_empty).getVisibility());
        assertEquals("暂无消息", text(news, R.id.news_empty));
        assertEquals(View.GONE, news.findViewById(R.id.news_list).getVisibility());
    }
}
