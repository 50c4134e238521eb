/*
 * Handles the one-key bind result. If the fragment still has an activity and is not detached, it
 * first posts the wait-dialog dismissal, then branches. Success and code 178 end the auto-bind
 * stats, report step 3 and finish the activity; success also notifies listeners. Code 180 posts
 * the bind-confirm dialog. Any other code posts a jump to the manual bind page. Both of these
 * report step stage + 300.
 */
package cn.brivovia.account.pages.bind;

import cn.brivovia.account.core.net.ApiResult;
import cn.brivovia.account.phonebind.PhoneBindHelper;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;

import jiuyou.lt.R;

import org.json.JSONObject;

final class QuickBindCallback implements StageResultCallback {
    final PhoneBindOneKeyDialogFragment fragment;

    QuickBindCallback(PhoneBindOneKeyDialogFragment phoneBindOneKeyDialogFragment) {
        this.fragment = phoneBindOneKeyDialogFragment;
    }

    @Override
    public final void accept(Object value, Integer stage) {
        ApiResult apiResult = (ApiResult) value;
        // Nothing is done, not even a dismissal, once the page has left its activity.
        if (this.fragment.getActivity() != null && !this.fragment.isDetached()) {
            // Posted before the branch, so every outcome closes the wait dialog.
            TaskExecutor.post(new DismissWaitRunnable(this, "PhoneBindOneKeyDialogFragment[quickBindMobile1]", TaskPriority.HIGH));
            if (apiResult.success) {
                this.fragment.showToast(this.fragment.mApp.getString(R.string.bind_success));
                StatAggregator.getInstance().addStat("bindphonesuccess", PhoneBindHelper.getPendingAccount() + "_yjbd");
                BindStatManager.getInstance().endAutoBind();
                BindStatManager.reportBindRequest("act_bind_request_result", 3, 3, apiResult.code);
                // Success is reported with an empty message and an empty JSON object.
                PhoneBindOneKeyDialogFragment.notifyBindResult(true, "", new JSONObject());
                if (this.fragment.getActivity() != null) {
                    this.fragment.getActivity().finish();
                    return;
                }
                return;
            }
            // Recorded for every failure, including 178, before the switch picks a branch.
            BindStatManager.getInstance().recordStat("error_code_for_auto", apiResult.code);
            switch (apiResult.code) {
                case 178:
                    // On 178 the auto-bind event is sent with result 1.
                    BindStatManager.getInstance().endAutoBind();
                    this.fragment.showToast(this.fragment.mApp.getString(R.string.you_have_bind_phone));
                    BindStatManager.reportBindRequest("act_bind_request_result", 3, 3, apiResult.code);
                    if (this.fragment.getActivity() != null) {
                        this.fragment.getActivity().finish();
                        return;
                    }
                    return;
                case 180:
                    TaskExecutor.post(new QuickBindErrorRunnable(this, "PhoneBindOneKeyDialogFragment[quickBindMobile2]", TaskPriority.HIGH, apiResult));
                    break;
                default:
                    TaskExecutor.post(new ShowBindFailRunnable(this, "PhoneBindOneKeyDialogFragment[quickBindMobile3]", TaskPriority.HIGH));
                    break;
            }
            // The step is stage + 300, so a stage of 2 reports 302. stage must be non-null to unbox, and
            // code 178 never gets here.
            BindStatManager.reportBindRequest("act_bind_request_result", 3, stage.intValue() + 300, apiResult.code);
        }
    }
}
