/*
 * Runnable that asks the home fragment's view pager to lay itself out again each time it runs.
 */
package cn.brivovia.star.tribe;

final class HomeLayoutTask
    implements Runnable
{

    final StarHomeFragmentEx fragment;

    HomeLayoutTask(StarHomeFragmentEx stairhomefragmentex)
    {
        fragment = stairhomefragmentex;
    }

    @Override
    public final void run()
    {
        fragment.viewPager.requestLayout();
    }
}
