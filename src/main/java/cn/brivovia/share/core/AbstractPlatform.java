/*
 * Base of a share platform: share() checks the network, then either calls doShare at once or, when
 * isReady() is true, shows a loading dialog and queues a ShareTask. That task runs resolveUrls off
 * the UI thread, which fills default text, loads a thumbnail and swaps shareUrl and adUrl for
 * short links; ShareDoneTask then calls onPrepared on the UI thread. Shortening blocks the calling
 * thread on lock until onRequestFinished or onRequestError, the listener passed to the network
 * dispatcher, wakes it. The state field moves through ShareState values and is written by this
 * class, DismissStateListener, ShareDoneTask and SetSendingStateTask.
 */
package cn.brivovia.share.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.hybird.api.bridge.request.BridgeRequests;
import cn.brivovia.library.imageloader.ImageLoaderProxy;
import cn.brivovia.library.imageloader.ImageLoader.DisplayOptions;
import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.uilib.generic.LoadingDialog;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.share.callback.EmptyShareCallback;

import jiuyou.lt.R;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AbstractPlatform implements RequestManager.RequestListener
{
    /** 构造对象所用的上下文 */
    public Context context;
    /**
     * Share content, read and rewritten in place by fillDefaults, resolveUrls and loadThumbnail;
     * onPrepared later receives this same object.
     */
    public ShareParameter parameter;
    protected String channel;

    /**
     * Created on the first share and reused on later ones; package-visible so ShareDoneTask can
     * stop it.
     */
    LoadingDialog shareDialog = null;
    /**
     * Kept so onSuccess and onFailure can hand the bitmap back to the image loader after the share
     * ends.
     */
    private Bitmap thumbnail;
    /**
     * Monitor for the short-URL handshake: shortenUrl waits on it, the request callbacks notify
     * it, and it guards the two fields below.
     */
    private Object lock = new Object();
    /**
     * Null means no reply yet or a failed request; an empty string means the server replied
     * without a usable link. In both cases shortenUrl keeps the original URL.
     */
    private String shortUrlResult = null;
    /**
     * onRequestFinished accepts only the reply whose request equals this one.
     */
    private Request pendingShortUrlRequest = null;

    /**
     * Read and reset by ShareDoneTask, which brings MainActivity to the front first when it is
     * true.
     */
    public boolean floatWindowShown = false;
    /**
     * Starts as an EmptyShareCallback, so onSuccess and onFailure can call it without a null
     * check.
     */
    public cn.brivovia.share.callback.ShareCallback callback = new EmptyShareCallback();
    /**
     * Holds one of the ShareState constants.
     */
    public int state = ShareState.STATE_NONE;

    /**
     * 分享平台的构造函数
     */
    public AbstractPlatform(Context context, ShareParameter parameter)
    {
        this.context = context;
        this.parameter = parameter;
    }

    /**
     * 获取平台图
     */
    public abstract String getImageUrl();

    /**
     * 是否需要title
     */
    protected abstract boolean requiresTitle();

    /**
     * 重载该方法对分享的文案进行定制
     * 
     * @param parameter
     *            ：被分享对象的ShareParameter
     */
    public abstract void onParameterReady(ShareParameter parameter);

    /**
     * Chooses the path in share: true queues the URL resolution task, false shares at once through
     * doShare.
     */
    public abstract boolean isReady();

    /**
     * 若当前平台可分享，则分享
     */
    protected abstract boolean doShare(ShareParameter parameter, ShareCallback<ShareParameter> callback);

    public boolean share(ShareCallback<ShareParameter> cb)
    {
        // isNetworkAvailable already shows a toast when offline, so the false result needs no
        // further message here.
        if (isNetworkAvailable())
        {
            if (isReady())
            {
                state = ShareState.STATE_WAITING;
                // The loading dialog needs an Activity; with any other context the task still
                // runs, only without the dialog.
                if (context instanceof Activity)
                {
                    if (shareDialog == null)
                    {
                        shareDialog = new LoadingDialog((Activity) context);
                    }
                    // Set again on every call because ShareDoneTask removes the listener when it
                    // closes the dialog.
                    shareDialog.setOnDismissListener(new DismissStateListener(this));
                    shareDialog.setMessage(context.getString(R.string.share_wait_message));
                    shareDialog.startLoading();
                }
                // The cb argument is not handed on; this path ends in onPrepared through ShareTask
                // and ShareDoneTask.
                TaskExecutor.execute(new ShareTask(this, TaskPriority.NETWORK, TaskPriorityLevel.HIGHER));
            }
            else
            {
                return doShare(parameter, cb);
            }
            // True means the task was queued, not that the share has succeeded.
            return true;
        }
        else
        {
            return false;
        }
    }

    public abstract void onPrepared(ShareParameter ShareParameter);

    /**
     * Signs in to the platform before sharing; the channel waits for the callback meanwhile.
     */
    public void prepare(ShareParameter parameter, ShareCallback<ShareParameter> cb)
    {
        // The base version only marks the platform as waiting and never calls cb.
        state = ShareState.STATE_WAITING;
    }

    public void onShareResult(ShareParameter ShareParameter, ShareCallback<ShareParameter> cb)
    {}

    public void onShareFinished(ShareParameter ShareParameter, ShareCallback<ShareParameter> cb)
    {}

    /**
     * 网络异常的条件下，分享提示不能用
     * 
     * @return true,网络正常,false,网络异常
     */
    public boolean isNetworkAvailable()
    {
        boolean isOk = true;
        // Uses the application instance, so the check works whatever context the platform was
        // built with.
        if (NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE)
        {
            ToastUtil.showToast(R.string.network_unavailable);
            isOk = false;
        }
        return isOk;
    }

    public String getShareUrl()
    {
        return null;
    }

    public boolean isShareable(String shareUrl)
    {
        return true;
    }

    /**
     * 预处理URL，将URL缩短后填入分享参数
     */
    public void resolveUrls()
    {
        ShareParameter parameter = this.parameter;
        // Runs first so shareUrl already holds a default when it is read below.
        fillDefaults(parameter);
        loadThumbnail();
        String shareUrl = null;
        String url = parameter.getString("shareUrl");
        String adUrl0 = parameter.getString("adUrl");
        String adUrl = null;
        // Cached short links are keyed by the original URL. If a cached value is not a String the
        // exception is logged, and any value not yet read stays null and is shortened again.
        try
        {
            shareUrl = (String) parameter.getCache(url);
            adUrl = (String) parameter.getCache(adUrl0);
        }
        catch (ClassCastException e)
        {
            StatLogger.logError(e);
        }

        // 处理“分享链接”
        if (TextUtils.isEmpty(shareUrl) && !TextUtils.isEmpty(url))
        {
            StatLogger.log("Share#share url cache is empty", new Object[] {});
            // Each shortenUrl call can block up to 30 seconds, so two uncached URLs can take about
            // a minute.
            shareUrl = shortenUrl(url);
        }
        if (!TextUtils.isEmpty(shareUrl))
        {
            parameter.put("shareUrl", shareUrl);
            // Cached even when shortening failed and the original URL came back, so later calls do
            // not ask the server again for this URL.
            parameter.setCache(url, shareUrl);
        }
        // 处理“广告链接”
        if (TextUtils.isEmpty(adUrl) && !TextUtils.isEmpty(adUrl0))
        {
            adUrl = shortenUrl(adUrl0);
        }
        if (!TextUtils.isEmpty(adUrl))
        {
            parameter.put("adUrl", adUrl);
            parameter.setCache(adUrl0, adUrl);
        }
        // Subclasses see the parameter only after defaults, thumbnail and short links are in
        // place.
        onParameterReady(parameter);
    }

    public void loadThumbnail()
    {
        String url = getImageUrl();
        if (!TextUtils.isEmpty(url))
        {
            DisplayOptions options = new DisplayOptions();
            // The thumbnail is kept out of the disk cache.
            options.cacheOnDisk = false;
            thumbnail = ImageLoaderProxy.getInstance().loadBitmap(url, null, options);
            boolean needCompress = ImageLoaderProxy.getInstance().cacheBitmap(thumbnail);
            // imgThumb is set only when the bitmap loaded, is not recycled and cacheBitmap
            // returned true; the field keeps the bitmap in every case so it can be released later.
            if (null != thumbnail && !thumbnail.isRecycled() && needCompress)
            {
                parameter.put("imgThumb", thumbnail);
            }
        }
    }

    private String shortenUrl(String url)
    {
        // Calls are serialised by the lock, so two URLs are shortened one after the other; wait()
        // releases the lock so the callbacks can enter.
        synchronized (lock)
        {
            // Cleared first so the answer from an earlier call cannot be taken for this one.
            shortUrlResult = null;
            NetworkDispatcher dispatcher = NetworkDispatcher.getInstance();
            // The callbacks switch on this request type to recognise the reply.
            Request request = new Request(6601);
            request.setRequestPath("/api/client.basic.getShortUrl");
            request.setMemoryCacheEnabled(false);
            request.setDataCacheEnabled(false);
            request.put("originalUrl", url);
            pendingShortUrlRequest = request;
            // The lock is still held here, so a reply that arrives before wait() starts blocks in
            // the callback until wait() releases the lock, and its notify is not lost.
            dispatcher.execute(request, this);
            // 等待短链接请求返回，最多30秒
            try
            {
                // Returns after 30 seconds even without a reply; an interrupt also ends the wait
                // and is swallowed.
                lock.wait(30000);
            }
            catch (InterruptedException e)
            {}
            // Example: a reply whose list is ["s"] returns "s"; an empty list, an error or a
            // timeout returns url unchanged.
            if (!TextUtils.isEmpty(shortUrlResult))
            {
                StatLogger.log("ShortUrl# before=" + url, new Object[] {});
                url = shortUrlResult;
                StatLogger.log("ShortUrl# after=" + url, new Object[] {});
            }
            return url;
        }
    }

    public final String getChannel()
    {
        return channel;
    }

    public final void setChannel(String channel)
    {
        this.channel = channel;
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData)
    {
        switch (request.getRequestType())
        {
            case 6601:
                synchronized (lock)
                {
                    // Any other request's reply is dropped; the break leaves the switch without
                    // notifying, so the waiting thread waits on for its own reply or the timeout.
                    if (!request.equals(pendingShortUrlRequest))
                    {
                        break;
                    }
                    String response = resultData.getString("shortUrl");
                    JSONObject jo = ToastUtil.toJSONObject(response);
                    JSONArray ja = jo.optJSONArray("list");
                    if (ja != null && ja.length() > 0)
                    {
                        shortUrlResult = ja.optString(0, "");
                    }
                    else
                    {
                        shortUrlResult = "";
                    }
                    // Wakes shortenUrl, which is blocked in lock.wait.
                    lock.notifyAll();
                }
                break;
        }
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorCode, int errorSubCode,
                               String msgDesc)
    {
        switch (request.getRequestType())
        {
            case 6601:
                synchronized (lock)
                {
                    // No result is set, so the waiting shortenUrl falls back to the original URL.
                    lock.notifyAll();
                }
        }
    }

    public static final void appendSeparated(StringBuilder sb, String text)
    {
        if (!TextUtils.isEmpty(text))
        {
            // Example: on an empty builder "a" appends "a"; then "b" appends " ,b", giving "a ,b".
            // Empty or null text adds nothing.
            text = sb.length() > 0 ? " ," + text : text;
            sb.append(text);
        }
    }

    public static final class ShareState
    {

        // 空状态
        public static final int STATE_NONE = 1;
        // 正在准备分享
        public static final int STATE_WAITING = 2;
        // 正在分享
        public static final int STATE_SENDING = 3;
        // 分享完毕
        public static final int STATE_DONE = 4;
        // 等待对话框被取消
        public static final int STATE_DISMISSED = 5;

        private static final int[] VALUES = new int[]{
        STATE_NONE, STATE_WAITING, STATE_SENDING, STATE_DONE, STATE_DISMISSED};

        protected ShareState()
        {
        }

    }

    public void onSuccess()
    {
        // With ShareResultCallback, onStart shows the success result, the counterpart of onFinish
        // in onFailure.
        callback.onStart();
        BridgeRequests.requestCombinedInfo(true, "share");
        state = ShareState.STATE_DONE;
        if (null != thumbnail)
        {
            // Hands the thumbnail kept by loadThumbnail back to the image loader once the share is
            // over.
            ImageLoaderProxy.getInstance().recycleBitmap(thumbnail);
        }
    }

    public void onFailure()
    {
        callback.onFinish();
        state = ShareState.STATE_DONE;
        if (null != thumbnail)
        {
            ImageLoaderProxy.getInstance().recycleBitmap(thumbnail);
        }
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int maxSize, int expectedWidth, int expectedHeight)
    {
        // Bitmaps not larger than maxSize, as measured by ShareHelper.getBitmapSize, are returned
        // as they are.
        if (null != bitmap && ShareHelper.getBitmapSize(bitmap) > maxSize)
        {

            if (bitmap.isRecycled())
            {
                return bitmap;
            }
            int bitmapW = bitmap.getWidth();
            int bitmapH = bitmap.getHeight();
            if (bitmapW == expectedWidth && bitmapH == expectedHeight)
            {
                return bitmap;
            }
            // Both sides get the same factor, keeping the aspect ratio while the area nears
            // expectedWidth*expectedHeight. Example: 1000x500 towards 200x200 gives
            // sqrt(40000/500000) ≈ 0.283 and a 282x141 copy.
            float ratio = (float) Math.sqrt(expectedWidth * expectedHeight * 1F / (bitmapW * bitmapH));
            int w = (int) (bitmapW * ratio);
            int h = (int) (bitmapH * ratio);
            // createScaledBitmap returns a new bitmap; the source is left as it is.
            bitmap = Bitmap.createScaledBitmap(bitmap, w, h, false);
        }
        return bitmap;
    }

    /**
     * 获得本地图片分享路径
     */
    public static String getLocalImagePath(ShareParameter parameter)
    {
        String localImagePath = parameter.getImagePath();
        final String BEGIN = "file://";
        if (!TextUtils.isEmpty(localImagePath) && localImagePath.startsWith(BEGIN))
        {
            localImagePath = localImagePath.substring(BEGIN.length());
        }
        return localImagePath;
    }

    protected void fillDefaults(ShareParameter parameter)
    {
        if (parameter != null)
        {
            String title = parameter.getString("title");
            // A default title is used only when the platform needs one; otherwise an empty title
            // is written back as it was.
            if (requiresTitle() && TextUtils.isEmpty(title))
            {
                title = context.getString(R.string.share_title_default);
            }
            String content = parameter.getString("content");
            if (TextUtils.isEmpty(content))
            {
                content = context.getString(R.string.share_content_default);
            }
            String url = parameter.getString("shareUrl");
            if (TextUtils.isEmpty(url))
            {
                url = context.getString(R.string.share_url_default);
            }
            String imgurl = parameter.getString("imgUrl");
            // imgUrl fills the image path only when none is set, so an explicit path wins.
            if (TextUtils.isEmpty(parameter.getImagePath()) && !TextUtils.isEmpty(imgurl))
            {
                parameter.setImagePath(imgurl);
            }
            // All three keys are written back, so empty content and shareUrl are replaced by the
            // defaults in place.
            parameter.put("title", title);
            parameter.put("content", content);
            parameter.put("shareUrl", url);
        }
    }

    public void onShortUrlReady(String shortUrl)
    {}

}
