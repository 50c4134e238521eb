/*
 * Builds the page once, reads the account id from the arguments and fetches the account info by
 * message. When the info arrives, bind fills the title, logo, name, summary and the follow
 * button's label. The follow button sends a subscribe or unsubscribe message depending on the
 * current state, and rebinds only after a matching answer. The chat button opens
 * PublicAccountChatFragment with the id and the public-account type.
 */
package cn.brivovia.im.biz.publicaccount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.chat.PublicAccountChatFragment;
import cn.brivovia.im.biz.common.util.ImageLoadHelper;
import cn.brivovia.im.biz.publicaccount.pojo.PublicAccountInfo;
import cn.brivovia.im.type.ChatTypes;
import cn.brivovia.library.imageloader.NGImageView;
import jiuyou.lt.R;

/**
 * A public account's page (argument key_public_account_id): its logo, name and summary, follow
 * or unfollow, and the way into its chat.
 */
public class GamePublicAccountInfoFragment extends IMFragmentWrapper {

    /**
     * Set once in onCreateView, and 0 when there are no arguments.
     */
    long paId;

    /**
     * Null until the first fetch succeeds. toggleFollow ignores clicks while it is null, and bind
     * runs only after it is set.
     */
    PublicAccountInfo info;

    private Button followButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.im_public_account_info, container, false);
            initHeaderBar();
            setTitle(getString(R.string.public_account));
            Bundle args = getBundleArguments();
            paId = args != null ? args.getLong("key_public_account_id") : 0;
            followButton = (Button) mRootView.findViewById(R.id.btn_follow);
            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleFollow();
                }
            });
            mRootView.findViewById(R.id.btn_enter_chat).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle chat = new Bundle();
                    chat.putSerializable("extra_args_target_type", ChatTypes.ChatType.PublicAccount);
                    chat.putLong("extra_args_target_id", paId);
                    // Uses only paId, so the chat can be opened before the info has loaded.
                    startFragment(PublicAccountChatFragment.class.getName(), chat);
                }
            });
            load();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    void load() {
        Bundle data = new Bundle();
        data.putLong("key_public_account_id", paId);
        sendMessageForResult("im_fetch_public_account_info", data, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                // A null answer or a detached fragment leaves the page as it is.
                if (bundle == null || !isAdded()) {
                    return;
                }
                bundle.setClassLoader(PublicAccountInfo.class.getClassLoader());
                PublicAccountInfo loaded = bundle.getParcelable("key_bundle_result");
                // A missing result keeps any earlier info instead of clearing it.
                if (loaded != null) {
                    info = loaded;
                    bind();
                }
            }
        });
    }

    void bind() {
        setTitle(info.name);
        ImageLoadHelper.displayImage((NGImageView) mRootView.findViewById(R.id.iv_logo), info.logoUrl);
        ((TextView) mRootView.findViewById(R.id.tv_name)).setText(info.name);
        ((TextView) mRootView.findViewById(R.id.tv_summary)).setText(info.summary);
        // The label names what a click will do: unfollow while subscribed, follow otherwise.
        followButton.setText(info.isSubscribed ? R.string.im_unfollow : R.string.im_follow);
    }

    void toggleFollow() {
        if (info == null) {
            return;
        }
        // For example, while isSubscribed is false, follow is true, so the subscribe message is
        // sent and a success sets isSubscribed to true.
        final boolean follow = !info.isSubscribed;
        Bundle data = new Bundle();
        data.putLong("key_public_account_id", paId);
        sendMessageForResult(follow ? "im_public_account_subscribe" : "im_public_account_unsubscribe", data, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                // Only an answer whose code is 2000000 changes the local state; any other answer
                // leaves the button as it was.
                if (bundle != null && bundle.getLong("code") == 2000000L && isAdded()) {
                    info.isSubscribed = follow;
                    bind();
                }
            }
        });
    }
}
