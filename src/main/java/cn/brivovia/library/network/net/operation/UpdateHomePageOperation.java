/*
 * Splits one combined home-page response into per-request results and pulls the user's photos,
 * nickname and signature out of the matching parts. The combined data is a JSON object whose keys
 * are derived from the CombineRequestFactory request types. For each type whose key is present, a
 * CombineRequestResult with that part's code and message is added to the "result" list. Parts that
 * pass their own check may also add "photos", "user_name" or "user_sign" to the same bundle.
 */
package cn.brivovia.library.network.net.operation;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.widget.CombineRequestResult;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.network.net.dispatcher.CombineRequestFactory;
import cn.brivovia.sns.user.info.model.pojo.NickNameResult;
import cn.brivovia.sns.user.info.model.pojo.UserPhotoInfo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateHomePageOperation extends CombineOperation {
    @Override
    protected final Bundle parseCombineResult(Result result) throws DataException {
        Bundle bundle = new Bundle();
        // Parsing continues when the result check passes, or when it fails but the data is still a
        // JSONObject. Only a null result, or a failed check without JSONObject data, is rejected
        // here.
        if (result == null || !(result.checkResult() || (result.getData() != null && (result.getData() instanceof JSONObject)))) {
            throw new DataException("UpdateHomePageOperation# parseRequestResult error.");
        }
        JSONObject jSONObject = (JSONObject) result.getData();
        // A passing check with null data is caught by this second test.
        if (jSONObject == null) {
            throw new DataException("UpdateHomePageOperation# parseRequestResult error, combine data is null.");
        }
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < CombineRequestFactory.RequestType.values().length; i++) {
            // the combined response is keyed by the ordinal of each request type
            String ordinalKey = String.valueOf(CombineRequestFactory.RequestType.values()[i] - 1);
            if (jSONObject.has(ordinalKey)) {
                CombineRequestResult combineRequestResult = new CombineRequestResult();
                combineRequestResult.combineEnumOrdinal = ordinalKey;
                JSONObject optJSONObject = jSONObject.optJSONObject(ordinalKey);
                // A key whose value is not a JSON object is skipped, and no entry is added to the
                // list for it.
                if (optJSONObject != null) {
                    Result itemResult = new Result(optJSONObject.toString());
                    combineRequestResult.requestResult.code = itemResult.getStateCode();
                    combineRequestResult.requestResult.msg = itemResult.getStateMsg();
                    arrayList.add(combineRequestResult);
                    // Every part is offered to each matcher below; a part counts only when its own
                    // check passes and its key equals the key built the same way for the matching
                    // type.
                    if (itemResult.checkResult() && String.valueOf(CombineRequestFactory.RequestType.USER_PHOTOS - 1).equals(ordinalKey)) {
                        UserPhotoInfo parseUserPhotoInfo = UserPhotoInfo.parseUserPhotoInfo(optJSONObject);
                        if (parseUserPhotoInfo != null) {
                            bundle.putParcelable("photos", parseUserPhotoInfo);
                        }
                    }
                    if (itemResult.checkResult() && String.valueOf(CombineRequestFactory.RequestType.NICK_NAME - 1).equals(ordinalKey)) {
                        NickNameResult parse = NickNameResult.parse(optJSONObject);
                        if (parse != null) {
                            bundle.putParcelable("user_name", parse);
                        }
                    }
                    if (itemResult.checkResult() && String.valueOf(CombineRequestFactory.RequestType.SIGN - 1).equals(ordinalKey)) {
                        // The signature part is wrapped in a fresh Result to read its data object;
                        // a missing "sign" field leaves "user_sign" unset, and bad JSON is only
                        // logged.
                        Result signResult = new Result(optJSONObject.toString());
                        if (signResult.checkResult()) {
                            try {
                                JSONObject signObject = new JSONObject(signResult.getData().toString());
                                if (signObject.has("sign")) {
                                    bundle.putString("user_sign", signObject.optString("sign"));
                                }
                            } catch (JSONException e) {
                                StatLogger.logException(e);
                            }
                        }
                    }
                }
            }
        }
        // The list is stored even when no key matched, so the bundle carries "result" whenever
        // this method returns, possibly empty.
        bundle.putParcelableArrayList("result", arrayList);
        return bundle;
    }
}
