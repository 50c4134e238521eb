package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Endpoints of the network layer, the startup tasks and the home screen: the combined request
 * splits into its items, each answered by the endpoint its service names, and answers them by
 * their ids; the upgrade check answers from the versions stored under "client.basic.Version"
 * (none: no upgrade); the home page's panels, the splash list and the notices answer the records
 * kept for them; security codes are kept when sent and checked when verified; the template check
 * answers from the templates kept under "client.template.Template".
 */
public final class NetPart implements StubServer.Part {

    /**
     * Services that answer a page of what is kept: the home page's panels, the splash list and the
     * notices of the startup tasks.
     */
    static final String[] LISTS = {
            "layout.navigation.getNavigationInfo",
            "op.ad.adm.getActivityAd",
            "op.ad.adm.getEventGameList",
            "client.basic.getServerInfo",
            "op.activity.msg.getEntranceList",
            "client.basic.getSplashList",
            "op.notice.getList",
            "layout.singleGame.getBlockList",
    };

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
        // {"data":[{"service":..,"id":..,"data":..,"page":..}, ...], "option":{"combineMode"}} ->
        // data {id: {"id","service","state","data","page"}, ...}, the parts run in order.
        server.handle("combine", (s, service, body) -> {
            JSONArray items = body.getJSONArray("data");
            JSONObject answers = new JSONObject(true);
            // The user centre asks for the user's own info (user.basic.getUserInfo naming no ucid):
            // its answer also carries the visitors of the user's home page, as "guestInfo".
            for (int i = 0; items != null && i < items.size(); i++) {
                JSONObject data = items.getJSONObject(i).getJSONObject("data");
                if ("user.basic.getUserInfo".equals(items.getJSONObject(i).getString("service")) && (data == null || data.get("ucid") == null)) {
                    items.add(JSONObject.parseObject("{\"id\":\"guestInfo\",\"service\":\"user.home.getVisitorList\"}"));
                    break;
                }
            }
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
                        state.put("msg", "操作成功");
                    } catch (StubServer.ApiError e) {
                        state.put("code", e.code);
                        state.put("msg", e.getMessage());
                        answer.put("data", e.data);
                    }
                    answer.put("state", state);
                    answers.put(String.valueOf(item.get("id")), answer);
                }
            }
            return answers;
        });
        // A page of the records kept for each of LISTS (those of the asked "type" when the data
        // names one). Records come from the writes of the same collection, e.g.
        // op.ad.adm.addActivityAd for op.ad.adm.getActivityAd.
        for (String panel : LISTS) {
            server.handle(panel, (s, service, body) -> {
                int dot = service.lastIndexOf('.');
                String collection = service.substring(0, dot + 1) + service.substring(dot + 1 + "get".length());
                JSONObject data = body.getJSONObject("data");
                Object type = data == null ? null : data.get("type");
                List<JSONObject> records = new ArrayList<>();
                for (JSONObject r : s.store.list(collection)) {
                    if (type == null || !r.containsKey("type") || String.valueOf(type).equals(String.valueOf(r.get("type")))) {
                        records.add(r);
                    }
                }
                return StubServer.page(body, records);
            });
        }
        // Security codes: sendSecurityCode keeps a new 6-digit code for the mobile (with the
        // sender's ucid); verifySecurityCode answers that ucid when the code matches the newest.
        server.handle("user.mobile.sendSecurityCode", (s, service, body) -> {
            JSONObject data = body.getJSONObject("data");
            String mobile = data == null ? null : data.getString("mobile");
            if (mobile == null || mobile.isEmpty()) {
                throw new StubServer.ApiError(5000400, "请输入手机号", null);
            }
            JSONObject record = new JSONObject(true);
            record.put("mobile", mobile);
            record.put("code", String.format("%06d", new java.util.Random().nextInt(1000000)));
            record.put("ucid", StubServer.client(body).getString("ucid"));
            s.store.add("user.mobile.SecurityCode", record);
            JSONObject answer = new JSONObject(true);
            answer.put("mobile", mobile);
            return answer;
        });
        server.handle("user.mobile.verifySecurityCode", (s, service, body) -> {
            JSONObject data = body.getJSONObject("data");
            String mobile = data == null ? null : data.getString("mobile");
            for (JSONObject r : s.store.list("user.mobile.SecurityCode")) {
                if (r.getString("mobile").equals(mobile)) {
                    if (!r.getString("code").equals(data.getString("code"))) {
                        break;
                    }
                    JSONObject answer = new JSONObject(true);
                    answer.put("ucid", r.get("ucid"));
                    return answer;
                }
            }
            throw new StubServer.ApiError(5000400, "验证码错误", null);
        });
        // The HTML template check (form field "tv", the installed version): answers, without the
        // frame, {"upgrade","url","version"} of the newest template kept under
        // "client.template.Template" (written by client.template.addTemplate).
        server.handle("upgrade_templates.html", (s, service, body) -> {
            JSONObject latest = s.store.latest("client.template.Template");
            JSONObject data = body.getJSONObject("data");
            String installed = data == null ? null : data.getString("tv");
            JSONObject answer = new JSONObject(true);
            boolean newer = latest != null && (installed == null || installed.isEmpty()
                    || StoreApi.compare(latest.getString("version"), installed) > 0);
            answer.put("upgrade", newer);
            if (newer) {
                answer.put("url", latest.getString("url"));
                answer.put("version", latest.getString("version"));
            }
            return new StubServer.Raw(answer);
        });
    }
}
