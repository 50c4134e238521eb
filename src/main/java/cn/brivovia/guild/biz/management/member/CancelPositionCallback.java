/*
 * Receives the result of the deprive-position request sent by CancelPositionConfirmListener and
 * reports it through the owning RequestHelper. The loading dialog is hidden first on both paths,
 * then that helper's ResultCallback, if set, gets onSuccess or onFailure.
 */
package cn.brivovia.guild.biz.management.member;

import android.os.Parcelable;

import cn.brivovia.library.network.net.api.BaseNetRequest;

final class CancelPositionCallback implements BaseNetRequest.ObjectCallback {
    final CancelPositionConfirmListener parent;

    CancelPositionCallback(CancelPositionConfirmListener cancelPositionConfirmListener) {
        this.parent = cancelPositionConfirmListener;
    }

    @Override
    public final void onSuccess(Parcelable result) {
        this.parent.owner.hideLoading();
        if (this.parent.owner.listener != null) {
            this.parent.owner.listener.onSuccess();
        }
    }

    @Override
    public final void onError(long errorCode, int errorDisplayType, String errorDesc) {
        this.parent.owner.hideLoading();
        if (this.parent.owner.listener != null) {
            // The long code is narrowed by parsing its decimal text, so a code outside int range,
            // such as 3000000000, makes parseInt throw NumberFormatException.
            this.parent.owner.listener.onFailure(Integer.parseInt(String.valueOf(errorCode)), errorDesc);
        }
    }
}
