/*
 * Lets a guild manager change the manager password. Three text watchers, each built with this
 * fragment, sit on the inputs, and updateSubmitState enables the submit button only when all three
 * validity flags are true. A submit click runs two checks in a row through callback objects: first
 * the old password must be non-blank, then the new and confirm fields must match. The follow-on
 * steps, onOldPasswordValid and onNewPasswordValid, are package-visible. The last step fetches the
 * guild id by message and sends the update request with this fragment as its listener, which
 * closes the page on success or shows the error text on failure.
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
import cn.brivovia.guild.biz.common.dialog.input.TextInputCallback;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.error.ErrorMessages;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

/**
 * Changes the guild's manager password: the old one, the new one twice (6 characters at least).
 * The forgotten-password page is one tap away.
 */
@StatTag(value = "guild password modify")
public class GuildPasswordModifyFragment extends GuildBaseFragmentWrapper implements View.OnClickListener,
        RequestManager.RequestFinishListener {

    /**
     * Read by updateSubmitState, which enables submit only when all three are true; they start
     * false, so the button stays disabled until each one is set.
     */
    boolean oldPasswordValid;
    boolean newPasswordValid;
    boolean confirmPasswordValid;
    private EditText oldInput;
    private EditText newInput;
    private EditText confirmInput;
    private TextView errorView;
    private View submitView;

    /**
     * Static and taking the fragment as a parameter, so it can be called from any object that
     * holds the fragment. It needs submitView to be bound already, so it can only run after
     * onCreateContent has found the views. For example, true, true, false leaves the button
     * disabled.
     */
    static void updateSubmitState(GuildPasswordModifyFragment fragment) {
        fragment.submitView.setEnabled(fragment.oldPasswordValid && fragment.newPasswordValid && fragment.confirmPasswordValid);
    }

    /**
     * Puts the fixed old-password message into the error line through showError.
     */
    static void checkOldPassword(GuildPasswordModifyFragment fragment, CharSequence text) {
        fragment.showError(fragment.getString(R.string.password_len_0));
    }

    /**
     * Puts the fixed mismatch message into the error line through showError.
     */
    static void checkConfirmPassword(GuildPasswordModifyFragment fragment, CharSequence text) {
        fragment.showError(fragment.getString(R.string.guild_password_not_same));
    }

    /**
     * The error line is hidden again only at the start of a submit click, so a message stays until
     * the next attempt.
     */
    private void showError(String message) {
        errorView.setText(message);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayoutId(R.layout.guild_password_modify);
        oldInput = (EditText) findViewById(R.id.edt_password_old);
        newInput = (EditText) findViewById(R.id.edt_password_new);
        confirmInput = (EditText) findViewById(R.id.edt_password_confirm);
        errorView = (TextView) findViewById(R.id.tv_password_modify_error);
        submitView = findViewById(R.id.btn_password_modify_submit);
        oldInput.addTextChangedListener(new PasswordLengthWatcher(this));
        newInput.addTextChangedListener(new NewPasswordLengthWatcher(this));
        confirmInput.addTextChangedListener(new ConfirmPasswordLengthWatcher(this));
        submitView.setOnClickListener(this);
        findViewById(R.id.tv_password_forget).setOnClickListener(this);
        // Called once after the views are bound, so the button starts disabled while all three
        // flags are still false.
        updateSubmitState(this);
    }

    @Override
    public final void bindToolBar(ToolBarController controller) {
        controller.setTitle(mApp.getString(R.string.guild_password_modify_title));
    }

    @Override
    public void onClick(View v) {
        // The forgot link and the submit button share this listener; the forgot link opens the
        // recovery page and returns before any check runs.
        if (v.getId() == R.id.tv_password_forget) {
            startFragment(GuildFindPasswordFragment.class.getName(), null);
            return;
        }
        // Hides the message from an earlier attempt, so only this attempt's outcome is shown.
        errorView.setVisibility(View.GONE);
        TextInputCallback check = new PasswordModifyInputCallback(this);
        // Because of trim, whitespace-only input counts as empty: "  " goes to onInputError. The
        // untrimmed text is what gets sent later.
        if (TextUtils.isEmpty(oldInput.getText().toString().trim())) {
            check.onInputError(oldInput.getText());
        } else {
            check.onInputValid();
        }
    }

    /** The old password is there: the two new ones must match. */
    final void onOldPasswordValid() {
        TextInputCallback check = new PasswordModifyConfirmCallback(this);
        // The comparison is exact with no trim, so "abc" and "abc " count as different.
        if (!newInput.getText().toString().equals(confirmInput.getText().toString())) {
            check.onInputError(confirmInput.getText());
        } else {
            check.onInputValid();
        }
    }

    /** Both checks passed: the change is sent for the user's guild. */
    final void onNewPasswordValid() {
        // The wait dialog stays up until onRequestFinished or onRequestError dismisses it.
        showWaitDialog(R.string.saving);
        // The guild id is asked for by message first; the request is built only once that answer
        // arrives.
        sendMessageForResult("guild_info_get_id", null, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                Request request = new Request(50039);
                request.setRequestPath("/api/guild.password.update");
                // Both caches are off, so the update always reaches the server rather than being
                // answered from a stored result.
                request.setMemoryCacheEnabled(false);
                request.setDataCacheEnabled(false);
                // A null answer sends guildId 0 instead of stopping.
                request.put("guildId", bundle == null ? 0 : bundle.getLong("guildId"));
                request.put("oldPassword", oldInput.getText().toString());
                request.put("newPassword", newInput.getText().toString());
                // This fragment is the listener, so the outcome arrives in onRequestFinished or
                // onRequestError below.
                NetworkDispatcher.getInstance().sendRequest(request, GuildPasswordModifyFragment.this);
            }
        });
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // The answer can come after the fragment is removed; the dialog and views are then left
        // alone.
        if (!isAdded()) {
            return;
        }
        dismissWaitDialog();
        ToastUtil.showToast(R.string.modify_success);
        onBackPressed();
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String message) {
        if (!isAdded()) {
            return;
        }
        dismissWaitDialog();
        // Text from the error table comes first; if it is empty, the timeout message is shown
        // instead.
        String text = ErrorMessages.getMessage(errorCode, message);
        showError(!TextUtils.isEmpty(text) ? text : getString(R.string.request_timeout_msg));
    }
}
