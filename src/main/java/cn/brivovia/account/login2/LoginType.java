package cn.brivovia.account.login2;

/**
 * Kind of account operation. The order fixes each constant's ordinal.
 */
public enum LoginType
{
    Login,              // 登录
    Reg,                // 注册
    SmsCodeLogin,       // 手机验证码登录
    SendSmsCode,        // 发送短信验证码
	TicketLogin,        // 用ticket登录
}
