/*
 * Keeps saved stations in one SQLite table, each row an autoincrement id, a title and a URL.
 * Callers must call open before any other method, because it creates the helper and the writable
 * database they all use, and close when done. fetchAllFavourites sorts rows by title, and
 * getTitles and getUrls both read from it, so the same index in both lists refers to the same row.
 */
package com.alvoVex.tv2mobile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FavouritesDbAdapter { 

	public static final String KEY_ROWID = "_id";
	public static final String KEY_TITLE = "title";
	public static final String KEY_URL = "url";

	private static final String DATABASE_NAME = "FavouritesDb";
	private static final String DATABASE_TABLE = "FavouritesTable";
	private static final int DATABASE_VERSION = 1;

	private DbHelper mDbHelper;
	private SQLiteDatabase mDatabase;

	private final Context mContext;

	private static class DbHelper extends SQLiteOpenHelper {

		public DbHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + DATABASE_TABLE + " ("+ KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT, "+ KEY_TITLE + " TEXT NOT NULL, " + KEY_URL + " TEXT NOT NULL" + ");"); 
		}

		/**
		 * Any version change drops the table and creates it again empty, so all saved favourites
		 * are lost on upgrade.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			onCreate(db);
		}
	}  

	public FavouritesDbAdapter(Context c) {
		mContext = c;
	}

	public FavouritesDbAdapter open() throws SQLException {
		mDbHelper = new DbHelper(mContext);
		mDatabase = mDbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		mDbHelper.close();
	}

	public long addFavourite(String title, String url) { 
		ContentValues cv = new ContentValues();
		cv.put(KEY_TITLE, title);
		cv.put(KEY_URL, url);
		return mDatabase.insert(DATABASE_TABLE, null, cv);
	}

	public Cursor fetchAllFavourites() {
		return mDatabase.query(DATABASE_TABLE, new String[] { KEY_ROWID, KEY_TITLE, KEY_URL }, null, null, null, null, KEY_TITLE + " ASC");
	}

	/**
	 * Returns the url of the row with this id, or null when no row matches; index 1 is the url
	 * because the projection is id, then url.
	 */
	public String fetchFavUrl(long rowId) {
		String[] columns = new String[]{KEY_ROWID,KEY_URL}; 
		Cursor c = mDatabase.query(DATABASE_TABLE, columns, "_id=" + rowId, null, null, null, null);
		if (c != null)
		{
			String url = c.moveToFirst() ? c.getString(1) : null;
			c.close();
			return url;
		}
		else
			return null;
	}
	
	public void deleteFavourite(long id) {
		mDatabase.delete(DATABASE_TABLE, KEY_ROWID + "=" + id, null);
	}
	/**
	 * Scans every row and compares URLs by exact string equality, returning on the first match; an
	 * empty table gives false.
	 */
	public boolean favExists(String url){
		String[] columns = new String[]{KEY_ROWID,KEY_TITLE,KEY_URL}; 
		Cursor cu=mDatabase.query(DATABASE_TABLE, columns, null, null, null, null, null);
		int iUrl = cu.getColumnIndex(KEY_URL);

		for (cu.moveToFirst(); !cu.isAfterLast(); cu.moveToNext()) {
			String tempUrl = cu.getString(iUrl);
			if(tempUrl.equals(url))
			{
				cu.close();
				return true;
			}
		}
		cu.close();
		return false;

	}
	/**
	 * Index 1 of the fetchAllFavourites projection is the title; an empty table gives an empty
	 * list because moveToFirst returns false.
	 */
	public List<String> getTitles(){
		List<String> titles = new ArrayList<String>();
		Cursor cursor = fetchAllFavourites();					
		if (cursor.moveToFirst()) {
			do {
				String title = cursor.getString(1);
				titles.add(title);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return titles;
	}

	public List<String> getUrls(){
		List<String> urls = new ArrayList<String>();
		Cursor cursor = fetchAllFavourites();					
		if (cursor.moveToFirst()) {
			do {
				String url = cursor.getString(2);
				urls.add(url);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return urls;
	}
	/**
	 * Removes every row whose url equals the argument, so all rows sharing that url go at once.
	 */
	public void deleteFavUrl(String url){
		Log.d("Url2", url);
		mDatabase.delete(DATABASE_TABLE, "url=?", new String[]{url});

	}
}
