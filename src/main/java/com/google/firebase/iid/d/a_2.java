/*
 * Declares an interface with two string accessors, one for an identifier and one for a token.
 */
package com.google.firebase.iid.d;

import androidx.annotation.i0;

@com.google.android.gms.common.annotation.a_2
public interface a_2 {

    @com.google.android.gms.common.annotation.a_2
    String getId();

    @i0
    @com.google.android.gms.common.annotation.a_2
    String getToken();
}
