// Stand-in for the download library's init parameters (cn.uc.downloadlib).
package cn.uc.downloadlib.parameter;

public class InitParam {
    public String mAppKey;
    public String mAppName;
    public String mAppVersion;
    public String mPartnerId;
}
