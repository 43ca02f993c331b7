/*
 * Shows text in a short Toast built from the my_toast layout, inflating a fresh view on every call
 * so toasts share no state.
 */
package com.work.zhibao.ui.stub;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.work.zhibao.R;

/**
 * 自定义布局的Toast
 */
public class MyToast {
	public static void showToast(Context context, String text) {
		View view = View.inflate(context, R.layout.my_toast, null);
		((TextView) view.findViewById(R.id.tv_my_toast)).setText(text);
		Toast toast = new Toast(context);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
}
