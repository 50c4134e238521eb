/*
 * Pages come from the GuildBaseFragmentWrapper fragments held in the public fragments list: the
 * page count is the list size, and each page is the fragment at that index. The destroy,
 * instantiate and view-matching overrides only call through to FragmentPagerAdapter.
 */
package cn.brivovia.guild.biz.gift.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.guild.biz.common.activity.GuildBaseFragmentWrapper;

import java.util.ArrayList;
import java.util.List;

public class GuildFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Filled by the caller and indexed by page position; getCount and getItem read it on each
     * call.
     */
    public List<GuildBaseFragmentWrapper> fragments = new ArrayList<GuildBaseFragmentWrapper>();

    public GuildFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return super.isViewFromObject(view, object);
    }

    /**
     * FragmentPagerAdapter calls this only when it has no fragment cached for the position, so
     * replacing an entry after that page was first created does not change that page.
     */
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

}
