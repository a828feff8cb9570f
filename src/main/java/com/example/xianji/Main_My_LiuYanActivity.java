/*
 * Shows the user's messages in a pull-to-refresh list loaded with Volley JSON POST requests to
 * Contant.my_liuyan, whose body holds the page number and the saved token. my_liuyan reloads page
 * 1 into liuyan_list, and my_liuyan_more appends the page held in the page field. Each listener
 * then sends message 1 or 2 to the main-thread handler, which resets or notifies the adapter and
 * finishes the indicator. Each row reuses My_DuiJie: the reply's detail goes into the title and
 * btob into the demand id. Both loaders share the queue tag "abcPost", so starting one cancels a
 * pending one.
 */
package com.example.xianji;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.xianji.Adapter.My_LiuYan_Adapter;
import com.example.xianji.Duixiang.My_DuiJie;
import com.example.xianji.View.MyListview;
import com.example.xianji.View.PullToRefreshLayout_two;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的留言的划入界面
 */
public class Main_My_LiuYanActivity extends Activity implements View.OnClickListener, PullToRefreshLayout_two.OnRefreshListener {
    private SharedPreferences.Editor ed;
    private SharedPreferences sp;
    private ImageView my_liuyan_back;
    private PullToRefreshLayout_two liuyan_PullToRefreshLayout_two;
    private MyListview liuyan_mylistview;
    /**
     * Given to the adapter in onCreate and only changed in place, so the adapter keeps reading the
     * same list.
     */
    private ArrayList<My_DuiJie> liuyan_list = new ArrayList<My_DuiJie>();
    private My_LiuYan_Adapter mMy_LiuYan_Adapter;
    /**
     * Page for the next load-more. onLoadMore raises it before my_liuyan_more sends it, onRefresh
     * resets it to 1, and a network error lowers it again.
     */
    private int page = 1;
    /**
     * Created during activity construction, so it runs on the main thread. Message 1 sets the
     * adapter again after a page-1 load; message 2 notifies it after rows were appended.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                liuyan_mylistview.setAdapter(mMy_LiuYan_Adapter);
                liuyan_PullToRefreshLayout_two.refreshFinish(0);
            }
            if (msg.what == 2) {
                mMy_LiuYan_Adapter.notifyDataSetChanged();
                liuyan_PullToRefreshLayout_two.loadmoreFinish(0);
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main__my__liu_yan);
        sp = this.getSharedPreferences("text", Context.MODE_PRIVATE);
        ed = sp.edit();
        MyApplication.getInstance().addActivity(this);
        // The first load is queued before the views and adapter below are assigned. The handler's
        // messages cannot be processed before onCreate returns on the main thread, and by then
        // these fields are set.
        my_liuyan();
        my_liuyan_back = (ImageView) findViewById(R.id.my_liuyan_back);
        liuyan_PullToRefreshLayout_two = (PullToRefreshLayout_two) findViewById(R.id.liuyan_PullToRefreshLayout_two);
        liuyan_mylistview = (MyListview) findViewById(R.id.liuyan_mylistview);
        mMy_LiuYan_Adapter = new My_LiuYan_Adapter(this, liuyan_list);

        liuyan_PullToRefreshLayout_two.setOnRefreshListener(this);

        my_liuyan_back.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_liuyan_back:
                finish();
                break;

            default:
                break;
        }

    }

    // 获取我的留言数据
    public void my_liuyan() {
        Map<String, Object> map = new HashMap<String, Object>();
        // The first-page request uses a fixed 1 rather than reading the page field.
        map.put("page", 1);
        map.put("token", sp.getString("xianji_token", ""));
        JSONObject params = new JSONObject(map);
        final JsonObjectRequest jsonRequest = new JsonObjectRequest(JsonObjectRequest.Method.POST, Contant.my_liuyan, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject arg0) {
                        Log.i("dddddddd", arg0 + "ddddddddd");
                        try {
                            if (arg0.getInt("status") == 1) {
                                // The list is cleared only on status 1, so other statuses keep the
                                // old rows. Message 1 is sent either way, even for a reply that
                                // does not parse, to finish the refresh.
                                liuyan_list.clear();
                                JSONArray array = arg0.getJSONArray("data");
                                // An empty data array still leaves the list cleared, so the toast
                                // appears over an empty list once message 1 resets the adapter.
                                if (array.length() > 0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject object = array.getJSONObject(i);
                                        My_DuiJie mMy_DuiJie = new My_DuiJie();
                                        // Reply fields are mapped onto My_DuiJie: detail into
                                        // title and btob into demand id. A row missing any of them
                                        // ends the loop in the catch, keeping the rows read so
                                        // far.
                                        mMy_DuiJie.setTitle(object.getString("detail"));
                                        mMy_DuiJie.setCreated_at(object.getString("created_at"));
                                        mMy_DuiJie.setDemand_id(object.getString("btob"));
                                        liuyan_list.add(mMy_DuiJie);
                                    }
                                } else {
                                    Toast.makeText(Main_My_LiuYanActivity.this, "没有数据哦", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        handler.sendEmptyMessage(1);


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // Only the refresh indicator is finished; the rows shown stay as they were.
                liuyan_PullToRefreshLayout_two.refreshFinish(0);
            }
        });

        // Cancelling by tag drops any request still pending under "abcPost" in the shared queue,
        // including a load-more from this screen or a request from another screen using the same
        // tag. Volley calls neither listener of a cancelled request.
        MyApplication.getHttpQueues().cancelAll("abcPost");
        jsonRequest.setTag("abcPost");
        // The first argument is the per-attempt timeout in milliseconds, here 50000; the retry
        // count and backoff multiplier use Volley's defaults.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyApplication.getHttpQueues().add(jsonRequest);
        MyApplication.getHttpQueues().start();
    }

    //获取更多留言数据
    public void my_liuyan_more() {
        Map<String, Object> map = new HashMap<String, Object>();
        // Sends the page already raised by onLoadMore, unlike my_liuyan, which always sends 1.
        map.put("page", page);
        map.put("token", sp.getString("xianji_token", ""));
        JSONObject params = new JSONObject(map);
        final JsonObjectRequest jsonRequest = new JsonObjectRequest(JsonObjectRequest.Method.POST, Contant.my_liuyan, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject arg0) {
                        Log.i("dddddddd", arg0 + "ddddddddd");
                        try {
                            // Rows are appended without clearing. With a status other than 1 or an
                            // empty array, nothing is added and page keeps its raised value; only
                            // the error listener lowers it.
                            if (arg0.getInt("status") == 1) {
                                JSONArray array = arg0.getJSONArray("data");
                                if (array.length() > 0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject object = array.getJSONObject(i);
                                        My_DuiJie mMy_DuiJie = new My_DuiJie();
                                        mMy_DuiJie.setTitle(object.getString("detail"));
                                        mMy_DuiJie.setCreated_at(object.getString("created_at"));
                                        mMy_DuiJie.setDemand_id(object.getString("btob"));
                                        liuyan_list.add(mMy_DuiJie);
                                    }
                                } else {
                                    Toast.makeText(Main_My_LiuYanActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        handler.sendEmptyMessage(2);


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // The page was not loaded, so the next load-more asks for it again.
                page--;
                liuyan_PullToRefreshLayout_two.loadmoreFinish(0);
            }
        });

        MyApplication.getHttpQueues().cancelAll("abcPost");
        jsonRequest.setTag("abcPost");
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyApplication.getHttpQueues().add(jsonRequest);
        MyApplication.getHttpQueues().start();
    }

    @Override
    public void onRefresh(PullToRefreshLayout_two pullToRefreshLayout) {
        page = 1;
        my_liuyan();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout_two pullToRefreshLayout) {
        // Raised before the call so that my_liuyan_more reads the new page. For example, after a
        // refresh page 1 becomes 2 and page 2 is requested.
        page++;
        my_liuyan_more();
    }

}
