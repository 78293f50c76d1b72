/*
 * Runs the whole session inside one JUnit test, so that the Robolectric runner supplies the
 * Android environment; main only starts that test and turns its outcome into the process exit
 * status. play sets up the activity once and then reads standard input line by line, passing each
 * line to call. call finds the ISdkApi method by reflection, converts the argument text and
 * invokes it on JYBaseActivity.sdkApi. After every line, printMessages drains the main looper and
 * echoes only the Unity log entries added since the last print, using the printed counter as its
 * cursor.
 */
package com.lanvarex.u3d.console;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanvarex.u3d.JYBaseActivity;
import com.lanvarex.u3d.JYMainActivity;
import com.lanvarex.u3d.camera.api.ISdkApi;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The game console: plays the game's part. It launches JYMainActivity under Robolectric, then
 * reads one call a line, "<ISdkApi method> [arguments]" (the last argument takes the rest of the
 * line), calls it on JYBaseActivity.sdkApi and prints the result and the Unity messages sent.
 */
@RunWith(RobolectricTestRunner.class)
public class GameConsole {
    /**
     * Index of the next UnityPlayer.TAG log entry to print. It only grows, so each entry is echoed
     * once even though ShadowLog keeps the whole list.
     */
    private int printed = 0;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(GameConsole.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Status 0 when the test passed and 1 when it failed, for example when activity setup
        // threw.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        Robolectric.buildActivity(JYMainActivity.class).setup();
        // Echoes the messages sent while the activity started, before any input is read.
        printMessages();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            // A failing line is reported and the loop goes on. InvocationTargetException is
            // unwrapped so the exception thrown by the called method itself is shown.
            try {
                call(line);
            } catch (InvocationTargetException e) {
                System.out.println("error: " + e.getCause());
            } catch (Exception e) {
                System.out.println("error: " + e.getMessage());
            }
            printMessages();
        }
    }

    private void call(String line) throws Exception {
        // Splits at the first space only: "foo a b c" gives "foo" and "a b c".
        String[] words = line.split(" ", 2);
        Method method = null;
        // When several ISdkApi methods share a name, the last one that getMethods returns is kept.
        for (Method candidate : ISdkApi.class.getMethods()) {
            if (candidate.getName().equals(words[0])) {
                method = candidate;
            }
        }
        if (method == null) {
            throw new IllegalArgumentException("unknown method " + words[0]);
        }
        Class<?>[] types = method.getParameterTypes();
        String rest = words.length < 2 ? "" : words[1];
        // The limit keeps spaces in the last argument. For parameters (int, String), "3 hello
        // world" gives "3" and "hello world". Too few words give a shorter array, which the check
        // below rejects.
        String[] texts = types.length == 0 ? new String[0] : rest.split(" ", types.length);
        // The second clause catches text after the name of a method with no parameters, because
        // the split is skipped in that case.
        if (texts.length != types.length || (types.length == 0 && !rest.isEmpty())) {
            throw new IllegalArgumentException(words[0] + " takes " + types.length + " argument(s)");
        }
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            args[i] = convert(types[i], texts[i]);
        }
        Object result = method.invoke(JYBaseActivity.sdkApi, args);
        // Runs whatever the call posted to the main looper before its result is printed.
        shadowOf(Looper.getMainLooper()).idle();
        if (method.getReturnType() != void.class) {
            System.out.println("= " + result);
        }
    }

    private static Object convert(Class<?> type, String text) {
        // Only int, long, float and boolean are parsed. Any other parameter type receives the raw
        // String.
        if (type == int.class) {
            return Integer.parseInt(text);
        } else if (type == long.class) {
            return Long.parseLong(text);
        } else if (type == float.class) {
            return Float.parseFloat(text);
        } else if (type == boolean.class) {
            // Boolean.parseBoolean would turn any other text into false without an error, so only
            // the exact words are let through.
            if (!text.equals("true") && !text.equals("false")) {
                throw new IllegalArgumentException("not a boolean: " + text);
            }
            return Boolean.parseBoolean(text);
        }
        return text;
    }

    private void printMessages() {
        // Drains the looper first, so messages that were posted but not yet run are logged before
        // the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag(UnityPlayer.TAG);
        for (; printed < items.size(); printed++) {
            System.out.println("< " + items.get(printed).msg);
        }
    }
}
