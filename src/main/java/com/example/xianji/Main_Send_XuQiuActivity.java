/*
 * Runs a form for posting a demand: the user picks a first- and second-level category, types a
 * title, details and an optional budget, picks a province, city and district, and then posts
 * everything to the server. Every picker button follows the same path: Photo_show builds a fresh
 * popup list, a progress dialog is shown, a Volley request (or, for five named provinces, a local
 * step) refills the shared list, and handler message 1 binds a new MyAdapter and closes the
 * dialog. The item-click listener installed with each popup reads the list by position, stores the
 * chosen id, sets the matching flag and clears any lower-level choices that no longer fit. All
 * network calls share the tag "abcPost", and each new call first cancels any earlier one still
 * pending.
 */
package com.example.xianji;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.xianji.Duixiang.YiJi_Class;
import com.example.xianji.View.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the back icon, the five picker buttons, the submit button
 * and the root layout.
 */
public class Main_Send_XuQiuActivity extends Activity implements View.OnClickListener {
    private SharedPreferences sp;
    private SharedPreferences.Editor ed;
    // 已选中项的id
    private int cid;// 一级分类的值
    /**
     * Chosen city id; sent as "pid" when loading districts and as "city" on submit.
     */
    private int city_id;//城市的值
    /**
     * Chosen district id, sent as "district" on submit.
     */
    private int distrct_id;//区域的值
    /**
     * Chosen second-level category id, sent as "category" on submit.
     */
    private int erji_id;//二级分类的值
    /**
     * Chosen province id; sent as "pid" when loading cities and as "province" on submit, and
     * reused as the only city id for the five special provinces.
     */
    private int province_id;//省份的值
    /**
     * Single backing list shared by every picker: each successful load clears and refills it,
     * MyAdapter reads it when rows are drawn, and the item listeners index into it by row
     * position, so it holds only the entries of whichever picker loaded last.
     */
    private ArrayList<YiJi_Class> list = new ArrayList<>();
    //所有button
    private ImageView send_xuqiu_back;
    private Button button_yiji_xuqiu;
    private Button button_erji_fenlei;
    private Button xuqiu_province_button;
    private Button xuqiu_city_button;
    private Button xuqiu_distrct_button;
    private Button button_xuqiu_send;
    // 所有文本框
    private EditText edittext_title;
    private EditText edittext_details;
    private EditText edittext_yusuan;
    // 弹出窗口所有控件
    private LinearLayout layout;
    private LinearLayout linear_layout_send_xuqiu;
    private ListView show_listview;
    private PopupWindow show_popupWindow;
    //判断一级分类是否点击
    private boolean yiji_flag = false;
    //判断二级分类是否点击
    private boolean erji_flag = false;
    //判断省份是否被点击
    private boolean province_flag = false;
    //判断城市是否被点击
    private boolean city_flag = false;
    //判断区域是否被点击
    private boolean distrct_flag = false;
    //判断一级分类是第几次被点击
    private int yiji_indext = 1;
    //判断省份是第几次点击
    private int province_indext = 1;
    //判断城市是第几次点击
    private int city_indext = 1;
    // 复制文本的功能
    private ClipboardManager clipboard;
    // 管理键盘
    private InputMethodManager manager;
    //加载动画
    private CustomProgressDialog mCustomProgressDialog;
    /**
     * Runs on the main thread. Message 1 means the list has been refilled and must be shown;
     * message 2 comes only from the submit response and just closes the progress dialog.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // A new adapter is bound to the list view that the latest Photo_show created; the
                // adapter has no data of its own and reads the list field whenever a row is drawn.
                show_listview.setAdapter(new MyAdapter());
                if (mCustomProgressDialog != null) {
                    mCustomProgressDialog.dismiss();
                    mCustomProgressDialog = null;
                }
            }
            // Nulling the dialog field after dismissal lets the other dismiss sites skip it with
            // their null checks.
            if (msg.what == 2) {
                //加载动画取消
                if (mCustomProgressDialog != null) {
                    mCustomProgressDialog.dismiss();
                    mCustomProgressDialog = null;
                }
            }
        }
    };

    /**
     * Registers the activity with MyApplication, keeps the soft keyboard hidden, binds every view
     * and routes all clicks to onClick.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main__send__xu_qiu);
        MyApplication.getInstance().addActivity(this);
        send_xuqiu_back = (ImageView) findViewById(R.id.send_xuqiu_back);
        clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // ALWAYS_HIDDEN is a different value from STATE_HIDDEN, so the check inside hideKeyboard
        // passes right after this call.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        hideKeyboard();
        // The same "text" file holds the "xianji_token" read by the
        // category and submit requests.
        sp = getSharedPreferences("text", MODE_PRIVATE);
        ed = sp.edit();
        button_yiji_xuqiu = (Button) findViewById(R.id.button_yiji_xuqiu);
        button_erji_fenlei = (Button) findViewById(R.id.button_erji_fenlei);
        edittext_title = (EditText) findViewById(R.id.edittext_title);
        edittext_details = (EditText) findViewById(R.id.edittext_details);
        edittext_yusuan = (EditText) findViewById(R.id.edittext_yusuan);
        xuqiu_province_button = (Button) findViewById(R.id.xuqiu_province_button);
        xuqiu_city_button = (Button) findViewById(R.id.xuqiu_city_button);
        xuqiu_distrct_button = (Button) findViewById(R.id.xuqiu_distrct_button);
        button_xuqiu_send = (Button) findViewById(R.id.button_xuqiu_send);
        linear_layout_send_xuqiu = (LinearLayout) findViewById(R.id.linear_layout_send_xuqiu);
        send_xuqiu_back.setOnClickListener(this);
        button_yiji_xuqiu.setOnClickListener(this);
        button_erji_fenlei.setOnClickListener(this);
        xuqiu_province_button.setOnClickListener(this);
        xuqiu_city_button.setOnClickListener(this);
        xuqiu_distrct_button.setOnClickListener(this);
        button_xuqiu_send.setOnClickListener(this);
        // The root layout is clickable too, so a tap on the form background closes any open popup.
        linear_layout_send_xuqiu.setOnClickListener(this);    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.send_xuqiu_back) {
            finish();
        } else if (v.getId() == R.id.button_yiji_xuqiu) {//一级分类加载
            // The popup opens at the bottom of the window at once, before the category data
            // arrives; it shows rows when handler message 1 binds the adapter.
            Photo_show();
            show_popupWindow.showAtLocation((View) findViewById(R.id.send_fuwu),
                    Gravity.BOTTOM, 0, 0);
            // Closed by handler message 1 on success, or by the request's non-success or error
            // branch.
            mCustomProgressDialog = CustomProgressDialog.createDialog(this);
            mCustomProgressDialog.setCanceledOnTouchOutside(false);
            mCustomProgressDialog.show();
            yiji_fenlei();
            // The listener reads the list at click time, so the entry at the tapped position is
            // the one the current picker loaded.
            show_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    button_yiji_xuqiu.setText(list.get(position).getName());
                    button_yiji_xuqiu.setTextColor(getResources().getColor(R.color.black));
                    cid = list.get(position).getId();
                    // The counter starts at 1, so the first pick makes it 2 and keeps the
                    // second-level choice; the second pick makes it 3, which is above 2, and every
                    // later pick also clears the second-level label and flag. It rises even when
                    // the same category is picked again.
                    yiji_indext += 1;
                    if (yiji_indext > 2) {
                        button_erji_fenlei.setText("请选择二级分类");
                        button_erji_fenlei.setTextColor(getResources().getColor(R.color.huise));
                        erji_flag = false;
                    }
                    show_popupWindow.dismiss();
                    // Nulling the field lets the root-layout click and the error handlers skip a
                    // popup that is already closed.
                    show_popupWindow = null;
                    yiji_flag = true;
                }
            });
        } else if (v.getId() == R.id.button_erji_fenlei) {//二级分类加载
            // The flag guarantees cid holds a chosen category before erji_fenlei sends it.
            if (yiji_flag) {
                Photo_show();
                show_popupWindow.showAtLocation((View) findViewById(R.id.send_fuwu),
                        Gravity.BOTTOM, 0, 0);
                mCustomProgressDialog = CustomProgressDialog.createDialog(this);
                mCustomProgressDialog.setCanceledOnTouchOutside(false);
                mCustomProgressDialog.show();
                erji_fenlei();
                show_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        button_erji_fenlei.setText(list.get(position).getName());
                        button_erji_fenlei.setTextColor(getResources().getColor(R.color.black));
                        erji_id = list.get(position).getId();
                        erji_flag = true;
                        show_popupWindow.dismiss();
                        show_popupWindow = null;
                    }
                });
            } else {
                Toast.makeText(this, "请先选择一级分类", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.xuqiu_province_button) {//加载省
            // Province loading has no guard; it is the top of the place chain.
            Photo_show();
            show_popupWindow.showAtLocation((View) findViewById(R.id.send_fuwu),
                    Gravity.BOTTOM, 0, 0);
            mCustomProgressDialog = CustomProgressDialog.createDialog(this);
            mCustomProgressDialog.setCanceledOnTouchOutside(false);
            mCustomProgressDialog.show();
            get_province();
            show_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    xuqiu_province_button.setText(list.get(position).getName());
                    xuqiu_province_button.setTextColor(getResources().getColor(R.color.black));
                    province_flag = true;
                    province_id = list.get(position).getId();
                    // Same counting as the first-level picker: from the second province pick
                    // onward, the city and district labels and both of their flags are cleared.
                    province_indext += 1;
                    if (province_indext > 2) {
                        xuqiu_city_button.setText("请选择城市");
                        xuqiu_city_button.setTextColor(getResources().getColor(R.color.huise));
                        xuqiu_distrct_button.setText("请选择区");
                        city_flag = false;
                        distrct_flag = false;
                        xuqiu_distrct_button.setTextColor(getResources().getColor(R.color.huise));
                    }
                    show_popupWindow.dismiss();
                    show_popupWindow = null;
                }
            });
        } else if (v.getId() == R.id.xuqiu_city_button) {//加载市
            // A city list can only be requested once province_id holds a chosen province.
            if (province_flag) {
                // Here the dialog is created before Photo_show, unlike in the other branches; both
                // still happen before the list is requested.
                mCustomProgressDialog = CustomProgressDialog.createDialog(this);
                mCustomProgressDialog.setCanceledOnTouchOutside(false);
                mCustomProgressDialog.show();
                Photo_show();
                show_popupWindow.showAtLocation((View) findViewById(R.id.send_fuwu),
                        Gravity.BOTTOM, 0, 0);
                // Matches the province button's displayed text, so these five names must equal the
                // names the server returned. For them the city list is not fetched and holds the
                // province itself.
                if (xuqiu_province_button.getText().toString().equals("北京") ||
                        xuqiu_province_button.getText().toString().equals("上海") ||
                        xuqiu_province_button.getText().toString().equals("天津") ||
                        xuqiu_province_button.getText().toString().equals("香港") ||
                        xuqiu_province_button.getText().toString().equals("台湾")) {
                    get_teshu_province();//特殊市
                } else {//普通市
                    get_city();
                }
                show_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        xuqiu_city_button.setText(list.get(position).getName());
                        xuqiu_city_button.setTextColor(getResources().getColor(R.color.black));
                        city_flag = true;
                        city_id = list.get(position).getId();
                        // From the second city pick onward, the district label and flag are
                        // cleared.
                        city_indext += 1;
                        if (city_indext > 2) {
                            xuqiu_distrct_button.setText("请选择区域");
                            xuqiu_distrct_button.setTextColor(getResources().getColor(R.color.huise));
                            distrct_flag = false;
                        }
                        show_popupWindow.dismiss();
                        show_popupWindow = null;
                    }
                });
            } else {
                Toast.makeText(this, "请先选择省份", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.xuqiu_distrct_button) {//加载区
            // A district list needs city_id, which is set only when city_flag is set. For a
            // special province, city_id equals province_id, so the province id goes to the server
            // as "pid".
            if (city_flag) {
                Photo_show();
                show_popupWindow.showAtLocation((View) findViewById(R.id.send_fuwu),
                        Gravity.BOTTOM, 0, 0);
                mCustomProgressDialog = CustomProgressDialog.createDialog(this);
                mCustomProgressDialog.setCanceledOnTouchOutside(false);
                mCustomProgressDialog.show();
                get_distrct();
                show_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        xuqiu_distrct_button.setText(list.get(position).getName());
                        xuqiu_distrct_button.setTextColor(getResources().getColor(R.color.black));
                        distrct_flag = true;
                        distrct_id = list.get(position).getId();
                        show_popupWindow.dismiss();
                        show_popupWindow = null;
                    }
                });
            } else {
                Toast.makeText(this, "请先选择城市", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.button_xuqiu_send) {//提交
            // Checks run in this fixed order, and only the first missing item gets a toast. The
            // budget is optional. The title and details only need a length above zero, so a field
            // holding only spaces passes.
            if (yiji_flag) {
                if (erji_flag) {
                    if (edittext_title.getText().toString().length() > 0) {
                        if (edittext_details.getText().toString().length() > 0) {
                            if (province_flag) {
                                if (city_flag) {
                                    if (distrct_flag) {
                                        // Closed by handler message 2 after any parsed response,
                                        // or by the error listener.
                                        mCustomProgressDialog = CustomProgressDialog.createDialog(this);
                                        mCustomProgressDialog.setCanceledOnTouchOutside(false);
                                        mCustomProgressDialog.show();
                                        get_xuqiu_tijiao();
                                    } else {
                                        Toast.makeText(this, "请选择地区", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(this, "请选择城市", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(this, "请选择省份", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(this, "请填写需求内容", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "请填写需求标题", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "请选择二级分类", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "请选择一级分类", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.linear_layout_send_xuqiu) {
            // The null check covers a background tap when no popup is open, or after a selection
            // has already closed it.
            if (show_popupWindow != null) {
                show_popupWindow.dismiss();
                show_popupWindow = null;
            }
        }
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        // Hides the keyboard only when some view holds focus, since the window token comes from
        // that focused view.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                manager.hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 获取省份的Volley
     */
    public void get_province() {
        // "pid" 0 asks the place endpoint for the top level, the provinces; get_city and
        // get_distrct send the parent id instead.
        HashMap<String, Object> map = new HashMap<>();
        map.put("pid", 0);
        Log.i("进入进入进入", "进入进入进入");
        JSONObject params = new JSONObject(map);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                Contant.place, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i("ppppppp", response.toString());
                try {
                    int c = response.getInt("status");
                    // Status 1 is success. The list is cleared only in this branch, so a failed
                    // load leaves the previous picker's entries in place.
                    if (c == 1) {
                        list.clear();
                        // Here "data" is a flat array of objects, each with an integer "id" and a
                        // string "name".
                        JSONArray jsonArray = response.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jj = jsonArray.getJSONObject(i);
                            YiJi_Class mYiJi_Class = new YiJi_Class();
                            mYiJi_Class.setId(jj.getInt("id"));
                            mYiJi_Class.setName(jj.getString("name"));
                            list.add(mYiJi_Class);
                        }
                        handler.sendEmptyMessage(1);
                    } else {
                        // On a non-success status the server's "msg" is shown and the dialog is
                        // closed, but the popup stays open with no adapter bound.
                        Toast.makeText(Main_Send_XuQiuActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
                        if (mCustomProgressDialog != null) {
                            mCustomProgressDialog.dismiss();
                            mCustomProgressDialog = null;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mCustomProgressDialog != null) {
                    mCustomProgressDialog.dismiss();
                    mCustomProgressDialog = null;
                }
                if (show_popupWindow != null) {
                    show_popupWindow.dismiss();
                    show_popupWindow = null;
                }
                Toast.makeText(Main_Send_XuQiuActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
        // All six network methods use the same tag, so starting one cancels any earlier request
        // still pending, and Volley does not deliver a cancelled request's response, so an older
        // response cannot refill the list.
        MyApplication.getHttpQueues().cancelAll("abcPost");
        jsonObjectRequest.setTag("abcPost");
        // The first attempt has a 30000 ms timeout. With one retry and multiplier 1.0, the timeout
        // grows by 30000 × 1.0, so the retry waits up to 60000 ms, about 90 s in all before the
        // error listener runs.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        MyApplication.getHttpQueues().add(jsonObjectRequest);
        MyApplication.getHttpQueues().start();
    }

    /**
     * 特殊市
     */
    public void get_teshu_province() {
        // Builds a one-entry city list from the chosen province's own id and displayed name, with
        // no network call. The handler message it sends is handled only after onClick returns, by
        // which time the popup and dialog have been set up.
        list.clear();
        YiJi_Class mYiJi_Class = new YiJi_Class();
        mYiJi_Class.setId(province_id);
        mYiJi_Class.setName(xuqiu_province_button.getText().toString());
        list.add(mYiJi_Class);
        handler.sendEmptyMessage(1);
    }

    /**
     * 选择市的Volley
     */
    public void get_city() {
        // Same flow as get_province, but "pid" is the chosen province id, so the list filled here
        // holds that province's cities.
        HashMap<String, Object> map = new HashMap<>();
        map.put("pid", province_id);
        Log.i("进入进入进入", "进入进入进入");
        JSONObject params = new JSONObject(map);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                Contant.place, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i("ppppppp", response.toString());
                try {
                    int c = response.getInt("status");
                    if (c == 1) {
                        list.clear();
                        JSONArray jsonArray = response.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jj = jsonArray.getJSONObject(i);
                            YiJi_Class mYiJi_Class = new YiJi_Class();
                            mYiJi_Class.setId(jj.getInt("id"));
                            mYiJi_Class.setName(jj.getString("name"));
                            list.add(mYiJi_Class);
                        }
                        handler.sendEmptyMessage(1);
                    } else {
                        Toast.makeText(Main_Send_XuQiuActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
                        if (mCustomProgressDialog != null) {
                            mCustomProgressDialog.dismiss();
                            mCustomProgressDialog = null;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mCustomProgressDialog != null) {
                    mCustomProgressDialog.dismiss();
                    mCustomProgressDialog = null;
                }
                if (show_popupWindow != null) {
                    show_popupWindow.dismiss();
                    show_popupWindow = null;
                }
                Toast.makeText(Main_Send_XuQiuActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
        MyApplication.getHttpQueues().cancelAll("abcPost");
        jsonObjectRequest.setTag("abcPost");
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        MyApplication.getHttpQueues().add(jsonObjectRequest);
        MyApplication.getHttpQueues().start();
    }

    /**
     * 选择区的Volley
     */
    public void get_distrct() {
        // Same flow, with "pid" set to city_id, so the list filled here holds the chosen city's
        // districts.
        HashMap<String, Object> map = new HashMap<>();
        map.put("pid", city_id);
        Log.i("进入进入进入", "进入进入进入");
        JSONObject params = new JSONObject(map);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                Contant.place, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i("ppppppp", response.toString());
                try {
                    int c = response.getInt("status");
                    if (c == 1) {
                        list.clear();
                        JSONArray jsonArray = response.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jj = jsonArray.getJSONObject(i);
                            YiJi_Class mYiJi_Class = new YiJi_Class();
                            mYiJi_Class.setId(jj.getInt("id"));
                            mYiJi_Class.setName(jj.getString("name"));
                            list.add(mYiJi_Class);
                        }
                        handler.sendEmptyMessage(1);
                    } else {
                        Toast.makeText(Main_Send_XuQiuActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                    // Unlike the other loaders, this closes the dialog after both the success and
                    // failure branches. On success handler message 1 also tries to close it, but
                    // its null check finds the field already cleared.
                    if (mCustomProgressDialog != null) {
                        mCustomProgressDialog.dismiss();
                        mCustomProgressDialog = null;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mCustomProgressDialog != null) {
                    mCustomProgressDialog.dismiss();
                    mCustomProgressDialog = null;
                }
                if (show_popupWindow != null) {
                    show_popupWindow.dismiss();
                    show_popupWindow = null;
                }
                Toast.makeText(Main_Send_XuQiuActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
        MyApplication.getHttpQueues().cancelAll("abcPost");
        jsonObjectRequest.setTag("abcPost");
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        MyApplication.getHttpQueues().add(jsonObjectRequest);
        MyApplication.getHttpQueues().start();
    }

    /**
     * 获取一级分类的值的Volley
     */
    public void yiji_fenlei() {
        // Sends the stored token, or an empty string when none is saved, to fetch the first-level
        // categories.
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", sp.getString("xianji_token", ""));
        JSONObject params = new JSONObject(map);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                Contant.yiji_fenlei, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i("ppppppp", response.toString());
                try {
                    int c = response.getInt("status");
                    if (c == 1) {
                        list.clear();
                        // Here "data" is an array of arrays, and only its first inner array is
                        // read. An empty outer array throws JSONException and lands in the catch.
                        JSONArray jsonArray1 = response.getJSONArray("data").getJSONArray(0);
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            JSONObject ddj = jsonArray1.getJSONObject(i);
                            YiJi_Class mYiJi_Class = new YiJi_Class();
                            mYiJi_Class.setId(ddj.getInt("id"));
                            mYiJi_Class.setName(ddj.getString("name"));
                            list.add(mYiJi_Class);
                        }
                        handler.sendEmptyMessage(1);
                    } else {
                        Toast.makeText(Main_Send_XuQiuActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
                        if (mCustomProgressDialog != null) {
                            mCustomProgressDialog.dismiss();
                            mCustomProgressDialog = null;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mCustomProgressDialog != null) {
                    mCustomProgressDialog.dismiss();
                    mCustomProgressDialog = null;
                }
                if (show_popupWindow != null) {
                    show_popupWindow.dismiss();
                    show_popupWindow = null;
                }
                Toast.makeText(Main_Send_XuQiuActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
        MyApplication.getHttpQueues().cancelAll("abcPost");
        jsonObjectRequest.setTag("abcPost");
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        MyApplication.getHttpQueues().add(jsonObjectRequest);
        MyApplication.getHttpQueues().start();
    }

    /**
     * 获取二级分类的Volley
     */
    public void erji_fenlei() {
        // Like yiji_fenlei, but also sends the chosen first-level id as "cid".
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", sp.getString("xianji_token", ""));
        map.put("cid", cid);
        JSONObject params = new JSONObject(map);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                Contant.erji_fenlei, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i("ppppppp", response.toString());
                try {
                    int c = response.getInt("status");
                    if (c == 1) {
                        list.clear();
                        // Same nested shape as the first-level response: only the first inner
                        // array is read.
                        JSONArray jsonArray1 = response.getJSONArray("data").getJSONArray(0);
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            JSONObject ddj = jsonArray1.getJSONObject(i);
                            YiJi_Class mYiJi_Class = new YiJi_Class();
                            mYiJi_Class.setId(ddj.getInt("id"));
                            mYiJi_Class.setName(ddj.getString("name"));
                            list.add(mYiJi_Class);
                        }
                        handler.sendEmptyMessage(1);
                    } else {
                        Toast.makeText(Main_Send_XuQiuActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
                        if (mCustomProgressDialog != null) {
                            mCustomProgressDialog.dismiss();
                            mCustomProgressDialog = null;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mCustomProgressDialog != null) {
                    mCustomProgressDialog.dismiss();
                    mCustomProgressDialog = null;
                }
                if (show_popupWindow != null) {
                    show_popupWindow.dismiss();
                    show_popupWindow = null;
                }
                Toast.makeText(Main_Send_XuQiuActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
        MyApplication.getHttpQueues().cancelAll("abcPost");
        jsonObjectRequest.setTag("abcPost");
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        MyApplication.getHttpQueues().add(jsonObjectRequest);
        MyApplication.getHttpQueues().start();
    }

    /**
     * 需求提交的Volley
     */
    public void get_xuqiu_tijiao() {
        // Called only after onClick has checked every flag and both text fields. It maps the form
        // to the server's keys: parent, category, title, details, budget, province, city and
        // district.
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", sp.getString("xianji_token", ""));
        map.put("parent", cid);
        map.put("category", erji_id);
        map.put("title", edittext_title.getText().toString());
        map.put("details", edittext_details.getText().toString());
        // An empty budget field is sent as the fixed string "面议"; otherwise the raw text is sent.
        // Either way the budget goes out as a string, never as a number.
        if (edittext_yusuan.getText().toString().length() == 0) {
            map.put("budget", "面议");
        } else {
            map.put("budget", edittext_yusuan.getText().toString());
        }
        map.put("province", province_id);
        map.put("city", city_id);
        map.put("district", distrct_id);
        JSONObject params = new JSONObject(map);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                Contant.tijiao_xuqiu, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i("ppppppp", response.toString());
                try {
                    // The server's message is shown for every parsed response, whether or not it
                    // succeeded.
                    Toast.makeText(Main_Send_XuQiuActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
                    int c = response.getInt("status");
                    if (c == 1) {
                        finish();
                    }
                    // Sent in both cases, so the dialog is closed even when the activity is
                    // finishing after a successful submit.
                    handler.sendEmptyMessage(2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mCustomProgressDialog != null) {
                    mCustomProgressDialog.dismiss();
                    mCustomProgressDialog = null;
                }
                if (show_popupWindow != null) {
                    show_popupWindow.dismiss();
                    show_popupWindow = null;
                }
                Toast.makeText(Main_Send_XuQiuActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
        MyApplication.getHttpQueues().cancelAll("abcPost");
        jsonObjectRequest.setTag("abcPost");
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        MyApplication.getHttpQueues().add(jsonObjectRequest);
        MyApplication.getHttpQueues().start();
    }

    /**
     * 选择列表弹出窗口
     */
    private void Photo_show() {
        // Inflates a new layout, list view and popup on every call, replacing the old references.
        // Listeners and adapters must therefore be set after this call, on the new list view.
        layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.information_shoow_photo, null);
        show_listview = (ListView) layout.findViewById(R.id.information_photo_listview);
        // A transparent cache color hint keeps rows from turning black while the list scrolls.
        show_listview.setCacheColorHint(0);//修改item时出现的黑色
        show_popupWindow = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that the outside-touch and focus settings below can
        // close the popup on an outside tap or on back.
        show_popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The fixed 700-pixel height replaces the WRAP_CONTENT height passed to the constructor.
        show_popupWindow.setHeight(700);
        show_popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        show_popupWindow.update();
        show_popupWindow.setOutsideTouchable(true);
        show_popupWindow.setFocusable(true);
        show_popupWindow.setContentView(layout);
    }

    /**
     * Row count and row text come from the list field at draw time, so rebinding a new adapter
     * after each refill is enough to show the new entries.
     */
    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the list element; the item listeners read entries
            // directly from the list.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The holder is made only for a newly inflated row; a recycled row reuses the holder
            // stored in its tag.
            if (convertView == null) {
                final Holder mHolder = new Holder();
                convertView = View.inflate(Main_Send_XuQiuActivity.this, R.layout.listview_item_layout, null);
                mHolder.place_text = (TextView) convertView.findViewById(R.id.place_text);
                convertView.setTag(mHolder);
            }
            Holder mHolder = (Holder) convertView.getTag();
            mHolder.place_text.setText(list.get(position).getName());
            return convertView;
        }
    }

    /**
     * Caches the row's text view so recycled rows avoid another findViewById.
     */
    class Holder {
        TextView place_text;
    }
}
