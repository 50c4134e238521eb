/*
 * Priority task that, when run, hands the fragment's homePageInfo to handleHomePageInfo, reading
 * the field at run time.
 */
package cn.brivovia.sns.user.homepage.pages;

import cn.brivovia.library.task.PriorityTask;

/*package*/ final class HomePageLoadTask extends PriorityTask {
    private final UserHomePageFragment owner;

    HomePageLoadTask(UserHomePageFragment owner, String name, int priority) {
        super(name, priority);
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.handleHomePageInfo(owner.homePageInfo);
    }
}
