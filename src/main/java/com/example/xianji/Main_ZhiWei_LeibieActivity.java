/*
 * Shows a six-row list built from the integers 0 to 5 through ZhiWei_LeiBie_Adapter, registers
 * itself in the shared activity list, and closes when the back image is tapped.
 */
package com.example.xianji;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.xianji.Adapter.ZhiWei_LeiBie_Adapter;

import java.util.ArrayList;

/*主页的公司招聘职位的员工类别选择*/
public class Main_ZhiWei_LeibieActivity extends Activity implements View.OnClickListener{

   private ImageView zhiwei_leibie_back;
   private ListView zhiwei_leibie_listview;
   private  ArrayList<Integer>data;
   private ZhiWei_LeiBie_Adapter mZhiWei_LeiBie_Adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main__zhi_wei__leibie);
		zhiwei_leibie_back=(ImageView) findViewById(R.id.zhiwei_leibie_back);
		zhiwei_leibie_listview=(ListView) findViewById(R.id.zhiwei_leibie_listview);
		// Registering here lets MyApplication.exit() finish this screen along with the others in
		// the same list.
		MyApplication.getInstance().addActivity(this);
		 data=new ArrayList<Integer>();
		 // The adapter gets the values 0 through 5, one per row, so the list always has six rows.
		 for (int i = 0; i <6 ; i++) {
			data.add(i);
		}
		 mZhiWei_LeiBie_Adapter=new ZhiWei_LeiBie_Adapter(this, data);
		zhiwei_leibie_listview.setAdapter(mZhiWei_LeiBie_Adapter);
		zhiwei_leibie_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId()==R.id.zhiwei_leibie_back) {
			finish();
		}
	}

}
