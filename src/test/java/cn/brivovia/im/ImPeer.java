package cn.brivovia.im;

import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Another user's client on the IM long connection (as a second phone would be). */
final class ImPeer implements AutoCloseable {
    final long uid;
    private final Socket socket;
    private final OutputStream out;
    private final LinkedBlockingQueue<JSONObject> received = new LinkedBlockingQueue<>();

    ImPeer(long uid) throws Exception {
        this.uid = uid;
        socket = new Socket("127.0.0.1", 8701);
        out = socket.getOutputStream();
        final BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        Thread t = new Thread(() -> {
            try {
                String line;
                while ((line = in.readLine()) != null) {
                    received.add(JSONObject.parseObject(line));
                }
            } catch (Exception ignored) {
                // closed
            }
        });
        t.setDaemon(true);
        t.start();
        JSONObject login = new JSONObject();
        login.put("cmd", "login");
        login.put("uid", uid);
        write(login);
        next("login");
    }

    void write(JSONObject packet) throws Exception {
        out.write((packet.toJSONString() + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    /** Sends a text to a user (bizType 2) or group (bizType 1). */
    void sendText(int bizType, long target, String text) throws Exception {
        send(bizType, target, 1, text);
    }

    /** Sends a message of the content type (1 text, 2 voice, 3 picture). */
    void send(int bizType, long target, int contentType, String content) throws Exception {
        JSONObject msg = new JSONObject();
        msg.put("bizType", bizType);
        msg.put("targetId", target);
        msg.put("contentType", contentType);
        msg.put("content", content);
        JSONObject p = new JSONObject();
        p.put("cmd", "send");
        p.put("seq", 1);
        p.put("msg", msg);
        write(p);
        next("sendResult");
    }

    /** The next packet of the command, waiting up to 10 s; null if none came. */
    JSONObject next(String cmd) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            JSONObject p = received.poll(100, TimeUnit.MILLISECONDS);
            if (p != null && cmd.equals(p.getString("cmd"))) {
                return p;
            }
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        return null;
    }

    /** Calls a service of the stand-in back end as this user; returns the answer's data. */
    JSONObject call(String service, JSONObject data) throws Exception {
        JSONObject body = new JSONObject();
        JSONObject client = new JSONObject();
        client.put("ucid", uid);
        body.put("client", client);
        body.put("data", data);
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:8080/api/" + service).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
        try (java.io.InputStream in = c.getInputStream()) {
            return JSONObject.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
        }
    }

    /** Creates a group of the name owned by this user; returns its id. */
    long createGroup(String name) throws Exception {
        JSONObject group = new JSONObject();
        group.put("name", name);
        return call("group.basic.create", group).getLongValue("groupId");
    }

    @Override
    public void close() throws Exception {
        socket.close();
    }
}
