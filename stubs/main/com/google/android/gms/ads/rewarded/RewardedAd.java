// Stand-in for the AdMob SDK (an ad service is not rebuilt here), with only the members tak calls.
// load hands an ad to the callback at once; show plays it to the end, so the user earns the
// reward before the ad is dismissed.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private FullScreenContentCallback callback;

    public static void load(Context context, String unitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        loadCallback.onAdLoaded(new RewardedAd());
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * Always earns the reward; with the SDK, an ad closed early earns nothing.
     */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        callback.onAdShowedFullScreenContent();
        listener.onUserEarnedReward(new RewardItem() {
        });
        callback.onAdDismissedFullScreenContent();
    }
}
