/*
 * Runs a command line through "sh -c" in a new process and returns its exit code and standard
 * output as a CommandResult. Shell keeps no state between runs; each run starts and ends its own
 * process.
 */
package cn.brivovia.library.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 执行shell命令并取得退出码和输出
 */
public final class ShellCommand {
    public final Shell shell = new Shell();

    /** 命令结果：退出码（无法执行时为null）和标准输出 */
    public static final class CommandResult {
        public final Integer exitCode;
        public final String output;

        CommandResult(Integer exitCode, String output) {
            this.exitCode = exitCode;
            this.output = output;
        }
    }

    public static final class Shell {
        public CommandResult run(String command) {
            Process process = null;
            try {
                process = Runtime.getRuntime().exec(new String[]{"sh", "-c", command});
                InputStream in = process.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                // Output is read to end of stream before waitFor, so the exit code is taken after
                // the process has closed its output; standard error is not collected.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                int code = process.waitFor();
                // The bytes are decoded with the platform default charset.
                return new CommandResult(code, out.toString());
            } catch (Exception e) {
                // Any failure to start, read or wait gives a result with both fields null.
                return new CommandResult(null, null);
            } finally {
                if (process != null) {
                    // destroy runs after every run, also after a normal exit, to release the
                    // process.
                    process.destroy();
                }
            }
        }
    }
}
