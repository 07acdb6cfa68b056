package com.anthonycr.grant;

/**
 * Stand-in for Grant's PermissionsResultAction (com.anthonycr.grant), which no Maven registry
 * serves: told once, either that every permission asked is granted or of the first one denied.
 */
public abstract class PermissionsResultAction {

    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
