// Stand-in for the Google Mobile Ads SDK (pre-v20): the request mediation hands to a custom event; the stand-in's carries nothing.
package com.google.android.gms.ads.mediation;

public interface MediationAdRequest {
}
