/*
 * Opens the suggestion page while the hot-word answer is held back by a latch, so the popular
 * words arrive only after completions for "星际" are on screen. The test then releases the latch and
 * checks that the words were loaded but their container is not shown.
 */
package cn.brivovia.search;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;
import cn.brivovia.search.widget.TagsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import jiuyou.lt.R;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The search suggestion page opens from the start and shows its history with the clear button;
 * popular words that arrive while completions are shown stay hidden.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchSuggestionTest {

    @Test
    public void suggestionPageShowsHistory() throws Exception {
        Activity top = AppStart.launch();
        CountDownLatch late = new CountDownLatch(1);
        // The handler blocks on the latch for up to 60 seconds, so the answer still comes if
        // countDown is never reached.
        StubServer.get().handle("game.search.getHotWord", (s, service, body) -> {
            try {
                late.await(60, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
            }
            return JSONObject.parseObject("{\"list\":[{\"hotword\":\"星际远征\"}]}");
        });
        JSONObject game = new JSONObject();
        game.put("gameId", 9001);
        game.put("gameName", "星际远征");
        // Seeds the game whose name completes "星际", so the completion list has an entry.
        StubServer.get().store.add("game.basic.Info", game);
        Framework.getInstance().getNavigator().sendMessage(SearchSuggestionFragment.class.getName(), new Bundle());
        top = AppStart.follow(top);

        View history = top.findViewById(R.id.ll_history_suggestions_container);
        assertNotNull("history shown", history);
        // The clear button is checked as visible on the page's first view.
        assertEquals(View.VISIBLE, top.findViewById(R.id.ctv_clear).getVisibility());

        EditText input = (EditText) top.findViewById(R.id.etSearch);
        input.requestFocus();
        input.setText("星际");
        AppStart.follow(top);
        View complete = top.findViewById(R.id.lv_auto_complete_suggestions);
        assertTrue("completion shown", AppStart.await(() -> complete.isShown()));
        // Only now can the hot-word answer be sent, while completions are showing.
        late.countDown();
        TagsView words = (TagsView) top.findViewById(R.id.tlv_popular_suggestions);
        // A non-empty adapter shows that the words reached the page.
        assertTrue("popular words came", AppStart.await(() -> words.adapter.getCount() > 0));
        assertFalse("popular words under the completions", top.findViewById(R.id.ll_popular_suggestions_container).isShown());
    }
}
