/*
 * Static helpers that build and show the gift module's dialogs and start gift assignment. Each
 * dialog comes from ActionCallbackHelper.AlertDialogBuilder with the gift-tips title, not
 * cancelable and auto-dismissing. Its positive callback is an object from this package that does
 * the follow-up step: opening the settle game fragment, contacting the guild manager, or just
 * logging. requestAssignGift is also called by GiftRetryListener, and its listener dismisses the
 * given spinner only for type 1.
 */
package cn.brivovia.guild.biz.gift.utils;

import android.content.Context;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.widget.EditText;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.guild.biz.common.callback.SpanTextBuilder;
import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;
import cn.brivovia.guild.biz.gift.model.GuildGiftApi;
import cn.brivovia.library.uilib.generic.LoadingDialog;

import jiuyou.lt.R;

/**
 * 礼包界面工具类
 *
 */
public final class GuildGiftUIHelper {

    /**
     * 提示入驻游戏
     *
     * @param context Context
     */
    public static void showSettleGameTips(Context context, String text) {
        // No negative callback is set. The positive button's SettleGameCloseListener logs and then
        // opens the settle game fragment.
        new ActionCallbackHelper.AlertDialogBuilder(context)
                .setTitle(BrivoViaClientApplication.getInstance().getString(R.string.guild_gift_tips))
                .setMessage(text).setCancelable(false).setAutoDismiss().setNegativeButtonText(BrivoViaClientApplication.getInstance().getString(R.string.know)).showNegativeButton().showPositiveButton()
                .setPositiveButtonText(BrivoViaClientApplication.getInstance().getString(R.string.guild_gift_settled_game))
                .setPositiveCallback(new SettleGameCloseListener()).create().show();
    }

    /**
     * 提示联系公会管理员
     *
     * @param context Context
     * @param guildId 公会ID
     */
    public static void showContactGuildManagerDialog(Context context, long guildId, int gid, String text, int type) {
        // The dialog itself does not use guildId and type. They go to GiftCombineDialogListener
        // together with gid, which that listener sends as the /combine request parameter.
        new ActionCallbackHelper.AlertDialogBuilder(context)
                .setTitle(BrivoViaClientApplication.getInstance().getString(R.string.guild_gift_tips))
                .setMessage(text).setCancelable(false).setAutoDismiss().setNegativeButtonText(BrivoViaClientApplication.getInstance().getString(R.string.know)).showNegativeButton().showPositiveButton()
                .setPositiveButtonText(BrivoViaClientApplication.getInstance().getString(R.string.guild_gift_contact_guild_manager))
                .setPositiveCallback(new GiftCombineDialogListener(context, gid, guildId, type)).create().show();
    }

    /**
     * 显示礼包提示框
     *
     * @param context Context
     * @param text    提示语句
     * @param isFull  是否显示升级链接
     */
    public static ActionCallbackHelper showNoticeDialog(Context context, String text, boolean isFull) {
        SpanTextBuilder builder = new SpanTextBuilder(context);
        // The trailing space separates the notice text from the optional clickable level-up link
        // appended below.
        builder.append(text).append(" ");

        ActionCallbackHelper.AlertDialogBuilder dialogBuilder = new ActionCallbackHelper.AlertDialogBuilder(context);
        LevelUpListener levelUpListener = new LevelUpListener(dialogBuilder);

        if (isFull) {
            // Only a full notice gets the highlighted, clickable go-level-up text. Otherwise the
            // message is just the text plus a space.
            SpanTextBuilder coloredBuilder = builder.setHighlightColor(R.color.main_page_open_test_special_text_color);
            coloredBuilder.appendClickable(coloredBuilder.context.getString(R.string.go_level_up), levelUpListener);
        }

        ActionCallbackHelper.AlertDialogBuilder titledBuilder = dialogBuilder
                .setTitle(context.getString(R.string.guild_gift_tips)); //  设置标题
        // 使升级链接可点击
        titledBuilder.views.messageView.setMovementMethod(LinkMovementMethod.getInstance());
        ActionCallbackHelper actionCallbackHelper = titledBuilder
                .setMessage(builder.builder)                       //  设置正文
                .setTitleLeftAligned()                          //  将弹出框标题居左
                .setCancelable(false)
                .setAutoDismiss()
                .setPositiveCallback(new GiftDialogCloseListener())
                .setPositiveButtonText(context.getString(R.string.dialog_button_text_i_know))
                .create();

        // The dialog is shown before it is returned, so callers receive an already visible dialog
        // they can keep a handle to.
        actionCallbackHelper.show();
        return actionCallbackHelper;
    }

    /**
     * 礼包分发请求
     *
     * @param giftId         礼包ID
     * @param type           分配类型
     * @param spinningDialog 转轮提示框
     * @param callback       结果回调
     */
     public static void requestAssignGift(String giftId, int type, LoadingDialog spinningDialog, ResultCallback callback) {
        // type doubles as the listener's dialogType. For example, type 1 dismisses spinningDialog
        // when the request ends, while type 2 leaves it showing.
        GuildGiftApi.getInstance().putawayGift(giftId, type, new GiftAssignRequestListener(type, spinningDialog, callback));
    }

    /**
     * 显示软键盘
     *
     * @param editText
     */
    public static void showKeyboard(Context context, EditText editText) {
        // The keyboard appears after a 500 ms delay, on a Handler bound to the calling thread's
        // Looper, so this must be called from a thread that has one.
        new Handler().postDelayed(new ShowKeyboardRunnable(editText, context), 500);
    }
}
