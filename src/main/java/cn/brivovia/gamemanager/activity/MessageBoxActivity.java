/*
 * Activity that hosts one dialog, chosen by the dialog_id int extra, through the Activity
 * managed-dialog API. handleIntent calls showDialog, onCreateDialog builds the dialog for an id,
 * and onPrepareDialog fills it from the latest intent before each showing. The listener classes in
 * this package handle the buttons, mostly by finishing the activity or calling forceLogout. The
 * activity is also the request listener for dialog 1's game-info request: a result starts an
 * InstallGameTask, and a failure shows a toast.
 */
package cn.brivovia.gamemanager.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.brivovia.framework.adapter.ConversationRefreshListener;
import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.gamemanager.game.gameinfo.model.operation.GameInfoOperation;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.StatSender;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;
import cn.brivovia.library.uilib.generic.SimpleMessageBoxDialog;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

import org.json.JSONObject;

public class MessageBoxActivity extends BaseActivity implements RequestManager.RequestFinishListener {

    /**
     * Holds the latest intent from onCreate or onNewIntent. The dialog code reads extras from this
     * field, so handleIntent sets it before calling showDialog.
     */
    Intent intent;

    static void openGuildBase() {
        AppUtils.openPage("common", -1, "/guild/base/index.html", null);
    }

    // Opens the main activity on the detail page of the Google framework game
    static void openGsfDetail(MessageBoxActivity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.setAction("android.intent.action.MAIN");
        intent.addFlags(335544320);
        intent.putExtra("request", "request_gsf_detail");
        activity.startActivity(intent);
    }

    // Closes the IM connection, finishes this activity and returns to the "mygame" home page
    static void forceLogout(MessageBoxActivity activity) {
        Framework.getInstance().getNavigator().sendNotification(Notification2.create("im_force_close"));
        activity.finish();
        Bundle bundle = new Bundle();
        bundle.putString("launchPageType", "mygame");
        AppUtils.startHomeActivity(bundle);
        // EnterHomeRunnable runs on TaskExecutor after finish and the home-activity start have
        // been requested.
        TaskExecutor.execute(new EnterHomeRunnable(activity));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Both onCreate and onNewIntent go through handleIntent, so a repeat launch with a new
        // dialog_id shows that dialog on the running activity.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        // The new extras take effect because handleIntent stores newIntent in the intent field,
        // which the dialog code reads.
        handleIntent(newIntent);
    }

    @Override
    public final void handleIntent(Intent newIntent) {
        if (newIntent != null) {
            this.intent = newIntent;
            // -1 stands for a missing dialog_id, and then no dialog is shown.
            int intExtra = newIntent.getIntExtra("dialog_id", -1);
            if (intExtra != -1) {
                showDialog(intExtra);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so the listener is held only while the
        // activity is visible.
        ConversationRefreshListener.getInstance().register(this);
    }

    @Override
    protected void onStop() {
        ConversationRefreshListener.getInstance().unregister(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle bundle) {
        // Activity's default two-argument onCreateDialog calls the one-argument version below, so
        // the dialogs are still built there.
        return super.onCreateDialog(id, bundle);
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // Runs before every showing, after onCreateDialog the first time. Text that depends on the
        // intent is filled here, while fixed parts are set in onCreateDialog.
        super.onPrepareDialog(id, dialog);
        switch (id) {
            case 1: {
                SimpleMessageBoxDialog simpleMessageBoxDialog = (SimpleMessageBoxDialog) dialog;
                String stringExtra = intent.getStringExtra("extra_pkg_label");
                // A non-empty label is wrapped as 《label》 before it is formatted in, e.g. "X"
                // gives 《X》 at the start. A missing or empty label leaves that slot empty.
                simpleMessageBoxDialog.messageView.setText(String.format("%s可能需要谷歌官方插件才能正常运行，建议立即下载安装。", TextUtils.isEmpty(stringExtra) ? "" : String.format("《%s》", stringExtra)));
                return;
            }
            case 2: {
                // Each showing of dialog 2 sends the btn_silentinstalldialog stat and attaches a
                // fresh dismiss listener and callback.
                StatSender.sendStatWithJson((JSONObject)null, "btn_silentinstalldialog", "scxz_jmaz", (String)null, (String)null);
                MessageBoxDialog messageBoxDialog = (MessageBoxDialog) dialog;
                messageBoxDialog.setOnDismissListener(new DownloadDismissListener(this));
                messageBoxDialog.callback = new SilentInstallListener(this);
                return;
            }
            case 3:
            case 5:
                // Ids 3 and 5 both set need_force_logout_dialog to false in the brivovia_im
                // preferences, written synchronously with commit.
                getApplicationContext().getSharedPreferences("brivovia_im", 4).edit().putBoolean("need_force_logout_dialog", false).commit();
                return;
            case 4: {
                Bundle bundleExtra = intent.getBundleExtra("extra_bundle");
                // If the dialog is not an ActionCallbackHelper or there is no extra_bundle, the
                // dialog keeps its previous title and message, which are null on the first
                // showing.
                if (!(dialog instanceof ActionCallbackHelper) || bundleExtra == null) {
                    return;
                }
                ActionCallbackHelper.AlertDialogBuilder alertDialogBuilder = ((ActionCallbackHelper) dialog).builder;
                String title = bundleExtra.getString("title");
                String content = bundleExtra.getString("content");
                alertDialogBuilder.setTitle(title);
                alertDialogBuilder.setMessage(content);
                return;
            }
            default:
                return;
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Unknown ids fall through to default and return null.
        Dialog dialog = null;
        switch (id) {
            case 1: {
                SimpleMessageBoxDialog simpleMessageBoxDialog = new SimpleMessageBoxDialog(this);
                dialog = simpleMessageBoxDialog;
                simpleMessageBoxDialog.titleView.setText(getString(R.string.ng_prompt));
                simpleMessageBoxDialog.positiveButton.setText(getString(R.string.open_detail));
                simpleMessageBoxDialog.negativeButton.setText(getString(R.string.download_now));
                simpleMessageBoxDialog.setCancelable(true);
                simpleMessageBoxDialog.checkBoxWrapper.setVisibility(View.GONE);
                // Dismissing this dialog by any path finishes the activity.
                simpleMessageBoxDialog.setOnDismissListener(new FinishOnDismissListener(this));
                // Confirm requests the game info, and cancel opens the detail page.
                simpleMessageBoxDialog.callback = new DetailDownloadListener(this);
                return dialog;
            }
            case 2: {
                MessageBoxDialog messageBoxDialog = new MessageBoxDialog(this);
                dialog = messageBoxDialog;
                messageBoxDialog.setTitleText(getString(R.string.slient_install_dialog_title));
                messageBoxDialog.setMessageWithColor(getString(R.string.slient_install_dialog_content), 20, R.color.light_black2);
                messageBoxDialog.setPositiveText(getString(R.string.slient_install_dialog_cancel));
                messageBoxDialog.setNegativeText(getString(R.string.slient_install_dialog_ok));
                // No listeners are set here; onPrepareDialog attaches them before each showing.
                messageBoxDialog.hideCheckBoxWrapper();
                return dialog;
            }
            case 3: {
                // Reads content from extra_bundle, and an empty value falls back to the
                // login_force_logout_tips resource.
                CharSequence charSequence = intent.getBundleExtra("extra_bundle").getCharSequence("content");
                dialog = createLoginDialog(TextUtils.isEmpty(charSequence) ? getString(R.string.login_force_logout_tips) :  charSequence);
                return dialog;
            }
            case 4: {
                ActionCallbackHelper.AlertDialogBuilder builder = new ActionCallbackHelper.AlertDialogBuilder(this);
                // Title and message start null and are filled from extra_bundle in
                // onPrepareDialog. Confirm runs ActivityFinishCallback, and dismiss runs
                // AlertFinishOnDismissListener.
                return builder.setTitle((CharSequence)null).setMessage((CharSequence)null).setCancelable(true).withCloseButton().setPositiveText(getString(R.string.guild_back_to_base)).setConfirmCallback(new ActivityFinishCallback(this)).setOnDismissListener(new AlertFinishOnDismissListener(this)).create();
            }
            case 5: {
                // Same login dialog as id 3, but always with the verification-failure text.
                dialog = createLoginDialog(getString(R.string.login_verification_fail_tips));
                return dialog;
            }
            default:
                return dialog;
        }
    }


    /**
     * Builds a non-cancelable, compact dialog with the close button hidden. Its cancel listener
     * and confirm callback both end in forceLogout.
     */
    private Dialog createLoginDialog(CharSequence text) {
        ActionCallbackHelper.AlertDialogBuilder builder = new ActionCallbackHelper.AlertDialogBuilder(this).useCompactLayout().setCancelable(false).setMessage(text);
        builder.views.closeButton.setVisibility(View.GONE);
        ActionCallbackHelper.AlertDialogBuilder attached = builder.attachHelper();
        attached.dialog.prepare();
        return attached.setOnCancelListener(new LogoutOnCancelListener(this)).withHeader().withCloseButton().setCloseOnConfirm(true).setPositiveText(getString(R.string.login_retry)).setConfirmCallback(new LogoutCallback(this)).create();
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorType, int errorCode, String errorMsg) {
        // Only request type 2301 shows a failure toast; errors from other request types are
        // ignored.
        if (request.getRequestType() == 2301) {
            ToastUtil.show("\"谷歌框架\"下载失败");
        }
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        switch (request.getRequestType()) {
            // Game info of the Google framework package, requested from the detail dialog
            case 2301:
            {
                // The class loader lets the bundle unparcel Game. A null Game gets the same
                // failure toast as a request error.
                resultData.setClassLoader(Game.class.getClassLoader());
                Game game = (Game) resultData.getParcelable(GameInfoOperation.gameInfoObjectKey);
                if (game == null) {
                    ToastUtil.show("\"谷歌框架\"下载失败");
                    break;
                }
                // The download is started from TaskExecutor with default priority rather than
                // directly in this callback.
                TaskExecutor.execute(new InstallGameTask(this, TaskPriority.DEFAULT, game));
                break;
            }
            default:
                break;
        }
    }
}
