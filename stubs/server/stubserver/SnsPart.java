package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The feed, favourite and relation part of the back end, kept in the Store.
 *
 * Topics ("sns.topic.Topic" {id, author:{ucid,name}, text, photos, videoUrl, publishType, shareInfo,
 * type, lat, lng, showCoordinate, pinned}) are published by topic.basic.publish and listed by
 * feed.basic.getList (type 0 all, 1 of people I follow, 2 guild posts, 3 with a location; newest
 * first, "maxPageFlag" is the id to continue below), topic.user.getTopicList and
 * topic.user.getPhotoList; topic.basic.getDetail / like / delete and feed.basic.pinTopic act on
 * one. Likes ("sns.topic.Like" {topicId, ucid}) and comments ("sns.topic.Comment" {topicId, text,
 * commenter, replyTo}) are counted into the topic; each also notifies the author
 * ("sns.notify.Notify", read by notify.basic.getNew / getNewList / getHisList / clean).
 * Favourites ("sns.favorite.Favorite"): user.favorites.add / delete / getList / isFavorited; a
 * topic kept as my favourite (resourceType 1) is "marked", with its favoriteId.
 * Relations: follows ("sns.relation.Follow" {ucid, targetUcid}) and blocks
 * ("sns.relation.Blacklist") by relation.follow.* / relation.blacklist.* / relation.basic.relationInfo,
 * lists by relation.follow.fansList / followList / relation.friend.list. Home pages:
 * profile.remarks.set / getRemark, user.home.getVisitorList (a visit is kept when user.basic.getUserInfo
 * asks for another user), user.basic.getGuideInfo; the profile ("sns.user.Profile" {ucid, name, sign,
 * gender, birthday, provinceId, cityId}) is read by user.basic.getUserInfo and set by
 * user.basic.updateUserName / updateSign / updateUserInfo, the avatar ("avatar", "thumbnailAvatar": the
 * uploaded picture's URLs) by user.basic.updateCustomAvatar; a user's photos
 * ("sns.user.Photos" {ucid, list}) are set by user.home.management.updatePhotoList and read by
 * user.home.getPhotoList; the voice introduction ("sns.user.Voice" {ucid, url}) by
 * user.home.management.updateVoice (opType 2 deletes it) and user.home.getVoice. Hobbies: the tag catalogue
 * ("sns.hobby.Category" {type, name, tags}, seeded once) is read by profile.tag.list; a user's
 * own tags ("sns.user.Tags" {ucid, list}) are set by profile.tag.update, read per category by
 * profile.tag.getUserTags and matched by
 * user.hobby.recommendByTag; user.hobby.randomUsers lists users I do not follow yet.
 * From its start the server keeps the dynamic config that turns on the user center's profile guide
 * and the templates of a star home's share link (the star's ucid, then the encoded target page).
 */
public final class SnsPart implements StubServer.Part {

    static final String TOPIC = "sns.topic.Topic";
    static final String LIKE = "sns.topic.Like";
    static final String COMMENT = "sns.topic.Comment";
    static final String NOTIFY = "sns.notify.Notify";
    static final String FAVORITE = "sns.favorite.Favorite";
    static final String FOLLOW = "sns.relation.Follow";
    static final String BLACKLIST = "sns.relation.Blacklist";
    static final String PHOTOS = "sns.user.Photos";
    static final String VOICE = "sns.user.Voice";

    /** The hobby catalogue the server starts with: category type, name and its tags. */
    static final String[][] CATALOGUE = {
            {"1", "游戏", "王者荣耀", "阴阳师", "我的世界", "开心消消乐"},
            {"2", "音乐", "流行", "摇滚", "民谣", "古典"},
            {"3", "影视", "科幻", "动漫", "纪录片", "喜剧"},
            {"4", "运动", "篮球", "足球", "跑步", "羽毛球"},
    };

    @Override
    public void register(StubServer server) {
        String[][] config = {
                {"user_center_profile_guide_enabled", "true"},
                {"star_detail_page_share_url", server.baseUrl() + "/star/share.html?starUcid=%d&target=%s"},
                {"star_detail_page_share_url_target", server.baseUrl() + "/star/home.html?starUcid=%d"},
        };
        for (String[] kv : config) {
            GamePart.config(server, kv[0], kv[1]);
        }
        for (String[] row : CATALOGUE) {
            JSONObject category = new JSONObject(true);
            category.put("type", Integer.parseInt(row[0]));
            category.put("name", row[1]);
            JSONArray tags = new JSONArray();
            for (int i = 2; i < row.length; i++) {
                JSONObject tag = new JSONObject(true);
                tag.put("content", row[i]);
                tag.put("type", category.get("type"));
                tags.add(tag);
            }
            category.put("tags", tags);
            server.store.add("sns.hobby.Category", category);
        }
        server.handle("profile.tag.list", (s, service, body) -> {
            int type = GuildPart.data(body).getIntValue("type");
            JSONArray list = new JSONArray();
            List<JSONObject> categories = s.store.list("sns.hobby.Category");
            java.util.Collections.reverse(categories);
            for (JSONObject c : categories) {
                if (type <= 0 || c.getIntValue("type") == type) {
                    list.add(c);
                }
            }
            return GuildPart.list(list);
        });
        server.handle("profile.tag.update", (s, service, body) -> {
            Object me = sender(body);
            JSONObject tags = new JSONObject(true);
            tags.put("ucid", me);
            JSONArray list = GuildPart.data(body).getJSONArray("list");
            tags.put("list", list == null ? new JSONArray() : list);
            s.store.remove("sns.user.Tags", "ucid", me);
            s.store.add("sns.user.Tags", tags);
            return new JSONObject(true);
        });
        server.handle("profile.tag.getUserTags", (s, service, body) -> {
            Object target = GuildPart.data(body).get("targetUcid");
            Object owner = target != null ? target : GuildPart.ucid(body);
            JSONArray mine = new JSONArray();
            for (JSONObject r : s.store.list("sns.user.Tags")) {
                if (same(r.get("ucid"), owner)) {
                    mine = r.getJSONArray("list");
                }
            }
            JSONArray list = new JSONArray();
            List<JSONObject> categories = s.store.list("sns.hobby.Category");
            java.util.Collections.reverse(categories);
            for (JSONObject c : categories) {
                JSONObject category = new JSONObject(true);
                category.put("type", c.get("type"));
                category.put("name", c.get("name"));
                JSONArray tags = new JSONArray();
                for (Object t : mine) {
                    if (same(((JSONObject) t).get("type"), c.get("type"))) {
                        tags.add(t);
                    }
                }
                category.put("tags", tags);
                list.add(category);
            }
            return GuildPart.list(list);
        });
        server.handle("user.hobby.recommendByTag", (s, service, body) -> {
            Object me = sender(body);
            String tag = GuildPart.data(body).getString("tag");
            JSONArray list = new JSONArray();
            int type = 0;
            for (JSONObject t : s.store.list("sns.user.Tags")) {
                JSONArray own = t.getJSONArray("list");
                for (int i = 0; own != null && i < own.size(); i++) {
                    JSONObject o = own.getJSONObject(i);
                    if (tag != null && tag.equals(o.getString("content"))) {
                        type = o.getIntValue("type");
                        if (!same(t.get("ucid"), me)) {
                            list.add(card(s, me, t.get("ucid"), tag));
                        }
                    }
                }
            }
            JSONObject out = GuildPart.list(list);
            JSONArray related = new JSONArray();
            for (JSONObject c : s.store.list("sns.hobby.Category")) {
                if (c.getIntValue("type") == type) {
                    for (Object o : c.getJSONArray("tags")) {
                        if (!tag.equals(((JSONObject) o).getString("content"))) {
                            related.add(o);
                        }
                    }
                }
            }
            out.put("tags", related);
            return out;
        });
        server.handle("user.hobby.randomUsers", (s, service, body) -> {
            Object me = sender(body);
            java.util.LinkedHashSet<String> seen = new java.util.LinkedHashSet<>();
            for (JSONObject t : s.store.list("sns.user.Tags")) {
                seen.add(String.valueOf(t.get("ucid")));
            }
            for (JSONObject t : s.store.list(TOPIC)) {
                seen.add(String.valueOf(t.getJSONObject("author").get("ucid")));
            }
            JSONArray list = new JSONArray();
            for (String ucid : seen) {
                if (!same(ucid, me) && !follows(s, me, ucid)) {
                    list.add(card(s, me, Long.valueOf(ucid), null));
                }
            }
            return GuildPart.list(list);
        });
        server.handle("topic.basic.publish", (s, service, body) -> {
            StoreApi.checkRules(service, StubServer.client(body), StubServer.client(body).getString("ucid"));
            JSONObject data = GuildPart.data(body);
            JSONObject topic = new JSONObject(true);
            for (String key : new String[]{"publishType", "text", "photos", "videoUrl", "lat", "lng", "type", "shareInfo"}) {
                topic.put(key, data.get(key));
            }
            topic.put("showCoordinate", data.getBooleanValue("isShowCoordinate"));
            topic.put("author", user(s, sender(body)));
            JSONObject stored = s.store.add(TOPIC, topic);
            return view(s, stored, sender(body), 0);
        });
        server.handle("feed.basic.getList", (s, service, body) -> {
            JSONObject data = GuildPart.data(body);
            Object me = sender(body);
            int type = data.getIntValue("type");
            long below = flag(data.getString("maxPageFlag"));
            JSONArray list = new JSONArray();
            for (JSONObject t : s.store.list(TOPIC)) {
                if ((below > 0 && t.getLongValue("id") >= below) || !inFeed(s, t, type, me)) {
                    continue;
                }
                list.add(view(s, t, me, data.getIntValue("commentSize")));
                if (list.size() == 20) {
                    break;
                }
            }
            return GuildPart.list(list);
        });
        server.handle("topic.user.getTopicList", (s, service, body) -> {
            JSONObject data = GuildPart.data(body);
            Object ucid = data.get("ucid") != null && data.getLongValue("ucid") > 0 ? data.get("ucid") : sender(body);
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject t : s.store.list(TOPIC)) {
                if (same(t.getJSONObject("author").get("ucid"), ucid)) {
                    all.add(view(s, t, sender(body), data.getIntValue("commentSize")));
                }
            }
            return StubServer.page(body, all);
        });
        server.handle("topic.user.getPhotoList", (s, service, body) -> {
            JSONObject data = GuildPart.data(body);
            JSONArray list = new JSONArray();
            int count = 0;
            for (JSONObject t : s.store.list(TOPIC)) {
                JSONArray photos = t.getJSONArray("photos");
                if (same(t.getJSONObject("author").get("ucid"), data.get("ucid")) && photos != null && !photos.isEmpty()) {
                    count++;
                    if (list.size() < Math.max(1, data.getIntValue("showCount"))) {
                        JSONObject p = new JSONObject(true);
                        p.put("topicId", String.valueOf(t.get("id")));
                        p.put("photo", photos.get(0));
                        list.add(p);
                    }
                }
            }
            JSONObject out = GuildPart.list(list);
            out.put("count", count);
            return out;
        });
        server.handle("topic.basic.getDetail", (s, service, body) -> {
            JSONObject data = GuildPart.data(body);
            JSONObject out = new JSONObject(true);
            out.put("detail", view(s, topic(s, data.get("topicId")), sender(body), data.getIntValue("commentSize")));
            out.put("commentOrderType", data.getIntValue("commentOrderType"));
            return out;
        });
        server.handle("topic.basic.like", (s, service, body) -> {
            JSONObject data = GuildPart.data(body);
            JSONObject t = topic(s, data.get("topicId"));
            Object me = sender(body);
            s.store.remove(LIKE, "key", t.get("id") + ":" + me);
            if (data.getBooleanValue("liked")) {
                JSONObject like = new JSONObject(true);
                like.put("key", t.get("id") + ":" + me);
                like.put("topicId", t.get("id"));
                like.put("ucid", me);
                s.store.add(LIKE, like);
                notifyAuthor(s, t, me, 1, null);
            }
            JSONObject out = new JSONObject(true);
            out.put("likeCount", GuildPart.where(s, LIKE, "topicId", t.get("id")).size());
            return out;
        });
        server.handle("topic.basic.delete", (s, service, body) -> {
            JSONObject t = topic(s, GuildPart.data(body).get("topicId"));
            s.store.remove(TOPIC, "id", t.get("id"));
            s.store.remove(COMMENT, "topicId", t.get("id"));
            s.store.remove(LIKE, "topicId", t.get("id"));
            return new JSONObject(true);
        });
        server.handle("feed.basic.pinTopic", (s, service, body) -> {
            JSONObject data = GuildPart.data(body);
            topic(s, data.get("topicId")).put("pinned", data.getBooleanValue("pinned"));
            return new JSONObject(true);
        });
        server.handle("topic.comment.add", (s, service, body) -> {
            JSONObject data = GuildPart.data(body);
            JSONObject t = topic(s, data.get("topicId"));
            JSONObject c = new JSONObject(true);
            c.put("topicId", String.valueOf(t.get("id")));
            c.put("text", data.getString("text"));
            c.put("commenter", user(s, sender(body)));
            if (data.get("replyTo") != null && !"0".equals(String.valueOf(data.get("replyTo")))) {
                c.put("replyTo", user(s, data.get("replyTo")));
            }
            JSONObject stored = s.store.add(COMMENT, c);
            notifyAuthor(s, t, sender(body), 0, data.getString("text"));
            JSONObject out = new JSONObject(true);
            out.put("commentId", String.valueOf(stored.get("id")));
            return out;
        });
        server.handle("topic.comment.delete", (s, service, body) -> {
            s.store.remove(COMMENT, "id", GuildPart.data(body).get("commentId"));
            return new JSONObject(true);
        });
        server.handle("topic.comment.getList", (s, service, body) -> {
            JSONObject data = GuildPart.data(body);
            List<JSONObject> all = comments(s, data.get("topicId"), data.getIntValue("commentOrderType"));
            StubServer.Paged page = StubServer.page(body, all);
            ((JSONObject) page.data).put("commentOrderType", data.getIntValue("commentOrderType"));
            return page;
        });
        server.handle("notify.basic.getNew", (s, service, body) -> {
            List<JSONObject> unread = notifications(s, sender(body), false);
            JSONObject out = new JSONObject(true);
            out.put("count", unread.size());
            out.put("lastUser", unread.isEmpty() ? null : unread.get(0).get("userInfo"));
            return out;
        });
        server.handle("notify.basic.getNewList", (s, service, body) -> {
            List<JSONObject> unread = notifications(s, sender(body), false);
            for (JSONObject n : unread) {
                n.put("read", true);
            }
            return StubServer.page(body, unread);
        });
        server.handle("notify.basic.getHisList", (s, service, body) -> {
            long lastId = GuildPart.data(body).getLongValue("lastId");
            List<JSONObject> read = new ArrayList<>();
            for (JSONObject n : notifications(s, sender(body), true)) {
                if (lastId <= 0 || n.getLongValue("id") < lastId) {
                    read.add(n);
                }
            }
            return StubServer.page(body, read);
        });
        server.handle("notify.basic.clean", (s, service, body) -> {
            s.store.remove(NOTIFY, "ucid", sender(body));
            return new JSONObject(true);
        });
        server.handle("user.favorites.add", (s, service, body) -> {
            JSONObject data = GuildPart.data(body);
            Object me = sender(body);
            JSONObject f = (JSONObject) data.clone();
            f.put("ucid", me);
            f.put("key", me + ":" + data.get("resourceType") + ":" + data.get("resourceId"));
            s.store.remove(FAVORITE, "key", f.get("key"));
            JSONObject author = user(s, data.get("authorId"));
            JSONObject authorInfo = new JSONObject(true);
            authorInfo.put("authorId", author.get("ucid"));
            authorInfo.put("name", author.get("name"));
            authorInfo.put("logoUrl", author.get("avatar"));
            f.put("authorInfo", authorInfo);
            JSONObject stored = s.store.add(FAVORITE, f);
            stored.put("favoriteId", String.valueOf(stored.get("id")));
            JSONObject out = new JSONObject(true);
            out.put("favoriteId", stored.get("favoriteId"));
            out.put("resourceId", String.valueOf(data.get("resourceId")));
            out.put("resourceType", data.getIntValue("resourceType"));
            return out;
        });
        server.handle("user.favorites.delete", (s, service, body) -> {
            JSONObject data = GuildPart.data(body);
            s.store.remove(FAVORITE, "key", sender(body) + ":" + data.get("resourceType") + ":" + data.get("resourceId"));
            return new JSONObject(true);
        });
        server.handle("user.favorites.getList", (s, service, body) -> {
            JSONObject data = GuildPart.data(body);
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject f : GuildPart.where(s, FAVORITE, "ucid", sender(body))) {
                if (same(f.get("resourceType"), data.get("resourceType"))) {
                    mine.add(f);
                }
            }
            return StubServer.page(body, mine);
        });
        server.handle("inner/api/user.favorites.isFavorited", (s, service, body) -> {
            JSONObject data = GuildPart.data(body);
            JSONObject out = new JSONObject(true);
            out.put("result", GuildPart.find(s, FAVORITE, "key",
                    sender(body) + ":" + data.get("resourceType") + ":" + data.get("resourceId")) != null);
            return out;
        });
        server.handle("relation.follow.add", (s, service, body) -> {
            Object me = sender(body);
            Object target = GuildPart.data(body).get("targetUcid");
            if (!follows(s, me, target)) {
                JSONObject f = new JSONObject(true);
                f.put("key", me + ":" + target);
                f.put("ucid", me);
                f.put("targetUcid", target);
                s.store.add(FOLLOW, f);
            }
            return followStatus(s, me, target);
        });
        server.handle("relation.follow.batchAdd", (s, service, body) -> {
            Object me = sender(body);
            JSONArray targets = GuildPart.data(body).getJSONArray("targetUcidList");
            JSONArray list = new JSONArray();
            for (int i = 0; targets != null && i < targets.size(); i++) {
                Object target = targets.get(i);
                if (!follows(s, me, target)) {
                    JSONObject f = new JSONObject(true);
                    f.put("key", me + ":" + target);
                    f.put("ucid", me);
                    f.put("targetUcid", target);
                    s.store.add(FOLLOW, f);
                }
                JSONObject status = followStatus(s, me, target);
                status.put("targetUcid", target);
                list.add(status);
            }
            return GuildPart.list(list);
        });
        server.handle("relation.follow.cancel", (s, service, body) -> {
            Object me = sender(body);
            Object target = GuildPart.data(body).get("targetUcid");
            s.store.remove(FOLLOW, "key", me + ":" + target);
            return followStatus(s, me, target);
        });
        server.handle("relation.follow.status", (s, service, body) ->
                followStatus(s, sender(body), GuildPart.data(body).get("targetUcid")));
        server.handle("relation.blacklist.add", (s, service, body) -> {
            Object me = sender(body);
            Object target = GuildPart.data(body).get("targetUcid");
            if (GuildPart.find(s, BLACKLIST, "key", me + ":" + target) == null) {
                JSONObject b = new JSONObject(true);
                b.put("key", me + ":" + target);
                b.put("ucid", me);
                b.put("targetUcid", target);
                s.store.add(BLACKLIST, b);
            }
            s.store.remove(FOLLOW, "key", me + ":" + target);
            return blacklistStatus(s, me, target);
        });
        server.handle("relation.blacklist.cancel", (s, service, body) -> {
            Object me = sender(body);
            Object target = GuildPart.data(body).get("targetUcid");
            s.store.remove(BLACKLIST, "key", me + ":" + target);
            return blacklistStatus(s, me, target);
        });
        server.handle("relation.blacklist.status", (s, service, body) ->
                blacklistStatus(s, sender(body), GuildPart.data(body).get("targetUcid")));
        server.handle("relation.basic.relationInfo", (s, service, body) -> {
            Object ucid = GuildPart.ucid(body);
            JSONObject out = new JSONObject(true);
            out.put("followCount", GuildPart.where(s, FOLLOW, "ucid", ucid).size());
            out.put("fansCount", GuildPart.where(s, FOLLOW, "targetUcid", ucid).size());
            return out;
        });
        server.handle("relation.follow.followList", (s, service, body) ->
                relationList(s, body, "ucid", "targetUcid", false));
        server.handle("relation.follow.fansList", (s, service, body) ->
                relationList(s, body, "targetUcid", "ucid", false));
        server.handle("relation.friend.list", (s, service, body) ->
                relationList(s, body, "ucid", "targetUcid", true));
        server.handle("profile.remarks.set", (s, service, body) -> {
            JSONObject data = GuildPart.data(body);
            JSONObject r = new JSONObject(true);
            r.put("key", sender(body) + ":" + data.get("targetUcid"));
            r.put("remark", data.getString("remark"));
            s.store.remove("sns.user.Remark", "key", r.get("key"));
            s.store.add("sns.user.Remark", r);
            return new JSONObject(true);
        });
        server.handle("profile.remarks.getRemark", (s, service, body) -> {
            JSONObject r = GuildPart.find(s, "sns.user.Remark", "key",
                    sender(body) + ":" + GuildPart.data(body).get("targetUcid"));
            JSONObject out = new JSONObject(true);
            out.put("remark", r == null ? "" : r.getString("remark"));
            return out;
        });
        server.handle("user.basic.getUserInfo", (s, service, body) -> {
            Object ucid = GuildPart.ucid(body);
            Object me = sender(body);
            if (me != null && ucid != null && !same(me, ucid)) {
                // a look at another user's page is a visit
                JSONObject visitor = user(s, me);
                JSONObject visit = new JSONObject(true);
                visit.put("owner", ucid);
                visit.put("ucid", me);
                visit.put("userName", visitor.get("name"));
                visit.put("gender", visitor.getIntValue("gender"));
                visit.put("visitTime", System.currentTimeMillis());
                visit.put("key", ucid + ":" + me);
                s.store.remove("sns.home.Visit", "key", visit.get("key"));
                s.store.add("sns.home.Visit", visit);
            }
            JSONObject u = user(s, ucid);
            JSONObject basic = new JSONObject(true);
            basic.put("ucid", u.get("ucid"));
            basic.put("userName", u.get("name"));
            for (String key : new String[]{"sign", "gender", "birthday", "provinceId", "cityId"}) {
                if (u.containsKey(key)) {
                    basic.put(key, u.get(key));
                }
            }
            basic.put("customAvatar", u.get("avatar"));
            JSONObject out = new JSONObject(true);
            out.put("basic", basic);
            return out;
        });
        server.handle("user.basic.updateUserName", (s, service, body) -> {
            String name = GuildPart.data(body).getString("userName");
            profile(s, sender(body)).put("name", name);
            JSONObject out = new JSONObject(true);
            out.put("userName", name);
            out.put("auditStatus", 0);
            return out;
        });
        server.handle("user.basic.updateSign", (s, service, body) -> {
            String sign = GuildPart.data(body).getString("sign");
            profile(s, sender(body)).put("sign", sign);
            JSONObject out = new JSONObject(true);
            out.put("sign", sign);
            return out;
        });
        server.handle("user.basic.updateUserInfo", (s, service, body) -> {
            JSONObject data = GuildPart.data(body);
            JSONObject profile = profile(s, sender(body));
            for (String key : new String[]{"gender", "birthday", "provinceId", "cityId"}) {
                if (data.containsKey(key)) {
                    profile.put(key, data.get(key));
                }
            }
            return new JSONObject(true);
        });
        server.handle("user.basic.updateCustomAvatar", (s, service, body) -> {
            JSONObject data = GuildPart.data(body);
            JSONObject profile = profile(s, sender(body));
            profile.put("avatar", data.getString("customAvatar"));
            profile.put("thumbnailAvatar", data.getString("customThumbnailAvatar"));
            JSONObject out = new JSONObject(true);
            out.put("customAvatar", profile.get("avatar"));
            return out;
        });
        server.handle("user.home.getVisitorList", (s, service, body) ->
                StubServer.page(body, GuildPart.where(s, "sns.home.Visit", "owner", GuildPart.ucid(body))));
        server.handle("user.home.management.updatePhotoList", (s, service, body) -> {
            String me = String.valueOf(sender(body));
            JSONArray list = GuildPart.data(body).getJSONArray("list");
            JSONObject photos = new JSONObject(true);
            photos.put("ucid", me);
            photos.put("isClosed", false);
            photos.put("list", list == null ? new JSONArray() : list);
            s.store.remove(PHOTOS, "ucid", me);
            s.store.add(PHOTOS, photos);
            return photoList(s, me);
        });
        server.handle("user.home.management.updateVoice", (s, service, body) -> {
            String me = String.valueOf(sender(body));
            JSONObject data = GuildPart.data(body);
            String url = data.getString("url");
            s.store.remove(VOICE, "ucid", me);
            // opType 2 deletes the voice; any other keeps the given url.
            if (data.getIntValue("opType") != 2 && url != null && !url.isEmpty()) {
                JSONObject voice = new JSONObject(true);
                voice.put("ucid", me);
                voice.put("url", url);
                s.store.add(VOICE, voice);
            }
            return voice(s, me);
        });
        server.handle("user.home.getVoice", (s, service, body) -> {
            Object target = GuildPart.data(body).get("targetUcid");
            return voice(s, target != null ? target : GuildPart.ucid(body));
        });
        server.handle("user.home.getPhotoList", (s, service, body) -> {
            Object target = GuildPart.data(body).get("targetUcid");
            return photoList(s, target != null ? target : GuildPart.ucid(body));
        });
        server.handle("user.basic.getGuideInfo", (s, service, body) -> {
            JSONObject user = user(s, GuildPart.ucid(body));
            JSONObject out = new JSONObject(true);
            out.put("userName", user.get("name"));
            out.put("gender", user.containsKey("gender") ? user.get("gender") : 2);
            out.put("customAvatar", user.get("avatar"));
            out.put("complete", user.containsKey("gender") && user.get("avatar") != null);
            return out;
        });
    }

    /** A user card of the hobby recommendations. */
    static JSONObject card(StubServer s, Object me, Object ucid, String tag) {
        JSONObject user = user(s, ucid);
        JSONObject card = new JSONObject(true);
        card.put("ucid", ucid);
        card.put("userName", user.get("name"));
        card.put("avatar", user.get("avatar"));
        card.put("sign", user.get("sign"));
        card.put("tag", tag);
        card.put("followStatus", followStatus(s, me, ucid).get("followStatus"));
        return card;
    }

    /** The user's voice introduction: {isClosed, url} ("" when there is none). */
    static JSONObject voice(StubServer s, Object ucid) {
        JSONObject out = new JSONObject(true);
        out.put("isClosed", false);
        out.put("url", "");
        for (JSONObject r : s.store.list(VOICE)) {
            if (same(r.get("ucid"), ucid)) {
                out.put("url", r.get("url"));
            }
        }
        return out;
    }

    /** The home page photos the user keeps: {isClosed, list:[{photoUrl, thumbnailsUrl}]}. */
    static JSONObject photoList(StubServer s, Object ucid) {
        JSONObject out = new JSONObject(true);
        out.put("isClosed", false);
        out.put("list", new JSONArray());
        for (JSONObject r : s.store.list(PHOTOS)) {
            if (same(r.get("ucid"), ucid)) {
                out.put("list", r.getJSONArray("list"));
            }
        }
        return out;
    }

    static Object sender(JSONObject body) {
        return StubServer.client(body).get("ucid");
    }

    static boolean same(Object a, Object b) {
        return a != null && b != null && String.valueOf(a).equals(String.valueOf(b));
    }

    static long flag(String flag) {
        try {
            return flag == null || flag.isEmpty() ? 0 : Long.parseLong(flag);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The user as feeds show them: the profile kept under "sns.user.Profile", else a default name. */
    static JSONObject user(StubServer s, Object ucid) {
        JSONObject user = new JSONObject(true);
        user.put("ucid", ucid == null ? 0 : ucid);
        user.put("name", "玩家" + ucid);
        JSONObject profile = GuildPart.find(s, "sns.user.Profile", "ucid", ucid);
        if (profile != null) {
            user.putAll(profile);
        }
        return user;
    }

    /** When the record was made, as topics and comments carry it ("yyyy-MM-dd HH:mm:ss"). */
    static String time(JSONObject record) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(record.getLongValue("createTime")));
    }

    /** The user's own profile record ("sns.user.Profile"), made on first use. */
    static JSONObject profile(StubServer s, Object ucid) {
        JSONObject p = GuildPart.find(s, "sns.user.Profile", "ucid", ucid);
        if (p == null) {
            p = new JSONObject(true);
            p.put("ucid", ucid);
            p = s.store.add("sns.user.Profile", p);
        }
        return p;
    }

    static JSONObject topic(StubServer s, Object topicId) throws StubServer.ApiError {
        JSONObject t = GuildPart.find(s, TOPIC, "id", topicId);
        if (t == null) {
            throw new StubServer.ApiError(5000404, "动态不存在", null);
        }
        return t;
    }

    static boolean inFeed(StubServer s, JSONObject t, int type, Object me) {
        switch (type) {
            case 1:
                return follows(s, me, t.getJSONObject("author").get("ucid"));
            case 2:
                return t.getIntValue("type") == 2;
            case 3:
                return t.getBooleanValue("showCoordinate");
            default:
                return true;
        }
    }

    /** The topic as the app reads it, with counts, my like, my favourite (marked) and its latest comments. */
    static JSONObject view(StubServer s, JSONObject t, Object me, int commentSize) {
        JSONObject v = (JSONObject) t.clone();
        String id = String.valueOf(t.get("id"));
        v.put("id", id);
        v.put("pageFlag", id);
        v.put("likeCount", GuildPart.where(s, LIKE, "topicId", t.get("id")).size());
        v.put("liked", GuildPart.find(s, LIKE, "key", t.get("id") + ":" + me) != null);
        JSONObject favorite = GuildPart.find(s, FAVORITE, "key", me + ":1:" + t.get("id"));
        v.put("marked", favorite != null);
        v.put("favoriteId", favorite == null ? null : favorite.get("favoriteId"));
        List<JSONObject> comments = comments(s, t.get("id"), 2);
        v.put("commentCount", comments.size());
        v.put("comments", new JSONArray(new ArrayList<Object>(comments.subList(0, Math.min(commentSize, comments.size())))));
        v.put("createTime", time(t));
        return v;
    }

    /** Order 1 oldest first, else newest first. */
    static List<JSONObject> comments(StubServer s, Object topicId, int order) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : GuildPart.where(s, COMMENT, "topicId", topicId)) {
            JSONObject v = (JSONObject) c.clone();
            v.put("id", String.valueOf(c.get("id")));
            v.put("createTime", time(c));
            out.add(v);
        }
        if (order == 1) {
            java.util.Collections.reverse(out);
        }
        return out;
    }

    /** Tells the topic's author of a comment (contentType 0, with its text) or a like (1). */
    static void notifyAuthor(StubServer s, JSONObject t, Object from, int contentType, String text) {
        Object author = t.getJSONObject("author").get("ucid");
        if (same(author, from)) {
            return;
        }
        JSONObject n = new JSONObject(true);
        n.put("ucid", author);
        n.put("userInfo", user(s, from));
        n.put("contentType", contentType);
        n.put("text", text);
        n.put("topicId", String.valueOf(t.get("id")));
        n.put("topicText", t.getString("text"));
        n.put("publishType", t.getIntValue("publishType"));
        n.put("shareInfo", t.get("shareInfo"));
        JSONArray photos = t.getJSONArray("photos");
        n.put("topicPhotos", photos == null ? new JSONArray() : photos);
        n.put("read", false);
        s.store.add(NOTIFY, n);
    }

    static List<JSONObject> notifications(StubServer s, Object ucid, boolean read) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject n : GuildPart.where(s, NOTIFY, "ucid", ucid)) {
            if (n.getBooleanValue("read") == read) {
                n.put("createTime", n.getLongValue("createTime"));
                out.add(n);
            }
        }
        return out;
    }

    static boolean follows(StubServer s, Object ucid, Object target) {
        return GuildPart.find(s, FOLLOW, "key", ucid + ":" + target) != null;
    }

    /** 0 none, 1 I follow them, 2 they follow me, 3 both. */
    static JSONObject followStatus(StubServer s, Object me, Object target) {
        JSONObject out = new JSONObject(true);
        out.put("followStatus", (follows(s, me, target) ? 1 : 0) + (follows(s, target, me) ? 2 : 0));
        return out;
    }

    /** 0 none, 1 I block them, 2 they block me, 3 both. */
    static JSONObject blacklistStatus(StubServer s, Object me, Object target) {
        JSONObject out = new JSONObject(true);
        out.put("blacklistStatus", (GuildPart.find(s, BLACKLIST, "key", me + ":" + target) != null ? 1 : 0)
                + (GuildPart.find(s, BLACKLIST, "key", target + ":" + me) != null ? 2 : 0));
        return out;
    }

    /** The users on the other side of the relation records of targetUcid (friends: both ways). */
    static StubServer.Paged relationList(StubServer s, JSONObject body, String side, String other, boolean mutual) {
        JSONObject data = GuildPart.data(body);
        Object ucid = data.get("targetUcid") != null && data.getLongValue("targetUcid") > 0 ? data.get("targetUcid") : sender(body);
        List<JSONObject> users = new ArrayList<>();
        for (JSONObject f : GuildPart.where(s, FOLLOW, side, ucid)) {
            Object them = f.get(other);
            if (mutual && !follows(s, them, ucid)) {
                continue;
            }
            JSONObject user = user(s, them);
            JSONObject item = new JSONObject(true);
            item.put("ucid", them);
            item.put("userName", user.get("name"));
            item.put("logoUrl", user.get("avatar"));
            item.put("followStatus", followStatus(s, sender(body), them).get("followStatus"));
            users.add(item);
        }
        return StubServer.page(body, users);
    }
}
