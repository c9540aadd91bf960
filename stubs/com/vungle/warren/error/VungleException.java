// Stand-in for the Vungle SDK's exception: carries the SDK's error code.
package com.vungle.warren.error;

public class VungleException extends Exception {
    private final int mExceptionCode;

    public VungleException(int exceptionCode) {
        super("Vungle error " + exceptionCode);
        mExceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return mExceptionCode;
    }
}
