/*
 * Answers forum, game-comment, follow and game-calendar requests from records in the StubServer's
 * store: the gf.* collections for boards, threads, replies, favourites, bans and captchas, and
 * game.basic.Info for games. Whatever one request writes, such as a thread, reply, vote, ban or
 * captcha, is what later requests read back. Several answers are fixed rather than derived.
 * checkPost lets any user post and attach. Board favourite counts are 0 and isFav is false. Board
 * names fall back to one fixed title unless forumRecord finds a gf.forums record. Thread and reply
 * authors are named from their ucid.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Stand-in endpoints of the game pages and the forum: boards, threads and their replies (written
 * by the app and answered from the Store), favourites, votes, moderator actions, the post check,
 * game comments and followed games; the game calendar ("game.event.listByType") and tag lists
 * ("game.search.getTagGameList") answered from the games in "game.basic.Info".
 */
public final class GfPart implements StubServer.Part {
    private static final String THREADS = "gf.threads";
    private static final String POSTS = "gf.posts";
    private static final String FAVS = "gf.favs";
    private static final String COMMENTS = "gf.comments";
    private static final String FOLLOWS = "gf.follows";
    private static final String CLEARED = "gf.msgcleared";
    private static final String FORUMS = "gf.forums";
    private static final String CAPTCHAS = "gf.captchas";
    private static final String BANS = "gf.bans";

    @Override
    public void register(StubServer server) {
        server.handle("forum.topic.getThreadList", (s, service, body) -> threadList(s, body));
        server.handle("forum.client.newThread", (s, service, body) -> newThread(s, body));
        server.handle("forum.client.editThread", (s, service, body) -> editThread(s, body));
        server.handle("forum.client.newReply", (s, service, body) -> newReply(s, body));
        server.handle("forum.client.getPostList", (s, service, body) -> postList(s, body));
        server.handle("forum.client.getThread", (s, service, body) -> thread(s, data(body).getIntValue("tid")));
        server.handle("forum.client.checkPost", (s, service, body) -> {
            JSONObject out = new JSONObject(true);
            out.put("allowNewthread", 1);
            out.put("allowReply", 1);
            out.put("captchaKey", postedLately(s, ucid(body)) ? newCaptcha(s, ucid(body)) : "");
            out.put("secodeType", 0);
            out.put("allowAttach", "1");
            out.put("allowUpload", "jpg,png,gif");
            out.put("attachCountRemain", 9);
            out.put("attachSizeRemain", 20480);
            out.put("attachSizeLimit", 2048);
            out.put("type", 1);
            return out;
        });
        server.handle("forum.board.getGameIdByFid", (s, service, body) -> {
            JSONObject forum = forumRecord(s, data(body).getIntValue("fid"));
            JSONObject out = new JSONObject(true);
            out.put("gameId", forum.getIntValue("gameId"));
            out.put("starUcid", forum.getIntValue("starUcid"));
            return out;
        });
        server.handle("forum.topic.getThreadInfo", (s, service, body) -> {
            JSONObject out = new JSONObject(true);
            out.put("special", special(thread(s, data(body).getIntValue("tid"))));
            return out;
        });
        server.handle("client/getCaptchaImage", (s, service, body) -> captchaImage(s, body));
        server.handle("forum.client.favThread", (s, service, body) -> {
            JSONObject d = data(body);
            int tid = d.getIntValue("tid");
            s.store.remove(FAVS, "key", ucid(body) + ":" + tid);
            if (d.getIntValue("isdel") == 0) {
                JSONObject fav = new JSONObject(true);
                fav.put("key", ucid(body) + ":" + tid);
                fav.put("tid", tid);
                fav.put("ucid", ucid(body));
                s.store.add(FAVS, fav);
            }
            return result();
        });
        server.handle("forum.client.deleteThread", (s, service, body) -> deleteThread(s, body));
        server.handle("forum.client.deleteThreadByGm", (s, service, body) -> {
            checkAuthorOrModerator(s, body, thread(s, data(body).getIntValue("tid")).getIntValue("author"));
            return deleteThread(s, body);
        });
        server.handle("forum.client.deleteReply", (s, service, body) -> deleteReply(s, body));
        server.handle("forum.client.deleteReplyByGm", (s, service, body) -> {
            JSONObject reply = s.store.list(POSTS).stream().filter(p -> p.getIntValue("pid") == data(body).getIntValue("pid"))
                    .findFirst().orElseThrow(() -> new StubServer.ApiError(5000404, "回复不存在", null));
            checkAuthorOrModerator(s, body, reply.getIntValue("author"));
            return deleteReply(s, body);
        });
        server.handle("forum.client.stickThread", (s, service, body) -> flag(s, body, "displayOrder"));
        server.handle("forum.client.digestThread", (s, service, body) -> flag(s, body, "digest"));
        server.handle("forum.client.closeThread", (s, service, body) -> flag(s, body, "closed"));
        server.handle("forum.client.forbidUser", (s, service, body) -> forbid(s, body));
        server.handle("forum.client.vote", (s, service, body) -> vote(s, body));
        server.handle("forum.msg.getForumMsgList", (s, service, body) -> {
            List<JSONObject> msgs = messages(s, ucid(body));
            StubServer.Paged paged = page(body, msgs, "list");
            JSONObject out = (JSONObject) paged.data;
            out.put("count", msgs.size());
            out.put("avatarUrl", "");
            out.put("serverTime", System.currentTimeMillis() / 1000);
            return paged;
        });
        server.handle("forum.msg.getReplyMsgList", (s, service, body) -> {
            List<JSONObject> msgs = messages(s, ucid(body));
            JSONArray list = new JSONArray();
            for (JSONObject m : msgs) {
                JSONObject o = new JSONObject(true);
                o.put("title", m.getString("subject"));
                o.put("summary", m.getString("text"));
                o.put("targetLocation", "");
                list.add(o);
            }
            JSONObject out = new JSONObject(true);
            out.put("list", list);
            out.put("count", msgs.size());
            return out;
        });
        server.handle("forum.msg.clearMsg", (s, service, body) -> {
            s.store.remove(CLEARED, "ucid", ucid(body));
            JSONObject mark = new JSONObject(true);
            mark.put("ucid", ucid(body));
            mark.put("time", System.currentTimeMillis() / 1000);
            s.store.add(CLEARED, mark);
            JSONObject out = new JSONObject(true);
            out.put("result", true);
            out.put("id", data(body).getIntValue("id"));
            return out;
        });
        server.handle("forum.user.getThreadList", (s, service, body) -> myThreads(s, body));
        server.handle("forum.user.getReplyList", (s, service, body) -> myReplies(s, body));
        server.handle("forum.user.getFavThreadList", (s, service, body) -> myFavorites(s, body));
        server.handle("forum.topic.getFavoriteTopicsByUser", (s, service, body) -> myFavorites(s, body));
        server.handle("forum.search.searchThread", (s, service, body) -> searchThreads(s, body));
        server.handle("forum.search.searchForum", (s, service, body) -> searchForums(s, body));
        server.handle("forum.client.getForumInfo", (s, service, body) -> {
            int fid = data(body).getIntValue("fid");
            int gameId = 0;
            int threads = 0;
            for (JSONObject t : s.store.list(THREADS)) {
                if (t.getIntValue("fid") == fid) {
                    gameId = t.getIntValue("gameId");
                    threads++;
                }
            }
            JSONObject out = forumRecord(s, fid);
            out.put("gameId", gameId != 0 ? gameId : out.getIntValue("gameId"));
            out.put("threads", threads);
            out.put("favtimes", 0);
            out.put("isFav", false);
            return out;
        });
        server.handle("user.comment.addCommentScore", (s, service, body) -> addComment(s, body, 0));
        server.handle("user.comment.reply", (s, service, body) -> addComment(s, body, data(body).getIntValue("rootId")));
        server.handle("game.comment.list", (s, service, body) -> {
            int gameId = data(body).getIntValue("gameId");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject c : s.store.list(COMMENTS)) {
                if (c.getIntValue("gameId") == gameId && c.getIntValue("rootId") == 0) {
                    list.add(c);
                }
            }
            return page(body, list, "list");
        });
        server.handle("game.comment.score", (s, service, body) -> {
            int gameId = data(body).getIntValue("gameId");
            int count = 0;
            double sum = 0;
            for (JSONObject c : s.store.list(COMMENTS)) {
                if (c.getIntValue("gameId") == gameId && c.getIntValue("rootId") == 0) {
                    count++;
                    sum += c.getDoubleValue("score");
                }
            }
            JSONObject out = new JSONObject(true);
            out.put("score", count == 0 ? 0 : Math.round(sum * 10 / count) / 10.0);
            out.put("count", count);
            return out;
        });
        server.handle("game.event.listByType", (s, service, body) -> eventList(s, body));
        server.handle("game.search.getTagGameList", (s, service, body) -> tagGameList(s, body));
        server.handle("user.follow.followGame", (s, service, body) -> follow(s, body, true));
        server.handle("user.follow.unFollowGame", (s, service, body) -> follow(s, body, false));
    }

    // ------------------------------------------------------------------ helpers

    /**
     * Games whose event (Game.event: type, startTime) is of the asked type ("0" open test, "1" open
     * server) and starts in the days [startDay, startDay + period) counted from today (startDay
     * -99999 with its long period is the history: everything before yesterday); a start time kept
     * in ms goes out as "yyyy-MM-dd HH:mm".
     */
    private static Object eventList(StubServer s, JSONObject body) {
        JSONObject d = data(body);
        String type = String.valueOf(d.getIntValue("type"));
        int from = d.getIntValue("startDay");
        int to = from + Math.max(1, d.getIntValue("period"));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject game : s.store.list("game.basic.Info")) {
            JSONObject event = game.getJSONObject("event");
            if (event == null || !type.equals(event.getString("type"))) {
                continue;
            }
            Integer day = dayOf(event.getString("startTime"));
            if (day != null && day >= from && day < to) {
                JSONObject shown = (JSONObject) game.clone();
                JSONObject e = (JSONObject) event.clone();
                e.put("startTime", shownTime(event.getString("startTime")));
                shown.put("event", e);
                list.add(shown);
            }
        }
        return page(body, list, "list");
    }

    /** A start time kept in ms as the calendar row shows it (GameEventAdapter.getEventInfo). */
    private static String shownTime(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(Long.parseLong(time.trim())));
        } catch (NumberFormatException e) {
            return time;
        }
    }

    /** Days from today to a time given in ms or as "yyyy-MM-dd[ HH:mm[:ss]]"; null if unreadable. */
    private static Integer dayOf(String time) {
        if (time == null || time.isEmpty()) {
            return null;
        }
        long ms;
        try {
            ms = Long.parseLong(time.trim());
        } catch (NumberFormatException e) {
            try {
                ms = new SimpleDateFormat("yyyy-MM-dd").parse(time.trim()).getTime();
            } catch (java.text.ParseException e2) {
                return null;
            }
        }
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return (int) Math.floorDiv(ms - today.getTimeInMillis(), 24L * 3600 * 1000);
    }

    /**
     * Games whose category, name or tags hold one of the comma-separated keywords of kwdslist
     * (e.g. the crack list's "破解"); issingle 1 keeps the downloadable ones (gameType 0).
     */
    private static Object tagGameList(StubServer s, JSONObject body) {
        JSONObject d = data(body);
        String[] keywords = String.valueOf(d.getString("kwdslist")).split(",");
        boolean single = d.getIntValue("issingle") == 1;
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject game : s.store.list("game.basic.Info")) {
            JSONObject base = game.getJSONObject("base");
            if (base == null || single && base.getIntValue("gameType") != 0) {
                continue;
            }
            String text = base.getString("category") + " " + base.getString("name") + " " + game.getString("tags");
            for (String keyword : keywords) {
                if (!keyword.trim().isEmpty() && text.contains(keyword.trim())) {
                    list.add(game);
                    break;
                }
            }
        }
        return page(body, list, "list");
    }

    private static JSONObject data(JSONObject body) {
        Object d = body.get("data");
        return d instanceof JSONObject ? (JSONObject) d : new JSONObject();
    }

    private static int ucid(JSONObject body) {
        JSONObject client = body.getJSONObject("client");
        return client == null ? 0 : client.getIntValue("ucid");
    }

    private static JSONObject result() {
        JSONObject out = new JSONObject(true);
        out.put("result", 1);
        return out;
    }

    /** A page of list under key, with the page block PageInfo reads. */
    private static StubServer.Paged page(JSONObject body, List<JSONObject> list, String key) {
        JSONObject p = body.getJSONObject("page");
        int size = p == null || p.getIntValue("size") <= 0 ? 20 : p.getIntValue("size");
        int page = p == null || p.getIntValue("page") <= 0 ? 1 : p.getIntValue("page");
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
            items.add(list.get(i));
        }
        JSONObject out = new JSONObject(true);
        out.put(key, items);
        JSONObject info = new JSONObject(true);
        info.put("page", page);
        info.put("size", size);
        info.put("total", list.size());
        info.put("pageCount", Math.max(1, (list.size() + size - 1) / size));
        return new StubServer.Paged(out, info);
    }

    /** One more than the highest value of field in the collection (first: start). */
    private static int nextId(StubServer s, String collection, String field, int start) {
        int max = start - 1;
        for (JSONObject r : s.store.list(collection)) {
            max = Math.max(max, r.getIntValue(field));
        }
        return max + 1;
    }

    private static JSONObject thread(StubServer s, int tid) throws StubServer.ApiError {
        for (JSONObject t : s.store.list(THREADS)) {
            if (t.getIntValue("tid") == tid) {
                return t;
            }
        }
        throw new StubServer.ApiError(5000404, "帖子不存在", null);
    }

    private static JSONObject forum(int fid, int gameId) {
        JSONObject forum = new JSONObject(true);
        forum.put("fid", fid);
        forum.put("gameId", gameId);
        forum.put("forumName", "游戏论坛");
        forum.put("icon", "");
        forum.put("starUcid", 0);
        return forum;
    }

    /** The board of fid as kept in "gf.forums" ({fid, gameId, starUcid, forumName, icon}), else a plain one. */
    private static JSONObject forumRecord(StubServer s, int fid) {
        for (JSONObject f : s.store.list(FORUMS)) {
            if (f.getIntValue("fid") == fid) {
                JSONObject out = forum(fid, f.getIntValue("gameId"));
                out.putAll(f);
                return out;
            }
        }
        return forum(fid, 0);
    }

    /** The "[img]url[/img]" pictures of a text as the attachments the app reads (aurl, asurl). */
    private static JSONArray images(String text) {
        JSONArray list = new JSONArray();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\[img\\](.+?)\\[/img\\]").matcher(String.valueOf(text));
        while (m.find()) {
            JSONObject a = new JSONObject(true);
            a.put("aid", list.size() + 1);
            a.put("aurl", m.group(1));
            a.put("asurl", m.group(1));
            a.put("isImage", 1);
            list.add(a);
        }
        return list;
    }

    // ------------------------------------------------------------------ captcha

    /** True when the user wrote a thread or reply in the last minute (then a captcha is asked). */
    private static boolean postedLately(StubServer s, int user) {
        long since = System.currentTimeMillis() / 1000 - 60;
        for (String collection : new String[] {THREADS, POSTS}) {
            for (JSONObject r : s.store.list(collection)) {
                if (r.getIntValue("author") == user && r.getLongValue("dateline") >= since) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Issues a captcha to the user (a new key with a 4-digit code) and returns its key. */
    private static String newCaptcha(StubServer s, int user) {
        s.store.remove(CAPTCHAS, "ucid", user);
        JSONObject c = new JSONObject(true);
        c.put("key", java.util.UUID.randomUUID().toString().replace("-", ""));
        c.put("ucid", user);
        c.put("code", String.valueOf(1000 + new java.util.Random().nextInt(9000)));
        s.store.add(CAPTCHAS, c);
        return c.getString("key");
    }

    /** A post by a user with an open captcha needs its key and code; a wrong code gets a new key. */
    private static void checkCaptcha(StubServer s, JSONObject body) throws StubServer.ApiError {
        int user = ucid(body);
        for (JSONObject c : s.store.list(CAPTCHAS)) {
            if (c.getIntValue("ucid") != user) {
                continue;
            }
            JSONObject d = data(body);
            if (c.getString("key").equals(d.getString("captchaKey")) && c.getString("code").equals(d.getString("captcha"))) {
                s.store.remove(CAPTCHAS, "ucid", user);
                return;
            }
            JSONObject out = new JSONObject(true);
            out.put("captchaKey", newCaptcha(s, user));
            throw new StubServer.ApiError(5000023, "验证码错误", out);
        }
    }

    /** The PNG of a captcha's code (GET client/getCaptchaImage?captchaKey=). */
    private static Object captchaImage(StubServer s, JSONObject body) throws StubServer.ApiError {
        String key = String.valueOf(data(body).getString("captchaKey"));
        for (JSONObject c : s.store.list(CAPTCHAS)) {
            if (key.equals(c.getString("key"))) {
                java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(100, 40, java.awt.image.BufferedImage.TYPE_INT_RGB);
                java.awt.Graphics2D g = img.createGraphics();
                g.setColor(java.awt.Color.WHITE);
                g.fillRect(0, 0, 100, 40);
                g.setColor(java.awt.Color.DARK_GRAY);
                g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.BOLD, 26));
                g.drawString(c.getString("code"), 14, 30);
                g.dispose();
                java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
                try {
                    javax.imageio.ImageIO.write(img, "png", png);
                } catch (java.io.IOException e) {
                    throw new StubServer.ApiError(5000500, e.getMessage(), null);
                }
                return png.toByteArray();
            }
        }
        throw new StubServer.ApiError(5000404, "验证码不存在", null);
    }

    private static JSONObject urls(StubServer s) {
        JSONObject urls = new JSONObject(true);
        urls.put("avatar", s.baseUrl() + "/files/avatar?uid=");
        return urls;
    }

    // ------------------------------------------------------------------ threads

    private static Object threadList(StubServer s, JSONObject body) {
        JSONObject d = data(body);
        int fid = d.getIntValue("fid");
        List<JSONObject> list = new ArrayList<>();
        int gameId = d.getIntValue("gameId");
        for (JSONObject t : s.store.list(THREADS)) {
            if (fid == 0 ? gameId == 0 || t.getIntValue("gameId") == gameId : t.getIntValue("fid") == fid) {
                JSONObject theme = new JSONObject(true);
                theme.putAll(t);
                theme.put("authorId", t.getIntValue("author"));
                theme.put("summary", t.getString("message"));
                theme.put("lastPostTime", String.valueOf(t.getLongValue("lastPost")));
                theme.put("nowTime", System.currentTimeMillis());
                for (String flag : new String[] {"displayOrder", "digest"}) {
                    long expire = t.getLongValue(flag + "Expire");
                    if (expire != 0 && expire < System.currentTimeMillis() / 1000) {
                        theme.put(flag, 0);
                    }
                }
                if (!theme.containsKey("themeGuild")) {
                    JSONObject guild = new JSONObject(true);
                    guild.put("guildId", 0);
                    guild.put("name", "");
                    theme.put("themeGuild", guild);
                }
                list.add(theme);
            }
        }
        list.sort((a, b) -> Integer.compare(b.getIntValue("displayOrder"), a.getIntValue("displayOrder")));
        StubServer.Paged paged = page(body, list, "threadList");
        JSONObject out = (JSONObject) paged.data;
        JSONObject forum = forumRecord(s, fid);
        forum.put("gameId", fid == 0 ? gameId : forum.getIntValue("gameId"));
        out.put("forum", forum);
        out.put("typeList", new JSONArray());
        out.put("urlList", urls(s));
        return paged;
    }

    private static Object newThread(StubServer s, JSONObject body) throws StubServer.ApiError {
        JSONObject d = data(body);
        if (d.getString("subject") == null || d.getString("subject").trim().length() < 2) {
            throw new StubServer.ApiError(5000100, "标题至少 2 个字", null);
        }
        int fid = d.getIntValue("fid");
        for (JSONObject f : s.store.list(FORUMS)) {
            if (fid == 0 && d.getIntValue("gameId") != 0 && f.getIntValue("gameId") == d.getIntValue("gameId")) {
                fid = f.getIntValue("fid");
            }
        }
        checkNotBanned(s, body, fid);
        checkCaptcha(s, body);
        JSONObject t = new JSONObject(true);
        t.put("tid", nextId(s, THREADS, "tid", 1000));
        t.put("fid", fid);
        t.put("gameId", d.getIntValue("gameId"));
        t.put("typeId", d.getIntValue("typeId"));
        t.put("author", ucid(body));
        t.put("ucId", String.valueOf(ucid(body)));
        t.put("authorName", "玩家" + ucid(body));
        t.put("subject", d.getString("subject"));
        t.put("message", d.getString("message"));
        t.put("dateline", System.currentTimeMillis() / 1000);
        t.put("lastPost", System.currentTimeMillis());
        t.put("replies", 0);
        t.put("views", 0);
        t.put("digest", 0);
        t.put("closed", 0);
        t.put("displayOrder", 0);
        if (d.get("voteOption") != null) {
            JSONObject vote = new JSONObject(true);
            JSONArray options = new JSONArray();
            Object raw = d.get("voteOption");
            JSONArray texts = raw instanceof JSONArray ? (JSONArray) raw : JSONArray.parseArray(String.valueOf(raw));
            for (int i = 0; texts != null && i < texts.size(); i++) {
                JSONObject option = new JSONObject(true);
                option.put("optionId", i + 1);
                option.put("option", texts.getString(i));
                option.put("voteNum", 0);
                options.add(option);
            }
            vote.put("voteId", t.getIntValue("tid"));
            vote.put("voteMulti", Math.max(1, d.getIntValue("voteMulti")));
            vote.put("endTime", System.currentTimeMillis() / 1000 + Math.max(1, d.getIntValue("voteDays")) * 86400L);
            vote.put("voteInfos", options);
            vote.put("voteTotal", 0);
            vote.put("voteUserNum", 0);
            vote.put("voters", new JSONArray());
            t.put("voteDetail", vote);
        }
        t.put("imageList", images(t.getString("message")));
        t.put("attachmentList", t.getJSONArray("imageList"));
        s.store.add(THREADS, t);
        JSONObject out = result();
        out.putAll(t);
        return out;
    }

    private static Object editThread(StubServer s, JSONObject body) throws StubServer.ApiError {
        JSONObject d = data(body);
        JSONObject t = thread(s, d.getIntValue("tid"));
        if (t.getIntValue("author") != ucid(body)) {
            throw new StubServer.ApiError(5000403, "只能编辑自己的帖子", null);
        }
        t.put("subject", d.getString("subject"));
        t.put("message", d.getString("message"));
        JSONObject out = result();
        out.put("tid", t.getIntValue("tid"));
        return out;
    }

    private static Object newReply(StubServer s, JSONObject body) throws StubServer.ApiError {
        JSONObject d = data(body);
        JSONObject t = thread(s, d.getIntValue("tid"));
        if (t.getIntValue("closed") == 1) {
            throw new StubServer.ApiError(5000101, "帖子已关闭", null);
        }
        checkNotBanned(s, body, t.getIntValue("fid"));
        checkCaptcha(s, body);
        int floor = 2;
        for (JSONObject p : s.store.list(POSTS)) {
            if (p.getIntValue("tid") == t.getIntValue("tid")) {
                floor = Math.max(floor, p.getIntValue("floor") + 1);
            }
        }
        JSONObject p = new JSONObject(true);
        p.put("pid", nextId(s, POSTS, "pid", 5000));
        p.put("tid", t.getIntValue("tid"));
        p.put("author", ucid(body));
        p.put("authorName", "玩家" + ucid(body));
        p.put("message", d.getString("message"));
        p.put("dateline", System.currentTimeMillis() / 1000);
        p.put("floor", floor);
        p.put("attachmentList", images(p.getString("message")));
        s.store.add(POSTS, p);
        t.put("replies", t.getIntValue("replies") + 1);
        t.put("lastPost", System.currentTimeMillis());
        JSONObject out = result();
        out.putAll(p);
        return out;
    }

    private static Object postList(StubServer s, JSONObject body) throws StubServer.ApiError {
        JSONObject d = data(body);
        JSONObject t = thread(s, d.getIntValue("tid"));
        t.put("views", t.getIntValue("views") + 1);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : s.store.list(POSTS)) {
            if (p.getIntValue("tid") == t.getIntValue("tid")) {
                if (d.getIntValue("rsort") == 1) {
                    list.add(p);
                } else {
                    list.add(0, p);
                }
            }
        }
        StubServer.Paged paged = page(body, list, "postList");
        JSONObject out = (JSONObject) paged.data;
        JSONObject thread = new JSONObject(true);
        thread.putAll(t);
        thread.put("nowTime", System.currentTimeMillis() / 1000);
        out.put("thread", thread);
        out.put("forum", forumRecord(s, t.getIntValue("fid")));
        out.put("urlList", urls(s));
        if (t.get("voteDetail") != null) {
            out.put("voteDetail", voteSeenBy(t.getJSONObject("voteDetail"), ucid(body)));
        }
        return paged;
    }

    private static Object deleteThread(StubServer s, JSONObject body) throws StubServer.ApiError {
        int tid = data(body).getIntValue("tid");
        thread(s, tid);
        s.store.remove(THREADS, "tid", tid);
        s.store.remove(POSTS, "tid", tid);
        return result();
    }

    private static Object deleteReply(StubServer s, JSONObject body) {
        int pid = data(body).getIntValue("pid");
        for (JSONObject p : s.store.list(POSTS)) {
            if (p.getIntValue("pid") == pid) {
                for (JSONObject t : s.store.list(THREADS)) {
                    if (t.getIntValue("tid") == p.getIntValue("tid")) {
                        t.put("replies", Math.max(0, t.getIntValue("replies") - 1));
                    }
                }
            }
        }
        s.store.remove(POSTS, "pid", pid);
        return result();
    }

    private static Object flag(StubServer s, JSONObject body, String field) throws StubServer.ApiError {
        JSONObject d = data(body);
        JSONObject t = thread(s, d.getIntValue("tid"));
        checkModerator(s, body, t.getIntValue("fid"));
        t.put(field, d.getIntValue("cancel") == 1 ? 0 : 1);
        t.put(field + "Expire", d.getLongValue("expire"));
        return result();
    }

    /** The writer of a thread or reply, or the moderator of its board (fid in the body), may delete it. */
    private static void checkAuthorOrModerator(StubServer s, JSONObject body, int author) throws StubServer.ApiError {
        if (author != ucid(body)) {
            checkModerator(s, body, data(body).getIntValue("fid"));
        }
    }

    /** Only the board's moderator (its starUcid) may manage it. */
    private static void checkModerator(StubServer s, JSONObject body, int fid) throws StubServer.ApiError {
        int moderator = forumRecord(s, fid).getIntValue("starUcid");
        if (moderator == 0 || moderator != ucid(body)) {
            throw new StubServer.ApiError(5000403, "没有管理权限", null);
        }
    }

    /** A moderator bans dstUcid from the board until expire (0: for ever); cancel 1 lifts it. */
    private static Object forbid(StubServer s, JSONObject body) throws StubServer.ApiError {
        JSONObject d = data(body);
        checkModerator(s, body, d.getIntValue("fid"));
        String key = d.getIntValue("fid") + ":" + d.getIntValue("dstUcid");
        s.store.remove(BANS, "key", key);
        if (d.getIntValue("cancel") != 1) {
            JSONObject ban = new JSONObject(true);
            ban.put("key", key);
            ban.put("fid", d.getIntValue("fid"));
            ban.put("ucid", d.getIntValue("dstUcid"));
            ban.put("expire", d.getLongValue("expire"));
            ban.put("by", ucid(body));
            s.store.add(BANS, ban);
        }
        return result();
    }

    /** A user banned from the board (and the ban not run out) may not write in it. */
    private static void checkNotBanned(StubServer s, JSONObject body, int fid) throws StubServer.ApiError {
        for (JSONObject ban : s.store.list(BANS)) {
            long expire = ban.getLongValue("expire");
            if (ban.getIntValue("fid") == fid && ban.getIntValue("ucid") == ucid(body)
                    && (expire == 0 || expire > System.currentTimeMillis() / 1000)) {
                throw new StubServer.ApiError(5001220, "你已被禁言", null);
            }
        }
    }

    private static Object vote(StubServer s, JSONObject body) throws StubServer.ApiError {
        JSONObject d = data(body);
        JSONObject t = thread(s, d.getIntValue("tid"));
        JSONObject vote = t.getJSONObject("voteDetail");
        if (vote == null) {
            throw new StubServer.ApiError(5000102, "该帖没有投票", null);
        }
        JSONArray voters = vote.getJSONArray("voters");
        if (voters.contains(ucid(body))) {
            throw new StubServer.ApiError(5000103, "已经投过票了", null);
        }
        String[] ids = String.valueOf(d.getString("optionids")).split(",");
        for (Object o : vote.getJSONArray("voteInfos")) {
            JSONObject option = (JSONObject) o;
            for (String id : ids) {
                if (id.trim().equals(String.valueOf(option.getIntValue("optionId")))) {
                    option.put("voteNum", option.getIntValue("voteNum") + 1);
                    option.computeIfAbsent("voterIds", k -> new JSONArray());
                    option.getJSONArray("voterIds").add(ucid(body));
                    vote.put("voteTotal", vote.getIntValue("voteTotal") + 1);
                }
            }
        }
        voters.add(ucid(body));
        vote.put("voteUserNum", voters.size());
        JSONObject out = new JSONObject(true);
        out.put("tid", t.getIntValue("tid"));
        out.put("voteDetail", voteSeenBy(vote, ucid(body)));
        return out;
    }

    /** A thread's vote as a user sees it: whether they voted, and which options are theirs. */
    private static JSONObject voteSeenBy(JSONObject vote, int user) {
        JSONObject detail = new JSONObject(true);
        detail.putAll(vote);
        detail.put("hasVote", vote.getJSONArray("voters").contains(user));
        JSONArray options = new JSONArray();
        for (Object o : vote.getJSONArray("voteInfos")) {
            JSONObject option = new JSONObject(true);
            option.putAll((JSONObject) o);
            JSONArray ids = option.getJSONArray("voterIds");
            option.put("isMine", ids != null && ids.contains(user));
            options.add(option);
        }
        detail.put("voteInfos", options);
        return detail;
    }

    // ------------------------------------------------------------------ game comments and follows

    private static Object addComment(StubServer s, JSONObject body, int rootId) throws StubServer.ApiError {
        JSONObject d = data(body);
        String text = d.getString("comment");
        if (rootId == 0 && d.getIntValue("score") <= 0) {
            throw new StubServer.ApiError(5000104, "请先评分", null);
        }
        JSONObject c = new JSONObject(true);
        c.put("id", nextId(s, COMMENTS, "id", 1));
        c.put("gameId", d.getIntValue("gameId"));
        c.put("rootId", rootId);
        c.put("ucid", ucid(body));
        c.put("uid", ucid(body));
        c.put("nickName", d.getString("nickName") != null && !d.getString("nickName").isEmpty() ? d.getString("nickName") : "玩家" + ucid(body));
        c.put("score", d.getIntValue("score"));
        c.put("comment", text == null ? "" : text);
        c.put("gameVersion", d.getString("gameVersion"));
        c.put("publishTime", System.currentTimeMillis());
        c.put("likeCount", 0);
        c.put("reply", 0);
        s.store.add(COMMENTS, c);
        if (rootId != 0) {
            for (JSONObject root : s.store.list(COMMENTS)) {
                if (root.getIntValue("id") == rootId) {
                    root.put("reply", root.getIntValue("reply") + 1);
                }
            }
        }
        return c;
    }

    private static Object follow(StubServer s, JSONObject body, boolean follow) {
        JSONArray ids = data(body).getJSONArray("gameIds");
        JSONArray results = new JSONArray();
        for (int i = 0; ids != null && i < ids.size(); i++) {
            int gameId = ids.getIntValue(i);
            String key = ucid(body) + ":" + gameId;
            s.store.remove(FOLLOWS, "key", key);
            if (follow) {
                JSONObject f = new JSONObject(true);
                f.put("key", key);
                f.put("gameId", gameId);
                f.put("ucid", ucid(body));
                f.put("followTime", System.currentTimeMillis());
                s.store.add(FOLLOWS, f);
            }
            JSONObject r = new JSONObject(true);
            r.put("gameId", gameId);
            r.put("isSuccess", 1);
            results.add(r);
        }
        JSONObject out = new JSONObject(true);
        out.put("list", results);
        return out;
    }

    // ------------------------------------------------------------------ my threads, search, messages

    private static String threadUrl(StubServer s) {
        return s.baseUrl() + "/forum/thread?tid=";
    }

    /** 1 for a vote thread, else 0 (both open natively). */
    private static int special(JSONObject t) {
        return t.containsKey("voteDetail") ? 1 : 0;
    }

    private static Object myThreads(StubServer s, JSONObject body) {
        JSONObject d = data(body);
        int user = d.getIntValue("ucid");
        int fid = d.getIntValue("fid");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject t : s.store.list(THREADS)) {
            if (t.getIntValue("author") == user && (fid == 0 || t.getIntValue("fid") == fid)) {
                JSONObject o = new JSONObject(true);
                o.put("tid", t.getIntValue("tid"));
                o.put("special", special(t));
                o.put("title", t.getString("subject"));
                o.put("summary", t.getString("message"));
                o.put("boardName", forum(t.getIntValue("fid"), t.getIntValue("gameId")).getString("forumName"));
                o.put("hitCount", t.getIntValue("views"));
                o.put("replyCount", t.getIntValue("replies"));
                o.put("createTime", t.getLongValue("dateline"));
                o.put("attachmentList", new JSONArray());
                list.add(0, o);
            }
        }
        return withPrefix(s, page(body, list, "list"));
    }

    private static Object myReplies(StubServer s, JSONObject body) {
        int user = data(body).getIntValue("ucid");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : s.store.list(POSTS)) {
            if (p.getIntValue("author") == user) {
                JSONObject t;
                try {
                    t = thread(s, p.getIntValue("tid"));
                } catch (StubServer.ApiError e) {
                    continue;
                }
                JSONObject o = new JSONObject(true);
                o.put("tid", p.getIntValue("tid"));
                o.put("pid", p.getIntValue("pid"));
                o.put("special", special(t));
                o.put("title", t.getString("subject"));
                o.put("content", p.getString("message"));
                o.put("createTime", p.getLongValue("dateline"));
                list.add(0, o);
            }
        }
        return withPrefix(s, page(body, list, "list"));
    }

    private static Object myFavorites(StubServer s, JSONObject body) {
        int user = ucid(body);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject f : s.store.list(FAVS)) {
            if (f.getIntValue("ucid") != user) {
                continue;
            }
            JSONObject t;
            try {
                t = thread(s, f.getIntValue("tid"));
            } catch (StubServer.ApiError e) {
                continue;
            }
            JSONObject o = new JSONObject(true);
            o.put("tid", t.getIntValue("tid"));
            o.put("special", special(t));
            o.put("title", t.getString("subject"));
            o.put("ucId", t.getString("ucId"));
            o.put("authorName", t.getString("authorName"));
            o.put("avatarUrl", "");
            o.put("boardName", forum(t.getIntValue("fid"), t.getIntValue("gameId")).getString("forumName"));
            o.put("bbsUrl", threadUrl(s));
            o.put("createTime", t.getLongValue("dateline"));
            o.put("attachmentList", new JSONArray());
            list.add(0, o);
        }
        return withPrefix(s, page(body, list, "list"));
    }

    private static StubServer.Paged withPrefix(StubServer s, StubServer.Paged paged) {
        JSONObject out = (JSONObject) paged.data;
        out.put("bbsUrl", threadUrl(s));
        out.put("serverTime", System.currentTimeMillis() / 1000);
        return paged;
    }

    private static Object searchThreads(StubServer s, JSONObject body) {
        JSONObject d = data(body);
        int fid = d.getIntValue("fid");
        String keyword = d.getString("keyword") == null ? "" : d.getString("keyword");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject t : s.store.list(THREADS)) {
            String subject = String.valueOf(t.getString("subject"));
            String message = String.valueOf(t.getString("message"));
            if ((fid == 0 || t.getIntValue("fid") == fid) && (subject.contains(keyword) || message.contains(keyword))) {
                JSONObject o = new JSONObject(true);
                o.put("tid", t.getIntValue("tid"));
                o.put("special", special(t));
                o.put("url", threadUrl(s) + t.getIntValue("tid"));
                o.put("author", t.getString("authorName"));
                o.put("subject", subject);
                o.put("replies", t.getIntValue("replies"));
                o.put("views", t.getIntValue("views"));
                o.put("digest", t.getIntValue("digest"));
                o.put("displayOrder", t.getIntValue("displayOrder"));
                o.put("tagText", "");
                list.add(0, o);
            }
        }
        return page(body, list, "threadlist");
    }

    private static Object searchForums(StubServer s, JSONObject body) {
        String keyword = data(body).getString("keyword") == null ? "" : data(body).getString("keyword");
        List<JSONObject> list = new ArrayList<>();
        List<Integer> seen = new ArrayList<>();
        for (JSONObject t : s.store.list(THREADS)) {
            int fid = t.getIntValue("fid");
            JSONObject forum = forum(fid, t.getIntValue("gameId"));
            if (seen.contains(fid) || !forum.getString("forumName").contains(keyword)) {
                continue;
            }
            seen.add(fid);
            int threads = 0;
            for (JSONObject other : s.store.list(THREADS)) {
                if (other.getIntValue("fid") == fid) {
                    threads++;
                }
            }
            JSONObject o = new JSONObject(true);
            o.put("fid", fid);
            o.put("gameId", t.getIntValue("gameId"));
            o.put("starUcid", 0);
            o.put("type", 0);
            o.put("name", forum.getString("forumName"));
            o.put("imageUrl", "");
            o.put("favtimes", 0);
            o.put("threads", threads);
            list.add(o);
        }
        return page(body, list, "list");
    }

    /** Replies by others to the user's threads, newest first, after the user last cleared them. */
    private static List<JSONObject> messages(StubServer s, int user) {
        long cleared = 0;
        for (JSONObject mark : s.store.list(CLEARED)) {
            if (mark.getIntValue("ucid") == user) {
                cleared = mark.getLongValue("time");
            }
        }
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : s.store.list(POSTS)) {
            JSONObject t;
            try {
                t = thread(s, p.getIntValue("tid"));
            } catch (StubServer.ApiError e) {
                continue;
            }
            if (t.getIntValue("author") != user || p.getIntValue("author") == user || p.getLongValue("dateline") < cleared) {
                continue;
            }
            JSONObject o = new JSONObject(true);
            o.put("ucId", p.getIntValue("author"));
            o.put("username", p.getString("authorName"));
            o.put("avatarUrl", "");
            o.put("subject", t.getString("subject"));
            o.put("text", p.getString("message"));
            o.put("imageUrl", "");
            o.put("dateLine", p.getLongValue("dateline"));
            o.put("tid", p.getIntValue("tid"));
            o.put("pid", p.getIntValue("pid"));
            list.add(0, o);
        }
        return list;
    }
}
