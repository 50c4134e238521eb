/*
 * Static helpers for list and page screens. One group toggles the loading indicator and the
 * network-error notice that sit together in a shared footer layout, so showNetworkError and
 * setLoadingVisible expect the same child ids. Another maps status, trend and tag codes to button
 * text, icons, colors and backgrounds. Forum rich text goes from HTML through htmlToSpanned, which
 * passes the parsed spans to parseForumSpans and then to emotion parsing. Event time text uses
 * compareDateTime and formatEventTime with the pattern yyyy-MM-dd HH:mm:ss, and the rest builds
 * small views, margins, scroll checks and a bottom list dialog.
 */
package cn.brivovia.library.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.module2.FrameworkConfig;
import cn.brivovia.gamemanager.forum.helper.ForumPostHelper;
import cn.brivovia.gamemanager.forum.view.span.ImageGallerySpan;
import cn.brivovia.gamemanager.forum.view.span.ForumUrlSpan;
import cn.brivovia.gamemanager.game.base.pojo.Event;
import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;
import cn.brivovia.library.component.browser.BridgeMessage;
import cn.brivovia.library.component.browser.BrowserStateView;
import cn.brivovia.library.component.emotion.EmotionHelper;
import cn.brivovia.library.imageloader.ImageSize;
import cn.brivovia.library.network.HtmlImageGetter;
import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.uilib.adapter.progressbutton.CircularProgressButton;
import cn.brivovia.library.uilib.adapter.progressbutton.ProgressState;
import cn.brivovia.library.uilib.adapter.progressbutton.SmoothProgressTextView;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownloadButtonViewHolder;
import cn.brivovia.library.uilib.generic.SubToolBar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import jiuyou.lt.R;

import org.json.JSONObject;

public final class UiUtils {
    public static void showNetworkError(View parentView, View.OnClickListener onFooterClickListener) {
        boolean isNetworkAvailable;
        int drawable;
        String noticeStr;

        // A null parentView does nothing; otherwise parentView is shown and becomes the click
        // target, so a tap anywhere on it reaches onFooterClickListener.
        if (parentView != null) {
            BrivoViaClientApplication app = BrivoViaClientApplication.getInstance();
            parentView.setVisibility(View.VISIBLE);
            // A network that is merely failing keeps the load-error image and text; only an
            // UNAVAILABLE network type switches to the network-unavailable image and text.
            isNetworkAvailable = NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance()) != NetworkType.UNAVAILABLE;
            drawable = R.drawable.load_err;
            noticeStr = app.getString(R.string.network_load_err_click);
            if (!isNetworkAvailable) {
                noticeStr = app.getString(R.string.more_packet_network_unavailable_notice_click);
                drawable = R.drawable.net;
            }
            // The layout must hold llNetWorkUnavailableNotice with net_err_img and net_err_text
            // inside it, as these are used without a null check.
            View netErrorNoticeView = parentView.findViewById(R.id.llNetWorkUnavailableNotice);
            ((ImageView) netErrorNoticeView.findViewById(R.id.net_err_img)).setBackgroundResource(drawable);
            ((TextView) netErrorNoticeView.findViewById(R.id.net_err_text)).setText(noticeStr);
            parentView.setOnClickListener(onFooterClickListener);
            // A layout may use either loading id; loadingView is tried first, then pb_loadingView,
            // and a layout with neither simply skips the hide.
            View loadingView = parentView.findViewById(R.id.loadingView);
            if (loadingView == null) {
                loadingView = parentView.findViewById(R.id.pb_loadingView);
            }
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            netErrorNoticeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows or hides the container and its loading indicator together and always hides the
     * network-error notice, which undoes showNetworkError; the notice id must exist since it is
     * not null-checked. Here pb_loadingView is looked up before loadingView.
     */
    public static void setLoadingVisible(View view, boolean visiawl) {

        if (view != null) {
            int visibility = (visiawl ? View.VISIBLE : View.GONE);
            view.setVisibility(visibility);
            View netErrorNoticeView = view.findViewById(R.id.llNetWorkUnavailableNotice);
            View loadingView = view.findViewById(R.id.pb_loadingView);
            if (loadingView == null) {
                loadingView = view.findViewById(R.id.loadingView);
            }
            if (loadingView != null) {
                loadingView.setVisibility(visibility);
            }
            netErrorNoticeView.setVisibility(View.GONE);
        }

    }

    /**
     * Handles only status 0 and 2 and returns true when it set text; for any other status the
     * button is untouched and false lets the caller apply its own state. Status 0 with isReverse 1
     * shows subscribed and disabled or subscribe and enabled depending on hasSubscribe, status 0
     * otherwise shows will_open disabled, and status 2 shows open enabled.
     */
    public static boolean setDownloadButtonState(int resStatus, int isReverse, boolean hasSubscribe, DownloadButtonViewHolder holder, Resources resources) {
        String text = null;
        boolean enabled = true;
        switch (resStatus) {
            case 0:
                if (isReverse == 1) {
                    if (hasSubscribe) {
                        text = resources.getString(R.string.text_subscribed);
                        enabled = false;
                    } else {
                        text = resources.getString(R.string.text_subscribe);
                    }
                } else {
                    text = resources.getString(R.string.will_open);
                    enabled = false;
                }
                holder.progressButton.setState(ProgressState.ERROR);
                break;
            case 2:
                text = resources.getString(R.string.open);
                holder.progressButton.setState(ProgressState.ERROR);
                break;
        }

        if (!TextUtils.isEmpty(text)) {
            holder.progressButton.setText(text);
            holder.progressButton.setEnabled(enabled);
            return true;
        }
        return false;
    }

    /**
     * Same status mapping as setDownloadButtonState, applied to a separate button; when a case is
     * handled the optional progress indicator is made INVISIBLE, keeping its space in the layout,
     * and true is returned.
     */
    public static boolean setProgressButtonState(int resStatus, int isReverse, boolean hasSubscribe, CircularProgressButton progressButton, SmoothProgressTextView progressIndicator, Resources resources) {
        boolean isEnble = true;
        String text = null;

        switch (resStatus) {
            case 0:
                if (isReverse == 1) {
                    if (hasSubscribe) {
                        text = resources.getString(R.string.text_subscribed);
                        isEnble = false;
                    } else {
                        text = resources.getString(R.string.text_subscribe);
                    }
                } else {
                    text = resources.getString(R.string.will_open);
                    isEnble = false;
                }
                progressButton.setState(ProgressState.ERROR);
                break;
            case 2:
                text = resources.getString(R.string.open);
                progressButton.setState(ProgressState.ERROR);
        }

        if (!TextUtils.isEmpty(text)) {
            progressButton.setText(text);
            progressButton.setEnabled(isEnble);
            if (progressIndicator != null) {
                progressIndicator.setVisibility(View.INVISIBLE);
            }
            return true;
        }
        return false;
    }


    /**
     * Picks the icon from the sign alone: 0 gives icon_tie, -3 gives icon_godown and any positive
     * value, such as 12, gives icon_goup.
     */
    public static int getTrendIcon(int percent) {
        int icon = R.drawable.icon_goup;
        if (percent == 0) {
            icon = R.drawable.icon_tie;
        } else if (percent < 0) {
            icon = R.drawable.icon_godown;
        }
        return icon;
    }

    /**
     * Uses the same sign rule as getTrendIcon and returns a color resource id, not a resolved
     * color, so callers still resolve it through Resources.
     */
    public static int getTrendColor(int trend) {
        int color = R.color.color_up;

        if (trend == 0) {
            color = R.color.color_tie;
        } else if (trend < 0) {
            color = R.color.color_down;
        }

        return color;
    }

    /**
     * Returns str_hasEnd when srcDate lies before nowDate, or before the current time if nowDate
     * is empty; otherwise srcDate reformatted with the target pattern, or srcDate unchanged when
     * target is empty.
     */
    private static String formatEventTime(String srcDate, String nowDate, String str_hasEnd, String target) {
        String str_time = null;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Parsing srcDate here first means a malformed start date lands in the catch and
            // yields an empty string rather than the ended text.
            Date date = format.parse(srcDate);

            int status = compareDateTime(srcDate, nowDate);
            if (status < 0) {
                str_time = str_hasEnd;
            } else {
                if (!TextUtils.isEmpty(target)) {
                    format = new SimpleDateFormat(target);
                    str_time = format.format(date);
                } else {
                    str_time = srcDate;
                }
            }
        } catch (Exception ex) {
            // Any parse failure, including an invalid target pattern, is logged and gives an empty
            // string.
            StatLogger.error(ex);
            str_time = "";
        }
        return str_time;
    }

    /**
     * Returns Date.compareTo of start against end: negative when start is earlier, 0 when equal,
     * positive when later. An empty end means now, and a parse failure in either value keeps the
     * -1 default, which callers read as start before end.
     */
    private static int compareDateTime(String start, String end) {
        int status = -1;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dateEnd;
            Date dateStart = format.parse(start);
            if (TextUtils.isEmpty(end)) {
                dateEnd = new Date();
            } else {
                dateEnd = format.parse(end);
            }
            status = dateStart.compareTo(dateEnd);
        } catch (Exception ex) {
            StatLogger.warn(ex);
        }

        return status;
    }

    //获取时间信息
    public static CharSequence buildEventTimeText(Event event, int hasEnd, int noNotice, String nowTime, Resources resources, String time) {
        // hasEnd and noNotice are string resource ids; a null event returns an empty string, and
        // an event without a start time uses the noNotice text.
        CharSequence txt = "";
        if (event != null) {
            String name = "";
            String noticeInfo = "";
            if (!TextUtils.isEmpty(event.name)) {
                name = event.name;
            }
            if (TextUtils.isEmpty(event.startTime)) {
                noticeInfo = resources.getString(noNotice);
            } else {
                noticeInfo = formatEventTime(event.startTime, nowTime, resources.getString(hasEnd), time);
            }

            txt = noticeInfo;
            if (!TextUtils.isEmpty(name)) {
                noticeInfo += " " + name;
                // With notice 10:00 and name Beta the text is "10:00 Beta", start = 10 - 4 = 6 and
                // end = 10, so only the name is colored.
                int start = noticeInfo.length() - name.length();
                int end = noticeInfo.length();
                SpannableStringBuilder ssb = new SpannableStringBuilder(noticeInfo);
                ForegroundColorSpan fcs = new ForegroundColorSpan(
                        resources.getColor(R.color.main_page_open_test_special_text_color));
                // SPAN_EXCLUSIVE_INCLUSIVE lets text later appended at the end pick up the name's
                // color.
                ssb.setSpan(fcs, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                txt = ssb;
            }
        }

        return txt;
    }

    /* 将 HTML 转换为 Spanned */
    public static Spanned htmlToSpanned(Context context,View view,String source,List<String> list){
        // Images in the HTML are fetched through an HtmlImageGetter bound to view; the list goes
        // to parseForumSpans for the gallery spans and image loading, and the emotion pass runs
        // last on the rewritten text.
        return (Spanned) EmotionHelper.parseEmotions(context,parseForumSpans(Html.fromHtml(source, new HtmlImageGetter(view), null),list));
    }


    private static Spannable parseForumSpans(CharSequence text,List<String> list) {
        SpannableStringBuilder destSpannableString = null;
        // Returns null when text is not Spannable; otherwise a copy that carries the original
        // spans plus the forum gallery and link spans.
        if (text instanceof Spannable) {
            int end = text.length();

            Spannable spannable = (Spannable) text;
            URLSpan[] spans = spannable.getSpans(0, end, URLSpan.class);
            ImageSpan[] imageSpans = spannable.getSpans(0, end, ImageSpan.class);
            destSpannableString = new SpannableStringBuilder(text);
            JSONObject mIdImgUrlJson;
            try {
                String mIdImgUrlStr = null;
                if (TextUtils.isEmpty(mIdImgUrlStr)) {
                    mIdImgUrlJson = new JSONObject();
                } else {
                    mIdImgUrlJson = new JSONObject(mIdImgUrlStr);
                }
            } catch (Exception e) {
                mIdImgUrlJson = new JSONObject();
            }

            // lastSpanEnd is kept in positions of the original text, while inserted counts spaces
            // already added, so start + inserted maps an original position into the copy.
            int lastSpanEnd = -1;    //上次span的结束位置
            int inserted = 0;
//            对ImageSpan处理
            for (ImageSpan imageSpan : imageSpans) {
                int start = spannable.getSpanStart(imageSpan);
                int end2 = spannable.getSpanEnd(imageSpan);
//                若为相邻的ImageSpan，添加一个空格
                if (lastSpanEnd == start) {
                    destSpannableString.insert(start + inserted, " ");
                    inserted++;
                }
                lastSpanEnd = end2;
                start = start + inserted;
                end2 = end2 + inserted;

                // The gallery span is laid over the original image's range; optString falls back
                // to the image source when the map has no entry for its wrapped tag.
                destSpannableString.setSpan(new ImageGallerySpan(mIdImgUrlJson.optString(ForumPostHelper.wrapImgTag(imageSpan.getSource()), imageSpan.getSource()), list), start, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            int s = 0;
            int e = 0;
            for (URLSpan span : spans) {

                // Link positions are read from the copy, not the original, because the builder has
                // already shifted them past any inserted spaces.
                s = destSpannableString.getSpanStart(span);
                e = destSpannableString.getSpanEnd(span);
                destSpannableString.removeSpan(span);
                destSpannableString.setSpan(new ForumUrlSpan(span.getURL()), s, e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
            // [img] tags are matched against the text with the inserted spaces, and the images are
            // requested at 100 by 100.
            ForumPostHelper.loadImagesIntoSpannable(BrivoViaClientApplication.getInstance(), destSpannableString, new ImageSize(100, 100), destSpannableString.toString(), mIdImgUrlJson, "(\\[img\\])([^\\[img\\]]).*?(\\[/img\\])", list, null, 0);
        }

        return destSpannableString;
    }


    public static void setMargins(View target, int left, int top, int right, int bottom) {
        // Only the width and height of the current params carry over; the old margins are replaced
        // and the result is always a LinearLayout.LayoutParams, so the target's parent must accept
        // that type.
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(target.getLayoutParams());
        marginLayoutParams.setMargins(left, top, right, bottom);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(marginLayoutParams);
        target.setLayoutParams(params);
    }


    /**
     * Determine if the ListView is scrolled to the top
     */
    public static boolean isListAtTop(AbsListView listView) {
        boolean result = true;
        if (listView != null) {
            View view = listView.getChildAt(0);
            // A null list or one with no attached child counts as at the top; otherwise the first
            // attached child's top must equal the top padding, e.g. padding 8 and child top 8 give
            // 0.
            int itemTop = (view == null ? 0 : view.getTop() - listView.getPaddingTop());
            result = (itemTop == 0);
        }
        return result;
    }


    public static void applyToolBarOptions(Bundle bundle, SubToolBar mSubToolBar) {
        if (mSubToolBar == null) {
            return;
        }

        // bundle must be non-null; h5Params holds a JSON object string, and when it is missing or
        // empty the toolbar is left as it is.
        final String params = bundle.getString("h5Params");

        if (!TextUtils.isEmpty(params)) {
            JSONObject json = ToastUtil.parseJson(params);
            // showToolBarOption defaults to the framework setting and showToolBarSearch to false;
            // this method only hides the more button or shows search, never restoring a hidden
            // more button or hiding search.
            boolean showOption = ToastUtil.optBoolean(json, "showToolBarOption", FrameworkConfig.DEFAULT_SHOW_TOOL_BAR_OPTION.booleanValue());
            boolean showSearch = ToastUtil.optBoolean(json, "showToolBarSearch", false);
            if (!showOption) {
                mSubToolBar.setMoreButtonVisible(false);
            }
            if (showSearch) {
                mSubToolBar.showSearchButton();
            }
        }
    }

    public static void setBackgroundCompat(View v, Drawable drawable) {
        // setBackground exists from API 16 (JELLY_BEAN); older versions fall back to
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            v.setBackground(drawable);
        } else {
            v.setBackgroundDrawable(drawable);
        }
    }

    /**
     * 标签的gametag
     */
    public static int getHomeTagIcon(int tag) {
        // Tags 1 to 5 map to their homepage icons; any other tag returns 0, which is not a
        // drawable id.
        int iconResId = 0;
        switch (tag) {
            case 1:
                iconResId = R.drawable.icon_homepage_game;
                break;
            case 2:
                iconResId = R.drawable.icon_homepage_usual;
                break;
            case 3:
                iconResId = R.drawable.icon_homepage_comic;
                break;
            case 4:
                iconResId = R.drawable.icon_homepage_book;
                break;
            case 5:
                iconResId = R.drawable.icon_homepage_idol;
                break;
        }

        return iconResId;
    }


    /**
     * 标签的gametag
     */
    public static void styleTagView(int tag, TextView view, Context context) {
        // Tags 1 to 5 get their own normal background color with color_ff text; any other tag gets
        // color_ebebeb with color_333333 text.
        StateListDrawable bg = new StateListDrawable();
        GradientDrawable normal = new GradientDrawable();
        GradientDrawable overlay = new GradientDrawable();
        int bgColor = 0;
        int textColor = context.getResources().getColor(R.color.color_ff);

        switch (tag) {
            case 1:
                bgColor = context.getResources().getColor(R.color.home_page_tag_color_normal_type1);
                break;
            case 2:
                bgColor = context.getResources().getColor(R.color.home_page_tag_color_normal_type2);
                break;
            case 3:
                bgColor = context.getResources().getColor(R.color.home_page_tag_color_normal_type3);
                break;
            case 4:
                bgColor = context.getResources().getColor(R.color.home_page_tag_color_normal_type4);
                break;
            case 5:
                bgColor = context.getResources().getColor(R.color.home_page_tag_color_normal_type5);
                break;
            default:
                bgColor = context.getResources().getColor(R.color.color_ebebeb);
                textColor = context.getResources().getColor(R.color.color_333333);
        }

        // The pressed state draws the mask color as a second layer over the normal shape, both
        // with margin_3dp corners, so one mask serves every tag color.
        overlay.setColor(context.getResources().getColor(R.color.home_page_tag_mask_color));
        overlay.setCornerRadius(context.getResources().getDimension(R.dimen.margin_3dp));
        normal.setColor(bgColor);
        normal.setCornerRadius(context.getResources().getDimension(R.dimen.margin_3dp));
        Drawable[] layers = new Drawable[2];
        layers[0] = normal;
        layers[1] = overlay;

        LayerDrawable layerDrawable = new LayerDrawable(layers);
        bg.addState(new int[]{android.R.attr.state_pressed}, layerDrawable);
        bg.addState(new int[]{-android.R.attr.state_pressed}, normal);
        setBackgroundCompat(view, bg);
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{-android.R.attr.state_pressed}
        };

        // Both states use the same text color, so only the background changes on press.
        int[] colors = new int[]{
                textColor,
                textColor
        };

        ColorStateList list = new ColorStateList(states, colors);
        view.setTextColor(list);
        // The existing layout params are replaced with wrap-content width and size_30 height, and
        // the side padding is size_10.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) context.getResources().getDimension(R.dimen.size_30));
        view.setLayoutParams(layoutParams);
        view.setGravity(Gravity.CENTER);
        view.setPadding((int) context.getResources().getDimension(R.dimen.size_10), 0, (int) context.getResources().getDimension(R.dimen.size_10), 0);
    }


    public static TextView createLabelView(String title, Context context) {
        TextView titleView;
        // Fills the parent's width at size_48 height, left-aligned and vertically centered;
        // setTextSize(15) is in scaled pixels.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.size_48));
        titleView = new TextView(context);
        titleView.setText(title);
        titleView.setLayoutParams(titleParams);
        titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        titleView.setTextColor(context.getResources().getColor(R.color.color_999999));
        titleView.setTextSize(15);
        return titleView;
    }


    public static View createDivider(Context context) {
        // A line one pixel high, since the 1 is raw pixels, inset by size_10 on both sides;
        // createDividerLine differs only by its divider id and divider_line_color.
        android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1);

        View view = new View(context);
        layoutParams.leftMargin = (int) context.getResources().getDimension(R.dimen.size_10);
        layoutParams.rightMargin = (int) context.getResources().getDimension(R.dimen.size_10);

        view.setBackgroundColor(context.getResources().getColor(R.color.color_ebebeb));
        view.setLayoutParams(layoutParams);
        return view;
    }

    public static View createDividerLine(Context context) {
        android.widget.LinearLayout.LayoutParams LineParams = new android.widget.LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        LineParams.leftMargin = (int)context.getResources().getDimension(R.dimen.size_10);
        LineParams.rightMargin = (int)context.getResources().getDimension(R.dimen.size_10);

        View divider = new View(context);
        // The R.id.divider id lets this line be found by id in its parent.
        divider.setId(R.id.divider);
        divider.setLayoutParams(LineParams);
        divider.setBackgroundColor(context.getResources().getColor(R.color.divider_line_color));
        return divider;
    }

    /***
     * 判断滚动条是否滚动超出范围
     */
    public static boolean isScrolledPastThreshold(View v) {
        if (v != null) {
            int y;
            // A BrowserStateView's scroll offset is requested through its command bus with
            // GET_SCROLL_Y, and a null answer counts as 0.
            if (v instanceof BrowserStateView) {
                BrowserStateView browser = (BrowserStateView) v;
                Integer scrollY = (Integer) browser.commandBus.dispatchForResult(
                        new BridgeMessage(BridgeMessage.BridgeCommand.GET_SCROLL_Y));
                y = scrollY == null ? 0 : scrollY.intValue();
            } else {
                y = v.getScrollY();
            }
            // The threshold is 5 pixels: a scroll of 6 returns true, 5 returns false; a null view
            // returns false.
            return y > 5;
        } else {
            return false;
        }
    }


    /**
     * Opens a cancellable bottom dialog on a transparent background that lists the adapter's
     * items; a tap on an enabled item goes to the callback. A null activity does nothing.
     */
    public static void showDialog(Activity context, final ListAdapter dialogAdapter, final DialogItemCallback dialogCallback) {
        if (context != null) {
            final ListView listView = new ListView(context);
            listView.setAdapter(dialogAdapter);
            ContentDialog.Builder builder = new ContentDialog.Builder(context);
            builder.contentView = listView;
            builder.cancelable = true;
            builder.position = ContentDialog.Position.BOTTOM;
            final ContentDialog dialog = builder.create();
            // The window may be null, so the transparent background is applied only when one
            // exists.
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawableResource(R.color.transparent_00);
            }
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Nothing here dismisses the dialog; the callback receives it along with the
                    // adapter item at the tapped position.
                    if (dialogCallback != null) {
                        dialogCallback.onMenuItemClick(dialog, dialogAdapter.getItem(position), view, position);
                    }
                }
            });
            dialog.show();
        }

    }

    /** Taps on the items of a dialog that showDialog opened. */
    public interface DialogItemCallback {
        /**
         * item is the adapter's getItem(position) and view is the tapped row.
         */
        void onMenuItemClick(ContentDialog dialog, Object item, View view, int position);
    }
}
