/*
 * Shows a modal dialog saying the device is not supported, and its ok button finishes the given
 * activity. The dialog is built inside runOnUiThread, so showMessage may be called from any
 * thread.
 */
package com.peldetra.plugins;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class CShowToast {

	/* debug */
	/*======================================*/
	private static final boolean P = false;
	
	/* manager */
	/*======================================*/
	private Activity mainActivity;
	
	/* constructor */
	/*======================================*/
	public CShowToast(Activity act){
		mainActivity = act;
	}
	
	/* external command */
	/*======================================*/
	public void showMessage(){
		mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder aDialog = new AlertDialog.Builder(mainActivity);
				aDialog.setTitle("Message");
				aDialog.setMessage("Unfortunately, your device is not supported");
				aDialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int arg1) {
						// The activity is closed from the dialog's only button.
						mainActivity.finish();
					}
				});
				aDialog.show();
			}
		});
	}
	
}
