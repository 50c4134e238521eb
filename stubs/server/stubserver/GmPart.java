package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of the home page, the category ranks, discovery, notices, skins and quick download.
 * Each answers from what the server keeps: "a.b.getNoun" lists the records written with
 * "a.b.addNoun" (StoreApi keeps them in "a.b.Noun"), keeping those whose
 * fields match the request's (type, rankTag, cateTag, gameType ...), one page at a time. The
 * notice list gives only notices newer than the request's lastTime; the server info gives the
 * server's clock; a game by package searches the stored games. Game lists (GAME_LISTS, the
 * single-game page's blocks) join each placement with its game from "game.basic.Info". From its
 * start the server keeps a small catalogue (keepCatalogue): games with their packages and images
 * under /files/, and where the home, single-game and discovery pages place them. It also keeps
 * daily check-ins and answers the U-point page's address for a signed-in user.
 */
public final class GmPart implements StubServer.Part {

    /** Request fields that only shape the answer and never select records. */
    private static final String[] NOT_FILTERS = {"hasAdm", "needSwitch", "hasExtern", "isNew", "hasExcellent",
            "activityId", "lastTime", "initTime"};

    /** Services whose records place a game (by "gameId"): they answer the game with its placement. */
    private static final String[] GAME_LISTS = {"op.ad.adm.getGameList", "op.ad.adm.getEventGameList",
            "game.categoryRank.getGameList"};

    @Override
    public void register(StubServer server) {
        keepCatalogue(server);
        StubServer.Api filtered = (s, service, body) -> {
            List<JSONObject> records = matching(s, collectionOf(service), data(body));
            return StubServer.page(body, java.util.Arrays.asList(GAME_LISTS).contains(service) ? games(s, records) : records);
        };
        for (String prefix : new String[]{"op.ad.adm.get", "article.collection.getNewsList", "layout.navigation.getNavigationInfo",
                "op.activity.msg.getEntranceList", "game.categoryRank.getGameList", "game.categoryRank.getTagList",
                "game.category.getInfo", "layout.discovery.getList"}) {
            server.handle(prefix, filtered);
        }
        for (String service : GAME_LISTS) {
            server.handle(service, filtered);
        }
        // The client's skin: the newest theme kept in "layout.theme.Info" ({versionCode, file,
        // startTime, endTime}, written by layout.theme.addInfo) that is newer than the asking
        // client's themeVersionCode, with its package's address and md5; {} when there is none.
        server.handle("layout.theme.get", (s, service, body) -> {
            int have = data(body).getIntValue("themeVersionCode");
            JSONObject newest = null;
            for (JSONObject theme : s.store.list("layout.theme.Info")) {
                int v = theme.getIntValue("versionCode");
                newest = v > have && (newest == null || v > newest.getIntValue("versionCode")) ? theme : newest;
            }
            JSONObject skin = new JSONObject(true);
            if (newest != null) {
                skin.put("downloadUrl", s.baseUrl() + "/files/" + newest.getString("file"));
                skin.put("md5", md5(s.store.file(newest.getString("file"))));
                skin.put("startTime", newest.get("startTime"));
                skin.put("endTime", newest.get("endTime"));
            }
            return skin;
        });
        server.handle("client.basic.getServerInfo", (s, service, body) -> {
            JSONObject info = new JSONObject(true);
            info.put("currTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            return info;
        });
        server.handle("op.notice.getList", (s, service, body) -> {
            long lastTime = data(body).getLongValue("lastTime");
            List<JSONObject> fresh = new ArrayList<>();
            for (JSONObject notice : s.store.list("op.notice.List")) {
                if (notice.getLongValue("displayTime") > lastTime) {
                    fresh.add(notice);
                }
            }
            return StubServer.page(body, fresh);
        });
        // The single-game page's blocks ({type, title, data}); a block that names its games
        // ("gameIds") gets them as data.list.
        server.handle("layout.singleGame.getBlockList", (s, service, body) -> {
            List<JSONObject> blocks = new ArrayList<>();
            for (JSONObject kept : s.store.list("layout.singleGame.BlockList")) {
                JSONObject block = (JSONObject) kept.clone();
                com.alibaba.fastjson.JSONArray ids = kept.getJSONArray("gameIds");
                if (ids != null) {
                    List<JSONObject> placements = new ArrayList<>();
                    for (Object id : ids) {
                        placements.add(new JSONObject(java.util.Collections.singletonMap("gameId", id)));
                    }
                    block.put("data", new JSONObject(java.util.Collections.singletonMap("list", games(s, placements))));
                }
                blocks.add(block);
            }
            return StubServer.page(body, blocks);
        });
        // Daily check-in: checkIn keeps one record a day for the signed-in user; getCheckInfo
        // answers whether today's check-in is still to be had (checkIn), how many days are kept,
        // the coins a check-in gives and the check-in gift page.
        server.handle("user.award.checkIn", (s, service, body) -> {
            String ucid = signedIn(body);
            if (checkedInDays(s, ucid, today()) == 0) {
                JSONObject day = new JSONObject(true);
                day.put("ucid", ucid);
                day.put("day", today());
                s.store.add("user.award.CheckIn", day);
            }
            return checkInfo(s, ucid);
        });
        server.handle("user.award.getCheckInfo", (s, service, body) -> checkInfo(s, signedIn(body)));
        // The installed packages (data: [{pkgName, ...}], AppUtils.getGameInfoJson) that are games the server offers:
        // [{packageName, gameId, gameName, iconUrl}].
        server.handle("game.basic.getGameIdForPkg", (s, service, body) -> {
            List<JSONObject> found = new ArrayList<>();
            com.alibaba.fastjson.JSONArray asked = body.getJSONArray("data");
            for (int i = 0; asked != null && i < asked.size(); i++) {
                String pkg = asked.getJSONObject(i).getString("pkgName");
                for (JSONObject game : s.store.list("game.basic.Info")) {
                    JSONObject pkgBase = game.getJSONObject("pkgBase");
                    if (pkgBase != null && pkgBase.getString("pkgName").equals(pkg)) {
                        JSONObject id = new JSONObject(true);
                        id.put("packageName", pkg);
                        id.put("gameId", game.getJSONObject("base").get("gameId"));
                        id.put("gameName", game.getJSONObject("base").get("name"));
                        id.put("iconUrl", game.getJSONObject("base").get("iconUrl"));
                        found.add(id);
                    }
                }
            }
            return StubServer.page(body, found);
        });
        // The U-point page of the asked type for a signed-in user (5000014 without a session).
        server.handle("user.pay.upoint.getAutoLoginUrl", (s, service, body) -> {
            StoreApi.checkRules(service, StubServer.client(body), StubServer.client(body).getString("ucid"));
            String sid = StubServer.client(body).getString("sid");
            if (sid == null || sid.isEmpty()) {
                throw new StubServer.ApiError(5000014, "请先登录", null);
            }
            JSONObject page = new JSONObject(true);
            page.put("uPointUrl", s.baseUrl() + "/files/upoint.html?type=" + data(body).getString("type"));
            return page;
        });
        server.handle("game.basic.getInfoByPkg", (s, service, body) -> {
            String pkg = data(body).getString("pkgName");
            for (JSONObject game : s.store.list("game.basic.Info")) {
                JSONObject pkgBase = game.getJSONObject("pkgBase");
                if (pkgBase != null && pkg != null && pkg.equals(pkgBase.getString("pkgName"))) {
                    return game;
                }
            }
            throw new StubServer.ApiError(5000404, "没有包名为 " + pkg + " 的游戏", null);
        });
        // A market link's look-ups (LaunchMarketActivity): the stored games of the asked package, or
        // whose name holds the asked words, a page of [{game: {id, name, pkgName}}].
        server.handle("game.search.listByPkgName", (s, service, body) -> StubServer.page(body, searched(s, data(body).getString("pkgName"), true)));
        server.handle("game.search.searchGame", (s, service, body) -> StubServer.page(body, searched(s, data(body).getString("kwds"), false)));
    }

    private static List<JSONObject> searched(StubServer s, String asked, boolean byPackage) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject game : s.store.list("game.basic.Info")) {
            JSONObject base = game.getJSONObject("base");
            String pkg = game.getJSONObject("pkgBase") == null ? null : game.getJSONObject("pkgBase").getString("pkgName");
            String name = base == null ? null : base.getString("name");
            if (base != null && asked != null && !asked.trim().isEmpty() && (byPackage ? asked.equals(pkg)
                    : name != null && name.toLowerCase().contains(asked.trim().toLowerCase()))) {
                JSONObject g = new JSONObject(true);
                g.put("id", base.get("gameId"));
                g.put("name", name);
                g.put("pkgName", pkg);
                JSONObject item = new JSONObject(true);
                item.put("game", g);
                found.add(item);
            }
        }
        return found;
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The session's ucid; 5000014 without a session. */
    private static String signedIn(JSONObject body) throws StubServer.ApiError {
        JSONObject client = StubServer.client(body);
        if (client.getString("sid") == null || client.getString("sid").isEmpty() || client.getString("ucid") == null) {
            throw new StubServer.ApiError(5000014, "请先登录", null);
        }
        return client.getString("ucid");
    }

    private static String today() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
    }

    /** The user's check-in records of the day, or of all days when day is null. */
    private static int checkedInDays(StubServer s, String ucid, String day) {
        int n = 0;
        for (JSONObject r : s.store.list("user.award.CheckIn")) {
            n += ucid.equals(r.getString("ucid")) && (day == null || day.equals(r.getString("day"))) ? 1 : 0;
        }
        return n;
    }

    private static JSONObject checkInfo(StubServer s, String ucid) {
        JSONObject info = new JSONObject(true);
        info.put("checkIn", checkedInDays(s, ucid, today()) == 0);
        info.put("checkInDays", checkedInDays(s, ucid, null));
        info.put("rewardCoin", 10);
        info.put("nextRewardCoin", 10);
        info.put("activityUrl", s.baseUrl() + "/files/checkin.html");
        return info;
    }

    /**
     * Each placement joined with the game it names: the game record of "game.basic.Info" whose
     * base.gameId is the placement's gameId, with the placement as its "adm" (and its "event").
     */
    static List<JSONObject> games(StubServer s, List<JSONObject> placements) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject placement : placements) {
            for (JSONObject game : s.store.list("game.basic.Info")) {
                JSONObject base = game.getJSONObject("base");
                if (base != null && base.getIntValue("gameId") == placement.getIntValue("gameId")) {
                    // a deep copy: answers that share objects are written as "$ref"s
                    JSONObject joined = JSONObject.parseObject(game.toJSONString());
                    joined.put("adm", placement);
                    if (placement.containsKey("event")) {
                        joined.put("event", placement.get("event"));
                    }
                    out.add(joined);
                    break;
                }
            }
        }
        return out;
    }

    /**
     * The games the server offers, their packages (served under /files/) and where the home page
     * places them: navigation, banners, headlines, recommendations, news, ranks, open tests and
     * servers, entrances. Writes of the same collections (op.ad.adm.addGameList ...) add to them.
     */
    static void keepCatalogue(StubServer s) {
        String[] names = {"星星农场", "天空飞车", "龙门争霸", "拼图池塘", "钢铁军团", "月光探险"};
        for (int i = 1; i <= names.length; i++) {
            String icon = s.baseUrl() + "/files/" + image(s, "icon" + i, 96, 96, 0x3080C0 + i * 0x101010);
            s.store.putFile("game" + i + ".apk", ("package of game " + i).getBytes());
            s.store.add("game.basic.Info", JSONObject.parseObject("{\"base\":{\"gameId\":" + i + ",\"name\":\"" + names[i - 1]
                    + "\",\"iconUrl\":\"" + icon + "\",\"category\":\"" + (i % 2 == 0 ? "角色扮演" : "休闲")
                    + "\",\"gameType\":" + (i % 2 + 1) + ",\"avgScore\":\"8." + i + "\",\"isFollowEnable\":true},"
                    + "\"detail\":{\"description\":\"" + names[i - 1] + "，人人都能玩\"},\"evaluation\":{\"instruction\":\"小编推荐\"},"
                    + "\"op\":{},\"time\":{\"modifyTime\":\"2026-12-01\"},\"trial\":{},\"pkgBase\":{\"pkgId\":" + (100 + i)
                    + ",\"pkgName\":\"com.example.game" + i + "\",\"downloadUrl\":\"" + s.baseUrl() + "/files/game" + i
                    + ".apk\",\"fileSize\":" + (1024 * i) + ",\"versionCode\":1,\"versionName\":\"1.0\"},\"pkgDetail\":{\"lowVer\":\"9|2.3\"}}"));
        }
        s.store.putFile("checkin.html", "<html><head><meta charset=\"utf-8\"></head><body>每天签到领金币</body></html>".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        s.store.putFile("upoint.html", "<html><head><meta charset=\"utf-8\"></head><body>U点：0</body></html>".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        String banner = s.baseUrl() + "/files/" + image(s, "banner", 720, 240, 0xE07020);
        place(s, "layout.navigation.NavigationInfo", "{type:1,title:'新游'}", "{type:1,title:'网游'}",
                "{type:1,title:'单机'}", "{type:1,title:'破解'}");
        place(s, "op.ad.adm.ActivityAd", "{type:100,admId:1,adpId:100,imageUrl:'" + banner + "',title:'暑期活动'}");
        place(s, "op.ad.adm.TextPicList", "{type:101,admId:2,adpId:101,imageUrl:'" + banner + "',adWord:'龙门争霸今日开服',gameId:3}",
                "{type:102,admId:3,adpId:102,adWord:'星星农场新赛季上线',gameId:1}",
                "{type:102,admId:4,adpId:102,adWord:'天空飞车登顶排行榜',gameId:2}",
                "{type:103,admId:5,adpId:103,imageUrl:'" + banner + "',adWord:'本周热门',gameId:4}");
        place(s, "op.ad.adm.GameList", "{type:100,admId:6,adpId:100,gameId:1,adWord:'今日推荐'}",
                "{type:400,admId:7,adpId:400,gameId:2,adWord:'驰骋天空'}", "{type:400,admId:8,adpId:400,gameId:3}",
                "{type:101,gameId:4}", "{type:101,gameId:5}", "{type:101,gameId:6}", "{type:101,gameId:1}");
        place(s, "article.collection.NewsList", "{type:1,gameId:5,title:'钢铁军团抢先看',summary:'全新军团战争游戏',imgUrl:'"
                + banner + "'}", "{type:1,gameId:6,title:'月光探险测试时间公布',summary:'立即报名'}");
        place(s, "game.categoryRank.GameList", "{rankTag:'xyrb',gameId:5}", "{rankTag:'xyrb',gameId:6}",
                "{rankTag:'xyqdb',gameId:6}", "{rankTag:'xyqdb',gameId:3}", "{rankTag:'wyrb',gameId:2}", "{rankTag:'wyrb',gameId:4}");
        place(s, "op.ad.adm.EventGameList", "{type:100,gameId:6,imageUrl:'" + banner + "',event:{type:'test',name:'公测'}}",
                "{type:101,gameId:5,event:{type:'test',name:'公测'}}",
                "{type:102,gameId:2,event:{type:'server',name:'12服'}}");
        place(s, "layout.singleGame.BlockList", "{type:1,data:{pics:[{admId:9,adpId:200,imageUrl:'"
                + banner + "',adWord:'离线畅玩'}],titles:['最新','最热','经典','益智']}}",
                "{type:3,data:{categories:[{groupTag:'rpg',name:'角色扮演',total:3},{groupTag:'casual',name:'休闲',total:3}]}}",
                "{type:2,title:'小编精选',gameIds:[1,3,5]}", "{type:5,title:'单机必玩',gameIds:[2,4,6]}",
                "{type:6,title:'精选',data:{pics:[{admId:10,adpId:201,gameId:2,imageUrl:'" + banner + "',adWord:'离线竞速'},"
                + "{admId:11,adpId:201,gameId:4,imageUrl:'" + banner + "',adWord:'随身益智'}]}}",
                "{type:7,title:'更多单机游戏',gameIds:[4,2]}");
        // each entry's url opens its page: a native one names the message that opens it (pageType),
        // another opens as a web page; the forum's url is set by the app itself
        s.store.putFile("events.html", "<html><head><meta charset=\"utf-8\"></head><body>本周游戏动态</body></html>".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        place(s, "layout.discovery.List", "{code:'yxlt',groupCode:'1',name:'游戏论坛',summary:'和玩家一起聊游戏'}",
                "{code:'feed',groupCode:'1',name:'动态',summary:'看看好友在玩什么',loginFlag:1,loginWord:'登录后查看动态',"
                + "url:'native:///feed.html?pageType=sns_feed_enter_main_list_fragment'}",
                "{code:'mxlm',groupCode:'2',name:'明星联盟',summary:'给喜欢的明星送花',url:'native:///star/rank.html?pageType=to_star_rank_fragment'}",
                "{code:'events',groupCode:'3',name:'活动',summary:'本周游戏动态',url:'" + s.baseUrl() + "/files/events.html'}");
        place(s, "op.activity.msg.EntranceList", "{type:1,title:'每日签到',guideText:'天天领金币',imageUrl:'" + s.baseUrl() + "/files/icon1'}");
    }

    /** Keeps the records (fastjson text) in the collection, the first one newest. */
    private static void place(StubServer s, String collection, String... records) {
        for (int i = records.length - 1; i >= 0; i--) {
            s.store.add(collection, JSONObject.parseObject(records[i]));
        }
    }

    /** A plain PNG of one colour kept as the file name; returns the name. */
    private static String image(StubServer s, String name, int w, int h, int rgb) {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        s.store.putFile(name, out.toByteArray());
        return name;
    }

    /** "a.b.getNoun" reads "a.b.Noun", the collection that "a.b.addNoun" writes. */
    static String collectionOf(String service) {
        int dot = service.lastIndexOf('.');
        String last = service.substring(dot + 1);
        int v = 0;
        while (v < last.length() && Character.isLowerCase(last.charAt(v))) {
            v++;
        }
        return service.substring(0, dot + 1) + last.substring(v);
    }

    private static JSONObject data(JSONObject body) {
        JSONObject d = body.getJSONObject("data");
        return d == null ? new JSONObject() : d;
    }

    /** The records of a collection whose fields equal the request's selecting fields. */
    static List<JSONObject> matching(StubServer s, String collection, JSONObject ask) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject record : s.store.list(collection)) {
            boolean match = true;
            for (Map.Entry<String, Object> e : ask.entrySet()) {
                if (isFilter(e.getKey()) && record.containsKey(e.getKey())
                        && !String.valueOf(record.get(e.getKey())).equals(String.valueOf(e.getValue()))) {
                    match = false;
                    break;
                }
            }
            if (match) {
                out.add(record);
            }
        }
        return out;
    }

    private static boolean isFilter(String key) {
        for (String k : NOT_FILTERS) {
            if (k.equals(key)) {
                return false;
            }
        }
        return true;
    }
}
