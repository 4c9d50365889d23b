/*
 * One row of the promoter ranking: position, user name and profit amount, all as text.
 */
package com.fenletro.client.domain;

public class PromoterRankingInfo {
    public String ranking;  // 排名
    public String userName; // 所属用户
    public String money;    // 盈利金额
}
