/*
 * Backs a guild's gift list. setItems loads or appends pages of GuildGiftInfo, and getView binds
 * each GuildGiftItemView row with its icon, counts, assign mode, platform, put-away label and a
 * state line chosen from status, stock and price. The adapter is each row's GuildGiftListener, so
 * row actions come back here with a position and are sent on through GuildGiftManager,
 * GiftPutAwayHelper or the navigator's dialogs. Each of those carries a callback holding this
 * adapter and the row index, and the callbacks write the server's updated record into items at
 * that index and then call notifyDataSetChanged, so items is state shared between the adapter and
 * those callbacks.
 */
package cn.brivovia.guild.biz.gift.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.genericframework.ui.BaseDialogFragment;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.guild.biz.common.callback.CopyableTextHelper;
import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;
import cn.brivovia.guild.biz.gift.GuildGiftSetConditionFragment;
import cn.brivovia.guild.biz.gift.biz.GuildGiftManager;
import cn.brivovia.guild.biz.gift.model.parcel.GuildGiftInfo;
import cn.brivovia.guild.biz.gift.utils.GiftPutAwayHelper;
import cn.brivovia.guild.biz.gift.utils.PutAwayConfirmListener;
import cn.brivovia.guild.biz.gift.widget.GuildGiftItemView;
import cn.brivovia.guild.biz.gift.widget.GuildGiftListener;
import cn.brivovia.guild.biz.management.guildmanager.model.Privilege;
import cn.brivovia.guild.biz.management.todo.ToDoListFragment;
import cn.brivovia.library.imageloader.ImageOptions;
import cn.brivovia.library.uilib.generic.LoadingDialog;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.ToastUtil;

import java.util.List;

import jiuyou.lt.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class GuildGiftAdapter extends BaseAdapter implements GuildGiftListener {
    private LayoutInflater inflater;
    private GuildGiftManager giftService;
    private Privilege privilege;

    Context context;

    /**
     * Package-private so that PutAwayCallback, SetConditionCallback and AssignFailureCallback can
     * replace entries by row index; null means no data has been loaded.
     */
    List<GuildGiftInfo> items;

    /**
     * Sets the kind of list, chosen by the caller: 2 adds the upload footer to every row, and
     * openDetail opens the hall detail page for 1 and the shop detail page for 2.
     */
    private int type;
    private long guildId;
    private GiftListener listener;

    /**
     * privilege is kept only so it can be passed on to the to-do list dialog.
     */
    public GuildGiftAdapter(Context context, int type, Privilege privilege, long guildId, GiftListener listener) {
        this.context = context;
        this.type = type;
        this.guildId = guildId;
        this.inflater = LayoutInflater.from(context);
        this.giftService = new GuildGiftManager();
        this.privilege = privilege;
        this.listener = listener;
    }

    /**
     * Leaves privilege null, so openToDoList then passes a null privilege to the dialog.
     */
    public GuildGiftAdapter(Context context, int type, long guildId, GiftListener listener) {
        this.context = context;
        this.type = type;
        this.guildId = guildId;
        this.inflater = LayoutInflater.from(context);
        this.giftService = new GuildGiftManager();
        this.listener = listener;
    }

    /**
     * If more is true and a list is already held, the new page is appended, and a null page adds
     * nothing. Otherwise the argument itself, which may be null, becomes the held list, and the
     * callbacks later change it in place. For example, 10 held items plus setItems(page of 5,
     * true) gives 15, while setItems(page, false) leaves exactly that page.
     */
    public final void setItems(List<GuildGiftInfo> items, boolean more) {
        if (more && this.items != null) {
            if (items != null) {
                this.items.addAll(items);
            }
        } else {
            this.items = items;
        }

        notifyDataSetChanged();
    }

    public interface GiftListener {
    }

    public final boolean hasItems() {
        return (items != null && items.size() > 0);
    }

    @Override
    public final int getCount() {
        return items != null ? items.size() : 0;
    }

    private GuildGiftInfo getGift(int position) {
        return items.get(position);
    }

    @Override
    public final Object getItem(int position) {
        return getGift(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        GuildGiftItemView view = null;

        // convertView is reassigned to the new view because the method returns convertView, not
        // view.
        if (convertView == null) {
            int resource = R.layout.guild_gift_item;
            view = (GuildGiftItemView) inflater.inflate(resource, null);
            view.listener = this;
            convertView = view;
        } else {
            view = (GuildGiftItemView) convertView;
        }

        // Set on every bind so the row's actions report the position it shows now, not the
        // position it was inflated for.
        view.position = position;

        GuildGiftInfo info = getGift(position);

        String logo = info.iconUrl;
        view.iconView.displayImageWithOptions(logo, ImageOptions.defaultIconOptionsTiled());

        String footerText = null;
        int giftType = type;

        // Only lists of type 2 show the upload footer
        if (giftType == 2) {
            footerText = view.getContext().getString(R.string.guild_gift_upload_gift_footer);
        }

        // The footer is made INVISIBLE rather than GONE, so it keeps its layout space, and a
        // recycled row from a type 2 list loses its footer text.
        if (footerText != null) {
            view.footerView.setText(footerText);
            view.footerView.setVisibility(View.VISIBLE);
        } else {
            view.footerView.setVisibility(View.INVISIBLE);
        }

        String title = info.name;
        view.titleView.setText(title);

        int total = info.totalCount;
        int remain = info.remainCount;

        String summary = context.getString(R.string.guild_gift_summary, total, remain);
        view.summaryView.setText(summary);

        // assignType 2 shows the assign button in place of the put-away button; any other value,
        // unknown ones included, shows the put-away button.
        if (info.assignType == 2) {
            view.assignButton.setVisibility(View.VISIBLE);
            view.putAwayButton.setVisibility(View.GONE);
        } else {
            view.assignButton.setVisibility(View.GONE);
            view.putAwayButton.setVisibility(View.VISIBLE);
        }

        int assignType = info.assignType;

        //分发方式
        String assignTypeText = null;
        Context assignContext = view.getContext();
        // An assignType outside 1 to 3 leaves the text null, which clears the label on a recycled
        // row.
        switch (assignType) {
            case 1:
                assignTypeText = assignContext.getString(R.string.guild_gift_assign_type_auto);
                break;
            case 2:
                assignTypeText = assignContext.getString(R.string.guild_gift_assign_type_manual);
                break;
            case 3:
                assignTypeText = assignContext.getString(R.string.guild_gift_assign_type_personal);
                break;
        }
        view.assignTypeView.setText(assignTypeText);

        //下架/上架
        int assignState = info.giftStatus;
        String assignStateText = null;
        Context stateContext = view.getContext();
        // giftStatus 1 and 2 pick the two put-away labels; any other status, such as 3, sets the
        // button's text to null.
        switch (assignState) {
            case 1:
                assignStateText = stateContext.getString(R.string.guild_gift_put_away_remove);
                break;
            case 2:
                assignStateText = stateContext.getString(R.string.guild_gift_put_away_add);
                break;
        }
        view.putAwayButton.setText(assignStateText);

        //支持的平台
        int platformId = info.platformId;

        // Any other platformId clears platformView, so a recycled row does not keep the platform
        // text of the row it showed before.
        switch (platformId) {
            case 3:
                view.platformView.setText(view.getResources().getString(R.string.guild_gift_ios_platform));
                break;
            case 2:
                view.platformView.setText(view.getResources().getString(R.string.guild_gift_android_platform));
                break;
            case 0:
                view.platformView.setText(view.getResources().getString(R.string.guild_gift_double_platform));
                break;
            default:
                view.platformView.setText(null);
                break;
        }

        int consumePrice = info.consumePrice;
        int consumeType = info.consumeType;
        int states = info.giftStatus;
        int remainCount = info.remainCount;
        String message = null;
        int textColorId = -1;
        // Status is checked before stock, so an expired gift (giftStatus 3) shows the expired text
        // even with stock left. Otherwise remainCount 0 shows the ended text. Both of these cases
        // hide the row's actions.
        if (states == 3) {
            //已过期
            view.setActionVisibility(View.GONE);
            textColorId = R.color.home_page_720p_text_color_3;
            message = context.getString(R.string.guild_gift_state_expired);
        } else if (remainCount == 0) {
            //已抢完
            view.setActionVisibility(View.GONE);
            textColorId = R.color.home_page_720p_text_color_3;
            message = context.getString(R.string.guild_gift_state_end);
        } else {
            view.setActionVisibility(View.VISIBLE);
            // A gift with assignType 2 shows the manual state text in place of a price.
            if (assignType == 2) {
                message = context.getString(R.string.guild_gift_state_manual);
            } else {
                String priceUnit = "";
                // The unit comes from consumeType: 1 picks the contribution string, 2 the coin
                // string, and anything else an empty unit. For example, price 50 with consumeType
                // 2 fills the price template with 50 and the coin text.
                switch (consumeType) {
                    case 1:
                        //贡献值
                        priceUnit = context.getString(R.string.contribution);
                        break;
                    case 2:
                        //金币
                        priceUnit = context.getString(R.string.coin);
                        break;
                    default:
                        priceUnit = "";
                }
                message = this.context.getString(R.string.guild_gift_price, consumePrice, priceUnit);
            }
            textColorId = R.color.comment_dialog_btn_color;
        }

        view.stateView.setText(message);
        // Each of the three branches above sets textColorId, so the initial -1 never reaches
        // getColor.
        view.stateView.setTextColor(view.getContext().getResources().getColor(textColorId));

        // Hidden on every bind, so no row in this list shows the extra info view.
        view.extraInfoView.setVisibility(View.GONE);

        // The copy text joins title, summary, assign type and state, one per line, read back from
        // the views after this bind has set them.
        StringBuffer buffer = new StringBuffer();
        buffer.append(view.titleView.getText()).append("\n").append(view.summaryView.getText()).append("\n")
                .append(view.assignTypeView.getText()).append("\n").append(view.stateView.getText());

        String content = buffer.toString();

        CopyableTextHelper.bindCopyableText(view.titleView, view.titleView.getText(), content);
        CopyableTextHelper.bindCopyableText(view.summaryView, view.summaryView.getText(), content);

        return convertView;
    }


    @Override
    public final void openSetCondition(int position) {
        GuildGiftInfo info = getGift(position);
        GuildGiftManager manager = giftService;
        // The adapter's Context must be an Activity here, or this cast throws ClassCastException.
        Activity activity = (Activity) context;

        // The callback is registered on this adapter's own GuildGiftManager under
        // "set_apply_condition" before the dialog opens, and it carries this row's position so
        // that SetConditionCallback updates the right row.
        SetConditionCallback callback = new SetConditionCallback(this, position);
        manager.callbacks.put("set_apply_condition", callback);

        // The bundle carries the gift's scene id and its current assign type, consume type and
        // price.
        Bundle bundle = new Bundle();
        bundle.putString("sceneId", info.sceneId);
        bundle.putInt("assignType", info.assignType);
        bundle.putInt("consumeType", info.consumeType);
        bundle.putInt("consumePrice", info.consumePrice);

        // The dialog's result comes back to the manager as guild_gift_set_status_changed.
        Framework.getInstance().getNavigator().openDialog(GuildGiftSetConditionFragment.class.getName(), bundle);
    }

    @Override
    public final void putAway(int position) {
        GuildGiftInfo info = getGift(position);
        // GuildGiftInfo.getPutAwayNextType works out the next status from the current giftStatus.
        // A result of 1 runs the request at once behind a loading dialog, 2 asks for confirmation
        // first, and any other value does nothing.
        int giftType = GuildGiftInfo.getPutAwayNextType(info.giftStatus);
        String sceneId = info.sceneId;
        PutAwayCallback putAwayCallback = new PutAwayCallback(this, position);
        switch (giftType) {
            case 1: {
                // The loading dialog is shown before the request starts and is handed to
                // GiftPutAwayHelper together with the callback.
                LoadingDialog dialog = LoadingDialogs.create(context,
                        context.getString(R.string.guild_gift_contri_setting));
                LoadingDialogs.show(dialog);
                GiftPutAwayHelper.putAway(sceneId, giftType, dialog, putAwayCallback);
                break;
            }
            case 2:
                // The request runs only if the user confirms; PutAwayConfirmListener carries the
                // same scene id, type and callback as the direct path.
                new ActionCallbackHelper.AlertDialogBuilder(context).setTitle(context.getString(R.string.friendly_tips))
                        .setCancelable(true)
                        .setMessage(context.getString(R.string.guild_gift_putaway))
                        .setNegativeText(context.getString(R.string.guild_gift_no_sold_out))
                        .showNegativeButton()
                        .setPositiveText(context.getString(R.string.guild_gift_sold_out))
                        .setConfirmCallback(new PutAwayConfirmListener(sceneId, giftType, putAwayCallback))
                        .build().show();
                break;
            default:
                break;
        }
    }

    @Override
    public final void assign(int position) {
        GuildGiftInfo info = getGift(position);

        // Assigns the gift's whole remaining count with type 2, and AssignFailureCallback writes
        // the returned record back into this row. SetConditionCallback also calls this method when
        // a condition change leaves assignType at 2.
        giftService.assignGift(
                info.sceneId,
                info.remainCount,
                info.name,
                2,
                new AssignFailureCallback(this, position));
    }

    @Override
    public final void openToDoList() {
        // The dialog receives gift_approve_type 1 and the privilege, which is null when the
        // adapter was built with the four-argument constructor.
        Bundle bundle = new Bundle();
        bundle.putInt("gift_approve_type", 1);
        bundle.putParcelable("privilege", privilege);
        Framework.getInstance().getNavigator().openDialog(ToDoListFragment.class.getName(), bundle);
    }

    @Override
    public final void openDetail(int position) {
        GuildGiftInfo info = getGift(position);
        // Type 1 opens the hall detail page with only sceneId; type 2 opens the shop detail page
        // with sceneId, guildId and fromPage; any other type opens nothing.
        if (type == 1) {
            JSONObject intent = new JSONObject();
            ToastUtil.putJson(intent, "sceneId", info.sceneId);
            AppUtils.switchToPageWithTab("game_article", 0, "/guild/hall/detail.html", intent);
            return;
        }
        if (type == 2) {
            JSONObject intent = new JSONObject();
            // If a put throws JSONException, the remaining fields are left out and the page still
            // opens with whatever was added.
            try {
                intent.put("sceneId", info.sceneId);
                intent.put("guildId", guildId);
                intent.put("fromPage", "chairman");
            } catch (JSONException e) {
            }
            AppUtils.switchToPageWithTab("game_article", 0, "/guild/shop/detail.html", intent);
            return;
        }
    }
}
