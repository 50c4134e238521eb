package cn.brivovia.library.uilib.generic.expandable;

/** Told when a row of an ActionSlideExpandableListView opens or closes its action bar. */
public interface ExpandableItemListener {

    default void onExpandChanged(int position, boolean expanded) {
    }
}
