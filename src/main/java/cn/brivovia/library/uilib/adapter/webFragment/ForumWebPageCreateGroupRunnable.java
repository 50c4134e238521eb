/*
 * When run, reads the gameId and gameName query parameters from a URI and sends them in a Bundle
 * as a navigator message.
 */
package cn.brivovia.library.uilib.adapter.webFragment;

import android.net.Uri;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;

final class ForumWebPageCreateGroupRunnable implements Runnable {
    final ForumWebPageFragment fragment;
    final Uri uri;

    ForumWebPageCreateGroupRunnable(final ForumWebPageFragment fragment, final Uri uri) {
        this.fragment = fragment;
        this.uri = uri;
    }

    @Override
    public final void run() {
        int gameId = parseInt(uri.getQueryParameter("gameId"));
        String name = uri.getQueryParameter("gameName");

        Bundle bundle = new Bundle();
        bundle.putBoolean("is_pull_up", false);
        // Only positive ids are stored, so a missing or unparsable gameId becomes 0 and is left
        // out; a null name is left out too.
        if (gameId > 0) {
            bundle.putInt("game_id", gameId);
        }
        if (name != null) {
            bundle.putString("game_name", name);
        }
        Framework.getInstance().getNavigator().sendMessage(
                "im_group_check_qualification_and_navigate_to_create_group", bundle);
    }

    /** The number in the text, or 0 when there is none. */
    private static int parseInt(String text) {
        try {
            // The text is trimmed first, so " 42 " gives 42, while "4.2" or "abc" throws and gives
            // 0.
            return text != null ? Integer.parseInt(text.trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
