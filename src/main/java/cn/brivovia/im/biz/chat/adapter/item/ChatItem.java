/*
 * Base type for chat list entries. inflateView builds an entry's view from class annotations: it
 * picks the outer layout from @ItemLayouts and an optional inner layout from @ItemContentLayouts
 * by theme, falling back to the default theme. It then asks the subclass for a holder and keeps it
 * with the theme. Subclasses fill that holder in bindViewHolder and report clicks through the
 * optional ItemActionListener, which this package's span and click listeners call with views taken
 * from the holder.
 */
package cn.brivovia.im.biz.chat.adapter.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.im.biz.chat.adapter.annotation.ItemContentLayout;
import cn.brivovia.im.biz.chat.adapter.annotation.ItemContentLayouts;
import cn.brivovia.im.biz.chat.adapter.annotation.ItemLayout;
import cn.brivovia.im.biz.chat.adapter.annotation.ItemLayouts;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;

/**
 * 一个 ChatItem 对象代表一个聊天项的布局、事件处理、数据绑定等类，
 * 集布局、事件处理、数据绑定于一体；
 * 布局由类上声明的 ItemLayout 加载，内容布局由 ItemContentLayout 加载到其指定的 ViewGroup 中。
 */
public abstract class ChatItem<T extends ChatItem.ViewHolder> {

    /**
     * ViewHolder is the base class of all ChatItem's ViewHolder
     * In order to accomplish view recycling functionality.
     */
    public static class ViewHolder {
    }

    public interface ItemActionListener {
        /**
         * Called when a view of the item is clicked.
         *
         * @param view the clicked view.
         */
        void onItemClick(View view);

        void onItemLongClick(View view);
    }

    /**
     * Simple class name of the concrete subclass, set once in the constructor.
     */
    final String itemName;
    /**
     * Theme the view was inflated with; it stays the default theme until inflateView finishes.
     */
    protected String themeName;
    /**
     * Optional; the listeners in this package check it for null before calling it.
     */
    protected ItemActionListener listener;
    /**
     * Set by inflateView; the span and click listeners cast it to their concrete holder type, so
     * they need the item inflated first.
     */
    public T holder;
    /**
     * Only ever set to false, by the constructor.
     */
    final boolean selectionEnabled;

    public final void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public ChatItem() {
        itemName = getClass().getSimpleName();
        themeName = "cn.brivovia.im.THEME_DEFAULT";
        selectionEnabled = false;
    }

    /**
     * 创建item view，该view以 LayoutInflater 加载，根据类上声明的 ItemLayout 资源进行加载
     *
     * @param context   上下文
     * @param msg       消息实体
     * @param themeName 主题
     */
    public final View inflateView(Context context, ChatMessage msg, String themeName) {
        final LayoutInflater inflater = LayoutInflater.from(context);

        int layoutId;
        View r = null;
        final Class thisClass = getClass();
        Class clazz = thisClass;
        // Walks from the concrete class up to, but not including, ChatItem and uses the first
        // class carrying @ItemLayouts. A subclass that declares only @ItemContentLayouts, like
        // SentVoiceMsgChatItem, gets its outer layout this way.
        do {
            if (clazz.isAnnotationPresent(ItemLayouts.class)) {
                layoutId = findLayoutId(clazz, themeName);

                // findLayoutId returns 0 when no entry matches. A float-window request on a class
                // that declares only the default theme therefore gets the default layout.
                if (layoutId <= 0) {
                    layoutId = findLayoutId(clazz, "cn.brivovia.im.THEME_DEFAULT");
                }

                if (layoutId <= 0) {
                    throw new RuntimeException("can not found target layout on theme: " + themeName);
                }
                r = inflater.inflate(layoutId, null);
                break;
            }
            clazz = clazz.getSuperclass();
        } while (clazz != ChatItem.class);

        // r stays null only when no class in the walk has @ItemLayouts.
        if (r == null) {
            throw new RuntimeException("can not found @ItemLayout(int) on method onCreateViewHolder(view) declare");
        }

        /* inflate content layout */
        clazz = thisClass;
        // Content layouts are looked up on the concrete class alone, with no walk up the
        // hierarchy, and are optional.
        if (clazz.isAnnotationPresent(ItemContentLayouts.class)) {

            ItemContentLayout target = findContentLayout(clazz, themeName);

            if (target == null) {
                target = findContentLayout(clazz, "cn.brivovia.im.THEME_DEFAULT");
            }

            if (target == null) {
                throw new RuntimeException("can not found target content layout on theme: " + themeName);
            }

            layoutId = target.layout();
            ViewGroup contentPlaceHolder = (ViewGroup) r.findViewById(target.containerId());
            if (contentPlaceHolder == null) {
                throw new RuntimeException("can not found the ViewGroup by id @ItemContentLayout(int)");
            } else {
                inflater.inflate(layoutId, contentPlaceHolder);
            }
        }

        // The holder is created after both layouts exist, so createViewHolder can find content
        // views. themeName is updated only after that, so during createViewHolder it still holds
        // the previous value.
        holder = createViewHolder(r, msg);
        this.themeName = themeName;
        return r;
    }

    /**
     * Returns the layout of the first entry whose theme equals the given one, or 0 when none does.
     * The caller must have checked that the annotation is present, and theme must not be null.
     */
    private static int findLayoutId(Class clazz, String theme) {
        ItemLayouts itemLayouts = (ItemLayouts) clazz.getAnnotation(ItemLayouts.class);
        for (ItemLayout layout : itemLayouts.value()) {
            if (theme.equals(layout.theme())) {
                return layout.layout();
            }
        }
        return 0;
    }

    /**
     * Same lookup for content layouts. It returns the whole annotation so the caller gets both the
     * layout and its container id, or null when no theme matches.
     */
    private static ItemContentLayout findContentLayout(Class clazz, String theme) {
        ItemContentLayouts targetAnnotation = (ItemContentLayouts) clazz.getAnnotation(ItemContentLayouts.class);
        for (ItemContentLayout layout : targetAnnotation.value()) {
            if (theme.equals(layout.theme())) {
                return layout;
            }
        }
        return null;
    }

    /**
     * 子类必需实现这个函数，在该函数中尽量使用{@link ItemLayout}中声明的 rootView 或 contentView 进行findViewById()的操作，
     * 由viewHolder保持视图组件的对象，可以避免每次执行{@link #bindViewHolder(ChatItem.ViewHolder, cn.brivovia.im.biz.chat.pojo.ChatMessage)}
     * 时每次都进行findViewById操作。
     *
     * @param itemView 加载完成的item视图
     * @param msg      消息实体
     * @return viewHolder
     */
    public abstract T createViewHolder(View itemView, ChatMessage msg);

    /**
     * 资源回收可在此方法中进行
     */
    public abstract void recycle();

    /**
     * 根据消息实体的数据进行视图控件的数据绑定。
     *
     * @param holder
     * @param msg
     */
    public abstract void bindViewHolder(T holder, ChatMessage msg);

    /**
     * 在多重可选模式下，用于通知条目选中状态发生变化。
     *
     * @param holder   ViewHolder实现类实例对象
     * @param selected 是否已选中
     * @param msg      消息实体
     */
    public abstract void setSelectState(T holder, boolean selected, ChatMessage msg);
}
