/*
 * Link span that opens a tapped link and, on long press, offers to copy it. Links with the in-app
 * scheme prefix are unwrapped by extractUrl and routed through LinkDispatcher or the in-app
 * browser page, while any other URI goes to an ACTION_VIEW intent. A long press strips the prefix,
 * mailto: or tel: and shows a one-item copy menu backed by ClipboardCopyAction.
 */
package cn.brivovia.sns.feed.actions;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.text.TextUtils;
import android.view.View;

import cn.brivovia.guild.biz.common.widget.dialog.menu.ActionDialog;
import cn.brivovia.guild.biz.common.widget.dialog.menu.MenuItem;
import cn.brivovia.hybird.link.scheme.LinkDispatcher;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.sns.base.widget.link.ClickableLinkSpan;


import jiuyou.lt.R;

public class LinkClickHandler extends ClickableLinkSpan {
    private static final String LINK_PREFIX_URL = "cn.brivovia.scheme.url:";
    private static final String LINK_PREFIX_MAILTO = "mailto:";
    private static final String LINK_PREFIX_TEL = "tel:";

    public LinkClickHandler() {
        // Clears the underline flag inherited from ClickableLinkSpan.
        underline = false;
    }

    @Override
    public void onClick(View view) {
        StatLogger.logMessage(ClickableLinkSpan.class.getSimpleName() + String.format(" the link(%s) was clicked ", url));
        Uri uri = Uri.parse(url);
        if (uri != null) {
            Context context = view.getContext();
            try {
                String urlString = uri.toString();
                if(urlString.startsWith(LINK_PREFIX_URL)){
                    // A null result means nothing follows the prefix, so the tap is ignored.
                    urlString = extractUrl(urlString);
                    if(urlString == null){
                        return;
                    }
                    urlString.startsWith("native://");
                    // 如果未携带scheme，则为网页地址
                    Uri _uri = Uri.parse(urlString);
                    String scheme = _uri.getScheme();
                    if(TextUtils.isEmpty(scheme)){
                        urlString = "http://" + urlString;
                    }
                    // LinkDispatcher gets the first chance; only when it returns false is the
                    // address opened in the in-app browser page.
                    if(!LinkDispatcher.handleLink(urlString)){
                        AppUtils.switchToPage("browser", null, urlString);
                    }
                }
                else{
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
                    // Browser.EXTRA_APPLICATION_ID with this package lets a browser reuse one
                    // window for links from this app.
                    browserIntent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
                    context.startActivity(browserIntent);
                }
            } catch (ActivityNotFoundException e) {
                StatLogger.logException(e);
            }
        }
    }

    @Override
    public final void onLongPress(View view) {
        Uri uri = Uri.parse(url);
        if (uri != null) {
            String link = uri.toString();
            if(link.startsWith(LINK_PREFIX_URL)){
                link = extractUrl(link);
            }else if(link.startsWith(LINK_PREFIX_MAILTO)){
                // Keeps what follows the last mailto:, and tel: is handled the same way, so
                // tel:12345 copies 12345.
                link = link.substring(link.lastIndexOf(LINK_PREFIX_MAILTO) + LINK_PREFIX_MAILTO.length());
            }else if(link.startsWith(LINK_PREFIX_TEL)){
                link = link.substring(link.lastIndexOf(LINK_PREFIX_TEL) + LINK_PREFIX_TEL.length());
            }
            Context context = view.getContext();
            // The copy item records the same "btn_copyword" stat as the other copy menus.
            MenuItem.MenuItemBuilder<MenuItem> builder = new MenuItem.MenuItemBuilder<MenuItem>();
            MenuItem.MenuItemListener listener = new ClipboardCopyAction(view);
            builder.items.add(new MenuItem(R.string.copy, R.color.copy_dialog_text_color, link, listener, (byte) 0));
            ActionDialog.show(context, builder.items);
        }
    }

    /**
     * Returns the text after the last occurrence of the prefix, or null when nothing follows it;
     * with the 23-character prefix at position 0, the copied text starts at index 23.
     */
    private static String extractUrl(String urlString){
    	String url = null;
        int index = urlString.lastIndexOf(LINK_PREFIX_URL);
    	index += LINK_PREFIX_URL.length();
    	if(index > 0 && index < urlString.length()){
    		url = urlString.substring(index);
    	}
    	return url;
    }
}
