package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Endpoints of downloads, the client upgrade check, skins and push messages.
 *
 * Upgrades: game.basic.getUpdatableApps gets a list of apps ({pkgName, versionCode, ch, gameId});
 * for each it answers the newest version that the server keeps in "game.basic.UpdatableApps"
 * (written by game.basic.addUpdatableApps: {pkgName, versionCode, versionName, downloadUrl,
 * description, fileSize}) when that is newer than the asking one; data.list holds them.
 *
 * Videos: article.video.parseInfo answers the video info ({title, videoList:[{format,
 * resolution, duration, fragment:[{url}]}]}) kept for the asked pageUrl in "article.video.Info"
 * (written by article.video.addInfo).
 *
 * Data packages: /tclient/getdatapkginfo.html gets the folder entries found on the device
 * (datapkgInstallPaths "dir:entry;...") and answers, without the frame, {datapkgApkpkgs: [...]}:
 * the data packages kept in "tclient.datapkg.Info" (written by tclient.datapkg.addInfo: {id,
 * gameId, apkpkgName, gameName, datapkgRootEntries, logoImagePath}) whose entry was sent, each
 * with the dir it was found in as datapkgInstallPath.
 *
 * Game packages: /packages/NAME serves the file stored under NAME (Store.putFile) as a download
 * server does: a Range request ("bytes=N-") gets the rest from N (206), and the bytes go out at
 * a steady pace (PACE bytes every 20 ms), so that a download takes a while and can be paused.
 */
public final class DlPart implements StubServer.Part {

    /** Bytes sent every 20 ms (about 1.6 MB/s). */
    static final int PACE = 32 * 1024;

    @Override
    public void register(StubServer server) {
        server.context("/packages/", ex -> servePackage(server, ex));
        server.handle("game.basic.getUpdatableApps", (s, service, body) -> updatableApps(s, body));
        server.handle("tclient/getdatapkginfo.html", (s, service, body) -> dataPackages(s, body));
        server.handle("article.video.parseInfo", (s, service, body) -> {
            String pageUrl = data(body).getString("pageUrl");
            for (JSONObject info : s.store.list("article.video.Info")) {
                if (String.valueOf(info.get("pageUrl")).equals(pageUrl)) {
                    return info;
                }
            }
            throw new StubServer.ApiError(5000404, "该页面没有视频: " + pageUrl, null);
        });
    }

    private static JSONObject updatableApps(StubServer s, JSONObject body) {
        Object asked = body.get("data");
        JSONArray apps = asked instanceof JSONArray ? (JSONArray) asked : new JSONArray();
        if (asked instanceof JSONObject) {
            apps.add(asked);
        }
        JSONArray list = new JSONArray();
        for (Object o : apps) {
            JSONObject app = (JSONObject) o;
            JSONObject newest = null;
            for (JSONObject v : s.store.list("game.basic.UpdatableApps")) {
                if (String.valueOf(v.get("pkgName")).equals(app.getString("pkgName"))
                        && v.getIntValue("versionCode") > app.getIntValue("versionCode")
                        && (newest == null || v.getIntValue("versionCode") > newest.getIntValue("versionCode"))) {
                    newest = v;
                }
            }
            if (newest != null) {
                list.add(newest);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        return data;
    }

    private static StubServer.Raw dataPackages(StubServer s, JSONObject body) {
        JSONArray found = new JSONArray();
        for (String path : String.valueOf(data(body).getString("datapkgInstallPaths")).split(";")) {
            int colon = path.lastIndexOf(':');
            for (JSONObject pkg : s.store.list("tclient.datapkg.Info")) {
                if (colon > 0 && path.substring(colon + 1).equals(pkg.getString("datapkgRootEntries"))) {
                    JSONObject at = (JSONObject) pkg.clone();
                    at.put("datapkgInstallPath", path.substring(0, colon));
                    found.add(at);
                }
            }
        }
        JSONObject out = new JSONObject(true);
        out.put("datapkgApkpkgs", found);
        return new StubServer.Raw(out);
    }

    private static void servePackage(StubServer server, HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/packages/".length());
        byte[] data = server.store.file(name);
        if (data == null) {
            byte[] msg = ("no package " + name).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(404, msg.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(msg);
            }
            return;
        }
        int from = 0;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String start = range.substring("bytes=".length(), range.indexOf('-'));
            from = start.isEmpty() ? 0 : Integer.parseInt(start);
            if (from >= data.length) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
                ex.sendResponseHeaders(416, -1);
                ex.close();
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
        }
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(from > 0 ? 206 : 200, data.length - from);
        try (OutputStream out = ex.getResponseBody()) {
            for (int at = from; at < data.length; at += PACE) {
                out.write(data, at, Math.min(PACE, data.length - at));
                out.flush();
                Thread.sleep(20);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (IOException closedByClient) {
            // the client stopped (a paused download)
        }
    }

    static JSONObject data(JSONObject body) {
        JSONObject d = body.getJSONObject("data");
        return d == null ? new JSONObject() : d;
    }
}
