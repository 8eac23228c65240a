// Stand-in for Google Mobile Ads' InitializationStatus: the state handed to
// OnInitializationCompleteListener. The stand-in SDK has no mediation adapters to report.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
