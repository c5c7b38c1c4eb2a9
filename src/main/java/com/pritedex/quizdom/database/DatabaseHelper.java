/*
 * Keeps a local SQLite queue of earned trophies waiting to be sent. A trophy enters through
 * insertTrophy with Sent "N", and getTrophiesToBeSent reads every "N" row. markAsSent flips one
 * row to "Y" by its id, and deleteAlreadySent removes all "Y" rows. Each method opens its own
 * database handle and closes it before returning, so no connection is held between calls.
 */
package com.pritedex.quizdom.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
	
	private static final String TAG = DatabaseHelper.class.getName();
	
	// Table Name
    static final String trophiesTable = "Trophies";
    static final String viewEmps = "ViewEmps";
 
    // Table columns
    static final String colID = "ID";
    static final String colUserId = "UserID";
    static final String colName = "UserName";
    static final String colCategory = "Category";
    static final String colSent = "Sent";
 
    // Database Information
    static final String dbName = "quizdomeDB";
 
    // database version
    static final int dbVersion = 1;

	/**
	 * @param context
	 */
	public DatabaseHelper(Context context) {
		// SQLiteOpenHelper calls onCreate the first time the database file is opened, and calls
		// onUpgrade when dbVersion is raised above the stored version.
		super(context, dbName, null, dbVersion);
	}

	/* (non-Javadoc)
	 * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Sent is NOT NULL and holds "N" or "Y"; the AUTOINCREMENT ID is the key that markAsSent
		// matches on.
		String createTable = "CREATE TABLE " + trophiesTable + " (" +
				colID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
				colUserId + " TEXT, " +
		        colName + " TEXT, " +
				colCategory + " TEXT NOT NULL, " +
		        colSent +  " TEXT NOT NULL)";
		db.execSQL(createTable);

	}

	/* (non-Javadoc)
	 * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	/**
	 * Inserts a trophy to be sent later
	 * @param userId
	 * @param userName
	 * @param category
	 */
	public void insertTrophy(String userId, String userName, String category)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(colUserId, userId);
		cv.put(colName, userName);
		cv.put(colCategory, category);
		cv.put(colSent, "N");
		
		// colID is passed as the null-column hack, which SQLite needs only for an empty row; here
		// four values are always put.
		db.insert(trophiesTable, colID, cv);
		
		db.close();
	}
	
	/**
	 * Delete trophies that have already been sent
	 */
	public void deleteAlreadySent() {
		SQLiteDatabase db = this.getWritableDatabase();
		
		// Define 'where' part of query.
		String selection = colSent + "=?";
		String selectionArgs[] = {"Y"};
		// The "Y" is bound as a parameter rather than concatenated into the SQL.
		int count = db.delete(trophiesTable, selection, selectionArgs);
		
		Log.d(TAG, "Deleted "+count+" rows");
		
		db.close();
	}
		
	/**
	 * Marks a trophy as sent
	 * @param id
	 */
	public void markAsSent(int id) {
		SQLiteDatabase db = this.getWritableDatabase();
		
		ContentValues values = new ContentValues();
		values.put(colSent, "Y");
		
		// Define 'where' part of query.
		String selection = colID + "=?";
		String selectionArgs[] = {String.valueOf(id)};
		// The logged count is 1 for an existing id and 0 when no row has that id; the caller gets
		// no result back.
		int count = db.update(trophiesTable, values, selection, selectionArgs);
		
		Log.d(TAG, "Updated "+count+" rows");
		
		db.close();
	}
	
	/**
	 * Gets a list of trophies that haven't been sent yet
	 */
	public List<Trophy> getTrophiesToBeSent(){
		List<Trophy> output = new ArrayList<Trophy>();
		SQLiteDatabase db = this.getReadableDatabase();
		// Sent is left out of the projection because every returned row already matched Sent =
		// "N".
		String[] projection = {colID, colUserId, colName, colCategory};
		String selection = colSent + "=?";
		String selectionArgs[] = {"N"};
		Cursor c = db.query(trophiesTable, projection, selection, selectionArgs, null, null, null);
		
		// moveToFirst is false on an empty result, so the loop is skipped and an empty list is
		// returned.
		if (c!=null && c.moveToFirst())
		{
			do 
			{
				Trophy t = new Trophy();
				
				t.setId(c.getInt(c.getColumnIndex(colID)));
				t.setUserId(c.getString(c.getColumnIndex(colUserId)));
				t.setUserName(c.getString(c.getColumnIndex(colName)));
				t.setCategory(c.getString(c.getColumnIndex(colCategory)));
				
				output.add(t);
				
			} while (c.moveToNext());
		}
		
		if (c != null) c.close();
		db.close();
		
		return output;
	}

}
