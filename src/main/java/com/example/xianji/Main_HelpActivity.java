/*
 * Shows a help-centre list of four fixed question titles and opens a separate explanation screen
 * for the one tapped. onCreate builds the title list, gives it to Help_Adapter for display, and
 * installs two listeners. The back image closes the activity. The list click handler reads the
 * tapped title back out of the same list to choose which activity to start.
 */
package com.example.xianji;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.xianji.Adapter.Help_Adapter;

import java.util.ArrayList;

/** 
* 帮助中心
*/
public class Main_HelpActivity extends Activity {
	private ListView help_listview;
	private ImageView help_back;
	/**
	 * Holds the question titles in display order; the click handler looks entries up by list
	 * position, so the adapter and this list must stay in the same order.
	 */
	private ArrayList<String> data;
	private Help_Adapter mHelp_Adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main__help);
		MyApplication.getInstance().addActivity(this);
		help_listview = (ListView) findViewById(R.id.help_listview);
		help_back = (ImageView) findViewById(R.id.help_back);
		data = new ArrayList<String>();
		data.add("企业如何入驻贤集网?");
		data.add("用户如何发布需求?");
		data.add("用户如何申请对接?");
		data.add("个人用户如何发布服务?");
		mHelp_Adapter = new Help_Adapter(data, this);
		help_listview.setAdapter(mHelp_Adapter);
		help_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		help_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The screen is chosen by the title text rather than the position, so reordering
				// the titles keeps each one tied to its screen; a title that matches no branch
				// starts nothing.
				if (data.get(position).equals("企业如何入驻贤集网?")) {
					startActivity(new Intent(Main_HelpActivity.this, Main_QiYe_ZenYang_RuZhuActivity.class));
				}else if (data.get(position).equals("用户如何发布需求?")) {
					startActivity(new Intent(Main_HelpActivity.this, Main_YongHu_zenyang_fabu_XuqiuActivity.class));
				}else if (data.get(position).equals("用户如何申请对接?")) {
					startActivity(new Intent(Main_HelpActivity.this, Main_YongHu_ZenYang_duijieActivity.class));
				}else if (data.get(position).equals("个人用户如何发布服务?")) {
					startActivity(new Intent(Main_HelpActivity.this, Main_GeRen_ZenYang_send_fuwuActivity.class));
				}
				
			}
		});
		
	}
}
