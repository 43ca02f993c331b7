/*
 * Drives the More tab through sign-in with the Renren, QQ and Sina buttons, a refused
 * authorization, sign-out, profile edits, input checks and a located city. Results are read back
 * from three places: the views on More, the app database's auth table and the user records held by
 * StubServer. Each sub-screen is tapped open from More, filled and saved, then taken with App.next
 * and its result passed back with App.returnResult. The location test adds a Geocoder shadow and
 * sets a system property read by the Baidu location stub, putting the property back afterwards.
 */
package com.work.zhibao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.work.zhibao.db.ZhiBaoDBHelper;
import com.work.zhibao.domain.IconifiedText;
import com.work.zhibao.engine.GPSInfoProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

/**
 * Sign in, profile, sign out and location. The stub platforms have one user each and the
 * stub server keeps profiles for the whole run: the profile test edits Sina's user, the location
 * test needs QQ's user to have no city.
 */
public class MoreTabTest extends AppTest {
	@Test
	public void renrenCodeSignsInAndLoadsTheProfile() throws Exception {
		Activity more = moreTab();
		App.signIn(more, R.id.ll_renren_login, null);
		App.waitFor(() -> "人人用户".equals(App.text(more, R.id.et_name)));
		assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, more.findViewById(R.id.rl_login).getVisibility());
		// In authRows a currentid of 1 marks the account now signed in, and Config.user_id must
		// match the user_id the stub server gave account 1001 of type 1.
		assertEquals(Arrays.asList("renren 1 1001 人人用户 1"), authRows());
		assertEquals(StubServer.user("1001", "1").getString("user_id"), com.work.zhibao.util.Config.user_id);
	}

	@Test
	public void qqTokenInTheFragmentSignsIn() throws Exception {
		Activity more = moreTab();
		App.signIn(more, R.id.ll_qq_login, null);
		App.waitFor(() -> "QQ用户".equals(App.text(more, R.id.et_name)));
		assertEquals(Arrays.asList("qq 3 QQOPENID0003 QQ用户 1"), authRows());
	}

	@Test
	public void refusedCodeLeavesTheUserSignedOut() throws Exception {
		Activity more = moreTab();
		App.signIn(more, R.id.ll_sina_login, "code=refused");
		App.waitFor(() -> "授权失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, authRows().size());
		assertEquals(View.VISIBLE, more.findViewById(R.id.rl_login).getVisibility());
	}

	@Test
	public void signOutBringsTheButtonsBack() throws Exception {
		Activity more = moreTab();
		App.signIn(more, R.id.ll_renren_login, null);
		App.waitFor(() -> "人人用户".equals(App.text(more, R.id.et_name)));
		more.findViewById(R.id.bt_logout).performClick();
		// Signing out keeps the account's row and only drops its currentid from 1 to 0.
		assertEquals(Arrays.asList("renren 1 1001 人人用户 0"), authRows());
		assertEquals(View.VISIBLE, more.findViewById(R.id.ll_renren_login).getVisibility());
		assertEquals(View.GONE, more.findViewById(R.id.rl_persondata).getVisibility());
	}

	@Test
	public void profileRowsSaveOnTheServerAndShow() throws Exception {
		Activity more = moreTab();
		App.signIn(more, R.id.ll_sina_login, null);
		App.waitFor(() -> "微博用户".equals(App.text(more, R.id.et_name)));

		// sex: a dialog on More
		boolean male = !"男".equals(App.text(more, R.id.tv_sex));
		// The sex is set to the opposite of what More shows, because the Sina profile persists on
		// the server across tests. The server stores 1 for male and 2 for female.
		more.findViewById(R.id.rl_persondata_sex).performClick();
		ShadowDialog.getLatestDialog().findViewById(male ? R.id.bt_male : R.id.bt_female).performClick();
		App.waitFor(() -> (male ? "男" : "女").equals(App.text(more, R.id.tv_sex)));
		assertEquals(male ? 1 : 2, sina().getInt("sex"));

		// a text screen
		String url = "http://www.example.com/" + System.nanoTime();
		// The nanoTime suffix makes this URL differ from any value saved before, so the check can
		// only pass if this save reached the server.
		Activity edit = open(more, R.id.rl_persondata_person_url);
		((EditText) edit.findViewById(R.id.et_personurl)).setText(url);
		edit.findViewById(R.id.bt_save).performClick();
		App.returnResult(more, edit);
		assertEquals(url, App.text(more, R.id.tv_person_url));
		assertEquals(url, sina().getString("person_siteurl"));

		// a picker: province, then city, saved as "province:city"
		String city = "苏州".equals(App.text(more, R.id.tv_current_city)) ? "南京" : "苏州";
		// Row 9 of the province list must be 江苏, as the last assertion expects, and in its city
		// list 南京 is row 0 and 苏州 row 4. The city alternates so each run changes it, and results
		// go back innermost first: cities to provinces, then provinces to More.
		Activity provinces = open(more, R.id.rl_persondata_current_city);
		((ListView) provinces.findViewById(R.id.lv_list)).performItemClick(null, 9, 9);
		Activity cities = App.next();
		((ListView) cities.findViewById(R.id.lv_list)).performItemClick(null, "南京".equals(city) ? 0 : 4, 0);
		App.returnResult(provinces, cities);
		App.returnResult(more, provinces);
		assertEquals(city, App.text(more, R.id.tv_current_city));
		assertEquals("江苏 " + city, sina().getString("province") + " " + sina().getString("city"));

		// the birthday
		int year = App.text(more, R.id.tv_birthday).startsWith("1985") ? 1986 : 1985;
		// The year alternates between 1985 and 1986 so each run changes the stored value.
		Activity birthday = open(more, R.id.rl_persondata_birthday);
		((NumberPicker) birthday.findViewById(R.id.year)).setValue(year);
		((NumberPicker) birthday.findViewById(R.id.month)).setValue(6);
		((NumberPicker) birthday.findViewById(R.id.day)).setValue(15);
		birthday.findViewById(R.id.submit).performClick();
		App.returnResult(more, birthday);
		assertEquals(year + "-06-15", App.text(more, R.id.tv_birthday));
		Calendar day = Calendar.getInstance();
		// clear() zeroes every field, so the expected value is local midnight of the chosen day.
		// Calendar months count from 0, so 5 is June, and the server keeps whole seconds, hence
		// the division by 1000.
		day.clear();
		day.set(year, 5, 15);
		assertEquals(day.getTimeInMillis() / 1000, sina().getLong("birthday"));

		// the resume, picked in the file browser and uploaded
		Path dir = Files.createDirectories(Path.of("target", "resumes"));
		// A nanoTime in the file name gives each run a resume name the server has not stored yet.
		File resume = Files.writeString(dir.resolve("resume" + System.nanoTime() + ".doc"), "简历").toFile();
		Activity browser = open(more, R.id.rl_persondata_resume);
		browser.findViewById(R.id.bt_devices).performClick();
		// Walks the absolute path one component at a time, clicking the row whose text with
		// slashes removed equals that component. A component with no such row is skipped silently,
		// so a wrong walk shows up only in the final asserts.
		for (Path part : resume.toPath().toAbsolutePath()) {
			ListView list = browser.findViewById(R.id.lv_list);
			for (int i = 0; i < list.getCount(); i++) {
				if (((IconifiedText) list.getItemAtPosition(i)).getText().replace("/", "").equals(part.toString())) {
					list.performItemClick(null, i, i);
					break;
				}
			}
		}
		// The ok button of the dialog shown after the last click confirms the file; More and the
		// server must then both hold its bare name, not its path.
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
		App.returnResult(more, browser);
		assertEquals(resume.getName(), App.text(more, R.id.tv_resume));
		assertEquals(resume.getName(), sina().getString("file_name"));
	}

	@Test
	public void badUrlAndKeywordsToastAndStay() throws Exception {
		Activity more = moreTab();
		App.signIn(more, R.id.ll_sina_login, null);
		App.waitFor(() -> "微博用户".equals(App.text(more, R.id.et_name)));

		Activity edit = open(more, R.id.rl_persondata_person_url);
		EditText url = edit.findViewById(R.id.et_personurl);
		// Each pair is an input and the toast it must give: empty text first, then text that is
		// not a URL.
		for (String[] c : new String[][] { { "", "请输入网址" }, { "not a url", "网址格式不正确" } }) {
			url.setText(c[0]);
			edit.findViewById(R.id.bt_save).performClick();
			assertEquals(c[1], App.myToast());
		}
		assertFalse(edit.isFinishing());

		Activity keys = open(more, R.id.rl_persondata_job_key);
		int[] boxes = { R.id.et_jobkey_1, R.id.et_jobkey_2, R.id.et_jobkey_3, R.id.et_jobkey_4, R.id.et_jobkey_5,
				R.id.et_jobkey_6, R.id.et_jobkey_7, R.id.et_jobkey_8, R.id.et_jobkey_9, R.id.et_jobkey_10 };
		// All ten boxes are emptied so the at-least-one rule is hit before the length rule.
		for (int box : boxes) {
			((EditText) keys.findViewById(box)).setText("");
		}
		keys.findViewById(R.id.bt_save).performClick();
		assertEquals("请至少填写一个关键字", App.myToast());
		((EditText) keys.findViewById(R.id.et_jobkey_2)).setText("安卓开发工程师"); // 7 characters count as 14
		keys.findViewById(R.id.bt_save).performClick();
		assertEquals("每个关键字不能超过6个汉字或12个字母", App.myToast());
		assertFalse(keys.isFinishing());
	}

	/** More's location thread must keep polling (pausing each pass) until the profile has loaded. */
	@Test
	@Config(shadows = SuzhouGeocoder.class)
	public void locatedCitiesShowOnTheSearchFormAndOnMore() throws Exception {
		String addr = System.getProperty("baidu.location.addr");
		// The Baidu stub reports this Nanjing address, which the search form must show as 南京. The
		// Geocoder shadow answers 苏州市 for the fixed position, and More must show that after
		// sign-in, so the two cities tell the two sources apart.
		System.setProperty("baidu.location.addr", "江苏省南京市玄武区");
		try {
			Field provider = GPSInfoProvider.class.getDeclaredField("mInstance");
			provider.setAccessible(true);
			provider.set(null, null); // the one of an earlier test holds that test's LocationManager
			LocationManager manager = (LocationManager) App.context().getSystemService(Context.LOCATION_SERVICE);
			// Every provider gets the same last known fix, so whichever provider the app asks has
			// a position to geocode.
			for (String name : manager.getAllProviders()) {
				Location fix = new Location(name);
				fix.setLatitude(31.3);
				fix.setLongitude(120.6);
				shadowOf(manager).setLastKnownLocation(name, fix);
			}

			TabActivity main = (TabActivity) App.launchToMain();
			assertEquals("南京", App.text(main.getLocalActivityManager().getCurrentActivity(), R.id.tv_currentcity));
			Activity more = App.openTab(main, 2);
			App.signIn(more, R.id.ll_qq_login, null);
			App.waitFor(() -> "苏州市".equals(App.text(more, R.id.tv_current_city)));
		} finally {
			System.setProperty("baidu.location.addr", addr);
		}
	}

	/** The Geocoder's answer for any place. */
	@Implements(Geocoder.class)
	public static class SuzhouGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			Address address = new Address(Locale.CHINA);
			address.setLocality("苏州市");
			return Arrays.asList(address);
		}
	}

	/**
	 * Index 2 is the third tab, labelled 更多.
	 */
	private static Activity moreTab() {
		return App.openTab(App.launchToMain(), 2);
	}

	/** Taps a row of More and starts the screen it opens. */
	private static Activity open(Activity more, int row) {
		more.findViewById(row).performClick();
		return App.next();
	}

	/**
	 * Account 2002 of type 2 is the Sina user; it is looked up on every call, so each assertion
	 * sees the server after the latest save.
	 */
	private static JSONObject sina() {
		return StubServer.user("2002", "2");
	}

	/**
	 * Joins each auth row's name, opentype, openuid, nickname and currentid with single spaces, in
	 * query order; an empty table gives an empty list.
	 */
	private static List<String> authRows() {
		List<String> rows = new ArrayList<String>();
		Cursor c = ZhiBaoDBHelper.getInstance(App.context()).getReadableDatabase()
				.rawQuery("SELECT name, opentype, openuid, nickname, currentid FROM auth", null);
		while (c.moveToNext()) {
			rows.add(c.getString(0) + " " + c.getInt(1) + " " + c.getString(2) + " " + c.getString(3) + " " + c.getInt(4));
		}
		c.close();
		return rows;
	}
}
