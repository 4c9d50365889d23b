/*
 * A base class for stored entities that gives each row an _id column and an updateTimeStamp
 * column. Equality and hashing use only _id.
 */
package com.other.appmarket.bean;

import org.xutils.db.annotation.Column;

public abstract class EntityBase {

    @Column(name = "_id")
    protected long _id;

    @Column(name = "updateTimeStamp")
    protected long updateTimeStamp;


    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }


    public void setUpdateTimeStamp(long updateTimeStamp) {
        this.updateTimeStamp = updateTimeStamp;
    }

    public long getUpdateTimeStamp() {
        // The field is 0 when never set, so the first read stamps the current time and keeps it.
        // Later reads return that same value.
        if (updateTimeStamp == 0) {
            updateTimeStamp = System.currentTimeMillis();
        }
        return updateTimeStamp;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        EntityBase that = (EntityBase) o;

        if (_id != that._id) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // This folds the 64-bit id into an int by XOR-ing its high and low halves, so ids 1 and
        // 1L<<32 both hash to 1.
        return (int) (_id ^ (_id >>> 32));
    }

}
