/*
 * Runs shell commands through one long-lived sh or su process held in a static field, with root
 * checks and pm installs built on top. execCommand writes a command, starts a reader thread and
 * waits on the shared lock until the reader has gathered output up to an end-marker line. Callers
 * that see a failed result destroy the process, so the next call starts a fresh shell.
 * silentInstall also hands its result, parsed error and record to a low-priority stat task.
 */
package cn.brivovia.library.util;

import android.text.TextUtils;

import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.task.TaskPriorityLevel;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shell util
 */
public final class ShellUtils {
	/**
	 * Shared by every method; it is read and replaced while holding lock.
	 */
	private static Process shellProcess;

	/**
	 * Records whether the current process is su, so that a root request never reuses a plain sh.
	 */
	private static boolean shellIsRoot = false;

	/**
	 * Caches isRootAvailable; once set, the check is not repeated for the life of the process.
	 */
	private static boolean rootChecked = false;
	private static boolean rootAvailable = false;

	private static final Object lock = new Object();

	/**
	 * An existing process is reused unless needRoot is set and it is a plain sh, which is destroyed;
	 * only a null process starts a new su or sh. stderr is merged so error text reaches the reader.
	 * Returns null if the start fails.
	 */
	private static Process getShell(boolean needRoot) {
		try {
			if (shellProcess != null && needRoot && !shellIsRoot) {
				shellProcess.destroy();
				shellProcess = null;
			}
			if (shellProcess == null) {
				ProcessBuilder builder;
				if (needRoot) {
					builder = new ProcessBuilder("su");
				} else {
					builder = new ProcessBuilder("sh");
				}
				builder.redirectErrorStream(true);
				shellProcess = builder.start();
				shellIsRoot = needRoot;
			}
		} catch (Exception e) {
			StatLogger.log(e);
		}
		return shellProcess;
	}

	/**
	 * 检测命令行是否拥有root权限
	 * 
	 * @return boolean
	 */
	public static boolean checkRootAccess() {
		// id prints uid=0(root) only when su was granted; otherwise the shell is destroyed so a
		// half-open su is not reused.
		final String output = execCommand("id\necho BRIVOVIA_CMD_END\n", true);
		boolean success = false;
		synchronized (lock) {
			if (output != null && output.contains("uid=0(root)")) {
				success = true;
			} else if (shellProcess != null) {
				shellProcess.destroy();
				shellProcess = null;
			}
		}

		return success;
	}

	/**
	 * 静默安装
	 * 
	 * @return boolean
	 */
	public static boolean silentInstall(DownloadRecord mRecord) {
		// LD_LIBRARY_PATH is reset before pm runs, and the path is quoted so spaces or quotes in
		// it stay one argument.
		final String command = "export LD_LIBRARY_PATH=/vendor/lib:/system/lib\npm install -r "
				+ quoteArgument(mRecord.appDestPath) + '\n' + "echo BRIVOVIA_CMD_END\n";
		boolean success = false;
		synchronized (lock) {
			// The lock is already held here; the nested synchronized in execCommand is reentrant,
			// and wait releases every hold, so the reader can still run.
			final String output = execCommand(command, true);
			final HashMap map = new HashMap<String, String>();
			map.put("gameId", String.valueOf(mRecord.gameId));
			// Any case of "success" anywhere in the output counts as installed.
			if (output != null && output.toLowerCase().contains("success")) {
				success = true;
			} else if (shellProcess != null) {
				shellProcess.destroy();
				shellProcess = null;
			}
			map.put("defaultInstallResult", success ? "1" : "0");
			map.put("errorMsg", parseInstallError(output));
			StatLogger.log("SilentInstallResult#" + output);
			StatLogger.log("SilentInstallResult#" + success + ":" + parseInstallError(output));
			// The stat, including errorMsg, is queued on TaskExecutor and sent when the task runs,
			// not within this call.
			final SilentInstallStatTask stat = new SilentInstallStatTask(TaskPriority.DEFAULT,
					TaskPriorityLevel.LOWER, map, mRecord);
			TaskExecutor.execute(stat);
		}
		return success;
	}

	private static String quoteArgument(String arg) {
		// The argument is wrapped in single quotes, and each ' becomes '\'' so the shell sees one
		// literal word: a'b becomes 'a'\''b'. A null argument becomes 'null'.
		return "'" + String.valueOf(arg).replace("'", "'\\''") + "'";
	}

	/**
	 * Null or empty output gives ""; output with "failure" and brackets gives the text inside them
	 * ("Failure [CODE]" gives "CODE"); output with "success" gives ""; anything else is returned
	 * unchanged.
	 */
	private static String parseInstallError(String output) {
		if (TextUtils.isEmpty(output)) {
			return "";
		} else if (output.toLowerCase().contains("failure")) {
			if (output.contains("[") && output.contains("]")) {
				output = output.substring(output.indexOf("[") + 1, output.indexOf("]"));
			}
		} else if (output.toLowerCase().contains("success")) {
			output = "";
		}
		return output;
	}

	/**
	 * 安装apk
	 * 
	 * @return boolean
	 */
	public static boolean installApk(String apkPath) {
		final String command = "export LD_LIBRARY_PATH=/vendor/lib:/system/lib\npm install -r "
				+ quoteArgument(apkPath) + '\n' + "echo BRIVOVIA_CMD_END\n";
		// Starts true and turns false only on null output or output lacking "success".
		boolean success = true;
		synchronized (lock) {
			final String output = execCommand(command, true);
			if (output == null || !output.toLowerCase().contains("success")) {
				success = false;
				if (shellProcess != null) {
					shellProcess.destroy();
					shellProcess = null;
				}
			}
		}

		return success;
	}

	/**
	 * 判断设备是否具备Root权限
	 * 
	 * @return boolean
	 */
	public static synchronized boolean isRootAvailable() {
		// rootChecked is set before the command runs, so even a failed check counts as done.
		if (!rootChecked) {
			rootAvailable = false;
			rootChecked = true;
			final String command = "export LD_LIBRARY_PATH=/vendor/lib:/system/lib\n"
					+ "type su > /dev/null 2>&1; echo $?\n"
					+ "echo BRIVOVIA_CMD_END\n";
			synchronized (lock) {
				try {
					final String output = execCommand(command, false);
					if (output != null && output.startsWith("0")) {
						rootAvailable = true;
					}
				} finally {
					// The finally always destroys the plain sh used for this check, so later calls
					// start a fresh shell.
					if (shellProcess != null) {
						shellProcess.destroy();
						shellProcess = null;
					}
				}
			}
			// 打印调试信息
			StatLogger.log("%s root available: %b", "Util#", rootAvailable);
		}
		return rootAvailable;
	}

	/**
	 * 在shell中执行命令，返回结束标记之前的输出，失败时返回null
	 */
	public static String execCommand(String cmd, boolean root) {
		String result = null;
		try {
			// wait releases lock, which lets the reader thread, blocked on the same lock, run; its
			// notify wakes this thread. The reader stops only at a BRIVOVIA_CMD_END line or at end
			// of stream, so every cmd must echo that marker.
			synchronized (lock) {
				// getShell returns null when the process cannot start; result then stays null.
				if (getShell(root) != null) {
					OutputStream os = shellProcess.getOutputStream();
					os.write(cmd.getBytes());
					os.flush();

					StreamReaderThread reader = new StreamReaderThread(
							shellProcess.getInputStream());
					reader.start();
					// There is no timeout; this returns only after the reader calls notify.
					lock.wait();

					// This is null if the reader threw while reading.
					result = reader.output;
				}
			}
		} catch (Exception e) {
			StatLogger.log(e);
		}
		return result;
	}

	/**
	 * 查询系统默认安装位置，失败时返回"-1"
	 */
	static String getInstallLocation() {
		// Runs in the plain sh; null output maps to "-1".
		String output = execCommand("pm get-install-location\n echo BRIVOVIA_CMD_END\n", false);
		if (output == null) {
			return "-1";
		}
		// Takes the first run of digits in the output: "2 text" gives "2", and output with no
		// digits gives "-1".
		Matcher matcher = Pattern.compile("\\d+").matcher(output);
		int location = -1;
		if (matcher.find() && TextUtils.isDigitsOnly(matcher.group(0))) {
			location = Integer.parseInt(matcher.group(0));
		}
		return String.valueOf(location);
	}

	/**
	 * Reads the shell's merged output on its own thread and hands it back through output.
	 */
	static final class StreamReaderThread extends Thread {
		String output;
		private BufferedReader mReader;

		public StreamReaderThread(InputStream is) {
			setName(getClass().getSimpleName());
			mReader = new BufferedReader(new InputStreamReader(is));
		}

		@Override
		public void run() {
			// Holds lock while reading, so it can only begin once execCommand's wait has released
			// the lock.
			synchronized (lock) {
				try {
					StringBuilder sb = new StringBuilder();
					String line = null;
					while ((line = mReader.readLine()) != null
							&& !"BRIVOVIA_CMD_END".equals(line)) {
						// Each line gets a trailing '\n'; the marker line itself is not included.
						sb.append(line).append('\n');
					}
					output = sb.toString();

				} catch (Exception e) {
					StatLogger.log(e);
					output = null;
				} finally {
					// notify is in finally, so the waiting caller wakes even when reading fails.
					lock.notify();
				}
			}
		}
	}
}
