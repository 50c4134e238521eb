package cn.brivovia.search.widget;

import android.content.Context;
import android.view.View;

/**
 * Makes the page view of a tab position.
 */
public interface ViewFactory {
    View createView(Context context, int position);
}
