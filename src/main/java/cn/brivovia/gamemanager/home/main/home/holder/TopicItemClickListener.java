/*
 * Opens the detail page of one topic and records stats for the click.
 */
package cn.brivovia.gamemanager.home.main.home.holder;

import android.view.View;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.Topic;
import cn.brivovia.library.stat.StatSender;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.ToastUtil;

import org.json.JSONObject;

final class TopicItemClickListener implements View.OnClickListener {
    final TopicViewHolder owner;
    final Topic topic;
    final int position;

    TopicItemClickListener(TopicViewHolder owner, Topic topic, int position) {
        this.owner = owner;
        this.topic = topic;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        int articleId = topic.id;
        int gameId = topic.gameId;

        // Page arguments: the topic's article id and game id, with type set to "broke".
        JSONObject args = new JSONObject();
        ToastUtil.put(args, "articleId", articleId);
        ToastUtil.put(args, "gameId", gameId);
        ToastUtil.put(args, "type", "broke");

        // Opens the article detail page on tab 0 of the game_article page.
        AppUtils.switchToPageWithTab("game_article", 0,
                "/article/detail.html", args);
        StatAggregator.getInstance().addStatWithExtras("detail_news",
                "sy_xyblq", String.valueOf(articleId), null);
        // Sends the game id and the position plus two, so the first topic is reported as "2".
        StatSender.sendStat("index", "xyblq",
                String.valueOf(gameId), null, String.valueOf(position + 2));
    }
}
