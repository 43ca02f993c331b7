/*
 * Creates and upgrades the app's SQLite file and hands out one shared helper. getInstance builds
 * the helper lazily under the class lock, so concurrent first callers get the same object, and the
 * Context passed by the first caller is the one kept. onCreate runs only for a new file and builds
 * three tables, auth, search and companysearch, each with an autoincrement _id.
 */
package com.work.zhibao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.work.zhibao.util.Logger;

public class ZhiBaoDBHelper extends SQLiteOpenHelper {
	  private static final String TAG = "AuthDBHelper";
		
	  private static final String ZHIBAO_DATABASE_NAME = "zhibao_db.db";
	  private static final int ZHIBAO_DATABASE_VERSION = 1;
	  
	  private static SQLiteOpenHelper mInstance = null;
	  
	  public static synchronized SQLiteOpenHelper getInstance(Context context) {
		  if (mInstance == null) {
			  mInstance = new ZhiBaoDBHelper(context, ZHIBAO_DATABASE_NAME, null,
					  ZHIBAO_DATABASE_VERSION);  
		  }
		  return mInstance;
	  }
	  
	  private ZhiBaoDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
	    super(context, name, factory, version);
	  }
	  
	  @Override
	  public void onCreate(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder();
	    sql.append("CREATE TABLE IF NOT EXISTS auth(");
	    sql.append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
	    sql.append("name VARCHAR, currentid INTEGER, opentype VARCHAR, accesstoken VARCHAR,tokensecret VARCHAR,nickname VARCHAR,openuid VARCHAR,openexpire VARCHAR)");
	    db.execSQL(sql.toString());
	    
	    sql = new StringBuilder();
	    sql.append("CREATE TABLE IF NOT EXISTS search(");
	    sql.append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
	    sql.append("keyword VARCHAR, current_city VARCHAR, work_experience VARCHAR, job_education VARCHAR,");
	    sql.append("job_properties VARCHAR,company_properties VARCHAR,company_scale VARCHAR,company_pay VARCHAR,");
	    // The DAO orders history by this integer column, newest first.
	    sql.append("datetime INTEGER )");
	    db.execSQL(sql.toString());
	    
	    sql = new StringBuilder();
	    sql.append("CREATE TABLE IF NOT EXISTS companysearch(");
	    sql.append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
	    sql.append("keyword VARCHAR, datetime INTEGER )");
	    db.execSQL(sql.toString());
	    
	    Logger.i(TAG, "创建数据库zhibao_db.db");
	  }
	  
	  @Override
	  public void onUpgrade(SQLiteDatabase db, int oldVerson, int newVersion) {
	    // Runs when the stored version is lower than ZHIBAO_DATABASE_VERSION and adds the other
	    // column to auth whatever oldVerson is.
	    db.execSQL("ALTER TABLE auth ADD COLUMN other STRING");
	  }
}
