/*
 * Lets the user pick industry categories from a list loaded from the server. onCreate clears the
 * shared static selection, shows a progress dialog and sends a POST with an empty JSON body. A
 * successful reply refills the list in place, and the handler's message 1 then closes the dialog
 * and attaches the adapter. When come_from is 2, the handler also pre-marks the categories already
 * held in Single's list. Both header buttons just finish, so the choice lives only in the static
 * indext and array.
 */
package com.example.xianji;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.xianji.Adapter.HangYe_Adapter;
import com.example.xianji.Duixiang.YiJi_Class;
import com.example.xianji.Single.Single;
import com.example.xianji.View.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Main_Choose_HangyeActivity extends Activity {
	private ImageView choose_hangye_back;
    private TextView text_queding;
    private ListView listview;
    /**
     * Ids of the chosen categories. It is public and static, so the adapter and other classes
     * share this one list beyond the activity's lifetime.
     */
    public static ArrayList<Integer> indext = new ArrayList<Integer>();
    /**
     * Marks selected row positions in list, not category ids, so it only stays meaningful while
     * list keeps the same order.
     */
    public static SparseBooleanArray array = new SparseBooleanArray();
    private HangYe_Adapter mHangYe_Adapter;
    private CustomProgressDialog mCustomProgressDialog = null;
    /**
     * Filled in place and never replaced, because the adapter built in onCreate holds this same
     * reference.
     */
    private ArrayList<YiJi_Class> list = new ArrayList<YiJi_Class>();
    /**
     * Categories chosen earlier, matched against the loaded list by id only.
     */
    private ArrayList<YiJi_Class> hangye_list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main__choose__hangye);
		MyApplication.getInstance().addActivity(this);
		
		choose_hangye_back = (ImageView) findViewById(R.id.choose_hangye_back);
		text_queding = (TextView) findViewById(R.id.text_queding);
		listview = (ListView) findViewById(R.id.listview);
		// Built before any data arrives; the rows appear once the handler calls setAdapter after
		// list is filled.
		mHangYe_Adapter = new HangYe_Adapter(this, list, indext, array);
		hangye_list = Single.getInstance().getList();
		mCustomProgressDialog = CustomProgressDialog.createDialog(this);
		mCustomProgressDialog.setCanceledOnTouchOutside(false);
		mCustomProgressDialog.show();
		// Both cleared before the request so only ids and rows marked in this run are collected.
		indext.clear();
		array.clear();
		get_hangye_fenlei();
		choose_hangye_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		text_queding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirm does nothing beyond closing; no result is returned through setResult.
				finish();
			}
		});
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 1:
				if (null != mCustomProgressDialog) {
					mCustomProgressDialog.dismiss();
					mCustomProgressDialog = null;
				}
				listview.setAdapter(mHangYe_Adapter);
				
				// A missing extra reads as 0, so only an explicit 2 pre-marks rows.
				int tyep = getIntent().getIntExtra("come_from", 0);
				if (tyep==2) {
					// mark the categories that were already chosen
					for (int i = 0; i < list.size(); i++) {
						 // Example: loaded ids [3, 5, 8] and earlier ids [5, 8] give array {1:
						 // true, 2: true} and indext [5, 8]; an id listed twice in hangye_list is
						 // added to indext twice.
						 for (int j = 0; j < hangye_list.size(); j++) {
							if (hangye_list.get(j).getId()==list.get(i).getId()) {
								array.put(i,true);
								indext.add(list.get(i).getId());
							}
						 }
					}
					Log.i("dffffff",indext.size()+"");
				}
				
				
			default:
				break;
			}
		}

	};

	public void get_hangye_fenlei() {
		// With no entries the request body is the empty object {}.
		HashMap<String, Object> map = new HashMap<String, Object>();
		JSONObject jsonObj = new JSONObject(map);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Contant.qiye_hangye_fenlei, jsonObj, new Response.Listener<JSONObject>() {
			
			@Override
			public void onResponse(JSONObject jo) {
				Log.i("ppppppp", jo.toString());
				try {
					// For any other status the server's msg is shown, list keeps its earlier
					// contents (empty on first load), and the handler still attaches the adapter.
					if (jo.getInt("status") == 1) {
						list.clear();
						JSONArray array = jo.getJSONArray("data");
						for (int i = 0; i < array.length(); i++) {
							JSONObject mJsonObject = array.getJSONObject(i);
							YiJi_Class mYiJi_Class = new YiJi_Class();
							mYiJi_Class.setId(mJsonObject.getInt("id"));
							mYiJi_Class.setName(mJsonObject.getString("name"));
							list.add(mYiJi_Class);
						}

					} else {
						Toast.makeText(Main_Choose_HangyeActivity.this,
								jo.getString("msg"), Toast.LENGTH_SHORT).show();
					}
					// A JSONException thrown while parsing skips this send, leaving any entries
					// read before the bad element in list.
					handler.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			// On a network error only the dialog is closed; the adapter is never attached, so the
			// list view stays empty.
			public void onErrorResponse(VolleyError error) {
				if (null != mCustomProgressDialog) {
					mCustomProgressDialog.dismiss();
					mCustomProgressDialog = null;
				}
			}
		});
		// Cancels every request in the shared queue tagged abcPost, including ones started by
		// other screens that use the same tag.
		MyApplication.getHttpQueues().cancelAll("abcPost");
		jsonObjectRequest.setTag("abcPost");
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f)); // 时间，重试次数，超时重试的延时乘数
		MyApplication.getHttpQueues().add(jsonObjectRequest);
		MyApplication.getHttpQueues().start();

	}

}
