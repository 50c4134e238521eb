package cn.brivovia.hybird.api.bridge.request;

import android.net.Uri;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.network.net.widget.RequestResult;
import cn.brivovia.library.network.net.widget.UploadResult;

/**
 * Uploads a picture or file (by its uri) to the upload server through the network layer's upload
 * request (70006); the callback gets the stored file's url, or the server's code and message.
 */
public final class ImageUploader implements RequestManager.RequestListener {

    /** Outcome of one upload. */
    public interface UploadCallback {
        void onUploadSuccess(UploadResult result);

        void onUploadFailed(RequestResult result);
    }

    private final UploadCallback callback;

    public ImageUploader(UploadCallback callback) {
        this.callback = callback;
    }

    /** Uploads the file as it is; type names what it is for at the server. */
    public void upload(Uri uri, int type) {
        upload(uri, type, 0, 0, null, null);
    }

    /**
     * Uploads a picture of the given size; zoom lists the thumbnail sizes the server makes and
     * suffix the picture format.
     */
    public void upload(Uri uri, int type, int width, int height, String zoom, String suffix) {
        Request request = new Request(70006);
        request.setRequestPath("/upload");
        request.put("request_param_uri", uri);
        request.put("type", type);
        request.put("width", width);
        request.put("height", height);
        if (zoom != null) {
            request.put("fileType", 1);
            request.put("zoom", zoom);
            request.put("suffix", suffix);
        }
        NetworkDispatcher.getInstance().sendRequest(request, this);
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        UploadResult result = resultData != null ? (UploadResult) resultData.getParcelable("result_info") : null;
        if (result != null) {
            callback.onUploadSuccess(result);
        } else {
            onRequestError(request, resultData, -1, 0, "no upload result");
        }
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String message) {
        RequestResult result = new RequestResult();
        result.code = errorCode;
        result.msg = message;
        callback.onUploadFailed(result);
    }
}
