/*
 * Builds the navigation block of the single-game page: the "pics" array becomes the ad list of a
 * fresh AdTextPic and "titles" becomes the entry names, and the image URLs and exposure stats are
 * then derived from that AdTextPic.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import java.util.List;

import org.json.JSONObject;

/**
 * The single-game navigation: sliding picture ads ("pics") and entry titles ("titles").
 */
public class SingleGameNavigateData {
    public AdTextPic gamePics;
    public String[] imageUrls;
    public List<ExposureStat> gamePicExStat;
    public String[] navigateArray;

    public static SingleGameNavigateData parse(JSONObject json, String a1) {
        SingleGameNavigateData o = new SingleGameNavigateData();
        o.gamePics = new AdTextPic();
        if (json != null) {
            o.gamePics.adms = AdTextPic.parseAdms(json.optJSONArray("pics"));
            o.navigateArray = IndexNavigateData.strings(json.optJSONArray("titles"));
        }
        // These run even when json is null, working on an AdTextPic whose adms was never set;
        // navigateArray then stays null.
        o.imageUrls = IndexEditorRecommendData.imageUrls(o.gamePics);
        o.gamePicExStat = o.gamePics.exposureStats(a1);
        return o;
    }
}
