/*
 * Click listener that finishes its TitleBarActivity; TitleBarActivity puts one on its back button
 * by default.
 */
package client.justhere.iyaohe.com.ui;

import android.view.View;
import android.view.View.OnClickListener;

class BackClickListener implements OnClickListener{
	final TitleBarActivity activity;
	
	BackClickListener(TitleBarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
