package cn.brivovia.sns.user.homepage.model.request;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.net.api.CombinedRequestBase;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.util.RequestParamsUtil;

import org.json.JSONObject;

/**
 * 个人首页CS用户信息的任务
 * 
 */
public final class CsUserInfoTask extends CombinedRequestBase {

	public CsUserInfoTask(long ucid) {
		super(RequestParamsUtil.userInfoCsParams(ucid), 1);
	}

	@Override
	protected Bundle parseResult(Result result) throws DataException {

		Bundle bundle = new Bundle();

		// Success stores the data, cast to JSONObject, as a string. Any failure throws DataException with
		// the state code, so an empty bundle is never returned.
		if (result.checkResult()) {
			bundle.putString("user_home_page_info_string",
					((JSONObject) result.getData()).toString());
		} else {
			throw new DataException("getUserInfoCSTask get error:"
					+ result.getStateCode());
		}
		return bundle;
	}

}
