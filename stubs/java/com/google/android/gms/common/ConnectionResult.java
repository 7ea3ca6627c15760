/*
 * Stand-in for play-services-basement's ConnectionResult: only the type the app's
 * GoogleApiClient.OnConnectionFailedListener takes. Nothing connects to Play services here.
 */
package com.google.android.gms.common;

public final class ConnectionResult {
}
