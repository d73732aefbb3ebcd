/*
 * Tests how DBSQLiteHelper opens lg.db under Robolectric. One test fills every table, marks the
 * file as version 3 and reopens it, expecting version 4, reseeded lg_logo and tb_info, and
 * untouched lg_profile, lg_load and lg_app rows. The other swaps in a context whose raw resource
 * is a two-line script with a bad second line, and expects the open to throw, the stream to be
 * closed and nothing to be left behind.
 */
package com.norradex.guessthesticker;

import static com.norradex.guessthesticker.MainActivityTest.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBSQLiteHelperTest {

	Application app = RuntimeEnvironment.getApplication();

	@Test
	public void versionChangeReseedsLogoAndInfoAndKeepsTheRest() {
		SQLiteDatabase db = new DBSQLiteHelper(app).getWritableDatabase();
		db.execSQL("INSERT INTO lg_profile (p_id, p_name) VALUES (?, ?)", new Object[] {"me", "Player"});
		db.execSQL("INSERT INTO lg_load (lo_id, lo_l_id) VALUES (?, ?)", new Object[] {1, 3});
		db.execSQL("INSERT INTO lg_app (app_id, app_flag) VALUES (?, ?)", new Object[] {"app", "Y"});
		db.execSQL("INSERT INTO lg_logo (l_id, l_level) VALUES (?, ?)", new Object[] {99, 9});
		// Set to "3" so the later check for "4" shows the row was rewritten.
		db.execSQL("UPDATE tb_info SET in_version = ?", new Object[] {"3"});
		// An older stored version makes the next open take the version-change path.
		db.setVersion(3);
		db.close();

		db = new DBSQLiteHelper(app).getWritableDatabase();
		assertEquals(4, db.getVersion());
		assertEquals(4, count(db, "SELECT COUNT(*) FROM lg_logo"));
		// Row 99 was inserted above, so its absence shows lg_logo was emptied before reseeding.
		assertEquals(0, count(db, "SELECT COUNT(*) FROM lg_logo WHERE l_id = 99"));
		assertEquals(1, count(db, "SELECT COUNT(*) FROM tb_info WHERE in_version = '4'"));
		assertEquals(1, count(db, "SELECT COUNT(*) FROM tb_info"));
		assertEquals(1, count(db, "SELECT COUNT(*) FROM lg_profile WHERE p_name = 'Player'"));
		assertEquals(1, count(db, "SELECT COUNT(*) FROM lg_load WHERE lo_l_id = 3"));
		assertEquals(1, count(db, "SELECT COUNT(*) FROM lg_app WHERE app_flag = 'Y'"));
	}

	@Test
	public void badScriptLineFailsTheOpenAndKeepsNoRow() {
		boolean[] closed = {false};
		Resources real = app.getResources();
		Resources script = new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
			@Override
			public InputStream openRawResource(int id) {
				// The first line is valid and the second is not, so the failure comes after a
				// statement could already have run.
				return new ByteArrayInputStream("INSERT INTO tb_info (in_version) VALUES ('4');\nNOT SQL".getBytes()) {
					@Override
					public void close() {
						// Records the close so the test can check the helper closes the stream
						// even when the script fails.
						closed[0] = true;
					}
				};
			}
		};
		// Routes the helper's resource lookups to the fake, so any raw resource id reads the
		// script.
		ContextWrapper context = new ContextWrapper(app) {
			@Override
			public Resources getResources() {
				return script;
			}
		};
		assertThrows(SQLException.class, () -> new DBSQLiteHelper(context).getWritableDatabase());
		assertTrue("the script stream is closed", closed[0]);

		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("lg.db").getPath(), null, 0);
		// Version 0 and a missing tb_info table show the failed open kept nothing.
		assertEquals(0, db.getVersion());
		assertEquals(0, count(db, "SELECT COUNT(*) FROM sqlite_master WHERE name = 'tb_info'"));
	}

}
