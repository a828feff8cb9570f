/*
 * A Dialog subclass whose factory applies the CustomProgressDialog style and the
 * customprogressdialog layout and centres the window. Callers show and dismiss it themselves, as
 * PhotoUpLoad.send does.
 */
package com.example.xianji.View;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.example.xianji.R;

/**
 * 加载中的小对话框：一个转圈的 ProgressBar 加一行文字，居中显示。
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context) {
		// The theme passed here controls the dialog's window appearance; the layout supplies its
		// content.
		CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
		dialog.setContentView(R.layout.customprogressdialog);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return dialog;
	}
}
