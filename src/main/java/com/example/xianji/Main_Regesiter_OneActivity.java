/*
 * Serves as the phone-entry step for either registration or changing a phone number, chosen by the
 * int extra "from". The screen registers with MyApplication's second activity list. A text watcher
 * enables the next button only while the field holds exactly 11 characters. The button then
 * forwards the typed phone to the screen that matches "from". Back closes the screen, and the
 * login link opens the login screen.
 */
package com.example.xianji;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public class Main_Regesiter_OneActivity extends Activity {
	private Button next_step;
	private EditText editText_phone;
	private String phone;
	private TextView register_text_login;
	private ImageView register_one_back;
	private TextView change_phone_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main__regesiter__one);
		/*
		 * 页面管理
		 */
		MyApplication.getInstance1().addActivity1(this);  
		next_step = (Button)findViewById(R.id.next_step);
		editText_phone = (EditText)findViewById(R.id.editText_phone);
		register_text_login = (TextView)findViewById(R.id.register_text_login);
		register_one_back = (ImageView)findViewById(R.id.register_one_back);
		change_phone_title = (TextView)findViewById(R.id.change_phone_title);
		// A "from" of 1 sets the registration title and shows the login link, and 2 sets the
		// change-phone title and hides it. A missing or other value keeps the layout's defaults,
		// and the next button then starts nothing.
		if(getIntent().getIntExtra("from", 0) == 1){
			change_phone_title.setText("注册");
			register_text_login.setVisibility(View.VISIBLE);
		}else if(getIntent().getIntExtra("from", 0) == 2){
			change_phone_title.setText("修改手机号");
			register_text_login.setVisibility(View.INVISIBLE);
		}
		editText_phone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
					
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Only the length is checked, not digits. Eleven characters turn the button blue
				// and attach a fresh listener on each edit. Ten or twelve turn it grey and remove
				// the listener, so taps do nothing.
				if(s.length()== 11){
					// The phone is captured when the length reaches 11. Any later edit that
					// changes the length clears the listener before another tap can send a stale
					// value.
					phone = s.toString();
					next_step.setBackgroundColor(getResources().getColor(R.color.lanse));
					next_step.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(getIntent().getIntExtra("from", 0) == 1){
								Intent intent = new Intent(Main_Regesiter_OneActivity.this,Main_Regester_twoActivity.class);
								intent.putExtra("phone", phone);
								startActivity(intent);
							}
							else if(getIntent().getIntExtra("from", 0) == 2){
								Intent intent = new Intent(Main_Regesiter_OneActivity.this,Main_Change_phone_numberActivity.class);
								intent.putExtra("phone", phone);
								startActivity(intent);
							}
						}
					});
				}else{
					next_step.setBackgroundColor(getResources().getColor(R.color.huise));
					next_step.setOnClickListener(null);
				}

				
			}
		});
		
		register_text_login.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The login screen opens on top without finishing this one, so back returns here.
				startActivity(new Intent(Main_Regesiter_OneActivity.this,Main_LoginActivity.class));
			}
		});
		
		register_one_back.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
