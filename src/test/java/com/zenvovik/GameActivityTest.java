package com.zenvovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.animation.ScaleAnimation;

import com.zenvovik.helper.Data;
import com.zenvovik.helper.Flipmeter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Random;
import java.util.function.BiConsumer;
import java.util.function.Function;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    static final String STORE_LINK = "https://play.google.com/store/apps/details?id=com.example.rewardapp";
    final Context context = RuntimeEnvironment.getApplication();

    /** Starts GameActivity as Android's launcher does: from the launch intent of the package. */
    @SuppressWarnings("unchecked")
    static ActivityController<GameActivity> start() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.zenvovik");
        return (ActivityController<GameActivity>) (Object) Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
    }

    static GameActivity launch() throws Exception {
        return start().get();
    }

    static int meter(Activity activity) {
        return ((Flipmeter) activity.findViewById(R.id.number)).getValue();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static boolean logged(String message) {
        return ShadowLog.getLogsForTag("Ads").stream().anyMatch(log -> log.msg.equals(message));
    }

    static int visible(View[] texts) {
        int shown = 0;
        for (View text : texts) {
            if (text.getVisibility() == View.VISIBLE) {
                shown++;
            }
        }
        return shown;
    }

    /** Waits, when need be, so that what follows runs inside one minute. */
    static String minuteNow() throws InterruptedException {
        while (System.currentTimeMillis() % 60000 > 50000) {
            Thread.sleep(200);
        }
        return new SimpleDateFormat("mm").format(new Date());
    }

    @Test
    public void launchShowsStoredProgressAndLoadsBanner() throws Exception {
        GameActivity activity = launch();
        assertEquals(10000000, meter(activity));
        assertEquals("10000000", ((Flipmeter) activity.findViewById(R.id.number)).getText().toString());
        idle(0);
        assertTrue(logged("banner loaded"));

        Data.saveProgress("500", context);
        assertEquals(500, meter(launch()));
    }
}
