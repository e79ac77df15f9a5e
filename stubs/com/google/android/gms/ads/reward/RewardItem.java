// Stand-in for Google's Mobile Ads SDK, which is not rebuilt here: the app reads no member of it.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
