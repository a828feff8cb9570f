/*
 * Service-management menu: it registers with the application's activity list, and its clicks close
 * it or open one of two service lists, the services sent (Main_My_ServiceActivity) and the
 * services published (Main_geren_send_fuwuActivity).
 */
package com.example.xianji;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class Main_FuWu_GuanLiActivity extends Activity implements View.OnClickListener {

    private ImageView fuwu_guanli_back;
    /**
     * Row for services sent; its id differs from the next field's by only an underscore.
     */
    private RelativeLayout relative_layout_send_fuwu;
    /**
     * Row for services published.
     */
    private RelativeLayout relativelayout_send_fuwu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main__fu_wu__guan_li);

        MyApplication.getInstance().addActivity(this);

        fuwu_guanli_back = (ImageView) findViewById(R.id.fuwu_guanli_back);
        relative_layout_send_fuwu = (RelativeLayout) findViewById(R.id.relative_layout_send_fuwu);
        relativelayout_send_fuwu = (RelativeLayout) findViewById(R.id.relativelayout_send_fuwu);

        fuwu_guanli_back.setOnClickListener(this);
        relative_layout_send_fuwu.setOnClickListener(this);
        relativelayout_send_fuwu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The ids are compared in turn; a view with any other id does nothing.
        if (v.getId() == R.id.fuwu_guanli_back) {
            Main_FuWu_GuanLiActivity.this.finish();
        } else if (v.getId() == R.id.relative_layout_send_fuwu)//我发出的服务
        {
            startActivity(new Intent(this, Main_My_ServiceActivity.class));
        } else if (v.getId() == R.id.relativelayout_send_fuwu)//我发布的服务
        {
            startActivity(new Intent(this, Main_geren_send_fuwuActivity.class));
        }
    }
}
