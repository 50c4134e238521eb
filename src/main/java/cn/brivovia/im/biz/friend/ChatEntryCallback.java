/*
 * Decides where the chat entry lands once the can-chat check returns. True opens the single-chat
 * screen for the target through a navigator message; false, or any failure, opens that user's home
 * page instead. On the success path only, an entry stat is recorded with outcome Y when chat
 * opened or F when the home page did.
 */
package cn.brivovia.im.biz.friend;

import android.os.Bundle;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.im.type.ChatTypes.ChatType;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.sns.user.homepage.pages.OtherHomePageFragment;

final class ChatEntryCallback implements ResultCallback {
    private final FriendController controller;
    /**
     * 要对话的对像UCID
     */
    private final long ucid;

    /**
     * Passed unchanged as type to the home page whenever chat is not opened.
     */
    private final int type;
    /**
     * 私聊入口统计
     */
	private final String statKey;

    private final long gameId;

    ChatEntryCallback(FriendController controller, long ucid, int type, final String key, long id) {
        this.controller = controller;
        this.ucid = ucid;
        this.type = type;
        this.statKey = key;
        this.gameId = id;
    }

    @Override
	public final void onSuccess(final Object data) {
        // data is the Boolean that CanChatRequestCallback boxes from the reply, so the cast
        // matches that producer.
        Boolean canChat = (Boolean) data;
        String stat = "Y";
        if (canChat) {
			Bundle bundle = new Bundle();
			bundle.putInt("biz_type", ChatType.SingleChat.code);
			bundle.putLong("target_id", ucid);
            bundle.putBoolean("back_to_home", false);
			bundle.putString("refer", "grzy_all"); // 来源于好友个人主页
            Framework.getInstance().getNavigator().sendMessage("im_chat_enter_chat", bundle);
        } else {
            stat = "F";
            Bundle bundle = new Bundle();
            bundle.putLong("other_ucid", ucid);
            bundle.putInt("type", type);

            Framework.getInstance().getNavigator().startFragment(OtherHomePageFragment.class.getName(), bundle);
		}

		// No stat is sent without a key. ensureInitialized is called before getUcid, and a ucid of
		// 0 skips the stat; a gameId of 123 is sent as the string 123.
		if (null != statKey) {
            AccountInitTask.getInstance().ensureInitialized();
            if (AccountUtils.getUcid() != 0) {
                StatAggregator.getInstance().addStatWithExtras("btn_viewzone", statKey,gameId + "", stat);
            }
		}
	}

	/**
	 * Failure records no stat and falls back to the home page with the same ucid and type.
	 */
	@Override
	public final void onFailure(final int code, final String msg) {
		Bundle bundle = new Bundle();
		bundle.putLong("other_ucid", ucid);
		bundle.putInt("type", type);
		Framework.getInstance().getNavigator().startFragment(OtherHomePageFragment.class.getName(), bundle);
	}

}
