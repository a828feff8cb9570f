/*
 * Static help screen on how to publish a service; it registers with the application's activity
 * list, and its back image finishes it.
 */
package com.example.xianji;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class Main_GeRen_ZenYang_send_fuwuActivity extends Activity {

    private ImageView geren_zenyang_send_fuwu_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main__ge_ren__zen_yang_send_fuwu);

        MyApplication.getInstance().addActivity(this);
        geren_zenyang_send_fuwu_back = (ImageView) findViewById(R.id.geren_zenyang_send_fuwu_back);

        // Finishing is the only action on this screen.
        geren_zenyang_send_fuwu_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Main_GeRen_ZenYang_send_fuwuActivity.this.finish();
            }
        });
    }
}
