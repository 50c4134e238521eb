package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The guild and star part of the back end, kept in the Store.
 *
 * Guilds ("guild.basic.Guild" {guildId, guildType, name, slogan, summary, logoUrl,
 * backgroundImageUrl, remainRenameTime}) and their members ("guild.member.Member" {guildId, ucid,
 * userName, roleTypes:[..], privileges:[{privilegeId, code, name}]}) are read by
 * guild.member.getMyGuild / listRoleTypes / listMyPrivilege (also guild.manager.getInfo) and changed by guild.basic.updateGuild.
 * A president (role type 9) holds every privilege of "guild.member.Privilege" records.
 * guild.member.list pages a guild's members (by userName keyword), guild.member.mng.setDesignation
 * gives one a title and guild.member.mng.deleteMember removes them; joins and removals are kept as "guild.member.Record" {type 1 joined, 2 left}
 * for guild.member.listRecord; guild.storage.gift.list pages
 * the stored gifts ("guild.storage.gift.GuildGift"), searchGuildGift finds them by name, assignGift hands them out to members and guild.storage.gift.putaway sets a stored
 * gift's giftStatus; guild.storage.prize.list pages the guild's prizes ("guild.storage.prize.Prize" by prizeType) and prize.assign hands them out. The manager password ("guild.password.Password" {guildId,
 * password, mobile}) is checked by guild.password.verify, changed by update (the first one is set
 * without an old one), its phone read by getMobile and a new
 * one made by reset. Notices (guild.notice.list/publish/update/delete), join and gift applications
 * (guild.todo.joinGuildList/applyGiftList/joinGuildApproval/applyGiftApproval, searchJoinGuild and
 * searchApplyGift by userName, approved join
 * applicants become members) and groups (guild.group.list; guild.group.basic.create/update/delete and
 * guild.group.member.setOwner change them) are kept per guild.
 * Stars: star.rank.getStarRank lists "star.rank.Star" by flowers; profile.user.starClubInfo
 * {targetUcids} answers each user's name and photo (SnsPart.user) and how many stars they follow; star.user.flower answers the
 * user's flowers ("star.user.Flower" per ucid); star.flower.buy {flowerNumber} and star.flower.add
 * {flowerNumber, starUcid, needBuyFlower} change them (add gives flowers to a star, keeps who gave them and answers the fans passed on the star's board). Other guild and star services go to StoreApi.
 */
public final class GuildPart implements StubServer.Part {

    static final int PRESIDENT = 9;

    @Override
    public void register(StubServer server) {
        settleGames(server);
        positions(server);
        bindStars(server);
        tribeBoards(server);
        rankTabs(server);
        server.handle("guild.member.getMyGuild", (s, service, body) -> {
            JSONObject member = memberOf(s, ucid(body));
            JSONObject guild = member == null ? null : find(s, "guild.basic.Guild", "guildId", member.get("guildId"));
            return guild == null ? new JSONObject(true) : guild;
        });
        server.handle("guild.basic.updateGuild", (s, service, body) -> {
            JSONObject data = data(body);
            JSONObject guild = find(s, "guild.basic.Guild", "guildId", data.get("guildId"));
            if (guild == null) {
                throw new StubServer.ApiError(5000001, "公会不存在", null);
            }
            for (String key : data.keySet()) {
                if (data.get(key) != null) {
                    guild.put(key, data.get(key));
                }
            }
            return guild;
        });
        server.handle("guild.member.listRoleTypes", (s, service, body) -> {
            JSONObject member = memberOf(s, ucid(body));
            return list(member == null ? new JSONArray() : member.getJSONArray("roleTypes"));
        });
        // The management menu shows the same privileges as the user's own list.
        server.handle("guild.manager.getInfo", (s, service, body) -> myPrivileges(s, body));
        server.handle("guild.member.listMyPrivilege", (s, service, body) -> myPrivileges(s, body));
        server.handle("guild.member.list", (s, service, body) -> {
            JSONObject data = data(body);
            String keyword = data.getString("keyword");
            List<JSONObject> members = new ArrayList<>();
            for (JSONObject m : where(s, "guild.member.Member", "guildId", data.get("guildId"))) {
                String name = m.getString("userName");
                if (keyword == null || keyword.isEmpty() || (name != null && name.contains(keyword))) {
                    members.add(m);
                }
            }
            return StubServer.page(body, members);
        });
        server.handle("guild.member.mng.deleteMember", (s, service, body) -> {
            JSONArray ucids = JSONArray.parseArray(data(body).getString("ucids"));
            int removed = 0;
            for (Object u : ucids == null ? new JSONArray() : ucids) {
                JSONObject member = memberOf(s, u);
                removed += s.store.remove("guild.member.Member", "ucid", u);
                if (member != null) {
                    record(s, member.get("guildId"), u, member.getString("userName"), 2, "被管理员移出公会");
                }
            }
            JSONObject out = new JSONObject(true);
            out.put("count", removed);
            return out;
        });
        server.handle("guild.member.mng.setDesignation", (s, service, body) -> {
            JSONObject data = data(body);
            JSONObject member = memberOf(s, data.get("ucid"));
            if (member == null || !String.valueOf(member.get("guildId")).equals(String.valueOf(data.get("guildId")))) {
                throw new StubServer.ApiError(5000001, "成员不存在", null);
            }
            member.put("designation", data.getString("designation"));
            return member;
        });
        server.handle("guild.member.listRecord", (s, service, body) -> {
            JSONObject data = data(body);
            List<JSONObject> records = new ArrayList<>();
            for (JSONObject r : where(s, "guild.member.Record", "guildId", data.get("guildId"))) {
                if (r.getIntValue("type") == data.getIntValue("type")) {
                    records.add(r);
                }
            }
            return StubServer.page(body, records);
        });
        server.handle("guild.storage.gift.list", (s, service, body) ->
                StubServer.page(body, s.store.list("guild.storage.gift.GuildGift")));
        server.handle("guild.storage.gift.searchGuildGift", (s, service, body) -> {
            String keyword = data(body).getString("keyword");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject g : s.store.list("guild.storage.gift.GuildGift")) {
                String name = g.getString("name");
                if (keyword == null || (name != null && name.contains(keyword))) {
                    found.add(g);
                }
            }
            return StubServer.page(body, found);
        });
        server.handle("guild.storage.gift.putaway", (s, service, body) -> {
            JSONObject data = data(body);
            JSONObject gift = find(s, "guild.storage.gift.GuildGift", "sceneId", data.getString("sceneId"));
            if (gift == null) {
                throw new StubServer.ApiError(5000001, "礼包不存在", null);
            }
            // type 1 puts the gift on the shelf (status 1), 2 takes it off (status 2).
            gift.put("giftStatus", data.getIntValue("type") == 1 ? 1 : 2);
            return gift;
        });
        server.handle("guild.storage.gift.assignGift", (s, service, body) -> {
            JSONObject data = data(body);
            JSONObject gift = find(s, "guild.storage.gift.GuildGift", "sceneId", data.getString("sceneId"));
            if (gift == null) {
                throw new StubServer.ApiError(5000001, "礼包不存在", null);
            }
            return assign(s, gift, "sceneId", data.getString("ucidList"), "guild.storage.gift.Assigned");
        });
        server.handle("guild.storage.prize.list", (s, service, body) -> {
            JSONObject data = data(body);
            JSONObject member = memberOf(s, StubServer.client(body).get("ucid"));
            List<JSONObject> prizes = new ArrayList<>();
            for (JSONObject p : where(s, "guild.storage.prize.Prize", "guildId", member == null ? null : member.get("guildId"))) {
                if (p.getIntValue("prizeType") == data.getIntValue("prizeType")) {
                    prizes.add(p);
                }
            }
            return StubServer.page(pageOfData(data), prizes);
        });
        server.handle("guild.storage.prize.assign", (s, service, body) -> {
            JSONObject data = data(body);
            JSONObject prize = find(s, "guild.storage.prize.Prize", "prizeId", data.getString("prizeId"));
            if (prize == null) {
                throw new StubServer.ApiError(5000001, "奖品不存在", null);
            }
            return assign(s, prize, "prizeId", data.getString("ucidList"), "guild.storage.prize.Assigned");
        });
        server.handle("guild.password.verify", (s, service, body) -> {
            JSONObject data = data(body);
            JSONObject pw = find(s, "guild.password.Password", "guildId", data.get("guildId"));
            if (pw == null || !String.valueOf(pw.get("password")).equals(data.getString("password"))) {
                throw new StubServer.ApiError(5000001, "管理密码错误", null);
            }
            return new JSONObject(true);
        });
        server.handle("guild.password.update", (s, service, body) -> {
            JSONObject data = data(body);
            Object guildId = data.get("guildId");
            JSONObject pw = find(s, "guild.password.Password", "guildId", guildId);
            if (pw != null && !String.valueOf(pw.get("password")).equals(data.getString("oldPassword"))) {
                throw new StubServer.ApiError(5000001, "管理密码错误", null);
            }
            if (pw == null) {
                pw = new JSONObject(true);
                pw.put("guildId", guildId);
                s.store.add("guild.password.Password", pw);
                pw = find(s, "guild.password.Password", "guildId", guildId);
            }
            pw.put("password", data.getString("newPassword"));
            return new JSONObject(true);
        });
        server.handle("guild.password.getMobile", (s, service, body) -> {
            JSONObject pw = find(s, "guild.password.Password", "guildId", data(body).get("guildId"));
            JSONObject out = new JSONObject(true);
            out.put("mobile", pw == null ? "" : pw.getString("mobile"));
            return out;
        });
        server.handle("guild.password.reset", (s, service, body) -> {
            Object guildId = data(body).get("guildId");
            JSONObject pw = find(s, "guild.password.Password", "guildId", guildId);
            if (pw == null) {
                pw = new JSONObject(true);
                pw.put("guildId", guildId);
                s.store.add("guild.password.Password", pw);
                pw = find(s, "guild.password.Password", "guildId", guildId);
            }
            String password = String.valueOf(100000 + new java.security.SecureRandom().nextInt(900000));
            pw.put("password", password);
            JSONObject out = new JSONObject(true);
            out.put("newPassword", password);
            return out;
        });
        server.handle("guild.notice.list", (s, service, body) ->
                StubServer.page(body, where(s, "guild.notice.Notice", "guildId", data(body).get("guildId"))));
        server.handle("guild.notice.publish", (s, service, body) -> {
            JSONObject data = data(body);
            JSONObject notice = new JSONObject(true);
            notice.put("guildId", data.get("guildId"));
            notice.put("content", data.getString("content"));
            notice.put("ucid", ucid(body));
            JSONObject stored = s.store.add("guild.notice.Notice", notice);
            stored.put("noticeId", stored.get("id"));
            return stored;
        });
        server.handle("guild.notice.update", (s, service, body) -> {
            JSONObject data = data(body);
            JSONObject notice = find(s, "guild.notice.Notice", "noticeId", data.get("noticeId"));
            if (notice == null) {
                throw new StubServer.ApiError(5000001, "公告不存在", null);
            }
            notice.put("content", data.getString("content"));
            return notice;
        });
        server.handle("guild.notice.delete", (s, service, body) -> {
            JSONObject done = new JSONObject(true);
            done.put("count", s.store.remove("guild.notice.Notice", "noticeId", data(body).get("noticeId")));
            return done;
        });
        server.handle("guild.todo.joinGuildList", (s, service, body) ->
                StubServer.page(body, where(s, "guild.todo.JoinGuild", "guildId", data(body).get("guildId"))));
        server.handle("guild.todo.applyGiftList", (s, service, body) ->
                StubServer.page(body, where(s, "guild.todo.ApplyGift", "guildId", data(body).get("guildId"))));
        server.handle("guild.todo.searchJoinGuild", (s, service, body) -> searchTodo(s, "guild.todo.JoinGuild", data(body)));
        server.handle("guild.todo.searchApplyGift", (s, service, body) -> searchTodo(s, "guild.todo.ApplyGift", data(body)));
        server.handle("guild.todo.joinGuildApproval", (s, service, body) -> {
            JSONObject data = data(body);
            int count = 0;
            for (String id : String.valueOf(data.get("ids")).replaceAll("[\\[\\]\" ]", "").split(",")) {
                JSONObject apply = find(s, "guild.todo.JoinGuild", "id", id);
                if (apply == null) {
                    continue;
                }
                s.store.remove("guild.todo.JoinGuild", "id", id);
                count++;
                if (data.getIntValue("result") == 1) {
                    JSONObject member = new JSONObject(true);
                    member.put("guildId", apply.get("guildId"));
                    member.put("ucid", apply.get("ucid"));
                    member.put("userName", apply.get("userName"));
                    member.put("roleTypes", new JSONArray());
                    s.store.add("guild.member.Member", member);
                    record(s, apply.get("guildId"), apply.get("ucid"), apply.getString("userName"), 1, null);
                }
            }
            JSONObject done = new JSONObject(true);
            done.put("count", count);
            return done;
        });
        server.handle("guild.todo.applyGiftApproval", (s, service, body) -> {
            int count = 0;
            for (String id : String.valueOf(data(body).get("todoIds")).replaceAll("[\\[\\]\" ]", "").split(",")) {
                count += s.store.remove("guild.todo.ApplyGift", "id", id);
            }
            JSONObject done = new JSONObject(true);
            done.put("count", count);
            done.put("list", new JSONArray());
            return done;
        });
        server.handle("guild.group.basic.create", (s, service, body) -> {
            JSONObject data = data(body);
            JSONObject group = new JSONObject(true);
            group.put("guildId", data.get("guildId"));
            group.put("name", data.getString("name"));
            group.put("logoUrl", data.getString("logoUrl"));
            group.put("gameId", data.get("gameId"));
            group.put("ownerUcid", data.get("ownerUcid"));
            group.put("type", 0);
            group.put("totalMember", 1);
            JSONObject stored = s.store.add("guild.group.Group", group);
            stored.put("groupId", stored.get("id"));
            return stored;
        });
        server.handle("guild.group.basic.update", (s, service, body) -> {
            JSONObject data = data(body);
            JSONObject group = find(s, "guild.group.Group", "groupId", data.get("groupId"));
            if (group == null) {
                throw new StubServer.ApiError(5000001, "群不存在", null);
            }
            group.put("name", data.getString("name"));
            return group;
        });
        server.handle("guild.group.basic.delete", (s, service, body) -> {
            JSONObject out = new JSONObject(true);
            out.put("count", s.store.remove("guild.group.Group", "groupId", data(body).get("groupId")));
            return out;
        });
        server.handle("guild.group.member.setOwner", (s, service, body) -> {
            JSONObject data = data(body);
            JSONObject group = find(s, "guild.group.Group", "groupId", data.get("groupId"));
            JSONObject member = memberOf(s, data.get("ucid"));
            if (group == null || member == null) {
                throw new StubServer.ApiError(5000001, "群或成员不存在", null);
            }
            group.put("ownerUcid", member.get("ucid"));
            group.put("ownerName", member.getString("userName"));
            return group;
        });
        server.handle("guild.group.list", (s, service, body) -> {
            JSONObject data = data(body);
            List<JSONObject> groups = new ArrayList<>();
            for (JSONObject g : where(s, "guild.group.Group", "guildId", data.get("guildId"))) {
                if (data.get("type") == null || String.valueOf(data.get("type")).equals(String.valueOf(g.get("type")))) {
                    groups.add(g);
                }
            }
            return list(new JSONArray(new ArrayList<Object>(groups)));
        });
        server.handle("star.rank.getStarRank", (s, service, body) -> {
            List<JSONObject> stars = s.store.list("star.rank.Star");
            stars.sort((a, b) -> Integer.compare(b.getIntValue("flowerCount"), a.getIntValue("flowerCount")));
            for (int i = 0; i < stars.size(); i++) {
                stars.get(i).put("orderNo", i + 1);
            }
            return StubServer.page(body, stars);
        });
        server.handle("profile.user.starClubInfo", (s, service, body) -> {
            JSONArray out = new JSONArray();
            for (String u : String.valueOf(data(body).get("targetUcids")).split(",")) {
                JSONObject user = SnsPart.user(s, u.trim());
                JSONObject info = new JSONObject(true);
                info.put("ucid", user.get("ucid"));
                info.put("userName", user.getString("name"));
                info.put("photoUrl", user.getString("logoUrl"));
                int stars = 0;
                for (JSONObject f : where(s, SnsPart.FOLLOW, "ucid", u.trim())) {
                    stars += find(s, "star.rank.Star", "ucid", f.get("targetUcid")) != null ? 1 : 0;
                }
                info.put("followStarCount", stars);
                out.add(info);
            }
            return list(out);
        });
        server.handle("star.user.flower", (s, service, body) -> flowersOf(s, ucid(body)));
        server.handle("star.flower.buy", (s, service, body) -> {
            JSONObject flowers = flowersOf(s, ucid(body));
            int count = Math.max(0, data(body).getIntValue("flowerNumber"));
            int cost = count * flowers.getIntValue("flowerPrice");
            if (cost > flowers.getIntValue("goldCoin")) {
                throw new StubServer.ApiError(5000002, "金币不足", null);
            }
            flowers.put("goldCoin", flowers.getIntValue("goldCoin") - cost);
            flowers.put("flowerCount", flowers.getIntValue("flowerCount") + count);
            return flowers;
        });
        server.handle("star.flower.add", (s, service, body) -> {
            JSONObject data = data(body);
            JSONObject flowers = flowersOf(s, ucid(body));
            int count = Math.max(0, data.getIntValue("flowerNumber"));
            if (data.getIntValue("needBuyFlower") == 1 && count > flowers.getIntValue("flowerCount")) {
                int missing = count - flowers.getIntValue("flowerCount");
                int cost = missing * flowers.getIntValue("flowerPrice");
                if (cost > flowers.getIntValue("goldCoin")) {
                    throw new StubServer.ApiError(5000002, "金币不足", null);
                }
                flowers.put("goldCoin", flowers.getIntValue("goldCoin") - cost);
                flowers.put("flowerCount", count);
            }
            if (count > flowers.getIntValue("flowerCount")) {
                throw new StubServer.ApiError(5000002, "鲜花不足", null);
            }
            JSONObject star = find(s, "star.rank.Star", "ucid", data.get("starUcid"));
            if (star == null) {
                throw new StubServer.ApiError(5000001, "明星不存在", null);
            }
            star.put("flowerCount", star.getIntValue("flowerCount") + count);
            flowers.put("flowerCount", flowers.getIntValue("flowerCount") - count);
            JSONObject before = board(s, star.get("ucid"), false);
            JSONObject given = new JSONObject(true);
            given.put("starUcid", star.get("ucid"));
            given.put("ucid", ucid(body));
            given.put("count", count);
            s.store.add("star.flower.Given", given);
            JSONObject answer = (JSONObject) flowers.clone();
            answer.put("overtakeList", overtaken(before, ucid(body), count, star));
            return answer;
        });
    }

    /**
     * Positions ("guild.position.Position" {guildId, level, positionName, privilege:{list}}): the
     * privileges a new one starts from (getPositionInitPrivilege, none enabled), create, update and
     * list them; listOptionalPosition marks the member's own; guild.member.mng.givePosition {guildId,
     * titleLevel, targetUcids} gives members a position (its name their titles) and its enabled
     * privileges, and deprivePosition takes them away.
     */
    static void positions(StubServer server) {
        server.handle("guild.position.getPositionInitPrivilege", (s, service, body) -> list(privileges(s, new JSONArray())));
        server.handle("guild.position.listPosition", (s, service, body) ->
                list(new JSONArray(new ArrayList<Object>(where(s, "guild.position.Position", "guildId", data(body).get("guildId"))))));
        server.handle("guild.position.createPosition", (s, service, body) -> {
            JSONObject data = data(body);
            Object guildId = data.get("guildId");
            JSONObject position = new JSONObject(true);
            position.put("guildId", guildId);
            // levels 1 (president) and 3 (member) are the fixed ones
            position.put("level", 10 + where(s, "guild.position.Position", "guildId", guildId).size());
            position.put("positionName", data.getString("positionName"));
            position.put("privilege", list(privileges(s, data.getJSONArray("privilegeIdList"))));
            return s.store.add("guild.position.Position", position);
        });
        server.handle("guild.position.updatePosition", (s, service, body) -> {
            JSONObject data = data(body);
            JSONObject position = position(s, data.get("guildId"), data.get("titleLevel"));
            position.put("positionName", data.getString("positionName"));
            position.put("privilege", list(privileges(s, data.getJSONArray("privilegeIdList"))));
            return position;
        });
        server.handle("guild.position.listOptionalPosition", (s, service, body) -> {
            JSONObject data = data(body);
            JSONObject member = memberOf(s, data.get("targetUcid"));
            JSONArray out = new JSONArray();
            for (JSONObject p : where(s, "guild.position.Position", "guildId", data.get("guildId"))) {
                JSONObject o = (JSONObject) p.clone();
                o.put("isSelected", member != null && p.getIntValue("level") == member.getIntValue("titleLevel") ? 1 : 0);
                out.add(o);
            }
            return list(out);
        });
        server.handle("guild.member.mng.givePosition", (s, service, body) -> {
            JSONObject data = data(body);
            JSONObject position = position(s, data.get("guildId"), data.get("titleLevel"));
            for (JSONObject member : members(s, data.getString("targetUcids"))) {
                member.put("titleLevel", position.getIntValue("level"));
                member.put("titles", new JSONArray(java.util.Collections.singletonList(position.getString("positionName"))));
                member.put("privileges", position.getJSONObject("privilege").getJSONArray("list"));
            }
            return new JSONObject(true);
        });
        server.handle("guild.member.mng.deprivePosition", (s, service, body) -> {
            for (JSONObject member : members(s, data(body).getString("targetUcids"))) {
                member.remove("titleLevel");
                member.remove("titles");
                member.put("privileges", new JSONArray());
            }
            return new JSONObject(true);
        });
    }

    static JSONObject position(StubServer s, Object guildId, Object level) throws StubServer.ApiError {
        for (JSONObject p : where(s, "guild.position.Position", "guildId", guildId)) {
            if (String.valueOf(p.get("level")).equals(String.valueOf(level))) {
                return p;
            }
        }
        throw new StubServer.ApiError(5000001, "职位不存在", null);
    }

    /** The members named by ucids ("1,2" or a JSON array as text). */
    static List<JSONObject> members(StubServer s, String ucids) {
        List<JSONObject> out = new ArrayList<>();
        for (String u : String.valueOf(ucids).replaceAll("[\\[\\]\" ]", "").split(",")) {
            JSONObject m = memberOf(s, u);
            if (m != null) {
                out.add(m);
            }
        }
        return out;
    }

    /** Every privilege of "guild.member.Privilege", enabled when its id is among the given {privilegeId}s. */
    static JSONArray privileges(StubServer s, JSONArray enabled) {
        JSONArray out = new JSONArray();
        for (JSONObject p : s.store.list("guild.member.Privilege")) {
            JSONObject o = (JSONObject) p.clone();
            boolean on = false;
            for (int i = 0; enabled != null && i < enabled.size(); i++) {
                Object e = enabled.get(i);
                Object id = e instanceof JSONObject ? ((JSONObject) e).get("privilegeId") : e;
                on |= String.valueOf(id).equals(String.valueOf(p.get("privilegeId")));
            }
            o.put("isEnabled", on ? 1 : 0);
            out.add(o);
        }
        return out;
    }

    /**
     * A guild binds one star of "star.rank.Star" ("guild.star.Bind" {guildId, starUcid}):
     * guild.star.starList answers the bound one (bindedList) and the others (unbindList),
     * searchStar finds stars by name, checkBind says whether the guild may bind one now (not while
     * it has one), bindStar and unbindStar change it.
     */
    static void bindStars(StubServer server) {
        server.handle("guild.star.starList", (s, service, body) -> {
            Object guildId = data(body).get("guildId");
            JSONArray bound = new JSONArray();
            List<JSONObject> others = new ArrayList<>();
            for (JSONObject star : s.store.list("star.rank.Star")) {
                JSONObject info = bindInfo(s, star, guildId);
                if (info.getBooleanValue("hasBinded")) {
                    bound.add(info);
                } else {
                    others.add(info);
                }
            }
            StubServer.Paged page = StubServer.page(body, others);
            JSONObject data = new JSONObject(true);
            data.put("bindedList", bound);
            data.put("unbindList", ((JSONObject) page.data).get("list"));
            data.put("noticeMsg", "");
            return new StubServer.Paged(data, page.page);
        });
        server.handle("guild.star.searchStar", (s, service, body) -> {
            JSONObject data = data(body);
            String keyword = String.valueOf(data.getString("keyword"));
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject star : s.store.list("star.rank.Star")) {
                if (String.valueOf(star.getString("userName")).contains(keyword)) {
                    found.add(bindInfo(s, star, data.get("guildId")));
                }
            }
            return StubServer.page(body, found);
        });
        server.handle("guild.star.checkBind", (s, service, body) -> {
            boolean free = where(s, "guild.star.Bind", "guildId", data(body).get("guildId")).isEmpty();
            JSONObject out = new JSONObject(true);
            out.put("checkResult", free);
            out.put("message", free ? "" : "公会已绑定明星");
            return out;
        });
        server.handle("guild.star.bindStar", (s, service, body) -> {
            JSONObject member = memberOf(s, StubServer.client(body).get("ucid"));
            Object starUcid = data(body).get("starUcid");
            if (member == null || find(s, "star.rank.Star", "ucid", starUcid) == null) {
                throw new StubServer.ApiError(5000001, "公会或明星不存在", null);
            }
            if (!where(s, "guild.star.Bind", "guildId", member.get("guildId")).isEmpty()) {
                throw new StubServer.ApiError(5000002, "公会已绑定明星", null);
            }
            JSONObject bind = new JSONObject(true);
            bind.put("guildId", member.get("guildId"));
            bind.put("starUcid", starUcid);
            return s.store.add("guild.star.Bind", bind);
        });
        server.handle("guild.star.unbindStar", (s, service, body) -> {
            JSONObject member = memberOf(s, StubServer.client(body).get("ucid"));
            int count = 0;
            for (JSONObject b : where(s, "guild.star.Bind", "guildId", member == null ? null : member.get("guildId"))) {
                if (String.valueOf(b.get("starUcid")).equals(String.valueOf(data(body).get("starUcid")))) {
                    count += s.store.remove("guild.star.Bind", "id", b.get("id"));
                }
            }
            JSONObject out = new JSONObject(true);
            out.put("count", count);
            return out;
        });
    }

    /**
     * The star rank pages' tabs, kept from the start as the dynamic config "sectionInfo_for_starRank"
     * ("config.dynamic.Param"): the four rank lists (extension 0, id "type-unit") and the hot events
     * page (extension 1, id "1-3-1") at linkUrl.
     */
    static void rankTabs(StubServer server) {
        JSONArray tabs = new JSONArray();
        String[][] lists = {{"1-4", "实时榜"}, {"2-2", "周榜"}, {"2-3", "月榜"}, {"2-6", "总榜"}};
        for (String[] l : lists) {
            JSONObject tab = new JSONObject(true);
            tab.put("id", l[0]);
            tab.put("type", Integer.parseInt(l[0].substring(0, 1)));
            tab.put("unit", Integer.parseInt(l[0].substring(2)));
            tab.put("extension", 0);
            tab.put("name", l[1]);
            tab.put("title", l[1]);
            tab.put("time", l[0].startsWith("1") ? 0 : 1);
            tabs.add(tab);
        }
        JSONObject hot = new JSONObject(true);
        hot.put("id", "1-3-1");
        hot.put("extension", 1);
        hot.put("name", "热门活动");
        hot.put("title", "热门活动");
        hot.put("linkUrl", server.baseUrl() + "/star/event/hot.html");
        tabs.add(hot);
        GamePart.config(server, "sectionInfo_for_starRank", tabs.toJSONString());
    }

    /** A star as the bind pages read it: how many guilds bind it and whether this guild does. */
    static JSONObject bindInfo(StubServer s, JSONObject star, Object guildId) {
        JSONObject info = new JSONObject(true);
        info.put("ucid", star.get("ucid"));
        info.put("userName", star.getString("userName"));
        info.put("photoUrl", star.getString("photoUrl"));
        List<JSONObject> binds = where(s, "guild.star.Bind", "starUcid", star.get("ucid"));
        info.put("guildTotal", binds.size());
        boolean mine = false;
        for (JSONObject b : binds) {
            mine |= String.valueOf(b.get("guildId")).equals(String.valueOf(guildId));
        }
        info.put("hasBinded", mine);
        return info;
    }

    /**
     * A star's tribe: profile.star.detail answers the star with its rank, its followers (fansCount)
     * and whether the asking user follows it;
     * the boards: star.rank.getUserRank ranks the fans by the flowers they gave the star
     * ("star.flower.Given", kept by star.flower.add), getGuildRank their guilds;
     * star.user.getTribeHotList and getManagerList answer the tribe's "star.tribe.Active" and
     * "star.tribe.Manager" records ({starUcid, ucid, name, value}).
     */
    static void tribeBoards(StubServer server) {
        server.handle("profile.star.detail", (s, service, body) -> {
            Object starUcid = data(body).get("starUcid");
            JSONObject star = find(s, "star.rank.Star", "ucid", starUcid);
            if (star == null) {
                throw new StubServer.ApiError(5000001, "明星不存在", null);
            }
            JSONObject detail = (JSONObject) star.clone();
            int order = 1;
            for (JSONObject other : s.store.list("star.rank.Star")) {
                order += other.getIntValue("flowerCount") > star.getIntValue("flowerCount") ? 1 : 0;
            }
            detail.put("orderNo", order);
            detail.put("fansCount", where(s, SnsPart.FOLLOW, "targetUcid", starUcid).size());
            detail.putAll(SnsPart.followStatus(s, StubServer.client(body).get("ucid"), starUcid));
            return detail;
        });
        server.handle("star.rank.getUserRank", (s, service, body) -> board(s, data(body).get("starUcid"), false));
        server.handle("star.rank.getGuildRank", (s, service, body) -> board(s, data(body).get("starUcid"), true));
        server.handle("star.user.getTribeHotList", (s, service, body) ->
                list(new JSONArray(new ArrayList<Object>(where(s, "star.tribe.Active", "starUcid", data(body).get("starUcid"))))));
        server.handle("star.user.getManagerList", (s, service, body) ->
                list(new JSONArray(new ArrayList<Object>(where(s, "star.tribe.Manager", "starUcid", data(body).get("starUcid"))))));
    }

    /**
     * The fans whom the giver passed on the star's total fan board by giving count more flowers
     * (rankType 6), as the overtake dialogs read them.
     */
    static JSONArray overtaken(JSONObject board, Object giver, int count, JSONObject star) {
        long mine = 0;
        for (Object o : board.getJSONArray("list")) {
            if (String.valueOf(((JSONObject) o).get("ucid")).equals(String.valueOf(giver))) {
                mine = ((JSONObject) o).getLongValue("value");
            }
        }
        JSONArray out = new JSONArray();
        for (Object o : board.getJSONArray("list")) {
            JSONObject fan = (JSONObject) o;
            long theirs = fan.getLongValue("value");
            if (!String.valueOf(fan.get("ucid")).equals(String.valueOf(giver)) && theirs >= mine && theirs < mine + count) {
                JSONObject overtake = new JSONObject(true);
                overtake.put("laggardUcid", fan.get("ucid"));
                overtake.put("noticeMsg", "你在" + star.getString("userName") + "的粉丝中超过了" + fan.getString("name"));
                overtake.put("rankType", 6);
                out.add(overtake);
            }
        }
        return out;
    }

    /** The fans (or their guilds) of a star, most flowers first: {ucid or guildId, name, value}. */
    static JSONObject board(StubServer s, Object starUcid, boolean byGuild) {
        java.util.Map<String, JSONObject> entries = new java.util.LinkedHashMap<>();
        for (JSONObject g : where(s, "star.flower.Given", "starUcid", starUcid)) {
            JSONObject member = memberOf(s, g.get("ucid"));
            JSONObject guild = member == null ? null : find(s, "guild.basic.Guild", "guildId", member.get("guildId"));
            if (byGuild && guild == null) {
                continue;
            }
            String key = String.valueOf(byGuild ? guild.get("guildId") : g.get("ucid"));
            JSONObject e = entries.get(key);
            if (e == null) {
                e = new JSONObject(true);
                if (byGuild) {
                    e.put("guildId", guild.get("guildId"));
                    e.put("name", guild.getString("name"));
                    e.put("logoUrl", guild.getString("logoUrl"));
                } else {
                    e.put("ucid", g.get("ucid"));
                    e.put("name", member != null ? member.getString("userName") : String.valueOf(g.get("ucid")));
                }
                e.put("value", 0L);
                entries.put(key, e);
            }
            e.put("value", e.getLongValue("value") + g.getIntValue("count"));
        }
        List<JSONObject> ranked = new ArrayList<>(entries.values());
        ranked.sort((a, b) -> Long.compare(b.getLongValue("value"), a.getLongValue("value")));
        return list(new JSONArray(new ArrayList<Object>(ranked)));
    }

    /**
     * Settled games ("guild.game.SettledGame" {guildId, gameId, gameName, logoUrl}) of a guild, from the
     * games of "game.basic.Info": getGameList answers every game (state 1 when settled), searchGame
     * pages them by name, mng.settleGame / mng.cancelSettleGame {gameIds:[..]} add and drop them,
     * mng.getSettleGameList lists them and mng.getCancelCost says whether one may be dropped.
     * Army groups bind one of the settled games (getArmyGroupGameList, searchArmyGroupGame,
     * guild.group.basic.updateBindGame {groupId, gameId}).
     */
    static void settleGames(StubServer server) {
        server.handle("guild.game.getGameList", (s, service, body) -> {
            Object guildId = data(body).get("guildId");
            JSONArray list = new JSONArray();
            for (JSONObject game : s.store.list("game.basic.Info")) {
                JSONObject g = guildGame(game);
                g.put("state", settled(s, guildId, g.get("gameId")) ? 1 : 0);
                list.add(g);
            }
            return list(list);
        });
        server.handle("guild.game.searchGame", (s, service, body) -> {
            String kwds = String.valueOf(data(body).getString("kwds"));
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject game : s.store.list("game.basic.Info")) {
                JSONObject g = guildGame(game);
                if (String.valueOf(g.getString("gameName")).contains(kwds)) {
                    found.add(g);
                }
            }
            return StubServer.page(body, found);
        });
        server.handle("guild.game.mng.settleGame", (s, service, body) -> {
            JSONObject data = data(body);
            Object guildId = data.get("guildId");
            JSONArray ids = data.getJSONArray("gameIds");
            for (int i = 0; ids != null && i < ids.size(); i++) {
                Object gameId = ids.get(i);
                if (settled(s, guildId, gameId)) {
                    continue;
                }
                for (JSONObject game : s.store.list("game.basic.Info")) {
                    JSONObject g = guildGame(game);
                    if (String.valueOf(gameId).equals(String.valueOf(g.get("gameId")))) {
                        g.put("guildId", guildId);
                        s.store.add("guild.game.SettledGame", g);
                        break;
                    }
                }
            }
            return list(new JSONArray(new ArrayList<Object>(where(s, "guild.game.SettledGame", "guildId", guildId))));
        });
        server.handle("guild.game.mng.getSettleGameList", (s, service, body) ->
                list(new JSONArray(new ArrayList<Object>(where(s, "guild.game.SettledGame", "guildId", data(body).get("guildId"))))));
        server.handle("guild.game.mng.getCancelCost", (s, service, body) -> {
            JSONObject cost = new JSONObject(true);
            boolean any = !where(s, "guild.game.SettledGame", "guildId", data(body).get("guildId")).isEmpty();
            cost.put("canCancel", any ? 1 : 0);
            cost.put("consumeContributionCount", 0);
            cost.put("remainContributionCount", 0);
            return cost;
        });
        server.handle("guild.game.mng.cancelSettleGame", (s, service, body) -> {
            JSONObject data = data(body);
            JSONArray ids = data.getJSONArray("gameIds");
            int count = 0;
            for (JSONObject g : where(s, "guild.game.SettledGame", "guildId", data.get("guildId"))) {
                if (ids != null && ids.contains(g.getInteger("gameId"))) {
                    count += s.store.remove("guild.game.SettledGame", "id", g.get("id"));
                }
            }
            JSONObject done = new JSONObject(true);
            done.put("count", count);
            return done;
        });
        server.handle("guild.game.getArmyGroupGameList", (s, service, body) ->
                list(new JSONArray(new ArrayList<Object>(where(s, "guild.game.SettledGame", "guildId", data(body).get("guildId"))))));
        server.handle("guild.game.searchArmyGroupGame", (s, service, body) -> {
            String kwds = String.valueOf(data(body).getString("kwds"));
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject g : where(s, "guild.game.SettledGame", "guildId", data(body).get("guildId"))) {
                if (String.valueOf(g.getString("gameName")).contains(kwds)) {
                    found.add(g);
                }
            }
            return StubServer.page(body, found);
        });
        server.handle("guild.group.basic.updateBindGame", (s, service, body) -> {
            JSONObject data = data(body);
            JSONObject group = find(s, "guild.group.Group", "groupId", data.get("groupId"));
            if (group == null) {
                throw new StubServer.ApiError(5000001, "群不存在", null);
            }
            group.put("gameId", data.get("gameId"));
            return group;
        });
    }

    /** A game of "game.basic.Info" as the guild game services answer it. */
    static JSONObject guildGame(JSONObject game) {
        JSONObject base = game.getJSONObject("base");
        JSONObject from = base != null ? base : game;
        JSONObject g = new JSONObject(true);
        g.put("gameId", from.get("gameId") != null ? from.get("gameId") : game.get("gameId"));
        g.put("gameName", from.getString("name") != null ? from.getString("name") : game.getString("gameName"));
        g.put("logoUrl", from.getString("logoUrl") != null ? from.getString("logoUrl") : from.getString("iconUrl"));
        return g;
    }

    /**
     * Hands a gift or prize out to the guild members of ucidList (a JSON array as text), one each
     * while some remain; each is kept in the collection "assigned" {key, ucid}. Answers the count.
     */
    static JSONObject assign(StubServer s, JSONObject item, String key, String ucidList, String assigned)
            throws StubServer.ApiError {
        JSONArray ucids = JSONArray.parseArray(ucidList);
        if (ucids == null || ucids.isEmpty()) {
            throw new StubServer.ApiError(5000001, "请选择成员", null);
        }
        if (ucids.size() > item.getIntValue("remainCount")) {
            throw new StubServer.ApiError(5000002, "剩余数量不足", null);
        }
        int count = 0;
        for (Object u : ucids) {
            if (memberOf(s, u) == null) {
                continue;
            }
            JSONObject a = new JSONObject(true);
            a.put(key, item.get(key));
            a.put("ucid", u);
            s.store.add(assigned, a);
            item.put("remainCount", item.getIntValue("remainCount") - 1);
            count++;
        }
        JSONObject out = new JSONObject(true);
        out.put("count", count);
        return out;
    }

    /** A page of the guild's applications whose userName holds the keyword. */
    static StubServer.Paged searchTodo(StubServer s, String collection, JSONObject data) {
        String keyword = String.valueOf(data.getString("keyword"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject a : where(s, collection, "guildId", data.get("guildId"))) {
            if (String.valueOf(a.getString("userName")).contains(keyword)) {
                found.add(a);
            }
        }
        return StubServer.page(pageOfData(data), found);
    }

    /** A Body whose page is the page and size that the data carries. */
    static JSONObject pageOfData(JSONObject data) {
        JSONObject page = new JSONObject(true);
        page.put("page", data.getInteger("page"));
        page.put("size", data.getInteger("size"));
        JSONObject body = new JSONObject(true);
        body.put("page", page);
        return body;
    }

    static boolean settled(StubServer s, Object guildId, Object gameId) {
        for (JSONObject g : where(s, "guild.game.SettledGame", "guildId", guildId)) {
            if (String.valueOf(gameId).equals(String.valueOf(g.get("gameId")))) {
                return true;
            }
        }
        return false;
    }

    static JSONObject data(JSONObject body) {
        JSONObject d = body.getJSONObject("data");
        return d == null ? new JSONObject(true) : d;
    }

    /** The ucid the data names, else the sender's. */
    static Object ucid(JSONObject body) {
        Object u = data(body).get("ucid");
        return u != null ? u : StubServer.client(body).get("ucid");
    }

    /** Keeps that a member joined (type 1) or left (type 2) a guild, for guild.member.listRecord. */
    static void record(StubServer s, Object guildId, Object ucid, String userName, int type, String quitDesc) {
        JSONObject r = new JSONObject(true);
        r.put("guildId", guildId);
        r.put("ucid", ucid);
        r.put("userName", userName);
        r.put("type", type);
        r.put(type == 1 ? "createTime" : "quitTime", System.currentTimeMillis());
        if (quitDesc != null) {
            r.put("quitDesc", quitDesc);
        }
        s.store.add("guild.member.Record", r);
    }

    /** The user's privileges: a president holds every "guild.member.Privilege". */
    static JSONObject myPrivileges(StubServer s, JSONObject body) {
        JSONObject member = memberOf(s, ucid(body));
        JSONArray privileges = new JSONArray();
        if (member != null) {
            JSONArray roles = member.getJSONArray("roleTypes");
            if (roles != null && roles.contains(PRESIDENT)) {
                for (JSONObject p : s.store.list("guild.member.Privilege")) {
                    privileges.add(p);
                }
            } else if (member.getJSONArray("privileges") != null) {
                privileges.addAll(member.getJSONArray("privileges"));
            }
        }
        return list(privileges);
    }

    static JSONObject list(JSONArray items) {
        JSONObject d = new JSONObject(true);
        d.put("list", items == null ? new JSONArray() : items);
        return d;
    }

    static JSONObject memberOf(StubServer s, Object ucid) {
        return find(s, "guild.member.Member", "ucid", ucid);
    }

    static JSONObject find(StubServer s, String collection, String field, Object value) {
        List<JSONObject> all = where(s, collection, field, value);
        return all.isEmpty() ? null : all.get(0);
    }

    /** The live records whose field equals the value (newest first). */
    static List<JSONObject> where(StubServer s, String collection, String field, Object value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : s.store.list(collection)) {
            if (value != null && String.valueOf(value).equals(String.valueOf(r.get(field)))) {
                out.add(r);
            }
        }
        return out;
    }

    /** Time between two free flowers, and the most free flowers a user holds. */
    static final long FLOWER_INTERVAL_MS = 30 * 60 * 1000L;
    static final int FREE_FLOWERS_MAX = 3;

    /**
     * The user's flower record, made on first use with no flowers and coins. A free flower comes
     * every FLOWER_INTERVAL_MS until FREE_FLOWERS_MAX are held; autoGetFlowerTime is the time left
     * to the next one.
     */
    static JSONObject flowersOf(StubServer s, Object ucid) {
        JSONObject flowers = find(s, "star.user.Flower", "ucid", ucid);
        long now = System.currentTimeMillis();
        if (flowers == null) {
            JSONObject f = new JSONObject(true);
            f.put("ucid", ucid);
            f.put("flowerCount", 0);
            f.put("goldCoin", 0);
            f.put("flowerPrice", 1);
            f.put("lastFreeFlowerTime", now);
            s.store.add("star.user.Flower", f);
            flowers = find(s, "star.user.Flower", "ucid", ucid);
        }
        long last = flowers.getLongValue("lastFreeFlowerTime");
        long due = (now - last) / FLOWER_INTERVAL_MS;
        if (flowers.getIntValue("flowerCount") >= FREE_FLOWERS_MAX) {
            flowers.put("lastFreeFlowerTime", now);
        } else if (due > 0) {
            flowers.put("flowerCount", (int) Math.min(FREE_FLOWERS_MAX, flowers.getIntValue("flowerCount") + due));
            flowers.put("lastFreeFlowerTime", last + due * FLOWER_INTERVAL_MS);
        }
        flowers.put("autoFlowerInternal", FLOWER_INTERVAL_MS);
        flowers.put("autoGetFlowerTime", FLOWER_INTERVAL_MS - (now - flowers.getLongValue("lastFreeFlowerTime")));
        return flowers;
    }
}
