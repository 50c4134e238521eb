/*
 * Device details held as static fields and computed when the class is first loaded. deviceKey is
 * read once, from whatever AccountContext.applicationContext holds at that moment.
 */
package cn.brivovia.account.login2;

import cn.brivovia.account.context.AccountContext;
import cn.brivovia.account.core.util.DeviceUtils;

public final class DeviceInfo
{
	public static String deviceName = "";
    public static String deviceKey = DeviceUtils.getDeviceId(AccountContext.applicationContext);

    /**
     * Android OS版本信息
     */
    public static final String systemInfo = "API Level-" + android.os.Build.VERSION.SDK + " - "
            + android.os.Build.MANUFACTURER + "-" + android.os.Build.VERSION.RELEASE;
    /**
     * 设备型号
     */
    public static final String model = android.os.Build.MODEL;
}
