/*
 * Lets the user browse the device file system, pick a file to upload as a resume, and return the
 * upload outcome to the calling activity. fillData opens "/sdcard". browseTo either lists a
 * directory through setAdapter or, for anything else, opens the confirmation dialog in
 * fileOptMenu. Confirming starts an uploader on a worker thread that reports to handler, which
 * closes the progress dialog and, on success, sets result code 200 with the returned data and
 * finishes. Listing and click handling share currentDirectory and directoryEntries: each entry's
 * text is its path relative to currentDirectory, and onItemClick rebuilds the full path from the
 * two.
 */
package com.work.zhibao.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.work.zhibao.R;
import com.work.zhibao.adapter.IconifiedTextListAdapter;
import com.work.zhibao.baidu.LocationBD;
import com.work.zhibao.domain.IconifiedText;
import com.work.zhibao.domain.PersonDataInfo;
import com.work.zhibao.engine.UploadDateFile;
import com.work.zhibao.engine.UploadDateFile2;
import com.work.zhibao.util.Logger;
import com.work.zhibao.util.TextFormater;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class ResumeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private static final String TAG = "ResumeActivity";
	public static final int GET_USER_FAIL = 32;
	public static final int UPDATA_SUCCESS = 30;// 保存成功
	private ListView mListView;
	/**
	 * Replaced by browseTo whenever a directory is opened, and used both to shorten entry names
	 * and to rebuild clicked paths.
	 */
	private File currentDirectory = new File("/");
	/**
	 * Backing list for the adapter; it is cleared and refilled on every listing instead of being
	 * replaced.
	 */
	private List<IconifiedText> directoryEntries = new ArrayList<IconifiedText>();
	private Button bt_devices, bt_sdcard;
	private ProgressDialog pd;// 进度条
	private LocationBD myapp;
	private boolean apply;// 是否是应用过来的调用，如果是就不用再保存json，而是直接取返回数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before delegating to the base class, so view lookups made from there
		// can find these ids.
		setContentView(R.layout.resume);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		// When the "apply" extra is absent this is false, which selects the account-based upload
		// in fileOptMenu.
		apply = getIntent().getBooleanExtra("apply", false);
		pd = new ProgressDialog(this);
		pd.setMessage(getString(R.string.loading));
		mTextViewTitle = (TextView) findViewById(R.id.tv_title);
		mBackButton = (Button) findViewById(R.id.bt_back);
		bt_devices = (Button) findViewById(R.id.bt_devices);
		bt_sdcard = (Button) findViewById(R.id.bt_sdcard);
		mListView = (ListView) findViewById(R.id.lv_list);
		mTextViewTitle.setText(R.string.updata_resume);
	}

	@Override
	public void initListener() {
		mBackButton.setOnClickListener(this);
		bt_devices.setOnClickListener(this);
		bt_sdcard.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void fillData() {
		// 默认显示sd卡中的文件列表
		browseTo(new File("/sdcard"));
	}

	/**
	 * A directory replaces currentDirectory and is listed. Anything else, including a path that
	 * does not exist, goes to the upload dialog.
	 */
	private void browseTo(final File aDirectory) {
		if (aDirectory.isDirectory()) {
			currentDirectory = aDirectory;
			fill(aDirectory.listFiles());
		} else {
			fileOptMenu(aDirectory);
		}
	}

	private void fill(File[] files) {
		setAdapter(files);
	}

	private void setAdapter(File[] files) {
		directoryEntries.clear();
		// 添加返回操作
		if (currentDirectory.getParent() != null) {
			directoryEntries.add(new IconifiedText(getString(R.string.back_prelevel), getResources().getDrawable(R.drawable.attach_back)));
		}
		Drawable currentIcon = null;
		// 无法读取的目录返回null
		if (files != null) {
			for (File currentFile : files) {
				if (currentFile.isDirectory()) {
					currentIcon = getResources().getDrawable(R.drawable.attach_folder);
				} else {
					// 设置需要显示的文件图标
					String fileName = currentFile.getName();
					// Categories are tested in this order and the first matching suffix list picks
					// the icon; a file matching none gets the text icon.
					if (checkEndsWithInStringArray(fileName, getResources().getStringArray(R.array.fileEndingImage))) {
						currentIcon = getResources().getDrawable(R.drawable.attach_img);
					} else if (checkEndsWithInStringArray(fileName, getResources().getStringArray(R.array.fileEndingWebText))) {
						currentIcon = getResources().getDrawable(R.drawable.attach_web);
					} else if (checkEndsWithInStringArray(fileName, getResources().getStringArray(R.array.fileEndingPackage))) {
						currentIcon = getResources().getDrawable(R.drawable.attach_rar);
					} else if (checkEndsWithInStringArray(fileName, getResources().getStringArray(R.array.fileEndingAudio))) {
						currentIcon = getResources().getDrawable(R.drawable.attach_audio);
					} else if (checkEndsWithInStringArray(fileName, getResources().getStringArray(R.array.fileEndingVideo))) {
						currentIcon = getResources().getDrawable(R.drawable.attach_audio);
					} else if (checkEndsWithInStringArray(fileName, getResources().getStringArray(R.array.fileEndingDoc))) {
						currentIcon = getResources().getDrawable(R.drawable.attach_doc);
					} else if (checkEndsWithInStringArray(fileName, getResources().getStringArray(R.array.fileEndingPdf))) {
						currentIcon = getResources().getDrawable(R.drawable.attach_pdf);
					} else if (checkEndsWithInStringArray(fileName, getResources().getStringArray(R.array.fileEndingPpt))) {
						currentIcon = getResources().getDrawable(R.drawable.attach_ppt);
					} else if (checkEndsWithInStringArray(fileName, getResources().getStringArray(R.array.fileEndingXls))) {
						currentIcon = getResources().getDrawable(R.drawable.attach_xls);
					} else {
						currentIcon = getResources().getDrawable(R.drawable.attach_txt);
					}
				}
				// 设置要显示的文字
				int currentPathStringLenght = currentDirectory.getAbsolutePath().length();
				directoryEntries.add(new IconifiedText(currentFile.getAbsolutePath().substring(currentPathStringLenght), currentIcon));
			}
		}
		// The back entry is sorted along with the files, so its position comes from
		// IconifiedText's ordering, not from being added first.
		Collections.sort(directoryEntries);
		IconifiedTextListAdapter mAdapter = new IconifiedTextListAdapter(this);
		mAdapter.setListItems(directoryEntries);
		mListView.setAdapter(mAdapter);
	}

	/**
	 * Case-sensitive suffix test that stops at the first ending the name ends with; an empty array
	 * gives false.
	 */
	private boolean checkEndsWithInStringArray(String checkItsEnd, String[] fileEndings) {
		boolean end = false;
		for (String aEnd : fileEndings) {
			if (checkItsEnd.endsWith(aEnd)) {
				end = true;
				break;
			}
		}
		return end;
	}

	/**
	 * Nothing is uploaded unless OK is pressed; cancel only closes the dialog.
	 */
	public void fileOptMenu(final File file) {
		final Dialog dialog = new Dialog(this, R.style.dialog);
		View view = View.inflate(this, R.layout.dialog_normal, null);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
		tv_name.setText(R.string.prompt);
		String file_selected = String.format(getString(R.string.file_selected), file.getName());
		String file_length = String.format(getString(R.string.file_length), TextFormater.getDataSize(file.length()));
		tv_message.setText(getString(R.string.sure_update) + "\n" + file_selected + "\n" + file_length);
		Button bt_ok = (Button) view.findViewById(R.id.bt_ok);
		Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
		bt_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The progress dialog stays up until handler receives a message.
				pd.show();
				if (!apply) {
					// Only this branch needs the application object, for the account passed with
					// the upload. The apply branch sends the file path alone.
					myapp = (LocationBD) getApplication();
					// 上传文件，保存所有的信息
					new Thread(new UploadDateFile(handler, myapp.account, PersonDataInfo.RESUME, file.getAbsolutePath())).start();
					dialog.dismiss();
				} else {
					new Thread(new UploadDateFile2(handler, file.getAbsolutePath())).start();
					dialog.dismiss();
				}
			}
		});
		bt_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			break;
		case R.id.bt_devices:
			browseTo(new File("/"));
			break;
		case R.id.bt_sdcard:
			browseTo(new File("/sdcard"));
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		IconifiedText icontext = (IconifiedText) mListView.getItemAtPosition(position);
		// 返回上级
		if (icontext.getText().equals(getString(R.string.back_prelevel))) {
			upOneLevel();
			return;
		}
		// Concatenation reverses the prefix cut in setAdapter: "/sdcard" + "/cv.doc" gives
		// "/sdcard/cv.doc", and "/" + "sdcard" gives "/sdcard".
		File clickedFile = new File(currentDirectory.getAbsolutePath() + icontext.getText());
		Logger.i(TAG, clickedFile.toString());
		if (clickedFile != null) {
			browseTo(clickedFile);
		}
	}

	private void upOneLevel() {
		// At the root getParent is null, so nothing happens.
		if (currentDirectory.getParent() != null) {
			browseTo(currentDirectory.getParentFile());
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed before the switch, so every message, including unknown codes, ends the
			// loading state.
			pd.dismiss();// 加载完毕,关闭进度条
			switch (msg.what) {
			// Both failure codes show a toast and leave the browser open, so another file can be
			// picked.
			case GET_USER_FAIL:
				Toast.makeText(getApplicationContext(), R.string.setuserinfo_fail, Toast.LENGTH_LONG).show();
				break;
			case -1:
				Toast.makeText(getApplicationContext(), R.string.setuserinfo_fail, Toast.LENGTH_LONG).show();
				break;
			case UPDATA_SUCCESS:
				// 获取服务器传过来的保存地址
				String file_msg = (String) msg.obj;
				Intent file_data = new Intent();
				file_data.putExtra("file_msg", file_msg);
				ResumeActivity.this.setResult(200, file_data);
				ResumeActivity.this.finish();
				break;
			case 20:
				myapp = null;
				try {
					// Code 20 carries a JSON string. Its "file_name" is returned as "resume" and
					// its "all_file_name" under the same key. If parsing fails or a key is
					// missing, the exception is only printed and the activity stays open without a
					// toast.
					String datamsg = (String) msg.obj;
					JSONObject obj = new JSONObject(datamsg);
					Intent data = new Intent();
					data.putExtra("resume", obj.getString("file_name"));
					data.putExtra("all_file_name", obj.getString("all_file_name"));
					ResumeActivity.this.setResult(200, data);
					ResumeActivity.this.finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		}
	};
}
