/*
 * Runs doInBackground on a pool thread and delivers progress and the result to onProgressUpdate
 * and onPostExecute on the main thread, timing each stage. executeOnExecutor hands a FutureTask
 * (an AsyncFutureTask wrapping an AsyncWorker) to an executor, serial by default, whose jobs end
 * up in the shared TaskExecutor pool. The worker posts the result through a static Handler on the
 * main looper; AsyncFutureTask posts instead only when the worker never started. Status moves from
 * PENDING to RUNNING on execute, and to FINISHED when the handler processes the result message, so
 * a task runs at most once.
 */
package cn.brivovia.library.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.brivovia.library.task.stats.AsyncStatsListener;

import java.util.ArrayDeque;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * NGAsyncTask，仿照Android自带的AsyncTask实现，增加了各阶段耗时的监控打点。<br/>
 * 默认使用串行执行器，任务最终提交到TaskExecutor提供的线程池中执行。
 */
public abstract class NgAsyncTask<Params, Progress, Result> {
	// 背景处理时间打点阈值
	public static int backgroundThresholdMs = 200;
	// 预处理事件打点阈值
	public static int preExecuteThresholdMs = 200;
	// 结束处理时间打点阈值
	public static int postExecuteThresholdMs = 200;
	// 统计回调
	static AsyncStatsListener costStatsListener = new AsyncStatsReporter();
	// 任务状态
	public volatile int status = Status.PENDING;
	// 指示任务是否已取消
	public final AtomicBoolean cancelled = new AtomicBoolean();
	// 指示doInBackground是否已被调用
	final AtomicBoolean started = new AtomicBoolean();
	// 主线程Handler，处理任务结果和进度消息
	private static final InternalHandler mainHandler = new InternalHandler(Looper.getMainLooper());
	// 队列满时把被拒绝的任务交给备用线程执行，并上报队列中的任务信息
	private static final class QueueOverflowHandler implements RejectedExecutionHandler {
		// Its queue has no bound, so no rejected task is lost, and none runs on the submitting
		// thread, which is often the main thread.
		private static final Executor BACKUP_EXECUTOR = Executors.newSingleThreadExecutor();

		@Override
		public final void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
			BACKUP_EXECUTOR.execute(r);
			// The report lists what is queued, named through each runnable's toString.
			StringBuilder builder = new StringBuilder();
			for (Runnable runnable : e.getQueue()) {
				builder.append(runnable.toString());
				builder.append("\n");
			}
			costStatsListener.reportRejected(builder.toString(), e.getQueue().size());
		}
	}

	// 执行器
	public static final Executor THREAD_POOL_EXECUTOR = TaskExecutor.getExecutor();

	static {
		((ThreadPoolExecutor) THREAD_POOL_EXECUTOR).setRejectedExecutionHandler(new QueueOverflowHandler());
	}

	public static final Executor SERIAL_EXECUTOR = new SerialExecutor();
	// 投递到主线程的消息数据
	private static final class TaskMessage<Data> {
		final NgAsyncTask task;
		/**
		 * For a result message, data holds one element, the result; for a progress message it is
		 * the array passed to publishProgress.
		 */
		final Data[] data;

		TaskMessage(NgAsyncTask task, Data... data) {
			this.task = task;
			this.data = data;
		}
	}
	// 主线程消息处理
	private static final class InternalHandler extends Handler {
		public InternalHandler(Looper looper) {
			super(looper);
		}

		@SuppressWarnings("rawtypes")
		public final void handleMessage(Message message) {
			TaskMessage result = (TaskMessage) message.obj;
			switch (message.what) {
			case 1:
				// A task cancelled before its result is handled skips onPostExecute, but its
				// status still becomes FINISHED below.
				if (!result.task.cancelled.get()) {
					long start = System.currentTimeMillis();
					result.task.onPostExecute(result.data[0]);
					long end = System.currentTimeMillis();
					long postExecute = end - start;
					if (postExecute >= postExecuteThresholdMs) {
						costStatsListener.reportPostExecuteTime(result.task.name, postExecute);
					}
				}
				result.task.status = Status.FINISHED;
				return;
			case 2:
				result.task.onProgressUpdate(result.data);
			}
		}
	}

	/**
	 * 串行化任务
	 * <p/>
	 */
	static final class SerialExecutor implements Executor {
		private SerialExecutor() {
		}

		final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
		Runnable active;

		public final synchronized void execute(Runnable r) {
			// Each runnable is wrapped so that its end triggers scheduleNext. Example: when A and
			// then B are submitted, A starts at once because active is null, and B waits in the
			// deque until A's run returns.
			tasks.offer(new SerialRunnable(this, r));
			if (active == null) {
				scheduleNext();
			}
		}

		protected final synchronized void scheduleNext() {
			if ((active = tasks.poll()) != null) {
				THREAD_POOL_EXECUTOR.execute(active);
			}
		}
	}

	private static volatile Executor defaultExecutor = SERIAL_EXECUTOR;
	private final WorkerCallable<Params, Result> worker = new AsyncWorker(this);
	private final FutureTask<Result> future = new AsyncFutureTask(this, worker);
	String name = this.getClass().getName();

	Result postResult(Result result) {
		// Runs on a pool thread; the message is queued on the main looper, and the result is
		// returned so that the worker's call() hands it to the future.
		mainHandler.obtainMessage(1, new TaskMessage(this, result)).sendToTarget();
		return result;
	}
	
	// 获取任务状态常量
	public static final class Status {
		protected Status() {
		}

		public static final int PENDING = 1;
		public static final int RUNNING = 2;
		public static final int FINISHED = 3;
	}

	/**
	 * 任务结束后在主线程回调
	 */
	public void onPostExecute(Result result) {
	}

	/**
	 * 进度更新
	 */
	public void onProgressUpdate(Progress... values) {
	}

	/**
	 * 取消任务，调此函数后cancelled会被置为true
	 * 
	 * @return boolean False 表示任务无法被取消，通常是任务已经完成了
	 */
	public final boolean cancel() {
		// cancelled is set even when future.cancel returns false, so a result that is already
		// posted but not yet handled still skips onPostExecute. The true argument interrupts a
		// doInBackground that is running.
		cancelled.set(true);
		return future.cancel(true);
	}

	/**
	 * 使用默认执行器（SerialExecutor）执行任务
	 * 
	 */
	public final NgAsyncTask<Params, Progress, Result> execute(Params... params) {
		return executeOnExecutor(defaultExecutor, params);
	}

	/**
	 * 根据任务的状态， <br/>
	 * 在指定执行器上执行此任务，一个任务只能执行一次
	 */
	public final NgAsyncTask<Params, Progress, Result> executeOnExecutor(Executor executor, Params... params) {
		// RUNNING also covers a task still waiting in a queue, because status changes on execute,
		// not when doInBackground begins.
		if (this.status != Status.PENDING) {
			switch (this.status) {
			case Status.RUNNING:
				throw new IllegalStateException("Cannot execute task: the task is already running.");
			case Status.FINISHED:
				throw new IllegalStateException("Cannot execute task: the task has already been executed "
						+ "(a task can be executed only once)");
			}
		}
		this.status = Status.RUNNING;
		Log.d("NGAsyncTask", String.format("start execute task [%s]", this.name));

		long start = System.currentTimeMillis();
		long preEx = System.currentTimeMillis() - start;
		if (preEx >= preExecuteThresholdMs) {
			costStatsListener.reportPreExecuteTime(name, preEx);
		}

		// params must be set before the future is handed to the executor, because the worker reads
		// them when the pool runs it.
		worker.params = params;
		executor.execute(future);

		return this;
	}

	public final void publishProgress(Progress... values) {
		// This is checked only at post time; a progress message queued before cancel is still
		// delivered.
		if (!cancelled.get()) {
			mainHandler.obtainMessage(2, new TaskMessage(this, values)).sendToTarget();
		}
	}

	/**
	 * Runs on a pool thread at background priority, and its return value becomes the result for
	 * onPostExecute. If it throws, status stays RUNNING.
	 */
	public abstract Result doInBackground(Params... params);

	abstract static class WorkerCallable<Params, Result> implements Callable<Result> {
		Params[] params;
	}
}
