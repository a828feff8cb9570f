/*
 * Lists questions the user has received, page by page, with pull-to-refresh and load-more.
 * onCreate builds a DuiJie_Adapter over my_receive_tiwen_list and loads page 1 through
 * get_receive_tiwen. onRefresh resets page to 1 and reloads; onLoadMore increments page and calls
 * get_receive_tiwen_more. Both methods post the stored token and page number to
 * Contant.my_receive_tiwen: the first replaces the list, the second appends to it. Each then posts
 * a message to handler, which attaches the adapter or refreshes it and ends the matching pull
 * indicator.
 */
package com.example.xianji;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.xianji.Adapter.DuiJie_Adapter;
import com.example.xianji.Duixiang.My_DuiJie;
import com.example.xianji.View.MyListview;
import com.example.xianji.View.PullToRefreshLayout_two;
import com.example.xianji.View.PullToRefreshLayout_two.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Main_My_Receive_TiWenActivity extends Activity implements OnClickListener, OnRefreshListener{
    private ImageView my_receive_tiwen_back;
    private SharedPreferences sp;
    private Editor ed;
    /**
     * Filled by both response listeners; handed to the adapter in onCreate and shown once handler
     * attaches that adapter.
     */
    private ArrayList<My_DuiJie>my_receive_tiwen_list=new ArrayList<My_DuiJie>();
    private DuiJie_Adapter mDuiJie_Adapter;
    private PullToRefreshLayout_two my_recieve_PullToRefreshLayout_two;
    private MyListview my_recieve_mylistview;
    /**
     * Number of the last page asked for. It is 1 after a refresh, and 3 after two load-mores that
     * follow it.
     */
    private int page=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main__my__receive__ti_wen);
        my_receive_tiwen_back = (ImageView) findViewById(R.id.my_receive_tiwen_back);
        sp = getSharedPreferences("text", MODE_PRIVATE);
        ed = sp.edit();
        mDuiJie_Adapter = new DuiJie_Adapter(this,my_receive_tiwen_list,1,2);
        my_recieve_PullToRefreshLayout_two = (PullToRefreshLayout_two) findViewById(R.id.my_recieve_PullToRefreshLayout_two);
        my_recieve_mylistview = (MyListview) findViewById(R.id.my_recieve_mylistview);
        // The adapter is not attached here, so the list view stays empty until handler receives
        // message 1.
        get_receive_tiwen();
        my_receive_tiwen_back.setOnClickListener(this);
        my_recieve_PullToRefreshLayout_two.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.my_receive_tiwen_back){
            finish();
        }
    }

    public void get_receive_tiwen(){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token",sp.getString("xianji_token", ""));
        // The first page is always "1", sent as a string like the "" + page value in
        // get_receive_tiwen_more.
        map.put("page","1");
        JSONObject jsonObjects = new JSONObject(map);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.POST, Contant.my_receive_tiwen, jsonObjects, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i("sssWWWWWW", response+"");
                try {
                    if(response.getInt("status")==1){
                        // The old rows are cleared only on a status-1 reply, so a failed refresh
                        // keeps what was shown.
                        my_receive_tiwen_list.clear();
                        JSONArray data=response.getJSONArray("data");
                        if(data.length()>0){
                            for(int i=0;i<data.length();i++){
                                JSONObject json=data.getJSONObject(i);
                                My_DuiJie mMy_DuiJie=new My_DuiJie();
                                mMy_DuiJie.setCreated_at(json.getString("created_at"));
                                mMy_DuiJie.setTitle(json.getString("query"));
                                mMy_DuiJie.setStatus(json.getInt("status"));
                                mMy_DuiJie.setId(json.getInt("id"));
                                my_receive_tiwen_list.add(mMy_DuiJie);
                            }
                        }
                        else{
                            // An empty first page still clears the old rows, so the list shows
                            // nothing alongside the toast.
                            Toast.makeText(Main_My_Receive_TiWenActivity.this,"没有数据哦",Toast.LENGTH_SHORT).show();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sent for any reply, whatever its status and even if it does not parse, so the
                // refresh indicator is always finished.
                handler.sendEmptyMessage(1);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The refresh indicator is ended with the same code as a success, and page stays
                // at 1.
                my_recieve_PullToRefreshLayout_two.refreshFinish(0);
            }
        });
        MyApplication.getHttpQueues().cancelAll("abcPost");
        jsonObjectRequest.setTag("abcPost");
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyApplication.getHttpQueues().add(jsonObjectRequest);
        MyApplication.getHttpQueues().start();
    }

    public void get_receive_tiwen_more(){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token",sp.getString("xianji_token", ""));
        // Sends the page that onLoadMore just advanced to; for example page 2 becomes "2".
        map.put("page",""+page);
        JSONObject jsonObjects = new JSONObject(map);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.POST, Contant.my_receive_tiwen, jsonObjects, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i("sssWWWWWW", response+"");
                try {
                    // When the status is not 1, nothing is appended and page keeps the increment
                    // from onLoadMore.
                    if(response.getInt("status")==1){
                        JSONArray data=response.getJSONArray("data");
                        if(data.length()>0){
                            for(int i=0;i<data.length();i++){
                                JSONObject json=data.getJSONObject(i);
                                My_DuiJie mMy_DuiJie=new My_DuiJie();
                                mMy_DuiJie.setCreated_at(json.getString("created_at"));
                                mMy_DuiJie.setTitle(json.getString("query"));
                                mMy_DuiJie.setStatus(json.getInt("status"));
                                mMy_DuiJie.setId(json.getInt("id"));
                                Log.i("sssWWWWWW",""+json.getInt("id"));
                                my_receive_tiwen_list.add(mMy_DuiJie);
                            }
                        }
                        else{
                            // An empty page leaves page advanced, so the next load-more asks for
                            // the page after it.
                            Toast.makeText(Main_My_Receive_TiWenActivity.this,"没有更多数据哦",Toast.LENGTH_SHORT).show();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sent for any reply so the load-more indicator stops.
                handler.sendEmptyMessage(2);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The page was not loaded, so the next load-more asks for it again.
                page--;
                // Ends the load-more indicator with the same code handler uses on success.
                my_recieve_PullToRefreshLayout_two.loadmoreFinish(0);
            }
        });
        // A refresh started during a load-more cancels it, and a load-more cancels a pending
        // refresh, because both use this tag.
        MyApplication.getHttpQueues().cancelAll("abcPost");
        jsonObjectRequest.setTag("abcPost");
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyApplication.getHttpQueues().add(jsonObjectRequest);
        MyApplication.getHttpQueues().start();
    }

    // 1: first page loaded, 2: next page appended
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==1){
                // Setting the adapter again rebinds the list view, so it redraws from the first
                // row of the freshly cleared and filled list.
                my_recieve_mylistview.setAdapter(mDuiJie_Adapter);
                my_recieve_PullToRefreshLayout_two.refreshFinish(0);
            }
            if(msg.what==2){
                // Appended rows show up only after this notify; the adapter was attached by an
                // earlier message 1.
                mDuiJie_Adapter.notifyDataSetChanged();
                my_recieve_PullToRefreshLayout_two.loadmoreFinish(0);
            }
        }
    };

    @Override
    public void onRefresh(PullToRefreshLayout_two pullToRefreshLayout) {
        // Resetting page here makes the next load-more ask for page 2 again.
        page=1;
        get_receive_tiwen();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout_two pullToRefreshLayout) {
        // Incremented before the request, so get_receive_tiwen_more asks for the next page; for
        // example 1 becomes 2.
        page++;
        get_receive_tiwen_more();
    }
}
