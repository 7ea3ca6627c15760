/*
 * Stand-in for com.nabinbhandari.android:permissions' PermissionHandler (not served): told
 * whether the permissions Permissions.check asked for were granted.
 */
package com.nabinbhandari.android.permissions;

import android.content.Context;

import java.util.ArrayList;

public abstract class PermissionHandler {

    public abstract void onGranted();

    // Called with the permissions the user refused; does nothing unless overridden.
    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
    }
}
