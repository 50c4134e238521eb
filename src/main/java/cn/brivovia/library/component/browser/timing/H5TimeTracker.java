/*
 * Collects millisecond timestamps of one H5 page open and turns them into a "ctPerf" report. The
 * timestamps run from the switch to the page, or from app start for a push launch, through view
 * creation, URL load and page finish, then on to later webview and state-machine events. Callers
 * set the public timestamp fields, call buildLog to derive the init and t durations, and pass its
 * result to sendOrRetry. All state lives in one lazily created instance. Each send, and each null
 * event body, ends in reset, which puts the timings back to -1.
 */
package cn.brivovia.library.component.browser.timing;

import android.util.Log;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.component.browser.UrlFlags;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.stat.wa.WaEventBody;
import cn.brivovia.library.stat.wa.WaStats;
import cn.brivovia.library.task.TaskExecutor;

/**
 * Log resolver
 */
public final class H5TimeTracker {
    /*该字段开启是由于第一次打开H5的时候浏览器内核初始化字段t1是计算不到的,所以设该字段
     *为true,只有第一次打开的时候才发日志*/
    public boolean enabled = true;
    public boolean isDisabledFlag = false;
    private boolean isComplete; // 是否满足了上报条件
    private boolean logSufficient; // 日志指标是否齐全

    /*统计起始点是否是从Push启动*/
    public boolean fromPush;
    private boolean isH5Page;

    private int pageId; // 所要打开的页面id

    /**
     * Raw timestamps in milliseconds. The value -1 means "not recorded", so every derivation
     * checks for > -1 before subtracting.
     */
    public long appStartTime;
    public long startTime;
    public long createViewTime;
    public long loadUrlTime;
    public long pageFinishTime;
    public long webviewFinishTime;
    public long stateLoadingTime;
    public long stateFinishTime;
    public long webviewStartTime;
    public long webviewEndTime;

    /**
     * Durations between consecutive startup steps, filled only by buildLog. They stay at -1 when
     * either endpoint is missing.
     */
    private long init0Time;
    private long init1Time;
    private long init2Time;
    private long init3Time;

    /**
     * Durations measured from pageFinishTime to each later webview or state-machine event. They
     * are derived only when pageFinishTime is set.
     */
    private long t0Time;
    private long t1Time;
    private long t1_1Time;
    private long t2Time;
    private long t3Time;

    public String pageType;
    public long switchTime;
    public String currentUrl;
    private String networkState;

    private static H5TimeTracker instance;

    private H5TimeTracker() {
        this.reset();
    }

    /**
     * Created on first access. reset in the constructor means a new tracker starts with all
     * timings unset, while enabled starts as true.
     */
    public static H5TimeTracker getInstance() {
        if (instance == null) {
            instance = new H5TimeTracker();
        }

        return instance;
    }

    /**
     * again allows one delayed rebuild when t2 or t3 is still missing. ResendTask calls back with
     * false, so there is at most one retry. The readiness test here looks only at t2Time and
     * t3Time, not at the logSufficient flag inside the body.
     */
    public final void sendOrRetry(WaEventBody eventBody, boolean again) {
        // Prerequisite, not empty.
        if (eventBody != null) {
            // Log is sufficient now, send immediately
            if (this.t2Time > -1 && this.t3Time > -1) {
                Log.i("H5TimeInfo", "Log is sufficient.");
                this.sendLog(eventBody);
            } else {
                Log.i("H5TimeInfo", String.format("Can retry: %b", again));
                // Can retry, send again after 5s
                if (again) {
                    // The eventBody passed in is dropped on this path. After 5000 ms, ResendTask
                    // rebuilds the body from the fields as they stand by then.
                    TaskExecutor.postDelayed(5000L, new ResendTask(this));
                }
                // Log is not sufficient and no chance to retry, send immediately
                else {
                    Log.i("H5TimeInfo", "Log is insufficient.");
                    this.sendLog(eventBody);
                }
            }
        } else {
            Log.i("H5TimeInfo", "Send failed, reset.");
            // buildLog returns null when the core durations are incomplete, so an incomplete
            // measurement is discarded here instead of being kept for a later send.
            this.reset();
        }
    }

    /**
     * The debug print sits in its own try so that a failure while stringifying the body cannot
     * stop the statEvent call that follows.
     */
    private void sendLog(WaEventBody eventBody) {
        try {
            Log.i("H5TimeInfo", eventBody.body.getWaBodyInstance().getBody().toString());
        } catch (Exception e) {
            Log.e("H5TimeInfo", "WALog stringify failed!");
        }
        // Send the event
        WaStats.statEvent("ctPerf", eventBody);
        // Reset all variables
        Log.i("H5TimeInfo", "Send finished, reset.");
        this.reset();

        // reset does not touch enabled, so the flag stays false after the first send. Later
        // reports then carry f_fl as false.
        this.enabled = false;
    }

    /**
     * Puts every timestamp and derived duration back to -1 and clears the derived flags, pageType,
     * pageId and networkState. fromPush, currentUrl and enabled keep their values.
     */
    public final void reset() {
        this.isComplete = false;
        this.logSufficient = false;
        this.isH5Page = false;
        this.pageId = -1;


        this.appStartTime = -1;
        this.startTime = -1;
        this.createViewTime = -1;
        this.loadUrlTime = -1;
        this.pageFinishTime = -1;
        this.webviewFinishTime = -1;
        this.stateLoadingTime = -1;
        this.stateFinishTime = -1;
        this.webviewStartTime = -1;
        this.webviewEndTime = -1;

        this.pageType = null;
        this.switchTime = -1;
        this.networkState = null;

        this.init0Time = -1;
        this.init1Time = -1;
        this.init2Time = -1;
        this.init3Time = -1;

        this.t0Time = -1;
        this.t1Time = -1;
        this.t1_1Time = -1;
        this.t2Time = -1;
        this.t3Time = -1;
    }

    /**
     * Example without a push launch: startTime 1000, createViewTime 1200, loadUrlTime 1500,
     * pageFinishTime 2300 and stateFinishTime 2500 give init1 200, init2 300, init3 800 and t1_1
     * 200. That makes isComplete true, so a body is returned. If t1_1 were missing, the method
     * would return null.
     */
    public final WaEventBody buildLog() {
        this.networkState = NetworkUtil.getInstance(BrivoViaClientApplication.getInstance()).networkType;
        /*appStartTime用于判断是否为Push*/
        if (this.fromPush) {
            // For a push launch the process start time replaces startTime as the origin. init0
            // measures from there to the switch, and init1 then starts at switchTime.
            this.appStartTime = BrivoViaClientApplication.startTime;
            this.init0Time = this.switchTime - this.appStartTime;
        }
        if (this.createViewTime > -1 && (this.fromPush ? this.switchTime > -1 : this.startTime > -1)) {
            if (this.fromPush) {
                this.init1Time = this.createViewTime - this.switchTime;
            } else {
                this.init1Time = this.createViewTime - this.startTime;
            }

        }
        if (this.loadUrlTime > -1 && this.createViewTime > -1) {
            this.init2Time = this.loadUrlTime - this.createViewTime;
        }
        if (this.pageFinishTime > -1 && this.loadUrlTime > -1) {
            this.init3Time = this.pageFinishTime - this.loadUrlTime;
        }

        if (this.pageFinishTime > -1) {
            if (this.webviewFinishTime > -1) {
                this.t0Time = this.webviewFinishTime - this.pageFinishTime;
            }
            if (this.stateLoadingTime > -1) {
                this.t1Time = this.stateLoadingTime - this.pageFinishTime;
            }
            if (this.stateFinishTime > -1) {
                this.t1_1Time = this.stateFinishTime - this.pageFinishTime;
            }
            if (this.webviewStartTime > -1) {
                this.t2Time = this.webviewStartTime - this.pageFinishTime;
            }
            if (this.webviewEndTime > -1) {
                this.t3Time = this.webviewEndTime - this.pageFinishTime;
            }
        }

        // isComplete decides whether any body is built. It needs the three init durations plus
        // t1_1.
        if (this.init1Time > -1 && this.init2Time > -1 && this.init3Time > -1 && this.t1_1Time > -1) {
            this.isComplete = true;
        }

        // isH5Page comes from UrlFlags.isLandscapeRequest on the current URL. pageId is set only
        // for the guild home path and otherwise stays at -1.
        if (this.currentUrl != null) {
            this.isH5Page = UrlFlags.isLandscapeRequest(currentUrl);
            if (this.currentUrl.contains("web.9game.cn/guild/home")) {
                this.pageId = 301;
            }
        }

        if (this.init1Time > -1 && this.init2Time > -1 && this.init3Time > -1) {
            // logSufficient needs t1 or t1_1. For a page that is not H5 it also needs t0, meaning
            // the webview finish was seen. It only feeds the f_sf value and does not block
            // sending.
            if ((this.t1Time > -1 || this.t1_1Time > -1) && (this.isH5Page || (!this.isH5Page && t0Time > -1))) {
                this.logSufficient = true;
            }
        }

        WaEventBody eventBody = null;
        if (this.isComplete) {
            eventBody = WaEventBody.forAction("act_u3_full_loading");
            /*添加各种指标*/
            eventBody.putSanitized("f_fl", String.valueOf(this.enabled));// 统计是否开启
            eventBody.putSanitized("f_sf", String.valueOf(this.logSufficient));// 是否采集到关键指标
            eventBody.putSanitized("f_pu", String.valueOf(this.fromPush));// 是否是Push启动
            eventBody.putSanitized("f_lp", String.valueOf(this.isH5Page));// 是否是H5页面
            eventBody.putSanitized("Init0", String.valueOf(this.init0Time));// app启动到跳转H5
            eventBody.putSanitized("Init1", String.valueOf(this.init1Time));// 跳转到页面构造方法结束
            eventBody.putSanitized("Init2", String.valueOf(this.init2Time));// 页面构造到页面请求完成
            eventBody.putSanitized("Init3", String.valueOf(this.init3Time));// 页面请求到H5收到页面请求完成消息
            eventBody.putSanitized("t0", String.valueOf(this.t0Time));// H5收到页面请求完成消息到引擎调用onPageFinish
            eventBody.putSanitized("t1", String.valueOf(this.t1Time));// H5收到页面请求完成消息到stateloading(判断到本地包无版本)
            eventBody.putSanitized("t1_1", String.valueOf(this.t1_1Time));// H5收到页面请求完成消息到stateFinish(判断到本地包无版本)
            eventBody.putSanitized("t2", String.valueOf(this.t2Time));// H5收到页面请求完成消息到检测H5与native数据(判断到有版本)
            eventBody.putSanitized("t3", String.valueOf(this.t3Time));// 检测到H5与native数据(判断到有版本)
            eventBody.putSanitized("pageId", String.valueOf(this.pageId));// 页面id
            eventBody.putSanitized("nw", this.networkState);// 网络类型
        }

        return eventBody;
    }

}
