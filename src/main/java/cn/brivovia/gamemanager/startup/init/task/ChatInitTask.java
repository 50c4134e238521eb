/*
 * Sets up instant messaging at startup: the prepare step gives the message broker a context and
 * loads the emoticon text converter, and the execute step has the chat controller configure the
 * broker, registers the controller with the adapter manager and starts chat once registration
 * holds.
 */
package cn.brivovia.gamemanager.startup.init.task;

import android.content.Context;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.adapter.AdapterManager;
import cn.brivovia.im.biz.chat.emoticon.EmoticonManager;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.im.push.MessageBroker;

public final class ChatInitTask extends BaseInitTask {
    private static ChatInitTask instance = null;

    public static ChatInitTask getInstance() {
        if (instance == null) {
            instance = new ChatInitTask();
        }
        return instance;
    }

    @Override
    protected final void onPrepare(final Context context) {
        // Configuration is written only when the broker is not already set up, so an existing
        // setup is not replaced.
        if (!MessageBroker.isConfigReady()) {
            MessageBroker.config()
                .setContext(context)
                .save();
        }
        EmoticonManager.getInstance().getTextConverter(context);
    }

    @Override
    protected final void onExecute(final Context context) {
        ChatController.getInstance(BrivoViaClientApplication.getInstance()).configMessageBroker();
        ChatController controller = ChatController.getInstance(BrivoViaClientApplication.getInstance());
        AdapterManager.getInstance().register(controller);
        // Chat starts only if the adapter manager reports a registration after the register call
        // above.
        if (AdapterManager.getInstance().isRegistered()) {
            ChatController.startChat(false, false);
        }
    }

    @Override
    protected final void onFinish(final Context context) {
    }
}
