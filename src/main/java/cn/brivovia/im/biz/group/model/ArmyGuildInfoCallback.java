/*
 * Turns a request manager's error or finish callback into one IResultListener call, so the caller
 * gets either an error bundle or the parsed army-and-guild group info under "result".
 */
package cn.brivovia.im.biz.group.model;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.util.BundleBuilder;
import cn.brivovia.im.biz.group.pojo.ArmyAndGuildGroupInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class ArmyGuildInfoCallback implements RequestManager.RequestListener {
	final GroupManager groupManager;
	final IResultListener goodsInfoList;

	ArmyGuildInfoCallback(GroupManager groupManager, IResultListener iResultListener) {
		this.groupManager = groupManager;
		this.goodsInfoList = iResultListener;
	}

	@Override
	public final void onRequestError(Request request, Bundle bundle, int errorCode, int statusCode, String errorMessage) {
		if (this.goodsInfoList != null) {
			// The listener gets statusCode under "error_code" and errorCode under "status", next
			// to the message; with no listener the error goes nowhere.
			this.goodsInfoList.onResult(new BundleBuilder().putInt("error_code", statusCode).putInt("status", errorCode).putString("error_message", errorMessage).bundle);
		}
	}

	@Override
	public final void onRequestFinished(Request request, Bundle bundle) {
		// The class loader is set before getParcelable so the bundle can unparcel
		// ArmyAndGuildGroupInfo; a missing entry is passed on as null.
		bundle.setClassLoader(ArmyAndGuildGroupInfo.class.getClassLoader());
		ArmyAndGuildGroupInfo groupInfo = (ArmyAndGuildGroupInfo) bundle.getParcelable("result");
		if (this.goodsInfoList != null) {
			this.goodsInfoList.onResult(new BundleBuilder().putParcelable("result", groupInfo).bundle);
		}
	}
}
