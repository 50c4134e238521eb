package cn.brivovia.library.component.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 组装打开裁剪页（CropImageActivity）的 Intent；结果以请求码 6709 回到调用的 Activity。
 */
final class CropIntentBuilder {

    static final int REQUEST_CROP = 6709;
    /** Result code of a crop that failed. */
    static final int RESULT_ERROR = 404;

    final Intent intent = new Intent();
    private final Uri source;

    CropIntentBuilder(Uri source) {
        this.source = source;
    }

    CropIntentBuilder setOutput(Uri output) {
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        return this;
    }

    CropIntentBuilder asSquare() {
        intent.putExtra("aspect_x", 1);
        intent.putExtra("aspect_y", 1);
        return this;
    }

    /** Width divided by height of the crop frame, e.g. 1.6 for 800x500. */
    CropIntentBuilder withAspectRatio(float ratio) {
        intent.putExtra("aspect_x", Math.round(ratio * 100));
        intent.putExtra("aspect_y", 100);
        return this;
    }

    void start(Activity activity) {
        intent.setClass(activity, CropImageActivity.class);
        intent.setData(source);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }
}
