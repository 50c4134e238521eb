/*
 * Turns an answer's "list" of games into download-button wrappers and one exposure stat for each
 * game. It is also the base of IndexEditorRecommendData and the merged result for game-list blocks
 * in IndexData.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.gamemanager.game.base.pojo.base.Stat;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

/**
 * A list of games (the answer's "list") with one exposure stat for each.
 */
public class IndexGameListData {
    public ArrayList<DownLoadItemDataWrapper> dataWrapperList = new ArrayList<DownLoadItemDataWrapper>();
    public List<ExposureStat> exposureStats = new ArrayList<ExposureStat>();

    public static IndexGameListData parse(JSONObject json, String a1) {
        IndexGameListData o = new IndexGameListData();
        // A null answer gives two empty lists, never null ones.
        if (json != null) {
            for (Game game : Game.parseList(json.optJSONArray("list"))) {
                // One Stat is shared by the wrapper and the exposure stat, so both lists stay
                // index-aligned: the i-th stat belongs to the i-th game.
                Stat stat = Stat.create(game, "ad_show", a1);
                o.dataWrapperList.add(DownLoadItemDataWrapper.wrapper(game, stat));
                o.exposureStats.add(ExposureStat.create(stat));
            }
        }
        return o;
    }
}
