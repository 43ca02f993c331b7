/*
 * Drives company search and detail, the job application form, resume upload and post-apply sharing
 * end to end, against the stub servers. Each test starts at the launcher and moves from screen to
 * screen through App.next. loaded waits for a screen's progress bar to go away before its data is
 * read. The stub servers record applications and posts, which the tests read back to check what
 * the app sent.
 */
package com.work.zhibao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.work.zhibao.domain.CompanyListInfo;
import com.work.zhibao.domain.IconifiedText;
import com.work.zhibao.domain.JobListInfo;
import com.work.zhibao.domain.RencentlySearchCompanyInfo;
import com.work.zhibao.db.ZhiBaoDBHelper;
import com.work.zhibao.ui.ApplyFailActivity;
import com.work.zhibao.ui.ApplySuccessActivity;
import com.work.zhibao.ui.CompanyAllJobActivity;
import com.work.zhibao.ui.CompanyDetailActivity;
import com.work.zhibao.ui.CompanyListActivity;
import com.work.zhibao.ui.JobDetailActivity;
import com.work.zhibao.ui.MainActivity;
import com.work.zhibao.ui.SmtpViewActivity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

/** Company search and detail, applying for a job, sharing after applying. */
public class CompanyApplyTest extends AppTest {
	@Test
	public void companySearchPagesAndTheFiveNewestKeywordsRunAgain() {
		Activity tab = companyTab();
		long before = System.currentTimeMillis();
		// Five searches before "科技" make six in all, so the oldest, "云帆", must drop out of the
		// five-entry recent list.
		for (String kw : new String[] { "云帆", "星河", "蓝海", "智联", "天择" }) {
			search(tab, kw);
		}
		Activity list = search(tab, "科技");
		ListView lv = list.findViewById(R.id.lv_list);
		assertEquals("科技", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
		// The row count went from 51 to 55 after one load more.
		assertEquals(51, lv.getCount()); // 50 companies and "load more"
		loadMore(list);
		assertEquals(55, lv.getCount());
		assertEquals("南京云帆科技有限公司", ((CompanyListInfo) lv.getItemAtPosition(0)).com_name);

		ListView recent = companyTab().findViewById(R.id.lv_list);
		// Only the five newest keywords are kept, newest first: "科技" at position 0 and "星河", the
		// second search, at position 4.
		assertEquals(5, recent.getCount());
		assertEquals("科技", ((RencentlySearchCompanyInfo) recent.getItemAtPosition(0)).keyword);
		assertEquals("星河", ((RencentlySearchCompanyInfo) recent.getItemAtPosition(4)).keyword);
		long saved = ((RencentlySearchCompanyInfo) recent.getItemAtPosition(0)).datetime;
		// The saved time must fall between the start of the searches and now, so it is taken from
		// the clock when the search runs.
		assertTrue(saved >= before && saved <= System.currentTimeMillis());
		// Tapping position 4 reruns "星河", which the stub answers with a single company.
		recent.performItemClick(null, 4, 4);
		Activity again = loaded(App.next());
		assertEquals("星河", ((TextView) again.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(1, ((ListView) again.findViewById(R.id.lv_list)).getCount());
	}

	@Test
	public void emptyCompanyKeywordToasts() {
		Activity tab = companyTab();
		((TextView) tab.findViewById(R.id.et_keyword)).setText("  ");
		tab.findViewById(R.id.bt_search).performClick();
		// This is a plain platform toast, read with ShadowToast, not the app's MyToast.
		assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void companyDetailListsItsJobsWithPagingAndOpensAJob() {
		ListView companies = search(companyTab(), "云帆").findViewById(R.id.lv_list);
		companies.performItemClick(null, 0, 0);
		Activity detail = loaded(App.next());
		assertTrue(detail instanceof CompanyDetailActivity);
		assertEquals("南京云帆科技有限公司", App.text(detail, R.id.tv_comname));
		assertEquals("计算机软件", App.text(detail, R.id.tv_company_pro));
		assertEquals("南京", App.text(detail, R.id.tv_company_city));
		assertTrue(App.text(detail, R.id.tv_com_descript).startsWith("南京云帆科技有限公司成立于1998年"));
		detail.findViewById(R.id.bt_all_job).performClick();
		Activity all = loaded(App.next());
		assertTrue(all instanceof CompanyAllJobActivity);
		ListView jobs = all.findViewById(R.id.lv_list);
		assertEquals(51, jobs.getCount());
		loadMore(all);
		assertEquals(55, jobs.getCount());
		// Position 54 is the last of the 55 rows once the second page has loaded; the test opens
		// that job.
		JobListInfo job = (JobListInfo) jobs.getItemAtPosition(54);
		jobs.performItemClick(null, 54, 54);
		Activity jd = App.next();
		assertTrue(jd instanceof JobDetailActivity);
		assertEquals(job.job_name, App.text(jd, R.id.tv_jobname));
		assertEquals("南京云帆科技有限公司", App.text(jd, R.id.bt_company_detail));
	}

	@Test
	public void applyWithOwnMailboxAndUploadedResumeSucceeds() throws Exception {
		Activity apply = applyScreen("云帆");
		uploadResume(apply);
		assertEquals("resume.doc", App.text(apply, R.id.bt_update_resume));
		fill(apply, "张三", "zhangsan@mail.example", "secret");
		apply.findViewById(R.id.bt_send).performClick();
		Activity success = App.next();
		assertTrue(success instanceof ApplySuccessActivity);
		assertEquals("南京云帆科技有限公司", App.text(success, R.id.tv_company));
		assertEquals("zhangsan@mail.example", App.text(success, R.id.tv_email));
		assertEquals("resume.doc", App.text(success, R.id.tv_resume));
		// No platform sign-in exists (the auth table is emptied before each test), so the share
		// row stays hidden.
		assertEquals(View.GONE, success.findViewById(R.id.ll_share).getVisibility());
		JSONObject sent = null;
		// Several tests may have left applications in the stub server; the one with this test's
		// mailbox is picked, and a later match replaces an earlier one.
		for (JSONObject a : StubServer.applications()) {
			if (a.getString("selfmail").equals("zhangsan@mail.example")) {
				sent = a;
			}
		}
		assertEquals(App.text(success, R.id.tv_job), sent.getString("jobname"));
		assertEquals("hr1@company1.example", sent.getString("email"));
		assertEquals("resume.doc", sent.getString("file_name"));
		assertEquals("张三", sent.getString("emailname"));
		assertEquals("1", sent.getString("usermail"));
	}

	@Test
	public void applyChecksToastAndAMissingResumeIsAnswered() {
		Activity apply = applyScreen("云帆");
		// Each case fills all three fields, and the expected toast names the first check that
		// fails, in the order name, mailbox, mailbox format, password.
		String[][] cases = { { "", "", "", "请输入姓名" }, { "张三", "", "", "请输入邮箱" },
				{ "张三", "zhangsan", "", "邮箱格式不正确" }, { "张三", "z@mail.example", "", "请输入邮箱密码" } };
		for (String[] c : cases) {
			fill(apply, c[0], c[1], c[2]);
			apply.findViewById(R.id.bt_send).performClick();
			assertEquals(c[3], App.myToast());
		}
		// the public mailbox needs no address; without a resume the server answers 101
		apply.findViewById(R.id.bt_email).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_public_email).performClick();
		assertEquals(View.GONE, apply.findViewById(R.id.ll_email).getVisibility());
		apply.findViewById(R.id.bt_send).performClick();
		// The 101 answer comes from the server on a background thread, so the toast is waited for
		// rather than read at once.
		App.waitFor(() -> "您还没有上传简历".equals(App.myToast()));
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void refusedResumeUploadClosesTheProgressAndToasts() throws Exception {
		// 3 << 20 is 3,145,728 bytes, above the server's 2 MB limit, so the upload is refused.
		Activity resume = pickResume(applyScreen("云帆"), "big.doc", new byte[3 << 20]); // the server takes 2 MB
		App.waitFor(() -> "保存失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
		// The latest dialog is the upload progress, which must be dismissed even though the save
		// failed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the progress dialog
		// The resume screen stays open after a refusal, so the user can pick another file.
		assertFalse(resume.isFinishing());
	}

	@Test
	public void failedApplicationOpensTheFailureScreenAndItsMailSetupHelp() throws Exception {
		Activity apply = applyScreen("星河"); // company 2 has no mailbox: the server answers 102
		uploadResume(apply);
		fill(apply, "张三", "fail@mail.example", "secret");
		apply.findViewById(R.id.bt_send).performClick();
		Activity fail = App.next();
		assertTrue(fail instanceof ApplyFailActivity);
		assertEquals("fail@mail.example", App.text(fail, R.id.tv_mail));
		fail.findViewById(R.id.tv_mail_set).performClick();
		Activity help = App.next();
		assertTrue(help instanceof SmtpViewActivity);
		// The failure screen's mail-setup link opens this fixed help page in SmtpViewActivity's
		// WebView.
		assertEquals("http://www.jobboard.example/m/help/mailset",
				shadowOf((WebView) help.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void signedInSuccessSharesOnThePlatformThenGoesOnUnlessSharingIsOff() throws Exception {
		// Tab 2 of the main screen holds the QQ sign-in button.
		Activity more = App.openTab(App.launchToMain(), 2);
		App.signIn(more, R.id.ll_qq_login, null);
		App.waitFor(() -> "QQ用户".equals(App.text(more, R.id.et_name)));
		// Reads back the token the sign-in stored for currentid 1, so the share post can later be
		// checked to carry the same value.
		Cursor row = ZhiBaoDBHelper.getInstance(App.context()).getReadableDatabase()
				.rawQuery("SELECT accesstoken FROM auth WHERE currentid = ?", new String[] { "1" });
		row.moveToFirst();
		String token = row.getString(0);
		row.close();

		Activity apply = applyScreen("云帆");
		assertEquals("QQ用户", App.text(apply, R.id.et_name));
		uploadResume(apply);
		fill(apply, "QQ用户", "qquser@mail.example", "secret");
		// The post count before sending, so exactly one new share post can be told apart from
		// earlier tests' posts.
		int posts = StubServer.posts().size();
		apply.findViewById(R.id.bt_send).performClick();
		Activity success = App.next();
		assertEquals(View.VISIBLE, success.findViewById(R.id.ll_share).getVisibility());
		success.findViewById(R.id.bt_continue).performClick();
		// Continue goes back to the company's job list because the apply flow started from there.
		Activity all = loaded(App.next()); // came from the company's jobs (Data.comMark)
		assertTrue(all instanceof CompanyAllJobActivity);
		// comid 1 is the company that the first search result opened.
		assertEquals(1, all.getIntent().getIntExtra("comid", 0));
		List<JSONObject> sent = StubServer.posts();
		assertEquals(posts + 1, sent.size());
		assertEquals("qq", sent.get(posts).getString("platform"));
		assertEquals(token, sent.get(posts).getString("token"));

		// again from there, the resume kept; sharing toggled off posts nothing
		((ListView) all.findViewById(R.id.lv_list)).performItemClick(null, 1, 1);
		App.next().findViewById(R.id.bt_apply_now).performClick();
		apply = App.next();
		// The resume uploaded for the first application is still shown on the second apply screen.
		assertEquals("resume.doc", App.text(apply, R.id.bt_update_resume));
		fill(apply, "QQ用户", "qquser@mail.example", "secret");
		apply.findViewById(R.id.bt_send).performClick();
		success = App.next();
		// Tapping the share icon turns sharing off for this success screen before leaving it.
		success.findViewById(R.id.iv_share).performClick();
		// "Search again" returns to the main tabs, and the post count must not have grown.
		success.findViewById(R.id.bt_research).performClick();
		assertTrue(App.next() instanceof MainActivity);
		assertEquals(posts + 1, StubServer.posts().size());
	}

	private static Activity companyTab() {
		// Tab 1 of the main screen is the company search.
		return App.openTab(App.launchToMain(), 1);
	}

	/**
	 * Types the keyword, taps search and returns the company list once its progress bar is gone.
	 */
	private static Activity search(Activity tab, String keyword) {
		((TextView) tab.findViewById(R.id.et_keyword)).setText(keyword);
		tab.findViewById(R.id.bt_search).performClick();
		Activity list = App.next();
		assertTrue(list instanceof CompanyListActivity);
		return loaded(list);
	}

	/** From the launcher: company search, its first company, all its jobs, the first job, apply. */
	private static Activity applyScreen(String keyword) {
		((ListView) search(companyTab(), keyword).findViewById(R.id.lv_list)).performItemClick(null, 0, 0);
		// Each step waits for the new screen's data before tapping, since taps on an unfilled list
		// would find no rows.
		loaded(App.next()).findViewById(R.id.bt_all_job).performClick();
		((ListView) loaded(App.next()).findViewById(R.id.lv_list)).performItemClick(null, 0, 0);
		App.next().findViewById(R.id.bt_apply_now).performClick();
		return App.next();
	}

	/** Picks target/resumes/resume.doc in the file browser, from the device root down. */
	private static void uploadResume(Activity apply) throws Exception {
		// After confirmation the picker finishes, and its result is handed back to the apply
		// screen, which shows the file name.
		App.returnResult(apply, pickResume(apply, "resume.doc", "我的简历".getBytes("UTF-8")));
	}

	/** Writes target/resumes/{fileName}, picks it in the file browser and confirms the upload. */
	private static Activity pickResume(Activity apply, String fileName, byte[] content) throws Exception {
		// The file lives on the real file system under target/resumes, so the app's file browser
		// can find it by walking real directories.
		Path file = Path.of("target", "resumes", fileName).toAbsolutePath();
		Files.createDirectories(file.getParent());
		Files.write(file, content);
		apply.findViewById(R.id.bt_update_resume).performClick();
		Activity resume = App.next();
		// Starts browsing from the device root so the loop below can follow the absolute path name
		// by name.
		resume.findViewById(R.id.bt_devices).performClick();
		ListView lv = resume.findViewById(R.id.lv_list);
		// Iterating a Path yields its name elements without the root, e.g. target, resumes,
		// resume.doc at its end, one click per level.
		for (Path name : file) {
			int i = 0;
			// Directory entries carry a "/" that is stripped before comparing; the scan assumes
			// each element is present in the current listing.
			while (!((IconifiedText) lv.getItemAtPosition(i)).getText().replace("/", "").equals(name.toString())) {
				i++;
			}
			lv.performItemClick(null, i, i);
		}
		// Confirms the upload in the dialog the app shows after the file is picked; the picker
		// activity is returned so callers can check its state or take its result.
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
		return resume;
	}

	private static void fill(Activity apply, String name, String account, String password) {
		((TextView) apply.findViewById(R.id.et_name)).setText(name);
		((TextView) apply.findViewById(R.id.et_account)).setText(account);
		((TextView) apply.findViewById(R.id.et_passwd)).setText(password);
	}

	private static Activity loaded(Activity a) {
		// Only for screens whose layout has pb_loading; the screen counts as loaded once that bar
		// is no longer visible.
		App.waitFor(() -> a.findViewById(R.id.pb_loading).getVisibility() != View.VISIBLE);
		return a;
	}

	/** Clicks the list's "load more" footer and waits for the page. */
	private static void loadMore(Activity a) {
		// Clicks the footer's load-more button, then waits for the progress bar to clear again.
		App.footer((ListView) a.findViewById(R.id.lv_list)).performClick();
		loaded(a);
	}
}
