/*
 * Static navigation helpers that start activities from the application context, so each intent
 * built for MainActivity, MessageBoxActivity or VideoActivity carries FLAG_ACTIVITY_NEW_TASK. Most
 * page openers target MainActivity with request set to request_jump_to_fragment and pass the
 * destination as a fragment name, URL or JSON params string. The other helpers open the message
 * box, the video player, the system uninstaller or another app's launch intent, or build file URLs
 * for the local html directory. Several calls also record behavior or aggregate stats.
 */
package cn.brivovia.library.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.activity.MainActivity;
import cn.brivovia.gamemanager.activity.MessageBoxActivity;
import cn.brivovia.gamemanager.video.VideoActivity;
import cn.brivovia.gamemanager.video.parcel.ArticleVideoInfo;
import cn.brivovia.library.stat.behavior.BehaviorStat;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.share.core.ShareParameter;

import jiuyou.lt.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page-level router
 */
public final class PageRouter {
    public static String gameIdKey = "gameId";
    public static String packageNameKey = "packageName";
    public static String stateKey = "state";
    public static String orientationKey = "orientation";

    /**
     * Both are computed from the first context passed in and then reused; setHtmlBaseUrl replaces
     * only the URL, never the directory path.
     */
    private static String htmlDirPath;
    private static String htmlBaseUrl;

    public static String getHtmlUrl(Context context) {
        if (htmlBaseUrl == null) {
            htmlBaseUrl = "file://" + context.getFilesDir() + "/html";
        }
        return htmlBaseUrl;
    }

    public static String getHtmlDirPath(Context context) {
        if (htmlDirPath == null) {
            htmlDirPath = context.getFilesDir() + "/html";
        }
        return htmlDirPath;
    }

    public static void setHtmlBaseUrl(String baseUrl) {
        htmlBaseUrl = baseUrl;
    }

    public static String buildPageUrl(Context context, String pageName, String keyword) {
        StringBuffer buffer = new StringBuffer(getHtmlUrl(context)).append(pageName);
        if (keyword != null)
            buffer.append("?keyword=").append(keyword);
        return buffer.toString();
    }

    /**
     * @param mainPageId 目标Fragment名
     * @param uri        可选的URL
     */
    public static void openMainPage(String mainPageId, String uri) {
        Context context = BrivoViaClientApplication.getInstance();
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction("cn.brivovia.gamemanager.action.PULLUP");
        // CLEAR_TOP finishes any activities above an existing MainActivity in that task before the
        // jump is delivered.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("request", "request_jump_to_fragment");
        intent.putExtra("main_fragment_name", mainPageId);

        // A null or empty uri adds no url extra.
        if (!TextUtils.isEmpty(uri)) {
            intent.putExtra("url", uri);
        }
        StatLogger.log("init# handle openPage 2", new Object[0]);
        context.startActivity(intent);
    }

    /**
     * 通过URI来构造路由
     *
     * @param uri 目标URI
     */
    public static void openPageByUrl(String uri) {
        Context context = BrivoViaClientApplication.getInstance();
        Intent intent = new Intent(context, MainActivity.class);
        // Only NEW_TASK is set here, with no action and no CLEAR_TOP, and the target goes in
        // destUrl rather than in the main_fragment_name and url extras the other openers use.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("request", "request_jump_to_fragment");
        intent.putExtra("destUrl", uri);
        StatLogger.log("init# handle openPage 3", new Object[0]);
        context.startActivity(intent);
    }

    public static void openFragmentByClass(Class fragmentClass, JSONObject params) {
        Context context = BrivoViaClientApplication.getInstance();
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(Intent.ACTION_MAIN);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("request", "request_jump_to_fragment");
        // The fragment is named by its class's fully qualified name, and params travel as a JSON
        // string.
        intent.putExtra("main_fragment_name", fragmentClass.getName());
        if (params != null) {
            intent.putExtra("params", params.toString());
        }
        StatLogger.log("init# handle openPage 4", new Object[0]);
        context.startActivity(intent);
    }

    public static void openFragmentWithParams(String mainFragmentName, JSONObject params) {
        Context context = BrivoViaClientApplication.getInstance();
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(Intent.ACTION_MAIN);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("request", "request_jump_to_fragment");
        intent.putExtra("main_fragment_name", mainFragmentName);
        if (params != null) {
            intent.putExtra("params", params.toString());
            // The params' url member is also copied to the url extra; when it is absent,
            // optString's null fallback leaves that extra null.
            intent.putExtra("url", params.optString("url", null));
        }
        StatLogger.log("init# handle openPage 5", new Object[0]);
        context.startActivity(intent);
    }

    public static void openQuickDownloadPage(String mainFragmentName, String urlString) {
        Context context = BrivoViaClientApplication.getInstance();
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("request", "request_jump_to_fragment");
        intent.putExtra("main_fragment_name", mainFragmentName);
        intent.putExtra("url", urlString);
        // Compared with openFragmentWithParams, the url is passed directly, no params are sent,
        // and this boolean extra is added.
        intent.putExtra("is_quick_download", true);
        StatLogger.log("init# handle openPageForQuickDownload", new Object[0]);
        context.startActivity(intent);
    }

    /**
     * 显示对话框
     *
     * @param dialogId 对话框ID
     * @param data     数据
     */
    public static void showMessageBox(int dialogId, Bundle data) {
        BrivoViaClientApplication context = BrivoViaClientApplication.getInstance();
        Intent intent = new Intent(context, MessageBoxActivity.class);
        intent.putExtra("dialog_id", dialogId);

        // data may be null, in which case the extra is stored as null.
        intent.putExtra("extra_bundle", data);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void installGame(Context context, String packageName) {
        BehaviorStat.getInstance().addDoWhatStat("游戏安装", new String[0]);

        // The stat is recorded first, and the install is handed to TaskExecutor as an
        // InstallGameTask with BACKGROUND priority.
        TaskExecutor.execute(new InstallGameTask(TaskPriority.BACKGROUND, packageName, context));
    }

    public static void uninstallGame(Context context, String packageName) {
        BehaviorStat.getInstance().addDoWhatStat("游戏卸载", new String[0]);

        // The package: URI names the app for the system delete action; if starting it throws, the
        // error is logged and a failure toast is shown instead.
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", packageName, null));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            StatLogger.logError(e);
            ToastUtil.showToast(R.string.txt_delete_pkg_fail_tip);
        }
    }

    public static boolean launchApp(Context context, String packageName) {
        boolean succeed = true;
        BrivoViaClientApplication applicationContext = BrivoViaClientApplication.getInstance();

        // Launching this app itself only shows a toast and still reports success.
        if (packageName.equals(context.getPackageName())) {
            ToastUtil.showToast(R.string.already_start_nine_game);
            return succeed;
        }

        try {
            // A package with no launchable activity gives a null intent and a failure toast.
            Intent intent = applicationContext.getPackageManager().getLaunchIntentForPackage(packageName);
            if (null != intent) {
                intent.setPackage(null);
                applicationContext.startActivity(intent);
                BehaviorStat.getInstance().addDoWhatStat("游戏安装", new String[0]);
                return succeed;
            } else {
                ToastUtil.showToastText("启动应用失败!");
            }
        } catch (Exception e) {
            StatLogger.logError(e);
        }
        // Reached when there is no launch intent or when starting it threw; both cases return
        // false.
        succeed = false;

        return succeed;
    }

    public static boolean isActivityAvailable(Context context, String packageName, String activityClassName) {
        boolean ret = false;
        // Empty names skip the lookup and give false; otherwise the result is whether the package
        // manager resolves that explicit component.
        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(activityClassName)) {
            Intent intent = new Intent();
            intent.setClassName(packageName, activityClassName);
            if (context.getPackageManager().resolveActivity(intent, 0) != null) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * 全屏 固定播放器
     */
    public static void openVideo(String url) {
        Context context = BrivoViaClientApplication.getInstance();
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra(VideoActivity.EXTRA_URL, url);
        // The share params extra is written as an explicit null Parcelable.
        intent.putExtra(VideoActivity.EXTRA_SHARE_PARAMS, (Parcelable) null);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        StatAggregator.getInstance().addStat("btn_video", "all_all");
    }

    /**
     * 支持自定义视频源的播放器
     */
    public static void openVideoWithInfo(String videoUrl, ArticleVideoInfo videoInfo) {
        Context context = BrivoViaClientApplication.getInstance();

        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra(VideoActivity.EXTRA_URL, videoUrl);
        intent.putExtra(VideoActivity.EXTRA_SHARE_PARAMS, (Parcelable) null);
        // On top of openVideo's extras, the video info and the direct-play flag are passed.
        intent.putExtra(VideoActivity.EXTRA_VIDEO_INFO, videoInfo);
        intent.putExtra(VideoActivity.EXTRA_IS_DIRECT_PLAY, true);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        StatAggregator.getInstance().addStat("btn_video", "all_all");
    }

    /**
     * 根据单个视频地址构造视频源数据
     *
     * @param url 视频地址
     * @return 视频源数据，构造失败时为null
     */
    public static ArticleVideoInfo buildVideoInfo(String url) {
        // Builds one group holding one fragment with the given url, both durations set to 0, plus
        // a fixed user agent and a default title, then parses that JSON into ArticleVideoInfo.
        JSONObject obj = new JSONObject();
        try {
            obj.put("apolloUA", "UCWEB/2.0 (####) U2/1.0.0 UCBrowser/8.6.0.199 U2/1.0.0 Mobile");

            // 视频默认标题
            obj.put("title", "游戏视频");

            // 视频源
            JSONArray list = new JSONArray();
            JSONObject group1 = new JSONObject();
            JSONArray array1 = new JSONArray();
            JSONObject fragment1 = new JSONObject();
            fragment1.put("duration", 0);
            fragment1.put("url", url);
            array1.put(fragment1);
            group1.put("fragment", array1);
            group1.put("duration", 0);
            list.put(group1);
            obj.put("videoList", list);
        } catch (JSONException e) {
            StatLogger.logError(e);
        }

        ArticleVideoInfo videoInfo = null;
        try {
            videoInfo = new ArticleVideoInfo(obj.toString());
        } catch (Exception e) {
            StatLogger.logError(e);
        }
        return videoInfo;
    }

    public static void openShare(ShareParameter shareParam) {
        Context context = BrivoViaClientApplication.getInstance();
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction("cn.brivovia.gamemanager.action.PULLUP");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("request", "intent_sdk_share");
        // A null shareParam sends the share request without a bundle_share_parameter extra.
        if (shareParam != null) {
            intent.putExtra("bundle_share_parameter", shareParam);
        }
        StatLogger.log("init# handle openPage 2", new Object[0]);
        context.startActivity(intent);
    }
}
