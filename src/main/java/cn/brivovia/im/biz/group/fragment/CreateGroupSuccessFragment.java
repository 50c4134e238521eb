/*
 * Confirmation page for a newly created group. It shows the logo, name, game and member limit
 * taken from the arguments, and its single button closes the page and opens the group's chat.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.genericframework.util.BundleBuilder;
import cn.brivovia.im.biz.IMSubFragmentWrapper;
import cn.brivovia.im.type.ChatTypes;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.stat.StatTag;

import jiuyou.lt.R;

/**
 * The group just created ({id, name, avatar, game_name, memberLimit}); opens its chat.
 */
@StatTag("IM创建群成功")
public class CreateGroupSuccessFragment extends IMSubFragmentWrapper implements View.OnClickListener {

    private long groupId;

    @Override
    public void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayoutId(R.layout.im_group_create_success_fragment);
        setTitle(getString(R.string.group_create));
        Bundle args = getBundleArguments() != null ? getBundleArguments() : new Bundle();
        // Without arguments this is 0, and the chat is then opened for target id 0.
        groupId = args.getLong("id");
        ((NGImageView) findViewById(R.id.iv_avatar)).displayAvatar(args.getString("avatar"));
        ((TextView) findViewById(R.id.tv_group_name)).setText(args.getString("name"));
        ((TextView) findViewById(R.id.tv_game)).setText(args.getString("game_name"));
        ((TextView) findViewById(R.id.tv_member_count)).setText(getString(R.string.group_create_member_limit, args.getInt("memberLimit")));
        // This is the only click source, so onClick does not check the view id.
        findViewById(R.id.btn_enter_chat).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Pops this page before sending im_chat_enter_chat, so going back from the chat does not
        // return here.
        popCurrentFragment();
        sendMessage("im_chat_enter_chat", new BundleBuilder().putInt("biz_type", ChatTypes.ChatType.GroupChat.code)
                .putLong("target_id", groupId).bundle);
    }
}
