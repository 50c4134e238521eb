package cn.brivovia.account.login2;

import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.stat.StatInfo;

import jiuyou.lt.R;

public final class LoginParams
{
    public StatInfo statInfo;
    public String source = "";
    public String channel = "";
    public String title;           // 自定义的标题
    private int type;

	public String token;
    public String username;
    /** the page style: "slidepage" for full pages, anything else (callers pass "floatview") for dialogs */
    public String password = "";

    public LoginParams(int type)
    {
        this.type = type;
    }

    /**
     * 获取标题，登录窗口的标题
     *
     * @return 返回标题
     */
    public final String getTitle()
    {
        // A null or empty title falls back to the localized login string.
        return TextUtils.isEmpty(title) ? BrivoViaClientApplication.getInstance().getString(R.string.login) : title;
    }

	public final String getStatTag()
	{
		// Returns an empty tag, never null, when no stat info is attached.
		return statInfo != null ? statInfo.a1 : "";
	}
}
