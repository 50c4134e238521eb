// Stand-in for the crash SDK's settings holder (no registry serves the SDK).
package com.uc.crashsdk.export;

/** Settings for crash log writing. */
public class CustomInfo {
    public String mCrashLogPrefix = "crash";
    public String mCrashLogsFolderName = "crashlogs";
    public String mTagFilesFolderName = "crashlogs";
    public boolean mUploadUcebuCrashLog;
    public boolean mZipLog;
    public int mUnexpDelayMillSeconds;
    public int mMaxCrashLogFilesCount = 50;
}
