/*
 * List adapter for the contact list. Each row shows a contact's display name and username, plus an
 * invite button that opens an SMS through InviteSmsClickListener. Rows are grouped by the first
 * character of getCatalog, and getSectionForPosition and getPositionForSection together decide
 * which row shows the section letter. Headers only group rows visually when the items are ordered
 * by catalog.
 */
package client.justhere.iyaohe.com.friend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.widget.LetterListView.ContactItem;

import java.util.ArrayList;
import java.util.List;

public class FriendContactAdapter extends BaseAdapter {

	Context context;

	private List<ContactItem> items = null;

	public FriendContactAdapter(Context context,
			List<ContactItem> items) {
		// A null list is replaced by an empty one, so getCount returns 0 instead of failing.
		if (items == null) {
			items = new ArrayList<ContactItem>();
		}
		this.context = context;
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ContactItem contactItem = items.get(position);
		// A fresh row is inflated on every call, and the incoming convertView is not reused.
		ViewHolder holder = new ViewHolder();
		convertView = LayoutInflater.from(context).inflate(R.layout.list_item_friend_contact, null);
		holder.catalogView = ((TextView) convertView.findViewById(R.id.list_item_friend_contact_catalog));
		holder.nameView = ((TextView) convertView.findViewById(R.id.list_item_friend_contact_name));
		holder.telView = ((TextView) convertView.findViewById(R.id.list_item_friend_contact_tel));
		holder.inviteView = ((TextView) convertView.findViewById(R.id.list_item_friend_contact_invite));
		// The tag carries the ContactItem to InviteSmsClickListener, which reads the phone
		// username from it.
		holder.inviteView.setTag(contactItem);

		// show the section letter only on the first item of its section
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section) && contactItem.isRemote()) {
			holder.catalogView.setVisibility(View.VISIBLE);
			holder.catalogView.setText(contactItem.getCatalog());
		} else {
			holder.catalogView.setVisibility(View.GONE);
		}

		holder.inviteView.setOnClickListener(new InviteSmsClickListener(this));

		holder.nameView.setText(this.items.get(position).getDisplayName());
		holder.telView.setText(this.items.get(position).getUsername());
		return convertView;

	}

	/**
	 * The given list is stored directly rather than copied, and the view is redrawn at once.
	 */
	public void setItems(List<ContactItem> list) {
		items = list;
		notifyDataSetChanged();
	}

	/**
	 * Returns the catalog's first character as an int; for example, catalog "B" gives 66. An empty
	 * catalog makes charAt throw.
	 */
	public int getSectionForPosition(int position) {
		return items.get(position).getCatalog().charAt(0);
	}

	/**
	 * Scans from the top for the first item whose upper-cased catalog starts with the given
	 * section; for example, 66 matches the first "B" or "b" item. Returns -1 when nothing matches.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String catalog = items.get(i).getCatalog();
			if (catalog.toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	class ViewHolder {
		TextView catalogView;
		TextView nameView;
		TextView telView;
		TextView inviteView;
	}
}
