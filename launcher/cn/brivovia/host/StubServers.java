package cn.brivovia.host;

import stubserver.StubServer;

/** Starts the stand-in back end of stubs/server on this machine's loopback, once per JVM. */
final class StubServers {
    private static int port;

    static synchronized int start() throws Exception {
        if (port == 0) {
            port = StubServer.start();
        }
        return port;
    }
}
