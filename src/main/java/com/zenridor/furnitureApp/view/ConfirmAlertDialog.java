/*
 * A confirmation dialog with an optional logo, title, HTML message and up to two buttons.
 * Constructors and setters only store text, listeners and flags in fields, and onCreate turns them
 * into views when the dialog is first created, so they must be set before the first show. Null or
 * empty text hides the matching title or button. Each button dismisses the dialog and then calls
 * its optional listener. show and dismiss cast the context to BaseActivity and do nothing while
 * that activity is finishing.
 */
package com.zenridor.furnitureApp.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenridor.furnitureApp.R;
import com.zenridor.furnitureApp.base.BaseActivity;

public class ConfirmAlertDialog extends Dialog {

    private String title;
    private String message;
    private String confirmText;
    private String cancelText;
    /**
     * Applied to the message only when a title is present; without a title onCreate centres the
     * message horizontally instead.
     */
    private int messageViewGravity = Gravity.LEFT;

    View.OnClickListener confirmListener;
    View.OnClickListener cancelListener;
    private Context context;
    private Button btnConfirm;
    private Button btnCancel;
    private TextView tv_title;
    private TextView messageView;
    private View v_divider;

    private BackPressedListener backPressedListener;
    /**
     * -1 means no logo: onCreate shows iv_logo only when setResId stored some other value.
     */
    private int resId=-1;
    private ImageView iv_logo;
    /**
     * Handed to setCanceledOnTouchOutside in onCreate, so changing it after creation has no
     * effect.
     */
    boolean cancelTouchOutside = true;

    public BackPressedListener getBackPressedListener() {
        return backPressedListener;
    }

    public void setBackPressedListener(BackPressedListener backPressedListener) {
        this.backPressedListener = backPressedListener;
    }

    public View.OnClickListener getCancelListener() {
        return cancelListener;
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public ConfirmAlertDialog(Context context) {
        // Uses the CommonDialog style and fills in the default button labels, so both buttons
        // appear unless a caller clears their text.
        super(context, R.style.CommonDialog);
        this.context = context;
        confirmText = "确定";
        cancelText = "取消";
    }

    /**
     * Leaves confirmText and cancelText null, so onCreate hides both buttons and the divider.
     */
    public ConfirmAlertDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    protected ConfirmAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    public ConfirmAlertDialog(Context context, String message) {
        this(context);
        this.message = message;
        confirmText = "确定";
        cancelText = "取消";
    }

    /**
     * Passing null or "" for cancelText hides the cancel button and its divider; doing the same
     * for confirmText hides the confirm button.
     */
    public ConfirmAlertDialog(Context context, String title, String message, String confirmText, String cancelText, boolean cancelTouchOutside) {
        this(context);
        this.title = title;
        this.message = message;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.cancelTouchOutside = cancelTouchOutside;
    }
    
	public void setResId(int resId) {
		this.resId = resId;
	}
	
    public View.OnClickListener getConfirmListener() {
        return confirmListener;
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setMessageViewGravity(int gravity) {
        messageViewGravity = gravity;
    }

    public void setMessage(String msg) {
        message = msg;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
	public void show() {
		try{
			// The cast requires a BaseActivity context: any other Context throws
			// ClassCastException, which is caught and logged, so the dialog never appears.
			if(!((BaseActivity)context).isFinishing()){
				super.show();
			}
		}catch (Exception e) {
			Log.e("Dialog", "Dialog show error");
		}
		
	}
	
	@Override
	public void dismiss() {
		try{
			// While the activity is finishing the dismiss is skipped, and a failure here is only
			// logged.
			if(!((BaseActivity)context).isFinishing()){
				super.dismiss();
			}
		}catch (Exception e) {
			Log.e("Dialog", "Dialog dismiss error");
		}
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs once, on the first show, so any setTitle or setMessage calls made after
        // that do not change the views already built.
        setCanceledOnTouchOutside(cancelTouchOutside);
        setContentView(R.layout.dialog_alert_tip);


        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        v_divider=findViewById(R.id.v_divider);
        iv_logo = (ImageView) findViewById(R.id.iv_logo);

        if(resId!=-1){
        	 iv_logo.setImageResource(resId);
        	 iv_logo.setVisibility(View.VISIBLE);
        }else{
        	iv_logo.setVisibility(View.GONE);
        }
        // An empty cancel label hides the divider too, so a lone confirm button has no separator
        // beside it.
        if (cancelText == null || cancelText.equals("")) {
        	btnCancel.setVisibility(View.GONE);
        	v_divider.setVisibility(View.GONE);
        } else{
        	btnCancel.setText(cancelText);
        	v_divider.setVisibility(View.VISIBLE);
        }
        if (confirmText == null || confirmText.equals("")) {
        	btnConfirm.setVisibility(View.GONE);
        } else{
        	  btnConfirm.setText(confirmText);
        }
        tv_title = (TextView) findViewById(R.id.tv_title);
        messageView = (TextView) findViewById(R.id.textView1);
        // Without a title the message is centred horizontally; with one, it takes
        // setMessageViewGravity's gravity, left by default.
        if (title == null || title.equals("")) {
            tv_title.setVisibility(View.GONE);
            messageView.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            tv_title.setText(title);
            tv_title.setVisibility(View.VISIBLE);
            messageView.setGravity(messageViewGravity);
        }
        
        if (message != null && !message.equals("")) {
            // The message is parsed as HTML, so tags in it format the text and a literal "<" must
            // be escaped; when it is empty the view keeps the text from the layout.
            messageView.setText(Html.fromHtml(message));
        }

        btnCancel.setOnClickListener(new View.OnClickListener(){
        	
			@Override
			public void onClick(View v) {
				// Cancel dismisses unconditionally before calling the listener, while confirm
				// below dismisses only if the dialog is still showing.
				dismiss();
				if (cancelListener != null) {
		            cancelListener.onClick(v);
		        }
			}
        	
        });
        
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                if (isShowing()) {
                    dismiss();
                }
                if (confirmListener != null) {
                    confirmListener.onClick(view);
                }
            }
        });
    }

    //监听手机返回键
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only when a listener is set does back dismiss, notify the listener and return false;
        // otherwise Dialog's default key handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && backPressedListener != null) {
                this.dismiss();
                backPressedListener.onBackPressed();
                return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Callback for the back key, fired after the dialog has dismissed itself.
     */
    public interface BackPressedListener {
        void onBackPressed();
    }
}
