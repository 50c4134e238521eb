/*
 * Lets the owner change a group's settings, each through its own server call, after the group's
 * info is loaded with "clear_cache" set. Until that info arrives as a GroupInfo, groupInfo stays
 * null, so taps are ignored; every JSON change takes its "groupId" from it. The logo goes through
 * an image picker and an upload before its update call. Name and join permission use dialogs, the
 * hidden-id switch sends its change directly, the place uses the current location, and level names
 * open another page. Results go to separate callback classes that are handed this fragment, plus
 * the wait dialog and the new value where these are passed.
 */
package cn.brivovia.im.biz.group.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.util.BundleBuilder;
import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;
import cn.brivovia.hybird.api.bridge.request.ImageUploader;
import cn.brivovia.im.biz.IMSubFragmentWrapper;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.im.biz.group.pojo.GroupInfo;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.uilib.generic.LoadingDialog;
import cn.brivovia.location.LocationService;

import org.json.JSONException;
import org.json.JSONObject;

import jiuyou.lt.R;

/**
 * The owner's management of a group ({groupId}): its logo, name, who may join, whether its id can
 * be searched, its place, and the names of the member levels.
 */
@StatTag("IM群管理")
public class GroupManageFragment extends IMSubFragmentWrapper implements View.OnClickListener {

    /**
     * Ties the picker's result in onActivityResult to the logo upload.
     */
    private static final int REQUEST_PICK_LOGO = 2;

    /**
     * The three group fields are set together in bind to the same object; groupInfo also gates
     * onClick and the hidden switch.
     */
    GroupInfo groupInfo;
    BaseGroupInfo baseGroupInfo;
    BaseGroupInfo groupDetail;
    NGImageView logoImageView;
    TextView groupNameView;
    TextView joinPermissionView;
    CompoundButton hiddenSwitch;
    LoadingDialog loadingDialog;
    double longitude;
    double latitude;

    @Override
    public void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayoutId(R.layout.im_group_manage_fragment);
        setTitle(getString(R.string.group_manage_title));
        logoImageView = (NGImageView) findViewById(R.id.iv_logo);
        groupNameView = (TextView) findViewById(R.id.tv_group_name);
        joinPermissionView = (TextView) findViewById(R.id.tv_join_permission);
        hiddenSwitch = (CompoundButton) findViewById(R.id.cb_hidden);
        findViewById(R.id.layout_logo).setOnClickListener(this);
        findViewById(R.id.layout_name).setOnClickListener(this);
        findViewById(R.id.layout_join_permission).setOnClickListener(this);
        findViewById(R.id.layout_location).setOnClickListener(this);
        findViewById(R.id.layout_level_names).setOnClickListener(this);
        stateView.showLoading();
        long groupId = getBundleArguments() != null ? getBundleArguments().getLong("groupId") : 0;
        // A reply whose "baseGroupInfo" is missing or is not a GroupInfo shows the error state and
        // never calls bind, so every setting row stays inert.
        sendMessageForResult("im_group_request_get_simple_group_info",
                new BundleBuilder().putLong("group_id", groupId).putBoolean("clear_cache", true).bundle, new IResultListener() {
                    @Override
                    public void onResult(Bundle bundle) {
                        if (!isAdded()) {
                            return;
                        }
                        // The class loader must be set before reading so the parcelable can be
                        // rebuilt as its concrete class.
                        bundle.setClassLoader(BaseGroupInfo.class.getClassLoader());
                        BaseGroupInfo info = bundle.getParcelable("baseGroupInfo");
                        if (!(info instanceof GroupInfo)) {
                            stateView.showError(bundle.getString("error_message"));
                            return;
                        }
                        stateView.showContent();
                        bind((GroupInfo) info);
                    }
                });
    }

    private void bind(GroupInfo info) {
        groupInfo = info;
        baseGroupInfo = info;
        groupDetail = info;
        logoImageView.displayAvatar(info.groupLogoUrl);
        groupNameView.setText(info.groupName);
        joinPermissionView.setText(info.getJoinPermission());
        hiddenSwitch.setChecked(info.isHiddenGroupId);
        // The listener is attached after setChecked, so showing the stored state sends no request.
        hiddenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // Only a real change from the held value is sent; switching back to the stored
                // value sends nothing.
                if (groupInfo != null && checked != groupInfo.isHiddenGroupId) {
                    JSONObject params = params(GroupManageFragment.this);
                    put(params, "isHidden", checked);
                    // The wait dialog and the new value go to the callback; nothing here closes
                    // the dialog.
                    LoadingDialog dialog = showWait(GroupManageFragment.this);
                    NetworkDispatcher.getInstance().sendRequest(jsonRequest("/api/group.basic.updateHidden", params),
                            new HiddenGroupUpdateCallback(GroupManageFragment.this, dialog, checked));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (groupInfo == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.layout_logo) {
            // The picked image comes back through onActivityResult under REQUEST_PICK_LOGO.
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICK_LOGO);
        } else if (id == R.id.layout_name) {
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.im_dialog_edit_text_view, null);
            EditText editText = (EditText) contentView.findViewById(R.id.edit_text);
            // The dialog opens with the current name. Confirming hands the edit text to the name
            // callback, and the negative button goes to a keyboard listener with the same edit
            // text.
            editText.setText(groupInfo.groupName);
            ActionCallbackHelper.AlertDialogBuilder builder = new ActionCallbackHelper.AlertDialogBuilder(getActivity());
            builder.setTitle(getString(R.string.group_name)).setContentView(contentView)
                    .setConfirmCallback(new GroupNameEditCallback(this, editText))
                    .setNegativeListener(new GroupManageKeyboardListener(this, editText));
            builder.create().show();
        } else if (id == R.id.layout_join_permission) {
            ListView listView = new ListView(getActivity());
            // The row order must match the permission numbers documented on updateJoinPermission.
            listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new String[]{
                    getString(R.string.group_join_permission_verify), getString(R.string.group_join_permission_any),
                    getString(R.string.group_join_permission_none)}));
            AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.group_join_permission).setView(listView).create();
            listView.setOnItemClickListener(new GroupManageItemClickListener(this, dialog));
            dialog.show();
        } else if (id == R.id.layout_location) {
            LocationService.getInstance().requestLocation(false, new GroupManageLocationListener(this));
        } else if (id == R.id.layout_level_names) {
            Bundle args = new Bundle();
            // The level-name page takes the group id under "id", not "groupId".
            args.putLong("id", groupInfo.groupId);
            startFragment(GroupSetMemberLevelNamesFragment.class.getName(), args);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result with no uri does nothing. Otherwise the wait dialog is kept
        // in loadingDialog, where the upload callbacks can reach it through the fragment.
        if (requestCode == REQUEST_PICK_LOGO && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            loadingDialog = showWait(this);
            new ImageUploader(new GroupLogoUploadListener(this)).upload(uri, 6, 200, 200, "120", "jpg");
        }
    }

    /** The uploaded logo becomes the group's. */
    static void updateLogo(GroupManageFragment fragment, String logoUrl) {
        // No new wait dialog is opened here; the one shown before the upload is still held in
        // loadingDialog.
        JSONObject params = params(fragment);
        put(params, "logoUrl", logoUrl);
        NetworkDispatcher.getInstance().sendRequest(jsonRequest("/api/group.basic.updateLogo", params),
                new GroupLogoUpdateRequestCallback(fragment, logoUrl));
    }

    static void updateName(GroupManageFragment fragment, String name) {
        JSONObject params = params(fragment);
        put(params, "name", name);
        // The wait dialog opens before the request is sent and goes with the new name to the
        // callback.
        NetworkDispatcher.getInstance().sendRequest(jsonRequest("/api/group.basic.updateName", params),
                new GroupNameUpdateCallback(fragment, showWait(fragment), name));
    }

    /** 1 after the owner checks, 2 anyone, 3 nobody (the rows of the choice). */
    static void updateJoinPermission(GroupManageFragment fragment, int permission) {
        JSONObject params = params(fragment);
        put(params, "joinPermission", permission);
        NetworkDispatcher.getInstance().sendRequest(jsonRequest("/api/group.basic.updateJoinPermission", params),
                new GroupJoinPermissionRequestCallback(fragment, showWait(fragment), permission));
    }

    /** Places the group where the user is (GroupLocationRequest). */
    static void updateLocation(GroupManageFragment fragment, int groupId, double lng, double lat) {
        // This call takes an int id and sends plain fields instead of a JSON parameter string,
        // with both caches off.
        Request request = new Request(40030);
        request.setRequestPath("/api/group.basic.updateLocation");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("id", groupId);
        request.put("lng", lng);
        request.put("lat", lat);
        NetworkDispatcher.getInstance().sendRequest(request, new GroupLocationUpdateRequestCallback(fragment));
    }

    private static LoadingDialog showWait(GroupManageFragment fragment) {
        // The dialog is started at once and returned; callers own it from then on.
        LoadingDialog dialog = new LoadingDialog(fragment.getActivity(), fragment.getString(R.string.please_wait), true);
        dialog.startLoading();
        return dialog;
    }

    private static JSONObject params(GroupManageFragment fragment) {
        JSONObject params = new JSONObject();
        // This reads groupInfo, so these helpers only work after bind; every JSON change carries
        // "groupId".
        put(params, "groupId", fragment.groupInfo.groupId);
        return params;
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            // A failed put is swallowed, so a value that cannot be stored is just left out of the
            // request.
            json.put(key, value);
        } catch (JSONException e) {
            // plain values always go in
        }
    }

    /** A group change (GroupJsonRequest, type 40007) on the IM business hosts. */
    private static Request jsonRequest(String path, JSONObject params) {
        // Every JSON change uses the same request: the path names the action, the parameters
        // travel as one JSON string, and both caches are off.
        Request request = new Request(40007);
        request.setRequestPath(path);
        request.put("server_type", 3);
        request.put("param_json", params.toString());
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        return request;
    }
}
