/*
 * Fetches a user's SNS home page info for ucid and targetScope as a combined request with both
 * caches off. It returns the reply data as a JSON string in a bundle.
 */
package cn.brivovia.sns.user.homepage.model.request;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.api.CombinedRequestBase;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.util.RequestParamsUtil;

import org.json.JSONObject;

/**
 * 个人首页SNS用户信息的任务
 * 
 */
public final class SnsUserInfoTask extends CombinedRequestBase {

	@Override
	protected void setupRequest(Request request) {
		// The base setup runs first, so the two cache flags set after it override whatever it
		// chose.
		super.setupRequest(request);
		// 不使用缓存
		request.setDataCacheEnabled(false);
		request.setMemoryCacheEnabled(false);
	}

	public SnsUserInfoTask(long ucid, int targetScope) {
		super(RequestParamsUtil.userInfoSnsParams(ucid, targetScope), 5);
	}

	@Override
	protected Bundle parseResult(Result result) throws DataException {

		Bundle bundle = new Bundle();

		// Uses the same key as CsUserInfoTask, so readers handle either result the same way.
		// Failure throws DataException with the state code.
		if (result.checkResult()) {
			// The cast requires getData to return a JSONObject; any other type throws
			// ClassCastException.
			bundle.putString("user_home_page_info_string",
					((JSONObject) result.getData()).toString());
		} else {
			throw new DataException("getUserInfoSNSTask get error:"
					+ result.getStateCode());
		}

		return bundle;
	}
}
