/*
 * Supplies defaults for every SubToolBar listener callback so subclasses override only the ones
 * they need. Nine callbacks do nothing by default.
 */
package cn.brivovia.gamemanager.home.main.common;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.ToastUtil;

import org.json.JSONObject;

public abstract class ToolBarClickAdapter implements SubToolBar.ToolBarListener {

	@Override
	public void onTitleClick() {
		
	}

	@Override
	public void onSearchIconClick() {
		
	}

	@Override
	public void onShareIconClick() {

	}

	@Override
	public void onDownloadMangerClick() {
		// Switches to the download_upgrade page with a JSON argument whose tabIndex is 1 and no
		// third argument.
		final JSONObject bundle = new JSONObject();
		ToastUtil.putJsonValue(bundle, "tabIndex", Integer.valueOf(1));
		AppUtils.switchToPage("download_upgrade", bundle, (String) null);
	}

	@Override
	public void onMoreClick() {

	}

	@Override
	public void onOptionTextRightClick() {

	}

	@Override
	public void onOptionIconRightClick() {

	}

	@Override
	public void onBackClick() {

	}

	@Override
	public void onCloseClick() {
	}

	@Override
	public void onMessageClick(Bundle bundle) {
	    Framework f = Framework.getInstance();
	    // Passes the given bundle unchanged to the framework navigator under the
	    // im_chat_enter_home message.
	    f.getNavigator().sendMessage("im_chat_enter_home", bundle);
	}

}
