/*
 * Cursor-based list loader. reload queues a RefreshTask for the first page with an empty cursor;
 * loadNext queues a NextPageTask whose cursor is the last flag held by the paging state. The tasks
 * and their callbacks call back through getCache to update that state. Cache writes from the
 * callbacks go through the static serial executor, which is shared by every loader instance.
 */
package cn.brivovia.sns.base.loader;

import android.os.Bundle;

import cn.brivovia.library.task.SerialExecutor;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.util.base.Checks;

public class CursorDataLoader<T> implements PageLoader<T, Bundle> {
    private static final String tag = CursorDataLoader.class.getSimpleName();

    /**
     * Shared by all loaders, so cache writes from any of them are queued on this one executor.
     */
    static SerialExecutor lock = new SerialExecutor((byte) 0);

    private PageCursorPaging cache;

    public CursorDataLoader(TaskParams query) {
        this.cache = new PageCursorPaging(query);
    }

    /**
     * Never returns null; a missing paging state is replaced by a new empty one.
     */
    public final PageCursorPaging getCache() {
        if (this.cache == null) {
            this.cache = new PageCursorPaging();
        }
        return this.cache;
    }

    @Override
    public final void reload(LoadCallback<T, Bundle> callback, boolean refresh) {
        Checks.checkNotNull(callback);
        TaskExecutor.execute(new RefreshTask(this, TaskPriority.NETWORK, TaskPriorityLevel.HIGHER,
                this.getCache().withCursor(""), refresh, callback));
    }

    @Override
    public final void loadNext(LoadCallback<T, Bundle> callback) {
        Checks.checkNotNull(callback);
        TaskExecutor.execute(new NextPageTask(this, TaskPriority.NETWORK, TaskPriorityLevel.HIGHER,
                this.getCache().withCursor(this.getCache().getLastFlag()), callback));
    }

    @Override
    public int hashCode() {
        // The hash follows the paging state, so it can change as flags update.
        return this.getCache().hashCode();
    }

}
