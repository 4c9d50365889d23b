/*
 * Stores one saved text entry as a row in the xUtils table named by @Table, keyed by the id
 * column.
 */
package com.fenletro.client.domain;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "com_fenletro_client_domain_UserHistory")
public class UserHistory {

    @Column(name = "id", isId = true)
    public  int id;

    @Column(name = "content")
    public  String content;

    /**
     * Returns content alone, so anything that prints the object shows just the saved text; when
     * content is null, the result is null.
     */
    @Override
    public String toString() {
        return content;
    }
}
