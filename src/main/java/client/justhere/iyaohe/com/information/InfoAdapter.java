/*
 * Feeds the nearby-posts list into a ListView, newest first, with a single placeholder row when
 * there are no posts. Incoming pages go through mergeModels, which replaces equal entries so
 * repeated pages add no duplicate rows, and then sortModels orders the list by publish_date.
 * getView binds each row through a ViewHolder and tags the clickable views with the row position.
 * InfoItemClickListener reads that tag back to find the model in the shared models list. The
 * update methods change models in place, matched by user id or yaoheId, and then redraw; the
 * context must be an Activity, because the constructor and the click listener cast it.
 */
package client.justhere.iyaohe.com.information;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import client.justhere.iyaohe.com.api.ApiBase;
import client.justhere.iyaohe.com.dbentity.LoginDao;
import client.justhere.iyaohe.com.dbentity.ToSelfDao;
import client.justhere.iyaohe.com.dbentity.model.LoginModel;
import client.justhere.iyaohe.com.dbentity.model.SerializableUsersTo;
import client.justhere.iyaohe.com.dbentity.model.ToSelfModel;
import client.justhere.iyaohe.com.dbentity.model.UsersTo;
import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.util.DateUtil;
import client.justhere.iyaohe.com.util.StringUtils;
import client.justhere.iyaohe.com.util.status.LookupState;
import client.justhere.iyaohe.com.widget.CircleBitmapDisplayer;
import client.justhere.iyaohe.com.widget.HorizontalListView;
import client.justhere.iyaohe.com.widget.ProgressWheel;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class InfoAdapter extends BaseAdapter implements InfoIntentKeys {
    /**
     * One listener instance serves every clickable view in every row; it tells the views apart by
     * id and the rows by the position tag.
     */
    private View.OnClickListener itemClickListener = new InfoItemClickListener(this);
    /**
     * Shared by the like and unlike requests sent from InfoItemClickListener; on error it shows a
     * toast and does nothing else.
     */
    ApiBase.ResultCallback adapterCallback = new InfoAdapterCallback(this);
    /**
     * Package-visible so InfoItemClickListener can index it by the tagged position; it is
     * re-sorted newest first after each merge.
     */
    List<ToSelfModel> models;
    Context context;
    private DisplayImageOptions headOptions;
    private DisplayImageOptions thumbnailOptions;
    private LayoutInflater inflater;
    private DateComparator dateComparator;
    /**
     * Read once at construction from the current login. Rows and the update methods compare user
     * ids against it to show the "you" label and to find the current user's entries.
     */
    private LoginModel loginModel;
    /**
     * The empty layout is used only for the single placeholder row shown while models has no
     * entries.
     */
    private static final int TYPE_EMPTY = 0;
    private static final int TYPE_ITEM = 1;

    public InfoAdapter(Context context) {
        this.context = context;
        this.models = new ArrayList<ToSelfModel>();
        inflater = LayoutInflater.from(context);
        dateComparator = new DateComparator();
        loginModel = LoginDao.findCurrentLogin((Activity) context);
        // Head images are drawn round and fall back to the same default icon while loading, on
        // failure and for an empty path. resetViewBeforeLoading clears a recycled view so that a
        // previous row's head does not flash.
        headOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
                .showImageOnFail(R.drawable.touxiang_details_icon)
                .showImageOnLoading(R.drawable.touxiang_details_icon)
                .showImageForEmptyUri(R.drawable.touxiang_details_icon)
                .bitmapConfig(Bitmap.Config.ARGB_8888).imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new CircleBitmapDisplayer(context.getResources())).resetViewBeforeLoading(true)
                .build();
        // Post pictures fade in over 200 ms and have no placeholder; loading progress is shown on
        // the row's ProgressWheel through the listeners passed in getView.
        thumbnailOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888).imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(200, true, false, false))
                .resetViewBeforeLoading(true).build();
    }

    /**
     * Works the same way as appendData: rows are merged rather than replaced, so a refresh keeps
     * rows already shown. Example: holding A and B and refreshing with B and C gives A, B and C,
     * sorted by date.
     */
    public void refreshData(List<ToSelfModel> models) {
        mergeModels(models);
        sortModels();
        this.notifyDataSetChanged();
    }

    public void appendData(List<ToSelfModel> models) {
        mergeModels(models);
        sortModels();
        this.notifyDataSetChanged();
    }

    /**
     * contains and remove use ToSelfModel's equals, and the old entry is replaced by the incoming
     * one, so its newer counts win. Each check scans the whole list, so a merge costs list size
     * times page size.
     */
    private void mergeModels(List<ToSelfModel> models) {
        for (ToSelfModel model : models) {
            // 如果加载多页的信息，会导致重复加载。所以做一次过滤
            if (this.models.contains(model))
                this.models.remove(model);
            this.models.add(model);
        }
    }

    /**
     * 时间按先后顺序排序，然后反转一下。
     */
    private void sortModels() {
        // Because Collections.sort is stable, reversing the ascending order also reverses ties:
        // posts with equal or unparseable dates end up in the reverse of their merged order.
        if (models != null && models.size() > 0) {
            Collections.sort(models, dateComparator);
            Collections.reverse(models);
        }
    }

    /**
     * After clearing, getCount returns 1, so the list shows the empty placeholder row.
     */
    public void clearModels() {
        if (models != null) {
            models.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Only the logged-in user's entries are changed, both as author and as recipient. The change
     * stays in memory and is not written to the local store.
     */
    public void updateUserHead(String userHead) {
        if (models != null) {
            for (ToSelfModel model : models) {
                if (model.userFrom.userId == loginModel.userID)
                    model.userFrom.userHead = userHead;
                if (model.usersTo != null) {
                    for (UsersTo userto : model.usersTo) {
                        if (loginModel.userID == userto.userId)
                            userto.userHead = userHead;
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Matches any user id, as author or recipient. The in-memory rows change first, then ToSelfDao
     * stores the new name, then the list redraws.
     */
    public void updateFriendName(SerializableUsersTo user, Activity context) {
        if (models != null) {
            for (ToSelfModel model : models) {
                if (model.userFrom.userId == user.userId) {
                    model.userFrom.friendName = user.friendName;
                }
                // 这段代码被自己还主动有点丑陋
                if (model.usersTo != null) {
                    for (UsersTo userto : model.usersTo) {
                        if (userto.userId == user.userId)
                            userto.friendName = user.friendName;
                    }
                }
            }
            ToSelfDao.updateFriendName(context, user);
            this.notifyDataSetChanged();
        }
    }


    /**
     * A raw Comparator over ToSelfModel; it builds a new SimpleDateFormat on every comparison.
     */
    public class DateComparator implements Comparator {
        public int compare(Object first, Object second) {
            return compareByPublishDate((ToSelfModel)first, (ToSelfModel)second);
        }

        /**
         * Returns 1 when first is later, -1 when it is earlier and 0 when both times are equal. If
         * either string fails to parse, the exception is printed and the pair counts as equal.
         */
        public int compareByPublishDate(ToSelfModel first, ToSelfModel second) {
            int result = 0;
            //获取传入的日期
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date firstDate = dateFormat.parse(first.publish_date);
                Date secondDate = dateFormat.parse(second.publish_date);
                if (firstDate.getTime() != secondDate.getTime())
                    result = firstDate.getTime() > secondDate.getTime() ? 1 : -1;
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    public List<ToSelfModel> getModels() {
        return models;
    }

    /**
     * Two layouts, one per view type, so ListView keeps a separate recycle pool for each kind.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the list is empty, never on position: with no models
        // the one row is TYPE_EMPTY, otherwise every row is TYPE_ITEM.
        return models.size() == 0 ? TYPE_EMPTY : TYPE_ITEM;
    }

    @Override
    public int getCount() {
        // When the list is empty, one extra row is counted so the empty layout can appear inside
        // the list.
        return models.size() == 0 ? 1 : models.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for the placeholder row.
        return models.isEmpty() ? null : models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // Views are inflated only when nothing is recycled. ListView hands back a convertView of
        // the same view type, so an item row always carries its ViewHolder tag.
        if (convertView == null) {
            switch (type) {
                case TYPE_EMPTY:
                    convertView = inflater.inflate(R.layout.info_list_empty_item, parent, false);
                    break;
                case TYPE_ITEM:
                    convertView = inflater.inflate(R.layout.info_list_item, parent, false);
                    ViewHolder holder = new ViewHolder();
                    holder.headIcon = (ImageView)convertView.findViewById(R.id.info_list_item_headicon);
                    holder.nicknameView = (TextView)convertView.findViewById(R.id.info_list_item_nickname);
                    holder.timeView = (TextView)convertView.findViewById(R.id.info_list_item_time);
                    holder.locationView = (TextView)convertView.findViewById(R.id.info_list_item_location);
                    holder.pictureView = (ImageView)convertView.findViewById(R.id.info_list_item_image);
                    holder.progressWheel = (ProgressWheel)convertView.findViewById(R.id.image_progress_bar);
                    holder.contentView = (TextView)convertView.findViewById(R.id.info_list_item_text);
                    holder.findIcon = (ImageView)convertView.findViewById(R.id.info_list_item_find);
                    holder.msgToView = (TextView)convertView.findViewById(R.id.info_list_item_msgto);
                    holder.horizontalList = (HorizontalListView)convertView.findViewById(R.id.info_list_item_hor_listview);
                    // Each inflated row owns its own UsersToAdapter for the recipient strip; later
                    // binds only swap its users.
                    holder.horizontalAdapter = new UsersToAdapter(context);
                    holder.horizontalList.setAdapter(holder.horizontalAdapter);
                    holder.commentView = (TextView)convertView.findViewById(R.id.info_list_item_comment);
                    holder.zanView = (TextView)convertView.findViewById(R.id.info_list_item_zan);
                    convertView.setTag(holder);
                    break;
            }
        }

        switch (type) {
            case TYPE_EMPTY:
                break;
            case TYPE_ITEM:
                final ViewHolder viewHolder = (ViewHolder)convertView.getTag();
                ToSelfModel selfModel = models.get(position);
                // Head and picture paths from the server are relative, so a fixed host is put in
                // front of them here.
                ImageLoader.getInstance().displayImage("http://api.iyaohe.cc" + selfModel.userFrom.userHead, viewHolder.headIcon, headOptions);
                // The author shows as the localized "you" string when they are the logged-in user,
                // and by getDisplayName otherwise.
                viewHolder.nicknameView.setText(selfModel.userFrom.userId == loginModel.userID ? context.getString(R.string.info_details_you) : selfModel.userFrom.getDisplayName());
                viewHolder.timeView.setText(DateUtil.formatDisplayTime(selfModel.publish_date));
                viewHolder.locationView.setText(StringUtils.isEmpty(selfModel.address) ? context.getString(R.string.notice_weizhi) : selfModel.address);
                // Position tags are set again on every bind because recycled views move between
                // positions; the click listener uses them to find the model.
                viewHolder.locationView.setTag(position);
                // The two listeners drive this row's ProgressWheel: it is shown and spinning on
                // start, updated with byte progress, and hidden on completion, failure or cancel.
                ImageLoader.getInstance().displayImage("http://api.iyaohe.cc"+ selfModel.filepath, viewHolder.pictureView, thumbnailOptions, new PictureLoadListener(viewHolder.progressWheel), new ProgressUpdateListener(viewHolder.progressWheel));
                viewHolder.pictureView.setTag(position);
                viewHolder.contentView.setText(selfModel.context);
                // With no recipients, the row shows a general audience text and hides both the
                // lookup icon and the recipient strip.
                if (selfModel.usersTo == null || selfModel.usersTo.size() == 0) {
                    viewHolder.msgToView.setText(context.getString(R.string.info_adapter_people));
                    viewHolder.findIcon.setVisibility(View.GONE);
                    viewHolder.horizontalList.setVisibility(View.GONE);
                } else {
                    viewHolder.findIcon.setVisibility(View.VISIBLE);
                    // replyStatus maps to a LookupState. NOT_FOUND and FOUND get their own icons;
                    // any other state hides the icon that was made visible just above.
                    switch (LookupState.fromCode(selfModel.replyStatus)) {
                        case NOT_FOUND:
                            viewHolder.findIcon.setImageResource(R.drawable.unfound_icon);
                            break;
                        case FOUND:
                            viewHolder.findIcon.setImageResource(R.drawable.info_find_jiaoya);
                            break;
                        default:
                            viewHolder.findIcon.setVisibility(View.GONE);
                            break;
                    }
                    // The label is the prefix, the count in brackets, then each name, with "you"
                    // for the current user. Example: the user plus one friend give prefix + "(2)
                    // you friendname".
                    StringBuilder msgToText =  new StringBuilder(context.getString(R.string.info_adatper_for_people));
                    msgToText.append("(" + selfModel.usersTo.size() + ")");
                    for (UsersTo usersTo : selfModel.usersTo) {
                        msgToText.append(" " + (usersTo.userId == loginModel.userID ? context.getString(R.string.info_details_you) : usersTo.getDisplayName()));
                    }
                    viewHolder.msgToView.setText(msgToText.toString());
                    viewHolder.horizontalAdapter.setUsers(selfModel.usersTo);
                    viewHolder.horizontalList.setVisibility(View.VISIBLE);
                }
                // A row without its comments list (a stored copy) shows the stored commentCount too.
                viewHolder.commentView.setText(String.valueOf(selfModel.commentCount));
                // goodBySelf 1 means the current user liked the post; any other value shows the
                // normal icon. setBounds is needed because setCompoundDrawables draws the drawable
                // with the bounds it already has.
                if (selfModel.goodBySelf == 1) {
                    Drawable drawable= context.getResources().getDrawable(R.drawable.info_list_item_zan_check);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    viewHolder.zanView.setCompoundDrawables(drawable, null, null, null);
                } else {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.info_list_item_zan_normal);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    viewHolder.zanView.setCompoundDrawables(drawable, null, null, null);
                }
                viewHolder.zanView.setText(String.valueOf(selfModel.goodCount));
                //所有的东西tag用position来设置，点击时再以此为基础改动数据。
                viewHolder.zanView.setTag(position);
                viewHolder.headIcon.setTag(position);
                viewHolder.commentView.setTag(position);
                // Listeners are attached on every bind, but they all use the one shared instance,
                // so binding creates no new listener.
                viewHolder.locationView.setOnClickListener(itemClickListener);
                viewHolder.pictureView.setOnClickListener(itemClickListener);
                viewHolder.zanView.setOnClickListener(itemClickListener);
                viewHolder.headIcon.setOnClickListener(itemClickListener);
                viewHolder.commentView.setOnClickListener(itemClickListener);
                break;
        }

        return convertView;
    }

    /**
     * Holds a row's child views so that recycled rows skip findViewById; it is filled once for
     * each inflated item row.
     */
    public static class ViewHolder {
        public ImageView headIcon;
        public TextView nicknameView;
        public TextView timeView;
        public TextView locationView;
        public TextView contentView;
        public ImageView findIcon;
        public TextView msgToView;
        public ImageView pictureView;
        public ProgressWheel progressWheel;
        public HorizontalListView horizontalList;
        public UsersToAdapter horizontalAdapter;
        public TextView commentView;
        public TextView zanView;
    }

    /**
     * Applies the counts and the like flag to the first post with this yaoheId and stops there. If
     * no post matches, nothing changes and nothing is redrawn.
     */
    public void updateGoodAndComment(int yaoheId, int goodCount, int commentCount, int userGoodFlag) {
        if (models != null) {
            for (ToSelfModel model : models) {
                if (model.yaoheId == yaoheId) {
                    model.goodCount = goodCount;
                    model.commentCount = commentCount;
                    model.goodBySelf = userGoodFlag;
                    notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * Setting is_pass to 1 lets InfoItemClickListener open the post's details even when its
     * replyStatus is NOT_FOUND.
     */
    public void markPassed(int yaoheId) {
        if (models != null) {
            for (ToSelfModel model : models) {
                if (model.yaoheId == yaoheId) {
                    model.is_pass = 1;
                    notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * Each instance is bound to one row's wheel at bind time.
     */
    private class PictureLoadListener implements ImageLoadingListener {
        private ProgressWheel progressWheel;
        public PictureLoadListener(ProgressWheel progressWheel) {
            this.progressWheel = progressWheel;
        }
        @Override
        public void onLoadingStarted(String imageUri, View view) {
            progressWheel.setVisibility(View.VISIBLE);
            progressWheel.spin();
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            progressWheel.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            progressWheel.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            progressWheel.setVisibility(View.GONE);
        }
    }

    private class ProgressUpdateListener implements ImageLoadingProgressListener {
        private ProgressWheel progressWheel;
        public ProgressUpdateListener(ProgressWheel progressWheel) {
            this.progressWheel = progressWheel;
        }

        @Override
        public void onProgressUpdate(String imageUri, View view, int current, int total) {
            // The byte count is scaled to the wheel's 0-360 range; for example, 1800 out of 3600
            // gives 180. An unknown size (0 or less) shows 0.
            int progress = total > 0 ? (int) (current * 360L / total) : 0;
            progressWheel.setProgress(progress);
        }
    }
}
