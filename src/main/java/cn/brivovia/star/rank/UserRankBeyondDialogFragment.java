/*
 * Dialog fragment hosted by WebDialogActivity that displays one OverTakeInfo entry, reading it and
 * a star user name from its arguments, showing both avatars and the notice text, and choosing a
 * header image by rank type. Its buttons either close it, send a framework share message and then
 * close, or open a ShareConfirmFragment aimed at the other user in a single chat. The root view is
 * built and bound only on the first onCreateView call and is reused after that.
 */
package cn.brivovia.star.rank;

import android.support.v4.app.FragmentActivity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.activity.WebDialogActivity;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.util.BundleBuilder;
import cn.brivovia.im.biz.share.ShareConfirmFragment;
import cn.brivovia.im.type.ChatTypes;
import cn.brivovia.library.imageloader.ImageOptions;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.adapter.menu.action.OnBrowserActionListener;
import cn.brivovia.share.controller.NGShareParam;
import cn.brivovia.star.rank.model.pojo.OverTakeInfo;
import cn.brivovia.star.util.StarRouter;

import jiuyou.lt.R;

public class UserRankBeyondDialogFragment extends BaseFragmentWrapper implements View.OnClickListener, OnBrowserActionListener {
    /**
     * Cached root view, which when non-null means the views are bound and the arguments have
     * already been read.
     */
    private View rootView;
    private View headerContainer;
    private NGImageView beyondAvatar;
    private NGImageView transcendedAvatar;
    private TextView nameText;

    /**
     * Both are set from the arguments in onCreateView and read by onClick and share, so they stay
     * null when the fragment has no arguments.
     */
    private OverTakeInfo overTakeInfo;
    private String userName;

    @Override
    public Class getHostActivity() {
        return WebDialogActivity.class;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.rootView == null) {
            rootView = inflater.inflate(R.layout.ng_star_user_rank_beyond_dialog, container, false);
            this.headerContainer = rootView.findViewById(R.id.header_container);
            this.beyondAvatar = (NGImageView) rootView.findViewById(R.id.iv_beyond_rank_avatar);
            this.transcendedAvatar = (NGImageView) rootView.findViewById(R.id.iv_transcended_rank_avatar);
            this.nameText = (TextView) rootView.findViewById(R.id.tv_beyond_name);

            rootView.findViewById(R.id.btn_close).setOnClickListener(this);
            rootView.findViewById(R.id.tv_share).setOnClickListener(this);
            rootView.findViewById(R.id.tv_tell_him).setOnClickListener(this);

            Bundle arguments = getBundleArguments();
            if (arguments != null) {
                overTakeInfo = arguments.getParcelable("bundle_data");
                userName = arguments.getString("bundle_star_user_name");
                // Missing data or a missing name closes the dialog at once, but the inflated view
                // is still returned as the result.
                if (overTakeInfo == null || userName == null) {
                    onBackPressed();
                    return rootView;
                }
                if (overTakeInfo != null) {
                    nameText.setText(Html.fromHtml(overTakeInfo.noticeMsg));
                    beyondAvatar.displayImageWithOptions(overTakeInfo.photoUrl,
                            ImageOptions.userAvatarRoundOptions(this.getResources().getDimensionPixelOffset(R.dimen.default_corner_radius)));
                    transcendedAvatar.displayImageWithOptions(overTakeInfo.laggardPhotoUrl,
                            ImageOptions.userAvatarRoundOptions(this.getResources().getDimensionPixelOffset(R.dimen.default_corner_radius)));
                    // Rank types 6 and 2 each get their own header and stat, while any other value
                    // reuses the week header and records no stat.
                    if (overTakeInfo.rankType == 6) {
                        headerContainer.setBackgroundResource(R.drawable.ng_xingying_img_totalrankup);
                        StatAggregator.getInstance().addStatWithExtras("pg_surpass", "pg_nx", "grzongb", null);
                    } else if (overTakeInfo.rankType == 2) {
                        headerContainer.setBackgroundResource(R.drawable.ng_xingying_img_weekrankup);
                        StatAggregator.getInstance().addStatWithExtras("pg_surpass", "pg_nx", "grzhoub", null);
                    } else {
                        headerContainer.setBackgroundResource(R.drawable.ng_xingying_img_weekrankup);
                    }
                }
            }
        } else {
            // Reuse the existing view after detaching it from its previous parent
            ViewGroup parent = (ViewGroup) rootView.getParent();
            // A view can have only one parent, so the cached root is detached before it is
            // returned again.
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                onBackPressed();
                break;
            case R.id.tv_share:
                // Both sharing actions need an attached activity, and share closes the dialog
                // afterwards while tell does not.
                if (isAdded() && getActivity() != null) {
                    share();
                    onBackPressed();
                }
                break;
            case R.id.tv_tell_him:
                if (isAdded() && getActivity() != null) {
                    // Builds a single-chat share to laggardUcid, with the star user name in the
                    // title, the photoUrl avatar as thumbnail, the star share URL and
                    // redirect_chat set to false.
                    String photoUrl = overTakeInfo.photoUrl;
                    String title = getString(R.string.star_user_surpass_tell_title, userName);
                    String summary = getString(R.string.star_user_surpass_tell_content);
                    String shareUrl = StarRouter.getShareUrl();

                    ShareConfirmFragment shareConfirmFragment = (ShareConfirmFragment) Fragment.instantiate(Framework.getInstance().getNavigator().getCurrentActivity(),
                            ShareConfirmFragment.class.getName(), new BundleBuilder()
                            .put("biz_type", ChatTypes.ChatType.SingleChat.code)
                            .put("target_id", overTakeInfo.laggardUcid)
                            .put("title", title)
                            .put("summary", summary)
                            .put("thumb_url", photoUrl)
                            .put("url", shareUrl)
                            .putBoolean("redirect_chat", false)
                            .bundle);
                    shareConfirmFragment.setEnvironment(Framework.getInstance().getNavigator());
                    // confirmListener is static, so this replaces the listener for every
                    // ShareConfirmFragment.
                    ShareConfirmFragment.confirmListener = new StarRankBeyondShareListener(this);
                    // The navigator's current activity is cast to FragmentActivity, so it must be
                    // one for the dialog to show.
                    shareConfirmFragment.show(((FragmentActivity) Framework.getInstance().getNavigator().getCurrentActivity()).getSupportFragmentManager(), ShareConfirmFragment.class.getName());
                }
                break;
        }
    }

    @Override
    public void share() {
        NGShareParam shareParam = new NGShareParam();
        shareParam.title = getString(R.string.star_user_surpass_share_title, userName);
        // The non-greedy pattern removes every span from < to the next >, line breaks included, so
        // "<b>Top</b> star" becomes "Top star".
        shareParam.content = getString(R.string.star_user_surpass_share_content).replaceAll("<(.|\n)*?>", "");
        shareParam.iconUrl = overTakeInfo.photoUrl;
        shareParam.shareUrl = StarRouter.getShareUrl();
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundle_data", shareParam);
        // The share is sent as a framework message, and this method returns without waiting for
        // any outcome.
        Framework.getInstance().getNavigator().sendMessage("ng_message_id_share", bundle);
    }
}
