/*
 * Completes a pending WA event. It adds the activation flag under "activate" when the flag is
 * non-empty, then sends the event as "ctStar" in every case.
 */
package cn.brivovia.star.util;

import android.text.TextUtils;

import cn.brivovia.library.stat.wa.WaEventBody;
import cn.brivovia.library.stat.wa.WaStats;

/**
 * <p>激活statReporter report的回调<p>
 */
final class ActivateCallback implements Callback {

  final WaEventBody body;

  ActivateCallback(WaEventBody body) {
    this.body = body;
  }

  @Override
  public final void onResult(Object result) {
    String activeUserFlag = (String) result;
    if (!TextUtils.isEmpty(activeUserFlag)) {
      body.putSanitized("activate", activeUserFlag);
    }

    // report
    WaStats.statEvent("ctStar", body);
  }
}
