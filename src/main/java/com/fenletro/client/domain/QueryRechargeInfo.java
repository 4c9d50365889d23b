/*
 * One recharge record under a promoter, giving the game, date, player code and amount, all as
 * strings.
 */
package com.fenletro.client.domain;

public class QueryRechargeInfo {
    public String gameName; // 游戏名称
    public String date;     // 日期
    public String code;     // 推广员玩家
    public String amount;   // 充值金额
}
