package com.example.xianji.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 分类弹窗里的一级、二级列表。
 */
public class Expanable_ListView extends ListView {

	/**
	 * A ListView subclass that adds no behaviour and only forwards its two constructors to
	 * ListView.
	 */
	public Expanable_ListView(Context context) {
		super(context);
	}

	/**
	 * This constructor is the one layout inflation uses for XML-declared views.
	 */
	public Expanable_ListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
