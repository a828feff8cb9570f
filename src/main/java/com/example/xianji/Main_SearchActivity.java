/*
 * Search screen that records queries, shows the saved history and hands the chosen text back
 * through public static fields. The integer "search" extra, from 1 to 6, picks which content
 * string is written and sets its matching flag to 1; any other value writes nothing. The history
 * lives in the static list1. It is stored in the private "text" preferences under "arraylist" as
 * Base64 of a Java-serialized list and reloaded in every onCreate. Both a typed query and a tapped
 * history row end the screen right after the static fields are set.
 */
package com.example.xianji;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.xianji.Adapter.Search_Adapter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

public class Main_SearchActivity extends Activity implements View.OnClickListener{
	
	public static List<String> list=new ArrayList<String>();
	/**
	 * Static, so the history outlives this activity; onCreate replaces it with the stored copy
	 * when that decodes, and otherwise keeps what it already held.
	 */
	public static List<String> list1=new ArrayList<String>();
	/**
	 * Each of the six content strings pairs with the *_search_id flag of the same prefix; this
	 * class only ever sets a flag to 1, never back to 0.
	 */
	public static  String text_fuwu_content="";
	public static  String text_xuqiu_content="";
	public static  String text_zhaoping_content="";
	public static  String text_skill_content="";
	public static  String text_junming_content="";
	public static int xuqiu_search_id;
	public static int fuwu_search_id;
	public static int zhaoping_search_id;
	public static int skill_search_id;
	public static int  junming_search_id;
	public static String  text_qiye_content="";
	public static int  qiye_search_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main__search);
		// Registers this screen through MyApplication.getInstance3().
		MyApplication.getInstance3().addActivity3(this); 
		
		search_back=(ImageView) findViewById(R.id.search_back);
		sousuo=(Button) findViewById(R.id.sousuo);
		editText_search=(EditText) findViewById(R.id.editText_search);
		relativelayout_jilu=(RelativeLayout) findViewById(R.id.relativelayout_jilu);
		listview_jilu=(ListView) findViewById(R.id.listview_jilu);
		delect_jilu=(TextView) findViewById(R.id.delect_jilu);
		mySharedPreferences = getSharedPreferences("text",  MODE_PRIVATE);
        edit = mySharedPreferences.edit();

        // With no saved history, the default "" decodes to no bytes, and the ObjectInputStream
        // constructor then throws EOFException; that is caught as an IOException, leaving list1 as
        // it was.
        String liststr= mySharedPreferences.getString("arraylist", "");
        try {
			list1=String2SceneList(liststr);
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
       
        
        
		// The adapter holds this list1 instance, so later add and clear calls on it change what
		// the list view shows.
		mSearch_Adapter=new Search_Adapter(this, list1);
		// The history header and list are shown only when at least one saved query exists.
		if(list1.size()>0){
			relativelayout_jilu.setVisibility(View.VISIBLE);
			listview_jilu.setVisibility(View.VISIBLE);
			listview_jilu.setAdapter(mSearch_Adapter);
		}else{
			relativelayout_jilu.setVisibility(View.GONE);
			listview_jilu.setVisibility(View.GONE);
		}
		
		
		
		listview_jilu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The tapped row's text goes into the content field chosen by the "search" extra,
				// and that field's flag is set to 1, just as for a typed query.
				if(getIntent().getIntExtra("search", 0)==1){
					text_xuqiu_content=list1.get(arg2);
					xuqiu_search_id=1;
				}else if(getIntent().getIntExtra("search", 0)==2){
					fuwu_search_id=1;
					text_fuwu_content=list1.get(arg2);
				}else if(getIntent().getIntExtra("search", 0)==3){	
					text_zhaoping_content=list1.get(arg2);
					zhaoping_search_id=1;
				}else if(getIntent().getIntExtra("search", 0)==4){	
					text_skill_content=list1.get(arg2);
					skill_search_id=1;
				}else if(getIntent().getIntExtra("search", 0)==5){	
					text_junming_content=list1.get(arg2);
					junming_search_id=1;
				}else if(getIntent().getIntExtra("search", 0)==6){	
					text_qiye_content=list1.get(arg2);
					qiye_search_id=1;
				}
				finish();
			}
		});
		
		search_back.setOnClickListener(this);
		sousuo.setOnClickListener(this);
		delect_jilu.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.search_back){
			finish();
		}else if(v.getId()==R.id.sousuo){
			// Only non-empty text is added and saved, and a repeated query is added again as a
			// duplicate; each save rewrites the whole list.
			if(editText_search.getText().toString().length()>0){
				list1.add(editText_search.getText().toString());
				try {
					String liststr= SceneList2String(list1);
					Log.i("快快快快快快", liststr);
			        edit.putString("arraylist", liststr);
			        // commit() writes the preferences synchronously before the screen finishes.
			        edit.commit();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			}
			
			// These fields are written even when the box is empty, so an empty query still sets
			// the flag and hands back "".
			if(getIntent().getIntExtra("search", 0)==1){
				text_xuqiu_content=editText_search.getText().toString();
				xuqiu_search_id=1;
			}else if(getIntent().getIntExtra("search", 0)==2){
				fuwu_search_id=1;
				text_fuwu_content=editText_search.getText().toString();
			}else if(getIntent().getIntExtra("search", 0)==3){	
				text_zhaoping_content=editText_search.getText().toString();
				zhaoping_search_id=1;
			}else if(getIntent().getIntExtra("search", 0)==4){	
				text_skill_content=editText_search.getText().toString();
				skill_search_id=1;
			}else if(getIntent().getIntExtra("search", 0)==5){	
				text_junming_content=editText_search.getText().toString();
				junming_search_id=1;
			}else if(getIntent().getIntExtra("search", 0)==6){	
				text_qiye_content=editText_search.getText().toString();
				qiye_search_id=1;
			}
			finish();
		}else if(v.getId()==R.id.delect_jilu){
			// Clearing empties the same list the adapter holds, saves the now-empty list and then
			// hides the history views.
			list1.clear();
			try {
				String liststr= SceneList2String(list1);
				Log.i("快快快快快快", liststr);
		        edit.putString("arraylist", liststr);
		        edit.commit();
			} catch (IOException e) {
				e.printStackTrace();
			}
			listview_jilu.setAdapter(mSearch_Adapter);
			 relativelayout_jilu.setVisibility(View.GONE);
			listview_jilu.setVisibility(View.GONE);
		}
	}
	
	private ImageView search_back;
	private Button sousuo;
	private EditText editText_search;
	private RelativeLayout relativelayout_jilu;
	private ListView listview_jilu;
	private Search_Adapter mSearch_Adapter;
	private TextView delect_jilu;
	 private  SharedPreferences mySharedPreferences;
	 private SharedPreferences.Editor edit;
	  /**
  	 * 将SceneList对象转换成String对象，用于保存到sharedpreference中
  	 */
  	public static String SceneList2String(List<String> SceneList) throws IOException {
  		// Uses Java object serialization, so the list and its elements must be Serializable;
  		// Base64.DEFAULT output contains line breaks, which Base64.decode accepts.
  		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
  		ObjectOutputStream objectOutputStream = new ObjectOutputStream(
  				byteArrayOutputStream);
  		objectOutputStream.writeObject(SceneList);
  		String SceneListString = new String(Base64.encode(
  				byteArrayOutputStream.toByteArray(), Base64.DEFAULT));
  		objectOutputStream.close();
  		return SceneListString;
  	}

  	 

  	/**
  	 * 将SceneListString对象通过解码生成SceneList对象
  	 */ 	@SuppressWarnings("resource")
  	public static List<String> String2SceneList(String SceneListString)
  			throws StreamCorruptedException, IOException, ClassNotFoundException {
  		// Reverses SceneList2String: the Base64 text becomes bytes, and the bytes become the
  		// serialized object.
  		byte[] mobileBytes = Base64.decode(SceneListString.getBytes(),
  				Base64.DEFAULT);
  		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
  				mobileBytes);
  		ObjectInputStream objectInputStream = new ObjectInputStream(
  				byteArrayInputStream);
  		// The cast is unchecked: whatever List was stored is returned as List<String> without
  		// checking its elements.
  		List<String> SceneList = (List<String>) objectInputStream.readObject();
  		objectInputStream.close();
  		return SceneList;
  	}

}
