/*
 * A full-width drop-down popup that lists MenuItem rows in a ListView, with badges drawn by
 * BadgeView. Items go into one list that backs MenuAdapter. The adapter is created and bound on
 * the first refresh and only notified after that, and every show call refreshes it. A row click
 * reports the item to the listener, sends a copy of its stat info, then dismisses the popup.
 * Builder-made popups inflate their content in setCustomLayout or build, so the layout must be
 * chosen before build.
 */
package cn.brivovia.library.uilib.adapter.menu;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.stat.StatSender;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.PopupMenuManager;

import java.util.ArrayList;

import jiuyou.lt.R;

public final class MenuPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {
    private Context context;

    /**
     * List order is row order, because both onItemClick and the adapter index this list by
     * position.
     */
    private ArrayList<MenuItem> items = new ArrayList<MenuItem>();
    private ListView listView;
    private MenuAdapter adapter;

    public OnMenuItemClickListener listener;

    /**
     * Row layout used by getView. A change reaches only rows inflated afterwards, because recycled
     * views are reused as they are.
     */
    int layoutResId = R.layout.item_icon_text;

    public MenuPopupWindow(Context context) {
        this(context, R.layout.title_more_menu_layout);
    }

    public MenuPopupWindow(Context context, int contentViewId) {
        super(context);
        this.context = context;
        // A non-positive id skips inflation and leaves listView null; the builder passes -1 this
        // way and inflates later.
        if (contentViewId > 0) {
            initContent(contentViewId);
        }
    }

    private void initContent(int resId) {
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);

        setBackgroundDrawable(new BitmapDrawable(context.getResources()));

        View view = LayoutInflater.from(context).inflate(resId, null);

        // The layout must contain popWindow_mask_layout and menu_listview; a tap on the mask
        // dismisses the popup.
        view.findViewById(R.id.popWindow_mask_layout).setOnClickListener(
                new MaskClickListener(this));

        listView = (ListView) view.findViewById(R.id.menu_listview);
        listView.setOnItemClickListener(this);

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        setContentView(view);
    }

    public void addItem(int id, String title, int drawableRes) {
        // Uses the char constructor, which sets pointType 0, so these rows hit the default badge
        // branch and show no badge.
        addMenuItem(new MenuItem(id, drawableRes, title, '\0'));
    }

    public void addMenuItem(MenuItem item) {
        items.add(item);
        if (isShowing()) {
            refreshAdapter();
        }
    }

    private void refreshAdapter() {
        // The first call creates the adapter and binds it only if listView exists. Later calls
        // only notify, for example after addMenuItem on a popup that is showing.
        if (adapter == null) {
            adapter = new MenuAdapter();
            if (listView != null) {
                listView.setAdapter(adapter);
            }
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // The adapter is refreshed before super shows the popup, so the rows exist when it is
        // first laid out.
        PopupMenuManager.fixAnchorForOldSdk(this);
        refreshAdapter();
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        PopupMenuManager.fixAnchorForOldSdk(this);
        refreshAdapter();
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Here the refresh comes after the show, unlike in the drop-down variants.
        super.showAtLocation(parent, gravity, x, y);
        refreshAdapter();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        MenuItem item = items.get(position);
        if (listener != null) {
            listener.onMenuItemClick(item);
        }
        if (item.statInfo != null) {
            // The stat info is cloned before it is sent. Any RuntimeException from clone or send
            // is logged, and the popup still dismisses.
            try {
                StatSender.sendStatInfo((StatInfo) item.statInfo.clone());
            } catch (RuntimeException e) {
                StatLogger.logException(e);
            }
        }
        dismiss();
    }

    final class MenuAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Holder pattern: the views and the BadgeView are looked up and created once per
            // inflated row, then fetched from the tag on reuse.
            MenuViewHolder holder;
            if (convertView == null) {
                holder = new MenuViewHolder();
                convertView = LayoutInflater.from(context).inflate(layoutResId, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.title = (TextView) convertView.findViewById(R.id.text);
                holder.badgeText = (TextView) convertView.findViewById(R.id.text_badge);
                // The BadgeView wraps text_badge in a FrameLayout inside the row and starts
                // hidden.
                holder.badge = new BadgeView(context, holder.badgeText);
                holder.newPointIcon = convertView.findViewById(R.id.newPointIcon);
                convertView.setBackgroundResource(R.drawable.listview_item_bg_selector);
                convertView.setTag(holder);
            } else {
                holder = (MenuViewHolder) convertView.getTag();
            }
            final MenuItem item = items.get(position);
            if (item != null) {
                // Only positive ids show an icon. Zero or negative ids hide it and clear the
                // image, so a recycled row keeps no old icon.
                if (item.iconRes > 0) {
                    holder.icon.setImageResource(item.iconRes);
                    holder.icon.setVisibility(View.VISIBLE);
                } else {
                    holder.icon.setImageResource(0);
                    holder.icon.setVisibility(View.GONE);
                }
                holder.title.setText(item.title);

                if (item.hasRedPoint) {
                    // pointType 1 shows the small new-point view, 2 a centered count badge, and 3
                    // a centered new icon. Any other value, or hasRedPoint false, hides both.
                    switch (item.pointType) {
                        case 1:
                            holder.newPointIcon.setVisibility(View.VISIBLE);
                            holder.badge.hide();
                            break;
                        case 2:
                            holder.badge.setBackgroundResource(R.drawable.icon_notification);
                            holder.badge.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            // Counts above 99 are capped: 150 shows "99+", and 42 shows "42".
                            String message = item.badgeCount > 99 ? "99+" : String.valueOf(item.badgeCount);
                            holder.badge.setText(message);
                            holder.badge.setGravity(Gravity.CENTER);
                            holder.badge.position = BadgeView.POSITION_CENTER;

                            holder.newPointIcon.setVisibility(View.GONE);
                            holder.badge.show();
                            break;
                        case 3:
                            holder.badge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_new, 0, 0, 0);
                            holder.badge.setGravity(Gravity.CENTER);
                            holder.badge.position = BadgeView.POSITION_CENTER;
                            // show() runs before the background is cleared. show installs the
                            // rounded drawable when none is set, and clearing it afterwards leaves
                            // only the new icon on the badge.
                            holder.badge.show();
                            holder.badge.setBackgroundResource(0);
                            holder.newPointIcon.setVisibility(View.GONE);
                            break;
                        default:
                            holder.newPointIcon.setVisibility(View.GONE);
                            holder.badge.hide();
                            break;
                    }
                } else {
                    // Both indicators are reset, so a recycled row does not keep a badge from an
                    // earlier item.
                    holder.newPointIcon.setVisibility(View.GONE);
                    holder.badge.hide();
                }
            }
            return convertView;
        }
    }

    static final class MenuViewHolder {
        ImageView icon;
        TextView title;
        TextView badgeText;

        BadgeView badge;
        View newPointIcon;
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(MenuItem menuItem);
    }

    public final static class MenuItem {
        public int id;
        public int iconRes;
        public String title;
        public StatInfo statInfo;
        /**
         * Field defaults apply before any constructor body. The short and byte constructors keep
         * pointType 2, while the char constructor overrides it with 0.
         */
        public int pointType = 2;
        public boolean hasRedPoint = false;
        public int badgeCount = 0;

        MenuItem(int id, int resId, String title, char param) {
            this.id = id;
            this.iconRes = resId;
            this.title = title;
            this.pointType = 0;
        }

        MenuItem(int id, int resId, String title, short param) {
            this(id, resId, title, (byte) 0);
        }

        private MenuItem(int id, int resId, String title, byte param) {
            this.id = id;
            this.iconRes = resId;
            this.title = title;
            this.statInfo = null;
        }
    }

    public static MenuPopupBuilder builder(Context context) {
        return new MenuPopupBuilder(context);
    }

    public final static class MenuPopupBuilder {
        private MenuPopupWindow popup;
        /**
         * Starts at -1 so the constructor skips inflation; setCustomLayout replaces it with a
         * layout id, which build checks.
         */
        private int mode = -1;

        private MenuPopupBuilder(Context context) {
            popup = new MenuPopupWindow(context, mode);
        }

        public MenuPopupBuilder setCustomLayout() {
            mode = R.layout.title_more_menu_layout_ext;
            // Inflates the ext layout immediately, so call it before build, which otherwise
            // inflates the default layout.
            popup.initContent(mode);
            return this;
        }

        public MenuPopupBuilder setDefaultItemLayout() {
            popup.layoutResId = R.layout.item_icon_text_ext;
            return this;
        }

        public MenuPopupBuilder setListener(OnMenuItemClickListener listener) {
            popup.listener = listener;
            return this;
        }

        public MenuPopupBuilder addItem(int id, String title, int iconRes) {
            popup.addMenuItem(new MenuItem(id, iconRes, title, (short) 0));
            return this;
        }

        /**
         * Inflates the default layout only when no custom one was chosen, then creates and binds
         * the adapter over the items added so far.
         */
        public MenuPopupWindow build() {
            if (mode <= 0) {
                popup.initContent(R.layout.title_more_menu_layout);
            }
            popup.refreshAdapter();
            return popup;
        }
    }
}
