/*
 * Dialog with a single open button, sized to 80% of the screen width and 30% of its height and
 * dimmed at the default 0.5. Pressing the button reports true to the OnConfirmResult listener when
 * one is set, and the dialog does not dismiss itself here.
 */
package com.ds.daisi.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ds.daisi.R;

    public class FloatGuideDialog extends BaseDialog implements View.OnClickListener {

	public interface OnConfirmResult{
		void confirmResult(boolean confirmResult);
	}
	
	
    private Button                       mButtonOpen;
    
    private OnConfirmResult 			 mConfirmResult;

	public FloatGuideDialog(Context context) {
		super(context, R.style.Theme_Dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_miuifloatview);
		
		setDialogSize(0.8f,0.3f);
		
		initView();
	}

	private void initView() {
		mButtonOpen = (Button) findViewById(R.id.dialog_miuiguide_button_open);
		
		mButtonOpen.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_miuiguide_button_open:
			// Without a listener, the click does nothing.
			if(mConfirmResult != null){
				mConfirmResult.confirmResult(true);
			}
			break;
		}
	}
	
	public void setConfirmResult(OnConfirmResult confirmResult){
		mConfirmResult = confirmResult;
	}

}
