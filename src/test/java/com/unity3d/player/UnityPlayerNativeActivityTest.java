/*
 * Robolectric tests that drive UnityPlayerNativeActivity and check its effects through logs,
 * dialogs, toasts and printed output. The YJSDKManager shown logs each lifecycle call under tag
 * YJSDK and shows plain dialogs for its ad and exit prompts, and UnityPlayer logs each game
 * message under tag Unity, so assertions compare logged strings. The ad switch is the system
 * property yjtool.ggopen, which MessageUtil reads with 1 as its default. Main-looper time is
 * virtual and advanced with idleFor, while the ad timer's thread needs real sleep, which tick
 * supplies.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.KeyEvent;

import com.evrivel.hero.stickman.grand.mafia.R;
import com.wpp.yjtool.util.takeNum.MessageUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerNativeActivityTest {
    @After
    public void clearSwitch() {
        // Without this, a switch set by one test would leak into later tests; unset, getGGOpen
        // gives 1.
        System.clearProperty("yjtool.ggopen");
    }

    /**
     * Returns message texts in logging order, such as "FreeMoneyManager.addGems()" as built by
     * UnityPlayer.UnitySendMessage.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Launches the activity and runs the main looper for the given seconds. */
    private static UnityPlayerNativeActivity start(long seconds) {
        // setup() runs create, start, postCreate, resume and visible, which is why onStart and
        // onResume are already logged afterwards.
        UnityPlayerNativeActivity activity = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();
        // Advances only the virtual clock and runs main-looper posts due within it; no wall-clock
        // time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        return activity;
    }

    /** Lets the ad timer's thread tick, then runs what it posted to the main looper. */
    private static void tick() throws InterruptedException {
        // The timer runs on wall-clock time, so only a real sleep lets it fire; what it sends
        // through runOnUiThread waits in the main looper until idle().
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static long timerThreads() {
        // Threads named "Timer-…" are the default names java.util.Timer gives its threads; the
        // count is a snapshot.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void startInitialisesSdkAndSendsAdSwitch() {
        UnityPlayerNativeActivity activity = start(2);
        ApplicationInfo app = activity.getApplicationInfo();
        // The package, label, icon, banner and theme come from the manifest and resolve to
        // generated R ids.
        assertEquals("com.galrenex.stickman.rope.hero", activity.getPackageName());
        assertEquals(R.string.app_name, app.labelRes);
        assertEquals(R.drawable.app_icon, app.icon);
        assertEquals(R.drawable.app_banner, app.banner);
        assertEquals(R.style.UnityThemeSelector, app.theme);
        // init is logged after onResume and only once within the first two seconds.
        assertEquals(List.of("onStart", "onResume", "init"), logs("YJSDK"));
        // The expected text uses the same switch value the activity reads, 1 here because the
        // property is cleared.
        String setGGType = "FreeMoneyManager.setGGType(" + MessageUtil.getInstance().getGGOpen() + ")";
        // Absent at 2 seconds but present after one more, so the switch is sent between 2 and 3
        // seconds of looper time.
        assertFalse(logs("Unity").contains(setGGType));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(logs("Unity").contains(setGGType));
    }

    @Test
    public void switchZeroActivatesButtonWithoutTimedAds() throws InterruptedException {
        System.setProperty("yjtool.ggopen", "0");
        // Three seconds get past the point where the switch is sent; tick then lets the timer act
        // on value 0.
        start(3);
        tick();
        assertTrue(logs("Unity").contains("FreeMoneyManager.setButtonActive()"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void switchTwoShowsTimedAdWithoutButton() throws InterruptedException {
        System.setProperty("yjtool.ggopen", "2");
        UnityPlayerNativeActivity activity = start(3);
        tick();
        // With switch 2 the button stays inactive, yet a dialog is already showing after one tick.
        assertFalse(logs("Unity").contains("FreeMoneyManager.setButtonActive()"));
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(first.isShowing());

        // The next ad comes when the foreground count reaches 90.
        activity.timecount = 89;
        // From 89 a single increment reaches 90; the loop allows up to ten ticks, about five
        // seconds of sleep, before the check below fails.
        for (int i = 0; i < 10 && ShadowAlertDialog.getLatestAlertDialog() == first; i++) {
            tick();
        }
        // A different dialog object means a second ad was shown.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != first);

        // Each tick's foreground poll ends its timer, so timer threads do not pile up.
        long timers = timerThreads();
        Thread.sleep(4000);
        // Four seconds of ticks may add at most two timer threads; with 2 before, 5 or more fails.
        assertTrue(timerThreads() < timers + 3);
    }

    @Test
    public void showadGrantsGemsOnClickAndNothingOnClose() {
        UnityPlayerNativeActivity activity = start(2);
        activity.showad();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button calls onAdClick in YJSDKManager, which must produce the gem toast
        // and the addGems message.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("获得10钻石!!!", ShadowToast.getTextOfLatestToast());
        assertTrue(logs("Unity").contains("FreeMoneyManager.addGems()"));

        // Clearing the log and the toasts lets the second half see only what the close path
        // produces.
        ShadowLog.clear();
        ShadowToast.reset();
        activity.showad();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button calls onAdClose, which must give neither a toast nor addGems.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(logs("Unity").contains("FreeMoneyManager.addGems()"));
    }

    @Test
    public void lifecycleReachesSdk() {
        ActivityController<UnityPlayerNativeActivity> controller = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
        controller.pause().stop().newIntent(new Intent()).destroy();
        // init is absent because the main looper is never advanced here.
        assertEquals(List.of("onStart", "onResume", "onPause", "onStop", "onNewIntentInvoked", "onDestroy"), logs("YJSDK"));
    }

    @Test
    public void backOpensExitDialog() {
        UnityPlayerNativeActivity activity = start(2);
        // A key other than back is not consumed and opens no dialog.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Output is captured to check what the exit callbacks print; the finally block restores
        // System.out even when an assertion fails.
        System.setOut(new PrintStream(printed, true));
        try {
            // Back is not consumed but opens the exit dialog, whose Cancel button reaches
            // ExitGameInterface.cancel.
            assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Called statically, exitGame opens the dialog again, this time left through Exit.
            UnityPlayerNativeActivity.exitGame();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.setOut(out);
        }
        // Cancel must print before exit, and nothing else may be printed.
        assertEquals("cancel====\nexit====\n", printed.toString());
    }
}
