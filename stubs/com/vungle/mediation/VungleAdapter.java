// Stand-in for the Vungle AdMob adapter: only its class names the extras bundle.
package com.vungle.mediation;

import com.google.android.gms.ads.mediation.MediationAdapter;

public class VungleAdapter implements MediationAdapter {
}
