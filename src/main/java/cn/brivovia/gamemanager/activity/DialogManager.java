/*
 * Lazily created, process-wide holder for shared dialogs. The download-confirm, downloading and
 * unsettled-game methods reuse one MessageBoxDialog in alertDialog: they create it with the first
 * Context they receive, then only reset its texts, tags and callback before each showing.
 * showConfirmDialog instead puts a new dialog in alertDialog on every call, and later reuse then
 * gets that dialog. showLoading and dismissLoading share loadingDialog. showCheckAccountDialog
 * builds its own dialog on the navigator's current activity, handled by AccountVerifyListener.
 */
package cn.brivovia.gamemanager.activity;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import cn.brivovia.account.AccountManager;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Navigator;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.guild.biz.common.callback.SpanTextBuilder;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.generic.LoadingDialog;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;
import cn.brivovia.library.uilib.generic.DownloadProgressDialog;
import cn.brivovia.library.uilib.generic.ReportMessageDialog;

import jiuyou.lt.R;

public class DialogManager {

    private static DialogManager instance;
    /**
     * Once created, this dialog stays bound to the Context of the first caller, so later calls
     * that pass another Context still reuse it.
     */
    public MessageBoxDialog alertDialog;
    public DownloadProgressDialog promptDialog;
    public ReportMessageDialog settleDialog;
    /**
     * Replaced on each showLoading call, so dismissLoading stops only the most recently created
     * dialog.
     */
    public LoadingDialog loadingDialog;

    /**
     * Double-checked locking: the outer null test avoids the lock once the instance exists, and
     * the inner test stops two threads that both saw null from each creating a manager.
     */
    public static DialogManager getInstance() {
        if (instance == null) {
            synchronized (DialogManager.class) {
                if (instance == null) {
                    instance = new DialogManager();
                }
            }
        }
        return instance;
    }

    /**
     * Uses a fixed title and "download anyway" / "not now" button labels, treats the message as
     * HTML, and passes false as the second showWithOptions argument.
     */
    public final void showDownloadConfirm(String message, MessageBoxDialog.ConfirmListener confirmListener, Context context) {
        if (alertDialog == null) {
            alertDialog = new MessageBoxDialog(context);
        }
        alertDialog.setTitleText("温馨提示");
        alertDialog.setPositiveText("仍然下载");
        alertDialog.setNegativeText("暂不下载");
        alertDialog.setCancelable(true);
        alertDialog.callback = confirmListener;
        alertDialog.setMessageHtml(message);
        alertDialog.showWithOptions(true, false);
    }

    /**
     * The positive button always shows the cancel string, and the caller's negativeText labels the
     * other button. Every text, tag and the callback are overwritten, so values left by an earlier
     * use of the shared dialog are replaced.
     */
    public final void showDownloadingDialog(Context context, MessageBoxDialog.ConfirmListener confirmListener, String title, CharSequence message, String checkText, String negativeText) {
        if (alertDialog == null) {
            alertDialog = new MessageBoxDialog(context);
        }
        alertDialog.setTitleText(title);
        alertDialog.setViewTag("EXIT");
        alertDialog.setPositiveText(context.getString(R.string.btn_text_cancel));
        alertDialog.setNegativeText(negativeText);
        alertDialog.setMessage(message);
        alertDialog.checkBox.setText(checkText);
        // Reset on each call, so a tick from an earlier showing is not carried over.
        alertDialog.checkBox.setChecked(false);
        alertDialog.checkBox.setTag("DOWNLOADING");
        alertDialog.callback = confirmListener;
        // The second argument is true only for a non-empty checkText; null or "" gives false.
        alertDialog.showWithOptions(true, !TextUtils.isEmpty(checkText));
    }

    /**
     * whetherHaveCost picks the message pair. true uses the cost and contribution tips; false uses
     * the confirm and unsettle tips. In both cases titleName and unsettleScore are formatted into
     * the strings and highlighted in orange.
     */
    public final void showUnsettleGameDialog(Context context, MessageBoxDialog.ConfirmListener confirmListener, boolean whetherHaveCost, String titleName, int unsettleScore) {
        if (alertDialog == null) {
            alertDialog = new MessageBoxDialog(context);
        }
        alertDialog.setTitleText(context.getString(R.string.unsettle_game));
        alertDialog.setViewTag("EXIT");
        alertDialog.setPositiveText(context.getString(R.string.btn_text_cancel));
        alertDialog.setNegativeText(context.getString(R.string.btn_text_confirm));

        if (whetherHaveCost) {
            SpannableStringBuilder message = new SpanTextBuilder(context).append((CharSequence) String.format(context.getString(R.string.unsettle_game_cost_tips), titleName)).setHighlightColor(R.color.orange_text).highlight(titleName).builder;
            alertDialog.setMessage(message);
            // The score is boxed for String.format and its decimal text is passed to highlight,
            // e.g. 30 highlights "30".
            SpannableStringBuilder secondaryMessage = new SpanTextBuilder(context).append((CharSequence) String.format(context.getString(R.string.unsettle_game_contribution_tips), Integer.valueOf(unsettleScore))).setHighlightColor(R.color.orange_text).highlight(String.valueOf(unsettleScore)).builder;
            alertDialog.setSecondaryMessage(secondaryMessage);
        } else {
            SpannableStringBuilder message = new SpanTextBuilder(context).append((CharSequence) String.format(context.getString(R.string.unsettle_game_confirm), titleName)).setHighlightColor(R.color.orange_text).highlight(titleName).builder;
            alertDialog.setMessage(message);
            SpannableStringBuilder secondaryMessage = new SpanTextBuilder(context).append((CharSequence) String.format(context.getString(R.string.unsettle_game_unsettle_tips), Integer.valueOf(unsettleScore))).setHighlightColor(R.color.orange_text).highlight(String.valueOf(unsettleScore)).builder;
            alertDialog.setSecondaryMessage(secondaryMessage);
        }
        alertDialog.callback = confirmListener;
        alertDialog.showWithOptions(true, false);
    }

    // Clears every option of the report dialog before dismissing it
    public final void dismissUnsettleDialog() {
        ReportMessageDialog dialog = settleDialog;
        // If the report dialog is not showing, nothing happens and the ten checkboxes keep their
        // state.
        if (dialog.isShowing()) {
            dialog.checkBox1.setChecked(false);
            dialog.checkBox2.setChecked(false);
            dialog.checkBox3.setChecked(false);
            dialog.checkBox4.setChecked(false);
            dialog.checkBox5.setChecked(false);
            dialog.checkBox6.setChecked(false);
            dialog.checkBox7.setChecked(false);
            dialog.checkBox8.setChecked(false);
            dialog.checkBox9.setChecked(false);
            dialog.checkBox10.setChecked(false);
            dialog.dismiss();
        }
    }

    public final void dismissLoading(Activity activity) {
        // Skipped once the activity is finishing. loadingDialog keeps its reference in either
        // case.
        if (loadingDialog != null && !activity.isFinishing()) {
            loadingDialog.stopLoading();
        }
    }

    public final void showLoading(String loadingMsg, Activity activity) {
        // The previous loadingDialog reference is overwritten here and is not stopped first.
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.setMessage(loadingMsg);
        // A failure in startLoading is logged through StatLogger and not passed to the caller.
        try {
            loadingDialog.startLoading();
        } catch (Exception e) {
            StatLogger.logError(e);
        }
    }

    public final void showConfirmDialog(Context context, String title, String message, String onPositiveBtnText, String onNegativeBtnText, MessageBoxDialog.ConfirmListener confirmListener, MessageBoxDialog.KeyDownListener keyDownListener) {
        // Unlike the methods above, this makes a new dialog on every call (second constructor
        // argument true) and stores it in alertDialog.
        alertDialog = new MessageBoxDialog(context, true);
        alertDialog.setTitleText(title);
        alertDialog.setMessageHtml(message);
        alertDialog.setPositiveText(onPositiveBtnText);
        alertDialog.setNegativeText(onNegativeBtnText);
        alertDialog.callback = confirmListener;
        // Key events of this dialog go to the caller's keyDownListener.
        alertDialog.keyListener = keyDownListener;
        alertDialog.showWithOptions(true, false);
    }

    public final void showCheckAccountDialog(String message) {
        BrivoViaClientApplication instance = BrivoViaClientApplication.getInstance();
        Navigator navigator = Framework.getInstance().getNavigator();
        // The dialog is built on whatever activity the navigator reports as current and is kept in
        // no field, so each call makes a fresh dialog.
        MessageBoxDialog checkDialog = new MessageBoxDialog(navigator.getCurrentActivity(), true);
        checkDialog.setTitleText(instance.getString(R.string.check_account_title));
        checkDialog.setViewTag("EXIT");
        checkDialog.setPositiveText(instance.getString(R.string.cancel));
        checkDialog.setNegativeText(instance.getString(R.string.check_account));
        // A null or empty message falls back to the check_account_message resource.
        checkDialog.setMessageHtml(TextUtils.isEmpty(message)? instance.getString(R.string.check_account_message) : message);
        // The listener gets the navigator, to open the appeal page, and this dialog, so it can
        // dismiss it.
        checkDialog.callback = new AccountVerifyListener(this, navigator, checkDialog);
        checkDialog.setOnDismissListener(new CheckAccountDismissListener(this));
        checkDialog.showWithOptions(true, false);
        StatAggregator statAggregator = StatAggregator.getInstance();
        AccountInitTask.getInstance().ensureInitialized();
        // Counts each showing of this dialog, keyed by user id like the btn_goverify count in
        // AccountVerifyListener.
        statAggregator.incrementCount("btn_giftverifydig`all_all`" + AccountManager.getUcid() + "`");
    }
}
