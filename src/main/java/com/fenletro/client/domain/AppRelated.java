/*
 * Holds the list under key b of a related-apps response. Each field name must match its JSON key
 * to be filled.
 */
package com.fenletro.client.domain;

import java.util.List;

// 字段名与接口返回的JSON键一致
public class AppRelated {
    public List<RelatedApp> b;

    public class RelatedApp{
        public int i;
        public String a6;
        public String b0;
        public String k;
        public Object obj;
    }
}
