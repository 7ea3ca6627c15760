/*
 * Stand-in for play-services-base's GoogleApiClient: only the listener interface the app
 * implements. Nothing connects to Play services here, so no failure is ever reported.
 */
package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

public abstract class GoogleApiClient {

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}
