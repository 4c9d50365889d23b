/*
 * Holds a game's detail response: the download url and packet size sit at the top level, while
 * name, rating, version and attachment urls sit in the nested Game. score and downAmount arrive as
 * strings.
 */
package com.fenletro.client.domain;

public class GameDetail {
    public int id;
    public String url;
    public int packetSize;
    public Game game;

    public class Game {
        public String name;
        public String picture;
        public String score;
        public String version;
        public String phoneDesc;
        public String lastTime;
        public String downAmount;
        public AttachmentList[] attachmentList;

    }
    /**
     * Despite its name, AttachmentList is a single attachment; Game holds an array of them.
     */
    public class AttachmentList{
        public String url;
    }

}
