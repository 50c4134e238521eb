/*
 * Uploads the module editor's image list and then submits the article with the resulting URLs. A
 * URI starting with http is kept as it is. Any other URI is compressed, the compressed file is
 * used when a path comes back and the original otherwise, and the image goes to ImageUploader with
 * a callback that fills slot i of photoUrls. A latch sized to the list holds the thread until
 * every entry has counted down. If any upload set pendingExit, the flag is reset, loading is
 * dismissed and a failure toast is shown. Otherwise the URLs go to submitArticle as a JSON array
 * string in list order.
 */
package cn.brivovia.guild.biz.home.fragment;

import android.net.Uri;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.hybird.api.bridge.request.ImageUploader;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.util.ImageCompressUtil;
import cn.brivovia.library.util.ToastUtil;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import jiuyou.lt.R;

import org.json.JSONArray;

final class ImageUploadTask extends PriorityTask {
    final ModuleEditFragment fragment;
    final List uris;

    ImageUploadTask(ModuleEditFragment fragment, int type, List list) {
        super(type);
        this.fragment = fragment;
        uris = list;
    }

    @Override
    public final void run() {
        // An empty list gives a latch of zero, so await returns at once.
        CountDownLatch latch = new CountDownLatch(uris.size());
        String[] photoUrls = new String[uris.size()];

        for (int i = 0; i < uris.size(); i++) {
            Uri uri = (Uri) uris.get(i);
            // Remote images are already uploaded and are kept as they are
            if (uri.toString().startsWith("http")) {
                photoUrls[i] = uri.toString();
                latch.countDown();
            } else if (uri != null) {
                File cacheDir = ImageCompressUtil.getCompressDir(BrivoViaClientApplication.getInstance());
                String compressedPath = ImageCompressUtil.compress(BrivoViaClientApplication.getInstance(), uri, cacheDir, ImageCompressUtil.DEFAULT_CONFIG);
                if (!TextUtils.isEmpty(compressedPath)) {
                    uri = Uri.parse("file://" + compressedPath);
                }
                new ImageUploader(new ImageUploadCallback(this, photoUrls, i, latch)).upload(uri, 6, 200, 200, "120", "jpg");
            }
        }

        try {
            // Wait until every upload has finished or failed
            latch.await();

            if (fragment.pendingExit) {
                fragment.pendingExit = false;
                fragment.dismissLoading();
                ToastUtil.showToast(R.string.guild_ipload_img_fail);
            } else {
                JSONArray imageArray = new JSONArray();
                for (Object url : photoUrls) {
                    imageArray.put(url.toString());
                }
                fragment.submitArticle(imageArray.toString());
            }
        } catch (Exception e) {}
    }
}
