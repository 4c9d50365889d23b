/*
 * One entry of the lucky draw results, giving the prize message, time and account.
 */
package com.fenletro.client.domain;

public class LuckDraw {
    public String msg;//获奖信息
    public String time; //获奖时间
    public String userCode; // 账号(玩家).
}
