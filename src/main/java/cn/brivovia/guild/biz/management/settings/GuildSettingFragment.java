/*
 * Shows the guild's settings menu and carries out renaming. On creation it asks for the guild info
 * by message and fills the name line when the answer comes. The four entries open the rename
 * dialog or the info, positions and password pages. The rename dialog hands its input to
 * GuildNameSubmitAction. saveGuildName writes the new name into the shared guildInfo before
 * saving, sends it off, and restores the old name if the save fails. guildInfo stays null until
 * the load answer arrives, so before then rename does nothing and the positions page gets guild id
 * 0.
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
import cn.brivovia.guild.biz.management.authority.GuildAuthorityManagementFragment;
import cn.brivovia.guild.biz.myguild.guildinfo.model.GuildInfo;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

/**
 * The guild's settings: its name (changed in a dialog), its info, the positions and the manager
 * password.
 */
@StatTag(value = "guild settings")
public class GuildSettingFragment extends GuildBaseFragmentWrapper implements View.OnClickListener {

    /**
     * Set only from the info load answer, and also the object whose name saveGuildName changes in
     * place.
     */
    GuildInfo guildInfo;
    private TextView nameView;

    /** Saves the new name of the guild. */
    static void saveGuildName(final GuildSettingFragment fragment, long guildId, final String name) {
        // Rejects an empty name, missing guild info, or an id that no longer matches the loaded
        // guild. For example, a save for guild 12 is ignored if the loaded info belongs to guild
        // 15.
        if (TextUtils.isEmpty(name) || fragment.guildInfo == null || fragment.guildInfo.guildID != guildId) {
            return;
        }
        // Kept so a failed save can roll the in-memory change back.
        final String oldName = fragment.guildInfo.name;
        // Written before sending because the bundle carries the whole GuildInfo, with the new name
        // in it.
        fragment.guildInfo.name = name;
        Bundle bundle = new Bundle();
        bundle.putParcelable("guild_info", fragment.guildInfo);
        fragment.showWaitDialog(R.string.saving);
        fragment.sendMessageForResult("guild_info_save_info", bundle, new IResultListener() {
            @Override
            public void onResult(Bundle result) {
                fragment.dismissWaitDialog();
                // Only an answer whose result is true counts as success; a null bundle is treated
                // as a failure.
                if (result != null && result.getBoolean("result")) {
                    ToastUtil.showToast(R.string.guild_setting_operate_success_tips);
                    // The name line changes only on success, so after a failure it still shows the
                    // old name.
                    fragment.nameView.setText(name);
                } else {
                    fragment.guildInfo.name = oldName;
                    ToastUtil.showToast(R.string.guild_setting_operate_fail_tips);
                }
            }
        });
    }

    @Override
    public final void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayoutId(R.layout.guild_setting);
        nameView = (TextView) findViewById(R.id.tv_setting_name);
        findViewById(R.id.ll_setting_name).setOnClickListener(this);
        findViewById(R.id.tv_setting_info).setOnClickListener(this);
        findViewById(R.id.tv_setting_positions).setOnClickListener(this);
        findViewById(R.id.tv_setting_password).setOnClickListener(this);
        // The answer arrives asynchronously; until then guildInfo stays null.
        sendMessageForResult("guild_info_get_info", null, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                if (bundle != null && bundle.getBoolean("result")) {
                    // The class loader is set before getParcelable so the bundle can rebuild the
                    // GuildInfo object.
                    bundle.setClassLoader(GuildInfo.class.getClassLoader());
                    guildInfo = bundle.getParcelable("guild_info");
                    // Skips the view update if the answer arrives after the fragment is removed.
                    if (guildInfo != null && isAdded()) {
                        nameView.setText(guildInfo.name);
                    }
                }
            }
        });
    }

    @Override
    public final void bindToolBar(ToolBarController controller) {
        controller.setTitle(mApp.getString(R.string.guild_setting_title));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_setting_name) {
            showRenameDialog();
        } else if (id == R.id.tv_setting_info) {
            startFragment(GuildInfoSettingsFragment.class.getName(), null);
        } else if (id == R.id.tv_setting_positions) {
            Bundle bundle = new Bundle();
            // If the info has not arrived yet, the positions page gets guild id 0.
            bundle.putLong("guildId", guildInfo == null ? 0 : guildInfo.guildID);
            startFragment(GuildAuthorityManagementFragment.class.getName(), bundle);
        } else if (id == R.id.tv_setting_password) {
            startFragment(GuildPasswordModifyFragment.class.getName(), null);
        }
    }

    private void showRenameDialog() {
        // No dialog opens before the info is loaded, because the input is prefilled from it.
        if (guildInfo == null) {
            return;
        }
        View content = LayoutInflater.from(getActivity()).inflate(R.layout.guild_designation_dialog_input, null);
        ((TextView) content.findViewById(R.id.text)).setText(R.string.guild_rename_title);
        EditText input = (EditText) content.findViewById(R.id.edit_text);
        input.setHint(R.string.guild_rename_name_hint);
        input.setText(guildInfo.name);
        // Puts the cursor after the prefilled name; a five-letter name, for example, leaves it at
        // position 5.
        input.setSelection(input.length());
        // Cancel runs HideKeyboardAction with the dialog content, and save runs
        // GuildNameSubmitAction with the input field.
        new ActionCallbackHelper.AlertDialogBuilder(getActivity())
                .setTitle(mApp.getString(R.string.guild_rename_title))
                .setContentView(content)
                .setNegativeText(mApp.getString(R.string.cancel))
                .setNegativeListener(new HideKeyboardAction(this, content))
                .setPositiveText(mApp.getString(R.string.guild_modify_save))
                .setConfirmCallback(new GuildNameSubmitAction(this, input))
                .create().show();
    }
}
