/*
 * Running this calls requestLayout on the wrapped HorizontalListView, so a relayout of that view
 * can be handed to anything that runs a Runnable.
 */
package cn.brivovia.library.uilib.generic;

final class HorizontalListViewRelayoutRunnable implements Runnable {

    final HorizontalListView listView;

    HorizontalListViewRelayoutRunnable(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public final void run() {
        listView.requestLayout();
    }
}
