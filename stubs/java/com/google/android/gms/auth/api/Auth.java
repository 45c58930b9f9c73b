// Stand-in for Google Play services' Auth: names the sign-in API a GoogleApiClient adds.
package com.google.android.gms.auth.api;

public final class Auth {
    /**
     * A string here, where Play services gives an Api object.
     */
    public static final Object GOOGLE_SIGN_IN_API = "Auth.GOOGLE_SIGN_IN_API";
}
