package cn.brivovia.gamemanager.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.gamemanager.home.main.home.HomeItemType;
import cn.brivovia.gamemanager.home.main.home.scroll.ScrollListener;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;
import cn.brivovia.library.imageloader.ImageLoaderProxy;
import cn.brivovia.library.uilib.generic.GuideTip;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The home page list (IndexFragment) fills from the server's games and banners: its
 * navigation, ad and game blocks, each game with its download button, which starts the download.
 */
@RunWith(RobolectricTestRunner.class)
public class IndexPageTest {

    @Test
    public void homePageListShowsTheServersBlocks() throws Exception {
        Activity top = AppStart.launch();
        Framework.getInstance().getNavigator().sendMessage(HomeFragment.class.getName(), new Bundle());
        Activity home = AppStart.follow(top);
        RecyclerView list = (RecyclerView) home.findViewById(R.id.main_recycle_view);
        assertTrue("blocks shown", AppStart.await(() -> list.getAdapter().getItemCount() > 5));
        assertEquals(HomeItemType.NAVIGATION - 1, list.getAdapter().getItemViewType(0));

        StringBuilder texts = new StringBuilder();
        collect(list, texts);
        assertTrue(texts.toString(), texts.indexOf("|新游|") >= 0);
        assertTrue(texts.toString(), texts.indexOf("|龙门争霸今日开服|") >= 0);
        list.scrollToPosition(3);
        AppStart.await(() -> true);
        collect(list, texts);
        assertTrue(texts.toString(), texts.indexOf("|天空飞车|") >= 0);

        // the daily recommendation's second game: its download button starts the download flow,
        // which first asks about the mobile network
        ViewGroup games = (ViewGroup) list.getLayoutManager().findViewByPosition(3).findViewById(R.id.index_item_content_container);
        assertEquals("天空飞车", ((TextView) games.getChildAt(1).findViewById(R.id.tvAppName)).getText().toString());
        TextView button = (TextView) games.getChildAt(1).findViewById(R.id.btnItemButton);
        assertEquals("下载", button.getText().toString());
        button.performClick();
        AppStart.await(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).isShown());
        ShadowDialog.getLatestDialog().dismiss();

        // the message guide shown twice over the tool bar keeps one tip picture on the mask
        HomeMaskLayout mask = (HomeMaskLayout) home.findViewById(R.id.maskFrameLayout);
        View bar = home.findViewById(R.id.header_bar);
        mask.showGuide(bar, R.drawable.ng_homepage_img_imtips, GuideTip.Anchor.BELOW, 0, 10, 10);
        int shown = mask.getChildCount();
        mask.showGuide(bar, R.drawable.ng_homepage_img_imtips, GuideTip.Anchor.BELOW, 0, 10, 10);
        assertEquals(shown, mask.getChildCount());
        mask.hide();

        // every block down to the entrances binds (ranks, open tests, open servers)
        for (int p = 4; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            AppStart.await(() -> true);
            collect(list, texts);
        }
        assertTrue(texts.toString(), texts.indexOf("|期待值|") >= 0);
        assertTrue(texts.toString(), texts.indexOf("|每日签到|") >= 0);

        // a drag longer than the list's 2 s load window, then the list stops: images load again
        ScrollListener scroll = new ScrollListener(ImageLoaderProxy.getInstance());
        scroll.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_DRAGGING);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        scroll.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        assertTrue("image loading resumed", ImageLoaderProxy.getInstance().isLoadingAllowed());
    }

    private static void collect(View v, StringBuilder out) {
        if (v instanceof TextView) {
            out.append('|').append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
