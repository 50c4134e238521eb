/*
 * Attaches long-press menus to text views. bindClickableText tints a view, opens an action dialog
 * whose title item runs the caller's click listener and copies the title, and restores the saved
 * background when the dialog is dismissed. Without an Activity context it restores the background
 * at once and records a stat instead. The other two methods hand the text and menu items to
 * FeedUtils.setCopyOnLongPress.
 */
package cn.brivovia.guild.biz.common.callback;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.guild.biz.common.widget.dialog.menu.ActionDialog;
import cn.brivovia.guild.biz.common.widget.dialog.menu.MenuItem;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.sns.feed.actions.FeedUtils;

import jiuyou.lt.R;

public final class CopyableTextHelper {
    public static void bindLinkedText(TextView textView, MenuItem... menuItems) {
        FeedUtils.setCopyOnLongPress(textView, textView.getText(), menuItems);
    }

    public static void bindClickableText(View view, CharSequence title, View.OnClickListener onClickListener, MenuItem... menuItems) {
        Resources resources;
        // Saved before tinting so that both the non-Activity exit and the dismiss callback can put
        // it back.
        Drawable background = view.getBackground();
        if (Build.VERSION.SDK_INT >= 16) {
            resources = BrivoViaClientApplication.getInstance().getResources();
            view.setBackground(new ColorDrawable(resources.getColor(R.color.color_fe)));
        } else {
            view.setBackgroundDrawable(new ColorDrawable(BrivoViaClientApplication.getInstance().getResources().getColor(R.color.color_fe)));
        }
        if (!(view.getContext() instanceof Activity)) {
            // The dialog needs an Activity context; record where it was requested from instead
            view.setBackgroundDrawable(background);
            String resourceName;
            try {
                // getResourceName throws NotFoundException when the id has no resource entry, so
                // the raw id number is recorded instead.
                resourceName = view.getContext().getResources().getResourceName(view.getId());
            } catch (Resources.NotFoundException e) {
                resourceName = String.valueOf(view.getId());
            }
            StatAggregator.getInstance().addStatWithExtras("viewappcontext", "a", view.getClass().getName(), resourceName);
            return;
        }
        MenuItem.MenuItemBuilder menuItemBuilder = new MenuItem.MenuItemBuilder();
        menuItemBuilder.setTitle(title, new ClickAndCopyListener(onClickListener, view));
        // Null entries in the varargs are skipped, so callers can pass optional items directly.
        for (MenuItem menuItem : menuItems) {
            if (menuItem != null) {
                menuItemBuilder.addItem(menuItem);
            }
        }
        // Restore the original background once the dialog is dismissed
        ActionDialog.show(view.getContext(), menuItemBuilder.items).dismissCallback = new BackgroundRestorer(view, background);
    }

    public static void bindCopyableText(TextView textView, CharSequence text, CharSequence copyText) {
        // With no copy text this falls back to bindLinkedText with no items, which passes the
        // view's current text rather than the text argument.
        if (TextUtils.isEmpty(copyText)) {
            bindLinkedText(textView, new MenuItem[0]);
        } else {
            // The copy item carries copyText, which may differ from the displayed text passed
            // alongside it.
            FeedUtils.setCopyOnLongPress(textView, text, new MenuItem(R.string.item_copy, R.color.copy_dialog_text_color, copyText, new ClipboardCopyListener(textView)));
        }
    }
}
