/*
 * Runs the four-tab main screen, where each tab is a fragment in frame_layout. A fragment is added
 * only the first time it is shown; afterwards, switching hides the current one and shows the new
 * one, so each fragment keeps its view between switches. mFragment, image and text share one index
 * from 0 to 3, and currentIndex records which entry is shown. Switches come from onTabClicked,
 * which maps a clicked view's id to a tab, or from DianJi_EventBus events, which can only pick tab
 * 1 or 2. The starting tab is read once from the "text" preferences, and the flag is reset right
 * after.
 */
package com.example.xianji;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xianji.Fragment.FuWu_Fragment;
import com.example.xianji.Fragment.HomePage_Fragment;
import com.example.xianji.Fragment.My_xianJi_Fragment;
import com.example.xianji.Fragment.XuQiu_Fragment;
import com.example.xianji.View.CustomProgressDialog;
import com.example.xianji.View.DianJi_EventBus;
import de.greenrobot.event.EventBus;

public class MainActivity extends FragmentActivity {

    private Fragment[] mFragment;
    private ImageView image_fuwu,image_my_xianji,image_xuqiu,main_shouye;
    private ImageView[] image;
    private TextView[] text;
    private int currentIndex;
    /**
     * index is a field, not a local. A view id matching no tab, or an event with neither flag set,
     * leaves it unchanged; after any switch it equals currentIndex, so nothing happens. Before the
     * first switch it is still 0, so if the screen opened on tab 3, such a call switches to tab 0.
     */
    private int index;
    private TextView tv_shouye,tv_xuqiu,tv_fuwu,tv_my_xianji;
    private HomePage_Fragment mHomePage_Fragment;
    private XuQiu_Fragment mXuQiu_Fragment;
    private FuWu_Fragment mFuWu_Fragment;
    private My_xianJi_Fragment mMy_xianJi_Fragment;
    private SharedPreferences sp;
    private SharedPreferences.Editor ed;
    /**
     * Static and public, so the dialog reference outlives this activity; onCreate and onRestart
     * both dismiss whatever it holds and set it to null.
     */
    public static CustomProgressDialog mCustomProgressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The four tabs are made anew below, so the fragments a restore would bring back are not restored under them.
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        // Registration pairs with the unregister in onDestroy; without that, EventBus would keep a
        // reference to the destroyed activity and keep delivering events to it.
        EventBus.getDefault().register(this);
        FragmentTransaction transaction  = getSupportFragmentManager().beginTransaction();
        Log.i("OnCreateMainActivityMainActivityMainActivity","MainActivityMainActivityMainActivityMainActivity");
        mHomePage_Fragment = new HomePage_Fragment();
        mXuQiu_Fragment = new XuQiu_Fragment();
        mFuWu_Fragment = new FuWu_Fragment();
        mMy_xianJi_Fragment = new My_xianJi_Fragment();
        // The new fragments were never added, so none is removed here: the support library in use fails on that.
        mFragment = new Fragment[]{mHomePage_Fragment,mXuQiu_Fragment,mFuWu_Fragment,mMy_xianJi_Fragment};
        mCustomProgressDialog = CustomProgressDialog.createDialog(this);
        main_shouye = (ImageView)findViewById(R.id.main_shouye);
        image_xuqiu = (ImageView)findViewById(R.id.image_xuqiu);
        image_fuwu = (ImageView)findViewById(R.id.image_fuwu);
        image_my_xianji = (ImageView)findViewById(R.id.image_my_xianji);//选择器
        image = new ImageView[]{main_shouye,image_xuqiu,image_fuwu,image_my_xianji};
        tv_shouye = (TextView)findViewById(R.id.tv_shouye);
        tv_xuqiu = (TextView)findViewById(R.id.tv_xuqiu);
        tv_fuwu = (TextView)findViewById(R.id.tv_fuwu);
        tv_my_xianji = (TextView)findViewById(R.id.tv_my_xianji);
        text = new TextView[]{tv_shouye,tv_xuqiu,tv_fuwu,tv_my_xianji};
        sp = getSharedPreferences("text", MODE_PRIVATE);
        ed = sp.edit();
        if (mCustomProgressDialog != null) {
            mCustomProgressDialog.dismiss();
            mCustomProgressDialog = null;
        }

        // A stored value of 2 opens the screen on tab 3; any other value, including the default 0
        // when the key is missing, opens tab 0.
        if (sp.getInt("my_xianji_set",0) == 2) {
            Log.i("kkkkkkkkkkkkkkkkkkkkkkkk",getIntent().getIntExtra("search",0)+"kkkkkkkkkkkkkkkkkkkkkkkk");
            transaction.add(R.id.frame_layout, mMy_xianJi_Fragment).show(mMy_xianJi_Fragment).commit();
            image_my_xianji.setSelected(true);
            tv_my_xianji.setTextColor(getResources().getColor(R.color.lanse));
            currentIndex = 3;
        }else {
            transaction.add(R.id.frame_layout, mHomePage_Fragment).show(mHomePage_Fragment).commit();
            main_shouye.setSelected(true);
            tv_shouye.setTextColor(getResources().getColor(R.color.lanse));
            currentIndex = 0;
        }
        // Resetting to 0 makes the tab-3 start apply to one creation only; the next one opens tab
        // 0 unless something writes 2 again.
        ed.putInt("my_xianji_set",0);
        ed.commit();
    }

    public void onTabClicked(View view) {
        if (view.getId() == R.id.re_shouye) {
            index = 0;
        }else if (view.getId() == R.id.re_xuqiu) {
            index = 1;
        }else if (view.getId() == R.id.re_fuwu) {
            index = 2;
        }else if (view.getId() == R.id.re_my_xianji) {
            index = 3;
        }

        // Tapping the tab already shown skips the transaction and the colour update.
        if (currentIndex != index) {
            FragmentTransaction transaction  = getSupportFragmentManager().beginTransaction();
            // On a first visit, the fragment is added, the old one hidden and the new one shown in
            // one transaction. Going from tab 0 to tab 2 the first time adds mFuWu_Fragment, while
            // a later return to tab 2 only hides and shows.
            if (!mFragment[index].isAdded()) {
                transaction.add(R.id.frame_layout, mFragment[index]).hide(mFragment[currentIndex]).show(mFragment[index]).commit();
            }else {
                Log.i("index index index",index+"");
                transaction.hide(mFragment[currentIndex]).show(mFragment[index]).commit();
            }
            // The newly selected tab gets lanse and selected state, and the one left gets heise.
            // currentIndex is updated last because the lines before still need the old value.
            image[index].setSelected(true);
            text[index].setTextColor(getResources().getColor(R.color.lanse));
            image[currentIndex].setSelected(false);
            text[currentIndex].setTextColor(getResources().getColor(R.color.heise));
            currentIndex = index;
        }
    }

    /**
     * EventBus calls this on the main thread for each posted DianJi_EventBus; if both flags are
     * set, find_fuwu_flag wins and tab 2 is chosen. The switching below repeats onTabClicked, so a
     * change to one must be copied to the other.
     */
    public  void onEventMainThread(DianJi_EventBus event) {
        if (event.find_fuwu_flag) {
            index = 2;
        }else if (event.find_xiangmu_flag) {
            index = 1;
        }

        if (currentIndex != index) {
            FragmentTransaction transaction  = getSupportFragmentManager().beginTransaction();
            if (!mFragment[index].isAdded()) {
                transaction.add(R.id.frame_layout, mFragment[index]).hide(mFragment[currentIndex]).show(mFragment[index]).commit();
            }else {
                transaction.hide(mFragment[currentIndex]).show(mFragment[index]).commit();
            }

            image[index].setSelected(true);
            text[index].setTextColor(getResources().getColor(R.color.lanse));
            image[currentIndex].setSelected(false);
            text[currentIndex].setTextColor(getResources().getColor(R.color.heise));
            currentIndex = index;
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i("455555555", "4444444444444");
        // On returning from the stopped state, the activity dismisses any dialog still held in the
        // static field.
        if (mCustomProgressDialog != null) {
            Log.i("4444444444", "4444444444444");
            mCustomProgressDialog.dismiss();
            mCustomProgressDialog = null;
        }
        Log.i("onRestartonRestartonRestartonRestart", "onRestartonRestartonRestartonRestart");
    }


    @Override
    protected void onPause() {
        super.onPause();
        Log.i("onPauseonPauseonPauseonPause", "onPauseonPauseonPauseonPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i("onStop onStop onStop onStop", "onStoponStoponStoponStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
