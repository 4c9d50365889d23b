/*
 * Summarises one game, with package data at the top level and display fields in Game. Unlike in
 * GameDetail, downAmount here is an int and id a string.
 */
package com.fenletro.client.domain;

public class GameInfo {

    public String id;
    public String url;
    public int packetSize;
    public String packIcon;
    public Game game;

    public class Game {
        public String id;
        public String name;
        public String picture;
        public String score;
        public int downAmount;
        public String giftIcon;
    }
}
