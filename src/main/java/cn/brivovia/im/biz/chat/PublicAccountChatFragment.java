/*
 * Chat screen for public accounts, built on ChatFragment. Its chat views and callback objects are
 * created lazily and reused. openAccountInfo and the callback's sendText take a public-account
 * branch and leave other chat types to the base class. A menu item picked in the chat sends an
 * im_req_pa_menu_action request with the account and menu ids, showing a toast until the reply
 * arrives. An im_pop_chat_fragment notification for this account pops back-stack entries down to
 * the first chat fragment and finishes the activity when none remain.
 */
package cn.brivovia.im.biz.chat;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import cn.brivovia.genericframework.basic.EventSubscriber;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.NotificationListener;
import cn.brivovia.im.biz.publicaccount.GamePublicAccountInfoFragment;
import cn.brivovia.im.biz.publicaccount.pojo.PublicAccountMenuInfo;
import cn.brivovia.im.push.model.message.MessageInfo;
import cn.brivovia.im.type.ChatTypes;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.adapter.toast.CustomToast;

import java.util.List;

import jiuyou.lt.R;

@EventSubscriber("im_pop_chat_fragment")
@StatTag("IM\u516c\u4f17\u53f7\u804a\u5929")
public class PublicAccountChatFragment
extends ChatFragment
implements NotificationListener {
    /**
     * Puts the person-data icon on the toolbar; sendText calls it right after setting the title.
     */
    static void showPersonDataIcon(PublicAccountChatFragment fragment) {
        fragment.setToolbarActionIcon(R.drawable.ng_toolbar_person_data_icon);
    }

    @Override
    protected final InputChatFragment getChatHelper() {
        // Created on first call and reused afterwards, so every caller shares one
        // PublicAccountChatViews.
        if (this.chatHelper == null) {
            this.chatHelper = new PublicAccountChatViews(this);
        }
        return this.chatHelper;
    }

    @Override
    protected final ChatFragment.ChatFragmentHelper getChatViewsCallback() {
        if (this.chatViewsCallback == null) {
            this.chatViewsCallback = new PublicAccountChatViewsCallback();
        }
        return this.chatViewsCallback;
    }

    @Override
    protected final void openAccountInfo() {
        // Only a public-account chat with a positive id opens the account page; an id of zero or
        // less does nothing, and other chat types use the base behaviour.
        if (this.getChatHelper().chatType == ChatTypes.ChatType.PublicAccount) {
            long accountId = this.getChatHelper().targetId;
            if (accountId > 0L) {
                StatAggregator.getInstance().addStat("pg_publicidx", "imltxqy_all", String.valueOf(accountId));
                Bundle bundle = new Bundle();
                bundle.putLong("key_public_account_id", accountId);
                bundle.putString("extra_args_stat_refer", "extra_args_stat_refer_from_chat_fragment");
                this.startFragment(GamePublicAccountInfoFragment.class.getName(), bundle);
            }
        } else {
            super.openAccountInfo();
        }
    }

    @Override
    public void onNotify(Notification2 notification) {
        // A notification without a bundle is ignored.
        if (notification == null || notification.bundle == null) {
            return;
        }
        // getLong returns 0 when the key is missing, so a bundle without an account id never
        // matches a chat with a positive target id.
        if ("im_pop_chat_fragment".equals(notification.id) && this.getChatHelper().targetId == notification.bundle.getLong("key_public_account_id")) {
            FragmentActivity activity = (FragmentActivity) Framework.getInstance().getNavigator().getCurrentActivity();
            // Without a current activity there is no back stack to pop, so nothing happens.
            if (activity == null) {
                return;
            }
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            // Starts at the top entry. The loop runs down to index 0, so the bottom entry can be
            // popped too.
            int index = -1 + fragmentManager.getBackStackEntryCount();
            // pop back stack entries until a chat fragment has been removed
            while (index >= 0) {
                boolean isChatFragment;
                try {
                    FragmentManager.BackStackEntry backStackEntry = fragmentManager.getBackStackEntryAt(index);
                    String string = backStackEntry.getName();
                    // isAssignableFrom is true when the tagged fragment's class is
                    // PublicAccountChatFragment or one of its superclasses, ChatFragment included.
                    // Flag 1 is POP_BACK_STACK_INCLUSIVE, so the named entry and all above it are
                    // popped. A missing fragment throws on getClass, the exception is logged and
                    // the loop stops.
                    isChatFragment = fragmentManager.findFragmentByTag(string).getClass().isAssignableFrom(PublicAccountChatFragment.class);
                    fragmentManager.popBackStackImmediate(string, 1);
                }
                catch (Exception exception) {
                    StatLogger.logException(exception);
                    break;
                }
                // The matching entry is popped before the loop stops, so the chat itself leaves
                // the stack.
                if (isChatFragment) break;
                --index;
            }
            // An emptied stack finishes the whole activity.
            if (fragmentManager.getBackStackEntryCount() == 0) {
                activity.finish();
            }
        }
    }

    final class PublicAccountChatViewsCallback
    extends ChatFragment.ChatFragmentHelper {
        /**
         * In a public-account chat the text becomes the toolbar title and the person-data icon
         * appears; nothing reaches super.sendText.
         */
        @Override
        public final void sendText(String text) {
            if (PublicAccountChatFragment.this.getChatHelper().chatType == ChatTypes.ChatType.PublicAccount) {
                PublicAccountChatFragment.this.setToolbarTitle(text);
                PublicAccountChatFragment.showPersonDataIcon(PublicAccountChatFragment.this);
            }else{
                super.sendText(text);
            }
        }

        @Override
        public final void onMenuActionSelected(Object obj) {
            if (obj instanceof PublicAccountMenuInfo) {
                PublicAccountMenuInfo pam = (PublicAccountMenuInfo)obj;
                // The request toast is given 7000 ms and is cancelled when the reply arrives while
                // it still shows.
                final CustomToast toast = CustomToast.makeText(PublicAccountChatFragment.this.mApp, PublicAccountChatFragment.this.mApp.getString(R.string.pa_menu_action_request), 7000);
                toast.show();
                Bundle bundle = new Bundle();
                bundle.putLong("key_public_account_id", PublicAccountChatFragment.this.getChatHelper().targetId);
                bundle.putInt("key_public_account_menu_id", pam.id);
                PublicAccountChatFragment.this.sendMessageForResult("im_req_pa_menu_action", bundle, new IResultListener() {

                    @Override
                    public void onResult(Bundle bundle) {
                        // A reply arriving after the fragment is detached changes nothing.
                        if (PublicAccountChatFragment.this.isAdded()) {
                            PublicAccountChatFragment.this.getChatHelper().setMenuEnabled(true);
                            if (toast.isShowing()) {
                                toast.cancel();
                            }
                            // Code 2000000 counts as success; any other code shows a failure toast
                            // with the returned msg, and a null bundle shows none.
                            if (bundle != null && bundle.getLong("code") != 2000000L) {
                                String msg = bundle.getString("msg");
                                CustomToast.makeText(PublicAccountChatFragment.this.mApp, PublicAccountChatFragment.this.mApp.getString(R.string.pa_menu_action_request_fail, msg), 2000).show();
                            }
                        }
                    }
                });
            }
        }

        /**
         * Received messages are ignored by this callback.
         */
        public final void onMessagesReceived(List<MessageInfo> list, int count) {
        }
    }

}
