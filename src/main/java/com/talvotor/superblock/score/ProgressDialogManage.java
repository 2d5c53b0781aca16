/*
 * Shows an indeterminate, cancelable progress dialog and later dismisses it. createProgressDialog
 * must come first, because pd is null until then; each call replaces pd, so only the latest dialog
 * can be dismissed.
 */
package com.talvotor.superblock.score;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogManage {
	
	private Context context;
	private ProgressDialog pd;
	
	public ProgressDialogManage(Context context){
		this.context=context;
	}
	
	public void createProgressDialog(String title,String message){
		pd = new ProgressDialog(context);
		// A null title leaves the dialog without a title.
		if(title!=null){
			pd.setTitle(title);
		}
		pd.setMessage(message);
		pd.setIndeterminate(true);
		pd.setCancelable(true);
		pd.show();
	}
	
	public void disProgressDialog(){
		pd.dismiss();
	}

}
