/*
 * Editor page for one text field of a group, here the announcement. onCreateContent takes the
 * BaseGroupInfo parcel from the arguments and fills the editor with text(info). The submit button
 * posts the editor's text to path() under the JSON key key(), and goBack asks before throwing away
 * edits. titleId, text, key, path, callback and closeListener are the hooks
 * GroupEditSummaryFragment overrides to run the same flow for the summary.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;
import cn.brivovia.im.biz.IMSubFragmentWrapper;
import cn.brivovia.im.biz.common.util.KeyboardUtils;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.uilib.generic.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

import jiuyou.lt.R;

/**
 * The owner edits the group's announcement ({baseGroupInfo}); leaving with changes asks first.
 */
@StatTag("IM编辑群公告")
public class GroupEditAnnounceFragment extends IMSubFragmentWrapper implements View.OnClickListener {

    /**
     * Set to the same object as groupInfo below; both name the parcel read from the arguments.
     */
    BaseGroupInfo baseGroupInfo;
    BaseGroupInfo groupInfo;
    EditText contentEdit;

    @Override
    public void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayoutId(R.layout.im_group_edit_text_fragment);
        setTitle(getString(titleId()));
        Bundle args = getBundleArguments() != null ? getBundleArguments() : new Bundle();
        // The class loader has to be set before getParcelable, or the Bundle cannot rebuild the
        // BaseGroupInfo.
        args.setClassLoader(BaseGroupInfo.class.getClassLoader());
        baseGroupInfo = args.getParcelable("baseGroupInfo");
        groupInfo = baseGroupInfo;
        contentEdit = (EditText) findViewById(R.id.et_content);
        // Without a group the editor starts empty, and onClick returns without sending anything.
        if (groupInfo != null) {
            contentEdit.setText(text(groupInfo));
        }
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    /** Hides the keyboard of the editor. */
    static void hideEditorKeyboard(GroupEditAnnounceFragment fragment) {
        // Reads contentEdit directly, so it only works after onCreateContent has run.
        KeyboardUtils.hideKeyboard(fragment.getActivity(), fragment.contentEdit.getWindowToken());
    }

    @Override
    public void onClick(View v) {
        if (groupInfo == null) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("groupId", groupInfo.groupId);
            // The text is sent exactly as typed, untrimmed, so leading and trailing spaces reach
            // the server.
            params.put(key(), contentEdit.getText().toString());
        } catch (JSONException e) {
            return;
        }
        Request request = new Request(40007);
        request.setRequestPath(path());
        // The group id and text travel as one JSON string in param_json, alongside server_type 3.
        request.put("server_type", 3);
        request.put("param_json", params.toString());
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        LoadingDialog dialog = new LoadingDialog(getActivity(), getString(R.string.please_wait), true);
        dialog.startLoading();
        // The subclass's callback(dialog) decides which finish listener handles the reply and
        // receives the loading dialog.
        NetworkDispatcher.getInstance().sendRequest(request, callback(dialog));
    }

    @Override
    public boolean goBack() {
        // A missing group or null text counts as "". For example, a null announcement with an
        // empty editor compares equal, so back leaves at once without asking.
        String before = groupInfo != null && text(groupInfo) != null ? text(groupInfo) : "";
        if (contentEdit != null && !TextUtils.equals(before, contentEdit.getText().toString()) && getActivity() != null) {
            ActionCallbackHelper.AlertDialogBuilder builder = new ActionCallbackHelper.AlertDialogBuilder(getActivity());
            builder.withoutTitle().setMessage(getString(R.string.group_edit_discard));
            builder.setConfirmCallback(closeListener());
            builder.create().show();
            // Returning true consumes the back press; the page closes only through closeListener
            // if the user confirms.
            return true;
        }
        return super.goBack();
    }

    /** What this page edits: the announcement here, the summary in GroupEditSummaryFragment. */
    int titleId() {
        return R.string.group_announcement_title;
    }

    String text(BaseGroupInfo info) {
        return info.announcement;
    }

    String key() {
        return "announcement";
    }

    String path() {
        return "/api/group.basic.updateAnnouncement";
    }

    RequestManager.RequestFinishListener callback(LoadingDialog dialog) {
        return new GroupAnnounceRequestCallback(this, dialog);
    }

    ActionCallbackHelper.ActionCallback closeListener() {
        return new GroupEditAnnounceCloseListener(this);
    }
}
