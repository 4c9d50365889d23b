/*
 * Describes one gift, with the game, server and type ids it belongs to, its image url and its
 * description.
 */
package com.fenletro.client.domain;

public class SingleGiftInfo {
    public  String id;
    public  String name;
    public  String gameId;  // 游戏id
    public  String serverId;
    public  String giftImage;   // 游戏礼包图片url
    public  String giftDesc;
    public  String typeId;
}
