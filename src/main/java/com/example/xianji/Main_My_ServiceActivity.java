/*
 * Lists the services the user has published, with paging, pull-to-refresh and load-more. onCreate
 * shows a progress dialog and calls get_service for page 1. onRefresh resets page to 1 and
 * reloads; onLoadMore increments page and calls get_service_more. Both post the stored token and
 * page to Contant.my_fuwu: get_service replaces service_list and get_service_more appends to it.
 * Each then signals handler, which attaches or refreshes Service_Adapter, dismisses the dialog and
 * ends the pull indicator. The error paths end the indicators with 1, while handler passes 0.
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
import com.example.xianji.Adapter.Service_Adapter;
import com.example.xianji.Duixiang.Service;
import com.example.xianji.View.CustomProgressDialog;
import com.example.xianji.View.MyListview;
import com.example.xianji.View.PullToRefreshLayout_two;
import com.example.xianji.View.PullToRefreshLayout_two.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Main_My_ServiceActivity extends Activity implements OnClickListener,OnRefreshListener{
    private ImageView my_service_back;
    private SharedPreferences sp;
    private Editor ed;
    private PullToRefreshLayout_two service_PullToRefreshLayout_two;
    /**
     * Filled by both response listeners and shown through mService_Adapter once handler attaches
     * it.
     */
    private ArrayList<Service>service_list=new ArrayList<Service>();
    private Service_Adapter mService_Adapter;
    private MyListview sevice_mylistview;
    /**
     * Number of the last page asked for. It is reset to 1 by onRefresh, raised by onLoadMore and
     * stepped back when a load-more gets nothing.
     */
    private int page=1;
    /**
     * Shown only from onCreate. Once handler message 1 or an error sets it to null, later
     * refreshes show no dialog.
     */
    private CustomProgressDialog mCustomProgressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main__my__service);
        my_service_back = (ImageView) findViewById(R.id.my_service_back);
        sp = getSharedPreferences("text", MODE_PRIVATE);
        ed = sp.edit();
        // Built before the list view is found, but attached to it only when handler receives
        // message 1.
        mService_Adapter = new Service_Adapter(this,service_list);
        sevice_mylistview = (MyListview) findViewById(R.id.sevice_listview);
        service_PullToRefreshLayout_two = (PullToRefreshLayout_two) findViewById(R.id.service_PullToRefreshLayout_two);
        // Touching outside does not cancel the dialog, so it stays up until the first reply or
        // error.
        mCustomProgressDialog = CustomProgressDialog.createDialog(this);
        mCustomProgressDialog.setCanceledOnTouchOutside(false);
        mCustomProgressDialog.show();
        get_service();
        my_service_back.setOnClickListener(this);
        service_PullToRefreshLayout_two.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.my_service_back){
            finish();
        }
    }

    public void get_service(){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token",sp.getString("xianji_token", ""));
        map.put("page","1");
        JSONObject jsonObjects = new JSONObject(map);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.POST, Contant.my_fuwu, jsonObjects, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i("sssWWWWWW", response+"");
                try {
                    if(response.getInt("status")==1){
                        // Cleared only after a status-1 reply, so a failed refresh keeps the old
                        // rows.
                        service_list.clear();
                        JSONArray data=response.getJSONArray("data");
                        if(data.length()>0){
                            for(int i=0;i<data.length();i++){
                                JSONObject json=data.getJSONObject(i);
                                Service mService=new Service();
                                mService.setTitle(json.getString("title"));
                                mService.setCreated_at(json.getString("created_at"));
                                mService.setId(json.getInt("id"));
                                service_list.add(mService);
                            }
                        }
                        else{
                            // The list is now empty, and message 1 below still attaches the
                            // adapter and ends the dialog and indicator.
                            Toast.makeText(Main_My_ServiceActivity.this,"您还没有发布服务哦",Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Sent for any status, so the dialog and refresh indicator finish; other
                    // statuses keep the previous rows.
                    handler.sendEmptyMessage(1);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Handles a failed first load as well as a failed refresh; after the first load
                // the dialog is already null.
                if (mCustomProgressDialog != null){
                    mCustomProgressDialog.dismiss();
                    mCustomProgressDialog = null;
                }
                // Passes 1 where handler passes 0 after a successful reply.
                service_PullToRefreshLayout_two.refreshFinish(1);
            }
        });
        MyApplication.getHttpQueues().cancelAll("abcPost");
        jsonObjectRequest.setTag("abcPost");
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyApplication.getHttpQueues().add(jsonObjectRequest);
        MyApplication.getHttpQueues().start();
    }

    public void get_service_more(){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token",sp.getString("xianji_token", ""));
        // Sends the page onLoadMore just advanced to, as a string; for example page 3 becomes "3".
        map.put("page",""+page);
        JSONObject jsonObjects = new JSONObject(map);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.POST, Contant.my_fuwu, jsonObjects, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i("sssWWWWWW", response+"");
                try {
                    if(response.getInt("status")==1){
                        JSONArray data=response.getJSONArray("data");
                        // An empty page leaves page advanced, unlike a non-1 status, which steps
                        // it back below.
                        if(data.length()==0){
                            Toast.makeText(Main_My_ServiceActivity.this,"没有更多数据哦",Toast.LENGTH_SHORT).show();
                        }
                        else{
                            for(int i=0;i<data.length();i++){
                                JSONObject json=data.getJSONObject(i);
                                Service mService=new Service();
                                mService.setTitle(json.getString("title"));
                                mService.setCreated_at(json.getString("created_at"));
                                mService.setId(json.getInt("id"));
                                service_list.add(mService);
                            }
                        }

                        // Message 2 refreshes the adapter and ends the load-more indicator whether
                        // or not rows were added.
                        handler.sendEmptyMessage(2);
                    }else{
                        // Nothing was loaded, so the page is asked for again next time.
                        page--;
                        handler.sendEmptyMessage(2);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On load-more the dialog is normally already null; the page is stepped back and
                // the load-more indicator finished.
                if (mCustomProgressDialog != null){
                    mCustomProgressDialog.dismiss();
                    mCustomProgressDialog = null;
                }
                // Undoes onLoadMore's increment; for example page goes from 3 back to 2, so 3 is
                // asked for again next time.
                page--;
                service_PullToRefreshLayout_two.loadmoreFinish(1);
            }
        });
        // Shares the "abcPost" tag with get_service, so a refresh and a load-more cancel each
        // other's pending request.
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
                // Rebinding the adapter makes the list view redraw from the first row of the
                // replaced list.
                sevice_mylistview.setAdapter(mService_Adapter);
                // Only the first load has a dialog to dismiss; later refreshes find it null.
                if (mCustomProgressDialog != null){
                    mCustomProgressDialog.dismiss();
                    mCustomProgressDialog = null;
                }
                // Ends the pull-to-refresh started by onRefresh, or does nothing visible after the
                // first load.
                service_PullToRefreshLayout_two.refreshFinish(0);
            }
            if(msg.what == 2){
                mService_Adapter.notifyDataSetChanged();
                service_PullToRefreshLayout_two.loadmoreFinish(0);
            }
        }
    };

    @Override
    public void onRefresh(PullToRefreshLayout_two pullToRefreshLayout) {
        // Resets paging so the next load-more asks for page 2.
        page=1;
        get_service();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout_two pullToRefreshLayout) {
        // Incremented before the request; get_service_more steps it back if the request fails or
        // the status is not 1.
        page++;
        get_service_more();
    }
}
