/*
 * Modal loading dialog with no title bar, whose content layout is looked up by resource name at
 * runtime.
 */
package com.zaldenia.playads.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;

import com.zaldenia.playads.util.Res;

public class LoadingDialog extends Dialog {

	public LoadingDialog(Context ctx, DialogInterface.OnCancelListener cancelListener) {
		// The dialog is cancelable only when a listener is given, so a null listener makes the
		// back key do nothing.
		super(ctx, cancelListener != null, cancelListener);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(Res.layout(ctx, "al_dialog_loading"));
		setCanceledOnTouchOutside(false);
	}
	
}
