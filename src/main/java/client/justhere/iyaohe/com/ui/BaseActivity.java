/*
 * Activity base that hands itself to f.b after each resume and to f.a after each pause.
 */
package client.justhere.iyaohe.com.ui;

import android.app.Activity;

import com.umeng.a.f;

public class BaseActivity extends Activity {
	
	@Override
	protected void onPause() {
		super.onPause();
		f.a(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		f.b(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
