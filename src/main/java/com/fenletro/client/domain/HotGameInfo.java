/*
 * One game from the hot list, filled from JSON whose keys are the short names below. Only ai is
 * numeric; every other field is read as a string.
 */
package com.fenletro.client.domain;

// 字段名与接口返回的JSON键一致
public class HotGameInfo {

    public int ai;
    public String a7;
    public String aa;
    public String ab;
    public String ad;
    public String ae;
    public String af;
    public String ah;
    public String aj;
    public String am;
    public String ao;
    public String b0;
    public String e;

}
