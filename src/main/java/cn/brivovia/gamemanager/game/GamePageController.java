package cn.brivovia.gamemanager.game;

import android.os.Bundle;

import cn.brivovia.gamemanager.game.gamedetail.GameDetailArgs;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.gamemanager.game.gamedetail.comment.CommentListPage;
import cn.brivovia.gamemanager.game.netgame.fragment.NetGameGiftPage;
import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.ControllerList;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.search.SearchSuggestionFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the game pages that the app asks for by page type (AppUtils.switchToPageWithTab): the
 * comment list gets its url with the sender's params joined to its query, as the page reads them
 * from there; the gift center (a page of web tabs) gets the params as its h5Params; the game
 * detail gets the game of the params (gameId); the search page gets the params' keyword.
 */
@ControllerList(value = {"comment_list", "gift", "game_detail", "search"})
public class GamePageController extends BaseController {

    @Override
    public void handleMessage(String messageName, Bundle bundle, IResultListener listener) {
        if ("comment_list".equals(messageName)) {
            String params = bundle.getString("params");
            if (params != null) {
                try {
                    bundle.putString("url", AppUtils.mergeUrlParams(new JSONObject(params), bundle.getString("url"), true, true));
                } catch (JSONException e) {
                    // the url stays as it was sent
                }
            }
            Framework.getInstance().getNavigator().startFragment(CommentListPage.class.getName(), bundle);
        } else if ("gift".equals(messageName)) {
            bundle.putString("h5Params", bundle.getString("params"));
            Framework.getInstance().getNavigator().startFragment(NetGameGiftPage.class.getName(), bundle);
        } else if ("game_detail".equals(messageName)) {
            Framework.getInstance().getNavigator().startFragment(GameDetailNativePage.class.getName(),
                    GameDetailArgs.fromJson(ToastUtil.parseJson(bundle.getString("params"))));
        } else if ("search".equals(messageName)) {
            bundle.putString("keyword", ToastUtil.parseJson(bundle.getString("params")).optString("keyword"));
            Framework.getInstance().getNavigator().startFragment(SearchSuggestionFragment.class.getName(), bundle);
        }
    }
}
