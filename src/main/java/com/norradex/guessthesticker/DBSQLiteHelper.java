/*
 * Manages the app's SQLite database. On first open it creates five tables, then seeds them by
 * running each line of a bundled raw resource as one SQL statement inside a single transaction.
 * The table and column name constants are public so other code can build queries against the same
 * schema. When the stored version is lower than DATABASE_VERSION, onUpgrade drops only the logo
 * and info tables and then reruns onCreate; the other three tables are not dropped, and their IF
 * NOT EXISTS statements leave them as they are.
 */
package com.norradex.guessthesticker;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DBSQLiteHelper extends SQLiteOpenHelper {

	//DB 정의
	private static final String DATABASE_NAME 				= "lg.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on devices with an older database;
	 * for example, a device at version 3 gets its logo and info tables rebuilt.
	 */
	private static final int DATABASE_VERSION 				= 4;
	/**
	 * Set to the raw seed resource id inside onCreate; it stays 0 until then.
	 */
	private int file_resource_id = 0;
	/**
	 * Kept from the constructor so onCreate can open the raw resource.
	 */
	Context context;
	
	//테이블 목록
	public static final String TABLE_PROFILE 					= "lg_profile";
	public static final String TABLE_LOGO 					= "lg_logo";
	public static final String TABLE_LOAD 					= "lg_load";
	public static final String TABLE_APP 						= "lg_app";
	public static final String TABLE_IN 						= "tb_info";
	
	//테이블-사용자 정보
	public static final String P_ID 							= "p_id";
	public static final String P_NAME 						= "p_name";
	public static final String P_PROVINCE 					= "p_province";
	public static final String P_MAX 							= "p_max";
	
	//테이블-로고
	public static final String L_ID 							= "l_id";
	public static final String L_LEVEL 						= "l_level";
	public static final String L_WORD_NUM 					= "l_word_num";
	/**
	 * Columns l_ch1 through l_ch18 are all created as TEXT in the logo table.
	 */
	public static final String L_CH1 						= "l_ch1";
	public static final String L_CH2							= "l_ch2";
	public static final String L_CH3 						= "l_ch3";
	public static final String L_CH4 						= "l_ch4";
	public static final String L_CH5 						= "l_ch5";
	public static final String L_CH6 						= "l_ch6";
	public static final String L_CH7 						= "l_ch7";
	public static final String L_CH8 						= "l_ch8";
	public static final String L_CH9 						= "l_ch9";
	public static final String L_CH10 						= "l_ch10";
	public static final String L_CH11 						= "l_ch11";
	public static final String L_CH12 						= "l_ch12";
	public static final String L_CH13 						= "l_ch13";
	public static final String L_CH14 						= "l_ch14";
	public static final String L_CH15 						= "l_ch15";
	public static final String L_CH16 						= "l_ch16";
	public static final String L_CH17 						= "l_ch17";
	public static final String L_CH18 						= "l_ch18";
	public static final String L_HINT1 						= "l_hint1";
	public static final String L_HINT2 						= "l_hint2";
	/**
	 * When an insert omits them, l_show defaults to "Y" and l_s1 to l_s8 default to 0.
	 */
	public static final String L_SHOW 						= "l_show";
	public static final String L_ANSWER_URL 			= "l_answer_url";
	public static final String L_S1 							= "l_s1";
	public static final String L_S2 							= "l_s2";
	public static final String L_S3 							= "l_s3";
	public static final String L_S4 							= "l_s4";
	public static final String L_S5 							= "l_s5";
	public static final String L_S6 							= "l_s6";
	public static final String L_S7 							= "l_s7";
	public static final String L_S8 							= "l_s8";
	
	//테이블-로드
	public static final String LO_ID 								= "lo_id";
	public static final String LO_L_ID 							= "lo_l_id";
	
	//테이블-앱
	public static final String APP_ID 			= "app_id";
	/**
	 * When an insert omits it, app_flag defaults to "N".
	 */
	public static final String APP_FLAG 			= "app_flag";
	
	//테이블-정보
	public static final String IN_ID 							= "in_id";
	/**
	 * in_id is AUTOINCREMENT, so each inserted info row gets a new id, even if rows were deleted
	 * earlier.
	 */
	public static final String IN_VERSION 			= "in_version";
	
	//SQL-테이블-사용자 정보
	private static final String CREATE_TABLE_PROFILE			= 	
			"CREATE TABLE IF NOT EXISTS " + TABLE_PROFILE + " ("
			+ P_ID 							+ " TEXT PRIMARY KEY,"
			+ P_NAME 							+ " TEXT,"
			+ P_PROVINCE 					+ " INTEGER DEFAULT 0,"
			+ P_MAX 							+ " INTEGER DEFAULT 0"
			+ ");";
	
	//SQL-테이블-로고
	private static final String CREATE_TABLE_LOGO =	
			"CREATE TABLE IF NOT EXISTS " + TABLE_LOGO + " ("
			+ L_ID 							+ " INTEGER PRIMARY KEY,"
			+ L_LEVEL 						+ " INTEGER,"
			+ L_WORD_NUM 					+ " INTEGER,"
			+ L_CH1 							+ " TEXT,"
			+ L_CH2 							+ " TEXT,"	
			+ L_CH3 							+ " TEXT,"
			+ L_CH4 							+ " TEXT,"
			+ L_CH5 							+ " TEXT,"
			+ L_CH6 							+ " TEXT,"
			+ L_CH7 							+ " TEXT,"
			+ L_CH8 							+ " TEXT,"
			+ L_CH9 							+ " TEXT,"
			+ L_CH10 							+ " TEXT,"
			+ L_CH11 							+ " TEXT,"
			+ L_CH12 							+ " TEXT,"
			+ L_CH13 							+ " TEXT,"
			+ L_CH14 							+ " TEXT,"
			+ L_CH15 							+ " TEXT,"
			+ L_CH16 							+ " TEXT,"
			+ L_CH17 							+ " TEXT,"
			+ L_CH18 							+ " TEXT,"
			+ L_HINT1 						+ " TEXT,"
			+ L_HINT2 						+ " TEXT,"
			+ L_SHOW 						+ " TEXT DEFAULT \"Y\","
			+ L_ANSWER_URL 				+ " TEXT,"
			+ L_S1 							+ " INTEGER DEFAULT 0,"
			+ L_S2 							+ " INTEGER DEFAULT 0,"
			+ L_S3 							+ " INTEGER DEFAULT 0,"
			+ L_S4 							+ " INTEGER DEFAULT 0,"
			+ L_S5 							+ " INTEGER DEFAULT 0,"
			+ L_S6 							+ " INTEGER DEFAULT 0,"
			+ L_S7 							+ " INTEGER DEFAULT 0,"
			+ L_S8 							+ " INTEGER DEFAULT 0"
			+")";

	//SQL-테이블-로드
	private static final String CREATE_TABLE_LOAD	= 	
			"CREATE TABLE IF NOT EXISTS " + TABLE_LOAD + " ("
			+ LO_ID 							+ " INTEGER PRIMARY KEY,"
			+ LO_L_ID 						+ " INTEGER"
			+ ");";
	
	//SQL-테이블-앱
	private static final String CREATE_TABLE_APP = 
			"CREATE TABLE IF NOT EXISTS " + TABLE_APP + " ("
			+ APP_ID 					+ " TEXT PRIMARY KEY,"
			+ APP_FLAG						+ " TEXT DEFAULT \"N\""
			+ ");";

	//SQL-테이블-정보
	private static final String CREATE_TABLE_IN = 
			"CREATE TABLE IF NOT EXISTS " + TABLE_IN + " ("
			+ IN_ID 					+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ IN_VERSION								+ " TEXT"
			+ ");";
						
	public DBSQLiteHelper(Context context) {
		// The name and version passed here let SQLiteOpenHelper choose between onCreate and
		// onUpgrade when the database is first opened; a null factory means default cursors.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The tables are created before the script runs so its statements can refer to them.
		db.execSQL(CREATE_TABLE_PROFILE);
		db.execSQL(CREATE_TABLE_LOGO);
		db.execSQL(CREATE_TABLE_LOAD);
		db.execSQL(CREATE_TABLE_APP);
		db.execSQL(CREATE_TABLE_IN);
		
		//raw 리소스 파일을 한줄씩 읽어서 각 줄을 SQL 문으로 실행함.
		file_resource_id=R.raw.s_guessthesticker;
		InputStream inputStream = context.getResources().openRawResource(file_resource_id);
		// No charset is given, so the platform default is used to decode the script.
		InputStreamReader inputreader = new InputStreamReader(inputStream);
		BufferedReader strRead = new BufferedReader(inputreader);
		
		String strLine="";
		try{
			// The whole script runs in one transaction, so its statements are kept only if
			// setTransactionSuccessful is reached.
			db.beginTransaction();
			// Each line must hold one complete statement. A SQLException from a bad line is not
			// caught here: the finally block ends the transaction unmarked, which rolls back the
			// seed statements, and the exception then propagates.
			while((strLine=strRead.readLine()) != null){
				db.execSQL(strLine);
			}
			db.setTransactionSuccessful();
		}catch (IOException e) {
			// The read error is swallowed; since success was never marked, endTransaction rolls
			// back the statements already run.
			e.toString();
		}finally{
			// This must run once for each beginTransaction, including after an exception.
			db.endTransaction();
			try{
				// Closing the BufferedReader also closes the wrapped reader and the raw resource
				// stream.
				strRead.close();
			}catch (IOException e) {
				e.toString();
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		//로고 테이블과 정보 테이블을 삭제한 뒤 다시 생성함
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOGO);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_IN);
		// onCreate recreates the two dropped tables, leaves the other three as they are, and runs
		// the whole seed script again against them.
		onCreate(db);
		
	}

}
