package com.work.zhibao;

import android.app.Activity;

import org.junit.Test;

/**
 * The start (README): starts the app from its launcher entry against the stubs/ servers, lets the
 * splash hand over to the main screen, and prints the texts that screen shows.
 */
public class Launch extends AppTest {
	@Test
	public void start() {
		Activity main = App.launchToMain();
		App.waitFor(() -> true);
		System.out.println("== " + main.getClass().getSimpleName());
		for (String text : App.texts(main.getWindow().getDecorView())) {
			System.out.println(text);
		}
	}
}
