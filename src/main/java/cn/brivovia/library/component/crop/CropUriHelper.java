package cn.brivovia.library.component.crop;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * 拍照与裁剪用到的临时文件地址。
 */
final class CropUriHelper {

    private CropUriHelper() {
    }

    /** Where the camera writes the photo; null when no writable folder is there. */
    static Uri getCameraUri(Context context) {
        File dir = picturesDir(context);
        return dir != null ? Uri.fromFile(new File(dir, "crop_camera.jpg")) : null;
    }

    /** Where the crop screen writes its result; null when no writable folder is there. */
    static Uri getCropOutputUri(Context context) {
        File dir = picturesDir(context);
        return dir != null ? Uri.fromFile(new File(dir, "crop_output.jpg")) : null;
    }

    static Uri fromFilePath(String path) {
        return Uri.fromFile(new File(path));
    }

    private static File picturesDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir != null && (dir.isDirectory() || dir.mkdirs()) ? dir : null;
    }
}
