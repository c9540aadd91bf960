// Stand-in for Play services: thrown when Play services are missing (the stand-ins never throw it).
package com.google.android.gms.common;

public final class GooglePlayServicesNotAvailableException extends Exception {
}
