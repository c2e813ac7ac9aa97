/*
 * List adapter for friend-search results. Each row shows a name, an avatar and one action button
 * whose look and click handler depend on the item's friend state: 0 or 3 offers add, 1 offers
 * accept unless the current user sent the request, 2 shows added, and any other value shows
 * waiting. The button's tag carries the row's ContactItem to the listeners. Their callbacks change
 * items in place and call notifyDataSetChanged, so getView redraws the button from the new state.
 */
package client.justhere.iyaohe.com.friend;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import client.justhere.iyaohe.com.util.SessionManager;
import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.widget.CircleBitmapDisplayer;
import client.justhere.iyaohe.com.widget.LetterListView.ContactItem;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class FriendSearchAdapter extends BaseAdapter {

	Context context;
	
	private DisplayImageOptions imageOptions;

	private List<ContactItem> friendList = null;

	public FriendSearchAdapter(Context context,
			List<ContactItem> friendList) {
		// A null list is replaced by an empty one, so getCount returns 0.
		if (friendList == null) {
			friendList = new ArrayList<ContactItem>();
		}
		this.context = context;
		this.friendList = friendList;
		// Shows the bundled placeholder avatar while loading, on failure and for an empty URI,
		// with disk and memory caching turned on.
		imageOptions = new DisplayImageOptions.Builder()
				.cacheOnDisk(true).cacheInMemory(true)
				.showImageOnFail(R.drawable.touxiang_details_icon)
				.showImageOnLoading(R.drawable.touxiang_details_icon)
				.showImageForEmptyUri(R.drawable.touxiang_details_icon)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new FadeInBitmapDisplayer(200, true, false, false))
				.displayer(new CircleBitmapDisplayer(this.context.getResources()))
				.resetViewBeforeLoading(true).build();
	}
    
    
	@Override
	public int getCount() {
		return friendList.size();
	}

	@Override
	public Object getItem(int position) {

		return friendList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactItem contactItem = friendList.get(position);
		// A fresh row is inflated for every position, and convertView is not reused.
		ViewHolder holder = new ViewHolder();
		convertView = LayoutInflater.from(context).inflate(R.layout.list_item_friend_search, null);
		holder.nameView = ((TextView) convertView.findViewById(R.id.list_item_friend_search_name));
		holder.addView = ((TextView) convertView.findViewById(R.id.list_item_friend_search_add));
		holder.addView.setTag(contactItem);
		holder.headView = ((ImageView) convertView.findViewById(R.id.list_item_friend_search_head));

		// For example, state 1 with a relation equal to the logged-in userID shows grey "wait"
		// text with no handler, while state 1 with any other relation shows the coloured accept
		// button.
		switch (contactItem.getFriendState())
		{
		case 0:
		case 3:
			holder.addView.setBackgroundColor(context.getResources().getColor(R.color.actionbar_bk_color));
			holder.addView.setText(context.getText(R.string.friend_add));
			holder.addView.setTextColor(Color.WHITE);
			holder.addView.setOnClickListener(new AddFriendClickListener(this));
			break;
		case 1:
			// the current user sent the request and waits for the answer
			if (contactItem.getRelation() == SessionManager.getInstance().getLoginModel((Activity) context).userID)
			{
				holder.addView.setBackgroundColor(Color.TRANSPARENT);
				holder.addView.setTextColor(Color.argb(0xff, 0xb0, 0xb0, 0xb0));
				holder.addView.setText(context.getText(R.string.friend_statu_wait_accept));
				holder.addView.setOnClickListener(null);
			}
			else
			{
				holder.addView.setBackgroundColor(context.getResources().getColor(R.color.actionbar_bk_color));
				holder.addView.setText(context.getText(R.string.friend_status_accept));
				holder.addView.setTextColor(Color.WHITE);
				holder.addView.setOnClickListener(new AcceptFriendClickListener(this));
			}
			break;
		case 2:
			holder.addView.setBackgroundColor(Color.TRANSPARENT);
			holder.addView.setTextColor(Color.argb(0xff, 0xb0, 0xb0, 0xb0));
			holder.addView.setText(context.getText(R.string.friend_added));
			holder.addView.setOnClickListener(null);
			break;
		// Unknown states fall back to the same grey waiting look as an outgoing request, with no
		// click handler.
		default:
			holder.addView.setBackgroundColor(Color.TRANSPARENT);
			holder.addView.setTextColor(Color.argb(0xff, 0xb0, 0xb0, 0xb0));
			holder.addView.setText(context.getText(R.string.friend_statu_wait_accept));
			holder.addView.setOnClickListener(null);
			break;
		}

		holder.nameView.setText(this.friendList.get(position).getDisplayName());
		// Remote items load their avatar by URL through ImageLoader, and local items decode a
		// bundled default drawable.
		if (contactItem.isRemote())
		{
			// getAvatarUrl is appended to a fixed host prefix, so it must be a path rather than a
			// full URL.
			ImageLoader.getInstance().displayImage("http://api.sample-app.example" + contactItem.getAvatarUrl(), holder.headView, imageOptions);
		}
		else
		{
			holder.headView.setImageBitmap(
					BitmapFactory.decodeResource(convertView.getResources(), contactItem.getDefaultAvatarRes()));
		}
		return convertView;

	}

	class ViewHolder {
		TextView nameView;
		TextView addView;
		ImageView headView;
	}
}
