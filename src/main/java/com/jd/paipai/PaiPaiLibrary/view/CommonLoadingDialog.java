/*
 * Shows a modal loading indicator. onCreate inflates the layout, fills in any message given to the
 * constructor and starts the red_loading_anim animation on the image. show and dismiss act only
 * while the owning SuperBaseActivity is not finishing, and setDialogMessage changes the text once
 * the views exist. The back key dismisses the dialog and, when a BackPressedListener is set, hands
 * control to it.
 */
package com.jd.paipai.PaiPaiLibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.paipai.PaiPaiLibrary.R;
import com.jd.paipai.PaiPaiLibrary.base.SuperBaseActivity;

import net.tsz.afinal.FinalActivity;

public class CommonLoadingDialog extends Dialog {
	private TextView messageView;

	/** message */
	private String message;

	private Context context;
	
	
	private ImageView loading_iv;
	private TextView msg_txt;
	/**
	 * Optional; when set, the back key dismisses the dialog and calls this listener in place of
	 * the default key handling.
	 */
	private BackPressedListener backPressedListener;
	public BackPressedListener getBackPressedListener() {
		return backPressedListener;
	}

	public void setBackPressedListener(BackPressedListener backPressedListener) {
		this.backPressedListener = backPressedListener;
	}

	public CommonLoadingDialog(Context context) {
		super(context, R.style.CommonLoadingDialog);
		this.context = context;
	}

	public CommonLoadingDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public CommonLoadingDialog(Context context, String message) {
		this(context);
		this.message = message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Touches outside the dialog do not cancel it.
		setCanceledOnTouchOutside(false);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_common_loading, null);
		setContentView(view);
		FinalActivity.initInjectedView(this, view);
		loading_iv = (ImageView) view.findViewById(R.id.loading_iv);
		msg_txt = (TextView) view.findViewById(R.id.textView1);
		// the message may have been given before the views existed
		if (msg_txt != null && !TextUtils.isEmpty(message)) {
			msg_txt.setText(message);
		}
		Log.d("setDialogMessage:",(loading_iv == null)+" "+(msg_txt == null));
		
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.red_loading_anim);
		loading_iv.startAnimation(anim);
	}

	@Override
	public void show() {
		try {
			// Re-applies the stored message in case the views were already created by an earlier
			// show.
			if (msg_txt != null && !TextUtils.isEmpty(message)) {
				msg_txt.setText(message);
			}
			// only show while the owning activity is still alive
			SuperBaseActivity act= (SuperBaseActivity)context;
			if(act != null && !act.isFinishing()){
				super.show();
			}
		} catch (Exception e) {
			Log.e("Dialog", "Dialog show error");
		}

	}

	@Override
	public void dismiss() {
		try {
			SuperBaseActivity act= (SuperBaseActivity)context;
			if(act != null && !act.isFinishing()){
				super.dismiss();
			}
		} catch (Exception e) {
			Log.e("Dialog", "Dialog show error");
		}
	}

	/**
	 * Updates only the text view, so it takes effect once onCreate has run; a null or empty
	 * message shows the default loading text instead.
	 */
	public void setDialogMessage(String message) {
		Log.d("setDialogMessage:",(msg_txt == null)+" message:"+message);
		if (msg_txt != null) {
			if (!TextUtils.isEmpty(message)) {
				msg_txt.setText(message);
			} else {
				msg_txt.setText("正在加载");
			}
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// With a listener, the dialog is dismissed, the listener runs and false is returned
		// without calling the superclass; without one, it is dismissed and the superclass handler
		// still runs.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(backPressedListener!=null){
				dismiss();
				backPressedListener.onBackPressed();
				return false;
			}else{
				dismiss();
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	public static interface BackPressedListener{
		void onBackPressed();
	}
	
}
