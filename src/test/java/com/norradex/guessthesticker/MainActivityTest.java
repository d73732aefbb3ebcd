/*
 * Starts MainActivity under Robolectric and reads lg.db directly to check that the first start
 * creates five tables and seeds four logo rows and one info row at version 4. It then adds a
 * profile row and starts the activity again, checking that a second start neither reseeds nor
 * drops data.
 */
package com.norradex.guessthesticker;

import static org.junit.Assert.assertEquals;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Returns the single number a COUNT(*) query yields; DBSQLiteHelperTest imports it statically.
	 */
	static long count(SQLiteDatabase db, String sql) {
		return DatabaseUtils.longForQuery(db, sql, null);
	}

	@Test
	public void startCreatesAndSeedsLgDbOnce() {
		Robolectric.buildActivity(MainActivity.class).setup();
		String path = RuntimeEnvironment.getApplication().getDatabasePath("lg.db").getPath();
		System.out.println("lg.db: " + path);
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		assertEquals(4, db.getVersion());
		assertEquals(5, count(db, "SELECT COUNT(*) FROM sqlite_master WHERE type = 'table'"
				+ " AND name IN ('lg_profile', 'lg_logo', 'lg_load', 'lg_app', 'tb_info')"));
		// Every seeded logo must be shown and have its eight l_s columns sum to zero.
		assertEquals(4, count(db, "SELECT COUNT(*) FROM lg_logo WHERE l_show = 'Y'"
				+ " AND l_s1 + l_s2 + l_s3 + l_s4 + l_s5 + l_s6 + l_s7 + l_s8 = 0"));
		assertEquals(4, count(db, "SELECT COUNT(*) FROM lg_logo"));
		assertEquals("4", DatabaseUtils.stringForQuery(db, "SELECT in_version FROM tb_info", null));
		db.execSQL("INSERT INTO lg_profile (p_id, p_name) VALUES (?, ?)", new Object[] {"me", "Player"});

		// The earlier handle stays open, so the checks below read the same file after the second
		// start.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(4, count(db, "SELECT COUNT(*) FROM lg_logo"));
		assertEquals(1, count(db, "SELECT COUNT(*) FROM tb_info"));
		assertEquals(1, count(db, "SELECT COUNT(*) FROM lg_profile WHERE p_name = 'Player'"));
		db.close();
	}

}
