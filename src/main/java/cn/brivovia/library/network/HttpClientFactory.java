package cn.brivovia.library.network;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/**
 * The shared Apache HTTP client of the pages' bridge and the DNS lookups (15 s to connect and to
 * read, pooled connections).
 */
public final class HttpClientFactory {

    private static HttpClient sClient;

    private HttpClientFactory() {
    }

    public static synchronized HttpClient getHttpClient() {
        if (sClient == null) {
            RequestConfig config = RequestConfig.custom().setConnectTimeout(15000).setSocketTimeout(15000).build();
            PoolingHttpClientConnectionManager pool = new PoolingHttpClientConnectionManager();
            pool.setMaxTotal(20);
            pool.setDefaultMaxPerRoute(10);
            sClient = HttpClientBuilder.create().setConnectionManager(pool).setDefaultRequestConfig(config).build();
        }
        return sClient;
    }
}
