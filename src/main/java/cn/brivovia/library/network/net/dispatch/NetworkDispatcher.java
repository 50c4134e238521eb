package cn.brivovia.library.network.net.dispatch;

/**
 * The dispatcher under the name some screens import; see the request package's one.
 */
public final class NetworkDispatcher extends cn.brivovia.library.network.net.request.NetworkDispatcher {

    private NetworkDispatcher() {
    }
}
