/*
 * Handles the server answer to a create-group check, first stopping the loading dialog in both the
 * finished and the error path. Code 2000000 opens CreateGroupFragment with the pull-up flag, game,
 * subject and summary. Code 5004208 records a bind-dialog statistic and starts phone binding with
 * a CreateGroupBindCallback, which opens the same fragment once binding succeeds. Any other code,
 * or a transport error, counts a failure when the flow came from a pull-up and shows the server or
 * mapped error text as a toast.
 */
package cn.brivovia.im.biz.group.model;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.account.phonebind.PhoneBindHelper;
import cn.brivovia.framework.adapter.BaseActivityWrapper;
import cn.brivovia.genericframework.ui.BaseFragment;
import cn.brivovia.im.biz.group.fragment.CreateGroupFragment;
import cn.brivovia.im.biz.home.IMHomeFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.error.ErrorMessages;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.generic.LoadingDialog;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class CreateGroupCallback implements RequestManager.RequestFinishListener {
    final GroupManager2 manager;
    final Activity activity;
    /**
     * Optional statistic key; when empty, the default bind-dialog stat is recorded instead.
     */
    final String extStat;
    final int gameId;
    final String gameName;
    final String groupSummary;
    /**
     * Read both for the fragment arguments and to decide whether failures are counted.
     */
    final boolean isPullUp;
    final LoadingDialog progressDialog;
    final long subjectId;

    CreateGroupCallback(GroupManager2 manager, LoadingDialog progressDialog, boolean isPullUp, int gameId, String gameName, long subjectId, String groupSummary, Activity activity, String extStat) {
        this.manager = manager;
        this.progressDialog = progressDialog;
        this.isPullUp = isPullUp;
        this.gameId = gameId;
        this.gameName = gameName;
        this.subjectId = subjectId;
        this.groupSummary = groupSummary;
        this.activity = activity;
        this.extStat = extStat;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        this.progressDialog.stopLoading();
        // A missing "code" reads as 0, which falls into the generic failure branch.
        long code = bundle.getLong("code");
        if (code == 2000000) {
            Bundle bundle2 = new Bundle();
            bundle2.putBoolean("is_pull_up", this.isPullUp);
            bundle2.putInt("game_id", this.gameId);
            bundle2.putString("game_name", this.gameName);
            bundle2.putLong("im_subject_id", this.subjectId);
            bundle2.putString("bundle_group_summary", this.groupSummary);
            GroupManager2.startFragment(CreateGroupFragment.class, bundle2);
        } else if (code == 5004208) {
            // the phone number has to be bound before a group can be created
            String summary = this.groupSummary;
            // The IM-home statistic is added only when the activity is a BaseActivityWrapper
            // showing an IMHomeFragment, and it is recorded in addition to the stat below, not
            // instead of it.
            if (this.activity instanceof BaseActivityWrapper) {
                BaseFragment baseFragment = (BaseFragment) ((BaseActivityWrapper) this.activity).getCurrentFragment();
                if (baseFragment != null && baseFragment instanceof IMHomeFragment) {
                    StatAggregator.getInstance().addStat("dialog_bindshow", "imxx_cjq");
                }
            }
            // An empty or null extStat records the default stat; otherwise the caller's key is
            // counted.
            if (TextUtils.isEmpty(this.extStat)) {
                StatAggregator.getInstance().addStat("dialog_bindshow", "imq_cjq");
            } else {
                StatAggregator.getInstance().incrementCount(this.extStat);
            }
            PhoneBindHelper.startBindWithAction("im", new CreateGroupBindCallback(this, summary));
        } else {
            if (this.isPullUp) {
                // The server code sits between backquotes in the key; for example code 5000001
                // gives dlg_gotocreategrpfail`xgj_lt-xxlb`5000001`.
                StatAggregator.getInstance().incrementCount("dlg_gotocreategrpfail`xgj_lt-xxlb`" + code + "`");
            }
            String message = bundle.getString("msg");
            // No toast is shown when the server sent no message.
            if (!TextUtils.isEmpty(message)) {
                ToastUtil.showIconToast(message, R.drawable.toast_icon_sigh);
            }
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int statusCode, String errorMessage) {
        this.progressDialog.stopLoading();
        if (this.isPullUp) {
            StatAggregator.getInstance().incrementCount("dlg_gotocreategrpfail`xgj_lt-xxlb`" + errorCode + "`");
        }
        // ErrorMessages builds the text from the error code and raw message; an empty result shows
        // no toast.
        String message = ErrorMessages.getMessage(errorCode, errorMessage);
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showIconToast(message, R.drawable.toast_icon_sigh);
        }
    }
}
