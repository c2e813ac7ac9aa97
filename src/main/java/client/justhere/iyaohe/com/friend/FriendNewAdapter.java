/*
 * Builds the rows of the pending friend-request list from a list of ContactItem. For each row it
 * inflates a layout, tags the accept and deny buttons with the row's item and styles them by the
 * item's friend state. Only for an actionable incoming request does it attach
 * Accept/DenyClickListener. Those listeners call FriendApi, and their callbacks change the same
 * item and call notifyDataSetChanged, which brings control back to getView to redraw the row.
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

import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.util.SessionManager;
import client.justhere.iyaohe.com.widget.CircleBitmapDisplayer;
import client.justhere.iyaohe.com.widget.LetterListView.ContactItem;
import client.justhere.iyaohe.com.widget.LoadingDialog;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class FriendNewAdapter extends BaseAdapter {
    /**
     * This is package-visible because the click listeners and callbacks use it for casts to
     * Activity and for toasts, so it must be an Activity.
     */
    Context context;
    private LoadingDialog loadingDialog;
    /**
     * This is the caller's own list, not a copy, so FriendListCallback's clear and add calls on
     * friends show up here after notifyDataSetChanged.
     */
    private List<ContactItem> items = null;
    private DisplayImageOptions displayOptions;

    public FriendNewAdapter(Context context,
                             List<ContactItem> list) {

        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        if (list == null)
            list = new ArrayList<>();
        this.context = context;
        this.loadingDialog = new LoadingDialog(context);
        items = list;
        // The same avatar drawable stands in while loading, on failure and for an empty URI.
        // Images are cached both on disk and in memory.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .showImageOnFail(R.drawable.touxiang_details_icon)
                .showImageOnLoading(R.drawable.touxiang_details_icon)
                .showImageForEmptyUri(R.drawable.touxiang_details_icon)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(200, true, false, false))
                .displayer(new CircleBitmapDisplayer(context.getResources())).resetViewBeforeLoading(true)
                .build();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows are identified by position, so ids change whenever the list is reordered or
        // cleared.
        return position;
    }

    class ViewHolder {
        TextView name;
        TextView message;
        TextView acceptButton;
        TextView denyButton;

        ImageView avatar;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ContactItem contactItem = items.get(position);
        // A new view and holder are inflated on every call, so no styling or listener carries over
        // from a previously shown row.
        ViewHolder holder = new ViewHolder();
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_friend_new, null);
        holder.name = (TextView) view.findViewById(R.id.list_item_friend_new_name);
        holder.message = (TextView) view.findViewById(R.id.list_item_friend_new_mes);
        holder.acceptButton = (TextView) view.findViewById(R.id.list_item_friend_new_op_accept);
        holder.denyButton = (TextView) view.findViewById(R.id.list_item_friend_new_op_deny);
        // The click listeners read the item back from these tags to know which request to act on.
        holder.acceptButton.setTag(contactItem);
        holder.denyButton.setTag(contactItem);
        holder.avatar = (ImageView) view.findViewById(R.id.list_item_friend_new_head);
        // States other than these three match no case and keep the layout's default text and
        // buttons.
        switch (contactItem.getFriendState()) {
            case 1:
                // Here the logged-in user made the request. For example, with user id 42 and
                // relation 42, both the message and the accept button show the waiting text and no
                // listener is attached; with relation 7, the row shows the request's message and
                // active accept and deny buttons.
                if(SessionManager.getInstance().getLoginModel((Activity) context).userID==contactItem.getRelation()){
                    holder.message.setText(context.getText(R.string.friend_statu_wait_accept));
                    holder.acceptButton.setText(context.getText(R.string.friend_statu_wait_accept));
                }
                else {
                    holder.message.setText(contactItem.getExtra());
                    holder.acceptButton.setText(context.getText(R.string.friend_status_accept));
                    holder.acceptButton.setBackgroundColor(context.getResources().getColor(R.color.actionbar_bk_color));
                    holder.acceptButton.setTextColor(Color.WHITE);
                    holder.acceptButton.setOnClickListener(new AcceptClickListener(this));
                    holder.denyButton.setText(context.getText(R.string.friend_status_deny));
                    holder.denyButton.setBackgroundColor(context.getResources().getColor(R.color.actionbar_bk_color));
                    holder.denyButton.setTextColor(Color.WHITE);
                    holder.denyButton.setVisibility(View.VISIBLE);
                    holder.denyButton.setOnClickListener(new DenyClickListener(this));
                }
                break;
            // The accept button stays visible but is greyed out and made inert, and the deny
            // button is removed.
            case 2:
                holder.message.setText(context.getText(R.string.friend_status_accept));
                holder.denyButton.setVisibility(View.GONE);
                holder.acceptButton.setOnClickListener(null);
                holder.acceptButton.setBackgroundColor(Color.TRANSPARENT);
                holder.acceptButton.setTextColor(Color.argb(255, 176,176, 176));
                break;
            // This mirrors the accepted case: accept is removed, and deny stays as a grey, inert
            // label.
            case 3:
                holder.message.setText(context.getText(R.string.friend_status_deny));
                holder.acceptButton.setVisibility(View.GONE);
                holder.denyButton.setOnClickListener(null);
                holder.denyButton.setBackgroundColor(Color.TRANSPARENT);
                holder.denyButton.setTextColor(Color.argb(255, 176,176, 176));
                break;
        }
        // This reads the same item as contactItem.
        holder.name.setText(items.get(position).getDisplayName());
        // Remote items load their avatar by appending the stored path to the API host; local items
        // decode a bundled default drawable synchronously.
        if (contactItem.isRemote()) {
            ImageLoader.getInstance().displayImage("http://api.sample.example" + contactItem.getAvatarUrl(), holder.avatar, displayOptions);
        } else
            holder.avatar.setImageBitmap(BitmapFactory.decodeResource(view.getResources(), contactItem.getDefaultAvatarRes()));

        return view;
    }
}
