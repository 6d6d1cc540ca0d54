/*
 * Drives the library by hand inside Robolectric's Android environment. main runs the one test
 * through JUnit. The test keeps three things in fields: the activity, the screen last started for
 * a result, and a count of log entries already printed, so each input line builds on what earlier
 * lines did. After every line, report idles the main looper before printing, so callbacks posted
 * during that line show up with it.
 */
package com.wy.gmut.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.wy.gmut.Rec;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts GameActivity under Robolectric, then reads standard input a line at a time:
 * "Class.method arg..." calls the static method of com.wy.gmut.Class that takes that many String
 * arguments, as the script does, and prints what it returns; "result CODE [URI]" answers the last
 * screen started for a result (-1 done, 0 cancelled). What gmut logs, the scripts that reach the
 * bridge among it, is printed after each line.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    public static void main(String[] args) {
        // Going through JUnit lets RobolectricTestRunner load the Android environment that run
        // depends on; calling run directly would not get it.
        Result result = JUnitCore.runClasses(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Status is 0 only if the test finished without failure; an exception escaping run, such
        // as an input read error, gives 1.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private GameActivity activity;
    /**
     * Holds only the latest screen, so if several start between reports only the last can be
     * answered.
     */
    private ShadowActivity.IntentForResult screen;
    /**
     * Number of ShadowLog entries already printed, so report shows each entry once.
     */
    private int logged;

    @Test
    public void run() throws Exception {
        // Robolectric's host records at 22050 Hz and plays any file, as a device would.
        Rec.sampleRateInHz = 22050;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The first report shows what startup logged and any screen it opened.
        report();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            List<String> words = Arrays.asList(line.trim().split("\\s+"));
            // A blank line trims to "" and splits into one empty word, so it is skipped without a
            // report.
            if (words.get(0).isEmpty()) continue;
            try {
                if (words.get(0).equals("result")) {
                    answer(words);
                } else {
                    call(words);
                }
            } catch (Exception e) {
                // Errors thrown by the invoked method come wrapped in InvocationTargetException;
                // printing the cause shows the method's own error.
                System.out.println("error: " + (e instanceof InvocationTargetException ? e.getCause() : e));
            }
            report();
        }
    }

    private void call(List<String> words) throws Exception {
        String[] name = words.get(0).split("\\.");
        Class<?> cls = Class.forName("com.wy.gmut." + name[0]);
        // Every argument is taken as a String, so only methods whose parameters are all Strings
        // match: "Rec.startRec onRec" finds startRec(String). A word with no dot makes name[1]
        // throw, which run prints as an error.
        Class<?>[] types = new Class<?>[words.size() - 1];
        Arrays.fill(types, String.class);
        Method method = cls.getDeclaredMethod(name[1], types);
        if (!Modifier.isStatic(method.getModifiers())) throw new NoSuchMethodException(words.get(0) + " is not static");
        // Lets non-public static methods be invoked too.
        method.setAccessible(true);
        Object value = method.invoke(null, words.subList(1, words.size()).toArray());
        // Void methods print nothing; a null return prints "= null".
        if (method.getReturnType() != void.class) {
            System.out.println("= " + value);
        }
    }

    private void answer(List<String> words) {
        if (screen == null) {
            System.out.println("no screen is waiting for a result");
            return;
        }
        // With no URI the result carries no data intent, which the photo pick answers with false.
        Intent data = words.size() > 2 ? new Intent().setData(Uri.parse(words.get(2))) : null;
        ShadowActivity.IntentForResult answered = screen;
        // Cleared before delivering, so each screen is answered at most once even if delivering
        // throws.
        screen = null;
        // receiveResult matches the intent to its request code and calls the activity's
        // onActivityResult, which GameActivity passes on to gmut.
        shadowOf(activity).receiveResult(answered.intent, Integer.parseInt(words.get(1)), data);
    }

    /** Runs the main looper's pending work, then prints what was logged and any screen started. */
    private void report() {
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (ShadowLog.LogItem item : logs.subList(logged, logs.size())) {
            System.out.println(item.tag + ": " + item.msg);
        }
        logged = logs.size();
        // Drains every screen started since the last report; screen ends on the latest one.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            screen = next;
            System.out.println("screen: " + next.intent + " (answer with: result -1|0 [URI])");
        }
    }
}
