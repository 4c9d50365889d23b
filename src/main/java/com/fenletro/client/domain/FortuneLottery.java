/*
 * One prize in the lucky draw list, with locationIndex kept as text rather than a number.
 */
package com.fenletro.client.domain;

public class FortuneLottery {
    public String materialName; // 商品名
    public String id;
    public int materialType;
    public String materialImg;
    public String locationIndex;
}
