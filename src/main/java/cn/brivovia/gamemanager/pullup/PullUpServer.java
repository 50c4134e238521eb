package cn.brivovia.gamemanager.pullup;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * A small HTTP server on the loopback address: one thread accepts connections, reads the request
 * line of each and answers with what serve gives (a JSON text). Closing mServerSocket ends it.
 */
public abstract class PullUpServer {
    /** The port that the app's web pages call on this device. */
    public static final int PORT = 9527;

    public ServerSocket mServerSocket;
    public Thread mListenThread;

    /**
     * The answer to a request for path with its query parameters.
     */
    protected abstract String serve(String path, Map<String, String> params);

    public void start() throws IOException {
        mServerSocket = new ServerSocket(PORT, 8, InetAddress.getByName("127.0.0.1"));
        mListenThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!mServerSocket.isClosed()) {
                    try {
                        handle(mServerSocket.accept());
                    } catch (IOException e) {
                        // The socket was closed (stop) or one connection failed.
                    } catch (RuntimeException e) {
                        // One request could not be parsed or served; keep listening.
                    }
                }
            }
        }, "pullup-server");
        mListenThread.setDaemon(true);
        mListenThread.start();
    }

    private void handle(Socket socket) throws IOException {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            String line = in.readLine();
            String[] parts = line == null ? new String[0] : line.split(" ");
            String target = parts.length > 1 ? parts[1] : "/";
            int q = target.indexOf('?');
            String path = q < 0 ? target : target.substring(0, q);
            Map<String, String> params = new HashMap<String, String>();
            if (q >= 0) {
                for (String pair : target.substring(q + 1).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                                URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            }
            byte[] body = serve(path, params).getBytes("UTF-8");
            OutputStream out = socket.getOutputStream();
            out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json; charset=utf-8\r\n"
                    + "Access-Control-Allow-Origin: *\r\nContent-Length: " + body.length
                    + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
            out.write(body);
            out.flush();
        } finally {
            socket.close();
        }
    }
}
