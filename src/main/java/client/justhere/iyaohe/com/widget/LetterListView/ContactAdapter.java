/*
 * Backs an alphabetically sectioned contact list in which each row shows a name, an avatar, an
 * add-friend button and, for the first row of a letter group, a catalog header. Sections are
 * identified by the character code of an item's catalog letter, and getView uses the
 * SectionIndexer methods to decide where headers go. Remote contacts load avatars through
 * Universal Image Loader with the masking displayer, while local ones use a bundled drawable. The
 * add button hands off to AddFriendClickListener, whose callback updates the item and calls
 * notifyDataSetChanged.
 */
package client.justhere.iyaohe.com.widget.LetterListView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.widget.CircleBitmapDisplayer;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class ContactAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * Package-visible so the add-friend listener and callback can reach it; both cast it to
     * Activity.
     */
    Context context;
    private List<ContactItem>items = null;
    private DisplayImageOptions displayOptions;

    public ContactAdapter(Context context, List<ContactItem>items) {
        super();
        this.context = context;
        this.items = items;

        // Built once and shared by every row; disk and memory caching avoid refetching avatars
        // when rows redraw, and one placeholder shows while loading, on failure and for an empty
        // URI.
        this.displayOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .showImageOnFail(R.drawable.touxiang_details_icon)
                .showImageOnLoading(R.drawable.touxiang_details_icon)
                .showImageForEmptyUri(R.drawable.touxiang_details_icon)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(200, true, false, false))
                .displayer(new CircleBitmapDisplayer(context.getResources()))
                .resetViewBeforeLoading(true)
                .build();
    }

    /**
     * Keeps the given list itself rather than a copy, then redraws all rows.
     */
    public void updateItems(List<ContactItem>items) {
        this.items = items;
        notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactItem contactItem = items.get(position);
        // A fresh row is inflated on every call and convertView is not reused, so the holder tag
        // is only set here, never read back.
        ViewHolder holder = new ViewHolder();
        convertView = LayoutInflater.from(this.context).inflate(R.layout.list_item_friend, null);
        holder.titleView = (TextView) convertView.findViewById(R.id.friend_list_item_title);
        holder.catalogView = (TextView) convertView.findViewById(R.id.friend_list_item_catalog);
        holder.headView = (ImageView) convertView.findViewById(R.id.friend_list_item_head);
        holder.addButton = (TextView) convertView.findViewById(R.id.list_item_friend_friend_add);
        holder.addButton.setTag(contactItem);
        convertView.setTag(holder);

        // A remote item gets a header when its row is the first with its catalog letter; e.g. with
        // catalogs A, A, B, B, row 1 maps to section 65, whose first position is 0, so it shows no
        // header.
        if ((position == getPositionForSection(getSectionForPosition(position)) && contactItem.isRemote()) || position == 2) {
            holder.catalogView.setVisibility(View.VISIBLE);
            holder.catalogView.setText(contactItem.getCatalog());
        } else {
            holder.catalogView.setVisibility(View.GONE);
        }

        // Only friend state 0 shows the add button; every other state hides it and drops its click
        // listener.
        switch (contactItem.getFriendState()) {
            case 0:
                holder.addButton.setVisibility(View.VISIBLE);
                holder.addButton.setBackgroundColor(this.context.getResources().getColor(R.color.actionbar_bk_color));
                holder.addButton.setText(this.context.getText(R.string.friend_add));
                holder.addButton.setTextColor(Color.WHITE);
                holder.addButton.setOnClickListener(new AddFriendClickListener(this));
                break;

            default:
                holder.addButton.setVisibility(View.GONE);
                holder.addButton.setOnClickListener(null);
                break;
        }


        holder.titleView.setText(items.get(position).getDisplayName());
        if (contactItem.isRemote()) {
            ImageLoader.getInstance().displayImage("http://api.app.example" + contactItem.getAvatarUrl(), holder.headView, this.displayOptions);
        } else {
            holder.headView.setImageBitmap(BitmapFactory.decodeResource(convertView.getResources(), contactItem.getDefaultAvatarRes()));
        }

        return convertView;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the char code of the catalog's first character, e.g. 'B' gives 66; an empty or
        // null catalog would throw.
        return items.get(position).getCatalog().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan that returns the first item whose upper-cased catalog letter equals the
        // section, or -1 when none does; getView calls it once per row.
        for (int i = 0; i < getCount(); i++) {
            String catalog = items.get(i).getCatalog().toUpperCase();
            char firstChar = catalog.charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        // No section labels are supplied; only the position and section lookups are used.
        return null;
    }

    static final class ViewHolder {
        TextView catalogView;
        TextView titleView;
        TextView addButton;
        ImageView headView;
    }
}
