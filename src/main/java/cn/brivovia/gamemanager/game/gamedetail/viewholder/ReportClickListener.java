/*
 * Asks for the report dialog. On a click it packs the game id, the game name and the bound version
 * into a nested JSON object, sends it as a string in a bundle with the message show_report_dialog,
 * and records a click stat.
 */
package cn.brivovia.gamemanager.game.gamedetail.viewholder;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.gamemanager.game.gamedetail.model.GameRelatedInfo;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONException;
import org.json.JSONObject;

final class ReportClickListener implements View.OnClickListener {
    final GameRelatedInfoViewHolder holder;
    final GameRelatedInfo info;
    ReportClickListener(GameRelatedInfoViewHolder gameRelatedInfoViewHolder, GameRelatedInfo gameRelatedInfo) {
        holder = gameRelatedInfoViewHolder;
        info = gameRelatedInfo;
    }

    @Override
    public final void onClick(View view) {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObj = new JSONObject();
        try {
            // putOpt skips null values, so a missing name or version is simply left out of the
            // JSON.
            jsonObj.putOpt("gameid", holder.gameInfo.gameId);
            jsonObj.putOpt("gamename", holder.gameInfo.gameName);
            jsonObj.putOpt("gameversion", info.version);
            jsonObject.putOpt("jsonObj", jsonObj);
        } catch (JSONException jsonException) {
            StatLogger.logException(jsonException);
        }

        Bundle bundle = new Bundle();
        bundle.putString("jsonObject", jsonObject.toString());
        Framework.getInstance().getNavigator().sendMessage("show_report_dialog", bundle);

        // 举报按钮点击次数统计。
        StatAggregator.getInstance().addStatWithExtra("btn_accusation", "xqy_xq",
                String.valueOf(holder.gameInfo.gameId));
    }
}
