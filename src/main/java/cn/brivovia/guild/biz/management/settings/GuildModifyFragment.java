/*
 * Edits one text field of the guild. The "type" argument selects slogan (1) or summary (any other
 * value) for the initial text, the hint, the title and the field filled on save. submitModify
 * builds a GuildInfo with only the guild id and that field, sends it with the
 * "guild_info_save_info" message, and on a true "result" makes the text the new baseline, returns
 * it to the caller and pops the page. onBackPressed compares the input with that baseline to
 * decide whether to ask before leaving.
 */
package cn.brivovia.guild.biz.management.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragmentWrapper;
import cn.brivovia.guild.biz.common.ui.dialog.base.CommonDialog;
import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;
import cn.brivovia.guild.biz.myguild.guildinfo.model.GuildInfo;
import cn.brivovia.library.network.net.error.ErrorMessages;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

/**
 * Edits the guild's declaration (type 1) or introduction (type 2): "save" sends the text with
 * "guild_info_save_info" and answers it as "bundle_data"; leaving with unsaved text asks first.
 */
public class GuildModifyFragment extends GuildBaseFragmentWrapper {

    EditText inputView;
    private int type;
    private GuildInfo guildInfo;
    /**
     * Holds the text loaded at start, replaced after each successful save; onBackPressed treats
     * any difference from it as unsaved.
     */
    private String originalText;

    @Override
    public void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayoutId(R.layout.guild_modify_page);
        Bundle args = getBundleArguments();
        type = args.getInt("type");
        // The class loader must be set before getParcelable so the bundle can rebuild a GuildInfo;
        // a missing guild_info is replaced by a new GuildInfo so that later field reads never hit
        // a null object.
        args.setClassLoader(GuildInfo.class.getClassLoader());
        guildInfo = args.getParcelable("guild_info");
        if (guildInfo == null) {
            guildInfo = new GuildInfo();
        }
        // For example, type 1 shows guildInfo.slogan and type 2 shows guildInfo.summary; any other
        // value also shows summary.
        originalText = type == 1 ? guildInfo.slogan : guildInfo.summary;
        inputView = (EditText) findViewById(R.id.guild_modify_input);
        inputView.setText(originalText);
        inputView.setHint(type == 1 ? R.string.guild_modify_declaration_hint : R.string.guild_modify_introduction_hint);
    }

    @Override
    public void bindToolBar(ToolBarController toolBar) {
        toolBar.setTitle(mApp.getString(type == 1 ? R.string.guild_modify_declaration : R.string.guild_modify_introduction));
        toolBar.setClickListener(new GuildModifyTitleBarListener(this));
        // The right-side save label is set only when the toolbar view is a SubToolBar; other
        // toolbars get the title and the click listener but no save text.
        if (toolBar.getView() instanceof SubToolBar) {
            SubToolBar bar = (SubToolBar) toolBar.getView();
            bar.setOptionTextRight(mApp.getString(R.string.guild_modify_save));
            bar.setOptionTextRightVisible(true);
        }
    }

    /** With changed text, asks whether to leave without saving. */
    @Override
    public void onBackPressed() {
        String text = inputView == null ? null : inputView.getText().toString();
        // A null originalText compares as "", so opening with no text and leaving the field empty
        // does not prompt; the check is exact, so added trailing spaces count as a change even
        // though saving trims them.
        if (text != null && !TextUtils.equals(text, originalText == null ? "" : originalText)) {
            ContentDialog.Builder<Object> builder = new ContentDialog.Builder<Object>(getActivity());
            builder.contentView = new CommonDialog.Builder(getActivity())
                    .setTitle(mApp.getString(R.string.guild_modify_discard_title))
                    .setLeftButtonText(mApp.getString(R.string.cancel))
                    .setRightButtonText(mApp.getString(R.string.guild_modify_discard))
                    .build();
            builder.buttonCallback = new GuildModifyPopupListener(this);
            builder.autoDismiss = false;
            builder.show();
            // Returning here skips super.onBackPressed, so the page stays while the dialog is
            // shown.
            return;
        }
        super.onBackPressed();
    }

    /** Saves the text; on success answers it and closes the page. */
    static void submitModify(final GuildModifyFragment fragment) {
        // The trimmed text is captured before the save and becomes the new baseline only when the
        // save succeeds.
        final String text = fragment.inputView.getText().toString().trim();
        // A fresh GuildInfo carries only the guild id and the edited field, so all its other
        // fields are sent with their defaults.
        GuildInfo info = new GuildInfo();
        info.guildID = fragment.guildInfo.guildID;
        if (fragment.type == 1) {
            info.slogan = text;
        } else {
            info.summary = text;
        }
        Bundle data = new Bundle();
        data.putParcelable("guild_info", info);
        fragment.showWaitDialog(R.string.saving, true);
        fragment.sendMessageForResult("guild_info_save_info", data, new IResultListener() {
            @Override
            public void onResult(Bundle result) {
                fragment.dismissWaitDialog();
                // A null result bundle or a false "result" counts as failure; with a null bundle
                // nothing is shown beyond closing the wait dialog.
                if (result != null && result.getBoolean("result")) {
                    ToastUtil.showToastRes(R.string.guild_setting_operate_success_tips);
                    // Updating originalText before popping keeps onBackPressed from treating the
                    // saved text as unsaved.
                    fragment.originalText = text;
                    Bundle answer = new Bundle();
                    answer.putString("bundle_data", text);
                    fragment.setResultBundle(answer);
                    fragment.sendNotification("guild_info_setting_change", null);
                    fragment.popCurrentFragment();
                } else if (result != null) {
                    ToastUtil.showToast(ErrorMessages.getMessage(result.getInt("result_failed_error_code"),
                            result.getString("result_failed_error_msg")));
                }
            }
        });
    }
}
