/*
 * Builds and shows the app's dialogs through one lazily created shared instance: message dialogs
 * inflated from a layout over a dimmed backdrop, one reusable progress dialog, and a one-button
 * notice whose button is wired to a listener the caller supplies. The progress dialog is kept in a
 * field, so showProgressDialog and dismissProgressDialog act on the same window and are meant to
 * be called in pairs.
 */
package com.ds.daisi.manager;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ds.daisi.R;
import com.ds.daisi.listener.BaseTextViewKnownListener;

public class DialogManager {
	public static DialogManager dialogManager ;
	/**
	 * Dim amount for the window behind a message dialog, on a scale from 0 (no dimming) to 1
	 * (fully dark).
	 */
	public static  final float ALPHA_VALUE = 0.6f ;
	private  DialogManager(){
		
	}
	public ProgressDialog progressDialog ;
	
	public static DialogManager getInstance(){
		if (dialogManager == null) {
			dialogManager =  new DialogManager() ;
		}
		return dialogManager ;
	}
	
	public AlertDialog showMessageDialog(Context context ,int resId , int theme){
		AlertDialog.Builder builder = new AlertDialog.Builder(context, theme) ;
		// The layout is inflated with a null parent, so the layout parameters on its root view are
		// not applied.
		View view = LayoutInflater.from(context).inflate(resId, null) ;
		builder.setView(view) ;
		AlertDialog dialog = builder.create() ;
		setBackgroundShadow(dialog) ;
		return dialog ;
	}
	
	private void setBackgroundShadow(AlertDialog dialog){
		Window window = dialog.getWindow() ;
		WindowManager.LayoutParams lp = window.getAttributes() ;
		lp.dimAmount = ALPHA_VALUE ;
		window.setAttributes(lp) ;
		// dimAmount takes effect only while FLAG_DIM_BEHIND is set, so both steps are needed.
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		
	}

	public void showProgressDialog(Context context , int messageID){
		String message = context.getString(messageID) ;
		showProgressDialog(context,message) ;
	}
	/**
	 * @param context
	 * @param message 要显示的消息
	 */
	private void showProgressDialog(Context context, String message) {
		// A dialog already on screen is reused and only gets the new message; a new one is built
		// when none exists or the last one was closed.
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = new ProgressDialog(context);
		}
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	/**
	 * 
	 * ProgressDialog隐藏
	 * 
	 */
	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			// Clearing the field makes the next show build a new dialog for the Context passed at
			// that time.
			progressDialog = null;
		}
	}
	
	/**
	 * 显示单一的提示消息Dialog的方法
	 * @param code  监听器中判断按钮是哪个按钮需要的标识码
	 * @param message  Dialog要显示的内容消息
	 * @param context  
	 * @param listener
	 */
	public void displayDialogMessage(int code , String message , Context context , BaseTextViewKnownListener listener){
		AlertDialog dialog = showMessageDialog(context, R.layout.dialog_version_inspection, R.style.Theme_Dialog) ;
		dialog.setCancelable(false) ;
		// The dialog must be shown before findViewById, because an AlertDialog installs its
		// content view only when it is created, and lookups before that return null.
		dialog.show() ;
		TextView tvMessage = (TextView) dialog.findViewById(R.id.id_tv_message) ;
		tvMessage.setText(message) ;
		TextView tvKnown =  (TextView) dialog.findViewById(R.id.id_tv_known) ;
		// The listener receives both the dialog and the code before it is attached, so its click
		// handler can use them.
		listener.setAlertDialog(dialog);
		listener.setReturnCode(code) ;
		tvKnown.setOnClickListener(listener) ;
		
	}

}
