/*
 * Reads a combined reply and reports the state of its nickname and signature sub-requests as a
 * list of CombineRequestResult entries under "result". Each entry is tagged with the string key it
 * came from, so the caller can tell which sub-request it describes. The list holds zero, one or
 * two entries, depending on which keys the server returned.
 */
package cn.brivovia.library.network.net.operation;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.widget.CombineRequestResult;
import cn.brivovia.library.network.net.dispatcher.CombineRequestFactory;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 获取用户昵称和签名的信息操作
 */
public final class CheckNickNameSignOperation extends CombineOperation {

    @Override
    protected final Bundle parseCombineResult(Result result) throws DataException {
        Bundle bundle = new Bundle();
        JSONObject combineData = (JSONObject) result.getData();
        // A null data is the only case this method turns into a DataException.
        if (null == combineData) {
            throw new DataException("Check NickName And Sign Fail, combine data is null");
        }

        ArrayList<CombineRequestResult> combineRequestResults = new ArrayList<CombineRequestResult>();

        // Sub-results are keyed by request type value minus one, as a string; an absent key means
        // no entry at all for that request.
        if (combineData.has(String.valueOf(CombineRequestFactory.RequestType.NICK_NAME - 1))) {
            CombineRequestResult combineRequestResult = new CombineRequestResult();
            combineRequestResult.combineEnumOrdinal = String.valueOf(CombineRequestFactory.RequestType.NICK_NAME - 1);

            JSONObject data = combineData.optJSONObject(combineRequestResult.combineEnumOrdinal);
            // A key that is present but holds a non-object value still yields an entry, with its
            // state left as CombineRequestResult constructs it.
            if (null != data) {
                Result resultSub = new Result(data.toString());
                combineRequestResult.requestResult.code = resultSub.getStateCode();
                combineRequestResult.requestResult.msg = resultSub.getStateMsg();
            }
            combineRequestResults.add(combineRequestResult);
        }

        // Same steps as the nickname block, for the signature sub-request; the list keeps nickname
        // first, then signature.
        if (combineData.has(String.valueOf(CombineRequestFactory.RequestType.SIGN - 1))) {
            CombineRequestResult combineRequestResult = new CombineRequestResult();
            combineRequestResult.combineEnumOrdinal = String.valueOf(CombineRequestFactory.RequestType.SIGN - 1);

            JSONObject data = combineData.optJSONObject(combineRequestResult.combineEnumOrdinal);
            if (null != data) {
                Result resultSub = new Result(data.toString());
                combineRequestResult.requestResult.code = resultSub.getStateCode();
                combineRequestResult.requestResult.msg = resultSub.getStateMsg();
            }
            combineRequestResults.add(combineRequestResult);
        }

        bundle.putParcelableArrayList("result", combineRequestResults);

        return bundle;
    }

}
