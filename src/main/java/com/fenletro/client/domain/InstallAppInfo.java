/*
 * Describes an installable game with its package name, download url and packet size.
 */
package com.fenletro.client.domain;

public class InstallAppInfo {
    public int id;
    public String gameName;
    public String gamePackname;
    public String score;
    public String downAmount;
    public String url;
    public int packetSize;
}
