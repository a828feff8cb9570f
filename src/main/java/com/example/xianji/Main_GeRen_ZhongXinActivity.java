/*
 * Personal centre menu. Its title and its basic-information row depend on the stored account type:
 * "FC" or "AC" gets the company title and company form, any other value the personal ones. The
 * other rows open certification, avatar and qualification screens. It registers with two
 * application activity lists.
 */
package com.example.xianji;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Main_GeRen_ZhongXinActivity extends Activity implements View.OnClickListener {

    private RelativeLayout jiben_xinxi;
    private ImageView geren_zhongxin_back;
    private RelativeLayout relativelayout_geren_renzheng;
    private RelativeLayout set_up_geren_logo;
    private SharedPreferences sp;
    private SharedPreferences.Editor ed;
    private TextView geren_zhongxin_title;
    private RelativeLayout shezhi_geren_zizhi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main__ge_ren__zhong_xin);

        MyApplication.getInstance().addActivity(this);
        // Also registers with a second list reached through getInstance4, besides the usual one
        // above.
        MyApplication.getInstance4().addActivity4(this);
        jiben_xinxi = (RelativeLayout) findViewById(R.id.jiben_xinxi);
        geren_zhongxin_back = (ImageView) findViewById(R.id.geren_zhongxin_back);
        relativelayout_geren_renzheng = (RelativeLayout) findViewById(R.id.relativelayout_geren_renzheng);
        set_up_geren_logo = (RelativeLayout) findViewById(R.id.set_up_geren_logo);
        geren_zhongxin_title = (TextView) findViewById(R.id.geren_zhongxin_title);
        shezhi_geren_zizhi = (RelativeLayout) findViewById(R.id.shezhi_geren_zizhi);

        sp = this.getSharedPreferences("text", Context.MODE_PRIVATE);
        ed = sp.edit();
        // A missing type reads as "", which falls to the personal title.
        if (sp.getString("xianji_type", "").equals("FC") || sp.getString("xianji_type", "").equals("AC")) {
            geren_zhongxin_title.setText("企业简介");
        } else {
            geren_zhongxin_title.setText("个人简介");
        }
        jiben_xinxi.setOnClickListener(this);
        geren_zhongxin_back.setOnClickListener(this);
        relativelayout_geren_renzheng.setOnClickListener(this);
        set_up_geren_logo.setOnClickListener(this);
        shezhi_geren_zizhi.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.jiben_xinxi) {
            // The type is read again at click time, so a change saved after onCreate picks the
            // matching form even if the title was not updated.
            if (sp.getString("xianji_type", "").equals("FC") || sp.getString("xianji_type", "").equals("AC")) {
                startActivity(new Intent(this, Main_QiYe_informationActivity.class));
            } else {
                startActivity(new Intent(this, Main_InformationActivity.class));
            }

        } else if (v.getId() == R.id.geren_zhongxin_back) {
            Main_GeRen_ZhongXinActivity.this.finish();
        } else if (v.getId() == R.id.relativelayout_geren_renzheng) {
            // Opens certification for both account types.
            startActivity(new Intent(this, Main_MyRengZhengActivity.class));//个人企业认证
        } else if (v.getId() == R.id.set_up_geren_logo) {
            startActivity(new Intent(this, Main_set_up_photoActivity.class));//设置头像
        } else if (v.getId() == R.id.shezhi_geren_zizhi)//设置个人企业资质
        {
            // Qualification screen, the same for both account types.
            startActivity(new Intent(this, Main_ZiZhiActivity.class));
        }
    }
}
