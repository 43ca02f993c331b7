/*
 * Empty activity that only calls super.onCreate and sets no layout.
 */
package com.work.zhibao.ui;

import android.app.Activity;
import android.os.Bundle;

public class PersonDataActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
