/*
 * Shows one job posting and lets the user step to the previous or next posting in the list it was
 * opened from. initView reads the posting, its position and three source flags from the intent.
 * fillData copies the posting into the views, and setVisbilePosition hides the navigation buttons
 * at the ends of the list. A prev or next tap changes position, and getPreNextInfo then reads the
 * new posting straight from a static ListView owned by CompanyAllJobActivity, JobFragment or
 * JobListActivity. Other buttons open the company detail, all of its jobs, the apply screen or
 * MainActivity.
 */
package com.work.zhibao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.work.zhibao.R;
import com.work.zhibao.data.Data;
import com.work.zhibao.domain.JobListInfo;
import com.work.zhibao.util.Logger;

import java.util.regex.Pattern;


public class JobDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "JobDetailActivity";

    /** 职位名称 **/
    private TextView tv_jobname;

    /** 公司名称 **/
    private Button bt_company_detail;

    /** 教育程度 **/
    private TextView tv_job_degree;

    /** 经验要求 **/
    private TextView tv_work_exp;

    /** 工作类型 **/
    private TextView tv_job_properties;

    /** 月薪 **/
    private TextView tv_min_salary;

    /** 招聘人数 **/
    private TextView tv_invite_num;

    /** 公司规模 **/
    private TextView tv_com_size;

    /** 行业 **/
    private TextView tv_compete1;

    /** 企业类型 **/
    private TextView tv_com_type;

    /** 地区 **/
    private TextView tv_work_city;

    /** 职位描述 **/
    private TextView tv_descript;

    /** 查看本公司全部职位 **/
    private Button bt_company_all;

    /** 上一个 **/
    private Button bt_pre;

    /** 下一个 **/
    private Button bt_next;

    /** 立即申请此职位 **/
    private Button bt_apply_now;
    private ScrollView sv_view;

    /**
     * Index in the source ListView's getItemAtPosition space. It starts at the position the
     * opening screen passed, and each prev or next tap moves it by one.
     */
    private int position;
    /**
     * These flags choose which static ListView supplies the neighbouring postings. They are tested
     * in the order companyflag, newestflag, recommendflag, and when none is set
     * JobListActivity.mListView is used.
     */
    private boolean companyflag;
    private boolean newestflag;
    private boolean recommendflag;


    /**
     * Posting on screen now; getPreNextInfo replaces it on every prev or next tap, and it is
     * forwarded as-is to the apply screen.
     */
    private JobListInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the views already exist when BaseActivity's
        // onCreate runs.
        setContentView(R.layout.jobdetail);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        info = (JobListInfo) getIntent().getSerializableExtra(
                JobListActivity.SER_KEY);
        // Missing extras fall back to position 0 and all flags false, which selects
        // JobListActivity.mListView as the source.
        position = getIntent().getIntExtra("position", 0);

        companyflag = getIntent().getBooleanExtra("companyflag", false);
        newestflag = getIntent().getBooleanExtra("newestflag", false);
        recommendflag = getIntent().getBooleanExtra("recommendflag", false);

        mTextViewTitle = (TextView) findViewById(R.id.tv_title);
        mBackButton = (Button) findViewById(R.id.bt_back);
        mHomeButton = (Button) findViewById(R.id.bt_home);
        mTextViewTitle.setText(getString(R.string.jobdetail));
        tv_jobname = (TextView) findViewById(R.id.tv_jobname);
        bt_company_detail = (Button) findViewById(R.id.bt_company_detail);
        tv_job_degree = (TextView) findViewById(R.id.tv_job_degree);
        tv_work_exp = (TextView) findViewById(R.id.tv_work_exp);
        tv_job_properties = (TextView) findViewById(R.id.tv_job_properties);
        sv_view = (ScrollView) findViewById(R.id.sv_view);

        tv_min_salary = (TextView) findViewById(R.id.tv_min_salary);
        tv_invite_num = (TextView) findViewById(R.id.tv_invite_num);
        tv_com_size = (TextView) findViewById(R.id.tv_com_size);
        tv_compete1 = (TextView) findViewById(R.id.tv_compete1);
        tv_com_type = (TextView) findViewById(R.id.tv_com_type);
        tv_work_city = (TextView) findViewById(R.id.tv_work_city);
        tv_descript = (TextView) findViewById(R.id.tv_descript);
        bt_company_all = (Button) findViewById(R.id.bt_company_all);
        bt_pre = (Button) findViewById(R.id.bt_pre);
        bt_next = (Button) findViewById(R.id.bt_next);
        bt_apply_now = (Button) findViewById(R.id.bt_apply_now);

        setVisbilePosition();

    }

    /**
     * 设置显示上一个，下一个的按钮显示
     */
    private void setVisbilePosition() {

        mHomeButton.setVisibility(View.VISIBLE);
        // count subtracts footer views such as a load-more row, so count - 1 is the last real
        // posting.
        int count;
        if (companyflag) {
            count = CompanyAllJobActivity.mComListView.getCount() - CompanyAllJobActivity.mComListView.getFooterViewsCount();
        } else if (newestflag) {
            count = JobFragment.mNewestListView.getCount() - JobFragment.mNewestListView.getFooterViewsCount();
        } else if (recommendflag) {
            count = JobFragment.mRecommendListView.getCount() - JobFragment.mRecommendListView.getFooterViewsCount();
        } else {
            count = JobListActivity.mListView.getCount() - JobListActivity.mListView.getFooterViewsCount();
        }

        // Example with count 5: position 0 hides prev, position 4 hides next, and positions 1 to 3
        // show both buttons.
        if (position == 0 && count != 1) {
            bt_pre.setVisibility(View.INVISIBLE);
            bt_next.setVisibility(View.VISIBLE);
        } else if (position == count - 1) {
            bt_pre.setVisibility(View.VISIBLE);
            bt_next.setVisibility(View.INVISIBLE);
        } else {
            bt_next.setVisibility(View.VISIBLE);
            bt_pre.setVisibility(View.VISIBLE);
        }

        // For a one-item list, the earlier else-if still ran and showed prev, because position 0
        // also equals count - 1. Both buttons are therefore hidden again here.
        if (position == 0 && count == 1) {
            bt_next.setVisibility(View.INVISIBLE);
            bt_pre.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void initListener() {

        mBackButton.setOnClickListener(this);
        mHomeButton.setOnClickListener(this);
        bt_company_detail.setOnClickListener(this);
        bt_company_all.setOnClickListener(this);
        bt_pre.setOnClickListener(this);
        bt_next.setOnClickListener(this);
        bt_apply_now.setOnClickListener(this);

    }

    @Override
    public void fillData() {
        // Scroll back to the top, because fillData also runs after each prev or next tap while the
        // same ScrollView stays on screen.
        sv_view.scrollTo(0, 0);
        tv_jobname.setText(info.job_name);
        String com_name = info.com_name;
        // A null company name is replaced with an empty string before it becomes the button label.
        if (com_name == null) {
            com_name = "";
        }

        bt_company_detail.setText(com_name);
        tv_job_degree.setText(info.job_degree);
        tv_work_exp.setText(info.work_exp);
        tv_job_properties.setText(info.job_type);
        tv_min_salary.setText(info.salary);
        tv_invite_num.setText(info.invite_num);
        tv_com_size.setText(info.com_size);
        tv_compete1.setText(info.compete1);
        tv_com_type.setText(info.com_type);
        tv_work_city.setText(info.work_prov + " " + info.work_city);
        Logger.i(TAG, "desc"+info.work_desc);
        String descript = info.work_desc;
        // Each run of full-width full stops or semicolons becomes one <br/>, so the description
        // renders as separate lines. For example, 'A。；B' becomes 'A<br/>B' before Html.fromHtml
        // parses it.
        Pattern pattern = Pattern.compile("[。；]+");
        descript = pattern.matcher(descript).replaceAll("<br/>");
        tv_descript.setText(Html.fromHtml(descript));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.bt_company_detail:

            // 进入公司详细界面
            Intent companydetail = new Intent(this,
                    CompanyDetailActivity.class);
            // Both company screens receive only the company id, under the key comid.
            companydetail.putExtra("comid", info.com_id);
            startActivity(companydetail);
            break;
        case R.id.bt_company_all:
            //跳转全部职位

            Intent companyalljob = new Intent(this,
                    CompanyAllJobActivity.class);
            companyalljob.putExtra("comid", info.com_id);
            startActivity(companyalljob);

            break;

        case R.id.bt_pre:

            // These steps must run in this order: fetch the posting at the new position, redraw
            // it, then recompute button visibility for that position.
            position--;

            Logger.i(TAG, "preposition:" + position);

            // 取出之前信息
            getPreNextInfo();

            fillData();

            setVisbilePosition();

            break;
        case R.id.bt_apply_now:
            //进入申请页面
            Intent intent = new Intent(this, ApplyActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(JobListActivity.SER_KEY, info);
            intent.putExtras(bundle);
            // The search text and conditions come from this activity's own intent. They are passed
            // on together with the current position and the newest and recommend flags.
            intent.putExtra("connectString", getIntent().getStringExtra(
                    "connectString"));
            intent.putExtra("conditions", getIntent().getStringArrayExtra(
                    "conditions"));
            intent.putExtra("position", position);
            intent.putExtra("newestflag", newestflag);
            intent.putExtra("recommendflag", recommendflag);
            startActivity(intent);
            break;
        case R.id.bt_next:

            // Same three steps as prev, moving one posting forward.
            position++;

            Logger.i(TAG, "nextposition:" + position);

            // 取出之后信息
            getPreNextInfo();
            fillData();
            setVisbilePosition();
            break;
        case R.id.bt_back:
            finish();
            break;
        case R.id.bt_home:
            home();
            break;
        default:
            break;
        }
    }

    private void home() {
        // Sets the apply mark in Data to true, then starts MainActivity with a plain intent.
        Data.setApplyMark(true);
        Intent myintent = new Intent(JobDetailActivity.this, MainActivity.class);
        startActivity(myintent);
    }
    /**
     * Reads the posting at the current position from the same ListView that setVisbilePosition
     * counted, using the same flag order. The cast expects that list's adapter to hold JobListInfo
     * items.
     */
    private void getPreNextInfo() {
        if(companyflag){
            info = (JobListInfo) CompanyAllJobActivity.mComListView.getItemAtPosition(position);
        } else if(newestflag){
            info = (JobListInfo) JobFragment.mNewestListView.getItemAtPosition(position);
        } else if(recommendflag){
            info = (JobListInfo) JobFragment.mRecommendListView.getItemAtPosition(position);
        } else {
            info = (JobListInfo) JobListActivity.mListView.getItemAtPosition(position);
        }
    }
}
