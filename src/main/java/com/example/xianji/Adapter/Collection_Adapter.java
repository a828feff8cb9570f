/*
 * Lists saved items, each with a title and the first ten characters of its creation time, and
 * opens the demand or service detail screen when a row is tapped. While the static bianji_flag of
 * the collection screen is set, each row shows a delete button. That button posts the item id with
 * the stored token to the delete endpoint through Volley, and the row leaves the backing list only
 * when the reply has status 1. The list is kept by reference, so removals also change the caller's
 * list.
 */
package com.example.xianji.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.xianji.Contant;
import com.example.xianji.Duixiang.Collection;
import com.example.xianji.Main_FuWu_DetailsActivity;
import com.example.xianji.Main_My_CollectionActivity;
import com.example.xianji.Main_XuQiu_DetailsActivity;
import com.example.xianji.MyApplication;
import com.example.xianji.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Collection_Adapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<Collection> list;
    private android.content.SharedPreferences.Editor ed ;
    private android.content.SharedPreferences sp;

    public Collection_Adapter(Context mContext,ArrayList<Collection> list) {
        this.mContext=mContext;
        this.list=list;
        // Opens the private preferences file named text; delect reads xianji_token from it and
        // uses an empty token when that entry is absent.
        sp = mContext.getSharedPreferences("text", mContext.MODE_PRIVATE);
        ed =sp.edit();

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder mHolder;
        if (convertView==null) {
            mHolder=new Holder();
            convertView=View.inflate(mContext, R.layout.collection_listview_item,null);
            mHolder.collection_title=(TextView) convertView.findViewById(R.id.collection_title);
            mHolder.collection_time=(TextView) convertView.findViewById(R.id.collection_time);
            mHolder.button_delect=(Button) convertView.findViewById(R.id.button_delect);
            convertView.setTag(mHolder);
        } else {
            mHolder = (Holder) convertView.getTag();
        }
        mHolder.collection_title.setText(list.get(position).getTitle());
        // Needs created_at to have at least ten characters, because substring(0,10) throws
        // StringIndexOutOfBoundsException on a shorter value.
        mHolder.collection_time.setText(list.get(position).getCreated_at().substring(0,10));
        // The flag is read at each bind, so a change of edit mode shows up only when rows are
        // bound again.
        if(Main_My_CollectionActivity.bianji_flag){
            mHolder.button_delect.setVisibility(View.VISIBLE);
            mHolder.button_delect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is looked up when the button is clicked, and the row position goes
                    // along so the success callback knows which element to remove.
                    int id=list.get(position).getId();
                    delect(id,position);
                }
            });
        }else{
            mHolder.button_delect.setVisibility(View.GONE);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the types demand and detail navigate, so a tap on any other type does
                // nothing. The demand id is sent as a String, while the service id is sent as
                // whatever getFid returns.
                if(list.get(position).getType().equals("demand")){
                    Intent intent=new Intent(mContext, Main_XuQiu_DetailsActivity.class);
                    intent.putExtra("xuqiu_id",list.get(position).getFid()+"");
                    mContext.startActivity(intent);
                }else if(list.get(position).getType().equals("detail")){
                    Intent intent=new Intent(mContext, Main_FuWu_DetailsActivity.class);
                    intent.putExtra("fuwu_details_id",list.get(position).getFid());
                    mContext.startActivity(intent);
                }
            }
        });

        return convertView;
    }
    public void delect( final int fid, final int position){
        HashMap<String,Object> map = new HashMap<>();
        map.put("token",sp.getString("xianji_token", ""));
        map.put("fid",fid);
        Log.i("fid fid fid fid",fid+"");
        JSONObject param =new JSONObject(map);
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, Contant.delect_collection,param,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject arg0) {
                        Log.i("zzzzzzzz",arg0+"");
                        try {
                            // If msg is missing, nothing is shown or removed. If only status is
                            // missing, the message is still shown but the row stays.
                            String msg=arg0.getString("msg");
                            Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
                            int status=arg0.getInt("status");
                            if(status==1){
                                // Removes by the position captured when the button was bound, then
                                // notifyDataSetChanged rebinds the rows so the later entries move
                                // up one place.
                                list.remove(position);
                                notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {

            }
        });
        // Cancels any earlier request tagged abcPost that is still queued before this one is
        // tagged and added, so quick repeated deletes leave only the latest one pending.
        MyApplication.getHttpQueues().cancelAll("abcPost");
        postRequest.setTag("abcPost");
        //设置请求的超时时间和重试次数
        postRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        MyApplication.getHttpQueues().add(postRequest);
        MyApplication.getHttpQueues().start();

    }
    class Holder{
        private TextView collection_title,collection_time;
        private Button button_delect;
    }
}
