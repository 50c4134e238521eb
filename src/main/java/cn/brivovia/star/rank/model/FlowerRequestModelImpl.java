/*
 * Builds and starts the three flower network requests. Buy and gift both use a CombineOperation
 * with UserFlowerInfoEx as the response type and share configureRequest. configureRequest turns
 * off data and memory caching and routes results through FlowerRequestCallback. The info query
 * instead uses ApiRequestTask with UserFlowerInfo and FlowerInfoListener.
 */
package cn.brivovia.star.rank.model;

import cn.brivovia.library.network.net.api.BaseNetRequest.ObjectCallback;
import cn.brivovia.library.network.net.api.CombineOperation;
import cn.brivovia.library.network.net.api.RequestConfig;
import cn.brivovia.sns.base.loader.ApiRequestTask;
import cn.brivovia.sns.base.loader.TaskParams;
import cn.brivovia.sns.base.loader.TaskParams.ParamsBuilder;
import cn.brivovia.sns.base.loader.TaskParams.TaskParamsBuilder;
import cn.brivovia.star.rank.model.pojo.UserFlowerInfo;
import cn.brivovia.star.rank.model.pojo.UserFlowerInfoEx;

public final class FlowerRequestModelImpl extends FlowerRequestModel
{
	/**
	 * Must run after request.config is assigned, since it edits that config and then executes the
	 * request. Because caching is off, every buy or gift reaches the server.
	 */
	private void configureRequest(CombineOperation<UserFlowerInfoEx> request,
			ObjectCallback callback) {
		request.config.dataCacheEnabled = false;
		request.config.memoryCacheEnabled = false;
		request.config.responseClass = UserFlowerInfoEx.class;
		request.config.hostType = 5;
		request.execute(new FlowerRequestCallback(this, callback));
	}

	@Override
	public final void buyFlower(int flowerCount, ObjectCallback callback) {
		CombineOperation<UserFlowerInfoEx> buyFlowerRequest = new CombineOperation<UserFlowerInfoEx>();
		buyFlowerRequest.config = new RequestConfig.Builder()
				.putIntParam("flowerNumber", flowerCount)
				.setRequestPath("/api/star.flower.buy").build();
		configureRequest(buyFlowerRequest, callback);
	}

	@Override
	public final void addFlower(long toUcid, int flowerCount, int buyFlower,
			ObjectCallback callback) {
		CombineOperation<UserFlowerInfoEx> addFlowerRequest = new CombineOperation<UserFlowerInfoEx>();
		// toUcid is the star receiving the gift; buyFlower is sent as needBuyFlower unchanged.
		addFlowerRequest.config = new RequestConfig.Builder()
				.putIntParam("flowerNumber", flowerCount)
				.putLongParam("starUcid", toUcid)
				.putIntParam("needBuyFlower", buyFlower)
				.setRequestPath("/api/star.flower.add").build();
		configureRequest(addFlowerRequest, callback);
	}

	@Override
	public final void getUserFlowerInfo(long ucid, ObjectCallback callback) {
		ParamsBuilder userInfoRequestParams = TaskParams.builder();
		// targetUcid is sent only for a positive ucid, so 0 or a negative value asks for the
		// caller's own info.
		if (ucid > 0) {
			userInfoRequestParams.put("targetUcid", ucid);
		}
		TaskParams userInfoRequest = new TaskParamsBuilder()
				.setParams(userInfoRequestParams.toJson())
				.setResultClass(UserFlowerInfo.class)
				.setUri("/api/star.user.flower").build();
		// The result arrives as a Bundle, and FlowerInfoListener unpacks it for the callback.
		new ApiRequestTask(userInfoRequest)
				.requestWithBundleCallback(new FlowerInfoListener(this, callback));
	}
}
