/*
 * Shows the consult layout and hands itself to the application's addActivity; it has no other
 * behavior.
 */
package com.example.xianji;

import android.app.Activity;
import android.os.Bundle;

public class Main_ConsultActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main__consult);
		MyApplication.getInstance().addActivity(this);
	}
}
