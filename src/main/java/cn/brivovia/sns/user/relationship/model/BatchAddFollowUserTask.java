/*
 * Sends one request asking the server to follow several users at once, and turns the reply into a
 * list of follow outcomes, one per user. execute builds a JSON body from the id array and a
 * blacklist flag and hands it to the inherited executeByTypeDefault. The reply comes back through
 * parseResult, which first runs the LoginAwareRequest parent, then packs the code, the message and
 * the parsed list into a Bundle. setupRequest switches off both caches, so no cached reply stands
 * in for the server's.
 */
package cn.brivovia.sns.user.relationship.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.sns.feed.model.topic.LoginAwareRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BatchAddFollowUserTask extends LoginAwareRequest {
    private long[] ucids;
    /**
     * Only the constructor sets this, and it sets false, so batch requests send ignoreBlacklist as
     * false.
     */
    private boolean ignoreBlacklist;

    public BatchAddFollowUserTask(long[] ucids) {
        this.ucids = ucids;
        this.ignoreBlacklist = false;
    }

    @Override
    protected final void setupRequest(Request request) {
        request.setRequestPath("/api/relation.follow.batchAdd");
        request.setDataCacheEnabled(false);// 强制不使用缓存
        request.setMemoryCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws cn.brivovia.library.network.datadroid.exception.ConnectionException,
            cn.brivovia.library.network.datadroid.exception.CustomRequestException, cn.brivovia.library.network.datadroid.exception.DataException {
        JSONObject object = new JSONObject();
        try {
            JSONArray value = new JSONArray();
            // A null id array still yields a request, with an empty targetUcidList.
            if (this.ucids != null) {
                for (int i = 0; i < this.ucids.length; i = i + 1) {
                    value.put(this.ucids[i]);
                }
            }
            object.put("targetUcidList", value);
            object.put("ignoreBlacklist", this.ignoreBlacklist);
        } catch (JSONException e) {
            StatLogger.logException(e);
        }
        return executeByTypeDefault(context, request, 5, object);
    }

    @Override
    protected final Bundle parseResult(Result result) throws cn.brivovia.library.network.datadroid.exception.RequestException,
            cn.brivovia.library.network.datadroid.exception.ServerException {
        // The parent's return value is discarded, and anything it throws escapes before
        // checkResult is reached.
        super.parseResult(result);
        if (result.checkResult()) {
            Bundle bundle = new Bundle();
            JSONObject data = (JSONObject) result.getData();
            bundle.putLong("code", result.getStateCode());
            bundle.putString("msg", result.getStateMsg());
            // This key can hold null when the reply has no list or an empty one.
            bundle.putParcelableArrayList("batch_follow_result", parseFollowStatuses(data.optJSONArray("list")));
            return bundle;
        }
        throw new cn.brivovia.library.network.datadroid.exception.ServerException(result.getStateMsg(), result.getStateCode());
    }

    /**
     * Returns null rather than an empty list when the array is missing or empty. Each element maps
     * to one entry in the same order, and a null entry is added where the object lookup returns
     * null, so positions stay aligned. For example, [{"targetUcid":7,"followStatus":1}] gives one
     * FollowStatus with 7 and 1. Missing fields read as 0.
     */
    private static ArrayList<FollowStatus> parseFollowStatuses(JSONArray array) {
        if (array == null || array.length() == 0) {
            return null;
        }
        ArrayList<FollowStatus> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            FollowStatus followStatus;
            JSONObject object = ToastUtil.getJSONObject(array, i);
            if (object == null) {
                followStatus = null;
            } else {
                followStatus = new FollowStatus();
                followStatus.targetUcid = object.optLong("targetUcid");
                followStatus.followStatus = object.optInt("followStatus");
            }
            list.add(followStatus);
        }
        return list;
    }

    /**
     * Parcelable pair of a target id and its follow status. writeToParcel and the Parcel
     * constructor must keep the same long-then-int order.
     */
    public static class FollowStatus implements Parcelable {
        public static final Creator<FollowStatus> CREATOR = new FollowStatusCreator();
        public long targetUcid;
        public int followStatus;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeLong(this.targetUcid);
            parcel.writeInt(this.followStatus);
        }

        protected FollowStatus(Parcel parcel) {
            this.targetUcid = parcel.readLong();
            this.followStatus = parcel.readInt();
        }

        public FollowStatus() {
        }
    }
}
