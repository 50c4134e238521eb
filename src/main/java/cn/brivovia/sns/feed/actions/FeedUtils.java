/*
 * Static helpers for feed screens: copy menus on long press, action sheets, dialogs, the image
 * gallery, emoticon rendering, link stats, count formatting and login gating. On the copy path,
 * setCopyOnLongPress installs CopyLongClickListener, whose long press calls showCopyMenu.
 * showCopyMenu builds the menu with a ClipboardCopyAction item and hands the saved background to
 * RestoreBackgroundCallback. runAfterLogin runs its callback at once when the user is logged in,
 * and otherwise through LoginResultCallback after a successful login.
 */
package cn.brivovia.sns.feed.actions;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.brivovia.account.AccountManager;
import cn.brivovia.account.login2.LoginParams;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.guild.biz.common.callback.UrlFilter;
import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;
import cn.brivovia.guild.biz.common.ui.dialog.base.DialogButtonCallback;
import cn.brivovia.guild.biz.common.ui.dialog.base.CommonDialog;
import cn.brivovia.guild.biz.common.widget.dialog.menu.ActionDialog;
import cn.brivovia.guild.biz.common.widget.dialog.menu.MenuItem;
import cn.brivovia.im.biz.chat.emoticon.EmoticonUtils;
import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.adapter.slidingmenu.GalleryFragment;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.library.util.base.Checks;
import cn.brivovia.sns.base.widget.link.LinkPatterns;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import jiuyou.lt.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FeedUtils {
    /**
     * Builds the viewer arguments as {isAllScreen: true, imageUrl: [...], index}; if a put throws
     * JSONException, the partly filled object is still returned.
     */
    public static JSONObject buildImageViewerJson(final String[] imageUrls, final int index) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("isAllScreen", true);
            final JSONArray urls = new JSONArray();
            for (final String url : imageUrls) {
                urls.put(url);
            }
            json.put("imageUrl", urls);
            json.put("index", index);
        } catch (JSONException e) {
        }
        return json;
    }

    /**
     * Does nothing when the text is null or empty, so any listener already on the view stays; the
     * items become extra entries after the copy entry.
     */
    public static void setCopyOnLongPress(final View view, final CharSequence text, MenuItem... items) {
        Checks.checkNotNull(view, "setLongPress == null");
        if (!TextUtils.isEmpty(text)) {
            view.setOnLongClickListener(new CopyLongClickListener(view, text, items));
        }
    }

    public static void showCopyMenu(final View anchor, final CharSequence text, final Drawable drawable, MenuItem... menuItems) {
        // The menu needs an Activity context; views bound to another context are only reported
        if (!(anchor.getContext() instanceof Activity)) {
            // Puts the saved background back at once, since no dialog will do it on dismiss, then
            // logs the view's class and resource name (null when it has no id).
            anchor.setBackgroundDrawable(drawable);
            final String viewId = anchor.getId() == View.NO_ID ? null : anchor.getContext().getResources().getResourceName(anchor.getId());
            StatAggregator.getInstance().addStatWithExtras("viewappcontext", "a", anchor.getClass().getName(), viewId);
            return;
        }
        StatAggregator.getInstance().addStat("btn_presscopy", "gh_all");
        MenuItem.MenuItemBuilder<MenuItem> builder = new MenuItem.MenuItemBuilder<MenuItem>();
        builder.addItem(new MenuItem(R.string.copy, R.color.copy_dialog_text_color, text, new ClipboardCopyAction(anchor)));
        // The copy entry always comes first; null entries in menuItems are skipped.
        for (MenuItem item : menuItems) {
            if (item != null) {
                builder.addItem(item);
            }
        }
        // Restoring the background is tied to dialog dismissal, so the highlight from
        // CopyLongClickListener lasts while the menu is open.
        ActionDialog.show(anchor.getContext(), builder.items).dismissCallback = new RestoreBackgroundCallback(anchor, drawable);
    }

    /**
     * Shows a bottom-anchored menu of action entries followed by a cancel entry with no listener;
     * a null activity shows nothing.
     */
    public static void showActionSheet(final Activity activity, final int[] stringIds, final MenuItem.MenuItemListener... listener) {
        if (activity != null) {
            final MenuItem.MenuItemBuilder<MenuItem> builder = new MenuItem.MenuItemBuilder<MenuItem>();
            // Only the first entry is offered
            for (int i = 0; i <= 0; ++i) {
                // Non-positive ids are skipped; the id serves as both the label and the item's
                // data, paired with the listener at the same index.
                if (stringIds[i] > 0) {
                    builder.addItem(new MenuItem(stringIds[i], R.color.orange_text, stringIds[i], listener[i]));
                }
            }
            builder.addItem(new MenuItem(R.string.cancel, R.color.menu_cancel_color, R.string.cancel, null));
            ActionDialog dialog = ActionDialog.show(activity, builder.items);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setGravity(android.view.Gravity.BOTTOM);
            }
        }
    }

	/**
	 * Builds a two-button message dialog and shows it as the centred, cancelable content of a
	 * ContentDialog whose button presses go to callback.
	 */
	public static void showLocationTipDialog(Activity context, String tip, DialogButtonCallback callback) {

		CommonDialog.Builder lb = new CommonDialog.Builder(context);
		lb.setTitle(BrivoViaClientApplication.getInstance().getResources().getString(R.string.tips_status)).setMessage(tip).setLeftButtonVisible(true).setLeftButtonText(BrivoViaClientApplication.getInstance().getResources().getString(R.string.cancel)).setRightButtonVisible(true).setRightButtonText(BrivoViaClientApplication.getInstance().getResources().getString(R.string.location_open));

		ContentDialog.Builder cb = new ContentDialog.Builder(context);
		cb.contentView = lb.build();
		cb.cancelable = true;
		cb.buttonCallback = callback;
		cb.position = ContentDialog.Position.CENTER;
		cb.build().show();
	}

    /**
     * Opens the gallery fragment at index i; a null or empty list or a negative index opens
     * nothing. Any positive j is stored as args_from 1, and zero or less leaves args_from unset.
     */
    public static void showGallery(final List<String> urlList, final int i, int j) {
        if (urlList != null) {
            if (urlList.size() != 0) {
                if (i < 0) {
                    return;
                }
                final Bundle bundle = new Bundle();
                // Copied into an ArrayList because Bundle.putStringArrayList accepts only that
                // type.
                bundle.putStringArrayList("args_url_list", new ArrayList<String>(urlList));
                bundle.putInt("args_index", i);
                if (j > 0) {
                    j = 1;
                    bundle.putInt("args_from", j);
                }
                Framework.getInstance().getNavigator().startFragment(GalleryFragment.class.getName(), bundle);
            }
        }
    }

	public static void applyEmoticons(final TextView textView) {
		if ((textView != null) && !TextUtils.isEmpty(textView.getText())) {
			Spannable spannable;
			// An existing Spannable is edited in place; plain text is wrapped first, and setText
			// applies the result either way.
			if (textView.getText() instanceof Spannable) {
				spannable = (Spannable) textView.getText();
			} else {
				spannable = new SpannableString(textView.getText());
			}
			EmoticonUtils.applyEmoticons(textView, spannable);
			textView.setText(spannable);
		}
	}

	/**
	 * Finds the first URL in the text and, if there is one, records y when UrlFilter gives it
	 * secure level 1, or n otherwise.
	 */
	public static void reportUrlClick(final String linkUrl) {
		final Matcher matcher = LinkPatterns.URL_PATTERN.matcher(linkUrl);
		String url = null;
		if (matcher.find()) {
			url = matcher.group(0);
		}
		if(!TextUtils.isEmpty(url)){
			boolean isPrevented = false;
			if(UrlFilter.getInstance().getSecureLevel(url) == 1){
				isPrevented = true;
			}
			StatAggregator.getInstance().addStatWithExtra("btn_urlprevent", "ghq_all", isPrevented ? "y" : "n");
		}
	}

    /**
     * Counts from 1 to 9999 are shown as they are; from 10000 up they are divided by 10000 to two
     * decimals inside the n_ten_thousand string, so 12345 gives 1.23; zero and negatives give 0.
     */
    public static String formatCount(int count) {
        BrivoViaClientApplication.getInstance().getResources().getString(R.string.n_ten_thousand);
        return count > 0 && count < 10000 ? String.valueOf(count) :
                count >= 10000 ? String.format(BrivoViaClientApplication.getInstance().getString(R.string.n_ten_thousand),
                        String.format("%.2f", (double) ((double) count / 10000.0))) :
                        "0";
    }

	/**
	 * Passes the text to AppUtils.openUrl, with null replaced by an empty string.
	 */
	public static void copyText(String text) {
		AppUtils.openUrl(text == null ? "" : text);
	}

	public static void runAfterLogin(final Runnable callback) {
		// With no network a toast is shown and the callback is dropped; when already logged in it
		// runs at once.
		if (NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE) {
			ToastUtil.showToast(R.string.network_fail);
		} else {
			if (AccountManager.getInstance().isLoggedIn()) {
				if (callback != null) {
					callback.run();
				}
				return;
			}
			final LoginParams params = new LoginParams(1);
			params.title = BrivoViaClientApplication.getInstance().getString(R.string.login);
			params.password = "floatview";

			final StatInfo statInfo = new StatInfo();
			statInfo.a1 = "ltdltc";
			params.statInfo = statInfo;

			// The callback runs from LoginResultCallback only on a successful login.
			AccountManager.getInstance().login(new LoginResultCallback(params, callback));
		}
	}
}
