/*
 * Pairs a server id with its display name. The empty constructor leaves both null, so the fields
 * must be filled afterwards.
 */
package com.fenletro.client.domain;

public class GiftServeice {

    //id
    public String id;
    //服务器
    public String name;

    public GiftServeice(String id,String server){
        this.id=id;
        this.name=server;
    }
    public GiftServeice(){

    }

}
