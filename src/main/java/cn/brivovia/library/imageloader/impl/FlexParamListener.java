/*
 * Handles the flex-param change notification that ImageLoaderImpl.init registers. When the change
 * concerns switch_image_request_opt, it sets the owner's requestOpt to the shared UrlOptimizer or
 * to null.
 */
package cn.brivovia.library.imageloader.impl;

import cn.brivovia.genericframework.basic.NotificationListener;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.component.dynamicconfig.DynamicConfigCenter;

import org.json.JSONException;
import org.json.JSONObject;

final class FlexParamListener implements NotificationListener {
	final ImageLoaderImpl owner;

	FlexParamListener(ImageLoaderImpl owner) {
		this.owner = owner;
	}

	@Override
	public final void onNotify(Notification2 notify) {
		if ("base_biz_flex_param_changes".equals(notify.id)) {
			String data = notify.bundle.getString("jsonObject");
			try {
				JSONObject dataObject = new JSONObject(data);
				// The payload only decides whether to act; the flag's value is read from
				// DynamicConfigCenter. A payload that fails to parse leaves requestOpt unchanged.
				if (dataObject.has("switch_image_request_opt")) {
					if (DynamicConfigCenter.getInstance().getBoolean("switch_image_request_opt")) {
						owner.requestOpt = ImageLoaderImpl.defaultRequestOpt;
					} else {
						owner.requestOpt = null;
					}
				}
			} catch (JSONException ignore) {
			}
		}
	}
}
