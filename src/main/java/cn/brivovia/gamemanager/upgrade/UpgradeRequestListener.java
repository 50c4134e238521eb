/*
 * Request callback that routes both the success and the error outcome to
 * CheckUpdateController.handleUpgradeResult with the result Bundle, so one handler sees both kinds
 * of outcome.
 */
package cn.brivovia.gamemanager.upgrade;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class UpgradeRequestListener implements RequestManager.RequestListener {
    final CheckUpdateController controller;

    UpgradeRequestListener(CheckUpdateController controller) {
        this.controller = controller;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        CheckUpdateController.handleUpgradeResult(this.controller, bundle);
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorSubCode, String errorMessage) {
        // The error code, sub-code and message are not passed on; only the bundle reaches the
        // handler.
        CheckUpdateController.handleUpgradeResult(this.controller, bundle);
    }
}
