/*
 * Form page for creating a group. onCreateContent reads the launch arguments, pre-fills the
 * summary and asks LocationService for the user's position. Tapping the avatar opens a gallery
 * picker, and the picked image is uploaded through ImageUploader. The create button sends a
 * group.basic.create request with the form fields. avatarUrl, latitude and longitude are
 * package-visible and are not assigned by this class's own methods, so create sends whatever
 * values they hold when the button is tapped.
 */
package cn.brivovia.im.biz.group.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.brivovia.hybird.api.bridge.request.ImageUploader;
import cn.brivovia.im.biz.IMSubFragmentWrapper;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.uilib.generic.LoadingDialog;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.location.LocationService;

import jiuyou.lt.R;

/**
 * Creating a group ({game_id, game_name, im_subject_id, bundle_group_summary, is_pull_up}): a
 * logo picked from the gallery and uploaded, a name and a summary; the group is placed where the
 * user is. Opened by GroupController after the qualification check.
 */
@StatTag("IM创建群")
public class CreateGroupFragment extends IMSubFragmentWrapper implements View.OnClickListener {

    /**
     * Request code that ties the gallery result in onActivityResult to the avatar pick.
     */
    private static final int REQUEST_PICK_LOGO = 1;

    String avatarUrl;
    NGImageView avatarImageView;
    LoadingDialog uploadingDialog;
    /**
     * Stays 0.0, like latitude, if no location arrives before create runs.
     */
    double longitude;
    double latitude;
    boolean isPullUp;
    String groupSummary;
    private int gameId;
    private String gameName;
    private EditText nameEdit;
    private EditText summaryEdit;

    @Override
    public void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayoutId(R.layout.im_group_create_fragment);
        setTitle(getString(R.string.group_create));
        // Missing arguments fall back to an empty Bundle, giving game id 0, a null game name, no
        // pull-up and no summary.
        Bundle args = getBundleArguments() != null ? getBundleArguments() : new Bundle();
        gameId = args.getInt("game_id");
        gameName = args.getString("game_name");
        isPullUp = args.getBoolean("is_pull_up");
        groupSummary = args.getString("bundle_group_summary");
        avatarImageView = (NGImageView) findViewById(R.id.iv_avatar);
        nameEdit = (EditText) findViewById(R.id.et_group_name);
        summaryEdit = (EditText) findViewById(R.id.et_summary);
        ((TextView) findViewById(R.id.tv_game)).setText(gameName);
        // A summary passed in by the opener pre-fills the field; a null or empty one leaves it
        // blank.
        if (!TextUtils.isEmpty(groupSummary)) {
            summaryEdit.setText(groupSummary);
        }
        avatarImageView.setOnClickListener(this);
        findViewById(R.id.btn_create).setOnClickListener(this);
        // The location arrives asynchronously through LocationUpdateCallback, which is given this
        // fragment.
        LocationService.getInstance().requestLocation(true, new LocationUpdateCallback(this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_avatar) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICK_LOGO);
        } else if (v.getId() == R.id.btn_create) {
            create();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick that carries a content URI starts an upload; a cancel or empty
        // result is ignored.
        if (requestCode == REQUEST_PICK_LOGO && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            // Kept in a field rather than a local, so it outlives this method while the upload
            // runs.
            uploadingDialog = new LoadingDialog(getActivity(), getString(R.string.please_wait), true);
            uploadingDialog.startLoading();
            new ImageUploader(new AvatarUploadCallback(this, uri)).upload(uri, 6, 200, 200, "120", "jpg");
        }
    }

    private void create() {
        String name = nameEdit.getText().toString().trim();
        // The name is trimmed first, so a name of only spaces counts as empty: it shows a toast
        // and sends no request.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(R.string.group_create_name_empty);
            return;
        }
        Request request = new Request(40000);
        request.setRequestPath("/api/group.basic.create");
        // Both caches are off, so every tap sends a fresh create request.
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("name", name);
        request.put("gameId", String.valueOf(gameId));
        // Read from the arguments again at submit time; without arguments the subject id is 0.
        request.put("subjectId", getBundleArguments() != null ? getBundleArguments().getLong("im_subject_id") : 0);
        request.put("summary", summaryEdit.getText().toString().trim());
        request.put("lat", latitude);
        request.put("lng", longitude);
        // Null if no logo upload has filled avatarUrl yet.
        request.put("logoUrl", avatarUrl);
        LoadingDialog dialog = new LoadingDialog(getActivity(), getString(R.string.please_wait), true);
        dialog.startLoading();
        // The listener gets the loading dialog together with the name and game name the request
        // was built from.
        NetworkDispatcher.getInstance().sendRequest(request, new CreateGroupRequestListener(this, dialog, name, gameName));
    }
}
