/*
 * A basic gift entry holding id, name, picture url and time, all as strings.
 */
package com.fenletro.client.domain;

public class GiftInfo {
    public String giftId;
    public String giftName;
    public String giftPic;
    public String giftTime;
}
