/*
 * Lets the user take a photo with the camera or pick one from the album, sends it to a crop
 * screen, and then either hands the crop result back to the caller or uploads it. onClick starts
 * the picker. onActivityResult sends each picked image to startCrop. For the crop result, it
 * either finishes with the returned data or decodes the cropped file into JPEG bytes for
 * uploadAvatar. cropType comes from the launching intent and chooses the crop shape, whether the
 * result is returned or uploaded, and which upload route is used. The base64 upload reports back
 * through onRequestFinished or onRequestError, which dismiss the shared loading dialog and finish
 * the activity.
 */
package cn.brivovia.library.component.crop;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.framework.adapter.SimpleActivityWrapper;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.hybird.api.bridge.request.ImageUploader;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.network.net.model.ResultState;
import cn.brivovia.library.network.net.widget.CombineRequestInfo;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.uilib.generic.LoadingDialog;
import cn.brivovia.library.network.net.dispatcher.CombineRequestFactory;
import cn.brivovia.library.util.FileUtil;
import cn.brivovia.library.util.StorageUtil;
import cn.brivovia.library.util.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

import jiuyou.lt.R;

public class CropDialogActivity extends SimpleActivityWrapper implements View.OnClickListener, RequestManager.RequestFinishListener {
    /**
     * Set in onCreate when a saved state bundle exists, meaning the system rebuilt this activity;
     * it decides whether the upload must first check login state.
     */
    private boolean isRecreated = false;

    /**
     * Created and shown just before an upload starts; each upload callback and
     * dismissLoadingAndFinish dismiss it and set it back to null.
     */
    LoadingDialog loadingDialog;

    /**
     * Posts the delayed upload when the activity was rebuilt before login state was available.
     */
    Handler handler = new Handler();
    int retryCount = 0;

    /**
     * Crop mode from the intent extra "type", default 1. Types 1, 4 and 5 return the crop to the
     * caller, types 2 and 3 upload a saved file, and any other value uploads base64 data.
     */
    int cropType = 0;

    /**
     * Optional output bounds from the intent; startCrop uses them only when both are above zero
     * and the type is not 2, 3 or 4.
     */
    private int mTargetWidth = 0;
    private int mTargetHeight = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_dialog);
        if (savedInstanceState != null) {
            isRecreated = true;
        }
        findViewById(R.id.camera).setOnClickListener(this);
        findViewById(R.id.album).setOnClickListener(this);

        Intent intent = getIntent();
        cropType = intent.getIntExtra("type", 1);
        mTargetWidth = intent.getIntExtra("width", 0);
        mTargetHeight = intent.getIntExtra("height", 0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        StatLogger.debug("CropActivity recreate#onSaveInstanceState", new Object[0]);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.camera:
                // Click statistics are recorded only for type 1.
                if (cropType == 1) {
                    StatAggregator.getInstance().addStatWithExtras("btn_photograph", "bjzl_xxz", "", "");
                }
                // If no camera output Uri can be made, the click does nothing.
                Uri cameraUri = CropUriHelper.getCameraUri(this);

                if (cameraUri != null) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes the full image to this Uri instead of returning a
                    // thumbnail in the result data.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                    try {
                        // 9527 marks the camera result in onActivityResult.
                        startActivityForResult(intent, 9527);
                    } catch (ActivityNotFoundException e) {
                        ToastUtil.showToast(R.string.crop_pick_error);
                    }
                }
                break;
            case R.id.album:
                if (cropType == 1) {
                    StatAggregator.getInstance().addStatWithExtras("btn_selectphoto", "bjzl_xxz", "", "");
                }
                // ACTION_PICK with an image type lets a gallery app return the chosen image's Uri
                // in the result data; 9162 marks that result.
                Intent albumIntent = new Intent(Intent.ACTION_PICK, null).setType("image/*");
                try {
                    startActivityForResult(albumIntent, 9162);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.showToast(R.string.crop_pick_error);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        byte[] byte_Photo = null;
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        // For an album pick, the chosen image Uri comes back in the result data; a result without
        // one is ignored.
        if (requestCode == 9162 && resultCode == Activity.RESULT_OK) {
            if (data.getData() != null) {
                startCrop(data.getData());
            }
        } else if (requestCode == 9527 && resultCode == Activity.RESULT_OK) {
            // The camera result carries no Uri, so the camera output Uri is fetched again from
            // CropUriHelper and cropped from there.
            Uri imageUri = CropUriHelper.getCameraUri(this);
            if (imageUri != null) {
                startCrop(imageUri);
            }
        } else if (requestCode == 6709) {
        	// For these types the crop result data is passed back unchanged to the caller and
        	// nothing is uploaded.
        	if((cropType == 1
					|| cropType == 5)
					&& resultCode == Activity.RESULT_OK){
				setResult(Activity.RESULT_OK, data);
				finish();
			} else if (cropType == 4
					&& resultCode == Activity.RESULT_OK) {
				setResult(Activity.RESULT_OK, data);
				finish();
			} else if (resultCode == Activity.RESULT_OK) {// 裁剪图片大小的结果
                // The cropped image is read from the crop output Uri, the same Uri startCrop gave
                // the crop screen as its output.
                Uri resultUri = CropUriHelper.getCropOutputUri(this);
                if (resultUri != null) {
                    try {
                        inputStream = getContentResolver().openInputStream(resultUri);
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        // Width and height are read here because the bitmap is recycled a few
                        // lines below.
                        int w = bitmap.getWidth();
                        int h = bitmap.getHeight();
                        outputStream = new ByteArrayOutputStream();
                        // Quality 100 JPEG bytes feed either upload route; the bitmap is recycled
                        // once compressed, since only the bytes are needed.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                        bitmap.recycle();
                        byte_Photo = outputStream.toByteArray();

                        loadingDialog = LoadingDialogs.create(this, getResources().getString(R.string.dialog_upload_avatar_tips));
                        LoadingDialogs.show(loadingDialog);
                        // account state is read only after the account init has been ensured
                        Object[] stateArgs = new Object[2];
                        stateArgs[0] = isRecreated;
                        AccountInitTask.getInstance().getAccount();
                        stateArgs[1] = AccountUtils.isLoggedIn();
                        StatLogger.debug("CropActivity recreate# mIsRecreateFlag:%b,isLogin:%b", stateArgs);
                        if (!isRecreated) { // 正常
                            uploadAvatar(cropType, w, h, byte_Photo);
                        } else {
                            AccountInitTask.getInstance().getAccount();
                            if (AccountUtils.isLoggedIn()) { // activity因为内存不足被系统杀掉，自动重建并且登录
                                Object[] userArgs = new Object[2];
                                AccountInitTask.getInstance().getAccount();
                                userArgs[0] = AccountUtils.getUcid();
                                AccountInitTask.getInstance().getAccount();
                                userArgs[1] = AccountUtils.getSid();
                                StatLogger.debug("CropActivity recreate# uploadAvatar user:%s sid:%s", userArgs);
                                uploadAvatar(cropType, w, h, byte_Photo);
                            } else { // 退出登入，再进入到修改头像界面，这个时候account_init线程还未完成
                                // Without login state yet, the decoded size and bytes are handed
                                // to DelayedUploadTask, which is posted to run 1000 ms later.
                                handler.postDelayed(new DelayedUploadTask(this, w, h, byte_Photo), 1000L);
                            }
                        }
                    } catch (Exception ex) {
                        // Any decode, compress or upload failure is logged, shown to the user and closes the dialog.
                        StatLogger.error("AccountManagerPage#uploadAvatar error: " + ex);
                        ToastUtil.showToast(R.string.toast_crop_photo_fail);
                        dismissLoadingAndFinish();
                    } finally {
                        // Closing in finally releases the streams on success and on failure alike.
                        ToastUtil.closeQuietly((Closeable) inputStream);
                        ToastUtil.closeQuietly(outputStream);
                    }
                }
            } else if (resultCode == 404) {
                // A 404 result only shows the failure toast; the activity stays open.
                ToastUtil.showToast(R.string.toast_crop_photo_fail);
            }
        }
    }

    /**
     * Builds the crop intent for the picked image, always writing to the crop output Uri that
     * onActivityResult reads back. Type 2 gets a square crop, type 3 an aspect ratio of 1.6, and
     * type 4 an aspect ratio of 5. Other types get a square crop, capped by max_x and max_y only
     * when both target sizes are positive.
     */
    private void startCrop(Uri imageUri) {
        Uri outputUri = CropUriHelper.getCropOutputUri(this);
        if (cropType == 2) {
            new CropIntentBuilder(imageUri).setOutput(outputUri).asSquare().start(this);
        } else if (cropType == 3) {
            new CropIntentBuilder(imageUri).setOutput(outputUri).withAspectRatio(1.6f).start(this);
        } else if (cropType == 4) {//自定义裁剪类型
            new CropIntentBuilder(imageUri).setOutput(outputUri).withAspectRatio(5f).start(this);
        } else if (mTargetWidth > 0 && mTargetHeight > 0) {
            CropIntentBuilder builder = new CropIntentBuilder(imageUri).setOutput(outputUri).asSquare();
            // The extras go onto the builder's intent before start, so they are sent with the crop
            // request.
            builder.intent.putExtra("max_x", mTargetWidth);
            builder.intent.putExtra("max_y", mTargetHeight);
            builder.start(this);
        } else { // 默认修改头像
            new CropIntentBuilder(imageUri).setOutput(outputUri).asSquare().start(this);
        }
    }

    /**
     * Sends the JPEG bytes by one of two routes. Types 2 and 3 write the bytes to upload.jpg in
     * the cache directory and upload that file with ImageUploader, which reports to
     * ImageUploadCallback. Every other type base64-encodes the bytes into a combined request of
     * type 10015, and its outcome comes back to onRequestFinished or onRequestError.
     */
    final void uploadAvatar(int param_type1, int w, int h, byte[] byte_Photo) {
        if (param_type1 == 2
                || param_type1 == 3) { //只支持单文件上传方式
            // Size limit passed to the uploader as a string: 120 for type 2, or the screen width
            // in pixels for type 3, for example 1080 on a screen 1080 pixels wide.
            int maxSize = 0;
            if (param_type1 == 2) {
                maxSize = 120;
            } else if (param_type1 == 3) {
                maxSize = getResources().getDisplayMetrics().widthPixels;
            } else {
                maxSize = 120;
            }
            // The file name is fixed, so each upload overwrites the previous cached file.
            Uri outputFileUri = CropUriHelper.fromFilePath(StorageUtil.getCacheDirectory(this).getAbsolutePath() + "/upload.jpg");
            FileUtil.saveBytes(byte_Photo, outputFileUri.getPath());
            ImageUploader imageUploadRequest = new ImageUploader(new ImageUploadCallback(this, param_type1));
            imageUploadRequest.upload(outputFileUri, 6, w, h, String.valueOf(maxSize), "jpg");
        } else {
            // 处理成base64 上传格式进行上传
            String imageData = Base64.encodeToString(byte_Photo,
                    Base64.DEFAULT);

            NetworkDispatcher networkDispatcher = NetworkDispatcher.getInstance();
            Request request = new Request(10015);
            request.setRequestPath("/combine");
            CombineRequestInfo combineRequestInfo = CombineRequestFactory.createAvatarUploadInfo(imageData);
            combineRequestInfo.combineMode = "serial";
            request.put("server_request_info", combineRequestInfo);
            // This activity is passed as the listener, so the callbacks get this request and
            // switch on its type 10015.
            networkDispatcher.execute(request, this);
        }
    }

    /**
     * Used on the failure path; it dismisses any showing dialog before finishing so the dialog is
     * not left tied to a finished activity.
     */
    void dismissLoadingAndFinish() {
        if (loadingDialog != null) {
            LoadingDialogs.dismiss(loadingDialog);
            loadingDialog = null;
        }
        finish();
    }

    /**
     * Handles only request type 10015 from the base64 upload and ignores every other type. It
     * dismisses the dialog, then shows the server's message with a tick when code equals 2000000
     * and with a sigh otherwise. If the bundle holds no result state, it shows a fixed failure
     * message instead. The activity finishes in every 10015 case.
     */
    @Override
    public void onRequestFinished(Request request, Bundle bundle) {
        switch (request.getRequestType()) {
            case 10015:
                if (loadingDialog != null)
                    LoadingDialogs.dismiss(loadingDialog);
                loadingDialog = null;
                // The class loader must be set before getParcelable, so that ResultState can be
                // unparcelled from the bundle.
                bundle.setClassLoader(ResultState.class.getClassLoader());
                ResultState resultState = (ResultState) bundle.getParcelable("result_state_info");
                if (resultState != null) {
                    if (resultState.code == 2000000) {
                        cn.brivovia.account.login2.AccountUtils.showToast(resultState.msg, cn.brivovia.account.login2.AccountUtils.ToastType.TICK);
                    } else {
                        cn.brivovia.account.login2.AccountUtils.showToast(resultState.msg, cn.brivovia.account.login2.AccountUtils.ToastType.SIGH);
                    }
                } else {
                    cn.brivovia.account.login2.AccountUtils.showToast("上传头像失败，请稍后再试", cn.brivovia.account.login2.AccountUtils.ToastType.SIGH);
                }
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestError(Request request, Bundle bundle, int errorNo, int error, String existMessage) {
        switch (request.getRequestType()) {
            case 10015:
                if (loadingDialog != null)
                    LoadingDialogs.dismiss(loadingDialog);
                loadingDialog = null;
                cn.brivovia.account.login2.AccountUtils.showToast("上传头像失败，请稍后再试", cn.brivovia.account.login2.AccountUtils.ToastType.SIGH);
                finish();
                break;
            default:
                break;
        }
    }
}
