package cn.brivovia.library.component.browser;

import android.content.ContentResolver;
import android.net.Uri;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;

import com.uc.webview.export.MimeTypeMap;
import com.uc.webview.export.WebResourceResponse;

import java.io.FileNotFoundException;
import java.io.InputStream;

public final class FileResponseFactory {

    public static WebResourceResponse createFileResponse(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        final Uri uri = Uri.parse(url);
        if ("file".equals(uri.getScheme())) {
            InputStream localCopy = null;
            try {
                final ContentResolver contentResolver = BrivoViaClientApplication.getInstance().getContentResolver();
                // A FileNotFoundException is swallowed here; localCopy stays null and the method
                // returns null below.
                localCopy = contentResolver.openInputStream(uri);
            } catch (FileNotFoundException e) {
            }
            if (localCopy == null) {
                return null;
            }

            String mimeType = null;
            // 获取文件的MIME类型
            if ("file".equals(uri.getScheme())) {
                final String filePath = uri.toString();
                // The extension is lowercased before lookup, so "Photo.JPG" resolves to the same
                // type as "photo.jpg".
                String extension = MimeTypeMap.getFileExtensionFromUrl(filePath);
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
            }
            if (mimeType == null) {
                mimeType = BrivoViaClientApplication.getInstance().getContentResolver().getType(uri);
                if (mimeType == null) {
                    // When neither source knows the type, the response is labeled as an image.
                    mimeType = "image/*";
                }
            }

            // The open stream is handed to the response and is not closed here.
            return new WebResourceResponse(mimeType, "utf-8", localCopy);
        }

        return null;
    }
}
