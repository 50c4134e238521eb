/*
 * Fills the introduction section of the game detail page. Three flags fixed at construction decide
 * the layout: hasNotice and hasRecharge show or hide their blocks once in initViews, and bindData
 * only touches the blocks they enable. bindData reads a GameDetailInfo from item.data, then fills
 * the rotating notices, the recharge offer, a horizontal screenshot row, one tag view per tag, the
 * review and the description.
 */
package cn.brivovia.gamemanager.game.gamedetail.viewholder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.game.gamedetail.adapter.GameImageAdapter;
import cn.brivovia.gamemanager.game.gamedetail.model.GameDetailInfo;
import cn.brivovia.gamemanager.game.gamedetail.model.GameNotice;
import cn.brivovia.gamemanager.game.gamedetail.model.GameTag;
import cn.brivovia.gamemanager.game.gamedetail.view.NGTextSwitcher;
import cn.brivovia.library.util.AppUtils;

import jiuyou.lt.R;

/**
 * The introduction section: notices, recharge offer, screenshots, tags, review and description.
 */
public final class GameIntroduceViewHolder extends BaseGameDetailViewHolder {
    /**
     * Must agree with the data: when true, bindData hands info.gameNoticeList to the notice
     * switcher.
     */
    private final boolean hasNotice;
    private final boolean hasRecharge;
    /**
     * Passed on to GameImageAdapter together with the game id.
     */
    private final boolean verticalImages;
    private TextSwitcherViewHolder noticeHolder;
    private View noticeLayout;
    private View rechargeLayout;
    private TextView rechargeText;
    private TextView rechargeButton;
    private RecyclerView imageList;
    private LinearLayout tagContainer;
    private TextView reviewText;
    private TextView descriptionText;

    public GameIntroduceViewHolder(View itemView, boolean hasNotice, boolean hasRecharge, boolean verticalImages) {
        super(itemView);
        this.hasNotice = hasNotice;
        this.hasRecharge = hasRecharge;
        this.verticalImages = verticalImages;
    }

    @Override
    public void initViews() {
        noticeLayout = itemView.findViewById(R.id.game_detail_notice_layout);
        noticeHolder = new TextSwitcherViewHolder((NGTextSwitcher) itemView.findViewById(R.id.game_detail_notice_switcher));
        rechargeLayout = itemView.findViewById(R.id.game_detail_recharge_layout);
        rechargeText = (TextView) itemView.findViewById(R.id.game_detail_recharge_text);
        rechargeButton = (TextView) itemView.findViewById(R.id.game_detail_recharge_button);
        imageList = (RecyclerView) itemView.findViewById(R.id.rvGameImage);
        // Screenshots scroll sideways, inside the page's vertical list.
        imageList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        tagContainer = (LinearLayout) itemView.findViewById(R.id.game_detail_tag_container);
        reviewText = (TextView) itemView.findViewById(R.id.game_detail_review);
        descriptionText = (TextView) itemView.findViewById(R.id.game_detail_introduce);
        // Visibility is set only here, since the flags are final; a block hidden now stays hidden
        // on every bind.
        noticeLayout.setVisibility(hasNotice ? View.VISIBLE : View.GONE);
        rechargeLayout.setVisibility(hasRecharge ? View.VISIBLE : View.GONE);
    }

    @Override
    public void bindData() {
        final GameDetailInfo info = (GameDetailInfo) item.data;
        if (hasNotice) {
            // Resets the rotation to the first notice and shows its title.
            noticeHolder.setNotices(info.gameNoticeList);
            noticeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Takes whichever notice is on screen at tap time, since the switcher rotates;
                    // null when there are no notices.
                    GameNotice notice = noticeHolder.current();
                    if (notice != null && !TextUtils.isEmpty(notice.url)) {
                        AppUtils.openUrl(notice.url);
                    }
                }
            });
        }
        if (hasRecharge) {
            // rechargeInfo is read only when hasRecharge is set, so it must be non-null whenever
            // that flag is true.
            rechargeText.setText(info.rechargeInfo.discountContent);
            rechargeButton.setText(info.rechargeInfo.buyButtonContent);
            rechargeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null or empty redirect URL makes the button do nothing.
                    if (!TextUtils.isEmpty(info.rechargeInfo.redirectUrl)) {
                        AppUtils.openUrl(info.rechargeInfo.redirectUrl);
                    }
                }
            });
        }
        // A new adapter is made on each bind, and gameInfo must already have been set through
        // setListener to supply the game id.
        imageList.setAdapter(new GameImageAdapter(info.gameImageList, verticalImages, gameInfo.gameId, true));
        // Removes the tag views of an earlier bind so tags are not duplicated.
        tagContainer.removeAllViews();
        for (GameTag tag : info.gameTagList) {
            TextView tagView = new TextView(context);
            tagView.setText(tag.name);
            tagView.setTextColor(context.getResources().getColor(R.color.color_666666));
            tagView.setBackgroundResource(R.drawable.game_detail_tag_bg);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Every tag, the last one included, gets the same right margin, which spaces the tags
            // in the row.
            params.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_6dp);
            tagContainer.addView(tagView, params);
        }
        // With no tags the container is hidden, so no empty row is left.
        tagContainer.setVisibility(info.gameTagList.isEmpty() ? View.GONE : View.VISIBLE);
        reviewText.setText(info.gameReview);
        // The review is hidden when it is null or empty, but the description below is always set
        // and shown.
        reviewText.setVisibility(TextUtils.isEmpty(info.gameReview) ? View.GONE : View.VISIBLE);
        descriptionText.setText(info.gameDescription);
    }
}
