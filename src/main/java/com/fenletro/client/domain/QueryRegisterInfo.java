/*
 * One registration record under a promoter; it has the same fields as QueryRechargeInfo but no
 * amount.
 */
package com.fenletro.client.domain;

public class QueryRegisterInfo {
    public String gameName; // 游戏名称
    public String date;     // 日期
    public String code;     // 推广员玩家
}
