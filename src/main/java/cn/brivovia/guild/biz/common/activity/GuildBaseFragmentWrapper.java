package cn.brivovia.guild.biz.common.activity;

import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.library.uilib.adapter.template.subfragment.SubFragmentWrapper;

/**
 * Base of the guild pages with the common tool bar and state view: they open in the business
 * activity.
 */
public abstract class GuildBaseFragmentWrapper extends SubFragmentWrapper {

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }
}
