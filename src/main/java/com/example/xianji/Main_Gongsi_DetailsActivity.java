/*
 * Shows a company description passed in the "gongsi_details" extra of the launching intent, and
 * its back image closes the screen.
 */
package com.example.xianji;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class Main_Gongsi_DetailsActivity extends Activity {

    private TextView text_details;
    private ImageView gongsi_details_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main__gongsi__details);

        MyApplication.getInstance().addActivity(this);

        text_details = (TextView) findViewById(R.id.text_details);
        gongsi_details_back = (ImageView) findViewById(R.id.gongsi_details_back);

        // The text comes only from the intent; nothing is loaded from the network here.
        text_details.setText(getIntent().getStringExtra("gongsi_details"));

        gongsi_details_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Main_Gongsi_DetailsActivity.this.finish();
            }
        });
    }
}
