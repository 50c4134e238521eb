/*
 * Keeps the fragment in step with the search field while the user types, updating the clear
 * button, the cursor and the keyword on each change.
 */
package cn.brivovia.search.simple;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

final class SearchTextWatcher implements TextWatcher
{
    final SearchWebPageFragment fragment;

    SearchTextWatcher(SearchWebPageFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable s)
    {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // 8 is View.GONE and 0 is View.VISIBLE. For example, typing "a" gives length 1, so the
        // clear button shows, and deleting it hides the button again.
        int i = 8;
        Button button = fragment.clearButton;
        if (s.length() > 0)
        {
            i = 0;
        }
        button.setVisibility(i);
        fragment.searchInput.setSelection(s.length());
        fragment.setKeyword(s);
    }
}
