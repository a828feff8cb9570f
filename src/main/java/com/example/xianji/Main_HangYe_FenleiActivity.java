/*
 * Shows the industry category list. Its rows come from the list held by the shared Single
 * instance, and its back image closes the screen.
 */
package com.example.xianji;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.xianji.Adapter.FuWu_FenLei_Adapter;
import com.example.xianji.Single.Single;

public class Main_HangYe_FenleiActivity extends Activity {

    private ImageView qiye_hangye_fenlei_back;
    private ListView hangye_listview;
    private FuWu_FenLei_Adapter mFuWu_FenLei_Adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main__hang_ye__fenlei);

        MyApplication.getInstance().addActivity(this);
        qiye_hangye_fenlei_back = (ImageView) findViewById(R.id.qiye_hangye_fenlei_back);
        hangye_listview = (ListView) findViewById(R.id.hangye_listview);

        // The adapter receives the list held by Single when the screen opens; nothing here reloads
        // it.
        mFuWu_FenLei_Adapter = new FuWu_FenLei_Adapter(Main_HangYe_FenleiActivity.this, Single.getInstance().getList());
        hangye_listview.setAdapter(mFuWu_FenLei_Adapter);
        // Rows get no click handling here; only the back image is wired.
        qiye_hangye_fenlei_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Main_HangYe_FenleiActivity.this.finish();
            }
        });
    }
}
