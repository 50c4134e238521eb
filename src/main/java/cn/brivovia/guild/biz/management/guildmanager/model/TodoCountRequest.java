package cn.brivovia.guild.biz.management.guildmanager.model;

import android.os.Bundle;

import cn.brivovia.guild.biz.management.guildmanager.CacheRequestListener;
import cn.brivovia.guild.biz.management.guildmanager.ClickCountCache;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.RequestFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Supplies the to-do count behind the guild manager red point. The cache key is built from the
 * user's ucid, not the guild id.
 */
public final class TodoCountRequest extends CacheRequestListener {
    private long guildId;
    private long ucid;

    public TodoCountRequest(long guildId, long id) {
        this.guildId = guildId;
        this.ucid = id;
    }

    @Override
    public final String getCacheKey() {
        return ClickCountCache.buildKey("red_point_guild_manager_count", String.valueOf(this.ucid));
    }

    @Override
    public final Request buildRequest() {
        return RequestFactory.createTodoCountRequest(this.guildId, ClickCountCache.getLastClickTime(getCacheKey(), "todo_count"));
    }

    @Override
    public final Map<String, Integer> parseCounts(Bundle resultData) {
        Map<String, Integer> map = new HashMap();
        map.put("todo_count", Integer.valueOf(resultData.getInt("todoCount")));
        return map;
    }
}
