/*
 * Stand-in for Google Play services, which does not exist on this host: just the members the
 * app calls. No Play services device service or Google server is reached.
 */
package com.google.android.gms.common;

public class ConnectionResult {
}
