// Stand-in for the ironSource SDK's rewarded-video placement: only passed around.
package com.ironsource.mediationsdk.model;

public class Placement {
}
