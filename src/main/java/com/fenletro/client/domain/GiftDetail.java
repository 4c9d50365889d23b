/*
 * Holds a gift detail response: a success flag and the available gift types, each with a user id
 * and an isDel flag kept as text.
 */
package com.fenletro.client.domain;

public class GiftDetail {

    public boolean success;
    public GiftTypeList[] giftTypeList;

    public class GiftTypeList{
        public String id;
        public String name;
        public String userId;
        public String isDel;
        public String createTime;
    }
}
