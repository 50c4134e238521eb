package cn.brivovia.guild.biz.common.widget.dialog.menu;

import java.util.ArrayList;
import java.util.List;

/**
 * An item of an ActionDialog: its text (a string resource or given text), text colour, the data it
 * acts on and what a tap does.
 */
public class MenuItem {

    /** What a tap on the item does. */
    public interface MenuItemListener {
        void onItemClick(MenuItem menuItem);
    }

    public int textRes;
    public CharSequence text;
    public int colorRes;
    public Object data;
    public MenuItemListener listener;

    public MenuItem(int textRes, int colorRes, Object data, MenuItemListener listener) {
        this.textRes = textRes;
        this.colorRes = colorRes;
        this.data = data;
        this.listener = listener;
    }

    public MenuItem(int textRes, int colorRes, Object data, MenuItemListener listener, byte unused) {
        this(textRes, colorRes, data, listener);
    }

    MenuItem(CharSequence text, MenuItemListener listener) {
        this.text = text;
        this.listener = listener;
    }

    /** Collects the items of a dialog; a title item goes first. */
    public static class MenuItemBuilder<T extends MenuItem> {
        public final List<MenuItem> items = new ArrayList<MenuItem>();

        public MenuItemBuilder<T> setTitle(CharSequence title, MenuItemListener listener) {
            items.add(0, new MenuItem(title, listener));
            return this;
        }

        public MenuItemBuilder<T> addItem(T item) {
            items.add(item);
            return this;
        }
    }
}
