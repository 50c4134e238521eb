/*
 * Collects a new guild name and the manager password, then sends the rename application in two
 * steps. First, confirm checks the trimmed password and shows an alert dialog. Then submitApply
 * asks for the guild id through the "guild_info_get_id" message, and only after that builds and
 * sends the request. The two input flags feed refreshConfirmState, which enables or disables the
 * confirm button, while showInputError and clearInputError show and hide errorView.
 */
package cn.brivovia.guild.biz.management.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragmentWrapper;
import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;
import cn.brivovia.guild.biz.common.dialog.input.TextInputCallback;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.error.ErrorMessages;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

/**
 * Applies for a new guild name: the new name and the manager password are asked for; the confirm
 * button works once both are filled and asks again before the application (request 50037) goes.
 */
public class ApplyModifyGuildNameFragment extends GuildBaseFragmentWrapper {

    /**
     * Both flags start false, so the refreshConfirmState call at the end of onCreateContent leaves
     * the confirm button disabled until both flags become true.
     */
    boolean firstInputNotEmpty;
    boolean secondInputNotEmpty;
    private EditText nameInput;
    private EditText passwordInput;
    private TextView errorView;
    private TextView confirmView;

    @Override
    public void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayoutId(R.layout.guild_apply_rename_page);
        // The arguments carry bundle_guild_name and bundle_max_rename_count; a missing count reads
        // as 0 in the limit text, and a missing name leaves the current-name view empty.
        Bundle args = getBundleArguments();
        ((TextView) findViewById(R.id.guild_rename_current)).setText(args.getString("bundle_guild_name"));
        ((TextView) findViewById(R.id.guild_rename_limit)).setText(
                mApp.getString(R.string.guild_rename_limit, args.getInt("bundle_max_rename_count")));
        nameInput = (EditText) findViewById(R.id.guild_rename_name);
        passwordInput = (EditText) findViewById(R.id.guild_rename_password);
        errorView = (TextView) findViewById(R.id.guild_rename_error);
        confirmView = (TextView) findViewById(R.id.guild_rename_confirm);
        nameInput.addTextChangedListener(new GuildNameEmptyWatcher(this));
        passwordInput.addTextChangedListener(new GuildNameInputWatcher(this));
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        // Runs once here so that the button's enabled state matches the flags before any text is
        // typed.
        refreshConfirmState(this);
    }

    @Override
    public void bindToolBar(ToolBarController toolBar) {
        toolBar.setTitle(mApp.getString(R.string.guild_rename_title));
    }

    final void showInputError(String message) {
        errorView.setText(message);
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * Uses GONE rather than INVISIBLE, so the error line gives its space back to the layout.
     */
    final void clearInputError() {
        errorView.setVisibility(View.GONE);
    }

    /** The confirm button works only with both inputs filled. */
    static void refreshConfirmState(ApplyModifyGuildNameFragment fragment) {
        fragment.confirmView.setEnabled(fragment.firstInputNotEmpty && fragment.secondInputNotEmpty);
    }

    private void confirm() {
        TextInputCallback check = new ModifyGuildNameCallback(this);
        // A password made only of spaces counts as empty because of trim; in that case the error
        // callback runs and no dialog opens.
        if (TextUtils.isEmpty(passwordInput.getText().toString().trim())) {
            check.onInputError(passwordInput.getText());
            return;
        }
        check.onInputValid();
        // The dialog message embeds the trimmed new name, and only the positive button is given a
        // callback here, built around this fragment.
        new ActionCallbackHelper.AlertDialogBuilder(getActivity())
                .setTitle(mApp.getString(R.string.guild_rename_title))
                .setMessage(mApp.getString(R.string.guild_rename_confirm_message, nameInput.getText().toString().trim()))
                .setNegativeText(mApp.getString(R.string.cancel))
                .setPositiveText(mApp.getString(R.string.confirm))
                .setConfirmCallback(new ApplyModifyGuildNameConfirm(this))
                .create().show();
    }

    /** Sends the application for the user's guild; a success closes the page. */
    static void submitApply(final ApplyModifyGuildNameFragment fragment) {
        // The name and password are trimmed and captured as finals before the guild id lookup, so
        // the values sent are those present when submitApply starts.
        final String name = fragment.nameInput.getText().toString().trim();
        final String password = fragment.passwordInput.getText().toString().trim();
        fragment.sendMessageForResult("guild_info_get_id", null, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                // A null bundle maps to -1 and a missing guildId key reads as 0; both fail the
                // guildId <= 0 test, which returns before any request is sent.
                long guildId = bundle == null ? -1 : bundle.getLong("guildId");
                if (guildId <= 0) {
                    ToastUtil.showToast(R.string.add_settled_game_check_guild_error);
                    return;
                }
                Request request = new Request(50037);
                request.setRequestPath("/api/guild.basic.applyRename");
                request.put("guildId", guildId);
                request.put("name", name);
                request.put("password", password);
                // The wait dialog opens only after a valid guild id is known, so the early return
                // above has nothing to dismiss, and both request outcomes below dismiss it.
                fragment.showWaitDialog(R.string.saving, true);
                NetworkDispatcher.getInstance().sendRequest(request, new RequestManager.RequestListener() {
                    @Override
                    public void onRequestFinished(Request request, Bundle resultData) {
                        fragment.dismissWaitDialog();
                        ToastUtil.showToastRes(R.string.guild_rename_applied);
                        // Notifies other screens of the settings change before this page is
                        // popped.
                        fragment.sendNotification("guild_info_setting_change", null);
                        fragment.popCurrentFragment();
                    }

                    @Override
                    public void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String message) {
                        fragment.dismissWaitDialog();
                        // On error the toast shows the text that ErrorMessages maps from the code
                        // and the server message, and the page stays open so the user can try
                        // again.
                        ToastUtil.showToast(ErrorMessages.getMessage(errorCode, message));
                    }
                });
            }
        });
    }
}
