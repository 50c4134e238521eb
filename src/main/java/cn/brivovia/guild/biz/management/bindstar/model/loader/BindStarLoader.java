/*
 * Converts a paged server reply into a Bundle that holds a notice message, the bound and unbound
 * lists, page info and the state code. The task itself lives in PageIndexTask: setupRequest,
 * execute and getParams only forward to it. parseResult does the work. Each list item is parsed
 * into the class set as resultClass in the task's params. When the reply fails its check, the
 * method raises a checked ConnectionException even though it declares none.
 */
package cn.brivovia.guild.biz.management.bindstar.model.loader;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.sns.base.loader.PageIndexTask;
import cn.brivovia.sns.base.loader.TaskParams;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BindStarLoader extends PageIndexTask {
    public BindStarLoader(TaskParams bindStarParams) {
        super(bindStarParams);
    }

    @Override
    public final void setupRequest(Request request) {
        super.setupRequest(request);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws cn.brivovia.library.network.datadroid.exception.ConnectionException,
            cn.brivovia.library.network.datadroid.exception.CustomRequestException, cn.brivovia.library.network.datadroid.exception.DataException {
        return super.execute(context, request);
    }

    @Override
    public final Bundle parseResult(Result result) {
        // When checkResult() is false, control skips to the throw at the end, so no partial Bundle
        // is ever returned.
        if (result.checkResult()) {
            Bundle bundle = new Bundle();
            JSONObject data = (JSONObject) result.getData();
            bundle.putString("key_notice_msg_list_result", data.optString("noticeMsg"));
            JSONArray optJSONArray = data.optJSONArray("bindedList");
            // An absent array leaves its key out of the Bundle rather than storing an empty list,
            // so readers must allow for a null list.
            if (optJSONArray != null) {
                // The cast relies on fastjson's parseArray returning an ArrayList, which
                // putParcelableArrayList requires.
                bundle.putParcelableArrayList("key_bind_list_result", (ArrayList) JSON.parseArray(optJSONArray.toString(), super.getParams().resultClass));
            }
            JSONArray optJSONArray2 = data.optJSONArray("unbindList");
            if (optJSONArray2 != null) {
                bundle.putParcelableArrayList("key_bundle_result", (ArrayList) JSON.parseArray(optJSONArray2.toString(), super.getParams().resultClass));
            }
            // result.getPage() must be non-null on the success path; otherwise toString() throws
            // before the Bundle is returned.
            bundle.putParcelable("key_page_info", JSON.parseObject(result.getPage().toString(), PageInfo.class));
            bundle.putLong("code", result.getStateCode());
            return bundle;
        }
        // sneakyThrow always throws, so this outer throw is never reached; it is there so the
        // compiler accepts that the method ends here.
        throw sneakyThrow(new cn.brivovia.library.network.datadroid.exception.ConnectionException(result.getStateMsg(), result.getStateCode()));
    }

    @Override
    public final TaskParams getParams() {
        return super.getParams();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast checks nothing and the original checked exception propagates
        // unchanged.
        throw (T) thrown;
    }
}
