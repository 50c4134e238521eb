/*
 * Sends star statistics to two channels: StatAggregator through sendStat, and WA events through
 * report. report builds the WA body from the action and any non-empty extras, then attaches the
 * user's activation flag before sending. The named report helpers fix the a1 extra for one feature
 * and send to both channels. reportStartUp and reportClick go to WA only.
 */
package cn.brivovia.star.util;

import android.text.TextUtils;

import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.wa.WaEventBody;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;

/**
 * <p>明星:wa和stat统计上报<p>
 */
public class StatReporter {

  private static StatReporter sInstance;

  /**
   * Text form of the activation flag. It stays empty until the first ActivateTask stores it, and
   * only that task sets it.
   */
  String activeUserFlag;

  private StatReporter() {}

  /**
   * Creates the single instance lazily, taking the lock only while it is still null.
   */
  private static StatReporter getInstance() {
    if (sInstance == null) {
      synchronized (StatReporter.class) {
        if (sInstance == null) {
          sInstance = new StatReporter();
        }
      }
    }
    return sInstance;
  }

  public static void reportStartUp() {
    StatReporter.report("start_up", null, null, null);
  }

  private static void sendStat(String actionName, String a1, String a2, String a3){
    StatAggregator.getInstance().addStatWithExtras(actionName, a1, a2, a3);
  }

  public static void report(String action, String a1, String a2, String a3) {
    final WaEventBody body = WaEventBody.forAction(action);

    if (!TextUtils.isEmpty(a1)) {
      body.putSanitized("a1", a1);
    }

    if (!TextUtils.isEmpty(a2)) {
      body.putSanitized("a2", a2);
    }

    if (!TextUtils.isEmpty(a3)) {
      body.putSanitized("a3", a3);
    }
    StatReporter statReporter = StatReporter.getInstance();
    ActivateCallback activateCallback = new ActivateCallback(body);
    // the activation flag is read once in the background, then cached
    if (TextUtils.isEmpty(statReporter.activeUserFlag)) {
      TaskExecutor.execute(new ActivateTask(statReporter, TaskPriority.NORMAL, activateCallback));
    } else {
      activateCallback.onResult(statReporter.activeUserFlag);
    }
  }

  /**
   * 同时上报两种统计数据(stat和wa)
   */
  public static void reportAll(String actionName, String a1, String a2, String a3){
    sendStat(actionName, a1, a2, a3);
    report(actionName, a1, a2, a3);
  }

  /**
   * 上报fx_mxbd统计数据(stat和wa)
   */
  public static void reportFxMxbd(String pageName){
    sendStat(pageName, "fx_mxbd", null, null);
    report(pageName, "fx_mxbd", null, null);
  }

  /**
   * 上报mxldy_all统计数据(stat和wa)
   */
  public static void reportMxldyAll(String pageName, String starType){
    sendStat(pageName, "mxldy_all", starType, null);
    report(pageName, "mxldy_all", starType, null);
  }

  /**
   * 上报mxbd_all统计数据(stat和wa)
   */
  public static void reportMxbdAll(String pageName, String ucid, String type){
    sendStat(pageName, "mxbd_all", ucid, type);
    report(pageName, "mxbd_all", ucid, type);
  }

  /**
   * 上报syjh统计数据(stat和wa)
   */
  public static void reportSyjh(String pageName, String infix, String ucid){
    // a1 is "syjh" plus the infix; StarFunNewsFragment passes "_jcnr", which gives "syjh_jcnr".
    sendStat(pageName, "syjh" + infix, ucid, null);
    report(pageName, "syjh" + infix, ucid, null);
  }

  /**
   * 上报mrt_all统计数据(stat和wa)
   */
  public static void reportMrtAll(String pageName, String type, String ucid){
    sendStat(pageName, "mrt_all", type, ucid);
    report(pageName, "mrt_all", type, ucid);
  }

  /**
   * 上报mxbd_gmtc统计数据(stat和wa)
   */
  public static void reportMxbdGmtc(String pageName, String type, String ucid){
    sendStat(pageName, "mxbd_gmtc", type, ucid);
    report(pageName, "mxbd_gmtc", type, ucid);
  }

  /**
   * 点击事件通用
   */
  public static void reportClick(String pageName, String ucid) {
    // Goes to the WA channel only, under the fixed action "click", with the page name in a1 and
    // the ucid in a2.
    report("click", pageName, ucid, null);
  }
}
