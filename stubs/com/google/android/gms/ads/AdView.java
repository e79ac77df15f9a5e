// Stand-in for Google's Mobile Ads SDK, which is not rebuilt here: a plain banner view whose load
// is logged on the main looper, as a real load would answer there.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> Log.i("Ads", "banner loaded"));
    }
}
