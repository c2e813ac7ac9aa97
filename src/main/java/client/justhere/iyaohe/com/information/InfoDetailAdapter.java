/*
 * Feeds a list whose first row is the post and whose other rows are its comments, newest first.
 * setDetail installs the post and sorts its comments, and addComment pushes a new comment to the
 * top. getView binds either kind of row and loads avatars and the post picture through the image
 * loader. toggleGood changes the like state in memory and in local storage before the server call,
 * then tells a registered listener the new state. A dirty flag records each change so the owner
 * can tell the post was modified, and a map from comment id to display name lets a reply row name
 * the comment it answers.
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
import client.justhere.iyaohe.com.api.YaoheApi;
import client.justhere.iyaohe.com.dbentity.LoginDao;
import client.justhere.iyaohe.com.dbentity.ToSelfDao;
import client.justhere.iyaohe.com.dbentity.model.Comment;
import client.justhere.iyaohe.com.dbentity.model.LoginModel;
import client.justhere.iyaohe.com.dbentity.model.ToSelfModel;
import client.justhere.iyaohe.com.dbentity.model.UsersTo;
import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.util.DateUtil;
import client.justhere.iyaohe.com.util.SessionManager;
import client.justhere.iyaohe.com.util.status.LookupState;
import client.justhere.iyaohe.com.widget.CircleBitmapDisplayer;
import client.justhere.iyaohe.com.widget.HorizontalListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class InfoDetailAdapter extends BaseAdapter {
	/**
	 * Row 0 uses the post layout and every later row the comment layout. getViewTypeCount returns
	 * 2 to match, so the list recycles each kind separately.
	 */
	private static final int TYPE_DETAIL = 0;
	private static final int TYPE_COMMENT = 1;
	
	private LayoutInflater inflater;
	private DisplayImageOptions headOptions;
	private DisplayImageOptions imageOptions;
	
	/**
	 * Set by addComment, toggleGood and outside callers through markChanged; no method in this
	 * class clears it.
	 */
	private boolean needsRefresh;
	private CommentTimeComparator timeComparator;
	private LoginModel loginUser;

    /**
     * Keyed by comment id. A name is added only when the id is absent, so the first display name
     * recorded for an id is kept.
     */
    private Map<Integer, String> nickNames;

	/**
	 * Package-visible, like detail, so the click and request callbacks can read it.
	 */
	Context context;
	ToSelfModel detail;
    private InfoDetailActivity.GoodStateListener goodStateListener;
	/**
	 * Built with this adapter, so every row the adapter binds shares one listener and one
	 * callback.
	 */
	private View.OnClickListener clickListener = new AdapterButtonClickListener(this);
	private ApiBase.ResultCallback requestCallback = new AdapterRequestCallback(this);

	public InfoDetailAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		timeComparator = new CommentTimeComparator();
        // The cast requires the context to be an Activity; any other context throws
        // ClassCastException here.
        loginUser = LoginDao.findCurrentLogin((Activity) this.context);
		// Avatars go through a circle displayer and show the default head icon while loading, on
		// failure and for an empty path. The picture options have no placeholder and fade in over
		// 200 ms.
		headOptions = new DisplayImageOptions.Builder()
			.cacheOnDisk(true)
			.cacheInMemory(true)
			.showImageOnFail(R.drawable.touxiang_details_icon)
			.showImageOnLoading(R.drawable.touxiang_details_icon)
			.showImageForEmptyUri(R.drawable.touxiang_details_icon)
			.bitmapConfig(Bitmap.Config.ARGB_8888)
			.imageScaleType(ImageScaleType.EXACTLY)
			.displayer(new CircleBitmapDisplayer(this.context.getResources()))
			.resetViewBeforeLoading(true)
			.build();
		imageOptions = new DisplayImageOptions.Builder()
			.cacheOnDisk(true)
			.cacheInMemory(true)
			.bitmapConfig(Bitmap.Config.ARGB_8888)
			.imageScaleType(ImageScaleType.EXACTLY)
			.displayer(new FadeInBitmapDisplayer(200, true, false, false))
			.resetViewBeforeLoading(true)
			.build();

        nickNames = new HashMap<>();
	}

	public void setDetail(ToSelfModel detail) {
		this.detail = detail;
		sortComments();
		notifyDataSetChanged();
	}

    public void setGoodStateListener(InfoDetailActivity.GoodStateListener listener) {
        this.goodStateListener = listener;
    }

	private void sortComments() {
		if (detail != null) {
			if (detail.comments != null && !detail.comments.isEmpty()) {
				// The comparator orders older comments first, and reversing gives newest first.
				// For example, 10:00, 12:00, 11:00 sorts to 10:00, 11:00, 12:00 and ends as 12:00,
				// 11:00, 10:00.
				Collections.sort(detail.comments, timeComparator);
				Collections.reverse(detail.comments);
                for (Comment comment : detail.comments) {
                    if (!nickNames.containsKey(comment.commentId)) {
                        nickNames.put(comment.commentId, comment.getDisplayName());
                    }
                }
			}
		}
	}

	public void addComment(Comment comment) {
		if (detail != null) {
			if (detail.comments == null) {
				detail.comments = new ArrayList<>();
			}
			// Inserting at index 0 matches the newest-first order from sortComments without
			// sorting again.
			detail.comments.add(0, comment);
            if (!nickNames.containsKey(comment.commentId)) {
                nickNames.put(comment.commentId, comment.getDisplayName());
            }
			notifyDataSetChanged();
			// When detail is null, nothing is added and the dirty flag is left unchanged.
			markChanged();
		}
	}

	public void markChanged() {
		needsRefresh = true;
	}

	public boolean isChanged() {
		return needsRefresh;
	}

	/**
	 * clickListener is assigned in its field initializer, so this check passes once construction
	 * has finished.
	 */
	public void onZanClick() {
		if (clickListener != null) {
            toggleGood();
		}
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? TYPE_DETAIL : TYPE_COMMENT;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getCount() {
		// One row for the post plus one per comment. A post with 3 comments gives 4 rows, a post
		// with a null list gives 1, and no post gives 0.
		return (detail != null && detail.comments != null)
				? (detail.comments.size() + 1) //comments
				: (detail != null ? 1 : 0); //only has detail
	}

	@Override
	public Object getItem(int position) {
		Object obj;
		if (position == 0) {
			obj = detail;
		} else {
            int index = position - 1;
			// Positions above 0 exist only when the comment list is non-null, as getCount shows.
			// An index past the end returns null instead of throwing.
			obj = index < detail.comments.size() ? detail.comments.get(index) : null;
		}
		return obj;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		View view = convertView;
		// A recycled view already carries the holder for its own type, because getItemViewType
		// tells the list which kind to hand back.
		if (view == null) {
			switch (type) {
			case TYPE_DETAIL:
				view = inflater.inflate(R.layout.info_list_item, parent, false);
				// Reuses InfoAdapter's holder class, which has fields for this post layout.
				InfoAdapter.ViewHolder holder = new InfoAdapter.ViewHolder();
				holder.headIcon = (ImageView) view.findViewById(R.id.info_list_item_headicon);
				holder.nicknameView = (TextView) view.findViewById(R.id.info_list_item_nickname);
				holder.timeView = (TextView) view.findViewById(R.id.info_list_item_time);
				holder.locationView = (TextView) view.findViewById(R.id.info_list_item_location);
				// The location listener is attached once, at inflation; recycled rows keep it.
				holder.locationView.setOnClickListener(clickListener);
				holder.pictureView = (ImageView) view.findViewById(R.id.info_list_item_image);
				holder.contentView = (TextView) view.findViewById(R.id.info_list_item_text);
				holder.findIcon = (ImageView) view.findViewById(R.id.info_list_item_find);
				holder.msgToView = (TextView) view.findViewById(R.id.info_list_item_msgto);
				holder.horizontalList = (HorizontalListView) view.findViewById(R.id.info_list_item_hor_listview);
                // Each post row gets its own recipient-strip adapter, kept in the holder and
                // refilled on every bind.
                holder.horizontalAdapter = new UsersToAdapter(context);
                holder.horizontalList.setAdapter(holder.horizontalAdapter);
				holder.commentView = (TextView) view.findViewById(R.id.info_list_item_comment);
				holder.zanView = (TextView) view.findViewById(R.id.info_list_item_zan);
				view.setTag(holder);
				break;
			case TYPE_COMMENT:
				view = inflater.inflate(R.layout.info_details_comment_item, parent, false);
				CommentViewHolder commentHolder = new CommentViewHolder();
				commentHolder.avatar = (ImageView) view.findViewById(R.id.info_details_head_icon);
				commentHolder.nickname = (TextView) view.findViewById(R.id.info_details_nickname);
				commentHolder.time = (TextView) view.findViewById(R.id.info_details_time);
				commentHolder.content = (TextView) view.findViewById(R.id.info_details_comment);
				view.setTag(commentHolder);
				break;
			}
		}
		
		switch (type) {
		case TYPE_DETAIL:
			InfoAdapter.ViewHolder holder = (InfoAdapter.ViewHolder) view.getTag();
			// The model's image paths are relative and are joined to a fixed host prefix before
			// loading.
			ToSelfModel item = (ToSelfModel) getItem(position);
			//头像
			ImageLoader.getInstance().displayImage("http://api.server.example" + item.userFrom.userHead,
					holder.headIcon, headOptions);
			//昵称
			holder.nicknameView.setText(item.userFrom.getDisplayName());
			//发布时间
			holder.timeView.setText(DateUtil.formatTime(item.publish_date));
			//发布地点
			holder.locationView.setText(item.address);
			//图片
			ImageLoader.getInstance().displayImage("http://api.server.example" + item.filepath,
					holder.pictureView, imageOptions);
			holder.pictureView.setTag(position); 
			//内容
			holder.contentView.setText(item.context);
			//查询状态
			if (null != item.usersTo && item.usersTo.size() != 0) {
				// Shows the find icon for NOT_FOUND and FOUND; other states hide it.
				holder.findIcon.setVisibility(View.VISIBLE);
				switch (LookupState.fromCode(item.replyStatus)) {
				case NOT_FOUND:
					holder.findIcon.setImageResource(R.drawable.unfound_icon);
					break;
				case FOUND:
					holder.findIcon.setImageResource(R.drawable.info_find_jiaoya);
					break;
				default:
					holder.findIcon.setVisibility(View.GONE);
					break;
				}
				// Builds the recipient line as the prefix, the count in parentheses, then each
				// name, with the logged-in user shown as the "you" string. Two recipients give
				// prefix + "(2)" + " name" + " you".
				StringBuilder sb = new StringBuilder(context.getString(R.string.info_adatper_for_people));
				sb.append("(" + item.usersTo.size() + ")");
                for (UsersTo user : item.usersTo) {
                    sb.append(" " + (user.userId == loginUser.userID.intValue()
                            ? context.getString(R.string.info_details_you) : user.getDisplayName()));
                }
				holder.msgToView.setText(sb.toString());
				holder.horizontalAdapter.setUsers(item.usersTo);
				holder.horizontalList.setVisibility(View.VISIBLE);
			} else {
				// With no recipients, the find icon and the avatar strip are hidden and a fixed
				// text takes their place.
				holder.msgToView.setText(context.getString(R.string.info_adapter_people));
				holder.findIcon.setVisibility(View.GONE);
				holder.horizontalList.setVisibility(View.GONE);
			}
			//评论
			if (item.comments == null) {
				holder.commentView.setText("0");
            } else {
				holder.commentView.setText(String.valueOf(item.comments.size()));
			}
			holder.zanView.setText(String.valueOf(item.goodCount));
                // The checked icon appears only when goodBySelf is 1; any other value shows the
                // normal icon.
                if (item.goodBySelf ==1 ) {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.info_list_item_zan_check);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.zanView.setCompoundDrawables(drawable, null, null, null);
                } else {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.info_list_item_zan_normal);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.zanView.setCompoundDrawables(drawable, null, null, null);
                }
			//赞
			holder.zanView.setTag(position); 
			// The listener is attached on every bind, so a recycled post row always points at this
			// adapter.
			holder.zanView.setOnClickListener(clickListener);
			break;
		case TYPE_COMMENT:
			//头像
			CommentViewHolder commentHolder = (CommentViewHolder) view.getTag();
			Comment comment = (Comment) getItem(position);
			ImageLoader.getInstance().displayImage("http://api.server.example" + comment.userHead, commentHolder.avatar, headOptions);
			//昵称 + 被回复者
            StringBuilder sb = new StringBuilder();
            // The commenter is matched to the logged-in user by id, while the replied-to name
            // below is matched by display name.
            if (loginUser.userID.intValue() == comment.userFromId) {
                sb.append(context.getResources().getString(R.string.info_details_you));
            } else {
                sb.append(comment.getDisplayName());
            }
            // The reply part is added only when the answered comment's id has a recorded name;
            // otherwise the row shows only the commenter.
            if (nickNames.containsKey(comment.commentedId)) {
                sb.append(context.getString(R.string.info_details_reply));
                sb.append(nickNames.get(comment.commentedId).equals(loginUser.getDisplayName())
                        ? context.getString(R.string.info_details_you) : nickNames.get(comment.commentedId));
            }
			commentHolder.nickname.setText(sb);
			//时间
			commentHolder.time.setText(DateUtil.formatTime(comment.createTime));
			//内容
			commentHolder.content.setText(comment.content);
			break;
		}
		
		return view;
	}

    /**
     * Flips the like state of the current post. If it is liked and the count is above zero, the
     * flag is cleared, the count drops by one and 0 is stored locally; the unlike request is sent
     * even when the count was already 0. If it is not liked, the flag is set, the count rises and
     * 1 is stored before the like request. For example, liked with count 5 becomes not liked with
     * count 4. The listener, redraw and dirty flag follow, and server replies go to
     * AdapterRequestCallback.
     */
    final void toggleGood() {
        if (context != null && detail != null) {
            String token = SessionManager.getInstance().getToken((Activity) context);
            if (detail.goodBySelf == 1) {
                if (detail.goodCount > 0) {
                    detail.goodBySelf = 0;
                    detail.goodCount--;
                    ToSelfDao.updateGoodState((Activity) context, detail.yaoheId.intValue(), 0);
                }

                YaoheApi.getInstance().ungoodYaohe(detail.yaoheId, token, requestCallback);
            } else {
                detail.goodBySelf = 1;
                detail.goodCount++;
                ToSelfDao.updateGoodState((Activity) context, detail.yaoheId.intValue(), 1);
                YaoheApi.getInstance().goodYaohe(detail.yaoheId.intValue(), token, requestCallback);
            }
            if (goodStateListener != null) {
                goodStateListener.onGoodStateChanged(detail.goodBySelf);
            }
            notifyDataSetChanged();
            markChanged();
        }
    }

    /**
     * Compares comments by createTime parsed as yyyy-MM-dd HH:mm:ss, returning -1, 0 or 1 for
     * earlier, equal or later.
     */
    public class CommentTimeComparator implements Comparator {

        @Override
        public int compare(Object a, Object b) {
            return compareTime((Comment) a, (Comment) b);
        }

        public int compareTime(Comment a, Comment b) {
            int ret = 0;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date dt1 = sdf.parse(a.createTime);
                Date dt2 = sdf.parse(b.createTime);
                if (dt1.getTime() == dt2.getTime()) {
                    ret = 0;
                } else if (dt1.getTime() > dt2.getTime()) {
                    ret = 1;
                } else {
                    ret = -1;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return ret;
        }
    }

	/**
	 * Holds the views of one comment row so that binding does not look them up again.
	 */
	private class CommentViewHolder {
		public ImageView avatar;
		public TextView nickname;
		public TextView time;
		public TextView content;
	}
}
