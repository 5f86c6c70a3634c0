package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.os.Looper;

import com.evrivel.hero.stickman.grand.mafia.R;
import com.wpp.yjtool.util.takeNum.MessageUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerNativeActivityTest {
    @After
    public void clearSwitch() {
        System.clearProperty("yjtool.ggopen");
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Launches the activity and runs the main looper for the given seconds. */
    private static UnityPlayerNativeActivity start(long seconds) {
        UnityPlayerNativeActivity activity = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        return activity;
    }

    @Test
    public void startInitialisesSdkAndSendsAdSwitch() {
        UnityPlayerNativeActivity activity = start(2);
        ApplicationInfo app = activity.getApplicationInfo();
        assertEquals("com.galrenex.stickman.rope.hero", activity.getPackageName());
        assertEquals(R.string.app_name, app.labelRes);
        assertEquals(R.drawable.app_icon, app.icon);
        assertEquals(R.drawable.app_banner, app.banner);
        assertEquals(R.style.UnityThemeSelector, app.theme);
        assertEquals(List.of("onStart", "onResume", "init"), logs("YJSDK"));
        String setGGType = "FreeMoneyManager.setGGType(" + MessageUtil.getInstance().getGGOpen() + ")";
        assertFalse(logs("Unity").contains(setGGType));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(logs("Unity").contains(setGGType));
    }
}
