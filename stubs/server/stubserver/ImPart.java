package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The IM part of the back end.
 *
 * Long connection (TCP 127.0.0.1:8701, one JSON object a line, as cn.brivovia.im.push.MessageBroker
 * speaks it): "login" {uid, token} is answered {cmd:login, code:0}; "send" {seq, msg} gets a
 * "sendResult" {seq, code, serverId, timestamp} and the message goes as "msg" {msg} to its
 * receivers: a single chat (bizType 2) to the target user with targetId set to the sender, a
 * group message (bizType 1) to the group's members but the sender. Messages for users who are not
 * connected wait until they log in; "ack" {serverId} drops a delivered message.
 *
 * HTTP: groups (group.basic.create/get/updateName/updateLogo/updateJoinPermission/updateHidden/
 * updateLocation/updateAnnouncement/updateSummary/unbindGame/updateLevelName/getLevelNames,
 * group.member.apply(Join)/invite/quit/delete/get/list/myGroupList/updateCardName/setGaged,
 * group.search.recommendList/getRecommendListByZone, group.game.recommendList) keep their records
 * and members in the Store; the owner who quits hands the group to "newOwner" or another member; public accounts are the records under "im.PublicAccount"
 * (paccount.basic.get/hotList/list, paccount.search.searchByName; the record's "menu" answers
 * paccount.menu.getList and paccount.menu.action, which keeps actions under "im.MenuAction") and follows are kept by
 * paccount.subscriber.subscribe/unsubscribe; friend.basic.search finds users who signed in to IM;
 * friends (friend.basic.list/isFriend/delete) are users who follow each other in the relation part,
 * and friend.basic.checkCanChat refuses users on either side's blacklist; im.complain.chat/normal
 * keep the complaint under "im.Complain" with its reporter; im.subject.list answers the find page's
 * subjects of a type and im.subject.bindGroup files a group under a subject. Users invited to a
 * group get a group notification as "common" {type "im-group-notification", data}. A guild's group
 * (the guild part's "guild.group.Group") is read by guild.group.basic.get, the asker's guild
 * membership by guild.group.member.get (which answers an IM group's member as group.member.get);
 * its members are the guild's members who have not quit it (guild.group.member.list,
 * group.member.quit).
 * Other IM services go to StoreApi.
 */
public final class ImPart implements StubServer.Part {

    public static final int PORT = 8701;

    static final int GROUP_CHAT = 1;
    static final int SINGLE_CHAT = 2;
    /** The "common" packet type of group notifications (ChatController listens for it). */
    static final String GROUP_NOTIFICATION = "im-group-notification";

    private final AtomicLong nextServerId = new AtomicLong(System.currentTimeMillis());
    /** Group numbers have seven digits, as a chat message links runs of six or more digits. */
    private final AtomicLong nextGroupId = new AtomicLong(1000000);
    private final Map<Long, Client> online = new HashMap<>();
    /** Messages not yet acknowledged, per receiver, by server id. */
    private final Map<Long, LinkedHashMap<Long, JSONObject>> waiting = new HashMap<>();
    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.handle("group.basic.create", (s, service, body) -> createGroup(body));
        server.handle("group.basic.checkCanCreateNormal", (s, service, body) -> new JSONObject(true));
        server.handle("group.basic.get", (s, service, body) -> getGroup(body));
        StubServer.Api join = (s, service, body) -> {
            long groupId = groupId(body);
            group(groupId);
            addMember(groupId, ucid(body));
            return getGroup(body);
        };
        server.handle("group.member.applyJoin", join);
        server.handle("group.member.apply", join);
        StubServer.Api quit = (s, service, body) -> {
            JSONObject d = data(body);
            long groupId = groupId(body);
            long who = d.containsKey("ucid") ? d.getLongValue("ucid") : ucid(body);
            JSONObject guildGroup = guildGroup(groupId);
            if (guildGroup != null) {
                return quitGuildGroup(guildGroup, who, d.getLongValue("newOwner"));
            }
            JSONObject g = group(groupId);
            if (g.getLongValue("ownerId") == who) {
                long next = successor(members(groupId), who, d.getLongValue("newOwner"));
                g.put("ownerId", next);
                g.put("ownerName", userName(next));
            }
            JSONObject done = new JSONObject(true);
            done.put("count", removeMember(groupId, who));
            return done;
        };
        server.handle("group.member.quit", quit);
        server.handle("group.member.delete", quit);
        // A member invites users: they join at once (state 1) and are told by a group notification;
        // a group closed to joins (join permission 3) answers state 3.
        server.handle("group.member.invite", (s, service, body) -> {
            long groupId = groupId(body);
            JSONObject g = group(groupId);
            if (!members(groupId).contains(ucid(body))) {
                throw new StubServer.ApiError(5002206, "你不是该群成员", null);
            }
            JSONObject answer = new JSONObject(true);
            if (g.getIntValue("joinPermission") == 3) {
                answer.put("state", 3);
                return answer;
            }
            com.alibaba.fastjson.JSONArray ucids = data(body).getJSONArray("ucids");
            for (int i = 0; ucids != null && i < ucids.size(); i++) {
                addMember(groupId, ucids.getLongValue(i));
                invited(g, ucid(body), ucids.getLongValue(i));
            }
            answer.put("state", 1);
            return answer;
        });
        server.handle("group.member.list", (s, service, body) -> {
            long groupId = groupId(body);
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject m : s.store.list("im.GroupMember")) {
                if (m.getLongValue("groupId") == groupId) {
                    list.add(memberView(m));
                }
            }
            return StubServer.page(body, list);
        });
        // A guild group's members are its guild's members who have not quit the group.
        server.handle("guild.group.member.list", (s, service, body) -> {
            JSONObject g = guildGroup(groupId(body));
            if (g == null) {
                throw new StubServer.ApiError(5000001, "群不存在", null);
            }
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject m : guildGroupMembers(g)) {
                JSONObject v = (JSONObject) m.clone();
                v.put("groupId", g.getLongValue("groupId"));
                v.put("memberLevel", g.getLongValue("ownerUcid") == m.getLongValue("ucid") ? 1 : 6);
                v.put("roleType", g.getLongValue("ownerUcid") == m.getLongValue("ucid") ? 1 : 3);
                list.add(v);
            }
            return StubServer.page(body, list);
        });
        // A guild's group (kept by the guild part as "guild.group.Group") as the IM group info
        // reads it, and the asker's place in that guild.
        server.handle("guild.group.basic.get", (s, service, body) -> {
            JSONObject g = GuildPart.find(s, "guild.group.Group", "groupId", groupId(body));
            if (g == null) {
                throw new StubServer.ApiError(5000001, "群不存在", null);
            }
            JSONObject owner = guildMember(g.getLongValue("guildId"), g.getLongValue("ownerUcid"));
            JSONObject v = new JSONObject(true);
            v.put("groupId", g.getLongValue("groupId"));
            v.put("guildId", g.getLongValue("guildId"));
            // the guild's own group is listed as type 2, its army groups under other types
            v.put("groupType", g.getIntValue("type") == 2 ? 2 : 3);
            v.put("groupName", g.getString("name"));
            v.put("groupLogoUrl", g.getString("logoUrl"));
            v.put("gameId", g.getIntValue("gameId"));
            v.put("gameName", g.getString("gameName"));
            v.put("ownerId", g.getLongValue("ownerUcid"));
            v.put("ownerName", owner != null ? owner.getString("userName") : g.getString("ownerName"));
            v.put("totalMember", g.getIntValue("totalMember"));
            v.put("announcement", g.getString("announcement"));
            return withNames(v);
        });
        // The app asks this for a member of any group: an IM group's member, else the guild's member.
        server.handle("guild.group.member.get", (s, service, body) -> {
            JSONObject d = data(body);
            long who = d.containsKey("ucid") ? d.getLongValue("ucid") : ucid(body);
            JSONObject own = member(groupId(body), who);
            if (own != null) {
                return memberView(own);
            }
            JSONObject m = guildMember(d.getLongValue("guildId"), who);
            if (m == null) {
                throw new StubServer.ApiError(5002206, "你不是该公会成员", null);
            }
            return m;
        });
        server.handle("group.member.get", (s, service, body) -> {
            JSONObject m = member(groupId(body), data(body).containsKey("ucid") ? data(body).getLongValue("ucid") : ucid(body));
            if (m == null) {
                throw new StubServer.ApiError(5002206, "你不是该群成员", null);
            }
            return memberView(m);
        });
        server.handle("group.member.myGroupList", (s, service, body) -> {
            JSONObject answer = new JSONObject(true);
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject g : s.store.list("im.Group")) {
                if (members(g.getLongValue("groupId")).contains(ucid(body))) {
                    list.add(view(g, ucid(body)));
                }
            }
            answer.put("list", list);
            return answer;
        });
        server.handle("group.search.recommendList", (s, service, body) -> {
            JSONObject answer = new JSONObject(true);
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject g : s.store.list("im.Group")) {
                if (!members(g.getLongValue("groupId")).contains(ucid(body))) {
                    list.add(view(g, ucid(body)));
                }
            }
            answer.put("list", list);
            return answer;
        });
        server.handle("group.search.getRecommendListByZone", (s, service, body) -> {
            String keyword = data(body).getString("name");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject g : s.store.list("im.Group")) {
                if (matches(g, keyword)) {
                    found.add(view(g, ucid(body)));
                }
            }
            JSONObject normal = new JSONObject(true);
            normal.put("aroundList", found);
            normal.put("recommendedList", new ArrayList<>());
            JSONObject answer = new JSONObject(true);
            answer.put("normalGroups", normal);
            return answer;
        });
        server.handle("group.game.recommendList", (s, service, body) -> {
            Map<Integer, JSONObject> games = new LinkedHashMap<>();
            for (JSONObject g : s.store.list("im.Group")) {
                int gameId = g.getIntValue("gameId");
                if (gameId > 0 && !games.containsKey(gameId)) {
                    JSONObject game = new JSONObject(true);
                    game.put("gameId", gameId);
                    game.put("gameName", g.getString("gameName"));
                    games.put(gameId, game);
                }
            }
            JSONObject answer = new JSONObject(true);
            answer.put("list", new ArrayList<>(games.values()));
            return answer;
        });
        server.handle("group.basic.updateAnnouncement", (s, service, body) -> {
            JSONObject g = ownedGroup(body);
            g.put("announcement", data(body).getString("announcement"));
            return view(g, ucid(body));
        });
        server.handle("group.basic.updateName", (s, service, body) -> {
            JSONObject g = ownedGroup(body);
            g.put("groupName", data(body).getString("name"));
            return view(g, ucid(body));
        });
        server.handle("group.basic.updateLogo", (s, service, body) -> {
            JSONObject g = ownedGroup(body);
            g.put("groupLogoUrl", data(body).getString("logoUrl"));
            return view(g, ucid(body));
        });
        server.handle("group.basic.updateJoinPermission", (s, service, body) -> {
            JSONObject g = ownedGroup(body);
            g.put("joinPermission", data(body).getIntValue("joinPermission"));
            return view(g, ucid(body));
        });
        server.handle("group.basic.updateHidden", (s, service, body) -> {
            JSONObject g = ownedGroup(body);
            g.put("isHiddenGroupId", data(body).getBooleanValue("isHidden"));
            return view(g, ucid(body));
        });
        server.handle("group.basic.updateLocation", (s, service, body) -> {
            JSONObject g = ownedGroup(body);
            g.put("lat", data(body).getDoubleValue("lat"));
            g.put("lng", data(body).getDoubleValue("lng"));
            return view(g, ucid(body));
        });
        server.handle("group.basic.updateSummary", (s, service, body) -> {
            JSONObject g = ownedGroup(body);
            g.put("summary", data(body).getString("summary"));
            return view(g, ucid(body));
        });
        server.handle("group.basic.unbindGame", (s, service, body) -> {
            JSONObject g = ownedGroup(body);
            g.put("gameId", 0);
            g.put("gameName", null);
            return view(g, ucid(body));
        });
        server.handle("group.basic.updateLevelName", (s, service, body) -> {
            JSONObject g = group(data(body).getLongValue("id"));
            JSONObject names = g.getJSONObject("levelNames");
            if (names == null) {
                names = new JSONObject(true);
                g.put("levelNames", names);
            }
            names.put(String.valueOf(data(body).getIntValue("level")), data(body).getString("levelName"));
            return new JSONObject(true);
        });
        server.handle("group.basic.getLevelNames", (s, service, body) -> {
            JSONObject g = group(data(body).getLongValue("id"));
            JSONObject names = g.getJSONObject("levelNames");
            List<JSONObject> list = new ArrayList<>();
            for (int level = 1; level <= 6; level++) {
                JSONObject item = new JSONObject(true);
                item.put("level", level);
                item.put("levelName", names != null && names.containsKey(String.valueOf(level))
                        ? names.getString(String.valueOf(level)) : "LV" + level);
                list.add(item);
            }
            JSONObject answer = new JSONObject(true);
            answer.put("list", list);
            return answer;
        });
        server.handle("group.member.updateCardName", (s, service, body) -> {
            JSONObject m = member(groupId(body), ucid(body));
            if (m == null) {
                throw new StubServer.ApiError(5002206, "你不是该群成员", null);
            }
            m.put("groupNickname", data(body).getString("cardName"));
            return memberView(m);
        });
        StubServer.Api gag = (s, service, body) -> {
            JSONObject m = member(groupId(body), data(body).getLongValue("ucid"));
            if (m == null) {
                throw new StubServer.ApiError(5002206, "你不是该群成员", null);
            }
            m.put("gagUntil", System.currentTimeMillis() + data(body).getLongValue("timeInSeconds") * 1000);
            return memberView(m);
        };
        server.handle("group.member.setGaged", gag);
        server.handle("guild.group.member.setGaged", gag);
        server.handle("paccount.subscriber.subscribe", (s, service, body) -> {
            long paId = data(body).getLongValue("paId");
            s.store.remove("im.Follow", "id", paId + ":" + ucid(body));
            JSONObject f = new JSONObject(true);
            f.put("id", paId + ":" + ucid(body));
            f.put("paId", paId);
            f.put("ucid", ucid(body));
            return s.store.add("im.Follow", f);
        });
        server.handle("paccount.subscriber.unsubscribe", (s, service, body) -> {
            JSONObject done = new JSONObject(true);
            done.put("count", s.store.remove("im.Follow", "id", data(body).getLongValue("paId") + ":" + ucid(body)));
            return done;
        });
        server.handle("paccount.basic.get", (s, service, body) -> {
            long paId = data(body).getLongValue("paId");
            JSONObject pa = account(s, paId);
            if (pa == null) {
                throw new StubServer.ApiError(5000001, "公众号不存在", null);
            }
            pa = (JSONObject) pa.clone();
            pa.put("isSubscribed", followed(s, paId, ucid(body)));
            return pa;
        });
        server.handle("paccount.search.searchByName", (s, service, body) -> {
            String keyword = data(body).getString("keyword");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject pa : s.store.list("im.PublicAccount")) {
                String name = pa.getString("name");
                if (keyword == null || (name != null && name.contains(keyword))) {
                    list.add(listItem(pa));
                }
            }
            return StubServer.page(body, list);
        });
        server.handle("paccount.basic.hotList", (s, service, body) -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject pa : s.store.list("im.PublicAccount")) {
                list.add(listItem(pa));
            }
            return StubServer.page(body, list);
        });
        server.handle("paccount.basic.list", (s, service, body) -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject pa : s.store.list("im.PublicAccount")) {
                if (followed(s, pa.getLongValue("paId"), ucid(body))) {
                    list.add(listItem(pa));
                }
            }
            return StubServer.page(body, list);
        });
        // An account's menu is the "menu" list {id, name, type, url} of its record; an action on an
        // entry the account holds is kept under "im.MenuAction" with who asked.
        server.handle("paccount.menu.getList", (s, service, body) -> {
            JSONObject pa = account(s, data(body).getLongValue("paId"));
            if (pa == null) {
                throw new StubServer.ApiError(5000001, "公众号不存在", null);
            }
            JSONObject answer = new JSONObject(true);
            answer.put("list", pa.containsKey("menu") ? pa.get("menu") : new ArrayList<>());
            return answer;
        });
        server.handle("paccount.menu.action", (s, service, body) -> {
            JSONObject pa = account(s, data(body).getLongValue("paId"));
            com.alibaba.fastjson.JSONArray menu = pa != null ? pa.getJSONArray("menu") : null;
            for (int i = 0; menu != null && i < menu.size(); i++) {
                if (menu.getJSONObject(i).getIntValue("id") == data(body).getIntValue("menuId")) {
                    JSONObject action = new JSONObject(true);
                    action.put("paId", pa.get("paId"));
                    action.put("menuId", data(body).getIntValue("menuId"));
                    action.put("ucid", ucid(body));
                    return s.store.add("im.MenuAction", action);
                }
            }
            throw new StubServer.ApiError(5000001, "菜单项不存在", null);
        });
        server.handle("friend.basic.search", (s, service, body) -> {
            long who = data(body).getLongValue("ucid");
            for (JSONObject u : s.store.list("im.User")) {
                if (u.getLongValue("ucid") == who) {
                    return u;
                }
            }
            throw new StubServer.ApiError(5000001, "用户不存在", null);
        });
        // Friends are users who follow each other (the relation part's follows).
        server.handle("friend.basic.list", (s, service, body) -> {
            long me = ucid(body);
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject f : GuildPart.where(s, SnsPart.FOLLOW, "ucid", me)) {
                Object them = f.get("targetUcid");
                if (SnsPart.follows(s, them, me)) {
                    JSONObject user = SnsPart.user(s, them);
                    JSONObject item = new JSONObject(true);
                    item.put("ucid", them);
                    item.put("name", user.get("name"));
                    item.put("logoUrl", user.get("avatar"));
                    item.put("followStatus", 3);
                    list.add(item);
                }
            }
            JSONObject answer = new JSONObject(true);
            answer.put("list", list);
            return answer;
        });
        server.handle("friend.basic.isFriend", (s, service, body) -> {
            long me = ucid(body);
            long them = data(body).getLongValue("ucid");
            return result(SnsPart.follows(s, me, them) && SnsPart.follows(s, them, me));
        });
        // A user who blocked the sender, or whom the sender blocked, cannot be chatted with.
        server.handle("friend.basic.checkCanChat", (s, service, body) -> {
            long me = ucid(body);
            long them = data(body).getLongValue("ucid");
            return result(GuildPart.find(s, SnsPart.BLACKLIST, "key", me + ":" + them) == null
                    && GuildPart.find(s, SnsPart.BLACKLIST, "key", them + ":" + me) == null);
        });
        server.handle("friend.basic.delete", (s, service, body) -> {
            JSONObject done = new JSONObject(true);
            done.put("count", s.store.remove(SnsPart.FOLLOW, "key", ucid(body) + ":" + data(body).getLongValue("ucid")));
            return done;
        });
        // Complaints about a chat or a user are kept with who made them.
        server.handle("im.complain.", (s, service, body) -> {
            JSONObject complaint = new JSONObject(true);
            complaint.putAll(data(body));
            complaint.put("kind", service.substring("im.complain.".length()));
            complaint.put("reporter", ucid(body));
            return s.store.add("im.Complain", complaint);
        });
        // The find page's subjects are the records under "im.Subject" {id, type, title, imageSrc,
        // url}: type 100 the banner, 200 the grid.
        server.handle("im.subject.list", (s, service, body) -> {
            int type = data(body).getIntValue("type");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject subject : s.store.list("im.Subject")) {
                if (subject.getIntValue("type") == type) {
                    list.add(subject);
                }
            }
            JSONObject answer = new JSONObject(true);
            answer.put("list", list);
            return answer;
        });
        server.handle("im.subject.bindGroup", (s, service, body) -> {
            JSONObject group = group(data(body).getLongValue("groupId"));
            group.put("subjectId", data(body).getLongValue("subjectId"));
            return view(group, ucid(body));
        });
        startLongConnection();
    }

    private static JSONObject result(boolean value) {
        JSONObject answer = new JSONObject(true);
        answer.put("result", value);
        return answer;
    }

    /** A public account as the record kept under "im.PublicAccount" {paId, name, logoUrl, summary}. */
    private static JSONObject account(StubServer s, long paId) {
        for (JSONObject pa : s.store.list("im.PublicAccount")) {
            if (pa.getLongValue("paId") == paId) {
                return pa;
            }
        }
        return null;
    }

    private static boolean followed(StubServer s, long paId, long ucid) {
        for (JSONObject f : s.store.list("im.Follow")) {
            if (f.getLongValue("paId") == paId && f.getLongValue("ucid") == ucid) {
                return true;
            }
        }
        return false;
    }

    /** A row of the account lists, which name the account "paName". */
    private static JSONObject listItem(JSONObject pa) {
        JSONObject item = (JSONObject) pa.clone();
        item.put("paName", pa.getString("name"));
        return item;
    }

    private static JSONObject data(JSONObject body) {
        JSONObject d = body.getJSONObject("data");
        return d == null ? new JSONObject() : d;
    }

    private static long ucid(JSONObject body) {
        return StubServer.client(body).getLongValue("ucid");
    }

    private JSONObject createGroup(JSONObject body) throws StubServer.ApiError {
        JSONObject g = new JSONObject(true);
        g.putAll(data(body));
        long groupId = nextGroupId.incrementAndGet();
        g.put("groupId", groupId);
        g.put("id", groupId);
        g.put("ownerUcid", ucid(body));
        g.put("ownerId", ucid(body));
        g.put("ownerName", userName(ucid(body)));
        g.put("groupName", g.getString("name"));
        g.put("groupLogoUrl", g.getString("logoUrl"));
        g.put("avatar", g.getString("logoUrl"));
        g.put("gameId", g.getIntValue("gameId"));
        g.put("groupType", 1);
        g.put("memberLimit", 500);
        server.store.add("im.Group", g);
        addMember(groupId, ucid(body));
        return view(group(groupId), ucid(body));
    }

    /** The group id of a request, sent as "groupId" or "id". */
    private static long groupId(JSONObject body) {
        JSONObject d = data(body);
        return d.containsKey("groupId") ? d.getLongValue("groupId") : d.getLongValue("id");
    }

    /** A group as the app reads it (BaseGroupInfo / GroupInfo, and the list rows' id, name, avatar). */
    private JSONObject view(JSONObject g, long me) {
        JSONObject v = (JSONObject) g.clone();
        long groupId = g.getLongValue("groupId");
        List<Long> members = members(groupId);
        v.put("id", groupId);
        v.put("name", g.getString("groupName"));
        v.put("avatar", g.getString("groupLogoUrl"));
        v.put("totalMember", members.size());
        v.put("memberCount", members.size());
        v.put("isMember", members.contains(me));
        JSONObject m = member(groupId, me);
        if (m != null) {
            v.put("groupCardName", m.getString("groupNickname"));
        }
        return withNames(v);
    }

    /** A group record holds its logo, game and owner names as text, empty when there is none. */
    private static JSONObject withNames(JSONObject v) {
        for (String field : new String[]{"groupLogoUrl", "gameName", "ownerName"}) {
            if (v.getString(field) == null) {
                v.put(field, "");
            }
        }
        return v;
    }

    private JSONObject memberView(JSONObject m) {
        JSONObject v = (JSONObject) m.clone();
        long who = m.getLongValue("ucid");
        v.put("userName", userName(who));
        try {
            JSONObject g = group(m.getLongValue("groupId"));
            v.put("memberLevel", g.getLongValue("ownerId") == who ? 1 : 6);
            v.put("roleType", g.getLongValue("ownerId") == who ? 1 : 3);
            JSONObject names = g.getJSONObject("levelNames");
            String level = String.valueOf(v.getIntValue("memberLevel"));
            v.put("levelName", names != null && names.containsKey(level) ? names.getString(level) : "LV" + level);
        } catch (StubServer.ApiError e) {
            // a member of a removed group keeps no level
        }
        v.put("joinTime", String.valueOf(m.get("joinTime")));
        return v;
    }

    private JSONObject member(long groupId, long ucid) {
        for (JSONObject m : server.store.list("im.GroupMember")) {
            if (m.getLongValue("groupId") == groupId && m.getLongValue("ucid") == ucid) {
                return m;
            }
        }
        return null;
    }

    private JSONObject ownedGroup(JSONObject body) throws StubServer.ApiError {
        JSONObject g = group(groupId(body));
        if (g.getLongValue("ownerId") != ucid(body)) {
            throw new StubServer.ApiError(5004201, "只有群主可以修改群资料", null);
        }
        return g;
    }

    private String userName(long ucid) {
        for (JSONObject u : server.store.list("im.User")) {
            if (u.getLongValue("ucid") == ucid) {
                return u.getString("name");
            }
        }
        return String.valueOf(ucid);
    }

    private static boolean matches(JSONObject g, String keyword) {
        if (keyword == null || keyword.isEmpty()) {
            return true;
        }
        for (String field : new String[]{"groupName", "gameName", "summary"}) {
            String value = g.getString(field);
            if (value != null && value.contains(keyword)) {
                return true;
            }
        }
        return String.valueOf(g.getLongValue("groupId")).equals(keyword);
    }

    private JSONObject group(long groupId) throws StubServer.ApiError {
        for (JSONObject g : server.store.list("im.Group")) {
            if (g.getLongValue("groupId") == groupId) {
                return g;
            }
        }
        throw new StubServer.ApiError(5000001, "群不存在", null);
    }

    private JSONObject getGroup(JSONObject body) throws StubServer.ApiError {
        return view(group(groupId(body)), ucid(body));
    }

    private synchronized void addMember(long groupId, long ucid) {
        if (!members(groupId).contains(ucid)) {
            JSONObject m = new JSONObject(true);
            m.put("id", groupId + ":" + ucid);
            m.put("groupId", groupId);
            m.put("ucid", ucid);
            m.put("joinTime", System.currentTimeMillis());
            server.store.add("im.GroupMember", m);
        }
    }

    private synchronized int removeMember(long groupId, long ucid) {
        return server.store.remove("im.GroupMember", "id", groupId + ":" + ucid);
    }

    private List<Long> members(long groupId) {
        List<Long> list = new ArrayList<>();
        for (JSONObject m : server.store.list("im.GroupMember")) {
            if (m.getLongValue("groupId") == groupId) {
                list.add(m.getLongValue("ucid"));
            }
        }
        return list;
    }

    // ---- long connection ----

    private void startLongConnection() {
        final ServerSocket socket;
        try {
            socket = new ServerSocket();
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT));
        } catch (IOException e) {
            System.err.println("ImPart: long connection port " + PORT + " not bound: " + e);
            return;
        }
        Thread accept = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Client c = new Client(socket.accept());
                    Thread t = new Thread(c::run, "im-client");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "im-accept");
        accept.setDaemon(true);
        accept.start();
    }

    /** Delivers one message to a receiver: now when connected, kept until the ack either way. */
    private void deliver(long receiver, JSONObject msg) {
        Client c;
        synchronized (this) {
            LinkedHashMap<Long, JSONObject> box = waiting.get(receiver);
            if (box == null) {
                box = new LinkedHashMap<>();
                waiting.put(receiver, box);
            }
            box.put(msg.getLongValue("serverId"), msg);
            c = online.get(receiver);
        }
        if (c != null) {
            c.write(packet("msg", msg));
        }
    }

    private static JSONObject packet(String cmd, JSONObject msg) {
        JSONObject p = new JSONObject(true);
        p.put("cmd", cmd);
        if (msg != null) {
            p.put("msg", msg);
        }
        return p;
    }

    private void onSend(Client from, JSONObject packet) {
        JSONObject msg = packet.getJSONObject("msg");
        JSONObject result = packet("sendResult", null);
        result.put("seq", packet.get("seq"));
        if (msg == null) {
            result.put("code", 1001);
            result.put("msg", "消息为空");
            from.write(result);
            return;
        }
        long serverId = nextServerId.incrementAndGet();
        long now = System.currentTimeMillis();
        int bizType = msg.getIntValue("bizType");
        long target = msg.getLongValue("targetId");
        List<Long> receivers = new ArrayList<>();
        if (bizType == GROUP_CHAT) {
            receivers.addAll(members(target));
            if (!receivers.contains(from.uid)) {
                result.put("code", 2001);
                result.put("msg", "你不是该群成员");
                from.write(result);
                return;
            }
            receivers.remove(from.uid);
        } else {
            receivers.add(target);
        }
        result.put("code", 0);
        result.put("serverId", serverId);
        result.put("timestamp", now);
        from.write(result);
        for (Long r : receivers) {
            JSONObject out = (JSONObject) msg.clone();
            out.put("uid", from.uid);
            out.put("serverId", serverId);
            out.put("timestamp", now);
            if (bizType != GROUP_CHAT) {
                out.put("targetId", from.uid);
            }
            deliver(r, out);
        }
    }

    /**
     * Tells the invited user, when connected, that the inviter added them to the group: a group
     * notification (type and msgType 3, handled: status 2) as "common" {type, data}.
     */
    private void invited(JSONObject group, long inviter, long invitee) {
        JSONObject n = new JSONObject(true);
        n.put("applyMsgId", nextServerId.incrementAndGet());
        n.put("type", 3);
        n.put("msgType", 3);
        n.put("status", 2);
        n.put("groupId", group.getLongValue("groupId"));
        n.put("groupName", group.getString("groupName"));
        n.put("groupType", group.getIntValue("groupType"));
        n.put("logoType", 2);
        n.put("logoUrl", group.getString("logoUrl"));
        n.put("senderId", inviter);
        n.put("senderName", userName(inviter));
        n.put("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        JSONObject p = packet("common", null);
        p.put("type", GROUP_NOTIFICATION);
        p.put("data", n.toJSONString());
        Client c;
        synchronized (this) {
            c = online.get(invitee);
        }
        if (c != null) {
            c.write(p);
        }
    }

    /** The guild part's group of that id when no IM group has it, or null. */
    private JSONObject guildGroup(long groupId) {
        for (JSONObject g : server.store.list("im.Group")) {
            if (g.getLongValue("groupId") == groupId) {
                return null;
            }
        }
        return GuildPart.find(server, "guild.group.Group", "groupId", groupId);
    }

    private List<JSONObject> guildGroupMembers(JSONObject g) {
        List<JSONObject> list = new ArrayList<>();
        com.alibaba.fastjson.JSONArray left = g.getJSONArray("left");
        for (JSONObject m : GuildPart.where(server, "guild.member.Member", "guildId", g.get("guildId"))) {
            if (left == null || !left.contains(m.getLongValue("ucid"))) {
                list.add(m);
            }
        }
        return list;
    }

    /** Who takes a group over from its owner: the member asked for, else another member (0 if none). */
    private static long successor(List<Long> members, long owner, long wanted) {
        if (wanted > 0 && members.contains(wanted)) {
            return wanted;
        }
        for (Long m : members) {
            if (m != owner) {
                return m;
            }
        }
        return 0;
    }

    /** A member leaves a guild group; the owner hands it to newOwner or another member first. */
    private synchronized JSONObject quitGuildGroup(JSONObject g, long who, long newOwner) {
        List<Long> members = new ArrayList<>();
        for (JSONObject m : guildGroupMembers(g)) {
            members.add(m.getLongValue("ucid"));
        }
        if (g.getLongValue("ownerUcid") == who) {
            long next = successor(members, who, newOwner);
            JSONObject owner = guildMember(g.getLongValue("guildId"), next);
            g.put("ownerUcid", next);
            g.put("ownerName", owner != null ? owner.getString("userName") : null);
        }
        JSONObject done = new JSONObject(true);
        done.put("count", members.contains(who) ? 1 : 0);
        if (members.contains(who)) {
            com.alibaba.fastjson.JSONArray left = g.containsKey("left") ? g.getJSONArray("left") : new com.alibaba.fastjson.JSONArray();
            left.add(who);
            g.put("left", left);
            g.put("totalMember", Math.max(0, g.getIntValue("totalMember") - 1));
        }
        return done;
    }

    /** The guild part's member record of the user in the guild, or null. */
    private JSONObject guildMember(long guildId, long ucid) {
        JSONObject m = GuildPart.memberOf(server, ucid);
        return m != null && m.getLongValue("guildId") == guildId ? m : null;
    }

    /** Users who signed in to IM can be found by "friend.basic.search". */
    private synchronized void rememberUser(long ucid) {
        for (JSONObject u : server.store.list("im.User")) {
            if (u.getLongValue("ucid") == ucid) {
                return;
            }
        }
        JSONObject u = new JSONObject(true);
        u.put("id", ucid);
        u.put("ucid", ucid);
        u.put("name", String.valueOf(ucid));
        server.store.add("im.User", u);
    }

    private final class Client {
        final Socket socket;
        OutputStream out;
        long uid;

        Client(Socket socket) {
            this.socket = socket;
        }

        void run() {
            try {
                out = socket.getOutputStream();
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                String line;
                while ((line = in.readLine()) != null) {
                    if (line.isEmpty()) {
                        continue;
                    }
                    JSONObject p = JSONObject.parseObject(line);
                    String cmd = p.getString("cmd");
                    if ("login".equals(cmd)) {
                        onLogin(p.getLongValue("uid"));
                    } else if ("send".equals(cmd) && uid > 0) {
                        onSend(this, p);
                    } else if ("ack".equals(cmd) && uid > 0) {
                        synchronized (ImPart.this) {
                            LinkedHashMap<Long, JSONObject> box = waiting.get(uid);
                            if (box != null) {
                                box.remove(p.getLongValue("serverId"));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // the client went away
            } finally {
                synchronized (ImPart.this) {
                    if (online.get(uid) == this) {
                        online.remove(uid);
                    }
                }
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }

        void onLogin(long who) {
            JSONObject answer = packet("login", null);
            if (who <= 0) {
                answer.put("code", 1);
                answer.put("msg", "缺少用户ID");
                write(answer);
                return;
            }
            List<JSONObject> pending;
            synchronized (ImPart.this) {
                uid = who;
                online.put(uid, this);
                LinkedHashMap<Long, JSONObject> box = waiting.get(uid);
                pending = box == null ? new ArrayList<>() : new ArrayList<>(box.values());
            }
            answer.put("code", 0);
            write(answer);
            rememberUser(who);
            for (JSONObject m : pending) {
                write(packet("msg", m));
            }
        }

        synchronized void write(JSONObject packet) {
            try {
                out.write((packet.toJSONString() + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
