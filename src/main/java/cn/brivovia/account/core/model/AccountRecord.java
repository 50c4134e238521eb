package cn.brivovia.account.core.model;

/**
 * A row of the ucid login history: the account, its stored password (p2, the cipher the server
 * accepts; "noPwd" keeps the stored one), when it last logged in and in which game.
 */
public final class AccountRecord {
    public String account;
    public String password;
    public String p2;
    /** the p2 of a random password after the local decoding */
    public String decodedPassword;
    public long lastLoginTime;
    public boolean randomPassword;
    /** 'A' added, 'U' updated, 'D' deleted */
    public String status;
    public String operation;
    public boolean hasPassword;
    public int gameId;
    public String gameName;

    /** Records of the same account and game are equal. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AccountRecord)) {
            return false;
        }
        AccountRecord other = (AccountRecord) o;
        return account != null && account.equals(other.account) && gameId == other.gameId;
    }

    @Override
    public int hashCode() {
        return (account == null ? 0 : account.hashCode()) * 31 + gameId;
    }
}
