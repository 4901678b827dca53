package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' exception thrown when Play services is there but needs the
 * user to update or enable it.
 */
public class GooglePlayServicesRepairableException extends Exception {
}
