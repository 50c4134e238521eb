/*
 * Posts the prepared share text and image to Tencent Weibo as one multipart/form-data request,
 * running as a prioritized background task. It reads the access token and open id that
 * authorization left in WbSsoStore. It adds the app id, client IP, last known location and share
 * text as text parts, then appends a single file part named pic. A JSON reply with ret 0 calls
 * owner.onSuccess; any other ret, or an exception, shows a failure toast, while an empty reply
 * ends without feedback.
 */
package cn.brivovia.share.tencent;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.text.TextUtils;

import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.share.core.ShareHelper;
import cn.brivovia.share.core.ShareParameter;
import cn.brivovia.share.qq.wbSso.WbSsoStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

final class QQWeiboUploadTask extends PriorityTask {

    /**
     * Supplies the context, the upload URL and the log tag, and receives onSuccess when the post
     * succeeds.
     */
    final QQWeiboShare owner;
    final ShareParameter parameter;

    QQWeiboUploadTask(QQWeiboShare owner, int priority, TaskPriorityLevel priority2, ShareParameter parameter) {
        super(priority, priority2);
        this.owner = owner;
        this.parameter = parameter;
    }

    @Override
    public void run() {
        Bitmap sharePic = parameter.getSharePic();
        // A local image path takes precedence; the bitmap is PNG-encoded only when the path is
        // empty.
        String path = QQWeiboShare.getLocalImagePath(parameter);
        try {
            URL url = new URL(owner.uploadUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestProperty("connection", "keep-alive");
            // Each part starts with -- followed by this boundary, and the body ends with -- plus
            // the boundary plus --.
            final String BOUNDARY = ShareHelper.generateRandomString();
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            String pefix = "--";

            StringBuffer bufferRes = new StringBuffer();

            List<NameValuePair> params = new ArrayList<>();
            Context context = owner.context;
            Location loc = ShareHelper.getLastKnownLocation(context);
            // Without a known location, both coordinates are sent as 0.0.
            double longitude = 0.0;
            double latitude = 0.0;
            if (loc != null) {
                longitude = loc.getLongitude();
                latitude = loc.getLatitude();
            }
            WbSsoStore.init();
            String accessToken = WbSsoStore.getValue(context, "ACCESS_TOKEN");
            String openId = WbSsoStore.getValue(context, "OPEN_ID");
            String appId = ShareHelper.getAppId("qqweibo", "YOUR_QQ_WEIBO_APP_ID");

            params.add(new BasicNameValuePair("oauth_consumer_key", appId));
            params.add(new BasicNameValuePair("access_token", accessToken));
            params.add(new BasicNameValuePair("openid", openId));
            params.add(new BasicNameValuePair("clientip", ShareHelper.getLocalIp(context)));
            params.add(new BasicNameValuePair("oauth_version", "2.a"));
            params.add(new BasicNameValuePair("scope", "all"));
            params.add(new BasicNameValuePair("format", "json"));
            params.add(new BasicNameValuePair("longitude", String.valueOf(longitude)));
            params.add(new BasicNameValuePair("latitude", String.valueOf(latitude)));
            params.add(new BasicNameValuePair("content", parameter.getShareText()));

            // 构造txt文档参数字符串
            for (NameValuePair pair : params) {
                String name = pair.getName();
                String value = pair.getValue();
                bufferRes.append(pefix + BOUNDARY + "\r\n");
                bufferRes.append("Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n");
                bufferRes.append(value);
                bufferRes.append("\r\n");
            }
            byte[] bufferTmp = null;
            if (!TextUtils.isEmpty(path)) {
                byte[] buffer = new byte[1024];
                InputStream is = new FileInputStream(new File(path));
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int len = 0;
                while ((len = is.read(buffer)) > 0) {
                    baos.write(buffer, 0, len);
                }

                bufferTmp = baos.toByteArray();
                is.close();
                baos.close();
            } else if (sharePic != null) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                sharePic.compress(Bitmap.CompressFormat.PNG, 100, stream);
                bufferTmp = stream.toByteArray();
                stream.close();
            }
            // Called after the image bytes have been captured, so the bitmap is no longer needed
            // for the request.
            parameter.recyclePic();
            // This header is written even when no image bytes were read, so the request then
            // carries an empty pic part.
            String picData = pefix + BOUNDARY
                    + "\r\nContent-Disposition: form-data; name=\"pic\"; filename=\"abc\"\r\nContent-Type: application/octet-stream; charset=utf-8\r\n\r\n";
            byte[] picDataBuffer = picData.getBytes();

            // The leading CRLF of the closing delimiter also ends the pic part's data.
            byte[] endData = ("\r\n" + pefix + BOUNDARY + "--\r\n").getBytes();
            byte[] bufferRes0 = bufferRes.toString().getBytes();

            OutputStream output = conn.getOutputStream();
            output.write(bufferRes0);
            output.write(picDataBuffer);
            if (bufferTmp != null) {
                output.write(bufferTmp);
            }
            output.write(endData);
            output.flush();
            output.close();

            // Reading the response completes the exchange; for an HTTP error status
            // HttpURLConnection throws here, and the catch block shows the failure toast.
            String res = ShareHelper.readStreamToString(conn.getInputStream());
            StatLogger.log(owner.platformName, "request url:" + url + "\r\n result:" + res);
            if (TextUtils.isEmpty(res)){
                return;
            }
            JSONObject json = new JSONObject(res);
            // Only ret equal to 0 counts as success.
            if (ToastUtil.getInt(json, "ret", -1) == 0) {
                this.owner.onSuccess();
            } else {
                ToastUtil.showToast(R.string.share_failed);
            }
        } catch (Exception e) {
            StatLogger.log(owner.platformName, "upload failed: " + e);
            ToastUtil.showToast(R.string.share_failed);
        }
    }
}
