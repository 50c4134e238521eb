/*
 * Opens the gift-assignment screen for a result and relays framework notifications to callbacks
 * kept in a map by operation key. assignGift stores its callback under "assign_gift" and hands it
 * the returned bundle when the fragment reports a result. onNotify handles the two notification
 * ids registered in the constructor and looks up callbacks under other keys.
 */
package cn.brivovia.guild.biz.gift.biz;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Navigator;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.NotificationListener;
import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.guild.biz.gift.AssignGuildGiftFragment;

import java.util.HashMap;
import java.util.Map;

public final class GuildGiftManager implements NotificationListener {
    /**
     * Holds one callback per key; a later put under the same key replaces the earlier callback.
     */
    public Map<String, ResultCallback> callbacks = new HashMap<>();
    public Navigator eventBus = Framework.getInstance().getNavigator();
    
    public GuildGiftManager() {
        // Registration happens at construction, so every instance listens for both ids from the
        // moment it is created.
        eventBus.registerNotification("guild_gift_set_status_changed", this);
        eventBus.registerNotification("guild_gift_apply_gift_success", this);
    }

    public final void assignGift(final String sceneId, int memberPickRemainCount, final String giftName, final int assignType, final ResultCallback callback) {
        this.callbacks.put("assign_gift", callback);
        Bundle bundle = new Bundle();
        bundle.putString("sceneId", sceneId);
        bundle.putString("giftName", giftName);
        bundle.putInt("assign_type", assignType);
        bundle.putInt("member_pick_remain_count", memberPickRemainCount);
        this.eventBus.startFragmentForResult(AssignGuildGiftFragment.class.getName(), bundle, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                // The result listener uses the captured callback, not the map entry, and drops the
                // result when that callback is null.
                if (callback != null) {
                    callback.onSuccess(bundle);
                }
            }
        });
    }

    @Override
    public final void onNotify(Notification2 notification2) {
        ResultCallback callback = null;
        Object obj = null;
        if ("guild_gift_set_status_changed".equals(notification2.id)) {
            Bundle data = notification2.bundle;
            // A callback is taken only when show_manual_release_success is false. Either way the
            // next assignment sets obj to the result_data bundle, which is what the callback
            // receives.
            if (!data.getBoolean("show_manual_release_success")) {
                callback = this.callbacks.get("set_apply_condition");
                obj = callback;
            }
            obj = data.getBundle("result_data");
        } else if ("guild_gift_apply_gift_success".equals(notification2.id)) {
            callback = this.callbacks.get("apply_gift");
            obj = notification2.bundle;
        }
        // An unmatched notification id or an absent map entry leaves callback null, so nothing is
        // called.
        if (callback != null) {
            callback.onSuccess(obj);
        }
    }
}
