/*
 * Describes one item that can be exchanged for coins, with its cost as text, stock left and
 * validity period.
 */
package com.fenletro.client.domain;

public class ExchangeInfo {
    public String materialName; // 商品名
    public String id;
    public String userCode;
    public String materialCoins;
    public int leftCount;
    public int materialType;
    public String materialImg;
    public String effectiveDate;    //商品使用期限
}
