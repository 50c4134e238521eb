/*
 * Routes three framework messages about complaints. The two submit messages read the same bundle
 * fields and parse an optional JSON array string, holding chat messages or URLs. They then build a
 * request through RequestFactory and send it with NetworkDispatcher. The results arrive in
 * ChatComplainCallback or NormalComplainCallback, which report back through this controller's
 * sendNotification. The edit message opens the complaint screen through
 * ChatController.ensureLoggedIn.
 */
package cn.brivovia.im.biz.complain.controller;

import android.os.Bundle;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.ControllerList;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.network.net.request.RequestFactory;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.uilib.generic.LoadingDialog;

import jiuyou.lt.R;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The annotation lists the message ids this controller is registered for, and handleMessage
 * compares against the same three strings.
 */
@ControllerList({"im_complain_for_chat", "im_complain_for_normal", "im_complain_start_edit"})
public class ComplainController extends BaseController {

    @Override
    public void handleMessage(String messageId, Bundle bundle, IResultListener listener) {
        // Bundle.getInt returns 0 for a missing key and getString returns null. Absent fields
        // therefore reach the request as 0 or null.
        if ("im_complain_for_chat".equals(messageId)) {
            int reportType = bundle.getInt("report_type");
            String targetId = bundle.getString("target_id");
            int sceneType = bundle.getInt("scene_type");
            String reportContent = bundle.getString("report_content");
            String msgs = bundle.getString("msgs");
            String content = bundle.getString("content");
            String sceneObjectId = bundle.getString("sceneObjectId");
            String extParam = bundle.getString("extParam");
            // The array starts empty, so the request always gets a non-null array. A null, empty
            // or malformed "msgs" string all send an empty list, and a parse error is only logged.
            JSONArray msgArray = new JSONArray();
            if (msgs != null) {
                try {
                    if (!"".equals(msgs)) {
                        msgArray = new JSONArray(msgs);
                    }
                } catch (JSONException e) {
                    StatLogger.error(e);
                }
            }
            // The dialog is built on the current activity and handed to the callback, which stops
            // it on either result. This branch therefore needs a current activity.
            LoadingDialog loadingDialog = LoadingDialogs.create(getEnvironment().getCurrentActivity(), getEnvironment().getCurrentActivity().getResources().getString(R.string.please_wait));
            loadingDialog.startLoading();
            ChatComplainCallback chatComplainCallback = new ChatComplainCallback(this, loadingDialog);
            Request request = RequestFactory.createChatComplainRequest(reportType, targetId, sceneType, reportContent, msgArray, content, sceneObjectId, extParam);
            NetworkDispatcher networkDispatcher = NetworkDispatcher.getInstance();
            networkDispatcher.sendRequest(request, chatComplainCallback);
        } else if ("im_complain_for_normal".equals(messageId)) {
            int reportType = bundle.getInt("report_type");
            String targetId = bundle.getString("target_id");
            int sceneType = bundle.getInt("scene_type");
            String reportContent = bundle.getString("report_content");
            String urls = bundle.getString("urls");
            String content = bundle.getString("content");
            String sceneObjectId = bundle.getString("sceneObjectId");
            String extParam = bundle.getString("extParam");
            // Parsed by the same rule as "msgs". For example, "[\"a\",\"b\"]" gives two entries
            // and "" gives none.
            JSONArray urlArray = new JSONArray();
            if (urls != null) {
                try {
                    if (!"".equals(urls)) {
                        urlArray = new JSONArray(urls);
                    }
                } catch (JSONException e) {
                    StatLogger.error(e);
                }
            }
            // Unlike the chat branch, no loading dialog is shown. NormalComplainCallback sends a
            // state notification for both success and failure.
            Request request = RequestFactory.createNormalComplainRequest(reportType, targetId, sceneType, reportContent, urlArray, content, sceneObjectId, extParam);
            NetworkDispatcher networkDispatcher = NetworkDispatcher.getInstance();
            networkDispatcher.sendRequest(request, new NormalComplainCallback(this));
        } else if ("im_complain_start_edit".equals(messageId)) {
            // The whole incoming bundle is kept as the fragment arguments, and null is passed as
            // the second argument of ensureLoggedIn.
            ChatController.getInstance(getEnvironment().getContext()).ensureLoggedIn(new OpenComplainFragmentTask(this, bundle), null);
        }
    }
}
