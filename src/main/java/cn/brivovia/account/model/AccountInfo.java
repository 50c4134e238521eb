package cn.brivovia.account.model;

/**
 * One login of an account: who logs in, how, and what the server gave back for it.
 */
public final class AccountInfo {
    /** account name, phone number or ucid typed by the user */
    public String account;
    public String password;
    /** 0: plain password, 1: the stored cipher of a remembered password */
    public int passwordEncryptType;
    /** the login's type: 1 ucid, 2 auto, 3 ticket (phone), 4 register, 8 one key, 9 phone register */
    public int loginType;
    public String loginFrom = "";
    public String ticket;
    public String smsCode;
    /** captcha text typed for this login */
    public String captcha;
    /** 2: started by the app itself at start */
    public int loginMode;
    public boolean autoLogin;
    public boolean quickLogin;
    /** 1: the login of the start screen */
    public int scene;
    public String token;
    public boolean verified;
    /** 0: ucid */
    public int accountType;
    public boolean savePassword;
    public String extra;
    public int optType;
    /** 1: a captcha may be asked for */
    public int captchaFlag;
    public int status;
    public String qqToken;
    public boolean rememberPassword = true;
    public String mobile;
    public String phoneNumber;
    public String userName;
    public int ucid;
    public String sid;
}
