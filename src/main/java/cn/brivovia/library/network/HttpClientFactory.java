package cn.brivovia.library.network;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/**
 * The shared Apache HTTP client of the pages' bridge and the DNS lookups (15 s to connect and to
 * read, pooled connections). The pool is given its socket factories: the default ones load
 * httpclient's SSL factory, which fails on Android (its own older org.apache.http classes come
 * first), so this client speaks plain http.
 */
public final class HttpClientFactory {

    private static HttpClient sClient;

    private HttpClientFactory() {
    }

    public static synchronized HttpClient getHttpClient() {
        if (sClient == null) {
            RequestConfig config = RequestConfig.custom().setConnectTimeout(15000).setSocketTimeout(15000).build();
            PoolingHttpClientConnectionManager pool = new PoolingHttpClientConnectionManager(
                    RegistryBuilder.<ConnectionSocketFactory>create()
                            .register("http", PlainConnectionSocketFactory.getSocketFactory()).build());
            pool.setMaxTotal(20);
            pool.setDefaultMaxPerRoute(10);
            sClient = HttpClientBuilder.create().setConnectionManager(pool).setDefaultRequestConfig(config).build();
        }
        return sClient;
    }
}
