/*
 * Drives GameActivity under Robolectric, starting it from the package's launch intent, and checks
 * the counter, the stored progress, each offer's two-minute lockout, the share and rate intents,
 * and the ad requests. Tests reach views by id and read results three ways: the Flipmeter's held
 * value, the strings that Data keeps in shared preferences, and messages logged under the "Ads"
 * tag once the main looper has run. Stored progress carries over between launches inside one test,
 * so later launches see what earlier taps saved. Offer timing follows the wall-clock minute, so
 * minuteNow must run before any press whose saved minute is compared.
 */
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

    /**
     * Compared exactly, as shared text and as a parsed URI, against what the share and rate
     * buttons send.
     */
    static final String STORE_LINK = "https://play.google.com/store/apps/details?id=com.example.rewardapp";
    /**
     * The application context, so Data reads and writes the same preferences as the activity.
     */
    final Context context = RuntimeEnvironment.getApplication();

    /** Starts GameActivity as Android's launcher does: from the launch intent of the package. */
    @SuppressWarnings("unchecked")
    static ActivityController<GameActivity> start() throws Exception {
        // The launcher activity is resolved from the manifest rather than named directly. A
        // package with no launch intent leaves intent null, and the next line then throws. setup()
        // drives the activity through create, start and resume before it is returned.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.zenvovik");
        return (ActivityController<GameActivity>) (Object) Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
    }

    static GameActivity launch() throws Exception {
        return start().get();
    }

    /**
     * Reads the int the Flipmeter keeps, not its text, so a formatting change in the view does not
     * affect this.
     */
    static int meter(Activity activity) {
        return ((Flipmeter) activity.findViewById(R.id.number)).getValue();
    }

    /**
     * Advances the paused main looper's clock and runs every task due by then. idle(0) runs only
     * what is already posted, such as ad load callbacks.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * ShadowLog keeps every entry since the test began, so counts build up across launches and
     * presses within one test.
     */
    static long logged(String message) {
        return ShadowLog.getLogsForTag("Ads").stream().filter(log -> log.msg.equals(message)).count();
    }

    /**
     * Only VISIBLE counts, so INVISIBLE and GONE both count as hidden.
     */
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
        // At second 55 of a minute this sleeps until the next minute starts, leaving at least ten
        // seconds before the minute can roll over. The "mm" pattern gives two digits, for example
        // "07".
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
        // Runs the posted banner load, so exactly one "banner loaded" entry appears.
        idle(0);
        assertEquals(1, logged("banner loaded"));

        // The second launch must read this stored string instead of the default.
        Data.saveProgress("500", context);
        assertEquals(500, meter(launch()));
    }

    @Test
    public void eggTapCountsDownAndPopsTextFor500ms() throws Exception {
        GameActivity activity = launch();
        View[] texts = {activity.findViewById(R.id.first_text), activity.findViewById(R.id.second_text),
                activity.findViewById(R.id.third_text)};
        assertEquals(0, visible(texts));
        activity.rand = new Random(0); // the two taps pick first_text, then third_text
        activity.findViewById(R.id.eggImage).performClick();
        activity.findViewById(R.id.eggImage).performClick();

        // Each tap subtracts one from the default 10000000 and saves the result.
        assertEquals(9999998, meter(activity));
        assertEquals("9999998", Data.getProgress(context));
        assertEquals(2, visible(texts));
        assertTrue(texts[0].getAnimation() instanceof ScaleAnimation);
        assertTrue(texts[2].getAnimation() instanceof ScaleAnimation);
        // The text stays shown through 499 ms and hides at exactly 500 ms, which pins the hide
        // delay to 500 ms.
        idle(499);
        assertEquals(2, visible(texts));
        idle(1);
        assertEquals(0, visible(texts));
    }

    /**
     * Presses an offer five times: once free, twice before its saved minute (the second time on a new
     * screen), once at it and once after it. An egg tap comes first, as the offers subtract from the
     * stored progress. Each press asks for one ad.
     */
    void checkOffer(int button, int amount, BiConsumer<String, Context> saveTime,
            Function<Context, String> savedTime, String shownAd) throws Exception {
        GameActivity activity = launch();
        // Brings progress to 9999999, the base for the offer arithmetic. For the cool offer that
        // gives 9999999 - 20 = 9999979.
        activity.findViewById(R.id.eggImage).performClick();
        // Taken before the press, so makeTimeAhead(now) matches the unlock minute that the press
        // saved.
        String now = minuteNow();
        activity.findViewById(button).performClick();
        assertEquals(9999999 - amount, meter(activity));
        assertEquals(String.valueOf(9999999 - amount), Data.getProgress(context));
        assertEquals(String.valueOf(activity.makeTimeAhead(now)), savedTime.apply(context));
        assertNull(ShadowToast.getLatestToast());
        // Runs what the press posted to the main looper before the ad log is counted.
        idle(0);
        assertEquals(1, logged(shownAd));

        // Both the same screen and a fresh launch are refused, which shows the lock is read from
        // storage and not from activity fields.
        activity.findViewById(button).performClick();
        assertEquals("You can use this after 2 minutes", ShadowToast.getTextOfLatestToast());
        launch().findViewById(button).performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(String.valueOf(9999999 - amount), Data.getProgress(context));

        // parseInt drops a leading zero, so "07" is saved as "7". A saved minute equal to the
        // current one lets the press through.
        saveTime.accept(String.valueOf(Integer.parseInt(now)), context);
        activity.findViewById(button).performClick();
        assertEquals(9999999 - 2 * amount, meter(activity));
        assertEquals(String.valueOf(9999999 - 2 * amount), Data.getProgress(context));

        // Saves now minus three, wrapped. For example, with now "02" this saves "59", and the
        // press must still succeed.
        saveTime.accept(String.valueOf((Integer.parseInt(now) + 57) % 60), context); // three minutes ago
        activity.findViewById(button).performClick();
        assertEquals(String.valueOf(9999999 - 3 * amount), Data.getProgress(context));
        idle(0);
        // Five presses, refused or not, make five ad log entries in all.
        assertEquals(5, logged(shownAd));
    }

    @Test
    public void coolOfferSubtracts20OncePerTwoMinutes() throws Exception {
        // Each offer test ties an amount to its pair of storage methods and to the ad type and
        // unit the press logs.
        checkOffer(R.id.coolOffer, 20, Data::coolSaveTime, Data::coolGetSavedTime,
                "interstitial shown: " + context.getString(R.string.inter));
    }

    @Test
    public void megaOfferSubtracts200OncePerTwoMinutes() throws Exception {
        checkOffer(R.id.megaOffer, 200, Data::megaSaveTime, Data::megaGetSavedTime,
                "rewarded video shown: " + context.getString(R.string.reward));
    }

    @Test
    public void boostSubtracts300OncePerTwoMinutes() throws Exception {
        checkOffer(R.id.boostClick, 300, Data::boostSaveTime, Data::boostGetTime,
                "interstitial shown: " + context.getString(R.string.inter));
    }

    @Test
    public void superOfferSubtracts400OncePerTwoMinutes() throws Exception {
        checkOffer(R.id.superOffer, 400, Data::superSaveTime, Data::superGetTime,
                "rewarded video shown: " + context.getString(R.string.reward));
    }

    @Test
    public void shareStartsChooserWithStoreLink() throws Exception {
        GameActivity activity = launch();
        activity.findViewById(R.id.share).performClick();
        // Returns the first started intent, which must be the chooser that wraps the send intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Earn Free PayPal Cash with this amazing app", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(STORE_LINK, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateViewsStoreLink() throws Exception {
        GameActivity activity = launch();
        activity.findViewById(R.id.rating).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(STORE_LINK), view.getData());
    }

    @Test
    public void resumeShowsProgressSavedWhileAway() throws Exception {
        ActivityController<GameActivity> controller = start();
        // Progress is saved while the activity is stopped, so the counter must be re-read on
        // restart or resume and not only in onCreate.
        controller.pause().stop();
        Data.saveProgress("1234", context);
        controller.restart().start().resume();
        assertEquals(1234, meter(controller.get()));
    }

    @Test
    public void storageKeepsProgressAndMinutesInEarnPreferences() throws Exception {
        String now = minuteNow();
        // With no saved values, each stored minute reads as the current one, so minuteNow must run
        // first.
        assertEquals("10000000", Data.getProgress(context));
        assertEquals(now, Data.coolGetSavedTime(context));
        assertEquals(now, Data.megaGetSavedTime(context));
        assertEquals(now, Data.boostGetTime(context));
        assertEquals(now, Data.superGetTime(context));

        GameActivity first = launch();
        first.findViewById(R.id.superOffer).performClick();
        String saved = Data.superGetTime(context);
        // Reads the "Earn" file directly to pin the key names. 9999600 is 10000000 - 400, since no
        // egg tap came first.
        assertEquals(saved, context.getSharedPreferences("Earn", Context.MODE_PRIVATE).getString("SUPER", null));
        assertEquals("9999600", context.getSharedPreferences("Earn", Context.MODE_PRIVATE).getString("CASH_VALUE", null));
        assertEquals(9999600, meter(launch()));
        // A second launch must not rewrite the saved super minute.
        assertEquals(saved, Data.superGetTime(context));
    }

    @Test
    public void makeTimeAheadAddsTwoMinutesAndWraps() throws Exception {
        GameActivity activity = launch();
        assertEquals(9, activity.makeTimeAhead("07"));
        // 58 + 2 = 60, which wraps to 0.
        assertEquals(0, activity.makeTimeAhead("58"));
    }
}
