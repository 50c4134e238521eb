package cn.brivovia.gamemanager.pullup;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.brivovia.gamemanager.game.gamedetail.GameDetailArgs;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.genericframework.basic.Framework;

/**
 * Pull-ups that come as a link (the intent's data): the link's query parameters become the
 * intent's extras, and a link that names a game to download ("gameId" with "action=download")
 * opens that game's page with the game marked as pulled up.
 */
final class PullUpDispatcher {

    private PullUpDispatcher() {
    }

    static void init() {
    }

    /**
     * Returns true when the intent was handled here; otherwise its request is routed as usual.
     */
    static boolean dispatch(Intent intent) {
        Uri uri = intent.getData();
        if (uri == null || uri.isOpaque()) {
            return false;
        }
        for (String name : uri.getQueryParameterNames()) {
            if (!intent.hasExtra(name)) {
                intent.putExtra(name, uri.getQueryParameter(name));
            }
        }
        String gameId = uri.getQueryParameter("gameId");
        if ("download".equals(uri.getQueryParameter("action")) && !TextUtils.isEmpty(gameId) && TextUtils.isDigitsOnly(gameId)) {
            int id;
            try {
                id = Integer.parseInt(gameId);
            } catch (NumberFormatException e) {
                return false;
            }
            PullUpGameManager.add(id, false);
            Framework.getInstance().getNavigator().openDialog(GameDetailNativePage.class.getName(), GameDetailArgs.forGameId(id));
            return true;
        }
        return false;
    }
}
