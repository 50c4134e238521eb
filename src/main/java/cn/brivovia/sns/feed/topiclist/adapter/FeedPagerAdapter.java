/*
 * Supplies the feed tab pages. Each entry of feedTypes gets its own FeedListSubFragment, which is
 * given its feed type in a bundle and a link back to the owning FeedListFragment, and tab titles
 * are chosen from the type. Every sub-fragment created is also appended to subFragments so the
 * owner can reach it, and setFeedTypes empties that list. FragmentStatePagerAdapter calls getItem
 * again when a destroyed page comes back, so the list can hold more than one fragment for the same
 * position.
 */
package cn.brivovia.sns.feed.topiclist.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.sns.feed.topiclist.FeedListFragment;
import cn.brivovia.sns.feed.topiclist.FeedListSubFragment;

import java.util.ArrayList;

import jiuyou.lt.R;

public final class FeedPagerAdapter extends FragmentStatePagerAdapter {

    private FeedListFragment feedFragment;
    private BrivoViaClientApplication app;

    public ArrayList<FeedListSubFragment> subFragments = new ArrayList<FeedListSubFragment>();
    public int[] feedTypes;

    /**
     * Replaces the types and forgets previously created sub-fragments; the pager itself is not
     * told about the change here.
     */
    public void setFeedTypes(int[] feedTypes) {
        this.feedTypes = feedTypes;
        subFragments.clear();
    }

    public FeedPagerAdapter(FeedListFragment feedFragment, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.feedFragment = feedFragment;
        this.app = BrivoViaClientApplication.getInstance();
    }


    @Override
    public Fragment getItem(int position) {
        // Positions beyond the array, or any position while feedTypes is null, return null instead
        // of throwing.
        if (position >= (feedTypes == null ? 0 : feedTypes.length)) {
            return null;
        }

        FeedListSubFragment fragment = new FeedListSubFragment();

        Bundle feedTypeBundle = new Bundle();
        feedTypeBundle.putInt("feed_type", feedTypes[position]);
        fragment.setBundleArguments(feedTypeBundle);
        fragment.parentFragment = feedFragment;

        subFragments.add(fragment);

        return fragment;
    }

    @Override
    public int getCount() {
        return feedTypes == null ? 0 : feedTypes.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position >= getCount()) {
            return null;
        }

        int type = feedTypes[position];
        // Starts from the "all" title, so a type outside 0 to 3 still gets a label.
        String title = app.getString(R.string.feed_title_all);

        // For example, feedTypes {0, 3} gives the tabs feed_title_all and feed_title_nearby, while
        // a 7 also shows feed_title_all.
        switch (type) {
            case 0:
                title = app.getString(R.string.feed_title_all);
                break;
            case 1:
                title = app.getString(R.string.feed_title_followed);
                break;
            case 2:
                title = app.getString(R.string.feed_title_guild_topic);
                break;
            case 3:
                title = app.getString(R.string.feed_title_nearby);
                break;
            default:
                break;
        }

        return title;
    }

}
