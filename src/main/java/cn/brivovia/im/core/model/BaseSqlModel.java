/*
 * Base for SQLite-backed models: building a subclass runs its createTables. Subclasses send writes
 * through execSQL and reads through rawQuery, on a database from the shared helper. Both wrappers
 * time the call and log and report failures through StatReporter. They turn a failure into an
 * undeclared throw of RetryException or TimeoutException, so callers catch Exception rather than
 * named checked types. Writes with bind arguments also log an error when they do not run on the
 * thread named DBHandler.
 */
package cn.brivovia.im.core.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import cn.brivovia.im.core.model.db.ImDatabaseHelper;
import cn.brivovia.im.core.stat.StatReporter;
import cn.brivovia.im.core.stat.StatReporter.StatSink;
import cn.brivovia.im.push.util.log.LogProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

public abstract class BaseSqlModel {

    /**
     * 提供给子类的数据库实例
     */
    public final ImDatabaseHelper helper = ImDatabaseHelper.getInstance();

    /**
     * Handler of main thread
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public StatSink statSink = new DefaultStatSink();

    public final ContentCipher cipher = new ContentCipher();


    /**创建模型相关的数据库表
     */
    public abstract void createTables();


    private ArrayList<Object> items = new ArrayList<Object>();


    /**
     * 由model提供自己的日志标签
     *
     * @return 日志标签
     */
    public abstract String getLogTag();

    /**
     * Construct the Model, and create database tables.
     */
    public BaseSqlModel() {
        // createTables runs here, before any subclass field initializers, so implementations may
        // rely only on helper, which is initialized above, and on static state.
        createTables();
    }

    /**
     * 向数据库写入数据
     *
     * @param sql the sql to execute
     */
    public final void execSQL(SQLiteDatabase db, String sql) {
        execSQL(db, sql, null);
    }

    /**
     * 向数据库写入数据
     *
     * @param sql the sql to execute
     */
    public final void execSQL(SQLiteDatabase db, String sql, Object[] bindArgs) {
        // Time elapsed since start decides two things: the slow-write log (over 30 ms) and the
        // timeout after a failure (over 500 ms).
        long start = System.currentTimeMillis();
        int failedTime = 0;
        do {
            // Only one attempt is made. A failure that ends within 500 ms raises failedTime to 1,
            // and this check then throws RetryException without trying again.
            if (failedTime == 1) {
                throw sneakyThrow(new RetryException("Retry sql execution more than " + failedTime + " times!"));
            }
            try {
                String threadName = Thread.currentThread().getName();

                if (bindArgs == null) {
                    db.execSQL(sql);
                } else {
                    // A wrong thread is only logged; the write still runs on the current thread.
                    if (!"DBHandler".equals(threadName)) {
                        LogProxy.e(getLogTag(), "数据库写入操作没有在db线程中执行");
                    }
                    db.execSQL(sql, bindArgs);
                }
                long end = System.currentTimeMillis();
                long dur = end - start;
                if (dur > 30) {
                    String model = getLogTag();
                    // For slow writes, this logs the simple class name, method and line of the
                    // stack frame at index 4. A name with no dot is kept whole, because
                    // lastIndexOf gives -1 and substring starts at 0.
                    StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
                    String callerClazz = caller.getClassName();
                    callerClazz = callerClazz.substring(callerClazz.lastIndexOf('.') + 1);
                    LogProxy.i(model, callerClazz + "." + caller.getMethodName() + "#" + caller.getLineNumber());
                }

                // Success is reported with sql_type 1, retry_times 0 and the measured duration.
                Map<String, String> statArgs = new HashMap<String, String>();
                statArgs.put("sql_result", "0");
                statArgs.put("sql_type", "1");
                statArgs.put("dur", String.valueOf(dur));
                statArgs.put("retry_times", "0");
                StatReporter.report("sqlExecSucc", statArgs);
                break;
            } catch (Exception e) {
                LogProxy.w("BaseModel", "execSQL exception", e);
                long end = System.currentTimeMillis();
                long duration = end - start;

                StatReporter.reportSqlException("exec time:" + duration + "\n desc: " + e.getMessage(), 1);

                // Example: a failure 600 ms after start reports and throws TimeoutException, while
                // one after 20 ms falls through to the retry check.
                if (duration > 500) {
                    StatReporter.reportSqlExecFail(failedTime, 1, duration, TimeoutException.class.getName());
                    throw sneakyThrow(new TimeoutException("Time out when executing sql write"));
                }
            }
            failedTime++;
        } while (true);
    }

    /**
     * 查询数据库
     *
     * @param sql the sql to execute
     * @return the cursor of query result
     */
    public final Cursor rawQuery(SQLiteDatabase db, String sql, String[] bindArgs) {
        Cursor cursor = null;
        long start = System.currentTimeMillis();
        int failedTime = 0;
        do {
            // This follows the same single-attempt rule as execSQL, but the failure is also
            // reported through reportSqlExecFail with type 2 before RetryException is thrown.
            if (failedTime == 1) {
                StatReporter.reportSqlExecFail(failedTime, 2, System.currentTimeMillis() - start, RetryException.class.getName());
                throw sneakyThrow(new RetryException("Retry sql execution more than " + failedTime + " times!"));
            }
            try {
                cursor = db.rawQuery(sql, bindArgs);
                break;
            } catch (Exception e) {
                LogProxy.w("BaseModel", "rawQuery exception", e);
                long end = System.currentTimeMillis();
                long duration = end - start;
                StatReporter.reportSqlException("exec time:" + duration + "\n desc: " + e.getMessage(), 2);

                // Reads time out after 100 ms, while writes allow 500 ms.
                if (duration > 100) {
                    StatReporter.reportSqlExecFail(failedTime, 2, duration, TimeoutException.class.getName());
                    throw sneakyThrow(new TimeoutException("Time out when executing sql read"));
                }
            }
            failedTime++;
        } while (true);
        // The caller owns the returned cursor and must close it.
        return cursor;
    }

    /**
     * Throws a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so any Throwable escapes without a throws clause.
        // The RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

    /**
     * Marks a failed attempt that did not hit the timeout.
     */
    private class RetryException extends Exception {
        public RetryException(String detailMessage) {
            super(detailMessage);
        }
    }

}
