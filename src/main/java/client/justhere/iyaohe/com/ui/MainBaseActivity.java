package client.justhere.iyaohe.com.ui;

import android.support.v4.app.FragmentActivity;

import com.umeng.a.f;

/**
 * FragmentActivity version of BaseActivity, with the same paired f.a/f.b calls.
 */
public class MainBaseActivity extends FragmentActivity {

	@Override
	protected void onPause() {
		super.onPause();
		// Each resume's f.b is paired with this f.a, and both run after the super call.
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
