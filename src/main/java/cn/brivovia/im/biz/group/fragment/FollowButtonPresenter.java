/*
 * Drives a follow button for one target user. bind wires the views, stat parameter and click
 * handler and subscribes to three relationship notifications; loadFollowStatus asks for the
 * current status; updateButtonState renders followStatus as a label, icon and colour. followStatus
 * is the shared state: the click listener, the status callbacks and onNotify all write it.
 * isRegistered gates both loading and notification handling. bind must come before
 * loadFollowStatus or any notification, and unbind stops both.
 */
package cn.brivovia.im.biz.group.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.NotificationListener;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;

import jiuyou.lt.R;

public final class FollowButtonPresenter implements NotificationListener {
    View rootView;
    TextView followButton;
    ProgressBar progressBar;
    /**
     * Rendered by updateButtonState: 0 and 2 show the follow label, 1 the followed label, 3 the
     * mutual label, and 9 hides the area. It starts at 0.
     */
    int followStatus;
    long targetUcid;
    String statParam;
    private Context context;
    /**
     * True between bind and unbind; loadFollowStatus and onNotify do nothing while it is false.
     */
    private boolean isRegistered = false;

    // Applies a loaded follow result and refreshes the button
    static void access$3800(FollowButtonPresenter presenter, FollowUserResult result) {
        // A null result or state -1 leaves followStatus unchanged, but the button is still
        // redrawn, which hides the spinner and re-enables it.
        if (result != null && result.state != -1) {
            presenter.followStatus = result.getFollowStatus();
        }
        presenter.updateButtonState();
    }

    /**
     * Must run before the other instance methods, since they dereference the views and context
     * stored here.
     */
    public final void bind(Context context, View view, long targetUcid, String statParam, FollowStatCallback clickStatListener) {
        this.context = context;
        this.rootView = view;
        TextView textView = (TextView) view.findViewById(R.id.btn_follow);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pb_follow);
        this.followButton = textView;
        this.followButton.setOnClickListener(new FollowButtonClickListener(this, clickStatListener));
        this.progressBar = progressBar;
        this.targetUcid = targetUcid;
        this.statParam = statParam;
        this.isRegistered = true;
        Framework.getInstance().getNavigator().registerNotification("sns_relationship_friend_added", this);
        Framework.getInstance().getNavigator().registerNotification("sns_relationship_friend_removed", this);
        Framework.getInstance().getNavigator().registerNotification("sns_relationship_follow_user_state_change", this);
    }

    /**
     * Unsubscribes from the same three notification ids bind registered and clears isRegistered;
     * the views and click listener stay attached.
     */
    public final void unbind() {
        Framework.getInstance().getNavigator().unregisterNotification("sns_relationship_friend_added", this);
        Framework.getInstance().getNavigator().unregisterNotification("sns_relationship_friend_removed", this);
        Framework.getInstance().getNavigator().unregisterNotification("sns_relationship_follow_user_state_change", this);
        this.isRegistered = false;
    }

    // Maps a follow status to its stat code
    public static String getStatCode(int followStatus) {
        // Statuses 1 and 2 share one code; 9 and unknown values give null, which
        // FollowButtonClickListener passes to its callback unchanged.
        switch (followStatus) {
            case 0:
                return "msr";
            case 1:
                return "gz";
            case 2:
                return "gz";
            case 3:
                return "hxgz";
            default:
                return null;
        }
    }

    /**
     * Sets the whole area GONE and shows the spinner until the status reply arrives; nothing
     * happens before bind or after unbind.
     */
    public final void loadFollowStatus() {
        if (this.isRegistered) {
            this.rootView.setVisibility(8);
            this.progressBar.setVisibility(0);
            this.followButton.setEnabled(false);
            this.followButton.setText("");
            Bundle bundle = new Bundle();
            bundle.putLong("targetUcid", this.targetUcid);
            Framework.getInstance().getNavigator().sendMessageForResult("sns_relationship_follow_user_status", bundle, new GroupMemberRelationshipPresenter$2(this));
        }
    }

    /**
     * Redraws only when the spinner is not VISIBLE. A notification that arrives while a request is
     * pending only records the new status, and the button keeps its spinner until the next
     * updateButtonState.
     */
    private void refreshIfIdle() {
        if (this.progressBar.getVisibility() != 0) {
            updateButtonState();
        }
    }

    /**
     * Always ends any loading state first: spinner INVISIBLE, button enabled and VISIBLE. The root
     * is made VISIBLE only for statuses 0 to 3, so after loadFollowStatus set it GONE, an unknown
     * status keeps the area hidden.
     */
    final void updateButtonState() {
        this.progressBar.setVisibility(4);
        this.followButton.setEnabled(true);
        this.followButton.setVisibility(0);
        switch (this.followStatus) {
            case 0:
            case 2:
                this.rootView.setVisibility(0);
                // The unfollowed states use the add-friend icon and a single colour resource; the
                // followed states below use a colour state list instead.
                this.followButton.setText("关注");
                Drawable drawable = this.context.getResources().getDrawable(R.drawable.im_icon_add_friend);
                this.followButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                this.followButton.setTextColor(BrivoViaClientApplication.getInstance().getResources().getColor(R.color.color_fb7217));
                return;
            case 1:
                this.rootView.setVisibility(0);
                this.followButton.setText("已关注");
                drawable = this.context.getResources().getDrawable(R.drawable.more_btn_attention_normal);
                this.followButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                this.followButton.setTextColor(BrivoViaClientApplication.getInstance().getResources().getColorStateList(R.color.cpb_error_state_text_color_selector));
                return;
            case 3:
                this.rootView.setVisibility(0);
                this.followButton.setText("互相关注");
                drawable = this.context.getResources().getDrawable(R.drawable.im_remark_follow_each_other);
                this.followButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                this.followButton.setTextColor(BrivoViaClientApplication.getInstance().getResources().getColorStateList(R.color.cpb_error_state_text_color_selector));
                return;
            case 9:
                // Status 9 hides the whole follow area
                this.rootView.setVisibility(8);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onNotify(Notification2 notification) {
        if (this.isRegistered) {
            // Only events whose targetUcid equals this target are handled; a missing key reads as
            // 0.
            if ("sns_relationship_friend_added".equals(notification.id)) {
                if (notification.bundle.getLong("targetUcid", 0) == this.targetUcid) {
                    // A friend-added event is taken as mutual follow (3) without asking the
                    // server.
                    this.followStatus = 3;
                    refreshIfIdle();
                }
            } else if ("sns_relationship_friend_removed".equals(notification.id)) {
                if (notification.bundle.getLong("targetUcid", 0) == this.targetUcid) {
                    // Removal does not fix a single new status, so the status is fetched again,
                    // which hides the area until the reply.
                    loadFollowStatus();
                }
            } else if ("sns_relationship_follow_user_state_change".equals(notification.id)) {
                FollowUserResult followUserResult = (FollowUserResult) notification.bundle.getParcelable("key_bundle_relationship_result");
                long changedUcid = notification.bundle.getLong("targetUcid", 0);
                // State -1 is ignored; otherwise the result's state is copied straight into
                // followStatus.
                if (followUserResult != null && changedUcid == this.targetUcid && followUserResult.state != -1) {
                    this.followStatus = followUserResult.state;
                    refreshIfIdle();
                }
            }
        }
    }
}
