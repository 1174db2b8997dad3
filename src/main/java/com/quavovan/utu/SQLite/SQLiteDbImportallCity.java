/*
 * Copies the bundled allCity.db asset into the app's data directory on first use and opens it as a
 * SQLite database. openDatabase checks for the file first. If it is missing, the method creates
 * the folder, streams the asset across in 1 KB chunks, then calls itself to open the new copy. On
 * a copy failure, the partial file is deleted and null is returned.
 */
package com.quavovan.utu.SQLite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SQLiteDbImportallCity {

	String pathStr = "data/data/com.quavovan.utu";
	String filePath = "data/data/com.quavovan.utu/allCity.db";
	SQLiteDatabase database;

	public SQLiteDatabase openDatabase (Context context) {
		// The app's own data folder: the fixed relative path above resolves only from "/".
		pathStr = context.getApplicationInfo().dataDir;
		filePath = pathStr + "/allCity.db";
		System.out.println("filePath:" + filePath);
		File jhPath = new File(filePath);
		if (jhPath.exists()) {// 判断该文件是否存在
			return SQLiteDatabase.openOrCreateDatabase(jhPath, null);// 打开数据库
		} else {
			File path = new File(pathStr);
			path.mkdir();// 创建此路径
			 //通过AssetManager将资源中想要使用的数据库取出
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = context.getAssets().open("allCity.db");

                fos = new FileOutputStream(jhPath);
                byte[] buffer = new byte[1024];
                int count = 0;

                // read returns -1 at end of stream, which ends the loop.
                while ( (count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }

                fos.flush();
                fos.close();
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
                closeQuietly(fos);
                closeQuietly(is);
                // Deleting the partial copy keeps the exists() check from opening a truncated
                // database on a later call.
                jhPath.delete();
                return null;
            }

			// The file now exists, so this call takes the first branch and opens it.
			return openDatabase(context);
		}
	}

	private static void closeQuietly(Closeable c) {
		if (c == null) return;
		try {
			c.close();
		} catch (IOException ignored) {
		}
	}
}
