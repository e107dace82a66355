/*
 * Content provider that accepts insert, delete and update requests on three fixed paths under one
 * authority. It passes each request to the UserCityDBManger singleton, and insert and delete
 * always target the table name usercity. After each change it notifies observers of the
 * authority's root URI. query and getType return null, and any URI that does not match the
 * method's own path throws IllegalArgumentException.
 */
package com.lanrolix.slidingmenu.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.lanrolix.slidingmenu.db.UserCityDBManger;
import com.lanrolix.slidingmenu.model.City;

public class UserCityProvider extends ContentProvider{

	private static UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
	
	/**
	 * These codes only need to be distinct, because they are used only to tell the three paths
	 * apart in the switch statements.
	 */
	private static final int INSERT = 0X42;
	private static final int DELETE = 0X43;
	private static final int UPDATE = 0X44;
	
	static{
		matcher.addURI("com.lanrolix.usercityprovider", "insert_user_city", INSERT);
		matcher.addURI("com.lanrolix.usercityprovider", "delete_user_city", DELETE);
		matcher.addURI("com.lanrolix.usercityprovider", "update_user_city", UPDATE);
	}

	@Override
	public boolean onCreate() {
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		int resultCode = matcher.match(uri);//匹配Uri返回响应码
		switch (resultCode) {
		case INSERT:
			City cityObj = new City();
			// The ContentValues keys must be spelled exactly cityname, citynamber and citorder; a
			// missing key leaves that property null, and a non-String value fails the cast.
			cityObj.setCity((String)values.get("cityname"));
			cityObj.setNumber((String)values.get("citynamber"));
			cityObj.setFirstPY((String)values.get("citorder"));
			cityObj.setAllFristPY("");
			cityObj.setAllPY("");
			UserCityDBManger.getInstance().addCity("usercity", cityObj);
			getContext().getContentResolver().notifyChange(changeUri, null);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI:"+ uri);
		}
		// Returns null rather than a row URI, so the caller cannot learn the new row from the
		// result.
		return null;
	}
	
	private static final Uri changeUri = Uri.parse("content://com.lanrolix.usercityprovider");
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int resultCode = matcher.match(uri);//匹配Uri返回响应码
		switch (resultCode) {
		case DELETE:
			// Only selectionArgs[0] is used and selection is ignored; a null or empty array throws
			// instead of deleting anything.
			UserCityDBManger.getInstance().deleteCity("usercity", selectionArgs[0]);
			getContext().getContentResolver().notifyChange(changeUri, null);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI:"+ uri);
		}
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int resultCode = matcher.match(uri);//匹配Uri返回响应码
		switch (resultCode) {
		case UPDATE:
			// The four selectionArgs are passed by position, so callers must supply at least four,
			// in the order the manager method expects.
			UserCityDBManger.getInstance().updateUserCityByCityCode(selectionArgs[0], selectionArgs[1], selectionArgs[2], selectionArgs[3]);
			getContext().getContentResolver().notifyChange(changeUri, null);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI:"+ uri);
		}
		return 0;
	}

}
