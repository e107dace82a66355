/*
 * Stores the user's chosen cities and a list of hot cities in a SQLite database, as two tables
 * with the same columns. Callers reach it through the lazily created singleton. Every data method
 * opens its connection from the static instance rather than from this object, so getInstance must
 * have run first. Each call opens the database, runs its statements and closes it again. The
 * _order value "0" marks the located city, which the text ordering puts first.
 */
package com.lanrolix.slidingmenu.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.lanrolix.slidingmenu.Application;
import com.lanrolix.slidingmenu.globle.GlobleVariable;
import com.lanrolix.slidingmenu.model.City;
import com.lanrolix.slidingmenu.model.LeftCity;
import com.lanrolix.slidingmenu.util.Utils;

import java.util.LinkedList;
import java.util.List;

/**
 * 类功能描述：管理用户城市数据
 */
public class UserCityDBManger extends SQLiteOpenHelper {
	
	/**
	 * These two names are the values callers pass as table_name or tableName; those strings are
	 * joined into the SQL, not bound as parameters.
	 */
	public static final String TABLE_USRCITY = "usercity";
	public static final String TABLE_HOTCITY = "hotcity";
	
	/**
	 * Raising this number makes the helper call onUpgrade, which drops both tables.
	 */
	private static int db_version = 1;
	
	private static final String db_NAME = "meitian.db";
	
	private static UserCityDBManger instance = null;
	
	/**
	 * Creates the helper on first use with the application context; there is no locking around the
	 * null check.
	 */
	public static UserCityDBManger getInstance() {
		if (instance == null) {
			instance = new UserCityDBManger(Application.getInstance());
		}
		return instance;
	}
	
	public UserCityDBManger(Context context) {
		super(context, db_NAME, null, db_version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The column types are written "vachar", which still contains "char", so SQLite gives them
		// text affinity and _order sorts as text: "0" before "1" before letters.
		String CREATE_USRCITY_TABLE = "create table "+TABLE_USRCITY+" (_id integer primary key autoincrement " +
				", province vachar(10) " +
				", city varchar(10) " +
				", number vachar(20) " +
				", hightemp vachar(20) " +
				", lowtemp vachar(8) " +
				", _order vachar(8)" +
				") ;";
		db.execSQL(CREATE_USRCITY_TABLE);
		
		String CREATE_HOTCITY_TABLE = "create table "+TABLE_HOTCITY+" (_id integer primary key autoincrement " +
				", province vachar(10) " +
				", city varchar(10) " +
				", number vachar(20) " +
				", hightemp vachar(20) " +
				", lowtemp vachar(8) " +
				", _order vachar(8)" +
				") ;";
		db.execSQL(CREATE_HOTCITY_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade keeps no rows: both tables are dropped and rebuilt empty.
		db.execSQL("drop table if exists " + TABLE_USRCITY);
		db.execSQL("drop table if exists " + TABLE_HOTCITY);
		onCreate(db);
	}
	
	public void addCitys(String table_name, List<City> listsCity){
		SQLiteDatabase db = instance.getWritableDatabase();
		// The old rows are cleared and VACUUM is run before the transaction, since SQLite refuses
		// VACUUM inside one. If an insert then fails, the rollback leaves the table empty.
		db.execSQL("DELETE FROM "+table_name+";");
		db.execSQL("VACUUM ;");
		try {
			db.beginTransaction();
			for(int i = 0 ; i < listsCity.size() ; i++){
				String province = listsCity.get(i).getProvince();
				String citys = listsCity.get(i).getCity();
				String number = listsCity.get(i).getNumber();
				// The hightemp and lowtemp columns receive the getAllPY and getAllFristPY values
				// here; updateUserCity and updateUserCityByCityCode later overwrite them.
				String hightemp = listsCity.get(i).getAllPY();
				String lowtemp = listsCity.get(i).getAllFristPY();
				
				// A city with an empty getFirstPY gets "1", so it sorts after "0" and before
				// letter keys.
				String _order = "1";
				if(!TextUtils.isEmpty(listsCity.get(i).getFirstPY())){
					_order = listsCity.get(i).getFirstPY();
				}
				db.execSQL("INSERT INTO "+table_name+" (province,city,number,hightemp,lowtemp,_order) VALUES (?,?,?,?,?,?) ;", new Object[]{province,citys,number,hightemp,lowtemp,_order});
			}
			db.setTransactionSuccessful();
		} finally{
			db.endTransaction();
			db.close();
		}
	}
	
	public void addCity(String tableName,City cityObj){
		
		// If the city is already first in the user table, no row is added. When it is also the
		// located city, its order is forced to "0". queryFistCityName closes the connection, so
		// the next step reopens it.
		if(TABLE_USRCITY.equals(tableName)){
			String uniqueCity = queryFistCityName();
			if(!TextUtils.isEmpty(uniqueCity) && uniqueCity.equals(cityObj.getCity())){
				/*
				 * 排在第一位的城市与要添加的城市相同时
				 * 判断是否为定位城市如果是应该将排序设置为0 保持同步
				 * */
				if(uniqueCity.equals(Utils.parseCityName(GlobleVariable.locationCity))){
					updateUserCityOrderToOne(uniqueCity);
				}
				return;
			}
		}
		
		SQLiteDatabase db = instance.getWritableDatabase();
		// A linear scan finds duplicates by city name; only a name not yet in the table falls
		// through to the insert.
		Cursor cursor = db.rawQuery("SELECT city FROM "+tableName+" ORDER BY _order ;", null);
		if(cursor != null && cursor.getCount() > 0){
			while(cursor.moveToNext()){
				String city = cursor.getString(cursor.getColumnIndex("city"));
				if(cityObj.getCity().equals(city)){
					cursor.close();
					// The connection is closed before updateUserCityOrderToOne, which opens its
					// own.
					db.close();
					if(city.equals(Utils.parseCityName(GlobleVariable.locationCity))){
						updateUserCityOrderToOne(city);
					}
					return;
				}
			}
		}
		cursor.close();
		
		String province = cityObj.getProvince();
		String citys = cityObj.getCity();
		String number = cityObj.getNumber();
		String hightemp = cityObj.getAllPY();
		String lowtemp = cityObj.getAllFristPY();
		
		String _order = "1";
		if(!TextUtils.isEmpty(cityObj.getFirstPY())){
			_order = cityObj.getFirstPY();
		}
		db.execSQL("INSERT INTO "+tableName+" (province,city,number,hightemp,lowtemp,_order) VALUES (?,?,?,?,?,?) ;", new String[]{province,citys,number,hightemp,lowtemp,_order});
		db.close();
	}
	
	public LinkedList<LeftCity> queryAllUserCity(){
		SQLiteDatabase db = instance.getReadableDatabase();
		LinkedList<LeftCity> listResult = new LinkedList<LeftCity>();
		// Rows come out in _order text order, so a row with "0" comes first.
		Cursor cursor = db.rawQuery("SELECT * FROM "+TABLE_USRCITY+" ORDER BY _order ;", null);
		if(cursor != null && cursor.getCount() > 0){
			while(cursor.moveToNext()){
				// The province column is read as climate, matching updateUserCity, which writes
				// the climate value into province.
				String climate = cursor.getString(cursor.getColumnIndex("province"));
				String name = cursor.getString(cursor.getColumnIndex("city"));
				String citynumber = cursor.getString(cursor.getColumnIndex("number"));
				String hightemp = cursor.getString(cursor.getColumnIndex("hightemp"));
				String lowtemp = cursor.getString(cursor.getColumnIndex("lowtemp"));
				LeftCity leftcity = new LeftCity();
				leftcity.setName(name);
				leftcity.setCitynumber(citynumber);
				leftcity.setClimate(climate);
				// "加载中" appears only when both temperatures are empty. Otherwise the label is
				// low~high, e.g. lowtemp "3" and hightemp "12" give "3~12℃".
				if(TextUtils.isEmpty(lowtemp) && TextUtils.isEmpty(hightemp)){
					leftcity.setTemperature("加载中");
				}else{
					leftcity.setTemperature(lowtemp+"~"+hightemp+"℃");
				}
				listResult.add(leftcity);
			}
		}
		cursor.close();
		db.close();
		return listResult;
	}
	
	public LinkedList<City> queryAllHotCity(){
		SQLiteDatabase db = instance.getReadableDatabase();
		LinkedList<City> listResult = new LinkedList<City>();
		// Hot cities are listed by descending _order. Only province, city and number are filled;
		// the other three City fields are null.
		Cursor cursor = db.rawQuery("SELECT * FROM "+TABLE_HOTCITY+" ORDER BY _order  DESC;", null);
		if(cursor != null && cursor.getCount() > 0){
			while(cursor.moveToNext()){
				String province = cursor.getString(cursor.getColumnIndex("province"));
				String name = cursor.getString(cursor.getColumnIndex("city"));
				String citynumber = cursor.getString(cursor.getColumnIndex("number"));
				listResult.add(new City(province, name, citynumber, null, null, null));
			}
		}
		cursor.close();
		db.close();
		return listResult;
	}
	
	/**
	 * 获取排在第一位的城市名
	 * */
	public String queryFistCityName(){
		SQLiteDatabase db = null;
		try{
			// If the readable open throws, the writable open is tried instead. An empty table
			// returns null.
			db = instance.getReadableDatabase();
		}catch(Exception e){
			db = instance.getWritableDatabase();
		}
		String result = null;
		Cursor cursor = db.rawQuery("SELECT city FROM "+TABLE_USRCITY+" ORDER BY _order ;", null);
		if(cursor.moveToNext()){
			result = cursor.getString(cursor.getColumnIndex("city"));
		}
		cursor.close();
		db.close();
		return result;
	}
	
	/**
	 * 判断数据库中定位城市是否存在
	 * @return 存在返回true：不存在返回false;
	 * */
	public boolean isHaveLocationCity(){
		SQLiteDatabase db = instance.getReadableDatabase();
		boolean result = false;
		Cursor cursor = db.rawQuery("SELECT * FROM "+TABLE_USRCITY+" ORDER BY _order ;", null);
		// Only the first row in _order is checked, so the result is true only when it holds "0".
		// An empty table gives false.
		if(cursor.moveToNext()){
			String order = cursor.getString(cursor.getColumnIndex("_order"));
			if("0".equals(order)){
				result = true;
			}
		}
		cursor.close();
		db.close();
		return result;
	}
	
	public String queryNumberByCity(String city){
		SQLiteDatabase db = instance.getReadableDatabase();
		String number = null;
		// Returns the number of the first matching row, or null when the name is absent.
		Cursor cursor = db.rawQuery("SELECT * FROM "+TABLE_USRCITY+" where city=? ;", new String[]{city});
		if(cursor.moveToNext()){
			number = cursor.getString(cursor.getColumnIndex("number"));
		}
		cursor.close();
		db.close();
		return number;
	}
	
	public void deleteCity(String table_name,String city){
		SQLiteDatabase db = instance.getWritableDatabase();
		// Removes every row whose city equals the name, duplicates included.
		db.execSQL("DELETE FROM "+table_name+" WHERE city=? ;",new String[]{city});
		db.close();
	}
	
	/**
	 * Rows are matched by city name; updateUserCityByCityCode below matches on the number column
	 * instead.
	 */
	public void updateUserCity(String cityName,String hightemp,String lowtemp,String climate){
		SQLiteDatabase db = instance.getWritableDatabase();
		db.execSQL("UPDATE "+TABLE_USRCITY+" SET hightemp = ? , lowtemp = ? , province = ? WHERE city = ? ;",
				new String[]{hightemp,lowtemp,climate,cityName});
		db.close();
	}
	
	public void updateUserCityByCityCode(String cityCode,String hightemp,String lowtemp,String climate){
		SQLiteDatabase db = instance.getWritableDatabase();
		db.execSQL("UPDATE "+TABLE_USRCITY+" SET hightemp = ? , lowtemp = ? , province = ?  WHERE number = ? ;",
				new String[]{hightemp,lowtemp,climate,cityCode});
		db.close();
	}
	
	/**
	 * Sets _order to "0", not "1", so this city sorts ahead of all others and isHaveLocationCity
	 * reports true.
	 */
	private void updateUserCityOrderToOne(String cityName){
		SQLiteDatabase db = instance.getWritableDatabase();
		db.execSQL("UPDATE "+TABLE_USRCITY+" SET _order = ?  WHERE city = ? ;",
				new String[]{"0",cityName});
		db.close();
	}
}
