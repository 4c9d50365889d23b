/*
 * Lets xUtils store Trash.TrashType values in an INTEGER column, converting through the type's
 * value() and valueOf(int).
 */
package com.other.appmarket.bean;

import android.database.Cursor;

import org.xutils.db.converter.ColumnConverter;
import org.xutils.db.sqlite.ColumnDbType;

public class TrashTypeConverter implements ColumnConverter<Trash.TrashType> {
    @Override
    public Trash.TrashType getFieldValue(Cursor cursor, int index) {
        // The stored int is mapped back through valueOf(int).
        return Trash.TrashType.valueOf(cursor.getInt(index));
    }

    public Trash.TrashType getFieldValue(String fieldStringValue) {
        // The String overload passes the text straight to valueOf(String), and a null input gives
        // null.
        return fieldStringValue == null ? null : Trash.TrashType.valueOf(fieldStringValue);
    }

    public Object fieldValue2ColumnValue(Trash.TrashType fieldValue) {
        return fieldValue.value();
    }

    @Override
    public ColumnDbType getColumnDbType() {
        return ColumnDbType.INTEGER;
    }

    @Override
    public Object fieldValue2DbValue(Trash.TrashType fieldValue) {
        // A null field is written as SQL NULL, and any other value is written as its value() int.
        return fieldValue == null ? null : fieldValue.value();
    }
}
