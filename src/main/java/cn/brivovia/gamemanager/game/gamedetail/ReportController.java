/*
 * Handles show_report_dialog messages by parsing the game id, name and version from a JSON string.
 * It then shows the current activity's report dialog, with a confirm listener stored as the title
 * view's tag. onClick handles the two report buttons and reads that tag to cancel or submit.
 * Results for request type 2001 arrive through the request listener, and success and error both
 * reach one handler that toasts the outcome and dismisses dialogs.
 */
package cn.brivovia.gamemanager.game.gamedetail;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.adapter.BaseActivityWrapper;
import cn.brivovia.gamemanager.activity.DialogManager;
import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.ControllerList;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.operation.SubmitReportOperation;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.uilib.generic.ReportMessageDialog;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

import org.json.JSONObject;

/**
 * Controller for report
 */
@ControllerList(value = "show_report_dialog")
public class ReportController extends BaseController implements View.OnClickListener, RequestManager.RequestFinishListener {

	/**
	 * Set when the dialog is shown and read by the click and result handlers, so those handlers
	 * assume a dialog was shown first.
	 */
	BaseActivityWrapper activityWrapper;

	@Override
	public void handleMessage(String messageName, Bundle bundle, IResultListener listener) {
		if ("show_report_dialog".equals(messageName)) {
			// The JSON must hold an object under jsonObj with string gameid, gamename and
			// gameversion; a missing key throws, is logged, and no dialog appears.
			String string = bundle.getString("jsonObject");
			// A string that fails to parse is dropped by the outer handler without logging.
			try {
				JSONObject object = new JSONObject(string);
				try {
					JSONObject gameInfoObject = object.getJSONObject("jsonObj");
					String gameid = gameInfoObject.getString("gameid");
					String gamename = gameInfoObject.getString("gamename");
					String gameversion = gameInfoObject.getString("gameversion");
					Activity activity = Framework.getInstance().getNavigator().getCurrentActivity();
					// Only a BaseActivityWrapper supplies the dialog manager, so other activities
					// get no dialog.
					if (activity instanceof BaseActivityWrapper) {
						activityWrapper = (BaseActivityWrapper) activity;
						DialogManager dialogManager = activityWrapper.getActivityHelper();
						BaseActivityWrapper wrapper = activityWrapper;
						ReportConfirmListener confirmListener = new ReportConfirmListener(this, gameid, gamename, gameversion);
						// The dialog is built once per dialog manager and reused, and each showing
						// swaps in a fresh listener through the title tag.
						if (dialogManager.settleDialog == null) {
							dialogManager.settleDialog = new ReportMessageDialog(wrapper, this);
						}
						dialogManager.settleDialog.title.setTag(confirmListener);
						dialogManager.settleDialog.show();
					}

				} catch (Exception e) {
					StatLogger.logException(e);
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onRequestFinished(Request request, Bundle data) {
		switch (request.getRequestType()) {
			// Success and error both defer to handleReportResult, which decides from the bundle's
			// flag.
			case 2001:
				handleReportResult(data);
				break;
			default:
				break;
		}
	}

	@Override
	public void onRequestError(Request request, Bundle data, int errorCode, int errorType, String errorMsg) {
		switch (request.getRequestType()) {
			case 2001:
				handleReportResult(data);
				break;
			default:
				break;
		}
	}

	private void handleReportResult(Bundle bundle) {

		try {
			// A null bundle or an absent flag counts as failure, which covers error callbacks
			// whose bundle lacks the flag.
			boolean result = bundle != null && bundle.getBoolean(SubmitReportOperation.submitReportKey, false);
			if (result) {
				ToastUtil.showToast("感谢你的参与!");
				// Only success closes the report dialog, so after a failure the user can submit
				// again.
				activityWrapper.getActivityHelper().dismissUnsettleDialog();
			} else {
				ToastUtil.showToast("举报失败");
			}
		} catch (Exception e) {
			StatLogger.logError(e);
			ToastUtil.showToast("举报失败");
		}

		// The loading dialog is dismissed on every outcome, including after an exception.
		DialogManager dialogManager = activityWrapper.getActivityHelper();
		if (dialogManager.loadingDialog != null) {
			dialogManager.loadingDialog.dismiss();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.reportButton01: {
				activityWrapper.getActivityHelper().dismissUnsettleDialog();
				// Cancel closes the dialog first, then notifies the listener stored on the title.
				ReportMessageDialog.ReportCallback callback = (ReportMessageDialog.ReportCallback) activityWrapper.getActivityHelper().settleDialog.title.getTag();
				callback.onReportCancel();
			}
			break;
			case R.id.reportButton02: {
				NetworkType netType = NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance());
				// Submitting needs a network and a non-empty reason selection; only then is the
				// stored listener told to submit.
				if (netType == NetworkType.UNAVAILABLE) {
					ToastUtil.showToast("网络已断开,反馈提交失败");
				} else if ("".equals(activityWrapper.getActivityHelper().settleDialog.getSelectedReasons())) {
					ToastUtil.showToast("请选择举报内容!");
				} else {
					ReportMessageDialog.ReportCallback callback = (ReportMessageDialog.ReportCallback) activityWrapper.getActivityHelper().settleDialog.title.getTag();
					callback.onReportSubmit();
				}
			}
			break;
			default:
				break;
		}

	}

}
