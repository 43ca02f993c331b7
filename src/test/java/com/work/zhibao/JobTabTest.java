/*
 * Tests the Job tab: keyword and filter search, the city taken from the location address, recent
 * searches, the three-level category browser, the newest and recommended pages with paging,
 * offline load more and the job detail screen. Each test sets the address the location stub
 * reports, then launches to the main tabs, whose current tab is the Job screen. Picker screens are
 * driven one by one and their results passed back with App.returnResult. Lists are read only after
 * their adapter is set, and footer rows are left out of id and name lists.
 */
package com.work.zhibao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.work.zhibao.domain.JobListInfo;
import com.work.zhibao.domain.RencentlySearchInfo;
import com.work.zhibao.domain.SortInfo;
import com.work.zhibao.ui.JobDetailActivity;
import com.work.zhibao.ui.JobListActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

/** The Job tab's four pages, the job list and the job detail, against the stub data. */
public class JobTabTest extends AppTest {
	/**
	 * Given as a full province-city-district address; the tab shows the city part, "南京".
	 */
	private static final String NANJING = "江苏省南京市玄武区";

	@Test
	public void searchWithKeywordCityAndSixFilters() {
		Activity job = launch(NANJING);
		((TextView) job.findViewById(R.id.et_keyword)).setText("科技");
		// Province row 9 and city row 4 in the pickers, which the stub lists as 江苏 and 苏州.
		pickCity(job, R.id.rl_job_currentcity, 9, 4); // 江苏, 苏州
		pick(job, R.id.rl_job_work_experience, R.id.rl_workexp_02);
		pick(job, R.id.rl_job_education, R.id.rl_education_09);
		pick(job, R.id.rl_job_properties, R.id.rl_jobproperties_01);
		pick(job, R.id.rl_company_properties, R.id.rl_companyproperties_08);
		pick(job, R.id.rl_company_scale, R.id.rl_companyscale_05);
		pick(job, R.id.rl_company_pay, R.id.rl_companypay_10);
		assertEquals("苏州", App.text(job, R.id.tv_currentcity));
		assertEquals("1000人以上", App.text(job, R.id.tv_company_scale));

		Activity list = search(job);
		// The title joins the keyword, the city and the six filter labels with "+", in the order
		// the filters appear.
		assertEquals("科技+苏州+应届毕业生+其他+兼职+其他+1000人以上+20001-30000元", App.text(list, R.id.tv_title));
		// each of 苏州's other jobs with 科技 misses exactly one of the six filters
		assertEquals(Arrays.asList(121), ids(list(list, R.id.lv_list)));
	}

	@Test
	public void searchWithoutCityToasts() {
		Activity job = launch("");
		job.findViewById(R.id.bt_search).performClick();
		assertEquals("请选择工作地点", ShadowToast.getTextOfLatestToast());
		// peek leaves the queue untouched, so null here means the app started no list screen.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
	}

	@Test
	public void municipalityAddressGivesItsCity() {
		assertEquals("上海", App.text(launch("上海市浦东新区"), R.id.tv_currentcity));
	}

	@Test
	public void recentSearchesShowTheFiveNewestAndRunAgain() {
		Activity job = launch(NANJING);
		long before = System.currentTimeMillis();
		// Six searches, so the oldest, "Java", must be dropped from the five-entry recent list.
		for (String keyword : new String[] { "Java", "UI", "销售", "测试", "产品", "运维" }) {
			((TextView) job.findViewById(R.id.et_keyword)).setText(keyword);
			search(job);
		}
		// Relaunching rebuilds the Job tab so the recent list is read back from the database, not
		// from the screen that ran the searches.
		job = tab(App.launchToMain());
		ListView recent = list(job, R.id.lv_list);
		List<String> keywords = new ArrayList<String>();
		for (int i = 0; i < recent.getCount(); i++) {
			keywords.add(((RencentlySearchInfo) recent.getItemAtPosition(i)).keyword);
		}
		assertEquals(Arrays.asList("运维", "产品", "测试", "销售", "UI"), keywords);
		long saved = ((RencentlySearchInfo) recent.getItemAtPosition(0)).datetime;
		assertTrue(saved >= before && saved <= System.currentTimeMillis());

		// Position 2 is "测试", which reruns that search; the stub returns 12 rows for it.
		recent.performItemClick(null, 2, 2);
		ListView again = list(App.next(), R.id.lv_list);
		App.waitFor(() -> again.getAdapter() != null);
		assertEquals(12, again.getCount());
	}

	@Test
	public void categoriesThreeLevelsWithBackRow() {
		Activity job = launch(NANJING);
		job.findViewById(R.id.tv_tab_job_sort).performClick();
		// The indicator under the sub-tabs moves by one tab width when the second tab is selected,
		// so its translation equals its width.
		assertEquals(job.findViewById(R.id.iv_bottom_line).getLayoutParams().width,
				job.findViewById(R.id.iv_bottom_line).getTranslationX(), 0);
		ListView sort = (ListView) job.findViewById(R.id.lv_sort_list);
		App.waitFor(() -> sort.getAdapter() != null);
		assertEquals(Arrays.asList("计算机/互联网", "销售", "财务"), names(sort));
		sort.performItemClick(null, 0, 0);
		// Each level loads asynchronously, so the test waits for the first name to change before
		// reading the level.
		App.waitFor(() -> names(sort).get(0).equals("软件开发"));
		// Below the top level a single footer row goes back one level; at the top level there is
		// none.
		assertEquals(1, sort.getFooterViewsCount());
		App.footer(sort).performClick();
		App.waitFor(() -> names(sort).get(0).equals("计算机/互联网"));
		assertEquals(0, sort.getFooterViewsCount());
		sort.performItemClick(null, 0, 0);
		App.waitFor(() -> names(sort).get(0).equals("软件开发"));
		sort.performItemClick(null, 0, 0);
		App.waitFor(() -> names(sort).get(0).equals("Java开发"));
		assertEquals(Arrays.asList("Java开发", "Android开发", "前端开发"), names(sort));

		sort.performItemClick(null, 1, 1);
		Activity list = App.next();
		// Picking a third-level category searches it in the current city, and the title is
		// category plus city.
		assertEquals("Android开发+南京", App.text(list, R.id.tv_title));
		assertEquals(5, list(list, R.id.lv_list).getCount());
	}

	@Test
	public void newestJobsPageAndFollowTheCity() {
		Activity job = launch(NANJING);
		job.findViewById(R.id.tv_tab_job_newest).performClick();
		ListView newest = list(job, R.id.lv_newest_list);
		assertEquals("南京", App.text(job, R.id.tv_city));
		// 51 rows is a first page of 50 jobs plus the load-more footer; 101 after one load more
		// follows the same pattern.
		assertEquals(51, newest.getCount());
		assertEquals(104, ((JobListInfo) newest.getItemAtPosition(0)).job_id);
		loadMore(newest, 101);

		pickCity(job, R.id.rl_newest, 9, 4);
		// Changing the city reloads the page; a count under 20 tells the new, smaller result apart
		// from the 51-row Nanjing page still on screen.
		App.waitFor(() -> "苏州".equals(App.text(job, R.id.tv_city)) && newest.getCount() < 20);
		assertEquals(Arrays.asList(121, 125, 124, 128, 122, 123, 126, 127), ids(newest));
		// Eight jobs, fewer than a page, leave no footer to load more.
		assertEquals(0, newest.getFooterViewsCount());
	}

	@Test
	public void recommendedJobsNeedSignInThenListTheCity() throws Exception {
		Activity job = launch(NANJING);
		job.findViewById(R.id.tv_tab_job_recommend).performClick();
		assertEquals(View.VISIBLE, job.findViewById(R.id.rl_login).getVisibility());
		// Before sign-in the recommend page shows only the login panel with the three platforms'
		// buttons.
		assertEquals(Arrays.asList("人人网登录", "新浪微博登录", "QQ登录"), App.texts(job.findViewById(R.id.rl_login)));

		App.signIn(job, R.id.ll_renren_login, null);
		// A completed sign-in hides the login panel and shows the recommendation list.
		App.waitFor(() -> job.findViewById(R.id.rl_login).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, job.findViewById(R.id.ll_recommend).getVisibility());
		ListView recommend = list(job, R.id.lv_recommend_list);
		assertEquals(51, recommend.getCount());
		assertEquals(Arrays.asList(73, 83), ids(recommend).subList(0, 2));
	}

	@Test
	public void newestAndRecommendedThirdPageKeepsTheLastJobs() {
		Activity job = launch(NANJING);
		job.findViewById(R.id.tv_tab_job_newest).performClick();
		ListView newest = list(job, R.id.lv_newest_list);
		loadMore(newest, 101);
		// The count goes 51, 101, 120, and row 119 is a job, so the third page keeps the last jobs
		// of the stub data.
		loadMore(newest, 120);
		assertEquals(114, ((JobListInfo) newest.getItemAtPosition(119)).job_id);

		job.findViewById(R.id.tv_tab_job_recommend).performClick();
		ListView recommend = list(job, R.id.lv_recommend_list);
		loadMore(recommend, 101);
		loadMore(recommend, 120);
		assertEquals(79, ((JobListInfo) recommend.getItemAtPosition(119)).job_id);
	}

	@Test
	public void loadMoreOfflineAsksForTheSamePageOnceOnline() {
		ListView jobs = list(search(launch(NANJING)), R.id.lv_list);
		ConnectivityManager manager = (ConnectivityManager) App.context().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = manager.getActiveNetworkInfo();
		ShadowConnectivityManager network = shadowOf(manager);
		// A null active network makes the app's connectivity check report offline.
		network.setActiveNetworkInfo(null);
		App.footer(jobs).performClick();
		// The offline tap shows the app's own toast and loads nothing.
		assertEquals("网络不可用，请检查网络设置", App.myToast());
		network.setActiveNetworkInfo(online);
		// Loading exactly 101 rows shows that the offline tap did not move the list past page 2.
		loadMore(jobs, 101); // page 2, with the footer still below it
	}

	@Test
	public void jobDetailStepsThroughTheListAndOpensCompanyAndApply() {
		Activity job = launch(NANJING);
		ListView jobs = list(search(job), R.id.lv_list);
		jobs.performItemClick(null, 0, 0);
		Activity detail = App.next();
		assertEquals(Arrays.asList("Java开发工程师", "南京华创科技有限公司", "本科", "应届毕业生", "兼职", "15001-20000元", "13",
				"500-999人", "网络游戏", "外商独资", "江苏 南京", "负责Java后端服务开发，熟悉Spring框架"),
				texts(detail, R.id.tv_jobname, R.id.bt_company_detail, R.id.tv_job_degree, R.id.tv_work_exp,
						R.id.tv_job_properties, R.id.tv_min_salary, R.id.tv_invite_num, R.id.tv_com_size,
						R.id.tv_compete1, R.id.tv_com_type, R.id.tv_work_city, R.id.tv_descript));
		// The first job has no previous job, so its previous button is hidden.
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.bt_pre).getVisibility());
		detail.findViewById(R.id.bt_next).performClick();
		assertEquals("高级Java开发工程师", App.text(detail, R.id.tv_jobname));
		detail.findViewById(R.id.bt_pre).performClick();
		assertEquals("Java开发工程师", App.text(detail, R.id.tv_jobname));

		detail.findViewById(R.id.bt_company_detail).performClick();
		Activity company = App.next();
		App.waitFor(() -> "南京华创科技有限公司".equals(App.text(company, R.id.tv_comname)));
		detail.findViewById(R.id.bt_company_all).performClick();
		// The company's job list is opened from the detail; the stub gives that company 6 rows.
		assertEquals(6, list(App.next(), R.id.lv_list).getCount());
		detail.findViewById(R.id.bt_apply_now).performClick();
		Activity apply = App.next();
		// The apply screen receives the shown job, id 104, the first row of the search, as a
		// serialized extra under JobListActivity.SER_KEY.
		assertEquals(104, ((JobListInfo) apply.getIntent().getSerializableExtra(JobListActivity.SER_KEY)).job_id);
	}

	@Test
	public void nextOnTheLastLoadedJobStopsBeforeLoadMore() {
		Activity job = launch(NANJING);
		ListView jobs = list(search(job), R.id.lv_list);
		// Opens row 48, so that one tap of next reaches row 49, the last job of the loaded page.
		jobs.performItemClick(null, 48, 48);
		JobDetailActivity detail = (JobDetailActivity) App.next();
		detail.findViewById(R.id.bt_next).performClick();
		assertEquals("系统运维工程师", App.text(detail, R.id.tv_jobname));
		// next is hidden on the last loaded job instead of triggering load more from the detail
		// screen.
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.bt_next).getVisibility());
	}

	private static Activity launch(String addr) {
		// The location stub reads this system property; the old value is saved so that it can be
		// put back after the launch.
		String saved = System.getProperty("baidu.location.addr");
		System.setProperty("baidu.location.addr", addr);
		try {
			// The main tabs open on the Job tab, which is the current activity of the tab host.
			return tab(App.launchToMain());
		} finally {
			// Restored in finally so that a failed launch does not leave the test's address for
			// later tests.
			System.setProperty("baidu.location.addr", saved);
		}
	}

	private static Activity tab(Activity main) {
		// Returns whichever tab activity is current, which right after launch is the Job screen.
		return ((TabActivity) main).getLocalActivityManager().getCurrentActivity();
	}

	private static Activity search(Activity job) {
		job.findViewById(R.id.bt_search).performClick();
		Activity list = App.next();
		// Waits for the list to be filled before returning the screen, so callers can read its
		// rows at once.
		list(list, R.id.lv_list);
		return list;
	}

	/** The list once the app has filled it. */
	private static ListView list(Activity activity, int id) {
		ListView list = (ListView) activity.findViewById(id);
		// The adapter is set only once the app's load has finished, so its presence marks a filled
		// list.
		App.waitFor(() -> list.getAdapter() != null);
		return list;
	}

	private static void pick(Activity job, int row, int option) {
		job.findViewById(row).performClick();
		Activity picker = App.next();
		picker.findViewById(option).performClick();
		// Waits for the picker to finish, then passes its choice back to the Job screen, which
		// updates the row's text.
		App.returnResult(job, picker);
	}

	private static void pickCity(Activity job, int row, int province, int city) {
		job.findViewById(row).performClick();
		Activity provinces = App.next();
		((ListView) provinces.findViewById(R.id.lv_list)).performItemClick(null, province, province);
		Activity cities = App.next();
		((ListView) cities.findViewById(R.id.lv_list)).performItemClick(null, city, city);
		// Results travel back in order: the city to the province screen, which then finishes and
		// passes it on to the Job screen.
		App.returnResult(provinces, cities);
		App.returnResult(job, provinces);
	}

	private static void loadMore(ListView list, int count) {
		App.footer(list).performClick();
		// Waits for an exact count, so the test fails by timeout if the page adds more or fewer
		// rows.
		App.waitFor(() -> list.getCount() == count);
	}

	private static List<String> texts(Activity activity, int... ids) {
		List<String> texts = new ArrayList<String>();
		for (int id : ids) {
			// Trimmed, because some detail fields are shown with surrounding spaces.
			texts.add(App.text(activity, id).trim());
		}
		return texts;
	}

	private static List<Integer> ids(ListView list) {
		List<Integer> ids = new ArrayList<Integer>();
		// Counts only rows before the footers and assumes the list has no headers, so position i
		// is the i-th job.
		for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) {
			ids.add(((JobListInfo) list.getItemAtPosition(i)).job_id);
		}
		return ids;
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		// Same bound as ids, so the back-row footer is never cast to SortInfo.
		for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) {
			names.add(((SortInfo) list.getItemAtPosition(i)).name);
		}
		return names;
	}
}
