package cn.brivovia.account.login.model;

/**
 * 登录/注册请求参数
 */
public final class AuthRequest
{
	/**
	 * 用户名
	 */
	public String account;
	/**
	 * 密码
	 */
	public String password;
	/**
	 * 判断是否记住登录密码
	 */
	public boolean rememberFlag;
	/**
	 * 设备ID
	 */
	public String deviceId;
	/**
	 * 渠道ID
	 */
	public String channel;
	/**
	 * 短信验证码
	 */
	public String token;

	/**
	 * 手机号码
	 */
	public String mobile;
}
