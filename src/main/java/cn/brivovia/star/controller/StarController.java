/*
 * Dispatches framework messages named in @ControllerList by their action string. One action opens
 * the star home fragment. Three actions send stat reports, and the click reports read "code" or
 * "index" from the bundle. A flower-full push notifies the UI over IPC if its target is the
 * logged-in user, and otherwise is stored through ShareHelper.
 */
package cn.brivovia.star.controller;

import android.os.Bundle;

import cn.brivovia.framework.ipc.notification.IPCNotificationTransfer;
import cn.brivovia.account.AccountUtils;
import cn.brivovia.gamemanager.notify.PushMessage;
import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.ControllerList;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.share.core.ShareHelper;
import cn.brivovia.star.tribe.StarHomeFragmentEx;
import cn.brivovia.star.util.StatReporter;

@ControllerList(value = {"star_open_detail_fragment", "app_start_init_complete", "discovery_item_click", "star_flower_full_state", "home_tab_changed"})
public class StarController extends BaseController {
    @Override
    public void handleMessage(String action, Bundle bundle, IResultListener listener) {

        if ("star_open_detail_fragment".equals(action)) {
            Framework.getInstance().getNavigator().startFragment(StarHomeFragmentEx.class.getName(), bundle, false, 2);
        } else if ("app_start_init_complete".equals(action)) {
            StatReporter.reportStartUp();
        } else if ("discovery_item_click".equals(action)) {
            StatReporter.reportClick("discovery", bundle.getString("code"));
        } else if ("home_tab_changed".equals(action)) {
            StatReporter.reportClick("home_tab", bundle.getString("index"));
        } else if ("star_flower_full_state".equals(action)) {
            // The class loader is set first so the parcelable PushMessage can be unpacked. Any
            // failure is swallowed, which leaves msg null so the push is ignored.
            PushMessage msg = null;
            try {
                bundle.setClassLoader(PushMessage.class.getClassLoader());
                msg = bundle.getParcelable("bundle_push_msg_message");
            } catch (Throwable e) {
            }
            if (msg != null) {
                int flowerState = msg.state;
                // Parsing runs outside the try, so a non-numeric id throws NumberFormatException
                // from here.
                int ucid = Integer.valueOf(msg.id);
                // Example: a user logged in with ucid 42 and a push for id "42" give online true,
                // so only the IPC notification goes out. If nobody is logged in, or the ids
                // differ, the state is stored instead.
                boolean online = AccountUtils.isLoggedIn() && AccountUtils.getUcid() == ucid;
                if (online) {
                    Bundle arg = new Bundle();
                    arg.putInt("flower_state", flowerState);
                    IPCNotificationTransfer.sendNotification("base_biz_fragment_on_star_flower_change", arg);
                } else {
                    ShareHelper.putStarRankFlowerFull(ucid, flowerState);
                }
            }
        }
    }
}
