/*
 * Receives a JSON response whose keys match these short field names, so renaming a field stops it
 * from being filled.
 */
package com.fenletro.client.domain;

import java.util.List;

// 字段名与接口返回的JSON键一致
public class AppDetail {
    public int ai;
    public String ab;
    public String am;
    public String aq;
    public List<Attachment> av;

    public class Attachment{
        public String b3;
    }
}
