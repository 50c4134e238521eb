package cn.brivovia.account.login2;

/**
 * 登陆凭证
 */
public final class Credentials
{
	/**
	 * Plain public fields. Nothing here checks them for null or empty.
	 */
	public String account;    // 账号
	public String captcha;    // 验证码
	public String secret;     // 密码
}
