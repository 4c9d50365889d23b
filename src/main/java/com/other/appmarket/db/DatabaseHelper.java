/*
 * Supplies one shared xUtils DbManager for the database file "jinher" in the app's files
 * directory. On the first call, if the file does not exist, a prebuilt copy is streamed from
 * assets before the manager is opened, so the app starts with preloaded data. A static block
 * registers the TrashType column converter when the class loads, before any table can be read. The
 * method is synchronized and caches the manager, so later calls return the same object.
 */
package com.other.appmarket.db;

import android.content.Context;

import com.other.appmarket.bean.Trash;
import com.other.appmarket.bean.TrashTypeConverter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.xutils.DbManager;
import org.xutils.common.util.IOUtil;
import org.xutils.common.util.LogUtil;
import org.xutils.db.converter.ColumnConverterFactory;
import org.xutils.x;

public class DatabaseHelper {

    private static File db_path;
    private static DbManager instance;
    private static final String db_name = "jinher";

    private static boolean inited = false;

    static {
        // Registration happens at class load, so it is in place before getDbUtils can open the
        // database and map TrashType columns.
        ColumnConverterFactory.registerColumnConverter(Trash.TrashType.class, new TrashTypeConverter());
    }

    /**
     * 获取数据库实例
     *
     * @param context 上下文
     * @return 数据库实例
     */
    public synchronized static DbManager getDbUtils(Context context) {

        if (instance != null) {
            return instance;
        }

        // The flag makes the existence check and copy run at most once per process.
        if (!inited) {
            db_path = context.getFilesDir();
            File dbFile = new File(db_path + "/" + db_name);
            // 首次使用时从 assets 复制预置数据库
            if (!dbFile.exists()) {
                BufferedInputStream inputStream = null;
                BufferedOutputStream output = null;
                try {
                    if (!db_path.exists()) {
                        db_path.mkdirs();
                    }

                    inputStream = new BufferedInputStream(context.getAssets().open(db_name));
                    // Passing false truncates any existing file rather than appending to it.
                    output = new BufferedOutputStream(new FileOutputStream(dbFile, false));

                    byte[] buffer = new byte[4096];
                    int cnt;
                    // This copies in 4 KB chunks until read returns -1 at the end of the asset.
                    while ((cnt = inputStream.read(buffer)) != -1) {
                        output.write(buffer, 0, cnt);
                    }
                    output.flush();
                } catch (Throwable ex) {
                    // Failures are logged and a partial copy is removed, so the database below
                    // starts empty and a later launch copies again.
                    LogUtil.e(ex.getMessage(), ex);
                    // The output stream is closed before the delete so the partly written file is
                    // released first.
                    IOUtil.closeQuietly(output);
                    dbFile.delete();
                } finally {
                    IOUtil.closeQuietly(inputStream);
                    IOUtil.closeQuietly(output);
                }
            }

            // The flag is set even when the copy failed, so this process does not retry the copy.
            inited = true;
        }

        // The database directory is the same files directory used for the copy, so xUtils opens
        // the copied file.
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
                .setDbName(db_name)
                // 不设置dbDir时, 默认存储在app的私有目录.
                .setDbVersion(1)
                .setDbDir(db_path.getAbsoluteFile())
                .setAllowTransaction(true)
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    // The version is 1 and this listener does nothing, so a version change would
                    // leave the schema untouched.
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                    }
                });
        instance = x.getDb(daoConfig);
        return instance;
    }
}
