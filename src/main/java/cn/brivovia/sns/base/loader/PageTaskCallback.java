/*
 * Adapts a bundle reply from PageIndexTask to a LoadCallback, recording the page info in the
 * loader's state before calling back.
 */
package cn.brivovia.sns.base.loader;

import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.library.network.net.api.BaseNetRequest;

import java.util.ArrayList;

final class PageTaskCallback implements BaseNetRequest.BundleCallback {
	final NextPageLoader owner;
	final LoadCallback callback;

	PageTaskCallback(NextPageLoader loader, LoadCallback callback) {
		owner = loader;
		this.callback = callback;
	}

	@Override
    public final void onSuccess(Bundle bundle) {
		ArrayList list = bundle.getParcelableArrayList("key_bundle_result");
		PageInfo pageInfo = (PageInfo) bundle.getParcelable("key_page_info");
		owner.getState().setPageInfo(pageInfo);
		// Removing both keys leaves only the other entries, such as code, in the bundle passed as
		// others.
		bundle.remove("key_bundle_result");
		bundle.remove("key_page_info");
		callback.onSuccess(list, bundle);
    }

	@Override
    public final void onError(long errorCode, int innerErrorCode, String msg) {
		// Converting through a string throws NumberFormatException for codes outside the int
		// range, e.g. 3000000000; innerErrorCode is not passed on.
		callback.onError(Integer.parseInt(String.valueOf(errorCode)), msg);
    }

}
