/*
 * Combines several TaskParams into one request and splits the combined reply back into one
 * sub-Bundle per alias. The constructor stores the params and at once fills the inherited request
 * info with one CombineRequest per non-null entry. parseResult walks the same array, so each alias
 * must be unique and must appear as a key in the reply.
 */
package cn.brivovia.sns.base.loader;

import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.api.CombinedRequestBase;
import cn.brivovia.library.network.net.widget.CombineRequest;
import cn.brivovia.library.network.net.widget.CombineRequestInfo;
import cn.brivovia.library.util.base.Checks;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

import org.json.JSONObject;

public class CombineTask extends CombinedRequestBase {

    TaskParams[] requests;

    public CombineTask(TaskParams... params) {
        requests = params;
        // This runs during construction, so requests must already be assigned.
        onPrepareCombine(requestInfo);
    }

    public final TaskParams[] getRequests() {
        Checks.checkNotNull(requests);
        return requests;
    }

    @Override
    public void onPrepareCombine(CombineRequestInfo info) {
        int size = requests.length;
        info.combineRequestInfos = new ArrayList<CombineRequest>(size);
        for (int i = 0; i < size; i++) {
            TaskParams params = getRequests()[i];
            if (params != null) {
                CombineRequest combine = new CombineRequest();
                combine.requestAlias = params.alias;
                combine.requestURI = params.uri;
                // Each non-null entry needs non-null params and pageParams, because both are
                // dereferenced here.
                combine.requestParams = params.params.toString();
                combine.pageInfo = params.pageParams.toJson();
                info.combineRequestInfos.add(combine);
            }
        }
    }

    @Override
    public Bundle parseResult(Result result) {
        if (!result.checkResult()) {
            throw sneakyThrow(new ConnectionException(result.getStateMsg(), result.getStateCode()));
        }
        JSONObject array = (JSONObject) result.getData();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCombine", true);
        int size = requests.length;
        for (int i = 0; i < size; i++) {
            TaskParams params = getRequests()[i];
            if (params != null) {
                // The reply must hold an object under each alias; optJSONObject returns null for a
                // missing key, and toString on that null throws.
                Result temp = new Result(array.optJSONObject(params.alias).toString());
                Bundle bundle2 = new Bundle();
                // A failing sub-result still gets its code and msg but no key_bundle_result, so
                // readers must check the code before reading the parcelable.
                if (temp.checkResult()) {
                    JSONObject data = (JSONObject) temp.getData();
                    Object object = JSON.parseObject(data.toString(), params.resultClass);
                    bundle2.putParcelable("key_bundle_result", (Parcelable) object);
                }
                bundle2.putInt("code", temp.getStateCode());
                bundle2.putString("msg", temp.getStateMsg());
                // The sub-bundle is stored under its alias, so alias "feed" is read back with
                // bundle.getBundle("feed").
                bundle.putBundle(params.alias, bundle2);
            }
        }
        // The top-level code is stored as a long, while each per-alias code is an int.
        bundle.putLong("code", result.getStateCode());
        bundle.putString("msg", result.getStateMsg());
        return bundle;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
