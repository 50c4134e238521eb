/*
 * Screen for one army group with three tap targets. The name row opens a rename dialog, the chief
 * row opens the chief replacement list, and the delete button first asks the host for the guild id
 * and then shows a removal confirm. Each tap stores the view id in clickedId before it reaches
 * EditArmyGroupClickListener, and handleClick chooses its action from that stored id. Network
 * answers come back to this fragment: type 50047 counts as a delete and pops the screen, while any
 * other type counts as a rename and stays. Both set an empty result bundle.
 */
package cn.brivovia.guild.biz.management.armygroup;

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
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.error.ErrorMessages;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

/**
 * Edits one army group: its name, its chief and its removal. Arguments: "group_id",
 * "group_name". Any change goes back to the list as a result.
 */
@StatTag(value = "guild army group edit")
public class EditArmyGroupFragment extends GuildBaseFragmentWrapper implements RequestManager.RequestFinishListener {

    /**
     * Package-private fields. groupName is both what the name view shows and what renameGroup
     * sends, so it must already hold the new name before either of them runs.
     */
    long groupId;
    String groupName;
    private TextView nameView;
    /**
     * View id of the last tapped target. It stays 0 until the first tap.
     */
    private int clickedId;

    @Override
    public final void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayoutId(R.layout.guild_army_group_edit);
        // If an argument is missing, Bundle gives 0 for the id and null for the name.
        groupId = getBundleArguments().getLong("group_id");
        groupName = getBundleArguments().getString("group_name");
        nameView = (TextView) findViewById(R.id.tv_army_group_name);
        nameView.setText(groupName);
        // One listener shared by all three targets. The wrapper below first records which target
        // was tapped.
        final EditArmyGroupClickListener listener = new EditArmyGroupClickListener(this);
        // Apart from 0, clickedId can only take one of these ids, and they match the three
        // branches of handleClick.
        for (int id : new int[]{R.id.ll_army_group_name, R.id.tv_army_group_chief, R.id.btn_army_group_delete}) {
            findViewById(id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored before delegating, so handleClick sees this tap's id and not an
                    // earlier one.
                    clickedId = v.getId();
                    listener.onClick(v);
                }
            });
        }
    }

    @Override
    public final void bindToolBar(ToolBarController controller) {
        controller.setTitle(mApp.getString(R.string.guild_army_group_edit_title));
    }

    /** Runs the action of the row tapped last. */
    final void handleClick() {
        // An id that matches no branch, such as 0 before any tap, does nothing.
        if (clickedId == R.id.ll_army_group_name) {
            // With a null parent, the inflated view is not attached here; the dialog takes it as
            // its content.
            View content = LayoutInflater.from(getActivity()).inflate(R.layout.guild_designation_dialog_input, null);
            ((TextView) content.findViewById(R.id.text)).setText(R.string.guild_army_group_rename);
            EditText input = (EditText) content.findViewById(R.id.edit_text);
            input.setText(groupName);
            // Puts the cursor after the current name so that typing appends to it.
            input.setSelection(input.length());
            // Cancel hides the keyboard for this input. Save hands the same input to the name
            // confirm callback.
            new ActionCallbackHelper.AlertDialogBuilder(getActivity())
                    .setTitle(mApp.getString(R.string.guild_army_group_rename))
                    .setContentView(content)
                    .setNegativeText(mApp.getString(R.string.cancel))
                    .setNegativeListener(new HideKeyboardCallback(this, input))
                    .setPositiveText(mApp.getString(R.string.guild_modify_save))
                    .setConfirmCallback(new ArmyGroupNameConfirmCallback(this, input))
                    .create().show();
        } else if (clickedId == R.id.tv_army_group_chief) {
            // Only the group id is passed to the chief list screen.
            Bundle bundle = new Bundle();
            bundle.putLong("group_id", groupId);
            startFragmentForResult(ReplaceArmyChiefListFragment.class.getName(), bundle, new IResultListener() {
                @Override
                public void onResult(Bundle result) {
                    // Whatever the list screen returns, this screen sets an empty result bundle,
                    // marking the group as changed for the screen that opened it.
                    setResultBundle(new Bundle());
                }
            });
        } else if (clickedId == R.id.btn_army_group_delete) {
            // The guild id is fetched before the confirm is built, because the delete callback is
            // created with it. A missing answer gives 0.
            sendMessageForResult("guild_info_get_id", null, new IResultListener() {
                @Override
                public void onResult(Bundle bundle) {
                    new ActionCallbackHelper.AlertDialogBuilder(getActivity())
                            .setTitle(mApp.getString(R.string.friendly_tips))
                            .setMessage(mApp.getString(R.string.guild_army_group_delete_confirm))
                            .setNegativeText(mApp.getString(R.string.cancel))
                            .setPositiveText(mApp.getString(R.string.guild_army_group_delete))
                            .setConfirmCallback(new ArmyGroupDeleteCallback(EditArmyGroupFragment.this, bundle == null ? 0 : bundle.getLong("guildId")))
                            .create().show();
                }
            });
        }
    }

    /** The new name was typed: it shows at once and is sent. */
    final void onNameConfirmed() {
        // Only refreshes the view from groupName, so the new name must be stored there first.
        // Sending it is a separate step, done by renameGroup.
        nameView.setText(groupName);
    }

    /**
     * Sends request 50045 with the guild id from the caller, this group's id and the current
     * groupName.
     */
    final void renameGroup(long guildId) {
        showWaitDialog(R.string.saving);
        Request request = new Request(50045);
        request.setRequestPath("/api/guild.group.basic.update");
        // Both caches are turned off for this write.
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("guildId", guildId);
        request.put("groupId", groupId);
        request.put("name", groupName);
        NetworkDispatcher.getInstance().sendRequest(request, this);
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // An answer that arrives after the fragment has left its activity is ignored.
        if (!isAdded()) {
            return;
        }
        dismissWaitDialog();
        // Set for both a rename and a delete, so the opener learns of either change.
        setResultBundle(new Bundle());
        // 50047 is taken as the delete. renameGroup sends 50045, so a rename lands in the else
        // branch and the screen stays open.
        if (request.getRequestType() == 50047) {
            ToastUtil.showToast(R.string.delete_success);
            popCurrentFragment();
        } else {
            ToastUtil.showToast(R.string.modify_success);
        }
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String message) {
        if (!isAdded()) {
            return;
        }
        dismissWaitDialog();
        String text = ErrorMessages.getMessage(errorCode, message);
        // Falls back to the timeout text when the mapped message is empty. Nothing else on the
        // screen changes.
        ToastUtil.showToastText(!TextUtils.isEmpty(text) ? text : getString(R.string.request_timeout_msg));
    }
}
