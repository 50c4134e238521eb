/*
 * Exercises the program's foundation services after start, one test each: the dispatcher's threads
 * and priority order, the pool's handling of overflow, three stores, stat aggregation and upload,
 * the image loader and dynamic config. Tests that need the network talk to the stub server. Each
 * waits with AppStart.await or latches, except where a short sleep checks that nothing ran. Step
 * is the shared probe task: it logs its name, signals a start latch and can be held by a gate
 * latch.
 */
package cn.brivovia.library;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import cn.brivovia.gamemanager.game.localdata.BookmarkDao;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.NotificationListener;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.host.AppStart;
import cn.brivovia.library.component.dynamicconfig.DynamicConfigCenter;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.store.StatStore;
import cn.brivovia.library.storage.db.InstanceCache;
import cn.brivovia.library.storage.simpledatastorage.SimpleDataStorage;
import cn.brivovia.library.storage.simpledatastorage.SimpleDataStorageManager;
import cn.brivovia.library.task.NgAsyncTask;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.task.TaskPriorityLevel;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The foundation services that the started program rests on: the task dispatcher, the
 * stores, stats, the image loader and the dynamic config (from the server).
 */
@RunWith(RobolectricTestRunner.class)
public class FoundationServicesTest {

    /** A task of the given type and priority that records its name and may wait for a gate. */
    static final class Step extends PriorityTask {
        final List<String> log;
        /**
         * Counted down once when the step starts, so the test can wait until a set of steps is
         * running; may be null.
         */
        final CountDownLatch started;
        /**
         * Holds the step running until the test counts it down, or for at most 10 s; null lets the
         * step end at once.
         */
        final CountDownLatch gate;

        Step(String name, int type, TaskPriorityLevel p, List<String> log, CountDownLatch started, CountDownLatch gate) {
            super(name, type, p);
            this.log = log;
            this.started = started;
            this.gate = gate;
        }

        @Override
        public void run() {
            // The @main suffix marks a step that ran on the main looper, which the UI-type check
            // expects.
            log.add(getName() + (Looper.myLooper() == Looper.getMainLooper() ? "@main" : ""));
            if (started != null) {
                started.countDown();
            }
            try {
                if (gate != null) {
                    // The await result is ignored, so a gate that times out ends the step just as
                    // a released one does.
                    gate.await(10, TimeUnit.SECONDS);
                }
            } catch (InterruptedException ignored) {
                // ends the step
            }
        }
    }

    @Test
    public void dispatcherRunsUiTasksOnMainAndWaitingTasksByPriority() throws Exception {
        List<String> log = new CopyOnWriteArrayList<String>();
        TaskExecutor.execute(new Step("ui", TaskPriority.UI, TaskPriorityLevel.NORMAL, log, null, null));
        assertTrue("posted, not run at once", log.isEmpty());
        // Idling the main looper runs the posted task there, which logs ui@main.
        ShadowLooper.idleMainLooper();
        assertEquals("ui@main", log.get(0));

        // Five running tasks fill the dispatcher; the next ones wait and leave by priority, one
        // at a time as the slot that one busy task frees is taken again.
        log.clear();
        CountDownLatch busy = new CountDownLatch(5);
        CountDownLatch[] gates = new CountDownLatch[5];
        for (int i = 0; i < 5; i++) {
            gates[i] = new CountDownLatch(1);
            TaskExecutor.execute(new Step("busy", TaskPriority.BACKGROUND, TaskPriorityLevel.NORMAL, log, busy, gates[i]));
        }
        // Waits until all five busy steps are running, so the three steps below arrive while every
        // slot is taken.
        assertTrue(busy.await(10, TimeUnit.SECONDS));
        // Each of the three waiting steps counts this down when it starts.
        CountDownLatch done = new CountDownLatch(3);
        TaskExecutor.execute(new Step("lower", TaskPriority.BACKGROUND, TaskPriorityLevel.LOWER, log, done, null));
        TaskExecutor.execute(new Step("normal", TaskPriority.BACKGROUND, TaskPriorityLevel.NORMAL, log, done, null));
        TaskExecutor.execute(new Step("higher", TaskPriority.BACKGROUND, TaskPriorityLevel.HIGHER, log, done, null));
        // If the dispatcher had a free slot, the sleep would let a waiting step start; the log
        // must still hold only the five busy entries.
        Thread.sleep(200);
        assertEquals("waiting while five run", 5, log.size());
        // With only this gate released, the other four busy steps keep their slots for up to 10 s,
        // so the three waiting steps pass through the one freed slot in turn.
        gates[0].countDown();
        assertTrue(done.await(10, TimeUnit.SECONDS));
        for (CountDownLatch g : gates) {
            g.countDown();
        }
        // Log entries 0 to 4 are the busy steps, so the expected order is higher at 5, normal at 6
        // and lower at 7; on failure the message shows those three entries.
        assertEquals(log.subList(5, 8).toString(), 5, log.indexOf("higher"));
        assertEquals(6, log.indexOf("normal"));
        assertEquals(7, log.indexOf("lower"));
    }

    @Test
    public void aFullPoolStillRunsEveryTaskOffTheSubmittingThread() throws Exception {
        // 64 running and 256 queued fill the pool; the next one is handed on, not dropped.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) NgAsyncTask.THREAD_POOL_EXECUTOR;
        // One task more than the pool can hold at once: 64 + 256 + 1 = 321 with the sizes the
        // comment above names.
        final int n = pool.getMaximumPoolSize() + pool.getQueue().remainingCapacity() + 1;
        final CountDownLatch gate = new CountDownLatch(1);
        final AtomicInteger ran = new AtomicInteger();
        final Thread submitter = Thread.currentThread();
        for (int i = 0; i < n; i++) {
            pool.execute(() -> {
                // A task run on the submitting thread adds 1000 instead of 1, so ran equals n only
                // if every task ran on pool threads; a single such run would give n - 1 + 1000 and
                // would also block the submitter on the closed gate.
                ran.addAndGet(Thread.currentThread() == submitter ? 1000 : 1);
                try {
                    gate.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                    // ends the task
                }
            });
        }
        gate.countDown();
        assertTrue(ran.get() + " of " + n, AppStart.await(() -> ran.get() == n));
    }

    @Test
    public void preferencesAndSimpleDataAndDatabaseStoresKeepValues() {
        PrefManager.getInstance().getPrefs().putInt("pref_test_count", 3);
        assertEquals(3, PrefManager.getInstance().getPrefs().getInt("pref_test_count", 0));

        SimpleDataStorage table = SimpleDataStorageManager.getStorage("test_table");
        table.putLong("when", 42L);
        table.putString("bad", "not a number");
        assertEquals(42L, SimpleDataStorageManager.getStorage("test_table").getLong("when", 0L));
        // A stored string that is not a number makes getInt return the given default, 5.
        assertEquals(5, table.getInt("bad", 5));
        assertTrue(table.getBoolean("missing", true));
        table.putString("when", null);
        // Writing null for a key makes a later getLong fall back to the default, as if the key
        // were gone.
        assertEquals(-1L, table.getLong("when", -1L));

        BookmarkDao bookmarks = InstanceCache.getOrCreate(BookmarkDao.class);
        // The url holds an ampersand and single quotes, and the title an apostrophe, so the
        // database must keep the values as given.
        String url = "http://127.0.0.1:8080/forum?id=1&name='x'";
        int id = bookmarks.addBookmark("It's a title", url);
        assertTrue(id > 0);
        // Adding an existing url returns -1 and leaves one bookmark, which hasBookmark then finds.
        assertEquals("same url is kept once", -1, bookmarks.addBookmark("again", url));
        assertTrue(bookmarks.hasBookmark(url));
        // Removing returns the id that adding gave, and a second remove of the same url returns
        // -1.
        assertEquals(id, bookmarks.removeBookmark(url));
        assertFalse(bookmarks.hasBookmark(url));
        assertEquals(-1, bookmarks.removeBookmark(url));
    }

    @Test
    public void statsAreStoredLocallyThenSentAndDropped() throws Exception {
        StubServer.start();
        StatAggregator stats = StatAggregator.getInstance();
        // Two adds of the same event and value are expected to merge into one entry, which the =2
        // count in the sent log line shows below.
        stats.addStat("test_evt", "a");
        stats.addStat("test_evt", "a");
        stats.flush();
        final StatStore store = InstanceCache.getOrCreate(StatStore.class);
        assertFalse(store.query(null, null).isEmpty());

        stats.sendPendingStats(1);
        assertTrue("sent", AppStart.await(() -> {
            for (JSONObject r : StubServer.get().store.list("client.log.Stat")) {
                if ("test_evt`a``=2".equals(r.getString("log"))) {
                    return true;
                }
            }
            return false;
        }));
        // The local store must empty once the stats have been sent.
        assertTrue("dropped after sending", AppStart.await(() -> store.query(null, null).isEmpty()));
    }

    @Test
    public void imageLoaderShowsAnImageThatTheServerServes() throws Exception {
        Activity home = AppStart.launch();
        // A 6 by 4 PNG is built in memory and served by the stub server under /files/, so the
        // shown bitmap's size shows that the served image was decoded.
        BufferedImage img = new BufferedImage(6, 4, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        String url = StubServer.get().baseUrl() + "/files/" + StubServer.get().store.putFile(png.toByteArray());

        final NGImageView view = new NGImageView(home);
        home.setContentView(view);
        view.displayImage(url, 0);
        assertTrue(AppStart.await(() -> view.getDrawable() instanceof BitmapDrawable));
        Drawable shown = view.getDrawable();
        assertEquals(6, ((BitmapDrawable) shown).getBitmap().getWidth());
        assertEquals(4, ((BitmapDrawable) shown).getBitmap().getHeight());
    }

    @Test
    public void dynamicConfigTakesTheServersParams() throws Exception {
        StubServer.start();
        final DynamicConfigCenter config = DynamicConfigCenter.getInstance();
        // No plain default is shipped: until the server answers, a key is unset.
        assertEquals(0, config.getInt("rank_star_data_cache_time"));
        assertNull(config.getString("no_such_key"));

        // A param that the server keeps (config.dynamic.getParams answers them with its check time).
        StubServer.get().store.add("config.dynamic.Param",
                JSONObject.parseObject("{\"key\":\"rank_star_data_cache_time\",\"value\":\"300\"}"));

        // The main process hears the change as base_biz_flex_param_changes (the core process keeps
        // the values and answers reads; Robolectric runs the main process).
        final List<String> changes = new CopyOnWriteArrayList<String>();
        NotificationListener listener = new NotificationListener() {
            @Override
            public void onNotify(Notification2 notification) {
                // The change arrives as a JSON string under the bundle's jsonObject key, mapping
                // each changed key to its value.
                changes.add(notification.bundle.getString("jsonObject"));
            }
        };
        Framework.getInstance().getNavigator().registerNotification("base_biz_flex_param_changes", listener);
        config.init();
        assertTrue(AppStart.await(() -> !changes.isEmpty()));
        // The value stays the string 300 as the server stored it.
        assertEquals("300", new org.json.JSONObject(changes.get(0)).getString("rank_star_data_cache_time"));
        Framework.getInstance().getNavigator().unregisterNotification("base_biz_flex_param_changes", listener);
    }
}
