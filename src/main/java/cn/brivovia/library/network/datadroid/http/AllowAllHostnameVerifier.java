package cn.brivovia.library.network.datadroid.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * The host name check DataDroidHttp installs only when a caller asks to trust all certificates.
 */
final class AllowAllHostnameVerifier implements HostnameVerifier {

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return true;
    }
}
