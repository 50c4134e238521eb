package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Endpoints of the network layer and the startup tasks: the combined request splits into its
 * items, each answered by the endpoint its service names; the upgrade check answers from the
 * versions stored under "client.basic.Version" (none: no upgrade).
 */
public final class NetPart implements StubServer.Part {

    @Override
    public void register(StubServer server) {
        server.handle("client.basic.upgrade", (s, service, body) -> {
            JSONObject latest = s.store.latest("client.basic.Version");
            String ver = StubServer.client(body).getString("ver");
            JSONObject data = new JSONObject(true);
            boolean newer = latest != null && ver != null
                    && StoreApi.compare(latest.getString("version"), ver) > 0;
            data.put("hasUpgrade", newer);
            if (newer) {
                data.putAll(latest);
            }
            return data;
        });
        // {"data":[{"service":..,"id":..,"data":..,"page":..}, ...]} -> {"list":[answer, ...]}
        server.handle("combine", (s, service, body) -> {
            JSONArray items = body.getJSONArray("data");
            JSONArray answers = new JSONArray();
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    JSONObject sub = new JSONObject(true);
                    sub.put("client", body.get("client"));
                    sub.put("data", item.get("data"));
                    sub.put("page", item.get("page"));
                    JSONObject answer = new JSONObject(true);
                    answer.put("id", item.get("id"));
                    answer.put("service", item.get("service"));
                    JSONObject state = new JSONObject(true);
                    try {
                        Object data = s.callService(item.getString("service"), sub);
                        if (data instanceof StubServer.Paged) {
                            answer.put("data", ((StubServer.Paged) data).data);
                            answer.put("page", ((StubServer.Paged) data).page);
                        } else {
                            answer.put("data", data);
                        }
                        state.put("code", StubServer.OK);
                        state.put("msg", "ok");
                    } catch (StubServer.ApiError e) {
                        state.put("code", e.code);
                        state.put("msg", e.getMessage());
                    }
                    answer.put("state", state);
                    answers.add(answer);
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("list", answers);
            return data;
        });
    }
}
