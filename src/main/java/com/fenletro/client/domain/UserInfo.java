/*
 * Carries a user's account data, with promoter details in Promoter and coin and level counters in
 * UserCenter. The two-argument constructor fills only code and password and leaves every other
 * field at its default.
 */
package com.fenletro.client.domain;

public class UserInfo {
    public int id;
    public String code;
    public String channelId;
    public String name;
    public Promoter promoter;
    public String password;
    public double platFormMoney;
    public String contact;
    public UserCenter userCenter;

    public UserInfo(){}

    public UserInfo(String code,String password){
        this.code = code;
        this.password = password;
    }

    /**
     * Promoter and UserCenter are inner classes, not static ones, so creating one by hand needs an
     * enclosing UserInfo instance.
     */
    public class Promoter {
        public String qq;       // qq
        public int state;
        public String mail;     // 邮箱
        public String downLink;
        public String proLevel; // 推广等级
        public String phoneNum; // 电话
    }

    public class UserCenter {
        public String userConins;   // 用户金币数
        public String userLevel;    // 用户等级
    }
}
