/*
 * Lists favorited forum threads. Unlike the feed and article lists, it calls a forum topic
 * endpoint, though the body still carries resource type 3. Items are parsed into MyFavoriteThread.
 */
package cn.brivovia.sns.favorite.model.request;

import cn.brivovia.gamemanager.forum.model.pojo.MyFavoriteThread;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 帖子收藏
 */
public final class MyFavoriteThreadListRequest extends FavoriteListRequest<MyFavoriteThread> {

    public MyFavoriteThreadListRequest(int pageNo) {
        // type: 3 帖子
        super(3, pageNo);
    }

    @Override
    protected final String getApiPath() {
        return "/api/forum.topic.getFavoriteTopicsByUser";
    }

    @Override
    protected final ArrayList<MyFavoriteThread> parseItems(JSONArray array) {
       return MyFavoriteThread.parse(array);
    }
}
