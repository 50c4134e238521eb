/*
 * Adapts a download callback to an IResultListener: success and failure each become one bundle
 * from DownloadController.createResultBundle, flagged true or false. When the listener is null,
 * results are dropped.
 */
package cn.brivovia.gamemanager.download;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

final class ControllerResultForwarder implements DownloadAssistant.DownloadCallback {
    final DownloadController controller;
    final IResultListener listener;
    ControllerResultForwarder(DownloadController controller, IResultListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(DownLoadItemDataWrapper wrapper) {
        // The bundle is built only when someone is listening.
        if (listener != null) {
            listener.onResult(DownloadController.createResultBundle(wrapper, true));
        }
    }

    @Override
    public final void onFailure(DownLoadItemDataWrapper wrapper) {
        if (listener != null) {
            listener.onResult(DownloadController.createResultBundle(wrapper, false));
        }
    }
}
