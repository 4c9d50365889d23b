/*
 * A database record for one app, stored in the xUtils table "AppInfo". It holds the app's label,
 * package name, process description, version name and version code, and the package name column is
 * declared UNIQUE. Equality starts from the _id comparison in EntityBase and then also requires
 * the same versionCode and pkgName. The label, process description and version name play no part
 * in equality or hashing.
 */
package com.other.appmarket.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 应用信息
 *
 */

@Table(name = "AppInfo")
public class AppInfo extends EntityBase {

    /** 软件名称 */
    @Column(name = "label")
    private String label;

    /** 软件包名 */
    @Column(name = "pkgName", property = "UNIQUE")
    private String pkgName;

    /** 进程描述 **/
    @Column(name = "processDescription")
    private String processDescription;

    /** 软件版本名称 */
    @Column(name = "versionName")
    private String versionName;

    /** 软件版本号 */
    @Column(name = "versionCode")
    private int versionCode;


    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getProcessDescription() {
        return processDescription;
    }

    public void setProcessDescription(String processDescription) {
        this.processDescription = processDescription;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Two objects that share a package and version are still unequal when their _id values
        // differ, because the parent compares only _id.
        if (!super.equals(o)) {
            return false;
        }

        AppInfo appInfo = (AppInfo) o;

        if (versionCode != appInfo.versionCode) {
            return false;
        }
        // A null pkgName equals only another null pkgName, so two unsaved records without a
        // package can still match.
        if (pkgName != null ? !pkgName.equals(appInfo.pkgName) : appInfo.pkgName != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // This combines the same three values that equals checks, so equal objects always hash
        // alike. For example, with super hash h, versionCode 3 and a null package, the result is
        // 31*(31*h+3).
        return 31 * (31 * super.hashCode() + versionCode) + (pkgName != null ? pkgName.hashCode() : 0);
    }
}
