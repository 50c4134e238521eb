// Stand-in for the crash SDK's version holder (no registry serves the SDK).
package com.uc.crashsdk.export;

/** Version text written into each crash log. */
public class VersionInfo {
    public String mVersion;
    public String mSubVersion;
    public String mBuildSeq;
}
