/*
 * Keeps one TCP connection to Configuration.serverHost and serverPort on a daemon thread and
 * exchanges newline-terminated JSON packets over it. connect starts the thread, which logs in and
 * feeds every packet to the broker. After any drop it waits five seconds and reconnects, until
 * close stops the loop. loggedIn follows the server's last login answer, and the broker checks it
 * before sending.
 */
package cn.brivovia.im.push;

import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;

import cn.brivovia.im.push.config.Configuration;
import cn.brivovia.im.push.util.log.LogProxy;

/**
 * The long connection to the IM server: one TCP socket carrying one JSON object per line. It logs
 * in with the account's uid and token, hands every line the server sends to the broker, and
 * reconnects after a drop until it is closed.
 */
public final class LongConnection {

    private static final String TAG = "LongConnection";

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static final long RETRY_DELAY = 5000L;

    private final MessageBroker broker;

    private volatile Socket socket;

    private volatile OutputStream out;

    private volatile boolean running;

    private volatile boolean loggedIn;

    private Thread thread;

    private long uid;

    private String token;

    LongConnection(MessageBroker broker) {
        this.broker = broker;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * Starts the connection thread for the account; a running connection is left as it is.
     */
    public synchronized void connect(long uid, String token) {
        // The account is stored even while running, so the next reconnect logs in with the new uid
        // and token; the current socket is left as it is.
        this.uid = uid;
        this.token = token;
        if (running) {
            return;
        }
        running = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                loop();
            }
        }, "im-long-connection");
        thread.setDaemon(true);
        thread.start();
    }

    private void loop() {
        while (running) {
            try {
                Socket s = new Socket();
                // The connect timeout is 10000 ms. A failure goes to the catch and then to the
                // retry wait below.
                s.connect(new InetSocketAddress(Configuration.serverHost, Configuration.serverPort), 10000);
                socket = s;
                out = s.getOutputStream();
                JSONObject login = new JSONObject();
                login.put("cmd", "login");
                login.put("uid", uid);
                login.put("token", token);
                // The stat callback hears of each login attempt before the login packet goes out
                // as the first write on the new socket.
                broker.onStartLogin();
                write(login);
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), UTF8));
                String line;
                while (running && (line = in.readLine()) != null) {
                    if (line.length() == 0) {
                        continue;
                    }
                    // A line that fails to parse throws, which ends this socket the same way as a
                    // lost connection.
                    JSONObject packet = JSONObject.parseObject(line);
                    if ("login".equals(packet.getString("cmd"))) {
                        // A non-zero code keeps loggedIn false while the socket stays open, so the
                        // broker refuses sends until a later login reply succeeds.
                        loggedIn = packet.getIntValue("code") == 0;
                    }
                    broker.onPacket(packet);
                }
            } catch (Exception e) {
                LogProxy.w(TAG, "connection lost: " + e);
            } finally {
                // The broker hears of a drop only if this socket had logged in, so failed
                // connection attempts don't repeat disconnect reports.
                boolean wasLoggedIn = loggedIn;
                loggedIn = false;
                closeSocket();
                if (wasLoggedIn) {
                    broker.onDisconnected();
                }
            }
            // close clears running and interrupts the thread. The retry wait is then either
            // skipped or ended by the interrupt, which returns.
            if (running) {
                try {
                    Thread.sleep(RETRY_DELAY);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    /**
     * Writes one packet; false when there is no connection or the write fails.
     */
    public boolean write(JSONObject packet) {
        // The stream is read into a local first, so a concurrent closeSocket can't null it between
        // the check and the write.
        OutputStream o = out;
        if (o == null) {
            return false;
        }
        try {
            // Locking this keeps packets written from different threads from interleaving. It is
            // the same lock that connect and close hold.
            synchronized (this) {
                o.write((packet.toJSONString() + "\n").getBytes(UTF8));
                o.flush();
            }
            return true;
        } catch (IOException e) {
            LogProxy.w(TAG, "write failed", e);
            // Closing the socket here makes the reading loop fail and then reconnect.
            closeSocket();
            return false;
        }
    }

    private void closeSocket() {
        Socket s = socket;
        socket = null;
        out = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Drops the connection and stops reconnecting.
     */
    public synchronized void close() {
        running = false;
        loggedIn = false;
        closeSocket();
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }
}
