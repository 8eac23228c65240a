// Stand-in for Google Mobile Ads' AdMobAdapter: the key under which AdMob's own network extras
// (such as "npa" for non-personalized ads) travel in an AdRequest.
package com.google.ads.mediation.admob;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

public final class AdMobAdapter implements MediationExtrasReceiver {
}
