/*
 * Uploads one image to the forum as a Base64 JPEG inside an encrypted, gzipped JSON body, then
 * turns the server reply into a Bundle holding a ForumUploadFile. execute reads the game id, file
 * metadata, file Uri, key and origin Uri from the Request, keeps the Uris and key in fields, and
 * posts the body. parseResult later copies those fields into its result, so success and failure
 * bundles both identify which file they belong to. Because these values live on the instance,
 * parseResult reports those of the most recent execute on the same object.
 */
package cn.brivovia.library.network.net.operation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import cn.brivovia.gamemanager.forum.model.pojo.ForumUploadFile;
import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.stat.log.StatLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class ForumUploadFileOperation extends BaseNetOperation {
    /**
     * Boxed flags whose primitive values fill the "isSuccess" entry of the result bundle.
     */
    public static final Boolean FAILURE_FLAG = Boolean.valueOf(false);
    public static final Boolean SUCCESS_FLAG = Boolean.valueOf(true);
    /**
     * Set by execute and read by parseResult; null until execute has assigned it on this instance.
     */
    private Uri fileUri;
    private String uploadKey;
    private Uri originUri;

    /**
     * On success the server data is parsed into a ForumUploadFile; on failure an empty
     * ForumUploadFile is built instead. Either way "data" carries the same uri, key and originUri,
     * along with "isSuccess". Only the failure bundle adds "errorCode" and "errorMessage" taken
     * from the result state.
     */
    @Override
    protected final Bundle parseResult(Result result) throws DataException {
        Bundle bundle = new Bundle();
        if (result.checkResult()) {
            try {
                // Any parse or cast error on the success path becomes a bare DataException.
                ForumUploadFile parse = ForumUploadFile.parse((JSONObject) result.getData());
                parse.uri = this.fileUri == null ? null : this.fileUri.toString();
                parse.key = this.uploadKey;
                parse.originUri = this.originUri == null ? null : this.originUri.toString();
                bundle.putParcelable("data", parse);
                bundle.putBoolean("isSuccess", SUCCESS_FLAG.booleanValue());
            } catch (Exception e) {
                throw new DataException();
            }
        } else {
            ForumUploadFile forumUploadFile = new ForumUploadFile();
            forumUploadFile.uri = this.fileUri == null ? null : this.fileUri.toString();
            forumUploadFile.key = this.uploadKey;
            forumUploadFile.originUri = this.originUri == null ? null : this.originUri.toString();
            bundle.putParcelable("data", forumUploadFile);
            bundle.putBoolean("isSuccess", FAILURE_FLAG.booleanValue());
            bundle.putInt("errorCode", result.getStateCode());
            bundle.putString("errorMessage", result.getStateMsg());
        }
        return bundle;
    }

    @Override
    public final Bundle execute(Context context, Request request) throws ConnectionException, DataException {
        String buildUrl = RequestHelper.buildUrl(request.getRequestPath());
        NetRequest apiRequest = new NetRequest(context, buildUrl, request);
        apiRequest.setEncryptEnabled(true);
        apiRequest.setGzipEnabled(true);
        JSONObject jSONObject = new JSONObject();
        Body body = RequestHelper.getBody(context);
        // A JSONException here is only logged and the request is still sent. Since the Uri and key
        // fields are assigned inside this block, an error at an earlier put leaves them unassigned
        // for parseResult.
        try {
            jSONObject.put("gameid", request.getInt("gameid"));
            jSONObject.put("filename", request.getString("filename"));
            jSONObject.put("filedesc", request.getString("filedesc"));
            jSONObject.put("filetype", request.getString("filetype"));
            // filesize is passed through from the request and is not recomputed from the
            // re-encoded JPEG sent in filedata, so the two values can differ.
            jSONObject.put("filesize", request.getLong("filesize"));
            this.fileUri = (Uri) request.getParcelable("fileUri");
            // encodeImageBase64 opens the Uri's path as a plain file; if that file cannot be read
            // or decoded, filedata is sent empty.
            jSONObject.put("filedata", encodeImageBase64(this.fileUri.getPath()));
            this.uploadKey = request.getString("key");
            this.originUri = (Uri) request.getParcelable("origin_uri");
            body.setData(jSONObject);
        } catch (JSONException e) {
            StatLogger.logException(e);
        }
        apiRequest.setBody(body.toString());
        return handleResponse(request, apiRequest.execute().body);
    }

    /**
     * Decodes the file into a Bitmap, recompresses it as JPEG at quality 70 and returns the Base64
     * text; flag 0 is Base64.DEFAULT, which wraps lines. Any failure is logged and the initial
     * empty value is returned. This includes a file that does not decode, since decodeStream then
     * returns null and compress throws.
     */
    private static String encodeImageBase64(String path) {
        String encoded = "";
        File file = new File(path);
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
            encoded = Base64.encodeToString(byteArrayOutputStream.toByteArray(), 0);
        } catch (Exception e) {
            StatLogger.logError("ForumEditFragment#uploadImg error: " + e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    StatLogger.logException(e);
                }
            }
        }
        return encoded;
    }
}
