/*
 * Reacts to the buttons of the report dialog on a game detail page. Confirm shows a loading state
 * and logs a stat. It then builds a report request from the three constructor strings, the
 * dialog's selected reasons and the device model, and sends it through NetworkDispatcher with the
 * ReportController as callback. Cancel only logs a stat.
 */
package cn.brivovia.gamemanager.game.gamedetail;

import android.os.Build;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.network.net.operation.SubmitReportOperation;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.generic.ReportMessageDialog;
import cn.brivovia.library.util.ToastUtil;

final class ReportConfirmListener implements ReportMessageDialog.ReportCallback {
    final String reasonCode;
    final String reportContent;
    final String reportExtra;
    final ReportController controller;

    ReportConfirmListener(ReportController reportController, String reasonCode, String reportContent, String reportExtra) {
        this.controller = reportController;
        this.reasonCode = reasonCode;
        this.reportContent = reportContent;
        this.reportExtra = reportExtra;
    }

    @Override
    public final void onReportSubmit() {
        // Loading is shown before the request is built and sent, and this listener never hides it
        // again.
        this.controller.activityWrapper.getActivityHelper().showLoading("正在提交举报中...", this.controller.activityWrapper);
        // The stat text is the fixed prefix, then the reasonCode, then a closing backtick
        // character.
        StatAggregator.getInstance().addStat("btn_confirm`xqy_xq_jb`" + this.reasonCode + "`");
        String reason = this.reasonCode;
        String content = this.reportContent;
        String extra = this.reportExtra;
        // The reasons string is read from the settle dialog on the activity helper when the user
        // submits, and is not kept in this listener.
        String reasons = this.controller.activityWrapper.getActivityHelper().settleDialog.getSelectedReasons();
        String model = ToastUtil.escape(Build.MODEL);
        Request request = new Request(2001);
        request.setRequestPath("/tpl/android/tclient/evolution/other/report.html");
        request.setCacheTime(0);
        request.setMemoryCacheEnabled(false);
        // The constructor values go, in order, under gameIdKey, gameNameKey and gameVersionKey.
        // The report type is fixed to "1", and uid, tel and email are sent as empty strings.
        request.put(SubmitReportOperation.gameIdKey, reason);
        request.put(SubmitReportOperation.gameNameKey, content);
        request.put(SubmitReportOperation.gameVersionKey, extra);
        request.put(SubmitReportOperation.contentKey, reasons);
        request.put(SubmitReportOperation.modelKey, model);
        request.put(SubmitReportOperation.reportTypeKey, "1");
        request.put(SubmitReportOperation.uidKey, "");
        request.put(SubmitReportOperation.telKey, "");
        request.put(SubmitReportOperation.emailKey, "");
        // The controller is passed as the result listener for this request.
        NetworkDispatcher.getInstance().sendRequest(request, this.controller);
    }

    @Override
    public final void onReportCancel() {
        StatAggregator.getInstance().addStat("btn_cancel`xqy_xq_jb`" + this.reasonCode + "`");
    }
}
