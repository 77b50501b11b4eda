package com.tools.bean;

/**
 * The user of a login's answer: run_number 1 when the login succeeded, errMsg the server's reason
 * when it did not.
 */
public class UserBean {
    public int run_number;
    public String user_key, userId, tkUserid, nickName, friendId, headpic, errMsg;

    public int getRun_number() {
        return run_number;
    }

    public String getUser_key() {
        return user_key;
    }

    public String getUserId() {
        return userId;
    }

    public String getTkUserid() {
        return tkUserid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFriendId() {
        return friendId;
    }

    public String getHeadpic() {
        return headpic;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
