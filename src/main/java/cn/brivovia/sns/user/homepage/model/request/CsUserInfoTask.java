package cn.brivovia.sns.user.homepage.model.request;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.b.c_2;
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
	protected Bundle parseResult(Result result) throws c_2 {

		Bundle bundle = new Bundle();

		// Success stores the data, cast to JSONObject, as a string. Any failure throws c_2 with
		// the state code, so an empty bundle is never returned.
		if (result.checkResult()) {
			bundle.putString("user_home_page_info_string",
					((JSONObject) result.getData()).toString());
		} else {
			throw new c_2("getUserInfoCSTask get error:"
					+ result.getStateCode());
		}
		return bundle;
	}

}
