// Stand-in for the Nanigans event SDK's event parameter.
package com.nanigans.android.sdk;

public class NanigansEventParameter {
    private final String name;

    public NanigansEventParameter(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
