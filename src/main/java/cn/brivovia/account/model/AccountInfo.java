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
    public String qqToken;
    public boolean rememberPassword = true;
    public String mobile;
    public String phoneNumber;
    public String userName;
    public int ucid;
    public String sid;
}
