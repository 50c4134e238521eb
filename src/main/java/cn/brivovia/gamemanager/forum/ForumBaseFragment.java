package cn.brivovia.gamemanager.forum;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.BrivoviaBizActivity;

/**
 * 论坛项目基类，用于配置不同的宿主 Activity
 */
public class ForumBaseFragment extends BaseFragmentWrapper {

    /**
     * Every forum fragment opens inside BrivoviaBizActivity unless a subclass overrides this.
     */
    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }
}
