/*
 * Screen that creates an army group. The create button stays enabled only while the trimmed name
 * is non-empty. A click checks the name again, asks the host for the guild id through the
 * "guild_info_get_id" message, then sends request 50052 with the name and the signed-in user's
 * ucid as owner. Both answer paths close the wait dialog. Success sets an empty result bundle and
 * pops back; failure shows the server's message or a default and keeps the screen open.
 */
package cn.brivovia.guild.biz.management.armygroup;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragmentWrapper;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.error.ErrorMessages;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

/**
 * Creates an army group with a name of at most 10 characters; the user becomes its chief.
 */
@StatTag(value = "guild army group create")
public class CreateArmyGroupFragment extends GuildBaseFragmentWrapper implements View.OnClickListener,
        RequestManager.RequestFinishListener {

    EditText nameEditText;
    private View createButton;

    @Override
    public final void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayoutId(R.layout.guild_army_group_create);
        nameEditText = (EditText) findViewById(R.id.edt_army_group_name);
        // The watcher is given this fragment. onGroupNameChanged is the method that turns the
        // button on or off.
        nameEditText.addTextChangedListener(new ArmyGroupNameWatcher(this));
        createButton = findViewById(R.id.btn_army_group_create_submit);
        createButton.setOnClickListener(this);
        // Sets the button for the starting text, since a text watcher runs only on later edits.
        onGroupNameChanged();
    }

    @Override
    public final void bindToolBar(ToolBarController controller) {
        controller.setTitle(mApp.getString(R.string.guild_army_group_create_title));
    }

    /** A group needs a name. */
    final void onGroupNameChanged() {
        // The name is trimmed, so a name of only spaces keeps the button disabled. For example "
        // " trims to "" and disables it.
        createButton.setEnabled(!TextUtils.isEmpty(nameEditText.getText().toString().trim()));
    }

    @Override
    public void onClick(View v) {
        // Trimmed and captured as final when the click happens. The later request uses the name as
        // it was at the click, not any edits made during the id lookup.
        final String name = nameEditText.getText().toString().trim();
        // Checks the same trimmed rule as the button. An empty name shows a toast and sends
        // nothing, so no wait dialog is left open.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(R.string.group_name_can_not_be_empty);
            return;
        }
        // Shown before the asynchronous id lookup, so it covers both the lookup and the request.
        // Each answer callback dismisses it.
        showWaitDialog(R.string.saving);
        sendMessageForResult("guild_info_get_id", null, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                Request request = new Request(50052);
                request.setRequestPath("/api/guild.group.basic.create");
                // Both caches are turned off for this write, so the request is not answered from a
                // stored response.
                request.setMemoryCacheEnabled(false);
                request.setDataCacheEnabled(false);
                request.put("name", name);
                request.put("logoUrl", "");
                // A missing answer from the host leaves the guild id at 0.
                request.put("guildId", bundle == null ? 0 : bundle.getLong("guildId"));
                // The group starts with an empty logo URL and game id 0.
                request.put("gameId", 0L);
                // The owner is the signed-in account's ucid, widened to long.
                request.put("ownerUcid", (long) AccountUtils.getUcid());
                NetworkDispatcher.getInstance().sendRequest(request, CreateArmyGroupFragment.this);
            }
        });
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // The answer can arrive after the fragment has left its activity. In that case nothing is
        // touched, including the dialog and the toast.
        if (!isAdded()) {
            return;
        }
        dismissWaitDialog();
        ToastUtil.showToast(R.string.guild_army_group_created);
        // An empty bundle still tells the screen that opened this one that a group was created.
        setResultBundle(new Bundle());
        popCurrentFragment();
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String message) {
        if (!isAdded()) {
            return;
        }
        dismissWaitDialog();
        // The mapped server message is used first. If it is empty, the generic create-failure text
        // is shown, and the name stays in place for another try.
        String text = ErrorMessages.getMessage(errorCode, message);
        ToastUtil.showToastText(!TextUtils.isEmpty(text) ? text : getString(R.string.fail_create_group));
    }
}
