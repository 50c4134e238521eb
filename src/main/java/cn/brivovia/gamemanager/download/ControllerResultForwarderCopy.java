/*
 * Turns download success or failure into a single result bundle for an IResultListener, using
 * DownloadController.createResultBundle with a true or false flag. A null listener means nothing
 * is delivered.
 */
package cn.brivovia.gamemanager.download;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

final class ControllerResultForwarderCopy implements DownloadAssistant.DownloadCallback {
    final DownloadController controller;
    final IResultListener listener;
    ControllerResultForwarderCopy(DownloadController controller, IResultListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(DownLoadItemDataWrapper wrapper) {
        if (listener != null) {
            listener.onResult(DownloadController.createResultBundle(wrapper, true));
        }
    }

    @Override
    public final void onFailure(DownLoadItemDataWrapper wrapper) {
        // Failure is passed through the same bundle builder with the flag set to false.
        if (listener != null) {
            listener.onResult(DownloadController.createResultBundle(wrapper, false));
        }
    }
}
