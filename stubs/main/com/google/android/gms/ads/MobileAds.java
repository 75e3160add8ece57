// Stand-in for the AdMob SDK (an ad service is not rebuilt here), with only the members tak calls.
// It keeps the request configuration that the app set, so a run can read it.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(new InitializationStatus() {
        });
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    /**
     * Muting and volume are ignored here, unlike the SDK, which applies them.
     */
    public static void setAppMuted(boolean muted) {
    }

    public static void setAppVolume(float volume) {
    }
}
