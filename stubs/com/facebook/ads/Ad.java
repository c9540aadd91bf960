// Stand-in for the Facebook Audience Network SDK: any ad, as handed to the listeners.
package com.facebook.ads;

public interface Ad {
}
