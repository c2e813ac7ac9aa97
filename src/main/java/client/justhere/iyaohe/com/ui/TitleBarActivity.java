/*
 * Activity base that swaps the support action bar for the custom actionbar_root layout and offers
 * setters for its back button, title and right button. onCreate finds the bar's views and makes
 * the back button finish the activity until setBackClickListener replaces that behaviour. Most
 * setters skip their work while the view is still null, as it is before onCreate. Setting a text
 * or icon also makes that button visible. onResume and onPause hand the activity to f.b and f.a
 * after the superclass call.
 */
package client.justhere.iyaohe.com.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import client.justhere.iyaohe.com.justhere.R;

import com.umeng.a.f;

/**
 * activity with a title bar which contains a back button, a title view and a
 * right button
 */
public class TitleBarActivity extends ActionBarActivity {
	private TextView backButton, titleView, rightButton;
	private RelativeLayout actionBarRoot;
	/**
	 * -1 selects R.color.actionbar_bk_color. Opaque white also has the int value -1, so it cannot
	 * be applied through setBackColor.
	 */
	private int barColor = -1;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// set custom action bar
		getSupportActionBar().setDisplayOptions(
				ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(
				R.layout.actionbar_root);
		// These lookups come after setCustomView because the ids belong to the layout it inflates
		// into the bar.
		actionBarRoot = (RelativeLayout) findViewById(R.id.actionbar_view_root);
		backButton = (TextView) findViewById(R.id.actionbar_back);
		titleView = (TextView) findViewById(R.id.actionbar_title);
		rightButton = (TextView) findViewById(R.id.actionbar_right);

		// add default click listener
		backButton.setOnClickListener(new BackClickListener(this));
	}

	/**
	 * Replacing the listener drops the default behaviour of finishing the activity.
	 */
	protected void setBackClickListener(OnClickListener listener) {
		if (backButton != null) {
			backButton.setOnClickListener(listener);
		}
	}

	protected void setRightClickListener(OnClickListener listener) {
		if (rightButton != null) {
			rightButton.setOnClickListener(listener);
		}
	}

	public void setTitleText(String title) {
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	protected void setTitleTextColor(int color) {
		if (titleView != null) {
			titleView.setTextColor(color);
		}
	}

	protected void setBackText(String text) {
		if (backButton != null) {
			backButton.setText(text);
			backButton.setVisibility(View.VISIBLE);
		}
	}

	protected void setBackIcon(Drawable drawable) {
		if (backButton != null) {
			// setCompoundDrawables draws the drawable within its own bounds, so they are first set
			// to its minimum size; zero bounds would draw nothing.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			backButton.setCompoundDrawables(drawable, null, null, null);
			backButton.setVisibility(View.VISIBLE);
		}
	}

	protected void setBackIconRes(int drawableRes) {
		if (backButton != null) {
			// Builds a new Drawable from the resource on each call, then sizes and shows it
			// exactly as setBackIcon does.
			Drawable drawable = getResources().getDrawable(drawableRes);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			backButton.setCompoundDrawables(drawable, null, null, null);
			backButton.setVisibility(View.VISIBLE);
		}
	}

	protected void setRightText(String text) {
		if (rightButton != null) {
			rightButton.setText(text);
			rightButton.setVisibility(View.VISIBLE);
		}
	}

	protected void setRightIcon(Drawable drawable) {
		if (rightButton != null) {
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			// The icon goes in the left slot, so it sits before any text on the right button.
			rightButton.setCompoundDrawables(drawable, null, null, null);
			rightButton.setVisibility(View.VISIBLE);
		}
	}

	protected void setRightIconRes(int drawableRes) {
		if (rightButton != null) {
			Drawable drawable = getResources().getDrawable(drawableRes);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			rightButton.setCompoundDrawables(drawable, null, null, null);
			rightButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * @param color the color will be set; -1 restores the default action bar color
	 */
	protected void setBackColor(int color) {
		barColor = color;
		// Unlike the other setters this has no null check, so it must run after onCreate has found
		// actionBarRoot.
		if (barColor != -1) {
			actionBarRoot.setBackgroundColor(barColor);
		} else {
			actionBarRoot
					.setBackgroundColor(getResources().getColor(
							R.color.actionbar_bk_color));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		f.b(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		f.a(this);
	}


}
