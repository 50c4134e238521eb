/*
 * Handles the result bundle of a DatePickDialog request: it always dismisses the loading dialog
 * first, and only when the bundle holds a ResultState whose code passes Result.checkResultByCode
 * and the dialog has a listener does it report the chosen date and close the dialog.
 */
package cn.brivovia.sns.user.homepage.widget;

import android.os.Bundle;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.model.ResultState;

class DatePickDialogResultListener extends IResultListener {

    final DatePickDialog dialog;

    DatePickDialogResultListener(DatePickDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(Bundle bundle) {
        LoadingDialogs.dismiss(dialog.context);
        // A missing entry gives null, which is treated like a failed result.
        ResultState resultState = bundle.getParcelable("result_state_info");
        if(resultState!=null && Result.checkResultByCode(resultState.code)) {
            if(dialog.listener !=null) {
                // The listener receives getMonth() plus one, so a calendar month of 0 is passed on
                // as 1.
                dialog.listener.onDateSet(
                    dialog.calendar.getYear(), dialog.calendar.getMonth() + 1, dialog.calendar.getDay());
                dialog.dismiss();
            }
        }
    }
}
