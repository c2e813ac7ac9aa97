/*
 * Persists cached yaohe entries (ToSelfModel) together with their sender (UserFrom), recipients
 * (UsersTo) and comments, all linked by a shared yaoheId, and rebuilds them on read. saveToSelf
 * writes the child rows stamped with the parent's yaoheId. listToSelf and findToSelf query each
 * child table by that id to reattach the children as fields of the model. Other methods patch
 * single fields in place, such as like count, pass flag, reply status, comment count, friend names
 * and avatars, and clearAll empties the cache; in this class GoodModel is touched only by
 * clearAll.
 */
package client.justhere.iyaohe.com.dbentity;

import android.app.Activity;

import client.justhere.iyaohe.com.event.ToSelfEvent;
import client.justhere.iyaohe.com.dbentity.model.Comment;
import client.justhere.iyaohe.com.dbentity.model.GoodModel;
import client.justhere.iyaohe.com.dbentity.model.LoginModel;
import client.justhere.iyaohe.com.dbentity.model.SerializableUsersTo;
import client.justhere.iyaohe.com.dbentity.model.ToSelfModel;
import client.justhere.iyaohe.com.dbentity.model.UserFrom;
import client.justhere.iyaohe.com.dbentity.model.UsersTo;
import client.justhere.iyaohe.com.justhere.JHApp;
import client.justhere.iyaohe.com.util.status.LookupState;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ToSelfDao {

    /**
     * For each loaded entry, the sender is the first UserFrom row with its yaoheId, while
     * recipients and comments are copied into new lists that replace whatever the model held.
     */
    public static List<ToSelfModel> listToSelf() {
        List<ToSelfModel> selfModels = ToSelfModel.find(ToSelfModel.class,
                "", new String[]{}, "", "", "100");
        if (selfModels == null) {
            selfModels = null;
        } else {
            for (ToSelfModel selfModel : selfModels) {
                List<UserFrom> froms = UserFrom.find(UserFrom.class,
                        "YAOHE_ID = ?", selfModel.yaoheId.toString());
                if (froms != null && froms.size() > 0) {
                    selfModel.userFrom = froms.get(0);
                }

                List<UsersTo> tos = UsersTo.find(UsersTo.class,
                        "YAOHE_ID = ?", selfModel.yaoheId.toString());
                selfModel.usersTo = new ArrayList<>();
                selfModel.usersTo.addAll(tos);

                List<Comment> comments = Comment.find(Comment.class,
                        "YAOHE_ID = ?", selfModel.yaoheId.toString());
                selfModel.comments = new ArrayList<>();
                selfModel.comments.addAll(comments);
            }
        }
        return selfModels;
    }

    /**
     * Does the same reattachment as listToSelf, but for one entry; returns null when no row has
     * yaoheID.
     */
    public static ToSelfModel findToSelf(Long yaoheID) {
        ToSelfModel selfModel = null;
        List<ToSelfModel> selfModels = ToSelfModel.find(ToSelfModel.class,
                "YAOHE_ID = ?", yaoheID.toString());
        if (selfModels != null && selfModels.size() != 0) {
            selfModel = selfModels.get(0);
            List<UserFrom> froms = UserFrom.find(UserFrom.class,
                    "YAOHE_ID = ?", selfModel.yaoheId.toString());
            if (froms != null && froms.size() > 0) {
                selfModel.userFrom = froms.get(0);
            }

            List<UsersTo> tos = UsersTo.find(UsersTo.class,
                    "YAOHE_ID = ?", selfModel.yaoheId.toString());
            selfModel.usersTo = new ArrayList<>();
            selfModel.usersTo.addAll(tos);

            List<Comment> comments = Comment.find(Comment.class,
                    "YAOHE_ID = ?", selfModel.yaoheId.toString());
            selfModel.comments = new ArrayList<>();
            selfModel.comments.addAll(comments);
        }
        return selfModel;
    }

    public static void saveToSelf(Activity activity, ToSelfModel selfModel) {
        if (activity == null || !JHApp.from(activity).isDatabaseOpen() || selfModel == null) {
            return;
        }
        //针对性的更新
        List<ToSelfModel> selfModels = ToSelfModel.find(ToSelfModel.class,
                "YAOHE_ID=?", selfModel.yaoheId.toString());
        // An entry already stored under this yaoheId is not replaced. Only its comment count (when
        // comments were supplied), goodBySelf and goodCount are updated. Its stored is_pass is
        // then copied back onto the incoming model so the caller sees the persisted pass flag.
        if (selfModels != null && selfModels.size() > 0) {
            ToSelfModel model = selfModels.get(0);
            if (selfModel.comments != null) {
                model.commentCount = selfModel.comments.size();
            }
            model.goodBySelf = selfModel.goodBySelf;
            model.goodCount = selfModel.goodCount;
            model.save();
            selfModel.is_pass = model.is_pass;
        } else {
            // New entries whose replyStatus is NOT_FOUND are announced on the default EventBus as
            // a ToSelfEvent; the event is posted before the model and its children are saved.
            if (selfModel.replyStatus == LookupState.NOT_FOUND.getCode()) {
                ToSelfEvent event = new ToSelfEvent();
                event.setToSelfModel(selfModel);
                EventBus.getDefault().post(event);
            }

            selfModel.commentCount = 0; //初始化为0
            // Example: a new entry with three comments stores commentCount 3; with comments null
            // it keeps the 0 set above.
            if (selfModel.comments != null) {
                selfModel.commentCount = selfModel.comments.size();
            }
            selfModel.save();

            // Each child row is stamped with the parent's yaoheId before saving, because that
            // column is the only link the read methods use to find it again.
            if (selfModel.userFrom != null) {
                selfModel.userFrom.yaoheId = selfModel.yaoheId;
                selfModel.userFrom.save();
            }

            if (selfModel.usersTo != null) {
                for (UsersTo to : selfModel.usersTo) {
                    to.yaoheId = selfModel.yaoheId;
                    to.save();
                }
            }

            if (selfModel.comments != null) {
                for (Comment comment : selfModel.comments) {
                    comment.yaoheId = selfModel.yaoheId;
                    comment.save();
                }
            }
        }
    }

    /**
     * goodState 1 counts as a like and any other value as an unlike: with goodCount 4, goodState 1
     * gives 5 and goodState 0 gives 3. goodBySelf then takes goodState as given. Only the first
     * row with that id is changed.
     */
    public static void updateGoodState(Activity activity, int yaoheID, int goodState) {
        if (activity != null && JHApp.from(activity).isDatabaseOpen()) {
            List<ToSelfModel> selfModels = ToSelfModel.find(ToSelfModel.class,
                    "yaohe_id=?", String.valueOf(yaoheID));
            if (selfModels.size() > 0) {
                ToSelfModel selfModel = selfModels.get(0);
                if (goodState == 1) {
                    selfModel.goodCount++;
                } else {
                    selfModel.goodCount--;
                }
                selfModel.goodBySelf = goodState;
                selfModel.save();
            }
        }
    }

    /**
     * Sets is_pass to 1 on the first entry with this id and does nothing when none exists; unlike
     * most methods here, it takes no activity.
     */
    public static void markPassed(int yaoheID) {
        List<ToSelfModel> selfModels = ToSelfModel.find(ToSelfModel.class,
                "yaohe_id=?", String.valueOf(yaoheID));
        if (selfModels.size() > 0) {
            ToSelfModel selfModel = selfModels.get(0);
            selfModel.is_pass = 1;
            selfModel.save();
        }
    }

    /**
     * Sets replyStatus to FOUND, the counterpart of the NOT_FOUND state that makes saveToSelf post
     * an event.
     */
    public static void markFound(int yaoheID) {
        List<ToSelfModel> selfModels = ToSelfModel.find(ToSelfModel.class,
                "yaohe_id=?", String.valueOf(yaoheID));
        if (selfModels.size() > 0) {
            ToSelfModel selfModel = selfModels.get(0);
            selfModel.replyStatus = LookupState.FOUND.getCode();
            selfModel.save();
        }
    }

    /**
     * Renames the friend in every cached sender and recipient row carrying this userId, across all
     * entries rather than a single yaohe.
     */
    public static void updateFriendName(Activity activity, SerializableUsersTo serializableUsersTo) {
        if (activity != null && JHApp.from(activity).isDatabaseOpen()) {
            List<UserFrom> froms = UserFrom.find(UserFrom.class,
                    "USER_ID=?", String.valueOf(serializableUsersTo.userId));
            if (froms != null && froms.size() > 0) {
                for (UserFrom model : froms) {
                    model.friendName = serializableUsersTo.friendName;
                    model.save();
                }
            }

            List<UsersTo> tos = UsersTo.find(UsersTo.class,
                    "USER_ID=?", String.valueOf(serializableUsersTo.userId));
            if (tos != null && tos.size() > 0) {
                for (UsersTo model : tos) {
                    model.friendName = serializableUsersTo.friendName;
                    model.save();
                }
            }
        }
    }

    public static void updateCommentCount(Activity activity, int yaoheID, int commentCount) {
        if (activity != null && JHApp.from(activity).isDatabaseOpen()) {
            List<ToSelfModel> selfModels = ToSelfModel.find(ToSelfModel.class,
                    "yaohe_id=?", String.valueOf(yaoheID));
            if (selfModels.size() > 0) {
                ToSelfModel selfModel = selfModels.get(0);
                selfModel.commentCount = commentCount;
                selfModel.save();
            }
        }
    }

    /**
     * Empties all five cached tables, including GoodModel, so no child rows outlive their entries.
     */
    public static void clearAll(Activity activity) {
        if (activity != null && JHApp.from(activity).isDatabaseOpen()) {
            ToSelfModel.deleteAll(ToSelfModel.class);
            UserFrom.deleteAll(UserFrom.class);
            UsersTo.deleteAll(UsersTo.class);
            Comment.deleteAll(Comment.class);
            GoodModel.deleteAll(GoodModel.class);
        }
    }

    /**
     * Loads every sender and recipient row and compares the current login's userID with each row's
     * userId in memory, saving only the rows that match.
     */
    public static void updateUserHead(Activity activity, String userHead) {
        if (activity != null && JHApp.from(activity).isDatabaseOpen()) {
            LoginModel loginModel = LoginDao.findCurrentLogin(activity);
            List<UserFrom> froms = UserFrom.find(UserFrom.class, " 1=1 ");
            for (UserFrom from : froms) {
                if (loginModel.userID.intValue() == from.userId) {
                    from.userHead = userHead;
                    from.save();
                }
            }
            List<UsersTo> tos = UsersTo.find(UsersTo.class, "1=1");
            for (UsersTo to : tos) {
                if (loginModel.userID.intValue() == to.userId) {
                    to.userHead = userHead;
                    to.save();
                }
            }
        }
    }
}
