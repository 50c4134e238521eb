/*
 * Click listener that reloads star details for the fragment's starUcid. The id is read at click
 * time, not when the listener is built.
 */
package cn.brivovia.star.tribe;

import android.view.View;

final class HomeRefreshClickListener
    implements android.view.View.OnClickListener {

    final StarHomeFragmentEx fragment;

    HomeRefreshClickListener(StarHomeFragmentEx starhomefragmentex)
    {
        fragment = starhomefragmentex;
    }

    /** 刷新*/
    @Override
    public final void onClick(View view)
    {
        fragment.loadStarDetail(fragment.starUcid);
    }
}
