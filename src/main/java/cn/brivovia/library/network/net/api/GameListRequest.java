/*
 * Parses the reply of a combined game request into a list of Game items and a list of
 * GameExtraInfo items. buildBundle always stores a ResultState with the top-level state code and
 * message, and fills "result_game_list" and "result_game_status" only when the top-level result
 * passes. Each static parser picks its sub-result out of the combined data by a key derived from a
 * CombineRequestFactory.RequestType constant, wraps it in a Result and reads its "list" array only
 * when that sub-result also passes.
 */
package cn.brivovia.library.network.net.api;

import android.os.Bundle;

import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.gamemanager.game.mygame.model.GameExtraInfo;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.model.ResultState;
import cn.brivovia.library.network.net.operation.UserCenterOperation;
import cn.brivovia.library.network.net.dispatcher.CombineRequestFactory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GameListRequest extends UserCenterOperation
{

    @Override
    protected final Bundle buildBundle(Result netResultModel)
    {
        Bundle resultBundle = new Bundle();
        ResultState state = new ResultState();
        state.code = netResultModel.getStateCode();
        state.msg = netResultModel.getStateMsg();
        if (netResultModel.checkResult())
        {
            JSONObject gameListInfo;
            try
            {
                // A JSON error here skips both lists and leaves only the state; if the extra-info
                // parse fails, the game list already added stays in the bundle.
                gameListInfo = new JSONObject(netResultModel.getData().toString());
                resultBundle.putParcelableArrayList("result_game_list", parseGameList(gameListInfo));
                resultBundle.putParcelableArrayList("result_game_status", parseExtraInfoList(gameListInfo));
            }
            catch (JSONException ignored)
            {}
        }
        resultBundle.putParcelable("result_state_info", state);
        return resultBundle;
    }

    public static ArrayList<GameExtraInfo> parseExtraInfoList(JSONObject gameListInfo) throws JSONException
    {
        ArrayList<GameExtraInfo> extraInfoList = new ArrayList<GameExtraInfo>();
        // 结果以请求序号减一作为键
        JSONObject extraInfoResultInfo = gameListInfo.optJSONObject(String.valueOf( CombineRequestFactory.RequestType.GAME_EXTRA_INFO-1));
        if (extraInfoResultInfo != null)
        {
            Result extraInfoResult = new Result(extraInfoResultInfo.toString());
            if (extraInfoResult.checkResult())
            {
                JSONArray extraInfoArray = new JSONObject(extraInfoResult.getData().toString()).optJSONArray("list");
                if (extraInfoArray != null)
                {
                    for (int i = 0; i < extraInfoArray.length(); i++)
                    {
                        extraInfoList.add(GameExtraInfo.parse(extraInfoArray.optJSONObject(i)));
                    }
                }
            }
        }
        return extraInfoList;
    }


    /**
     * 解析游戏列表
     * @param gameListInfo response
     */
    public static ArrayList<Game> parseGameList(JSONObject gameListInfo) throws JSONException
    {
        ArrayList<Game> ret = new ArrayList<Game>();
        JSONObject gameListResultInfo = gameListInfo.optJSONObject(String.valueOf( CombineRequestFactory.RequestType.GAME_LIST-1));
        if (gameListResultInfo != null)
        {
            Result gameListResult = new Result(gameListResultInfo.toString());
            if (gameListResult.checkResult())
            {
                JSONArray gameArray = new JSONObject(gameListResult.getData().toString()).optJSONArray("list");
                if (gameArray != null)
                {
                    for (int i = 0; i < gameArray.length(); i++)
                    {
                        // Items for which Game.parse returns null are skipped, so the result can
                        // be shorter than the array.
                        Game item = Game.parse(gameArray.optJSONObject(i));
                        if (item != null)
                        {
                            ret.add(item);
                        }
                    }
                }
            }
        }
        return ret;
    }

}
