// Stand-in for the Vungle AdMob adapter's extras builder: puts the placements into the bundle handed to AdMob.
package com.vungle.mediation;

import android.os.Bundle;

public final class VungleExtrasBuilder {
    private final String[] mPlacements;

    public VungleExtrasBuilder(String[] placements) {
        mPlacements = placements;
    }

    public Bundle build() {
        Bundle bundle = new Bundle();
        bundle.putStringArray("allPlacements", mPlacements);
        return bundle;
    }
}
