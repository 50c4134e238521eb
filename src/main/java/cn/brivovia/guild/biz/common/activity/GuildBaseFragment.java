package cn.brivovia.guild.biz.common.activity;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.BrivoviaBizActivity;

/**
 * Base of the guild pages that build their own header: they open in the business activity.
 */
public abstract class GuildBaseFragment extends BaseFragmentWrapper {

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }
}
