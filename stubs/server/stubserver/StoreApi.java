package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The answer for services no part claims, kept in the Store. A service "a.b.verbNoun" uses the
 * collection "a.b.Noun": add/publish/update/save/set/submit/create/follow/send/post/apply/bind/
 * report store the Body's data (with the sender's ucid) and answer the stored record;
 * delete/remove/cancel/unfollow/unbind drop the records whose "id" matches; list/query/search
 * answer a page of the records; get/check/is/fetch/load answer the newest record ({} if none).
 *
 * Server rules that reach the app's result handlers: services in LOGIN_REQUIRED answer 5000014
 * without a session id; a client older than minVersion gets 5000030 (upgrade); a banned ucid gets
 * 5000029 (server message); the first write of a service in TASK_REWARDS by a ucid carries
 * data.taskRewards.
 */
public final class StoreApi implements StubServer.Api {

    public static final Set<String> LOGIN_REQUIRED = new HashSet<>();
    public static final Map<String, String> TASK_REWARDS = new java.util.LinkedHashMap<>();
    public static final Set<String> BANNED_UCIDS = new HashSet<>();
    public static volatile String minVersion;

    static {
        LOGIN_REQUIRED.add("topic.basic.publish");
        TASK_REWARDS.put("topic.basic.publish", "first_post");
    }

    private static final String[] WRITES = {"add", "publish", "update", "save", "set", "submit", "create",
            "follow", "send", "post", "apply", "bind", "report", "upload"};
    private static final String[] DELETES = {"delete", "remove", "cancel", "unfollow", "unbind"};
    private static final String[] LISTS = {"list", "query", "search"};

    @Override
    public Object call(StubServer server, String service, JSONObject body) throws StubServer.ApiError {
        JSONObject client = StubServer.client(body);
        String ucid = client.getString("ucid");
        checkRules(service, client, ucid);
        int dot = service.lastIndexOf('.');
        String head = service.substring(0, dot + 1);
        String last = service.substring(dot + 1);
        int v = 0;
        while (v < last.length() && Character.isLowerCase(last.charAt(v))) {
            v++;
        }
        String verb = last.substring(0, v);
        String collection = head + last.substring(v);
        Object data = body.get("data");
        JSONObject record = data instanceof JSONObject ? (JSONObject) data : new JSONObject(true);
        if (!(data instanceof JSONObject) && data != null) {
            record.put("value", data);
        }
        if (is(verb, DELETES)) {
            JSONObject done = new JSONObject(true);
            done.put("count", server.store.remove(collection, "id", record.get("id")));
            return done;
        }
        if (is(verb, WRITES)) {
            record.put("ucid", ucid);
            JSONObject stored = server.store.add(collection, record);
            String reward = TASK_REWARDS.get(service);
            if (reward != null && ucid != null) {
                JSONObject mark = new JSONObject();
                mark.put("id", reward + ":" + ucid);
                if (server.store.remove("task.rewards", "id", mark.get("id")) == 0) {
                    JSONObject answer = (JSONObject) stored.clone();
                    JSONArray rewards = new JSONArray();
                    JSONObject r = new JSONObject(true);
                    // What TaskRewardInfo reads: the task's id (its place in TASK_REWARDS), name, coins.
                    r.put("id", 1 + new ArrayList<>(TASK_REWARDS.keySet()).indexOf(service));
                    r.put("name", reward);
                    r.put("rewardCoin", 10);
                    rewards.add(r);
                    answer.put("taskRewards", rewards);
                    server.store.add("task.rewards", mark);
                    return answer;
                }
                server.store.add("task.rewards", mark);
            }
            return stored;
        }
        if (is(verb, LISTS)) {
            return StubServer.page(body, server.store.list(collection));
        }
        JSONObject latest = server.store.latest(collection);
        return latest == null ? new JSONObject(true) : latest;
    }

    static void checkRules(String service, JSONObject client, String ucid) throws StubServer.ApiError {
        String sid = client.getString("sid");
        if (LOGIN_REQUIRED.contains(service) && (sid == null || sid.isEmpty())) {
            throw new StubServer.ApiError(5000014, "请先登录", null);
        }
        String ver = client.getString("ver");
        if (minVersion != null && ver != null && compare(ver, minVersion) < 0) {
            JSONObject d = new JSONObject(true);
            d.put("bizType", "upgrade");
            d.put("message", "当前版本 " + ver + " 过旧，请升级到 " + minVersion + " 或以上版本");
            throw new StubServer.ApiError(5000030, "当前版本过旧，请升级", d);
        }
        if (ucid != null && BANNED_UCIDS.contains(ucid)) {
            JSONObject d = new JSONObject(true);
            d.put("message", "账号 " + ucid + " 已被封禁");
            throw new StubServer.ApiError(5000029, "账号已被封禁", d);
        }
    }

    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean is(String verb, String[] verbs) {
        for (String v : verbs) {
            if (v.equals(verb)) {
                return true;
            }
        }
        return false;
    }
}
