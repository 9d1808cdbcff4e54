/*
 * A HostnameVerifier that logs each host name under the tag RestUtilImpl and then returns whatever
 * the platform's default HttpsURLConnection verifier decides for that host and session.
 */
package com.xs.auth;

import android.util.Log;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 信认证HostnameVerifier
 */
public class TrustAllHostnameVerifier implements HostnameVerifier {

    @Override
    public boolean verify(String s, SSLSession sslSession) {
        Log.i("RestUtilImpl", "Approving certificate for " + s);
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
    }
}
