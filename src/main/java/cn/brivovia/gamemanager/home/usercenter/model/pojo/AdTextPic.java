/*
 * Parses a group of ads from an answer's "list" into Adm objects and makes one exposure stat for
 * each ad. parseAdms is shared with Headline and IndexEditorRecommendData, which build AdTextPic
 * objects by hand and fill adms themselves.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.brivovia.gamemanager.game.base.pojo.base.Adm;

/**
 * A group of ads (picture and text) from the answer's "list".
 */
public class AdTextPic {
    /**
     * Starts as an empty list, so a hand-built instance can take adms.add before any parse.
     */
    public List<Adm> adms = new ArrayList<Adm>();

    /**
     * Returns null for null json.
     */
    public static AdTextPic parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        AdTextPic o = new AdTextPic();
        o.adms = parseAdms(json.optJSONArray("list"));
        return o;
    }

    /**
     * Returns an empty list, never null, for a null array; entries for which Adm.parse returns
     * null are skipped.
     */
    static List<Adm> parseAdms(JSONArray array) {
        List<Adm> list = new ArrayList<Adm>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                Adm adm = Adm.parse(array.optJSONObject(i));
                if (adm != null) {
                    list.add(adm);
                }
            }
        }
        return list;
    }

    /**
     * One exposure stat for each ad, with action "ad_show".
     */
    public List<ExposureStat> exposureStats(String a1) {
        List<ExposureStat> list = new ArrayList<ExposureStat>();
        for (Adm adm : adms) {
            // Stats come out in the order of adms, so the i-th stat belongs to the i-th ad.
            list.add(ExposureStat.create(cn.brivovia.gamemanager.game.base.pojo.base.Stat.create(adm, "ad_show", a1)));
        }
        return list;
    }
}
