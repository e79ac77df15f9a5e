/*
 * Runs a tap counter screen: it reads a stored progress number through Data into a Flipmeter. Each
 * tap on the egg image subtracts one, flashes one of three text views picked at random for half a
 * second, and writes the new count back. Four offer buttons subtract 20, 200, 300 or 400 from the
 * stored count. Each offer is guarded by its own saved minute of the hour, computed by
 * makeTimeAhead, which turns presses away for two minutes. Two offers load an interstitial ad and
 * the other two a rewarded video; each ad is shown as soon as its load completes. The stored
 * progress is the shared state: the handlers read it, change it and save it back, and onResume
 * reloads it into the counter.
 */
package com.zenvovik;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvovik.helper.Data;
import com.zenvovik.helper.Flipmeter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class GameActivity extends AppCompatActivity{
    ImageView eggImage, share, rating, boost, superOffer, coolOffer, megaOffer;
    int numberValue;
    Flipmeter number;
    /**
     * Bounds for the random pick of a text view, so a pick falls in min..max inclusive; max has to
     * stay below texts.length, or indexing texts throws.
     */
    int min = 0;
    int max = 2;

    int animMax= 3;
    int animMin=0;
    int[] animation = {R.anim.slide_in_top, R.anim.slide_out_top, R.anim.slide_in_bottom, R.anim.slide_out_bottom};
    int textIndex;

    /**
     * Indexed by the random textIndex, so its order matches the 0..2 range from min and max.
     */
    View[] texts;
    TextView firstText, secondText, thirdText;

    int randomA, randomB;
    Random rand;
    String buttonValue;

    /**
     * When one of these flags is true, that offer skips its cooldown check and then clears the
     * flag, so it gives a single free use.
     */
    boolean cool = false;
    boolean mega = false;
    boolean boostBoolean = false;
    boolean superOfferBoolean = false;
    String coolOfferTime, megaOfferTime, boostOfferTime, superOfferTime;
    /**
     * Holds the "mm" text from the latest offer press; inside the true-flag branches and the
     * open-cooldown branches a local variable of the same name shadows it.
     */
    String currentTime;

    /**
     * Rewarded video instance used by showRewardView; its listener is attached once in onCreate.
     */
    RewardedVideoAd mAd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test);
        firstText= findViewById(R.id.first_text);
        secondText= findViewById(R.id.second_text);
        thirdText= findViewById(R.id.third_text);

        texts = new View[]{firstText, secondText, thirdText};


        number = findViewById(R.id.number);
        eggImage = findViewById(R.id.eggImage);
        share = findViewById(R.id.share);
        rating = findViewById(R.id.rating);
        coolOffer= findViewById(R.id.coolOffer);
        megaOffer= findViewById(R.id.megaOffer);
        boost = findViewById(R.id.boostClick);
        superOffer = findViewById(R.id.superOffer);

        rand = new Random(); // create random object
        String gotValue = Data.getProgress(GameActivity.this);
        Log.i("hello", "onCreate: "+gotValue);
        // Integer.parseInt throws NumberFormatException if the stored progress text is not a
        // number, so the stored value must stay numeric.
        number.setValue(Integer.parseInt(gotValue), false);
        numberValue = number.getValue();

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mAd = MobileAds.getRewardedVideoAdInstance(this);
        mAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {

                // Shows the video as soon as loading finishes. Nothing here waits for it, so the
                // progress change in the offer handlers has already run by then.
                if (mAd.isLoaded()){
                    mAd.show();
                }

            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {

            }

            @Override
            public void onRewarded(RewardItem rewardItem) {

            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {

            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plain-text share of the store link, sent through a system chooser so the user
                // picks the target app.
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.example.rewardapp";
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                        "Earn Free PayPal Cash with this amazing app");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
        });

        rating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.rewardapp");
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(i);

            }
        });


        coolOffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAds();
                // Pattern "mm" gives only the two-digit minute of the hour, "00" to "59"; parseInt
                // accepts the leading zero.
                SimpleDateFormat sdf = new SimpleDateFormat("mm");
                 currentTime = sdf.format(new Date());

                // The flag starts false, so each press, also the first on a new screen, checks the
                // stored minute. With none stored the getter gives the current minute, which opens it.
                if (cool) {
                    String currentTime = sdf.format(new Date());
                    int newTime = makeTimeAhead(currentTime);
                    Data.coolSaveTime(String.valueOf(newTime), GameActivity.this);
                    // Subtracts from the stored progress, not from the number on screen; for
                    // example, a stored "100" becomes 80, and saving it lets the next read see 80.
                    number.setValue(Integer.parseInt(Data.getProgress(GameActivity.this))-20,false);
                    Data.saveProgress(String.valueOf(number.getValue()),GameActivity.this);
                    cool = false;
                } else {
                    // Locked only in the two minutes before the saved minute, wrapping past the hour.
                    if ((Integer.parseInt(currentTime) - Integer.parseInt(Data.coolGetSavedTime(GameActivity.this)) + 60) % 60 < 58) {
                        String currentTime = sdf.format(new Date());
                        int newTime = makeTimeAhead(currentTime);
                        Data.coolSaveTime(String.valueOf(newTime), GameActivity.this);
                        // Keeps the on-screen value from before the subtraction in numberValue.
                        numberValue = number.getValue();
                        number.setValue(Integer.parseInt(Data.getProgress(GameActivity.this))-20,false);
                        Data.saveProgress(String.valueOf(number.getValue()),GameActivity.this);
                    } else {
                        Toast.makeText(GameActivity.this, "You can use this after 2 minutes", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

megaOffer.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        // Loads a rewarded video; the listener set in onCreate shows it once loaded, while the
        // code below runs at once.
        showRewardView();
        SimpleDateFormat sdf = new SimpleDateFormat("mm");
        currentTime = sdf.format(new Date());

        if (mega) {
            String currentTime = sdf.format(new Date());
            int newTime = makeTimeAhead(currentTime);
            Data.megaSaveTime(String.valueOf(newTime), GameActivity.this);
            number.setValue(Integer.parseInt(Data.getProgress(GameActivity.this))-200,false);
            Data.saveProgress(String.valueOf(number.getValue()),GameActivity.this);
            mega = false;
        } else {
            // Worked case: saved minute 9 and current minute 7 give (7 - 9 + 60) % 60 = 58, so the
            // press is refused. Current minute 9 gives 0 and current minute 30 gives 21, so both
            // are accepted.
            if ((Integer.parseInt(currentTime) - Integer.parseInt(Data.megaGetSavedTime(GameActivity.this)) + 60) % 60 < 58) {
                String currentTime = sdf.format(new Date());
                int newTime = makeTimeAhead(currentTime);
                Data.megaSaveTime(String.valueOf(newTime), GameActivity.this);
                numberValue = number.getValue();
                number.setValue(Integer.parseInt(Data.getProgress(GameActivity.this))-200,false);
                Data.saveProgress(String.valueOf(number.getValue()),GameActivity.this);
            } else {
                Toast.makeText(GameActivity.this, "You can use this after 2 minutes", Toast.LENGTH_SHORT).show();
            }
        }
    }
});

        boost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts an interstitial load, which displays on its own later; the cooldown logic
                // below does not depend on it.
                showAds();
                SimpleDateFormat sdf = new SimpleDateFormat("mm");
                currentTime = sdf.format(new Date());

                if (boostBoolean) {
                    String currentTime = sdf.format(new Date());
                    int newTime = makeTimeAhead(currentTime);
                    Data.boostSaveTime(String.valueOf(newTime), GameActivity.this);
                    number.setValue(Integer.parseInt(Data.getProgress(GameActivity.this))-300,false);
                    Data.saveProgress(String.valueOf(number.getValue()),GameActivity.this);
                    boostBoolean = false;
                } else {

                    // Same wrapped-difference rule as the other offers, but checked against the
                    // boost's own saved minute, so each offer's cooldown runs separately.
                    if ((Integer.parseInt(currentTime) - Integer.parseInt(Data.boostGetTime(GameActivity.this)) + 60) % 60 < 58) {
                        String currentTime = sdf.format(new Date());
                        int newTime = makeTimeAhead(currentTime);
                        Data.boostSaveTime(String.valueOf(newTime), GameActivity.this);
                        numberValue = number.getValue();
                        number.setValue(Integer.parseInt(Data.getProgress(GameActivity.this))-300,false);
                        Data.saveProgress(String.valueOf(number.getValue()),GameActivity.this);
                    } else {
                        Toast.makeText(GameActivity.this, "You can use this after 2 minutes", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

superOffer.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        showRewardView();
        SimpleDateFormat sdf = new SimpleDateFormat("mm");
        currentTime = sdf.format(new Date());

        if (superOfferBoolean) {
            String currentTime = sdf.format(new Date());
            int newTime = makeTimeAhead(currentTime);
            Data.superSaveTime(String.valueOf(newTime), GameActivity.this);
            // Largest deduction of the four offers; the stored value is reread first, so presses
            // in a row each subtract from the latest saved total.
            number.setValue(Integer.parseInt(Data.getProgress(GameActivity.this))-400,false);
            Data.saveProgress(String.valueOf(number.getValue()),GameActivity.this);
            superOfferBoolean = false;
        } else {

            if ((Integer.parseInt(currentTime) - Integer.parseInt(Data.superGetTime(GameActivity.this)) + 60) % 60 < 58) {
                String currentTime = sdf.format(new Date());
                int newTime = makeTimeAhead(currentTime);
                Data.superSaveTime(String.valueOf(newTime), GameActivity.this);
                numberValue = number.getValue();
                number.setValue(Integer.parseInt(Data.getProgress(GameActivity.this))-400,false);
                Data.saveProgress(String.valueOf(number.getValue()),GameActivity.this);
            } else {
                Toast.makeText(GameActivity.this, "You can use this after 2 minutes", Toast.LENGTH_SHORT).show();
            }
        }
    }
});

        eggImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the count from storage instead of the field, so each tap lowers what was
                // last saved; for example, "50" shows and saves 49.
                String gotValue = Data.getProgress(GameActivity.this);
                numberValue = Integer.parseInt(gotValue);
                numberValue--;
                number.setValue(numberValue, false);

                int TEXT_TIME_OUT = 500;
                Handler handler = new Handler();
                // Picks 0, 1 or 2, which chooses the text view to flash.
                textIndex = rand.nextInt(max - min + 1) + min;
                randomA = rand.nextInt(max - min + 1) + min;
                randomB = rand.nextInt(max - min + 1) + min;


                Animation upScaleAnimation = AnimationUtils.loadAnimation(GameActivity.this, R.anim.up_scale);

                // Resetting the animation and clearing the view's old one lets the same view
                // restart its scale-up when it is picked again within the half second.
                upScaleAnimation.reset();
                texts[textIndex].clearAnimation();


                texts[textIndex].startAnimation(upScaleAnimation);
                texts[textIndex].setVisibility(View.VISIBLE);

                final View shownText = texts[textIndex];
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Hides the view that this tap showed, even when a later tap picked another.
                        shownText.setVisibility(View.GONE);
                    }
                };
                // The handler is created on the UI thread during the click, so the hide runs on
                // that thread 500 ms later.
                handler.postDelayed(runnable, TEXT_TIME_OUT);

                // Saved after the display update; the next tap or offer press reads this value.
                Data.saveProgress(String.valueOf(numberValue), GameActivity.this);
            }
        });

    }

    /**
     * Returns the minute of the hour two minutes after the given "mm" text, wrapping past the
     * hour. For example, "07" gives 9 and "58" gives 0. The result is an int, so it never has a
     * leading zero; that is why the callers compare it as a number.
     */
    public int makeTimeAhead(String currentTime) {
        DateFormat formatter = new SimpleDateFormat("mm");
        Date date = null;
        try {
            date = formatter.parse(currentTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date); // sets calendar time/date
        calendar.add(Calendar.MINUTE, 2); // adds two minutes to the parsed time


        Log.i("hekk", "onCreate: " + calendar.getTime().getMinutes());
        // getMinutes reads the time in the same default time zone the parse used, so the result is
        // the parsed minute plus two.
        return calendar.getTime().getMinutes();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the counter from storage each time the screen returns to the front, so it shows
        // the last saved count.
        number.setValue(Integer.parseInt(Data.getProgress(GameActivity.this)),false);
    }

    public void showRewardView() {
        // The ad unit id comes from a string resource; showing is left to the listener's loaded
        // callback.
        mAd.loadAd(getString(R.string.reward), new AdRequest.Builder().build());
    }

    public void showAds() {

        // Each call builds a fresh interstitial, and its listener shows the ad once loaded; if it
        // is not loaded at that point, only a log line is written.
        final InterstitialAd mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.inter));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
            }
        });
    }
}
