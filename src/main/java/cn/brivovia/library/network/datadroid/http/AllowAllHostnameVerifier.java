package cn.brivovia.library.network.datadroid.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * A host name check that accepts every host. DataDroidHttp does not install it: its https
 * requests keep the platform's host name check, whatever the caller asks.
 */
final class AllowAllHostnameVerifier implements HostnameVerifier {

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return true;
    }
}
