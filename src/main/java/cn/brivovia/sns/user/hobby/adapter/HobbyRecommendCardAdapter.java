/*
 * Builds the cards shown by a CardContainer and keeps the follow button in step with the card on
 * top. The container reports the top card through onCardChanged, which stores its position in
 * current. follow sends a follow message for that card's ucid. Follow-state notifications then
 * update the matching CardModel entries and refresh the button. Swipes only record a statistic.
 */
package cn.brivovia.sns.user.hobby.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.NotificationListener;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.sns.user.hobby.model.pojo.CardModel;
import cn.brivovia.sns.user.hobby.widget.CardContainer;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;

import java.util.List;

import jiuyou.lt.R;

/**
 * The cards of the hobby recommendations (avatar, name, signature, the shared hobby), each width x
 * height. The shared follow button follows the user on the top card and turns to "Following" when
 * the follow state of that user changes.
 */
public final class HobbyRecommendCardAdapter extends BaseAdapter implements CardContainer.OnCardSwipeListener,
        CardContainer.OnCardChangeListener, NotificationListener {

    private final Context context;
    private final List<CardModel> cards;
    private final int width;
    private final int height;
    private final boolean random;
    private final int sourceType;
    /**
     * Index of the top card, starting at 0. follow and updateFollowButton both read it.
     */
    private int current;
    /**
     * Set from outside. Until it is set, updateFollowButton does nothing.
     */
    public TextView followButton;
    public final View.OnClickListener followClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            follow();
        }
    };

    public HobbyRecommendCardAdapter(Context context, List<CardModel> cards, int width, int height, boolean random, int sourceType) {
        this.context = context;
        this.cards = cards;
        this.width = width;
        this.height = height;
        this.random = random;
        this.sourceType = sourceType;
        // Registers for follow-state changes when the adapter is built, so onNotify can update the
        // cards.
        Framework.getInstance().getNavigator().registerNotification("sns_relationship_follow_user_state_change", this);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return cards == null ? 0 : cards.size();
    }

    @Override
    public CardModel getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is built for each call, and convertView is not reused.
        CardModel card = getItem(position);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        view.setBackgroundColor(0xffffffff);
        // Cards take 85% of the given size. For example, a width of 1000 gives 850 px, and a width
        // of 0 or less falls back to 280dp.
        int w = width > 0 ? (int) (width * 0.85f) : (int) (280 * density);
        int h = height > 0 ? (int) (height * 0.85f) : (int) (360 * density);
        view.setLayoutParams(new FrameLayout.LayoutParams(w, h));
        NGImageView avatar = new NGImageView(context);
        avatar.displayAvatar(card.avatar);
        // The avatar is a square as wide as the card.
        view.addView(avatar, new LinearLayout.LayoutParams(w, w));
        TextView name = new TextView(context);
        name.setText(card.userName);
        name.setTextSize(17);
        name.setTextColor(0xff333333);
        view.addView(name);
        TextView sign = new TextView(context);
        // A non-empty tag is shown in place of the signature.
        sign.setText(TextUtils.isEmpty(card.tag) ? card.sign : card.tag);
        sign.setTextColor(0xff999999);
        view.addView(sign);
        return view;
    }

    @Override
    public void onCardChanged(int position) {
        current = position;
        updateFollowButton();
    }

    @Override
    public void onCardSwiped(int position, boolean toRight) {
        // Records "btn_fling" with "sjkk" for random decks or "gtxq" otherwise, plus the source
        // type and the swiped user's ucid. The swipe direction is not recorded.
        StatAggregator.getInstance().addStatWithExtras("btn_fling", random ? "sjkk" : "gtxq", String.valueOf(sourceType),
                String.valueOf(getItem(position).ucid));
    }

    void follow() {
        // With an empty deck the count is 0, so nothing is sent.
        if (current >= getCount()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("targetUcid", getItem(current).ucid);
        Framework.getInstance().getNavigator().sendMessage("sns_relationship_follow_user_add", bundle);
    }

    void updateFollowButton() {
        if (followButton != null && current < getCount()) {
            int status = getItem(current).followStatus;
            // Status 1 or 3 counts as following, which shows the followed text and disables the
            // button.
            boolean following = status == 1 || status == 3;
            followButton.setText(following ? R.string.text_has_followed : R.string.txt_follow_user);
            followButton.setEnabled(!following);
        }
    }

    @Override
    public void onNotify(Notification2 notification) {
        if (notification.bundle == null) {
            return;
        }
        // The class loader has to be set before getParcelable, so that FollowUserResult can be
        // read out of the bundle.
        notification.bundle.setClassLoader(FollowUserResult.class.getClassLoader());
        FollowUserResult result = notification.bundle.getParcelable("key_bundle_relationship_result");
        // A missing targetUcid reads as 0.
        long target = notification.bundle.getLong("targetUcid");
        // Every card with that ucid is updated, including duplicates. A null result changes no
        // card, but the button is still refreshed.
        for (CardModel card : cards) {
            if (card.ucid == target && result != null) {
                card.followStatus = result.getFollowStatus();
            }
        }
        updateFollowButton();
    }
}
