// Stand-in for Google Play services' ConnectionResult: why a connection failed (the GoogleApiClient
// stand-in never connects, so none is made).
package com.google.android.gms.common;

public class ConnectionResult {
}
