/*
 * Static helpers for the forum screens. They build argument bundles, clean post text of HTML,
 * BBCode and newlines, and pull fid, tid and pid out of post URLs. They also turn image tags in
 * post HTML into spans that SpanImageLoadingListener fills in, raise forum notifications from
 * pushed bundles, and show tip and list dialogs. State that lives across calls is kept in static
 * fields: the lazily built image decode options, the tip call counter, and the map from forum id
 * to notification offset. recycleSpanImages later frees the bitmaps and GIF drawables behind image
 * spans such as those placed during loading.
 */
package cn.brivovia.gamemanager.forum.helper;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.ipc.notification.IPCNotificationTransfer;
import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.activity.MainActivity;
import cn.brivovia.gamemanager.forum.model.pojo.Attachment;
import cn.brivovia.gamemanager.forum.model.pojo.CheckPostResult;
import cn.brivovia.gamemanager.forum.model.pojo.ForumMsgCount;
import cn.brivovia.gamemanager.forum.model.pojo.ForumReplayMsg;
import cn.brivovia.gamemanager.forum.model.pojo.Theme;
import cn.brivovia.gamemanager.notify.NotificationInfo;
import cn.brivovia.gamemanager.notify.NotificationsPushUtil;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.guild.biz.common.callback.ImageUrlHelper;
import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;
import cn.brivovia.guild.biz.common.ui.dialog.base.DialogButtonCallback;
import cn.brivovia.library.component.emotion.EmotionHelper;
import cn.brivovia.library.imageloader.ImageLoader;
import cn.brivovia.library.imageloader.ImageLoaderProxy;
import cn.brivovia.library.imageloader.ImageSize;
import cn.brivovia.library.network.NetImageHelper;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.uilib.generic.dialog.TipDialog;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.library.util.UiUtils;
import cn.brivovia.library.util.NotificationHelper;
import cn.brivovia.share.core.ShareHelper;

import com.ngimageloader.export.NGBitmapChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jiuyou.lt.R;

import org.json.JSONObject;

public final class ForumPostHelper {
    /**
     * Counts checkAndShowForumTip calls made while the first-share flag is unset. It starts at 0
     * with each process and is never reset here.
     */
    private static int forumTipCount = 0;

    /**
     * Decode and display options shared by every loadImagesIntoSpannable call and built on first
     * use: RGB_565 bitmaps, purgeable input-shareable decoding and disk caching.
     */
    private static ImageLoader.DisplayOptions imageOptions;

    /**
     * Factories for the argument Bundles of forum screens. The page number always goes under the
     * "from" key and the open-source marker under "post_detail_where_open".
     */
    public static final class BundleBuilder {

        /**
         * Opens a thread at a given post, with the where-open marker fixed to 1, whereas
         * threadDetailBundle takes it as an argument.
         */
        public static Bundle threadPostBundle(int tid, int pid, int pageNumber) {
            Bundle bundle = new Bundle();
            bundle.putInt("tid", tid);
            bundle.putInt("pid", pid);
            bundle.putInt("from", pageNumber);
            bundle.putInt("post_detail_where_open", 1);
            return bundle;
        }

        public static Bundle threadDetailBundle(int tid, int pageNumber, int where_open) {
            Bundle bundle = new Bundle();
            bundle.putInt("tid", tid);
            bundle.putInt("from", pageNumber);
            bundle.putInt("post_detail_where_open", where_open);
            return bundle;
        }

        public static Bundle threadBundle(int tid) {
            Bundle bundle = new Bundle();
            bundle.putInt("tid", tid);
            return bundle;
        }

        /**
         * The forum id goes under "ucid", not "fid", and the subject under "nickname", with
         * isSDKPull set to true.
         */
        public static Bundle sdkPullBundle(int tid, int fid, String subject) {
            Bundle bundle = new Bundle();
            bundle.putInt("tid", tid);
            bundle.putInt("ucid", fid);
            bundle.putBoolean("isSDKPull", true);
            bundle.putString("nickname", subject);
            return bundle;
        }

        public static Bundle postCheckBundle(int fid, int gameId, CheckPostResult checkpost) {
            Bundle data = new Bundle();
            data.putInt("fid", fid);
            data.putInt("gameId", gameId);
            data.putParcelable("check_post", checkpost);
            return data;
        }

        /**
         * Same keys as postCheckBundle plus the thread id.
         */
        public static Bundle postCheckWithTidBundle(int fid, int gameId, int tid, CheckPostResult checkpost) {
            Bundle data = new Bundle();
            data.putInt("fid", fid);
            data.putInt("gameId", gameId);
            data.putInt("tid", tid);
            data.putParcelable("check_post", checkpost);
            return data;
        }
    }

    public static boolean isZeroOrOne(int value) {
        return 0 == value || 1 == value;
    }

    /**
     * Strips HTML tags and named entities first, then BBCode tags, then CR and LF; for example
     * "<b>Hi</b>[b]\r\nyou&nbsp;" becomes "Hiyou". A null input comes back as "" rather than null.
     */
    public static String cleanContent(String content) {
        String result = removeNewlines(removeBbcodeTags(stripHtmlTags(content)));
        if (TextUtils.isEmpty(result)) {
            return "";
        }
        return result;
    }

    /**
     * Removes bracketed tags made only of word characters, opening or closing, such as "[b]" or
     * "[/quote]"; tags with attributes such as "[url=x]" stay. Null returns null.
     */
    public static String removeBbcodeTags(String s) {
        if (s == null) {
            return s;
        }
        Pattern p = Pattern.compile("\\[/*\\w+\\]", Pattern.DOTALL);
        return p.matcher(s).replaceAll("");
    }

    /**
     * Drops every CR and LF, so lines are joined with nothing between them; null returns null.
     */
    public static String removeNewlines(String s) {
        if (s == null) {
            return s;
        }
        Pattern p = Pattern.compile("\n|\r", Pattern.DOTALL);
        return p.matcher(s).replaceAll("");
    }

    public static String stripHtmlTags(String s) {
        if (s == null) {
            return null;
        }

        // Removes everything between < and > and named entities like "&nbsp;". Numeric entities
        // such as "&#39;" stay because '#' is not a word character.
        Pattern p = Pattern.compile("<([^>]*)>|&\\w+;", Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(s);
        return m.replaceAll("");
    }

    /**
     * Renders the HTML through Html.fromHtml and keeps only the plain text, so entities are
     * decoded and tags dropped; null or empty input is returned as is.
     */
    public static String fromHtmlToText(String s) {
        if (!TextUtils.isEmpty(s)) {
            return Html.fromHtml(s).toString();
        }
        return s;
    }

    /**
     * With reverse set, the current page is returned as is; otherwise it is counted from the last
     * page, for example page 2 of 5 gives 5 - 2 + 1 = 4.
     */
    public static int getPageNumber(PageInfo pageInfo, boolean reverse) {
        if (reverse) {
            return pageInfo.currPage;
        } else {
            return pageInfo.totalPage - pageInfo.currPage + 1;
        }
    }

    /**
     * Inverse of getPageNumber for the same reverse flag: without reverse the given number is
     * mirrored back, so 4 of 5 gives 2; with reverse it passes through unchanged.
     */
    public static int getReversePageNumber(PageInfo pageInfo, boolean reverse,
                                           int PageNumber) {
        if (!reverse) {
            return pageInfo.totalPage - PageNumber + 1;
        } else {
            return PageNumber;
        }
    }

    /**
     * For example "[attachimg]12[/attachimg]" becomes "[img]12[/img]". Null or empty input gives
     * null, not the input.
     */
    public static String replaceAttachImgTags(String s) {
        if (TextUtils.isEmpty(s)) {
            return null;
        }

        return s.replace("[attachimg]", "[img]").replace("[/attachimg]", "[/img]");
    }

    /**
     * For each match of imageTagRegex in html, starts an image load whose SpanImageLoadingListener
     * places spans over the same character range of spannable, so html and spannable must share
     * offsets. The URL is read from replaceMap for the matched tag and percent-decoded; when none
     * is found, the [img] markers are stripped from the tag itself. Always returns 0.
     */
    public static int loadImagesIntoSpannable(final Context context, final Spannable spannable,
                                              final ImageSize imageSize, String html, JSONObject replaceMap, String imageTagRegex,
                                              List<String> imgUrls, final EditText editText, final int selection) {

        if (imageOptions == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            options.inInputShareable = true;
            ImageLoader.DisplayOptions displayOptions = new ImageLoader.DisplayOptions()
                    .setBitmapConfig(Bitmap.Config.RGB_565);
            displayOptions.cacheOnDisk = true;
            imageOptions = displayOptions.setDecodingOptions(options);
        }

        Pattern p = Pattern.compile(imageTagRegex);
        Matcher m = p.matcher(html);

        while (m.find()) {
            String image = m.group();
            final int spanStart = m.start();
            // Equals m.end(), so the span covers exactly the matched tag.
            final int spanEnd = m.start() + m.group().length();

            String imageUrl = Uri.decode(ToastUtil.getString(replaceMap, image));

            // Falls back to the tag text: "[img]pic.jpg[/img]" yields "pic.jpg", and an attachment
            // tag "[img]12[/img]" missing from the map yields just "12".
            if (TextUtils.isEmpty(imageUrl)) {
                imageUrl = TextUtils.isEmpty(image) ? null
                        : image.replace("[img]", "").replace("[/img]", "");
            }
            // The resized form only goes to the listener for its gallery span, while the unresized
            // imageUrl is the one actually loaded.
            final String orgUrl = ImageUrlHelper.resize300(imageUrl);

            ImageLoaderProxy.getInstance().loadImage(imageUrl, imageSize, imageOptions,
                    new SpanImageLoadingListener(context, spannable, spanStart, spanEnd, imgUrls, orgUrl, editText, selection));

        }

        return 0;
    }

    /**
     * Puts each regex match in as a key with an empty value; since JSON keys are unique, a
     * repeated match ends up as one key.
     */
    public static JSONObject parseMatchesToJson(String text, String lRegex) {
        Pattern p = Pattern.compile(lRegex);
        Matcher m = p.matcher(text);
        JSONObject jsonImages = new JSONObject();
        while (m.find()) {
            ToastUtil.putString(jsonImages, m.group(), "");
        }

        return jsonImages;
    }

    /**
     * Returns, in text order, the non-empty map value for each regex match in content. Matches
     * with no value or an empty value are skipped, and a match repeated in content adds its value
     * again.
     */
    public static List<String> getMatchedValues(String content, String regex, JSONObject map) {
        List<String> allImages = findAllMatches(content, regex, false);
        List<String> values = new ArrayList<String>();

        String temp;
        for (String key : allImages) {
            temp = ToastUtil.getString(map, key);
            if (!TextUtils.isEmpty(temp)) {
                values.add(temp);
            }
        }

        return values;
    }

    /**
     * A null or empty url gives "" instead of "[img][/img]".
     */
    public static String wrapImgTag(String url) {
        return !TextUtils.isEmpty(url) ? "[img]" + url + "[/img]" : "";
    }

    /**
     * Returns every match of lRegex in text, in order and with repeats.
     */
    public static List<String> findAllMatches(String text, String lRegex,
                                              boolean replaceWithBlank) {
        Pattern p = Pattern.compile(lRegex);
        Matcher m = p.matcher(text);
        String temp;

        List<String> urls = new ArrayList<String>();
        while (m.find()) {
            urls.add(temp = m.group());
            if (replaceWithBlank) {
                text.replace(temp, "");
            }
        }

        return urls;
    }

    /**
     * Maps each attachment id, wrapped as a tag, to its URL, for example aid 12 gives the key
     * "[img]12[/img]". That is the key shape loadImagesIntoSpannable looks up for matched tags
     * after replaceAttachImgTags. A null or empty list gives an empty object.
     */
    public static JSONObject attachmentsToJson(List<Attachment> attachments) {
        JSONObject imgMap;
        if ((attachments == null) || (attachments.size() == 0)) {
            imgMap = new JSONObject();
        } else {
            imgMap = new JSONObject();

            for (Attachment item : attachments) {
                ToastUtil.putString(imgMap, wrapImgTag(item.aid + ""), item.aurl);
            }
        }
        return imgMap;
    }

    /**
     * A null result counts as not allowed; any nonzero allowNewthread allows.
     */
    public static boolean isNewThreadAllowed(CheckPostResult checkPostResult) {
        return checkPostResult != null && checkPostResult.allowNewthread != 0;
    }

    /**
     * Keeps the urls that are not keys of map, in their original order; duplicates in urls are
     * kept.
     */
    public static List<String> filterMissingKeys(List<String> urls,
                                                 JSONObject map) {
        List<String> allURLs = new ArrayList<String>();
        for (String url : urls) {
            if (!map.has(url)) {
                allURLs.add(url);
            }
        }
        return allURLs;
    }

    /**
     * Merges the getsrc parameter with value 1 into each URL through AppUtils.mergeUrlParams and
     * returns a new array of the same length, leaving the input array as it was.
     */
    public static String[] mergeSrcParams(String[] allURLs) {
        JSONObject params = new JSONObject();
        ToastUtil.putInt(params, "getsrc", 1);

        String[] arrayForLoad = new String[allURLs.length];
        for (int i = 0; i < allURLs.length; i++) {
            arrayForLoad[i] = AppUtils.mergeUrlParams(params, allURLs[i], true, false);
        }

        return arrayForLoad;
    }

    /**
     * Takes fid from the query string. If it is absent or 0, it parses the first dash-separated
     * number between the first '-' and the last '.', so "forum-36-1.html" gives 36. Any parse
     * failure, such as a URL with no '.' or with text there, returns -1.
     */
    public static int getFidFromUrl(String uri) {
        int fid = -1;
        try {
            fid = ToastUtil.getInt(AppUtils.parseQueryParams(uri, false), "fid", 0);
            if (fid == 0) {
                fid = Integer.parseInt(uri.substring(uri.indexOf("-") + 1,
                        uri.lastIndexOf(".")).split("-")[0]);
            }
        } catch (Exception e) {
            fid = -1;
        }

        return fid;
    }

    /**
     * Returns {tid, pid}, each 0 when not found. Tid comes from ptid in the query, then from tid,
     * then from the path number as in getFidFromUrl, so "thread-1234-1-1.html" gives 1234. Pid
     * comes from the query or from a "#pid" fragment. Failures are logged, and whatever was found
     * before the failure is returned.
     */
    public static int[] getTidPidFromUrl(String str) {
        int tid = 0, pid = 0;

        try {
            JSONObject params = AppUtils.parseQueryParams(str, false);

            // try query first.
            pid = params.optInt("pid",0);
            tid = params.optInt("ptid", 0);

            if (tid == 0) {
                String fragment = Uri.parse(str).getFragment();
                if (!TextUtils.isEmpty(fragment)) {
                    if (fragment.startsWith("pid")) {
                        // substring(3) drops the "pid" prefix, so "pid567" gives 567 and overrides
                        // a query pid. A fragment starting with pid but not followed by digits
                        // throws, which skips the tid lookups below.
                        pid = Integer.parseInt(fragment.substring(3));
                    }
                }

                tid = ToastUtil.getInt(AppUtils.parseQueryParams(str, false), "tid", 0);
            }

            if (tid == 0) {
                tid = Integer.parseInt(str.substring(str.indexOf("-") + 1,
                        str.lastIndexOf(".")).split("-")[0]);
            }

        } catch (Exception e) {
            StatLogger.logError(e);
        }

        return new int[]{tid, pid};
    }

    /**
     * Handles a pushed forum bundle in two independent parts. A msgCount parcelable passes its
     * count to ShareHelper.addStarRankFlower and to an IPC notification named
     * forum_message_count_changed. If the notifications preference is on (the default), the first
     * message of "list" is shown under the single fixed request code 1008660.
     */
    public static void handleForumMessages(Bundle data) {
        if (data == null) {
            return;
        }

        // Needed before reading the custom parcelables; without the app class loader,
        // unmarshalling them can fail with a ClassNotFoundException.
        data.setClassLoader(ForumReplayMsg.class.getClassLoader());

        ForumMsgCount msgCount = data.getParcelable("msgCount");
        if (msgCount != null) {
            ShareHelper.addStarRankFlower(msgCount.count);
            IPCNotificationTransfer.sendNotification(
                    "forum_message_count_changed",
                    "forum_msg_count", msgCount.count);
        }

        if (PrefManager.getInstance().getPrefs().getBoolean("pref_receive_forum_notifications", true)) {
            data.setClassLoader(ForumReplayMsg.class.getClassLoader());
            ArrayList<ForumReplayMsg> list = data.getParcelableArrayList("list");

            if (list != null && list.size() > 0) {
                // Only the first message is shown; the rest of the list is ignored.
                ForumReplayMsg forumMsg = list.get(0);
                int code = 1008660;
                NotificationInfo mNotifInfo = new NotificationInfo(code, 0,
                        forumMsg.title, forumMsg.summary, 0L,
                        forumMsg.targetLocation, 0, 0L, 0L, "", "");
                mNotifInfo.requestCode = code;
                showNotification(mNotifInfo, false);
                // 论坛铃铛Notification展现
                StatAggregator.getInstance().addStatWithExtras("bbsmsg_display", "tzl_all", "", "");
            }
        }
    }

    // Maps a forum id to the offset of its notification id
    /** The first-share tip shows on this call of checkAndShowForumTip. */
    private static final int FORUM_TIP_SHOW_COUNT = 3;

    /**
     * Offsets follow insertion order and live only in memory, so the same forum can get a
     * different notification code after the process restarts.
     */
    public static HashMap<Integer, Integer> fidIndexMap = new HashMap<Integer, Integer>();

    /**
     * Unlike handleForumMessages, each forum id gets its own notification code, 1008680 plus its
     * offset from fidIndexMap, and is shown with openBar set, which adds fid and title to the tap
     * intent. It needs a positive fid, a non-empty list and the notifications preference on.
     */
    public static void handleForumReplyMessages(Bundle data) {
        if (data == null) {
            return;
        }

        data.setClassLoader(ForumReplayMsg.class.getClassLoader());

        ArrayList<ForumReplayMsg> list = data.getParcelableArrayList("list");
        int fid = data.getInt("fid");
        if (PrefManager.getInstance().getPrefs().getBoolean("pref_receive_forum_notifications", true)) {
            if (list != null && list.size() > 0 && fid > 0) {
                // Caps the map: once it holds more than 1000 forums it is emptied, offsets restart
                // at 0, and they can repeat codes used by earlier forums.
                if (fidIndexMap.size() > 1000) {
                    fidIndexMap.clear();
                }

                int indexer = 0;
                if (fidIndexMap.containsKey(fid)) {
                    indexer = fidIndexMap.get(fid);
                } else {
                    // A new forum takes the next offset, so the third distinct fid gets 2 and code
                    // 1008682.
                    indexer = fidIndexMap.size();
                    fidIndexMap.put(fid, indexer);
                }

                ForumReplayMsg forumMsg = list.get(0);

                int code = 1008680 + indexer;
                NotificationInfo mNotifInfo = new NotificationInfo(code, 0,
                        forumMsg.title, forumMsg.summary, 0L,
                        forumMsg.targetLocation, 0, 0L, 0L, "", "");
                mNotifInfo.requestCode = code;
                mNotifInfo.gameId = fid;
                showNotification(mNotifInfo, true);
            }
        }
    }

    /**
     * Builds a custom-view notification. Tapping the body fires the NotificationsPushUtil jump
     * intent with the forum extras, while the llBtn area opens MainActivity with the forum
     * settings request. requestCode is both the PendingIntent request code and the id passed to
     * notifySafely, so different codes give separate PendingIntents.
     */
    private static void showNotification(NotificationInfo info, Boolean openBar) {
        BrivoViaClientApplication context = BrivoViaClientApplication.getInstance();

        Intent intent = NotificationsPushUtil.createJumpIntent(context, info.type, info.url,
                info.code);
        // request_forum is true only for handleForumMessages notifications, and has_starattr only
        // for per-forum ones.
        intent.putExtra("request_forum", !openBar);
        intent.putExtra("has_starattr", openBar);
        if (openBar) {
            intent.putExtra("fid", info.gameId);
            intent.putExtra("title", info.title);
        }


        intent.putExtra("request", "request_forum_msg_list");
        // With flags 0, an existing PendingIntent for the same request code and an equal intent is
        // returned as is, keeping its earlier extras.
        PendingIntent show = PendingIntent.getActivity(context,
                info.requestCode, intent, 0);

        RemoteViews mRemoteViews = new RemoteViews(context.getPackageName(),
                R.layout.custom_forum_notification);
        mRemoteViews.setTextViewText(R.id.tvNotifTitle,
                Html.fromHtml(info.title));
        mRemoteViews.setTextViewText(R.id.tvNotifText,
                Html.fromHtml(info.content));

        Intent nIntent = new Intent(context, MainActivity.class);
        nIntent.setAction(Intent.ACTION_MAIN);
        nIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        nIntent.putExtra("request", "request_forum_setting");
        nIntent.putExtra("bundle_key_from_main_activity", true);
        // A type unique to the current millisecond makes this intent unequal under
        // Intent.filterEquals to earlier ones, and FLAG_CANCEL_CURRENT drops any matching
        // PendingIntent left over.
        nIntent.setType("" + System.currentTimeMillis());
        PendingIntent pendingHelpIntent = PendingIntent.getActivity(
                context, 0, nIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        mRemoteViews.setOnClickPendingIntent(R.id.llBtn, pendingHelpIntent);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setSmallIcon(R.drawable.notification_icon);
        mBuilder.setContentTitle(info.title);
        // The ticker gets plain text with tags and named entities stripped, while the title view
        // renders the same HTML.
        mBuilder.setTicker(stripHtmlTags(info.title));
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setContent(mRemoteViews);
        mBuilder.setContentIntent(show);
        mBuilder.setAutoCancel(true);

        NotificationHelper.notifySafely(info.requestCode, mBuilder.build());
    }

    /**
     * Returns false until the first-share flag is set. Each such call bumps forumTipCount, and the
     * call that reaches FORUM_TIP_SHOW_COUNT shows the tip dialog and sets the flag, so later
     * calls return true.
     */
    public static boolean checkAndShowForumTip(Activity ctx) {
        if (ShareHelper.isFirstShareFlag()) {
            return true;
        }

        forumTipCount++;

        if (forumTipCount == FORUM_TIP_SHOW_COUNT) {
            TipDialog dlg = TipDialog.create(ctx, ctx.getLayoutInflater().inflate(R.layout.forum_tip_view, null));
            dlg.buttonCallback = new DismissCallback(dlg);
            dlg.show();
            ShareHelper.setFirstShareFlag();
        }

        return false;
    }

    /**
     * Does nothing once the second-share flag is set or when ctx is null; otherwise it shows the
     * tip and sets that flag. It reuses the forum tip layout with its header title replaced by the
     * jump tip text.
     */
    public static void showForumJumpTip(Activity ctx) {
        if (ShareHelper.isSecondShareFlag()) {
            return;
        }

        if (ctx == null) {
            return;
        }

        View content = ctx.getLayoutInflater().inflate(R.layout.forum_tip_view, null);
        TextView tv = (TextView) content.findViewById(R.id.tvHeaderBarTitle);
        tv.setText(R.string.forum_jump_tip_text);

        TipDialog dlg = TipDialog.create(ctx, content);
        dlg.buttonCallback = new DismissAdapter(dlg);
        dlg.show();
        ShareHelper.setSecondShareFlag();
    }

    /**
     * Shows a bottom list dialog with a titled header; an empty title keeps the layout's own text.
     * If showBanAllContainer is set, a footer is added, and its ok button, tagged 0 and handed to
     * the select-all checkbox listener, is returned; otherwise null is returned. The select-all
     * row is visible only when the title equals the ban-duration literal.
     */
    public static TextView buildForumMenuDialog(Activity activity, String title, BaseAdapter adapter, DialogButtonCallback callback, UiUtils.DialogItemCallback itemCallback, boolean showBanAllContainer) {
        TextView okButton = null;/*
        * 确定按钮
        */
        View header = null;
        View footer = null;

        // 标题栏
        header = LayoutInflater.from(activity).inflate(R.layout.forum_menu_header, null);
        TextView tvTitle = (TextView) header.findViewById(R.id.tv_forum_menu_title);

        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }

        // 如果需要显示全选界面
        if (showBanAllContainer) {
            footer = LayoutInflater.from(activity).inflate(R.layout.forum_menu_footer, null);

            // 确定按钮
            okButton = (TextView) footer.findViewById(R.id.tv_forum_menu_ok);
            okButton.setTag(0);

            // 全选
            CheckBox ckBanAll = (CheckBox) footer.findViewById(R.id.cb_forum_menu_delete_all);
            // 全部删除标题
            TextView tvBanAll = (TextView) footer.findViewById(R.id.tv_forum_menu_delete_all);
            // 分割器
            View banAllDiver = footer.findViewById(R.id.divider);
            // 设置选中事件
            BanToggleListener checkListener = new BanToggleListener(okButton);
            ckBanAll.setOnCheckedChangeListener(checkListener);

            // 如果标题中有”禁言时间“ 才显示全部删除的界面
            if ("禁言时间".equals(title)) {
                tvBanAll.setVisibility(View.VISIBLE);
                ckBanAll.setVisibility(View.VISIBLE);
                banAllDiver.setVisibility(View.VISIBLE);
            } else {
                tvBanAll.setVisibility(View.GONE);
                ckBanAll.setVisibility(View.GONE);
                banAllDiver.setVisibility(View.GONE);
            }
        }

        // Shown at the bottom, with the window background left as is (0) and no dismiss callback.
        showListDialog(activity, adapter, header, footer, false, 0, itemCallback, callback, null);
        return okButton;
    }

    /**
     * Shows a list dialog over the adapter between an optional header and footer (null for none).
     * A tap on an enabled item goes to itemCallback; a click on btn_left, btn_right, btn_close,
     * tv_forum_menu_ok or tv_forum_menu_cancel of the header or footer goes to buttonCallback;
     * dismissCallback (may be null) runs once the dialog is gone. backgroundRes 0 keeps the
     * dialog's own window background.
     */
    public static ContentDialog showListDialog(Activity activity, final ListAdapter adapter, View header, View footer, boolean center,
                                               int backgroundRes, final UiUtils.DialogItemCallback itemCallback,
                                               final DialogButtonCallback buttonCallback, final ContentDialog.PopupItemCallback dismissCallback) {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        if (header != null) {
            content.addView(header);
        }
        ListView listView = new ListView(activity);
        listView.setAdapter(adapter);
        // Height 0 with weight 1 lets the list take the space left between header and footer, so a
        // long list scrolls instead of pushing the footer off.
        content.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        if (footer != null) {
            content.addView(footer);
        }
        ContentDialog.Builder<Object> builder = new ContentDialog.Builder<Object>(activity);
        builder.contentView = content;
        builder.buttonCallback = buttonCallback;
        builder.position = center ? ContentDialog.Position.CENTER : ContentDialog.Position.BOTTOM;
        final ContentDialog dialog = builder.create();
        if (backgroundRes != 0 && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(backgroundRes);
        }
        // Searched in the whole content view, so these ids are found in the header or footer; ids
        // absent from both are skipped.
        for (int id : new int[]{R.id.tv_forum_menu_ok, R.id.tv_forum_menu_cancel}) {
            View button = content.findViewById(id);
            if (button != null) {
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (buttonCallback != null) {
                            buttonCallback.onButtonClick(dialog, v);
                        }
                    }
                });
            }
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemCallback != null) {
                    // Passes the adapter item at the tapped position together with the dialog, the
                    // row view and the position.
                    itemCallback.onMenuItemClick(dialog, adapter.getItem(position), view, position);
                }
            }
        });
        if (dismissCallback != null) {
            dialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(android.content.DialogInterface d) {
                    dismissCallback.onDismissed();
                }
            });
        }
        dialog.show();
        return dialog;
    }

    /**
     * Frees and removes every ImageSpan in Spannable text: animated GIF drawables are released,
     * and bitmaps from NGBitmapChecker or BitmapDrawable drawables go to the image loader's
     * recycleBitmap. Null or non-Spannable text is left alone.
     */
    public static void recycleSpanImages(CharSequence text) {
        if (text == null) {
            return;
        }

        int textLength = text.length();
        if (!(text instanceof Spannable)) {
            return;
        }

        Spannable buffer = (Spannable) text;

        // fetch image spans
        Bitmap bmp;
        ImageSpan[] spans = buffer.getSpans(0, textLength, ImageSpan.class);

        for (ImageSpan span : spans) {
            bmp = null;
            Drawable drawable = span.getDrawable();
            if (drawable instanceof NetImageHelper.AnimatedGifDrawable) {
                NetImageHelper.AnimatedGifDrawable gifDrawable = (NetImageHelper.AnimatedGifDrawable) drawable;
                gifDrawable.release();
            } else {
                // NGBitmapChecker is tested before BitmapDrawable, so a drawable that is both
                // gives its bitmap through the checker's getBitmap.
                if (drawable instanceof NGBitmapChecker) {
                    bmp = ((NGBitmapChecker) drawable).getBitmap();
                } else if (drawable instanceof BitmapDrawable) {
                    bmp = ((BitmapDrawable) drawable).getBitmap();
                }

                if (bmp != null) {
                    ImageLoaderProxy.getInstance().recycleBitmap(bmp);
                }
            }

            // Each span is removed after its image is released, so the text keeps no span pointing
            // at a freed bitmap.
            buffer.removeSpan(span);
        }
    }

    /**
     * Same rule as isNewThreadAllowed, for replies: a null result denies, and any nonzero
     * allowReply allows.
     */
    public static boolean isReplyAllowed(CheckPostResult checkPost) {
        return checkPost != null && checkPost.allowReply != 0;
    }

    /**
     * Picks one icon by priority: closed == 1 first, then any nonzero digest, then the theme tag
     * compared in order against string resources. It returns null when nothing matches. Digest and
     * the fine tag give the same icon, as do closed and the lock tag.
     */
    public static Drawable getThemeIcon(Theme theme) {
        Drawable d = null;
        String mIdentify = theme.tag;

        Resources res = BrivoViaClientApplication.getInstance().getResources();

        if (theme.closed == 1) {
            d = res.getDrawable(R.drawable.bbs_icon_lock);
        } else if (theme.digest != 0) {
            d = res.getDrawable(R.drawable.bbs_icon_fine);
        } else if (res.getString(R.string.forum_title_identifying_fine)
                .equals(mIdentify)) {
            d = res.getDrawable(R.drawable.bbs_icon_fine);
        } else if (res.getString(R.string.forum_title_identifying_hot).equals(
                mIdentify)) {
            d = res.getDrawable(R.drawable.bbs_icon_hot);
        } else if (res.getString(R.string.forum_title_identifying_ding).equals(
                mIdentify)) {
            d = res.getDrawable(R.drawable.bbs_icon_ding);
        } else if (res
                .getString(R.string.forum_title_identifying_recommended)
                .equals(mIdentify)) {
            d = res.getDrawable(R.drawable.bbs_icon_recommended);
        } else if (res.getString(R.string.forum_title_identifying_lock)
                .equals(mIdentify)) {
            d = res.getDrawable(R.drawable.bbs_icon_lock);
        } else if (res.getString(R.string.forum_title_identifying_rob)
                .equals(mIdentify)) {
            d = res.getDrawable(R.drawable.bbs_icon_rob);
        } else if (res.getString(R.string.forum_title_identifying_vote)
                .equals(mIdentify)) {
            d = res.getDrawable(R.drawable.bbs_icon_vote);
        } else if (res.getString(R.string.forum_title_identifying_admire)
                .equals(mIdentify)) {
            d = res.getDrawable(R.drawable.bbs_icon_admire);
        }
        return d;
    }

    /**
     * Wraps text and lets EmotionHelper.parseEmotions add emotion spans sized widthDp by heightDp.
     * The cast requires that call to return a SpannableString.
     */
    public static SpannableString buildEmotionText(String text, int widthDp, int heightDp) {

        SpannableString result = new SpannableString(text);
        result = (SpannableString) EmotionHelper.parseEmotions(BrivoViaClientApplication.getInstance(), result, widthDp, heightDp);

        return result;
    }


}
