/*
 * Run once by init five seconds after startup, it sets the owner's requestOpt from the
 * switch_image_request_opt flag: the shared UrlOptimizer when true, null when false.
 */
package cn.brivovia.library.imageloader.impl;

import cn.brivovia.library.component.dynamicconfig.DynamicConfigCenter;

final class RequestOptRefresher implements Runnable {
	final ImageLoaderImpl owner;

	RequestOptRefresher(ImageLoaderImpl owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (DynamicConfigCenter.getInstance().getBoolean("switch_image_request_opt")) {
			owner.requestOpt = ImageLoaderImpl.defaultRequestOpt;
		} else {
			owner.requestOpt = null;
		}
	}
}
