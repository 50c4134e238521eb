package cn.brivovia.library.uilib.generic.scroll;

import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;

import java.util.Dictionary;
import java.util.Hashtable;

/**
 * Helper class for keeping track of a ListView's scroll y position.
 */
public final class ListScrollHelper {

    private static TypedValue typedValue = new TypedValue();

    private static Dictionary<Integer, Integer> heightCache = new Hashtable<Integer, Integer>();
    private static Dictionary<Integer, Integer> offsetCache = new Hashtable<Integer, Integer>();

    /**
     * Gets the scroll y Position for a ListView
     *
     * @param listView the ListView.
     * @return scroll y position
     */
    public static int getListScrollY(AbsListView listView) {
        // An estimate that assumes every row is as tall as the first visible child. Once past the
        // first row, the list height is added as a header. For example, top -20, position 3, row
        // height 100 and list height 800 give 20 + 300 + 800 = 1120.
        final int scrollY;

        View child0 = listView.getChildAt(0);
        if (child0 != null) {
            int firstVisPos = listView.getFirstVisiblePosition();
            //注意,child0的Top不总是0，而是系统滑动时的残留。
            int top0 = child0.getTop();
            int headerHeight = 0;
            if (firstVisPos >= 1) {
                headerHeight = listView.getHeight();
            }

            scrollY = -top0 + firstVisPos * child0.getHeight() + headerHeight;
        } else {
            // An empty list, or one with no attached children, reports 0.
            scrollY = 0;
        }

        return scrollY;
    }

}
