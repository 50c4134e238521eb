/*
 * Routes framework messages for the star feature to the repository or the guild manager, wrapping
 * each reply in a callback that builds the result Bundle. Bind and unbind send the ucid from opts
 * straight to the repository. checkBind first resolves the current guild id and only then issues
 * the check request. The search and list messages are accepted but start no work and send no
 * reply.
 */
package cn.brivovia.guild.biz.management.bindstar.controller;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.ControllerList;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.management.bindstar.model.BindStarRepository;
import cn.brivovia.guild.biz.myguild.guildinfo.GuildManager;

/**
 * desc : 签约明星controller
 */
@ControllerList({"guild_star_searchStar", "guild_star_starList", "guild_star_bindStar", "guild_star_unbindStar", "guild_star_checkBind"})
public class BindStarController extends BaseController {

    @Override
    public void handleMessage(String message, Bundle opts, IResultListener callback) {
        if ("guild_star_searchStar".equals(message)
                || "guild_star_starList".equals(message)) {
            // do nothing
        } else if ("guild_star_bindStar".equals(message)) {
            // opts must be non-null here; a missing ucid reads as 0.
            long starUcid = opts.getLong("ucid");
            BindStarRepository.getInstance().bindStar(starUcid, new BindResultCallback(this, callback));
        } else if ("guild_star_unbindStar".equals(message)) {
            long starUcid = opts.getLong("ucid");
            BindStarRepository.getInstance().unbindStar(starUcid, new UnbindResultCallback(this, callback));
        } else if ("guild_star_checkBind".equals(message)) {
            int sceneType = opts.getInt("type");
            GuildManager.getInstance().loadGuildId(new CheckBindCallback(this, sceneType, callback));
        }
    }
}
