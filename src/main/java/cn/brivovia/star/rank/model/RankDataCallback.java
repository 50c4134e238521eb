/*
 * Receives a network load of the rank list after a cache miss. When the extra bundle marks a
 * combined request, the flower info from that bundle is pushed to the model's observers. The rank
 * list and bundle are then forwarded to the original callback, and errors are forwarded as they
 * are.
 */
package cn.brivovia.star.rank.model;

import android.os.Bundle;

import cn.brivovia.sns.base.loader.LoadCallback;
import cn.brivovia.star.rank.model.pojo.StarRankInfo;
import cn.brivovia.star.rank.model.pojo.UserFlowerInfo;

import java.util.List;

final class RankDataCallback implements LoadCallback {
	final StarRankLoadCallback parent;

	RankDataCallback(StarRankLoadCallback starRankLoadCallback) {
		this.parent = starRankLoadCallback;
	}

	@Override
	public final void onSuccess(Object configTabs, Object extra) {
		List<StarRankInfo> rankInfos = (List<StarRankInfo>) configTabs;
		Bundle bundle = (Bundle) extra;
		if (bundle != null && bundle.getBoolean("isCombine")) {
			UserFlowerInfo flowerInfo = bundle.getParcelable("flower_info");
			// setChanged must come first, because Observable.notifyObservers does nothing unless
			// the model is marked changed.
			this.parent.model.setChanged();
			this.parent.model.notifyObservers(flowerInfo);
		}
		this.parent.callback.onSuccess(rankInfos, bundle);
	}

	@Override
	public final void onError(int errorCode, String errorMsg) {
		this.parent.callback.onError(errorCode, errorMsg);
	}
}
