/*
 * Renders PrizeInfo entries as GiftPrepaidCardsItemView rows with the deadline line hidden, and
 * serves as each row's PrepaidCardsListener, so a row's assign action comes back to assignPrize
 * with that row's position. The owner fills the public prizes list, and nothing here calls
 * notifyDataSetChanged, so the owner refreshes the list after changing it. assignPrize sends the
 * prize's full remaining count to GuildGiftManager, and PrepaidAssignCallback then uses the
 * listener field to reload the data.
 */
package cn.brivovia.guild.biz.gift.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.brivovia.genericframework.basic.Navigator;
import cn.brivovia.guild.biz.common.callback.CopyableTextHelper;
import cn.brivovia.guild.biz.gift.biz.GuildGiftManager;
import cn.brivovia.guild.biz.gift.model.parcel.PrizeInfo;
import cn.brivovia.guild.biz.gift.utils.GiftListRefresher;
import cn.brivovia.guild.biz.gift.widget.GiftPrepaidCardsItemView;
import cn.brivovia.guild.biz.gift.widget.PrepaidCardsListener;

import java.util.List;

import jiuyou.lt.R;

public final class PrepaidCardsAdapter extends BaseAdapter implements PrepaidCardsListener {
    private Context context;
    private LayoutInflater inflater;
    private Navigator dispatcher;
    private GuildGiftManager giftService;

    /**
     * Set by the owner. getCount and hasPrizes treat null as empty, while getView and assignPrize
     * need it non-null, with the position in range.
     */
    public List<PrizeInfo> prizes;

    /**
     * Package-private so that PrepaidAssignCallback can call loadData after a successful
     * assignment.
     */
    GiftListRefresher listener;

    public PrepaidCardsAdapter(Context context, Navigator dispatcher, GiftListRefresher listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.giftService = new GuildGiftManager();
        this.listener = listener;
        this.dispatcher = dispatcher;
    }

    public final boolean hasPrizes() {
        return (prizes != null && prizes.size() > 0);
    }

    @Override
    public final int getCount() {
        return prizes != null ? prizes.size() : 0;
    }

    private PrizeInfo getPrize(int position) {
        return prizes.get(position);
    }

    @Override
    public final Object getItem(int position) {
        return getPrize(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        GiftPrepaidCardsItemView view = null;

        // Only a freshly inflated row gets this adapter as its listener; a recycled row keeps the
        // listener it got at inflation.
        if (convertView == null) {
            int resource = R.layout.guild_gift_prepaid_card_item;
            view = (GiftPrepaidCardsItemView) this.inflater.inflate(resource, null);
            view.listener = this;
        } else {
            view = (GiftPrepaidCardsItemView) convertView;
        }

        // Updated on every bind so that a recycled row's assign action reports the position it now
        // shows.
        view.position = position;

        PrizeInfo info = getPrize(position);

        view.setTitle(info.prizeName);

        int total = info.totalCount;
        int remain = info.remainCount;

        String summary = context.getString(R.string.guild_gift_summary, total, remain);

        view.setSummary(summary);

        String message = null;
        int textColorId = -1;
        boolean enabled = true;
        // remainCount 0 disables the action and shows the end-state text. Any other count keeps it
        // enabled with the card prompt.
        if (info.remainCount == 0) {
            enabled = false;
            textColorId = R.color.home_page_720p_text_color_3;
            message = context.getString(R.string.guild_gift_state_end);
        } else {
            enabled = true;
            textColorId = R.color.comment_dialog_btn_color;
            message = context.getString(R.string.guild_gift_card_prompt);
        }
        view.setState(message, textColorId, enabled);

        view.setSource(context.getString(R.string.guild_prepaid_from_tips) + info.activityName);

        // The deadline line is switched off on every bind, since a recycled row might otherwise
        // keep an earlier state.
        view.showDeadline(false);

        // Read after all fields are set, so the copy text bound to title, description and source
        // belongs to this row.
        String content = view.getCopyText();

        CopyableTextHelper.bindCopyableText(view.titleView, view.titleView.getText(), content);//标题
        CopyableTextHelper.bindCopyableText(view.descriptionView, view.descriptionView.getText(), content);
        CopyableTextHelper.bindCopyableText(view.sourceView, view.sourceView.getText(), content);

        return view;
    }

    @Override
    public final void assignPrize(int position) {
        PrizeInfo info = getPrize(position);
        String sceneId = info.prizeId;
        // The whole remaining count goes out in one request with the type fixed at 1; prizeId is
        // passed as the sceneId.
        int publishCount = info.remainCount;
        String title = info.prizeName;
        int type = 1;
        this.giftService.assignGift(sceneId, publishCount, title, type, new PrepaidAssignCallback(this));
    }
}
