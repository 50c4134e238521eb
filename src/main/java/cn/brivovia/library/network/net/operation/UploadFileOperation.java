/*
 * Uploads a file given by Uri as a multipart request with a JSON "params" part and the file
 * itself, then turns the reply into an UploadResult holding the file's URL and thumbnail URL.
 * execute records the file's length on the request and builds an encrypted, gzipped params body
 * from type, size and optional zoom settings before posting to the upload URL. parseResult rejects
 * a failed state and reads the two URLs from the data.
 */
package cn.brivovia.library.network.net.operation;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.datadroid.model.DataDroid;
import cn.brivovia.library.network.net.widget.RequestResult;
import cn.brivovia.library.network.net.widget.UploadResult;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.AppUtils;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class UploadFileOperation extends BaseNetOperation {
    /**
     * Code and message are read before the check so the DataException text can include them, for
     * example "upload file exception, code:3 , msg:..." for state code 3. Missing url fields come
     * back as empty strings through optString.
     */
    @Override
    protected final Bundle parseResult(Result result) throws DataException {
        Bundle bundle = new Bundle();
        UploadResult uploadResult = new UploadResult();
        RequestResult requestResult = new RequestResult();
        requestResult.code = result.getStateCode();
        requestResult.msg = result.getStateMsg();
        uploadResult.requestResult = requestResult;
        if (!result.checkResult()) {
            throw new DataException("upload file exception, code:" + requestResult.code + " , msg:" + requestResult.msg);
        }
        try {
            JSONObject jSONObject = new JSONObject(result.getData().toString());
            uploadResult.url = jSONObject.optString("url");
            uploadResult.thumbnailsUrl = jSONObject.optString("thumbnailsUrl");
        } catch (JSONException e) {
            throw new DataException(e);
        }
        bundle.putParcelable("result_info", uploadResult);
        return bundle;
    }

    @Override
    public final Bundle execute(Context context, Request request) throws ConnectionException, DataException {
        Uri uri = (Uri) request.getParcelable("request_param_uri");
        String pathFromUri = AppUtils.getPathFromUri(context, uri);
        // file_length is written back into the request before sending: 0 when the Uri does not
        // resolve to a path, otherwise the byte size of that file.
        request.put("file_length", !TextUtils.isEmpty(pathFromUri) ? new File(pathFromUri).length() : 0L);
        try {
            JSONObject jSONObject = new JSONObject();
            Body body = RequestHelper.getBody(context);
            jSONObject.put("type", request.getInt("type"));
            // Width and height are joined with an x, so 640 and 480 give "640x480".
            jSONObject.put("size", request.getInt("width") + "x" + request.getInt("height"));
            // Only fileType 1 adds zoom and suffix; any other value sends type and size alone.
            if (request.getInt("fileType") == 1) {
                jSONObject.put("zoom", request.getString("zoom"));
                jSONObject.put("suffix", request.getString("suffix"));
            }
            body.setData(jSONObject);
            // The upload URL is built from the context as well as the request path.
            String uploadUrl = RequestHelper.buildUploadUrl(context, request.getRequestPath());
            NetRequest apiRequest = new NetRequest(context, uploadUrl, request);
            apiRequest.setEncryptEnabled(true);
            apiRequest.setGzipEnabled(true);
            HashMap<String, DataDroid.FormPart> hashMap = new HashMap<String, DataDroid.FormPart>();
            // The JSON body travels as the "params" form part and the Uri content as the "file"
            // part.
            hashMap.put("params", new DataDroid.FormPart(body.toString()));
            hashMap.put("file", new DataDroid.FormPart(uri));
            apiRequest.setMultipartParts(hashMap);
            return handleResponse(request, apiRequest.executeMultipart().body);
        } catch (JSONException e) {
            StatLogger.logException(e);
            throw new DataException(e);
        }
    }
}
