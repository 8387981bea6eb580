package com.google.firebase.iid;

/**
 * Stand-in for Firebase's InstanceIdResult: the device's push token.
 */
public interface InstanceIdResult {
    String getToken();
}
