// Stand-in for UC's com.uc.webview.export.utility.download.UpdateTask: an update of the web core
// kept in a directory. The system core is updated by the system, so start() only clears the
// directory of an older download and delete() removes it.
package com.uc.webview.export.utility.download;

import java.io.File;

public class UpdateTask {
    private final File dir;

    public UpdateTask(String dir) {
        this.dir = new File(dir);
    }

    public UpdateTask start() {
        delete();
        return this;
    }

    public UpdateTask delete() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        return this;
    }
}
