/*
 * Static about screen; it registers with the application's activity list, and its back image
 * closes it.
 */
package com.example.xianji;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class Main_GuanYu_XianJiActivity extends Activity {

    private ImageView guanyu_xianji_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main__guan_yu__xian_ji);

        MyApplication.getInstance().addActivity(this);
        guanyu_xianji_back = (ImageView) findViewById(R.id.guanyu_xianji_back);

        // Closing is the only action this screen offers.
        guanyu_xianji_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Main_GuanYu_XianJiActivity.this.finish();
            }
        });
    }
}
