/*
 * Creates and upgrades an SQLite database of downloads, book notes and selected classes through
 * Android's SQLiteOpenHelper. onCreate builds the newest layout in one pass. onUpgrade moves an
 * older database forward one version at a time, and each step rewrites oldVersion so the next if
 * block runs on the same call. The down table is widened by rebuilding it, so onCreate's column
 * list and the final rebuild step must stay identical.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BookDbOpenHelper extends SQLiteOpenHelper {

	/**
	 * Schema version passed to SQLiteOpenHelper; raising it makes the helper call onUpgrade with
	 * the version stored in the file, so each raise needs a matching step at the end of onUpgrade.
	 */
	private final static int VERSION=13;
	public BookDbOpenHelper(Context context) {
		super(context, "shengcaibook.db", null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Columns and their order match the table built by the step from version 12, so a fresh
		// install and an upgraded database end with the same layout.
		db.execSQL("create table if not exists down (_id INTEGER PRIMARY KEY AUTOINCREMENT, down_id varchar not null, down_name varchar, down_file varchar, down_key varchar, down_p integer, down_r integer, down_b integer, down_d integer,down_pic varchar,version integer ,need_update integer,is_package integer,packCount varchar,down_file_back varchar, total_pages integer,free_pages integer)");
		// Must stay identical to the definition in the step from version 9.
		db.execSQL("CREATE TABLE IF NOT EXISTS Booknotes"+
	 "(booknote_id INTEGER PRIMARY KEY AUTOINCREMENT,"+
	 "book_id INTEGER NOT NULL REFERENCES Books(book_id),"+
	 "model_id varchar NOT NULL,"+
	 "note varchar NOT NULL,"+
	 "paragraphStar INTEGER NOT NULL,"+
	 "wordStar INTEGER NOT NULL,"+
	 "charStar INTEGER NOT NULL,"+
	 "paragraphEnd INTEGER NOT NULL,"+
	 "wordEnd INTEGER NOT NULL,"+
	 "charEnd INTEGER NOT NULL,"+
	 "paragraphPage INTEGER NOT NULL,"+
	 "wordPage INTEGER NOT NULL,"+
	 "charPage INTEGER NOT NULL,"+
	 "srcText varchar,"+
	 "resvTwo varchar,"+
	 "resvThree varchar)");
		// Has no if not exists, unlike the two statements above, so it relies on onCreate running
		// only on an empty database.
		db.execSQL("create table selected_class(id varchar,name varchar)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each rebuild renames down aside, creates the wider table, copies every row with select *
		// plus constants for the new trailing columns, then drops the copy. The insert names no
		// columns, so the old column count plus the constants must equal the new count; here nine
		// old columns plus one empty string fill the ten new ones.
		if (2 == oldVersion) {
			String sql1 = "alter table down rename to _temp_down";
			db.execSQL(sql1);
			db.execSQL("create table if not exists down (_id INTEGER PRIMARY KEY AUTOINCREMENT, down_id varchar not null, down_name varchar, down_file varchar, down_key varchar, down_p integer, down_r integer, down_b integer, down_d integer,down_pic varchar)");
			String sql2 = "insert into down select *,'' from _temp_down";
			db.execSQL(sql2);
			db.execSQL("drop table _temp_down");
			// Rewriting oldVersion lets the following blocks run on the same call, so a version 2
			// database passes through every later step in order.
			oldVersion = 3;
		}
		if (3 == oldVersion) {
			String sql1 = "alter table down rename to _temp_down";
			db.execSQL(sql1);
			db.execSQL("create table if not exists down (_id INTEGER PRIMARY KEY AUTOINCREMENT, down_id varchar not null, down_name varchar, down_file varchar, down_key varchar, down_p integer, down_r integer, down_b integer, down_d integer,down_pic varchar,version integer ,need_update integer)");
			// Copied rows get 1 for version and 0 for need_update; ten old columns plus these two
			// fill the twelve new ones.
			String sql2 = "insert into down select *,1,0 from _temp_down";
			db.execSQL(sql2);
			db.execSQL("drop table _temp_down");
			oldVersion = 4;
		}
		if (4 == oldVersion) {
			String sql1 = "alter table down rename to _temp_down";
			db.execSQL(sql1);
			db.execSQL("create table if not exists down (_id INTEGER PRIMARY KEY AUTOINCREMENT, down_id varchar not null, down_name varchar, down_file varchar, down_key varchar, down_p integer, down_r integer, down_b integer, down_d integer,down_pic varchar,version integer ,need_update integer,is_package integer)");
			// Copied rows get 0 for the added is_package.
			db.execSQL("insert into down select *,0 from _temp_down");
			db.execSQL("drop table _temp_down");
			oldVersion = 5;
		}
		if (5 == oldVersion) {
			db.execSQL("create table selected_class(id varchar,name varchar)");
			oldVersion = 6;
		}
		// Going from 6 to 8 changes none of these tables; this step only advances the counter.
		if (6 == oldVersion || 7 == oldVersion) {
			oldVersion = 8;
		}
		if (8 == oldVersion) {
			db.execSQL("alter table down rename to _temp_down");
			db.execSQL("create table if not exists down (_id INTEGER PRIMARY KEY AUTOINCREMENT, down_id varchar not null, down_name varchar, down_file varchar, down_key varchar, down_p integer, down_r integer, down_b integer, down_d integer,down_pic varchar,version integer ,need_update integer,is_package integer,packCount varchar)");
			// Copied rows get '' for the added packCount.
			db.execSQL("insert into down select *,'' from _temp_down");
			db.execSQL("drop table _temp_down");
			oldVersion = 9;
		}
		if (9 == oldVersion) {
			// Same definition as in onCreate; if not exists keeps this step from failing when the
			// table is already present.
			db.execSQL("CREATE TABLE IF NOT EXISTS Booknotes"+
			 "(booknote_id INTEGER PRIMARY KEY AUTOINCREMENT,"+
			 "book_id INTEGER NOT NULL REFERENCES Books(book_id),"+
			 "model_id varchar NOT NULL,"+
			 "note varchar NOT NULL,"+
			 "paragraphStar INTEGER NOT NULL,"+
			 "wordStar INTEGER NOT NULL,"+
			 "charStar INTEGER NOT NULL,"+
			 "paragraphEnd INTEGER NOT NULL,"+
			 "wordEnd INTEGER NOT NULL,"+
			 "charEnd INTEGER NOT NULL,"+
			 "paragraphPage INTEGER NOT NULL,"+	
			 "wordPage INTEGER NOT NULL,"+
			 "charPage INTEGER NOT NULL,"+
			 "srcText varchar,"+
			 "resvTwo varchar,"+
			 "resvThree varchar)");

			oldVersion = 10;
		}
		if (10 == oldVersion) {
			// Like the step from 6 or 7, this changes no table and only advances the counter.
			oldVersion = 11;
		}
		if(11==oldVersion){
			String sql = "alter table down rename to _temp_down";
			db.execSQL(sql);
			db.execSQL("create table if not exists down (_id INTEGER PRIMARY KEY AUTOINCREMENT, down_id varchar not null, down_name varchar, down_file varchar, down_key varchar, down_p integer, down_r integer, down_b integer, down_d integer,down_pic varchar,version integer ,need_update integer,is_package integer,packCount varchar,down_file_back varchar)");
			String sql2 = "insert into down select *,'' from _temp_down";
			db.execSQL(sql2);
			db.execSQL("drop table _temp_down");
			oldVersion=12;
		}
		if(12==oldVersion){
			String sql1 = "alter table down rename to _temp_down";
			db.execSQL(sql1);
			db.execSQL("create table if not exists down (_id INTEGER PRIMARY KEY AUTOINCREMENT, down_id varchar not null, down_name varchar, down_file varchar, down_key varchar, down_p integer, down_r integer, down_b integer, down_d integer,down_pic varchar,version integer ,need_update integer,is_package integer,packCount varchar,down_file_back varchar, total_pages integer,free_pages integer)");
			String sql2 = "insert into down select *,0,0 from _temp_down";
			db.execSQL(sql2);
			db.execSQL("drop table _temp_down");
		}
	} 

}
