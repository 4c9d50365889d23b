/*
 * Stores a received gift as a row in the xUtils database table named by @Table, with one column
 * per annotated field. id is the primary key. The full constructor leaves id at 0 and stamps
 * receiveDate with today's date. The empty constructor leaves every field unset.
 */
package com.fenletro.client.domain;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@SuppressLint("SimpleDateFormat")
@Table(name = "com_fenletro_client_domain_MyGiftHistory")
public class MyGiftHistory {
    @Column(name = "id", isId = true)
    public  int id;

    @Column(name = "giftName")
    public  String giftName;

    @Column(name = "giftPicUrl")
    public  String giftPicUrl;

    @Column(name = "giftServer")
    public  String giftServer;

    @Column(name = "giftType")
    public  String giftType;

    @Column(name = "giftCdkey")
    public  String giftCdkey;

    @Column(name = "receiveDate")
    public  String receiveDate;

    public MyGiftHistory() {
    }

    public MyGiftHistory(String giftName,String giftPicUrl,String giftServer,String giftType,String cdkey) {
        this.giftName = giftName;
        this.giftPicUrl = giftPicUrl;
        this.giftServer = giftServer;
        this.giftType = giftType;
        this.giftCdkey = cdkey;

        // The pattern keeps only the day, so two gifts received on the same day get the same
        // receiveDate. A new SimpleDateFormat is made on each call, so the formatter, which is not
        // thread-safe, is never shared.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(); //得到系统现在的时间
        // 该处得到日期类型
        this.receiveDate = sdf.format(date);
    }
}
