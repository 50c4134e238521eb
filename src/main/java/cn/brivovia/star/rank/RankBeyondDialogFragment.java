/*
 * Shows a dialog page, hosted in WebDialogActivity, that announces one star has overtaken another.
 * It reads the star name and two avatar URLs from the bundle arguments. The view is built and a
 * stat is recorded only on first creation; a cached view is detached from its old parent and
 * returned again. The close button just leaves the page, while the "known" button first shares the
 * ranking page and then leaves. Sharing fills an NGShareParam from string resources, dynamic
 * config and the arguments, then sends it to the navigator as a share message.
 */
package cn.brivovia.star.rank;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.activity.WebDialogActivity;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.component.dynamicconfig.DynamicConfigCenter;
import cn.brivovia.library.imageloader.ImageOptions;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.adapter.menu.action.OnBrowserActionListener;
import cn.brivovia.share.controller.NGShareParam;

import jiuyou.lt.R;

/**
 * 超越弹窗
 */
@StatTag(value = "明星逆袭弹窗")
public class RankBeyondDialogFragment extends BaseFragmentWrapper implements View.OnClickListener, OnBrowserActionListener {

    /**
     * Cached root view; while it is non-null, onCreateView reuses it instead of inflating again.
     */
    private View rootView;
    private NGImageView avatarView;
    private NGImageView transcendedAvatarView;
    private TextView nameText;

    @Override
    public Class getHostActivity() {
        return WebDialogActivity.class;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views, click listeners, images and stat are set up only on this first pass.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.star_rank_beyond_dialog, container, false);
            avatarView = (NGImageView) rootView.findViewById(R.id.iv_beyond_rank_avatar);
            transcendedAvatarView = (NGImageView) rootView.findViewById(R.id.iv_transcended_rank_avatar);
            nameText = (TextView) rootView.findViewById(R.id.tv_beyond_name);
            rootView.findViewById(R.id.btn_close).setOnClickListener(this);
            rootView.findViewById(R.id.tv_known).setOnClickListener(this);

            Bundle bundle = getBundleArguments();
            // With no arguments the name and avatars stay empty, but the page stat is still
            // recorded.
            if (bundle != null) {
                //明星昵称
                String starName = bundle.getString("bundle_star_user_name");
                String starAvatarUrl = bundle.getString("thumb_url");
                String transcendedAvatarUrl = bundle.getString("url");
                // The star name is put into a format string and the result is parsed as HTML, so
                // markup in the resource shows as styled text.
                nameText.setText(Html.fromHtml(String.format(getString(R.string.star_beyond_user_name), starName)));
                // Both avatars use the same rounded-corner options, with the radius taken from
                // default_corner_radius.
                avatarView.displayImageWithOptions(starAvatarUrl, ImageOptions.userAvatarRoundOptions(getResources().getDimensionPixelOffset(R.dimen.default_corner_radius)));
                //被超越
                transcendedAvatarView.displayImageWithOptions(transcendedAvatarUrl, ImageOptions.userAvatarRoundOptions(getResources().getDimensionPixelOffset(R.dimen.default_corner_radius)));
            }
            StatAggregator.getInstance().addStatWithExtras("pg_surpass", "pg_nx", "mx", null);
        } else {
            // A reused rootView may still be attached to its previous parent and must be detached
            // before being returned again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Only the two views wired in onCreateView reach this method; any other id does nothing.
        switch (v.getId()) {
            case R.id.btn_close:
                onBackPressed();
                break;
            case R.id.tv_known:
                // Sharing reads resources and bundle arguments, so the click is ignored once the
                // fragment is detached.
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                share();
                onBackPressed();
                break;
        }
    }

    @Override
    public void share() {
        // The title formats in the star name, and the content has its tags removed by a non-greedy
        // regex, so "<b>Top</b> star" becomes "Top star". The share URL is the config value used
        // as a format string, with the target config value as its one argument.
        NGShareParam param = new NGShareParam();
        //分享标题
        param.title = getString(R.string.star_rank_advance_share_title, getBundleArguments().getString("bundle_star_user_name"));
        //分享的内容
        param.content = getString(R.string.star_rank_advance_share_content).replaceAll("<(.|\n)*?>", "");
        //分享url
        param.shareUrl = String.format(DynamicConfigCenter.getInstance().getString("star_rank_list_page_share_url")
                , DynamicConfigCenter.getInstance().getString("star_rank_list_page_share_url_target"));
        // The ad word and ad link are set to empty strings instead of being left unset.
        param.adWord = "";
        param.adUrl = "";

        // The icon uses the same "thumb_url" argument that supplies the star's avatar in the
        // dialog.
        param.iconUrl = getBundleArguments().getString("thumb_url");

        Bundle bundle = new Bundle();
        bundle.putParcelable("bundle_data", param);
        // The share parameters go out as a parcelable under "bundle_data" with the share message
        // id.
        Framework.getInstance().getNavigator().sendMessage("ng_message_id_share", bundle);
    }
}
