/*
 * Builds the headline block from two answers: picture ads, of which only the first is kept, and
 * text ads. It collects their exposure stats with the picture first.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import cn.brivovia.gamemanager.game.base.pojo.base.Adm;

/**
 * The headline block: one picture ad (the first of the pictures' list) and text ads.
 */
public class Headline {
    private Adm picAdm;
    private List<Adm> wordAdms = new ArrayList<Adm>();
    public List<ExposureStat> exposureStats = new ArrayList<ExposureStat>();

    public static Headline parse(JSONObject pics, JSONObject words, String a1) {
        Headline o = new Headline();
        // When pics is null, words are ignored too, leaving picAdm null and both lists empty.
        if (pics != null) {
            List<Adm> picAdms = AdTextPic.parseAdms(pics.optJSONArray("list"));
            // Any picture ads after the first are dropped.
            o.picAdm = picAdms.isEmpty() ? null : picAdms.get(0);
            o.wordAdms = AdTextPic.parseAdms(words == null ? null : words.optJSONArray("list"));
            // Stats follow ad order: with one picture and two text ads there are three stats, and
            // index 0 is the picture's.
            AdTextPic all = new AdTextPic();
            if (o.picAdm != null) {
                all.adms.add(o.picAdm);
            }
            all.adms.addAll(o.wordAdms);
            o.exposureStats = all.exposureStats(a1);
        }
        return o;
    }

    public Adm getHeadlinesPicAdm() {
        return picAdm;
    }

    public List<Adm> getHeadlinesWordAdms() {
        return wordAdms;
    }
}
