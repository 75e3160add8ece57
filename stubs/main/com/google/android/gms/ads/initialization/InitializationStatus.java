// Stand-in for the AdMob SDK (an ad service is not rebuilt here), with only the members tak calls.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
