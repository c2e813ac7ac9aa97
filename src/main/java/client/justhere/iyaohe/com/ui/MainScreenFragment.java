/*
 * Support fragment that passes the fixed label "MainScreen" to f.a after each resume and to f.b
 * after each pause.
 */
package client.justhere.iyaohe.com.ui;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.app.Fragment;

import com.umeng.a.f;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MainScreenFragment extends Fragment {

	@Override
	public void onResume() {
		super.onResume();
		f.a("MainScreen");
	}

	@Override
	public void onPause() {
		super.onPause();
		f.b("MainScreen");
	}
}
