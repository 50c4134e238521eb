package cn.brivovia.gamemanager.forum.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.HorizontalScrollView;

import cn.brivovia.gamemanager.forum.ForumBaseFragment;
import cn.brivovia.gamemanager.forum.adapter.PostDetailDialogAdapter;
import cn.brivovia.gamemanager.forum.model.pojo.PostDialogItem;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.library.util.UiUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

/**
 * Picks pictures for an edit page: from the album or the camera, on behalf of a host fragment
 * that forwards its activity results here. Keeps the picked pictures in selectedUris.
 */
public class GalleryMenuFragment extends ForumBaseFragment {

    public interface OnImagePickedListener {
        void onImageSelected(Uri uri, int imageCount);

        void onImageCaptured(Uri uri, int imageCount);
    }

    public interface OnBackListener {
        boolean onBack();
    }

    /** Asked when the add-picture entry is tapped; true when the host handled it. */
    public interface MenuCallback {
        boolean onMenuClick();
    }

    public final List<Uri> selectedUris = new ArrayList<Uri>();
    /** At most this many pictures are kept; later picks are ignored. */
    int maxCount = Integer.MAX_VALUE;
    public OnImagePickedListener callback;
    public OnBackListener backHandler;
    public MenuCallback menuCallback;
    HorizontalScrollView thumbnailScrollView;
    private Activity activity;
    private Fragment host;
    private int requestCode;
    private Uri cameraUri;
    private long totalSize;

    /** Binds the picker to the host whose activity results carry the pictures. */
    public void init(Activity activity, Fragment host, int requestCode) {
        this.activity = activity;
        this.host = host;
        this.requestCode = requestCode;
    }

    /** Lets the user choose between the camera and the album. */
    public void showMenu() {
        if (menuCallback != null && menuCallback.onMenuClick()) {
            return;
        }
        // Row 0 opens the camera and row 1 the album (GalleryMenuItemListener, then GalleryMenuAction).
        ArrayList<PostDialogItem> items = new ArrayList<PostDialogItem>();
        items.add(new PostDialogItem(activity.getString(R.string.forum_pick_camera), 0, true));
        items.add(new PostDialogItem(activity.getString(R.string.forum_pick_album), 0, true));
        UiUtils.showDialog(activity, new PostDetailDialogAdapter(activity, items), new GalleryMenuItemListener(this));
    }

    public void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        host.startActivityForResult(intent, requestCode);
    }

    public void openCamera() {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            ToastUtil.showToast(R.string.camera_not_available);
            return;
        }
        cameraUri = Uri.fromFile(new File(dir, "forum_" + System.currentTimeMillis() + ".jpg"));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        host.startActivityForResult(intent, requestCode + 1);
    }

    /** The host's activity result; true when it belonged to the picker. */
    public boolean handleResult(int code, int resultCode, Intent data) {
        if (code != requestCode && code != requestCode + 1) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || selectedUris.size() >= maxCount) {
            return true;
        }
        if (code == requestCode && data != null && data.getData() != null) {
            selectedUris.add(data.getData());
            if (callback != null) {
                callback.onImageSelected(data.getData(), selectedUris.size() - 1);
            }
        } else if (code == requestCode + 1 && cameraUri != null) {
            selectedUris.add(cameraUri);
            if (callback != null) {
                callback.onImageCaptured(cameraUri, selectedUris.size() - 1);
            }
            cameraUri = null;
        }
        if (thumbnailScrollView != null) {
            thumbnailScrollView.post(new GalleryScrollToEndRunnable(this));
        }
        return true;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /** Remembers the size of the compressed pictures picked so far. */
    public void updateTotalSize(long bytes) {
        totalSize = bytes;
    }

    @Override
    public boolean goBack() {
        return backHandler != null ? backHandler.onBack() : super.goBack();
    }
}
