/*
 * Adapts the caller's list of MessageModel to notice rows. getView reuses rows through a
 * ViewHolder kept in each view's tag, then loads the sender avatar from a fixed server prefix
 * followed by the model's head path, and fills in the message text and the display form of
 * createtime from DateUtil. The list is stored by reference, not copied, so changes made by the
 * owner show after notifyDataSetChanged.
 */
package client.justhere.iyaohe.com.information;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import client.justhere.iyaohe.com.dbentity.model.MessageModel;
import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.util.DateUtil;
import client.justhere.iyaohe.com.widget.CircleBitmapDisplayer;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * Rows of the notice list: sender avatar, notice text and time.
 */
class NoticeAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<MessageModel> notices;
    /**
     * Built once: avatars are cached in memory and on disk, one placeholder drawable is used while
     * loading, on failure and for an empty uri, and CircleBitmapDisplayer draws them round.
     */
    private DisplayImageOptions headOptions;

    NoticeAdapter(Context context, List<MessageModel> notices) {
        this.notices = notices;
        inflater = LayoutInflater.from(context);
        headOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
                .showImageOnFail(R.drawable.touxiang_details_icon)
                .showImageOnLoading(R.drawable.touxiang_details_icon)
                .showImageForEmptyUri(R.drawable.touxiang_details_icon)
                .bitmapConfig(Bitmap.Config.ARGB_8888).imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new CircleBitmapDisplayer(context.getResources())).resetViewBeforeLoading(true)
                .build();
    }

    @Override
    public int getCount() {
        return notices.size();
    }

    @Override
    public Object getItem(int position) {
        return notices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow a message when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with attachToRoot false, because the ListView adds the row itself.
            convertView = inflater.inflate(R.layout.list_item_notice, parent, false);
            holder = new ViewHolder();
            holder.headIcon = (ImageView) convertView.findViewById(R.id.notice_item_head);
            holder.messageView = (TextView) convertView.findViewById(R.id.notice_item_message);
            holder.timeView = (TextView) convertView.findViewById(R.id.notice_item_time);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder, so no findViewById calls run for it.
            holder = (ViewHolder) convertView.getTag();
        }
        MessageModel model = notices.get(position);
        // The path is appended to the server prefix; resetViewBeforeLoading in the options clears
        // a recycled row's old avatar before the new one loads.
        ImageLoader.getInstance().displayImage("http://api.server.example" + model.userHead, holder.headIcon, headOptions);
        holder.messageView.setText(model.getNoticeMes());
        // createtime is formatted for display by DateUtil rather than shown raw.
        holder.timeView.setText(DateUtil.formatDisplayTime(model.createtime));
        return convertView;
    }

    private static class ViewHolder {
        ImageView headIcon;
        TextView messageView;
        TextView timeView;
    }
}
