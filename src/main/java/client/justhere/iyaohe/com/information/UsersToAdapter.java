/*
 * Shows a post's recipients as round avatars from an internal list that starts empty and is
 * replaced as a whole by setUsers, which also refreshes the view. getView reuses a row when one is
 * offered, looks up its image view on every call, and loads the avatar from a fixed server prefix
 * followed by the user's head path.
 */
package client.justhere.iyaohe.com.information;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import client.justhere.iyaohe.com.dbentity.model.UsersTo;
import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.widget.CircleBitmapDisplayer;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

/**
 * Recipients of a post, shown as a row of round avatars.
 */
public class UsersToAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Starts as an empty list; setUsers may replace it with null, which getCount then reports as
     * zero rows.
     */
    private ArrayList<UsersTo> users;
    private DisplayImageOptions headOptions;

    public UsersToAdapter(Context context) {
        this.users = new ArrayList<UsersTo>();
        inflater = LayoutInflater.from(context);
        headOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
                .showImageOnFail(R.drawable.touxiang_details_icon)
                .showImageOnLoading(R.drawable.touxiang_details_icon)
                .showImageForEmptyUri(R.drawable.touxiang_details_icon)
                .bitmapConfig(Bitmap.Config.ARGB_8888).imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new CircleBitmapDisplayer(context.getResources())).resetViewBeforeLoading(true)
                .build();
    }

    public void setUsers(ArrayList<UsersTo> users) {
        // Keeps the caller's list by reference, so later changes to it appear after another
        // notifyDataSetChanged.
        this.users = users;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The null check makes setUsers(null) show no rows instead of failing.
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_users_to, parent, false);
        }
        // Looked up on every call, since no holder is stored in the row's tag.
        ImageView headIcon = (ImageView) convertView.findViewById(R.id.users_to_head);
        UsersTo user = users.get(position);
        //头像
        ImageLoader.getInstance().displayImage("http://api.server.example" + user.userHead, headIcon, headOptions);
        return convertView;
    }
}
