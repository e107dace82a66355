/*
 * Opens the city database file at the given path read-only and reads the whole city table into
 * City objects, sorted by first letter and then by full pinyin.
 */
package com.lanrolix.slidingmenu.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanrolix.slidingmenu.model.City;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市数据库city.db（只读），表city：province, city, number, firstpy, allpy, allfirstpy
 */
public class CityDB {

	private final SQLiteDatabase db;

	public CityDB(Context context, String path) {
		// NO_LOCALIZED_COLLATORS lets a plain SQLite file open without the locale metadata table
		// Android otherwise expects.
		db = SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	}

	/**
	 * 全部城市，按首字母、全拼排序
	 */
	public List<City> getAllCity() {
		List<City> list = new ArrayList<City>();
		Cursor c = db.rawQuery("SELECT province, city, number, firstpy, allpy, allfirstpy"
				+ " FROM city ORDER BY firstpy, allpy", null);
		try {
			while (c.moveToNext()) {
				// Column indexes 0 to 5 follow the SELECT order, which must match the order of the
				// City constructor's arguments.
				list.add(new City(c.getString(0), c.getString(1), c.getString(2), c.getString(3),
						c.getString(4), c.getString(5)));
			}
		} finally {
			c.close();
		}
		return list;
	}
}
