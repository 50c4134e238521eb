/*
 * Handles hardware keys typed into the search field, and acts only on key-down so that each press
 * triggers once.
 */
package cn.brivovia.search.simple;

import android.view.KeyEvent;
import android.view.View;

final class SearchKeyListener implements android.view.View.OnKeyListener
{
    final SearchWebPageFragment fragment;

    SearchKeyListener(SearchWebPageFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event)
    {
        if (event.getAction() == 0)
        {
            switch (keyCode)
            {
            default:
                break;

            case 4: // KEYCODE_BACK
                fragment.onBackPressed();
                // Back is consumed by returning true. After enter the method still returns false,
                // so the field's normal key handling also runs.
                return true;

            case 66: // KEYCODE_ENTER
                fragment.search(fragment.searchInput);
                break;
            }
        }
        return false;
    }
}
