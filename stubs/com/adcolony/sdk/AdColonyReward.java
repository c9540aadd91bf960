// Stand-in for the AdColony SDK's reward: handed to the reward listener.
package com.adcolony.sdk;

public class AdColonyReward {
    AdColonyReward() {
    }
}
