/*
 * Runs the whole app for a manual look. A separate JVM runs server.StubServer from target/classes
 * on a freed port. This JVM sends its HTTP through that server by the proxy properties. It then
 * prints MainActivity's visible view tree and the server's log. The finally block destroys the
 * server process even when a step fails.
 */
package com.valrerix.didi;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrerix.didi.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.ServerSocket;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the stand-in server as its own process, opens the launcher
 * (MainActivity) as a fresh install would, with the JVM proxy setting pointing at that server,
 * and prints what the home screen shows. Run with {@code mvn -q test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        int port;
        // Binding port 0 and closing the socket at once yields a port number that the child
        // process then binds.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        File log = new File("target/stub-server.log");
        Process server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", "target/classes", "server.StubServer", "" + port)
                .redirectErrorStream(true).redirectOutput(log).start();
        try {
            // The fixed 1.5 s pause is the only wait for the child JVM to start listening before
            // the first request.
            Thread.sleep(1500);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", "" + port);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Twenty rounds of idling with 100 ms pauses, about two seconds in all, let the
            // server's answers reach the main looper before the tree is printed.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            System.out.println("---- 首页 (MainActivity) ----");
            print(main.getWindow().getDecorView(), "");
            System.out.println("---- 服务器日志 (" + log + ") ----");
            for (String line : java.nio.file.Files.readAllLines(log.toPath())) {
                System.out.println(line);
            }
        } finally {
            server.destroy();
        }
    }

    /**
     * Walks the tree depth first, indenting two spaces per level. An invisible view is skipped
     * with all its children. A visible view is printed only when its text (for a TextView) or its
     * content description is non-empty, but its children are still visited.
     */
    private static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : v.getContentDescription();
        if (text != null && text.length() > 0) {
            System.out.println(indent + v.getClass().getSimpleName() + ": " + text);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }
}
