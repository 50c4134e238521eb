/*
 * Supplies a fragment whose whole view is a ViewPager built in code, with the page count, page
 * fragments and titles supplied by subclasses through three abstract methods that
 * PagerFragmentAdapter forwards to. The pager is created once and reused; later onCreateView calls
 * detach it from its old parent and return it again. setAlwaysKeepPager dereferences mViewPager,
 * so it must run after onCreateView.
 */
package cn.brivovia.genericframework.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.genericframework.util.IdGenerator;

public abstract class BaseViewPagerFragment extends BaseFragment {

    private static final int DEFAULT_PAGE_LIMIT = 1;

    public ViewPager mViewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // create pager view, or detach the existing one from its old parent
        if (mViewPager == null) {
            initViewPager(inflater);
        } else {
            // A View can have only one parent, and the framework adds the returned view to the new
            // container, so the pager must first leave the container it was attached to.
            ViewGroup viewGroup = (ViewGroup) mViewPager.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(mViewPager);
            }
        }

        return mViewPager;
    }

    private View initViewPager(LayoutInflater inflater) {
        ViewPager pager = createViewPager(inflater);
        mViewPager = pager;
        // The child fragment manager nests the page fragments under this fragment rather than
        // under the activity.
        PagerFragmentAdapter adapter = new PagerFragmentAdapter(this, getChildFragmentManager());
        pager.setAdapter(adapter);
        return pager;
    }

    public ViewPager createViewPager(LayoutInflater inflator) {
        ViewPager pager = new ViewPager(inflator.getContext());
        // FragmentStatePagerAdapter adds page fragments into the container by its view id, so the
        // pager needs a unique id.
        pager.setId(IdGenerator.generateViewId());
        return pager;
    }

    public abstract int getCount();

    public abstract BaseFragment getItem(int position);

    public abstract CharSequence getPageTitle(int position);

    public void setAlwaysKeepPager(boolean isKeepPager) {
        if (isKeepPager) {
            // With getCount() of 5 the limit becomes 5, so every page stays created; otherwise
            // only one page on each side of the current page is kept.
            mViewPager.setOffscreenPageLimit(getCount());
        } else {
            mViewPager.setOffscreenPageLimit(DEFAULT_PAGE_LIMIT);
        }
    }
}
