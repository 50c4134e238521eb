package cn.brivovia.search;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The search suggestion page opens from the start and shows its history with the clear button. */
@RunWith(RobolectricTestRunner.class)
public class SearchSuggestionTest {

    @Test
    public void suggestionPageShowsHistory() throws Exception {
        Activity top = AppStart.launch();
        Framework.getInstance().getNavigator().sendMessage(SearchSuggestionFragment.class.getName(), new Bundle());
        top = AppStart.follow(top);

        View history = top.findViewById(R.id.ll_history_suggestions_container);
        assertNotNull("history shown", history);
        assertEquals(View.VISIBLE, top.findViewById(R.id.ctv_clear).getVisibility());
    }
}
