package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import java.util.List;

import org.json.JSONObject;

import cn.brivovia.gamemanager.game.base.pojo.base.Adm;

/**
 * The editors' pick: sliding picture ads over a list of games (each answer's "list"), a game
 * list like the other blocks, so the home page keeps its download buttons in step.
 */
public class IndexEditorRecommendData extends IndexGameListData {
    public AdTextPic gamePics;
    public String[] imageUrls;
    public List<ExposureStat> gamePicExStat;

    public static IndexEditorRecommendData parse(JSONObject pics, JSONObject games, String a1) {
        IndexEditorRecommendData o = new IndexEditorRecommendData();
        IndexGameListData list = IndexGameListData.parse(games, a1);
        o.dataWrapperList = list.dataWrapperList;
        o.exposureStats = list.exposureStats;
        o.gamePics = new AdTextPic();
        if (pics != null) {
            o.gamePics.adms = AdTextPic.parseAdms(pics.optJSONArray("list"));
        }
        o.imageUrls = imageUrls(o.gamePics);
        o.gamePicExStat = o.gamePics.exposureStats(a1);
        return o;
    }

    static String[] imageUrls(AdTextPic pics) {
        String[] urls = new String[pics.adms.size()];
        for (int i = 0; i < urls.length; i++) {
            Adm adm = pics.adms.get(i);
            urls[i] = adm.imageUrl;
        }
        return urls;
    }
}
