/*
 * Implements DownloadButtonListener for one page, category and source fixed at construction. Some
 * calls send events at once through StatSender or count them in StatAggregator. attachStatInfo and
 * reportUpgradeClick instead store JSON stat info on the wrapper, so the download request carries
 * it.
 */
package cn.brivovia.gamemanager.home.main.home;

import android.text.TextUtils;

import cn.brivovia.gamemanager.game.base.pojo.base.Stat;
import cn.brivovia.library.stat.StatSender;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * 下载/安装和游戏关注统计上报
 */

public class DownloadStatReporter implements DownloadButtonListener {

    private String pageName = "";
    private String statCategory = "";
    private String statSource = "";

    /**
     * The empty-string field defaults are replaced by whatever is passed in, null included.
     */
    public DownloadStatReporter(String pageName, String statCategory, String statSource) {
        this.pageName = pageName;
        this.statCategory = statCategory;
        this.statSource = statSource;
    }

    /**
     * 按钮点击时上报统计
     * @param wrapper data
     */
    @Override
    public void reportDownloadStat(DownLoadItemDataWrapper wrapper) {
        String gameIdStr = wrapper.getGameIdStr();
        StatSender.sendStat(statCategory, pageName, gameIdStr, null, statSource);
    }

    /**
     * 给下载附加统计，包含click点击和ad统计
     */
    @Override
    public void attachStatInfo(DownLoadItemDataWrapper wrapper) {
        String gameId = wrapper.getGameIdStr();
        JSONObject clickJson = StatSender.buildStatJson("btn_down", pageName, gameId, "");
        Stat stat = wrapper.getGameStat();
        JSONObject adJson = null;
        // The ad stat is built, and an ad_click sent, only when the game's Stat has a non-empty
        // adp; otherwise adJson stays null in the values given to toJsonArray.
        if (stat != null && !TextUtils.isEmpty(stat.adp)) {
            adJson = StatSender.buildStatJsonWithAd("ad_down", pageName, gameId, null, stat.adm, stat.adp);
            StatSender.sendPojoStatWithAction(stat, "ad_click");
        }
        wrapper.setStatInfo(StatSender.toJsonArray(clickJson, adJson));
    }

    /**
     * 统计 打开 或 立即启动 点击
     */
    @Override
    public void reportOpenClick(DownLoadItemDataWrapper wrapper) {
        int gameId = wrapper.getGameId();
        int gameType = wrapper.getGameType();
        // Keys join their fields with backticks. Type 1 appends a 14-digit yyyyMMddHHmmss time, so
        // counts split per second. Type 2 keys end after the game id, for example
        // btn_entergame`home`123`. Other types count nothing.
        if (gameType == 1) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            Date curDate = new Date(System.currentTimeMillis());
            StatAggregator.getInstance().incrementCount("btn_open`"
                    + pageName + "`" + gameId + "`"
                    + simpleDateFormat.format(curDate));
        } else if (gameType == 2) {
            StatAggregator.getInstance().incrementCount("btn_entergame`"
                    + pageName + "`" + gameId + "`");
        }
    }

    @Override
    public void onDownloadNoop(DownLoadItemDataWrapper wrapper) {

    }

    /**
     * 上报点击预约
     */
    @Override
    public void reportBookClick(DownLoadItemDataWrapper wrapper) {
        int gameId = wrapper.getGameId();
        String eventValue = "btn_bookonlinegame`"
                + pageName + "`" + gameId + "`";
        StatAggregator.getInstance().incrementCount(eventValue);
    }

    /**
     * 上报预约成功
     */
    @Override
    public final void reportBookSuccess(DownLoadItemDataWrapper wrapper) {
        // Nothing is reported when the wrapper has no Stat.
        Stat stat = wrapper.getGameStat();
        if (stat != null) {
            String eventValue = "bookonlinegamesuccess";
            StatAggregator.getInstance().addStatWithExtras(eventValue, stat.a1, stat.a2, "");
        }
    }

    /**
     * 上报点击升级
     */
    @Override
    public final void reportUpgradeClick(DownLoadItemDataWrapper wrapper) {
        JSONObject clickJson = StatSender.buildStatJson("btn_upgrade",
                pageName, wrapper.getGameIdStr(), "");
        // Replaces any stat info already on the wrapper with a one-element array holding the
        // upgrade click.
        wrapper.setStatInfo(StatSender.toJsonArray(new Object[]{clickJson}));
    }

    @Override
    public final String getPageName() {
        return pageName;
    }
}
