/*
 * Shows one of four job tabs chosen by the "flag" argument: a search form with filter pickers and
 * recent searches, a three-level category browser, a paged list of newest jobs for the saved city,
 * and a paged recommended list shown only when a login row exists. Lists load through AsyncTask,
 * whose onPostExecute builds or extends adapters on the UI thread, while login and user lookup
 * report back through the Handler. The fields total, startindex, count and cityfromflag hold the
 * paging state of whichever list tab this instance shows. The city saved through SharedPreUtil
 * links the search, newest and recommend tabs. onCreate must run before onCreateView, which reads
 * the flag and sets context before any init method uses it.
 */
package com.work.zhibao.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.work.zhibao.R;
import com.work.zhibao.adapter.JobListAdapter;
import com.work.zhibao.adapter.MyRencentySearchAdapter;
import com.work.zhibao.adapter.SortListAdapter;
import com.work.zhibao.baidu.LocationData;
import com.work.zhibao.db.RecentlySearchDao;
import com.work.zhibao.db.ZhiBaoDBHelper;
import com.work.zhibao.domain.JobDataInfo;
import com.work.zhibao.domain.JobListInfo;
import com.work.zhibao.domain.PlatformAccount;
import com.work.zhibao.domain.RencentlySearchInfo;
import com.work.zhibao.domain.SortInfo;
import com.work.zhibao.engine.GetSortService;
import com.work.zhibao.engine.GetUserInfo;
import com.work.zhibao.engine.JobNewestService;
import com.work.zhibao.oauth.OAuth;
import com.work.zhibao.util.Config;
import com.work.zhibao.util.CustomUtils;
import com.work.zhibao.util.Logger;
import com.work.zhibao.util.ServiceUtils;
import com.work.zhibao.util.SharedPreUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class JobFragment extends Fragment implements View.OnClickListener {

	public static final String TAG = "JobFragment";
	/**
	 * Set from getActivity() at the start of onCreateView, so every init and fill method that
	 * passes it on runs after it is assigned.
	 */
	private Activity context;

	private Button bt_search;
	private LinearLayout ll_recently_search;
	private EditText et_keyword;
	private ListView mListView;
	/**
	 * Fetched from ZhiBaoDBHelper.getInstance each time detectData runs; it is only used to read
	 * the auth table.
	 */
	private SQLiteOpenHelper mOpenHelper;

	private RelativeLayout rl_job_currentcity;
	private RelativeLayout rl_job_work_experience;
	private RelativeLayout rl_job_education;
	private RelativeLayout rl_newest;

	private RelativeLayout rl_job_properties;
	private RelativeLayout rl_company_properties;
	private RelativeLayout rl_company_scale;
	private RelativeLayout rl_company_pay;

	private List<RencentlySearchInfo> infos;
	private RecentlySearchDao dao;
	private MyRencentySearchAdapter mAdapter;

	private TextView tv_currentcity;
	private TextView tv_work_experience;
	private TextView tv_education;
	private TextView tv_properties;
	private TextView tv_company_properties;
	private TextView tv_company_scale;
	private TextView tv_company_pay;

	private ListView mSortListView;
	/**
	 * Static, so every JobFragment instance shares it, and the last instance to build a newest
	 * view overwrites it; MyOnItemClickListener reads items through this field rather than the
	 * listener's parent argument.
	 */
	public static ListView mNewestListView;
	/**
	 * Static and shared like mNewestListView; it is assigned by initJobRecommendView and read by
	 * fillRecommendData and MyOnItemClickListener.
	 */
	public static ListView mRecommendListView;

	/**
	 * Level-1 category id chosen by the last level-1 click; the back button at level 3 passes it
	 * to fillSortData to rebuild the matching level-2 list.
	 */
	private int bigIndustryId;
	/**
	 * Which of the SORT_LEVEL_* lists the sort tab shows; both the item listener and the back
	 * button branch on it, and fillSortData reads it to decide whether to add a back footer.
	 */
	private int currentLevel;

	private SortListAdapter mSortListAdapter;
	private JobListAdapter mNewestListAdapter;
	private JobListAdapter mRecommendAdapter;
	/**
	 * Arguments bundle saved in onCreate; onCreateView and the load-more branch of onClick read
	 * its "flag" value.
	 */
	private Bundle args;

	/**
	 * Ids of the chosen filters, sent in the "conditions" extra; each stays "0" until its picker
	 * returns with result code 200 in onActivityResult.
	 */
	private String work_experience = "0";
	private String job_education = "0";
	private String job_properties = "0";
	private String company_properties = "0";
	private String company_scale = "0";
	private String company_pay = "0";

	/**
	 * Depth of the category tree; level 1 loads with parent id 0, and each deeper level loads with
	 * the id of the item clicked one level up.
	 */
	private static final int SORT_LEVEL_ONE = 1;
	private static final int SORT_LEVEL_TWO = 2;
	private static final int SORT_LEVEL_THREE = 3;

	private Button bt_load_more;
	/**
	 * Footer row shared by the list this instance shows: a load-more button in the newest and
	 * recommend tabs, a back button in the sort tab.
	 */
	private View footView;

	private ProgressBar mLoading;
	private TextView tv_city;

	/**
	 * Job count taken from the key of the last map entry a list load returned; compared with
	 * startindex * count to decide whether more pages remain.
	 */
	private int total = 0;
	/**
	 * One-based page number sent to JobNewestService; load more increments it, a failed append
	 * decrements it again, and a newest-city change resets it to 1.
	 */
	private int startindex = 1;
	/**
	 * Page size; with count 50, a total of 120 shows the footer after page 1, keeps it after page
	 * 2 (120 > 100) and removes it after page 3 (120 > 150 is false).
	 */
	private int count = 50;
	/**
	 * True means the next successful load replaces the adapter; load more sets it false so results
	 * are appended instead.
	 */
	private boolean cityfromflag = true;

	private LocationClient mLocClient;
	protected static final int ADDRESS_GET_OK = 100;
	private Vibrator mVibrator01 = null;

	private RelativeLayout rl_login;
	private LinearLayout ll_recommend;
	private LinearLayout mRenRenLogin;
	private LinearLayout mQQLogin;
	private LinearLayout mSinaLogin;

	private PlatformAccount account;
	/**
	 * Progress dialog shown when a login row is tapped; it is dismissed on the user-info result or
	 * when there is no connection.
	 */
	public ProgressDialog pd;
	private String platform;
	private RelativeLayout rl_empty;
	public OAuth oauth;

	// use SerialiableObject,we can pass asset by jobintent
	public static final String SER_KEY = "com.work.zhibao.ser";

	/**
	 * Created with no Looper argument, so it binds to the looper of the thread that constructs the
	 * fragment; the GetUserInfo thread and the OAuth object post to it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// The what codes are the constants declared below plus ADDRESS_GET_OK; any other code
			// is ignored.
			switch (msg.what) {
			case ADDRESS_GET_OK:
				// Shows Config.Addr and stores it as the city name, so later list loads that read
				// SharedPreUtil use the same value.
				tv_currentcity.setText(Config.Addr);
				SharedPreUtil.setCityName(context, Config.Addr);
				break;
			case OAUTH_SUCESS:
				// The message object must be a PlatformAccount; the user lookup only starts when
				// it is non-null, and otherwise pd stays showing.
				account = (PlatformAccount) msg.obj;
				Logger.i(TAG, "oauth success");
				if (account != null) {
					getUserInfo();
				}
				break;

			// A user-info success re-runs detectData so the login panel gives way to the recommend
			// list once the auth table has a current row.
			case GET_USER_SUCESS:
				pd.dismiss();
				String userinfo = (String) msg.obj;
				Logger.i(TAG, "success" + userinfo);
				detectData();
				break;
			case GET_USER_FAIL:
				pd.dismiss();
				Toast.makeText(context.getApplicationContext(),
						R.string.getuserinfo_fail, Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	/**
	 * Handler message codes; GET_USER_SUCESS and GET_USER_FAIL are 1 and -1, so they do not
	 * collide with 11 or ADDRESS_GET_OK at 100.
	 */
	public static final int OAUTH_SUCESS = 11;
	public static final int GET_USER_SUCESS = 1;
	public static final int GET_USER_FAIL = -1;

	/**
	 * Starts GetUserInfo on its own thread with the handler and the current account; its outcome
	 * comes back as GET_USER_SUCESS or GET_USER_FAIL.
	 */
	private void getUserInfo() {
		if (ServiceUtils.isConnectInternet(context)) {
			new Thread(new GetUserInfo(handler, account)).start();
		} else {
			// Without a connection no thread starts and no message will arrive, so the dialog
			// opened by the login click has to be dismissed here.
			pd.dismiss();
			Toast.makeText(context.getApplicationContext(), R.string.netfail,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Stores the tab name under "flag"; onCreateView accepts only "job_search", "job_sort",
	 * "job_newest" or "job_recommend".
	 */
	static JobFragment newInstance(String flag) {
		JobFragment newFragment = new JobFragment();
		Bundle bundle = new Bundle();
		bundle.putString("flag", flag);
		newFragment.setArguments(bundle);
		return newFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved here because onCreateView and onClick need the flag later.
		args = this.getArguments();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Stays null when the flag matches none of the four tabs, so no view is returned.
		View view = null;
		String flag = args.getString("flag");
		context = this.getActivity();
		// Each branch inflates its own layout and then runs only the init methods for that layout,
		// since each one finds views that exist only there.
		if ("job_search".equals(flag)) {
			view = inflater.inflate(R.layout.job_search, container, false);
			initJobSearchView(view);
			initJobSearchListener();
			initRencently();
		} else if ("job_sort".equals(flag)) {
			view = inflater.inflate(R.layout.job_sort, container, false);

			initJobSortView(view);
		} else if ("job_newest".equals(flag)) {
			Logger.i(TAG, "job_newest");

			view = inflater.inflate(R.layout.job_newest, container, false);

			initJobNewestView(view);
		} else if ("job_recommend".equals(flag)) {
			view = inflater.inflate(R.layout.job_recommend, container, false);

			initJobRecommendView(view);
			Logger.i(TAG, "job_recommend");

			// Runs after initJobRecommendView so that rl_login and ll_recommend are already found
			// when their visibility is set.
			detectData();

		}
		return view;
	}

	@Override
	public void onResume() {
		Logger.i(TAG, "onresume");
		super.onResume();
	}

	// detect user is log
	private void detectData() {
		// Any row in auth with currentid "1" counts as logged in: the login panel is hidden and
		// the recommend list shown; with no row the reverse applies.
		mOpenHelper = ZhiBaoDBHelper.getInstance(context);
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();

		Cursor cursor = db.rawQuery("SELECT * FROM auth WHERE currentid = ?",
				new String[] { "1" });
		if (cursor.moveToFirst()) {
			rl_login.setVisibility(View.GONE);
			ll_recommend.setVisibility(View.VISIBLE);
		} else {
			rl_login.setVisibility(View.VISIBLE);
			ll_recommend.setVisibility(View.GONE);
		}
		// The cursor is closed on both paths because its only use is the moveToFirst check.
		cursor.close();
	}

	/**
	 * 初始化职位分类view
	 * 
	 * @param view
	 */
	private void initJobSortView(View view) {
		// Starts at level 1 with parent id 0 and sets currentLevel before the load, so the level-1
		// result gets no back footer.
		mSortListView = (ListView) view.findViewById(R.id.lv_sort_list);
		mLoading = (ProgressBar) view.findViewById(R.id.pb_loading);
		currentLevel = SORT_LEVEL_ONE;
		fillSortData(SORT_LEVEL_ONE, 0);
		mSortListView.setOnItemClickListener(new MySortOnItemClickListener());
	}

	/**
	 * 填充各级分类
	 * 
	 * @param level
	 */
	private void fillSortData(final int level, final int id) {
		// Loads the categories of the given level under parent id on a background thread, then
		// installs a fresh SortListAdapter; the back footer is added only when currentLevel is 2
		// or 3.
		Logger.i(TAG, "level:" + level + ",id:" + id);
		new AsyncTask<Integer, Void, List<SortInfo>>() {

			@Override
			protected void onPreExecute() {
				showLoading();
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(List<SortInfo> result) {
				hideLoading();
				super.onPostExecute(result);
				// A null result (the service threw) or an empty list leaves the current list,
				// footer and adapter as they were.
				if (result != null && result.size() != 0) {
					mSortListAdapter = new SortListAdapter(context, result,
							level);
					if (footView != null)
						mSortListView.removeFooterView(footView);

					// Callers change currentLevel right after calling this method, and
					// onPostExecute runs later on the UI thread, so the check sees the new level.
					if (currentLevel == SORT_LEVEL_TWO) {

						addFootView(id);
					} else if (currentLevel == SORT_LEVEL_THREE) {
						addFootView(id);
					}

					// The footer is attached before setAdapter, the order older ListView versions
					// require for footers.
					mSortListView.setAdapter(mSortListAdapter);
				}
			}

			@Override
			protected List<SortInfo> doInBackground(Integer... params) {
				// Stays null when GetSortService throws, which onPostExecute treats as no data.
				List<SortInfo> sorts = null;
				try {
					final GetSortService sort = new GetSortService(params[0],
							params[1]);
					sorts = sort.getAllSort();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return sorts;
			}
		}.execute(level, id);
	}

	/**
	 * Replaces any earlier footer with a fresh seemore row whose button is relabelled as back; the
	 * id argument is not read.
	 */
	private void addFootView(int id) {
		if (footView != null) {
			mSortListView.removeFooterView(footView);
		}
		footView = View.inflate(context, R.layout.seemore, null);
		Button bt_sort_back = (Button) footView.findViewById(R.id.bt_load_more);
		bt_sort_back.setText(R.string.back);
		mSortListView.addFooterView(footView);
		// This listener sits on the button itself, so back clicks do not reach the fragment's
		// onClick and its bt_load_more case.
		bt_sort_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.i(TAG, "currentLevel:" + currentLevel);
				if (currentLevel == SORT_LEVEL_TWO) {
					Logger.i(TAG, "2");
					// Back steps up one level. Level 3 returns to the level-2 list of the parent
					// saved in bigIndustryId.
					currentLevel = SORT_LEVEL_ONE;
					fillSortData(SORT_LEVEL_ONE, 0);
				} else if (currentLevel == SORT_LEVEL_THREE) {
					Logger.i(TAG, "3");
					currentLevel = SORT_LEVEL_TWO;
					// Reloads the level-2 list saved in bigIndustryId, e.g. if level 1 item 7 was
					// opened, back from level 3 reloads level 2 with parent 7.
					fillSortData(SORT_LEVEL_TWO, bigIndustryId);
				}
			}
		});
	}

	/**
	 * Builds the recommend tab: the login rows and load-more footer share the fragment's onClick,
	 * and the first page loads at once.
	 */
	private void initJobRecommendView(View view) {
		pd = new ProgressDialog(context);
		pd.setMessage(this.getString(R.string.loading));

		rl_login = (RelativeLayout) view.findViewById(R.id.rl_login);
		ll_recommend = (LinearLayout) view.findViewById(R.id.ll_recommend);

		mRenRenLogin = (LinearLayout) view.findViewById(R.id.ll_renren_login);
		mSinaLogin = (LinearLayout) view.findViewById(R.id.ll_sina_login);
		mQQLogin = (LinearLayout) view.findViewById(R.id.ll_qq_login);

		mRenRenLogin.setOnClickListener(this);
		mSinaLogin.setOnClickListener(this);
		mQQLogin.setOnClickListener(this);

		// The footer is only inflated here; fillRecommendData attaches it when the total exceeds
		// one page.
		footView = View.inflate(context, R.layout.seemore, null);
		bt_load_more = (Button) footView.findViewById(R.id.bt_load_more);
		rl_empty = (RelativeLayout) view.findViewById(R.id.rl_empty);
		bt_load_more.setOnClickListener(this);

		mRecommendListView = (ListView) view
				.findViewById(R.id.lv_recommend_list);
		mLoading = (ProgressBar) view.findViewById(R.id.pb_loading);
		mRecommendListView.setOnItemClickListener(new MyOnItemClickListener(
				"recommend"));

		fillRecommendData();
	}

	/**
	 * fill recommend data
	 */
	private void fillRecommendData() {

		// The request uses the city saved in SharedPreUtil, which the search tab and city pickers
		// write.
		String cityname = SharedPreUtil.getCityName(context);

		// Recommend loads call JobNewestService with false as the first argument, where the newest
		// tab passes true; the rest of the flow matches fillData.
		new AsyncTask<String, Void, Map<Integer, List<JobListInfo>>>() {

			@Override
			protected void onPreExecute() {
				showLoading();
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(Map<Integer, List<JobListInfo>> result) {
				hideLoading();
				if (result != null) {
					Iterator<Map.Entry<Integer, List<JobListInfo>>> iter = result
							.entrySet().iterator();
					List<JobListInfo> infos = null;

					// If the map holds several entries, only the last one iterated sets total and
					// infos.
					while (iter.hasNext()) {
						Map.Entry<Integer, List<JobListInfo>> entry = iter
								.next();
						total = entry.getKey();
						infos = entry.getValue();
					}

					// Append mode needs an existing adapter and cityfromflag false, which the
					// load-more click sets.
					if (mRecommendAdapter != null && cityfromflag == false) {

						// More pages remain while total exceeds the rows requested so far, so the
						// footer stays.
						if (total > (startindex * count)) {

							Logger.i(TAG, "count:" + total + ","
									+ (startindex * count));

							mRecommendAdapter.addMoreJob(infos);
							mRecommendAdapter.notifyDataSetChanged();

						} else {
							mRecommendAdapter.addMoreJob(infos);
							mRecommendAdapter.notifyDataSetChanged();
							// Last page: the new rows are appended and the load-more footer is
							// removed.
							mRecommendListView.removeFooterView(footView);

						}

					} else {
						// First load or replacement: a new adapter, with the footer added only
						// when total is over one page.
						mRecommendAdapter = new JobListAdapter(context, infos);
						if (total > count) {
							mRecommendListView.addFooterView(footView);
						}
						mRecommendListView.setAdapter(mRecommendAdapter);

					}

				} else {

					// On failure the list shows rl_empty when it has no items.
					mRecommendListView.setEmptyView(rl_empty);
					if (mRecommendAdapter != null && cityfromflag == false) {
						startindex--;// 这一页没取到, 下次再取这一页
					}
				}

				super.onPostExecute(result);
			}

			@Override
			protected Map<Integer, List<JobListInfo>> doInBackground(
					String... params) {
				Map<Integer, List<JobListInfo>> newjob = null;
				try {
					// The background task reads startindex and count when it runs; they are not
					// captured when the task starts.
					final JobNewestService job = new JobNewestService(false,
							params[0], startindex, count);
					newjob = job.getAllNewestJob();

				} catch (Exception e) {
					e.printStackTrace();
				}
				return newjob;
			}
		}.execute(cityname);

	}

	/**
	 * 初始化最新职位viw
	 * 
	 * @param view
	 */
	private void initJobNewestView(View view) {

		// Same setup as the recommend tab, with the city row opening the newest-city picker
		// through onClick.
		footView = View.inflate(context, R.layout.seemore, null);
		bt_load_more = (Button) footView.findViewById(R.id.bt_load_more);
		rl_empty = (RelativeLayout) view.findViewById(R.id.rl_empty);
		bt_load_more.setOnClickListener(this);

		mNewestListView = (ListView) view.findViewById(R.id.lv_newest_list);
		tv_city = (TextView) view.findViewById(R.id.tv_city);

		rl_newest = (RelativeLayout) view.findViewById(R.id.rl_newest);
		rl_newest.setOnClickListener(this);

		mLoading = (ProgressBar) view.findViewById(R.id.pb_loading);
		mNewestListView.setOnItemClickListener(new MyOnItemClickListener(
				"newest"));
		fillData();

	}

	/**
	 * fill newest data
	 */
	private void fillData() {

		// Shows the saved city above the list and sends the same value to the service.
		String cityname = SharedPreUtil.getCityName(context);
		tv_city.setText(cityname);

		new AsyncTask<String, Void, Map<Integer, List<JobListInfo>>>() {

			@Override
			protected void onPreExecute() {
				showLoading();
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(Map<Integer, List<JobListInfo>> result) {
				hideLoading();
				if (result != null) {
					Iterator<Map.Entry<Integer, List<JobListInfo>>> iter = result
							.entrySet().iterator();

					List<JobListInfo> infos = null;
					while (iter.hasNext()) {
						Map.Entry<Integer, List<JobListInfo>> entry = iter
								.next();
						total = entry.getKey();

						infos = entry.getValue();
					}

					// Same paging rules as fillRecommendData, applied to mNewestListAdapter and
					// mNewestListView.
					if (mNewestListAdapter != null && cityfromflag == false) {

						if (total > (startindex * count)) {

							Logger.i(TAG, "count:" + total + ","
									+ (startindex * count));

							mNewestListAdapter.addMoreJob(infos);
							mNewestListAdapter.notifyDataSetChanged();

						} else {
							mNewestListAdapter.addMoreJob(infos);
							mNewestListAdapter.notifyDataSetChanged();
							mNewestListView.removeFooterView(footView);

						}

					} else {
						mNewestListAdapter = new JobListAdapter(context, infos);
						if (total > count) {
							mNewestListView.addFooterView(footView);
						}
						mNewestListView.setAdapter(mNewestListAdapter);

					}

				} else {

					// The failed page is retried on the next load more because startindex is
					// stepped back.
					mNewestListView.setEmptyView(rl_empty);
					if (mNewestListAdapter != null && cityfromflag == false) {
						startindex--;// 这一页没取到, 下次再取这一页
					}
				}

				super.onPostExecute(result);
			}

			@Override
			protected Map<Integer, List<JobListInfo>> doInBackground(
					String... params) {
				Map<Integer, List<JobListInfo>> newjob = null;
				try {
					// true selects the newest-job request; startindex and count pick the page.
					final JobNewestService job = new JobNewestService(true,
							params[0], startindex, count);
					newjob = job.getAllNewestJob();

				} catch (Exception e) {
					e.printStackTrace();
				}
				return newjob;
			}
		}.execute(cityname);

	}

	/**
	 * Every search-form row and the search button share the fragment's onClick, which branches on
	 * the view id.
	 */
	private void initJobSearchListener() {
		bt_search.setOnClickListener(this);
		rl_job_currentcity.setOnClickListener(this);
		rl_job_work_experience.setOnClickListener(this);
		rl_job_education.setOnClickListener(this);

		rl_job_properties.setOnClickListener(this);
		rl_company_properties.setOnClickListener(this);
		rl_company_scale.setOnClickListener(this);
		rl_company_pay.setOnClickListener(this);

	}

	private void initJobSearchView(View view) {
		bt_search = (Button) view.findViewById(R.id.bt_search);
		// The dao backs the recent-search list that initRencently fills.
		dao = new RecentlySearchDao(context);
		et_keyword = (EditText) view.findViewById(R.id.et_keyword);
		ll_recently_search = (LinearLayout) view
				.findViewById(R.id.ll_recently_search);

		rl_job_currentcity = (RelativeLayout) view
				.findViewById(R.id.rl_job_currentcity);
		rl_job_work_experience = (RelativeLayout) view
				.findViewById(R.id.rl_job_work_experience);
		rl_job_education = (RelativeLayout) view
				.findViewById(R.id.rl_job_education);

		rl_job_properties = (RelativeLayout) view
				.findViewById(R.id.rl_job_properties);
		rl_company_properties = (RelativeLayout) view
				.findViewById(R.id.rl_company_properties);
		rl_company_scale = (RelativeLayout) view
				.findViewById(R.id.rl_company_scale);
		rl_company_pay = (RelativeLayout) view.findViewById(R.id.rl_company_pay);

		tv_currentcity = (TextView) view.findViewById(R.id.tv_currentcity);
		tv_work_experience = (TextView) view
				.findViewById(R.id.tv_work_experience);
		tv_education = (TextView) view.findViewById(R.id.tv_education);

		tv_properties = (TextView) view.findViewById(R.id.tv_properties);
		tv_company_properties = (TextView) view
				.findViewById(R.id.tv_company_properties);
		tv_company_scale = (TextView) view.findViewById(R.id.tv_company_scale);
		tv_company_pay = (TextView) view.findViewById(R.id.tv_company_pay);

		mListView = (ListView) view.findViewById(R.id.lv_list);

		// If reading the located city throws, the row falls back to Config.Addr and nothing is
		// saved to SharedPreUtil.
		try {
			getLocation();
		} catch (Exception e) {
			tv_currentcity.setText(Config.Addr);
			e.printStackTrace();
		}

	}

	private void getLocation() {

		// Writes the processed location both to the city row and to SharedPreUtil, so the newest
		// and recommend tabs load for that city.
		tv_currentcity.setText(LocationData.deal(LocationData.loc));
		SharedPreUtil.setCityName(context, LocationData.deal(LocationData.loc));

	}

	/**
	 * 设置相关参数
	 */
	private void setLocationOption() {
		final LocationClientOption option = new LocationClientOption();
		option.setOpenGps(false);
		option.setCoorType("bd09ll");
		option.setServiceName("com.baidu.location.service_v2.9");
		option.setPoiExtraInfo(true);
		option.setAddrType("all");
		// The guard only lets the literal through to Integer.parseInt when it is all digits, so
		// parseInt cannot throw NumberFormatException here.
		if (isNumeric("3000")) {
			option.setScanSpan(Integer.parseInt("3000"));
		}
		option.setPriority(2);
		option.setPoiNumber(10);
		option.disableCache(true);
		mLocClient.setLocOption(option);
	}

	/**
	 * 判断是否是一个数字
	 * 
	 * @param str
	 * @return
	 */
	protected boolean isNumeric(String str) {
		// Matches only strings made entirely of ASCII digits; a sign, decimal point or space makes
		// it false.
		final Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}

	private void initRencently() {
		// Asks the dao for a page starting at 0 with size 5.
		infos = dao.getScrollData(0, 5);

		// With no entries the block is made INVISIBLE, which still keeps its space in the layout.
		if (infos.size() == 0) {
			ll_recently_search.setVisibility(View.INVISIBLE);
		} else {
			ll_recently_search.setVisibility(View.VISIBLE);

			mAdapter = new MyRencentySearchAdapter(context, infos);
			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(new RecentlyOnItemClickListener());
			// Runs after setAdapter so the height is computed from the rows the adapter now
			// provides.
			CustomUtils.setListViewHeightBasedOnChildren(mListView);

		}
	}

	/**
	 * One handler for every clickable row and button this fragment registers; the id decides what
	 * happens, and unknown ids do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_search:
			final String keyword = et_keyword.getText().toString().trim();
			final String current_city = tv_currentcity.getText().toString();
			// Only the city is required; an empty keyword or unset filters still start a search.
			if (TextUtils.isEmpty(current_city)) {
				Toast.makeText(context, R.string.city_is_empty,
						Toast.LENGTH_SHORT).show();
				break;
			} else {
				final String work_experience_text = tv_work_experience
						.getText().toString();
				final String job_education_text = tv_education.getText()
						.toString();
				final String job_properties_text = tv_properties.getText()
						.toString();

				final String company_properties_text = tv_company_properties
						.getText().toString();
				final String company_scale_text = tv_company_scale.getText()
						.toString();
				final String company_pay_text = tv_company_pay.getText()
						.toString();

				final Intent jobdetailintent = new Intent(context,
						JobListActivity.class);

				// The display texts and the ids are kept in the same order, keyword, city, then
				// the six filters, so JobListActivity can pair them by index.
				final String[] condition_text = new String[] { keyword,
						current_city, work_experience_text, job_education_text,
						job_properties_text, company_properties_text,
						company_scale_text, company_pay_text };
				final String[] condition = new String[] { keyword,
						current_city, work_experience, job_education,
						job_properties, company_properties, company_scale,
						company_pay };
				// The labels shown to the user are joined into connectString; the ids travel
				// separately in "conditions".
				final String connectString = CustomUtils
						.addAllString(condition_text);
				jobdetailintent.putExtra("connectString", connectString);
				jobdetailintent.putExtra("conditions", condition);
				startActivity(jobdetailintent);
			}

			break;
		case R.id.rl_newest:
			final Intent currentsortcityintent = new Intent(context,
					CurrentCityActivity.class);
			currentsortcityintent.putExtra("job_newest", true);
			// The newest-list city picker gets the "job_newest" extra instead of "job".
			startActivityForResult(currentsortcityintent,
					JobDataInfo.JOB_CURRENTCITY_NEWEST_REQUESTCODE);
			break;
		case R.id.rl_job_currentcity:
			final Intent currentcityintent = new Intent(context,
					CurrentCityActivity.class);
			currentcityintent.putExtra("job", true);
			startActivityForResult(currentcityintent,
					JobDataInfo.JOB_CURRENTCITY_REQUESTCODE);
			break;
		case R.id.rl_job_work_experience:
			final Intent experienceintent = new Intent(context,
					WorkExperienceActivity.class);
			experienceintent.putExtra("job", true);
			startActivityForResult(experienceintent,
					JobDataInfo.JOB_WORK_EXPERIENCE_REQUESTCODE);
			break;
		case R.id.rl_job_education:
			final Intent educationintent = new Intent(context,
					EducationActivity.class);
			educationintent.putExtra("job", true);
			startActivityForResult(educationintent,
					JobDataInfo.JOB_EDUCATION_REQUESTCODE);
			break;
		case R.id.rl_job_properties:
			final Intent jobpropertiesintent = new Intent(context,
					JobPropertiesActivity.class);
			startActivityForResult(jobpropertiesintent,
					JobDataInfo.JOB_PROPERTIES_REQUESTCODE);
			break;
		case R.id.rl_company_properties:
			final Intent companypropertiesintent = new Intent(context,
					CompanyPropertiesActivity.class);
			startActivityForResult(companypropertiesintent,
					JobDataInfo.COMPANY_PROPERTIES_REQUESTCODE);
			break;
		case R.id.rl_company_scale:
			final Intent companyscale = new Intent(context,
					CompanyScaleActivity.class);
			startActivityForResult(companyscale,
					JobDataInfo.COMPANY_SCALE_REQUESTCODE);
			break;
		case R.id.rl_company_pay:
			final Intent companypayintent = new Intent(context,
					CompanyPayActivity.class);
			startActivityForResult(companypayintent,
					JobDataInfo.COMPANY_PAY_REQUESTCODE);
			break;
		// Each login row shows pd, records the platform and starts an OAuth request with this
		// fragment's handler, the one that handles OAUTH_SUCESS.
		case R.id.ll_renren_login:
			pd.show();
			platform = "renren";
			oauth = new OAuth(context, handler, platform);
			oauth.requestAccessTokenForOAuth2("https://graph.renren.com/oauth/authorize?client_id=YOUR_RENREN_CLIENT_ID&response_type=code&redirect_uri=http://graph.renren.com/oauth/login_success.html");

			break;
		case R.id.ll_sina_login:
			pd.show();
			platform = "sina";
			oauth = new OAuth(context, handler, platform);
			oauth.requestAccessTokenForOAuth2("https://api.weibo.com/oauth2/authorize?client_id=YOUR_SINA_CLIENT_ID&response_type=code&redirect_uri=http://www.app.example");
			break;
		case R.id.ll_qq_login:
			pd.show();
			platform = "qq";
			oauth = new OAuth(context, handler, platform);
			oauth.requestAccessTokenForOAuth2("https://graph.qq.com/oauth2.0/authorize?response_type=token&client_id=YOUR_QQ_CLIENT_ID&display=mobile&redirect_uri=http://www.app.example&scope=get_user_info,add_share");
			break;
		// Moves to the next page and switches to append mode before loading.
		case R.id.bt_load_more:
			startindex = startindex + 1;
			cityfromflag = false;
			// the same footer button serves both the newest and the recommend list
			if ("job_recommend".equals(args.getString("flag"))) {
				fillRecommendData();
			} else {
				fillData();
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Opens JobDetailActivity for a tapped job; the flag picks the static list to read from and
	 * the boolean extra that marks where the job came from.
	 */
	private final class MyOnItemClickListener implements
			AdapterView.OnItemClickListener {
		private String flag;

		public MyOnItemClickListener(String flag) {
			this.flag = flag;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				final int position, long id) {
			JobListInfo info = null;

			final Intent intent = new Intent(context, JobDetailActivity.class);
			final Bundle bundle = new Bundle();

			if ("newest".equals(flag)) {
				info = (JobListInfo) mNewestListView
						.getItemAtPosition(position);

				intent.putExtra("newestflag", true);
			} else if ("recommend".equals(flag)) {
				info = (JobListInfo) mRecommendListView
						.getItemAtPosition(position);

				intent.putExtra("recommendflag", true);
			}
			// The JobListInfo goes in the bundle under SER_KEY; if the flag matches neither list,
			// info is still null when stored.
			bundle.putSerializable(SER_KEY, info);
			intent.putExtras(bundle);
			intent.putExtra("position", position);
			startActivity(intent);
		}

	}

	/**
	 * 实现各级职位分类点击监听
	 * 
	 */
	private final class MySortOnItemClickListener implements
			AdapterView.OnItemClickListener {

		/**
		 * Walks down the category tree one level per tap; a tap at level 3 runs a job search with
		 * that category name and the saved city.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				final int position, long id) {
			final SortInfo info = (SortInfo) mSortListView
					.getItemAtPosition(position);
			Logger.i(TAG, "currentLevel:" + currentLevel);
			if (currentLevel == SORT_LEVEL_ONE) {
				// Level 1 to 2: the clicked id is saved in bigIndustryId so the back button at
				// level 3 can reload this level-2 list.
				fillSortData(SORT_LEVEL_TWO, info.id);
				bigIndustryId = info.id;

				currentLevel = SORT_LEVEL_TWO;
			} else if (currentLevel == SORT_LEVEL_TWO) {

				fillSortData(SORT_LEVEL_THREE, info.id);

				currentLevel = SORT_LEVEL_THREE;
			} else if (currentLevel == SORT_LEVEL_THREE) {
				final Intent jobdetailintent = new Intent(context,
						JobListActivity.class);

				// The name and city fill the first two slots, and the six filters are empty
				// strings in both arrays.
				final String[] condition_text = new String[] { info.name,
						SharedPreUtil.getCityName(context), "", "", "", "", "",
						"" };
				final String[] condition = new String[] { info.name,
						SharedPreUtil.getCityName(context), "", "", "", "", "",
						"" };
				final String connectString = CustomUtils
						.addAllString(condition_text);
				jobdetailintent.putExtra("connectString", connectString);
				jobdetailintent.putExtra("conditions", condition);
				startActivity(jobdetailintent);
			} else {
				// Any unexpected level resets the browser to the top-level list.
				fillSortData(SORT_LEVEL_ONE, 0);
				currentLevel = SORT_LEVEL_ONE;
			}

		}

	}

	/**
	 * Each picker returns an id; the matching field stores it and the row shows the label that
	 * CustomUtils maps it to.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {

		case JobDataInfo.JOB_PROPERTIES_REQUESTCODE:
			// Only result code 200 is acted on here; any other result, such as a cancel, leaves
			// the filter and its label unchanged.
			if (resultCode == 200) {
				job_properties = data.getStringExtra("jobpropertiesid");
				Logger.i(TAG, "jobpropertiesid:" + job_properties);
				tv_properties.setText(CustomUtils.getJobProperties(
						context, job_properties));
			}
			break;

		case JobDataInfo.COMPANY_PROPERTIES_REQUESTCODE:
			if (resultCode == 200) {
				company_properties = data.getStringExtra("companypropertiesid");
				Logger.i(TAG, "companypropertiesid:" + company_properties);
				tv_company_properties.setText(CustomUtils.getCompanyProperties(
						context, company_properties));
			}
			break;
		case JobDataInfo.COMPANY_SCALE_REQUESTCODE:
			if (resultCode == 200) {
				company_scale = data.getStringExtra("companyscaleid");
				Logger.i(TAG, "companyscaleid:" + company_scale);
				tv_company_scale.setText(CustomUtils.getCompanyScale(
						context, company_scale));
			}
			break;
		case JobDataInfo.COMPANY_PAY_REQUESTCODE:
			if (resultCode == 200) {
				company_pay = data.getStringExtra("companypayid");
				Logger.i(TAG, "companypayid:" + company_pay);
				tv_company_pay.setText(CustomUtils.getCompanyPay(
						context, company_pay));
			}
			break;
		case JobDataInfo.JOB_CURRENTCITY_REQUESTCODE:
			if (resultCode == 200) {
				final String city = data.getStringExtra("city");
				Logger.i(TAG, "city:" + city);
				tv_currentcity.setText(CustomUtils.getCityName(city));
				// The raw city value is saved, while the row shows the name
				// CustomUtils.getCityName derives from it.
				SharedPreUtil.setCityName(context, city);
			}
			break;
		case JobDataInfo.JOB_WORK_EXPERIENCE_REQUESTCODE:
			if (resultCode == 200) {
				work_experience = data.getStringExtra("workexperienceid");
				Logger.i(TAG, "workexperienceid:" + work_experience);
				tv_work_experience.setText(CustomUtils.getWorkExperience(
						context, work_experience));
			}
			break;
		case JobDataInfo.JOB_EDUCATION_REQUESTCODE:
			if (resultCode == 200) {
				job_education = data.getStringExtra("educationid");
				Logger.i(TAG, "educationid:" + job_education);
				tv_education.setText(CustomUtils.getWorkEducation(
						context, job_education));
			}
			break;
		case JobDataInfo.JOB_CURRENTCITY_NEWEST_REQUESTCODE:
			// The newest-city picker is checked for result code 21 rather than 200.
			if (resultCode == 21) {
				final String city = data.getStringExtra("city");
				Logger.i(TAG, "city:" + city);
				tv_city.setText(CustomUtils.getCityName(city));
				SharedPreUtil.setCityName(context, city);
				// Setting this back to true makes fillData replace the list for the new city
				// instead of appending to it, from its first page and without the old footer.
				cityfromflag = true;
				startindex = 1;
				// The old footer is removed first; fillData adds it back only if the new city's
				// total exceeds one page.
				mNewestListView.removeFooterView(footView);
				fillData();
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * mLoading is found only in the sort, newest and recommend layouts; the search tab never
	 * assigns it.
	 */
	public void showLoading() {
		mLoading.setVisibility(View.VISIBLE);
	}

	public void hideLoading() {
		// INVISIBLE hides the bar but keeps its space in the layout.
		mLoading.setVisibility(View.INVISIBLE);
	}

	/**
	 * 实现最近搜索监听
	 * 
	 */
	private final class RecentlyOnItemClickListener implements
			AdapterView.OnItemClickListener {

		/**
		 * Re-runs a stored search: the saved ids are mapped back to labels for connectString and
		 * sent unchanged in "conditions".
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				final int position, long id) {
			Logger.i(TAG, "position");
			final RencentlySearchInfo info = (RencentlySearchInfo) mListView
					.getItemAtPosition(position);
			final Intent jobdetailintent = new Intent(context,
					JobListActivity.class);
			// Same eight-slot order as the search button, with each stored filter id turned into
			// its label by the matching CustomUtils method.
			final String[] condition_text = new String[] { info.keyword,
					info.current_city,
					CustomUtils.getWorkExperience(context, info.work_experience),
					CustomUtils.getWorkEducation(context, info.job_education),
					CustomUtils.getJobProperties(context, info.job_properties),
					CustomUtils.getCompanyProperties(context,
							info.company_properties),
					CustomUtils.getCompanyScale(context, info.company_scale),
					CustomUtils.getCompanyPay(context, info.company_pay) };
			final String connectString = CustomUtils
					.addAllString(condition_text);
			Logger.i(TAG, "connectString:" + connectString);
			final String[] condition = new String[] { info.keyword,
					info.current_city, info.work_experience, info.job_education,
					info.job_properties, info.company_properties,
					info.company_scale, info.company_pay };
			jobdetailintent.putExtra("connectString", connectString);
			jobdetailintent.putExtra("conditions", condition);
			startActivity(jobdetailintent);

		}

	}

}
