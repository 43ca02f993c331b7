/*
 * Stores and reads recent search history in two SQLite tables. The search table has eight filter
 * columns, and companysearch holds only a keyword. add and addcompany first call their find-one
 * method, which refreshes the datetime of a matching row and reports whether one existed, so
 * repeating a search moves it to the top instead of adding a duplicate. Paged reads sort by
 * datetime descending, so the newest rows come first. Single-row lookups return null when the id
 * is absent, and each query closes its cursor before returning.
 */
package com.work.zhibao.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.work.zhibao.domain.RencentlySearchCompanyInfo;
import com.work.zhibao.domain.RencentlySearchInfo;

import java.util.ArrayList;
import java.util.List;

public class RecentlySearchDao {

	/**
	 * Comes from the process-wide singleton, so every DAO instance shares one helper and its
	 * database.
	 */
	private SQLiteOpenHelper mOpenHelper;

	public RecentlySearchDao(Context context) {
		mOpenHelper = ZhiBaoDBHelper.getInstance(context);
	}

	/**
	 * 查询数据是否存在, 存在就将时间更新为最新, 返回true, 否则返回false.
	 */
	public boolean findone(RencentlySearchInfo info) {
		boolean result = false;
		// 所有搜索条件都一样的条目视为同一条
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		// All eight fields must match exactly; changing any one of them, for example only the
		// city, makes a separate history row.
		String sql = "SELECT * FROM search WHERE keyword = ? AND current_city = ? AND work_experience = ? AND job_education = ? AND job_properties = ? AND company_properties = ? AND company_scale = ? AND company_pay = ?";
		String[] selectionArgs = { info.keyword, info.current_city,
				info.work_experience, info.job_education, info.job_properties,
				info.company_properties, info.company_scale, info.company_pay };
		Cursor cursor = db.rawQuery(sql, selectionArgs);
		// 条目已经存在 更新时间
		if (cursor.moveToFirst()) {
			// Refreshing the timestamp here gives findone a write side effect, which add relies on
			// to move a repeated search to the top without inserting it again.
			db.execSQL("UPDATE search SET datetime = ? WHERE _id = ?",
					new Object[] { info.datetime,
							cursor.getInt(cursor.getColumnIndex("_id")) });
			cursor.close();
			// true tells add that the row already exists and must not be inserted.
			result = true;
		} else {
			// 没找到关闭cursor
			cursor.close();
			result = false;
		}
		return result;
	}

	/**
	 * 添加数据, 已存在时只更新时间.
	 */
	public void add(RencentlySearchInfo info) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		// Inserts only when findone found no matching row; _id is assigned by AUTOINCREMENT, so it
		// is not bound here.
		if (!findone(info)) {
			db.execSQL(
					"INSERT INTO search (keyword, current_city, work_experience, job_education, job_properties, company_properties,company_scale, company_pay, datetime) "
							+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
					new Object[] { info.keyword, info.current_city,
							info.work_experience, info.job_education,
							info.job_properties, info.company_properties,
							info.company_scale, info.company_pay,
							info.datetime });
		}

	}

	/**
	 * 删除数据, 根据id来删除.
	 */
	public void delete(Integer id) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		// An id with no matching row deletes nothing and raises no error.
		db.execSQL("DELETE FROM search WHERE _id = ?", new Object[] { id });
	}

	/**
	 * 更新条目.
	 */
	public void update(RencentlySearchInfo info) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		// Overwrites every column of the row whose _id equals info._id; if no row matches, nothing
		// changes.
		db.execSQL(
				"UPDATE search SET keyword = ?, current_city = ?, work_experience = ?, job_education = ?, job_properties = ?, company_properties = ?, company_scale = ?, company_pay = ?, datetime = ? "
						+ "WHERE _id = ?",
				new Object[] { info.keyword, info.current_city,
						info.work_experience, info.job_education,
						info.job_properties, info.company_properties,
						info.company_scale, info.company_pay, info.datetime,
						info._id });
	}

	/**
	 * 查询给定id的所有数据.
	 * 
	 * @return 返回对象的所有属性.
	 */
	public RencentlySearchInfo find(Integer id) {
		// Stays null when no row has the given id.
		RencentlySearchInfo info = null;
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		// id.toString() throws NullPointerException if id is null.
		Cursor cursor = db.rawQuery("SELECT * FROM search where _id = ?",
				new String[] { id.toString() });
		if (cursor.moveToFirst()) {
			int _id = cursor.getInt(cursor.getColumnIndex("_id"));
			String keyword = cursor.getString(cursor.getColumnIndex("keyword"));

			String current_city = cursor.getString(cursor
					.getColumnIndex("current_city"));

			String work_experience = cursor.getString(cursor
					.getColumnIndex("work_experience"));

			String job_education = cursor.getString(cursor
					.getColumnIndex("job_education"));

			String job_properties = cursor.getString(cursor
					.getColumnIndex("job_properties"));

			String company_properties = cursor.getString(cursor
					.getColumnIndex("company_properties"));

			String company_scale = cursor.getString(cursor
					.getColumnIndex("company_scale"));

			String company_pay = cursor.getString(cursor
					.getColumnIndex("company_pay"));

			// datetime is stored as INTEGER and read back as a long; it is the value the paged
			// queries sort by.
			long datetime = cursor.getLong(cursor.getColumnIndex("datetime"));

			// 得到对象的属性
			info = new RencentlySearchInfo(_id, keyword, current_city,
					work_experience, job_education, job_properties,
					company_properties, company_scale, company_pay, datetime);
			cursor.close();
		} else {
			cursor.close();
		}
		return info;
	}

	/**
	 * 查询指定范围的数据.
	 * 
	 * @param offset
	 *            从0开始
	 * @param maxResult
	 *            最大条数
	 */
	public List<RencentlySearchInfo> getScrollData(int offset, int maxResult) {
		List<RencentlySearchInfo> infos = new ArrayList<RencentlySearchInfo>();
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();

		// 查询的时候, 根据时间倒序查询 即最新的数据在最上面
		Cursor cursor = db.rawQuery(
				"SELECT * FROM search ORDER BY datetime DESC limit ?, ?",
				new String[] { String.valueOf(offset),
						String.valueOf(maxResult) });
		// The cursor starts before the first row, so the loop visits each row once; an empty
		// result leaves an empty list, not null.
		while (cursor.moveToNext()) {
			int _id = cursor.getInt(cursor.getColumnIndex("_id"));
			String keyword = cursor.getString(cursor.getColumnIndex("keyword"));

			String current_city = cursor.getString(cursor
					.getColumnIndex("current_city"));

			String work_experience = cursor.getString(cursor
					.getColumnIndex("work_experience"));

			String job_education = cursor.getString(cursor
					.getColumnIndex("job_education"));

			String job_properties = cursor.getString(cursor
					.getColumnIndex("job_properties"));

			String company_properties = cursor.getString(cursor
					.getColumnIndex("company_properties"));

			String company_scale = cursor.getString(cursor
					.getColumnIndex("company_scale"));

			String company_pay = cursor.getString(cursor
					.getColumnIndex("company_pay"));

			long datetime = cursor.getLong(cursor.getColumnIndex("datetime"));

			RencentlySearchInfo info = new RencentlySearchInfo(_id, keyword,
					current_city, work_experience, job_education,
					job_properties, company_properties, company_scale,
					company_pay, datetime);
			infos.add(info);
		}
		cursor.close();
		return infos;
	}

	public long getCount() {
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		// COUNT(*) always yields exactly one row, so moveToFirst needs no check, and an empty
		// table gives 0.
		Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM search", null);
		cursor.moveToFirst();
		long result = cursor.getLong(0);
		cursor.close();
		return result;
	}
	
	
	
	
	
	
	
	/**
	 * 查询数据是否存在, 存在就将时间更新为最新, 返回true, 否则返回false.
	 */
	public boolean findonecompany(RencentlySearchCompanyInfo info) {
		boolean result = false;
		// keyword一样的条目视为同一条
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		// Only the keyword decides whether two company searches are the same; the other search
		// filters play no part in this table.
		String sql = "SELECT * FROM companysearch WHERE keyword = ? ";
		String[] selectionArgs = { info.keyword };
		Cursor cursor = db.rawQuery(sql, selectionArgs);
		// 判断keyword是否已经存在 更新时间
		if (cursor.moveToFirst()) {
			// Same timestamp refresh as findone, so addcompany can move a repeated keyword to the
			// top.
			db.execSQL("UPDATE companysearch SET datetime = ? WHERE _id = ?",
					new Object[] { info.datetime,
							cursor.getInt(cursor.getColumnIndex("_id")) });
			cursor.close();
			result = true;
		} else {
			// 没找到关闭cursor
			cursor.close();
			result = false;
		}
		return result;
	}

	/**
	 * 添加数据, 已存在时只更新时间.
	 */
	public void addcompany(RencentlySearchCompanyInfo info) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		// Inserts only when no row has this keyword; otherwise findonecompany has already
		// refreshed the datetime.
		if (!findonecompany(info)) {
			db.execSQL(
					"INSERT INTO companysearch (keyword, datetime) "
							+ "VALUES (?, ?)",
					new Object[] { info.keyword,
							info.datetime });
		}

	}

	/**
	 * 删除数据, 根据id来删除.
	 */
	public void deletecompany(Integer id) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		db.execSQL("DELETE FROM companysearch WHERE _id = ?", new Object[] { id });
	}

	/**
	 * 更新keyword和时间.
	 */
	public void updatecompany(RencentlySearchCompanyInfo info) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		// Rewrites the keyword and datetime of the row with info._id; unlike addcompany, it does
		// not check whether the keyword already exists.
		db.execSQL(
				"UPDATE companysearch SET keyword = ?, datetime = ? "
						+ "WHERE _id = ?",
				new Object[] { info.keyword,
						info.datetime,
						info._id });
	}

	/**
	 * 查询给定id的所有数据.
	 * 
	 * @return 返回对象的所有属性.
	 */
	public RencentlySearchCompanyInfo findcompany(Integer id) {
		RencentlySearchCompanyInfo info = null;
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM companysearch where _id = ?",
				new String[] { id.toString() });
		// Leaves info null when the id is absent.
		if (cursor.moveToFirst()) {
			int _id = cursor.getInt(cursor.getColumnIndex("_id"));
			String keyword = cursor.getString(cursor.getColumnIndex("keyword"));
			long datetime = cursor.getLong(cursor.getColumnIndex("datetime"));

			// 得到对象的属性
			info = new RencentlySearchCompanyInfo(_id, keyword,  datetime);
			cursor.close();
		} else {
			cursor.close();
		}
		return info;
	}

	/**
	 * 查询指定范围的数据.
	 * 
	 * @param offset
	 *            从0开始
	 * @param maxResult
	 *            最大条数
	 */
	public List<RencentlySearchCompanyInfo> getCompanyScrollData(int offset, int maxResult) {
		List<RencentlySearchCompanyInfo> infos = new ArrayList<RencentlySearchCompanyInfo>();
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();

		// 查询的时候, 根据时间倒序查询 即最新的数据在最上面
		Cursor cursor = db.rawQuery(
				"SELECT * FROM companysearch ORDER BY datetime DESC limit ?, ?",
				new String[] { String.valueOf(offset),
						String.valueOf(maxResult) });
		while (cursor.moveToNext()) {
			int _id = cursor.getInt(cursor.getColumnIndex("_id"));
			String keyword = cursor.getString(cursor.getColumnIndex("keyword"));
			long datetime = cursor.getLong(cursor.getColumnIndex("datetime"));
            RencentlySearchCompanyInfo info = new RencentlySearchCompanyInfo(_id, keyword,  datetime);
			infos.add(info);
		}
		cursor.close();
		return infos;
	}

	public long getCompanyCount() {
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		// One-row aggregate; an empty companysearch table returns 0.
		Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM companysearch", null);
		cursor.moveToFirst();
		long result = cursor.getLong(0);
		cursor.close();
		return result;
	}

}
