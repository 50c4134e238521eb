/*
 * Posts the raw bytes of an image, read through the content resolver, directly to an upload URL
 * with HttpURLConnection, and returns the server reply in a Bundle. The "filetype" value chooses
 * both the query string and how the reply is read: 0 stores the reply text as is, and 1 parses it
 * as JSON for the original and zoomed picture values. Any other filetype returns null without
 * using the network. execute builds the Bundle itself rather than calling handleResponse, and
 * parseResult just returns null.
 */
package cn.brivovia.library.network.net.operation;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.genericframework.util.IoUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public final class UploadImageOperation extends BaseNetOperation {
    @Override
    protected final Bundle parseResult(Result result) {
        return null;
    }

    @Override
    public final Bundle execute(Context context, Request request) throws DataException {
        Bundle bundle = new Bundle();
        BufferedReader bufferedReader = null;
        try {
            StringBuilder stringBuilder;
            String requestPath;
            int i = request.getInt("filetype");
            switch (i) {
                case 0:
                    // For example, type 2 with width 640 and height 480 gives the request path
                    // followed by "/uploadFile?type=2&dimen=640x480".
                    requestPath = request.getRequestPath() + "/uploadFile?type=" + request.getInt("type")
                            + "&dimen=" + request.getInt("width") + "x" + request.getInt("height");
                    break;
                case 1:
                    // Here zoom is read as an int and suffix as a string, and both are appended
                    // after dimen.
                    requestPath = request.getRequestPath() + "/uploadFile?type=" + request.getInt("type")
                            + "&dimen=" + request.getInt("width") + "x" + request.getInt("height")
                            + "&zoom=" + request.getInt("zoom") + "&suffix=" + request.getString("suffix");
                    break;
                default:
                    return null;
            }
            // The class loader is set so the Uri parcel can be read back from the request.
            request.setClassLoader(Uri.class.getClassLoader());
            Uri uri = (Uri) request.getParcelable("uri");
            InputStream openInputStream = context.getContentResolver().openInputStream(uri);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // The whole file is buffered in memory in 1024-byte reads before the connection opens,
            // which lets Content-Length be set from the full size.
            byte[] bytes = new byte[1024];
            while (true) {
                int read = openInputStream.read(bytes);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(bytes, 0, read);
            }
            bytes = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
            openInputStream.close();
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(requestPath).openConnection();
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setInstanceFollowRedirects(true);
            // The body is the image bytes alone, with no multipart boundaries, and Content-Length
            // is their count.
            httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data");
            httpURLConnection.setRequestProperty("Content-Length", String.valueOf(bytes.length));
            // Connecting may take up to 5 seconds and each read up to 10 seconds before timing
            // out.
            httpURLConnection.setConnectTimeout(5000);
            httpURLConnection.setReadTimeout(10000);
            httpURLConnection.connect();
            DataOutputStream dataOutputStream = new DataOutputStream(httpURLConnection.getOutputStream());
            dataOutputStream.write(bytes, 0, bytes.length);
            dataOutputStream.flush();
            dataOutputStream.close();
            stringBuilder = new StringBuilder();
            int responseCode = httpURLConnection.getResponseCode();
            // Any status other than 200 becomes a DataException whose message includes the code.
            if (responseCode == 200) {
                InputStream inputStream = httpURLConnection.getInputStream();
                StringBuilder responseBuilder = new StringBuilder();
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    // Lines are joined without separators, so line breaks in the reply are
                    // dropped.
                    responseBuilder.append(readLine);
                }
                String response = responseBuilder.toString();
                if (TextUtils.isEmpty(response)) {
                    throw new DataException("result is null");
                }
                JSONObject resultObject;
                switch (i) {
                    case 0:
                        bundle.putString("content", response);
                        break;
                    case 1:
                        resultObject = new JSONObject(response);
                        // Missing ori_pic or zoom_pic fields become empty strings through
                        // optString.
                        bundle.putString("ori_pic", resultObject.optString("ori_pic"));
                        response = resultObject.optString("zoom_pic");
                        bundle.putString("zoom_pic", response);
                        break;
                }
            } else {
                stringBuilder.append("error code:" + responseCode);
                throw new DataException(stringBuilder.toString());
            }
        } catch (Exception e) {
            // Every exception in the try is logged and replaced by DataException("file upload fail"),
            // including the DataException thrown above for an empty reply or a bad status. Callers never see
            // the specific message.
            StatLogger.logException(e);
            throw new DataException("file upload fail");
        } finally {
            // The reader is closed on every path; it is still null unless a 200 reply was being
            // read.
            IoUtils.closeQuietly(bufferedReader);
        }
        return bundle;
    }
}
