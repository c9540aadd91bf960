// Stand-in for the Google Mobile Ads SDK (pre-v20): marks a mediation adapter class, the key of a request's network extras.
package com.google.android.gms.ads.mediation;

public interface MediationAdapter {
}
