package com.google.android.gms.tasks;

/**
 * Stand-in for Google Play services' OnSuccessListener (see Task).
 */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
