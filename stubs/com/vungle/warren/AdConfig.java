// Stand-in for the Vungle SDK's playback settings: only passed (as null).
package com.vungle.warren;

public class AdConfig {
}
