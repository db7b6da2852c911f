package com.evdavel.android.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.evdavel.android.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the bundled address database, which is copied from the raw resource into the app's
 * databases directory rather than built by SQL.
 */
public class AddressDBHelper extends SQLiteOpenHelper {

	/**
	 * 数据库名称
	 */
	public static final String ADDRESS_DATABASES_NAME = "address.sqlite";

	/**
	 * 数据库版本
	 */
	public static final int DATABASE_VERSION = 2;
	private static AddressDBHelper addressDBHelper;
	private Context context;

	public AddressDBHelper(Context context) {
		super(context, ADDRESS_DATABASES_NAME, null, DATABASE_VERSION);
		this.context=context;
	}
	
	/**
	 * On the first call, copies the bundled file unless the "unLoadAddress" flag in the "address"
	 * preferences is already false. A stored file of an older version is deleted first and copied
	 * again. The flag is then cleared once the database file exists.
	 */
	public static AddressDBHelper getInstance(Context context){
		if (addressDBHelper==null){
			addressDBHelper=new AddressDBHelper(context);
			SharedPreferences prefs = context.getSharedPreferences("address", Context.MODE_PRIVATE);
			boolean unLoad = prefs.getBoolean("unLoadAddress", true);
			// The stored version is read before the helper opens the file, so an older file is
			// never deleted beneath an open connection.
			File stored = context.getDatabasePath(ADDRESS_DATABASES_NAME);
			if (stored.exists()) {
				SQLiteDatabase db = SQLiteDatabase.openDatabase(stored.getPath(), null, SQLiteDatabase.OPEN_READONLY);
				int storedVersion = db.getVersion();
				db.close();
				if (storedVersion < DATABASE_VERSION) {
					context.deleteDatabase(ADDRESS_DATABASES_NAME);
					unLoad = true;
				}
			}
			if (unLoad){
				writeDatabaseToSqlite(context);
			}
			if (context.getDatabasePath(ADDRESS_DATABASES_NAME).exists()) {
				prefs.edit().putBoolean("unLoadAddress", false).commit();
			}
		}
		return addressDBHelper;
	}

	/**
	 * 复制预置的数据库文件
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		writeDatabaseToSqlite(context);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// getInstance has already replaced an older file before this open, and writeDatabaseToSqlite
		// copies only when no file exists.
		writeDatabaseToSqlite(context);
	}
	
	public static void writeDatabaseToSqlite(Context context){
		// 取得数据库文件输入流
		try {
			StringBuffer sb = new StringBuffer();
			// With a data directory of "/data", this gives
			// "/data/data/com.evdavel.android/databases/address.sqlite".
			sb.append("/data").append(Environment.getDataDirectory().getAbsolutePath()).append('/')
					.append("com.evdavel.android").append("/databases")
					.append("/").append(ADDRESS_DATABASES_NAME);
			String filePath = context.getDatabasePath(ADDRESS_DATABASES_NAME).getPath();
			int i = filePath.lastIndexOf('/');
			String pathStr = filePath.substring(0, i);
			File path = new File(pathStr);
			if (!path.exists()) {
				path.mkdirs();
			}

			// An existing file is never overwritten here, so stale data is replaced only through
			// getInstance's delete of an older file.
			if (!new File(filePath).exists()) {
				InputStream in = context.getResources().openRawResource(R.raw.address);
				FileOutputStream out = null;
				try {
					// 存储在应用的databases目录下
					out = new FileOutputStream(filePath);
					byte[] buffer = new byte[10000];
					int count = 0;
					while ((count = in.read(buffer)) > 0) {
						out.write(buffer, 0, count);
					}
				} finally {
					try {
						if (out != null) {
							out.close();
						}
					} finally {
						in.close();
					}
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			context.getDatabasePath(ADDRESS_DATABASES_NAME).delete();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			context.getDatabasePath(ADDRESS_DATABASES_NAME).delete();
			return;
		}
		
		// The flag is cleared only once the file is in place, so getInstance tries a failed copy
		// again.
		SharedPreferences prefs = context.getSharedPreferences("address", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("unLoadAddress", false);
		editor.commit();
	}

}
