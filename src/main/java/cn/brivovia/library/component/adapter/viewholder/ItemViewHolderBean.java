package cn.brivovia.library.component.adapter.viewholder;

/**
 * One row kind of a list: its layout, the holder class that binds it, and the listener the
 * holder hands its clicks to.
 */
public class ItemViewHolderBean {
    public final int layoutId;
    public final Class<? extends ItemViewHolder> holderClass;
    public final Object listener;

    public ItemViewHolderBean(int layoutId, Class<? extends ItemViewHolder> holderClass, Object listener) {
        this.layoutId = layoutId;
        this.holderClass = holderClass;
        this.listener = listener;
    }
}
