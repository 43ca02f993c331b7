/*
 * Resets the app's process-wide state before every test: it empties the auth, search and
 * companysearch tables through the shared database helper, and puts the static fields of Config,
 * LocationData and Data back to their empty or initial values. Without this a sign-in, recent
 * search or tab index left by one test would leak into the next.
 */
package com.work.zhibao;

import android.database.sqlite.SQLiteDatabase;

import com.work.zhibao.baidu.LocationData;
import com.work.zhibao.data.Data;
import com.work.zhibao.db.ZhiBaoDBHelper;
import com.work.zhibao.util.Config;

import org.junit.Before;
import org.junit.runner.RunWith;

/**
 * Base of the app's tests. The app keeps static state and one database helper for the process,
 * which outlive a test here as on a device that is never restarted; each test starts clean.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTest {
	@Before
	public void startClean() {
		// The helper is a per-process instance, so the database file and its rows survive between
		// tests unless they are deleted here.
		SQLiteDatabase db = ZhiBaoDBHelper.getInstance(App.context()).getWritableDatabase();
		for (String table : new String[] { "auth", "search", "companysearch" }) {
			db.delete(table, null, null);
		}
		Config.activityList.clear();
		Config.Addr = "";
		Config.user_id = "";
		LocationData.loc = "";
		Data.currIndex = 0;
		Data.applyMark = false;
		Data.comMark = false;
	}
}
