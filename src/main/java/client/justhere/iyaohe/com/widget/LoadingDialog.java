package client.justhere.iyaohe.com.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import client.justhere.iyaohe.com.justhere.R;

/**
 * Small dialog with a spinner and a loading text, shown while a request runs.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        // Must come before setContentView, or it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        // The back key still cancels the dialog.
        setCanceledOnTouchOutside(false);
    }
}
