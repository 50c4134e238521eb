package cn.brivovia.im.biz.chat.adapter.item;

import cn.brivovia.im.biz.chat.adapter.annotation.ItemContentLayout;
import cn.brivovia.im.biz.chat.adapter.annotation.ItemContentLayouts;
import jiuyou.lt.R;

/**
 * A shared link from someone else shown in the card card style.
 */
@ItemContentLayouts({
        @ItemContentLayout(containerId = R.id.layout_content, layout = R.layout.im_chat_list_item_share_card_content, theme = "cn.brivovia.im.THEME_DEFAULT")
})
public class ReceivedShareMsgCardChatItem extends ReceivedShareMsgDefaultChatItem {
}
