/*
 * Holds one contact: profile fields, local display flags and a one-character catalog used to group
 * and sort the list. The catalog is an upper-case letter A–Z taken from the pinyin of a name, or
 * '#' otherwise. The setters do not update it, so callers must call refreshCatalog after changing
 * name, remark or nickname. getDisplayName picks which of those three names is shown and grouped.
 */
package client.justhere.iyaohe.com.widget.LetterListView;

import android.text.TextUtils;

import java.io.Serializable;

public class ContactItem implements Serializable {
    private String name;
    private String catalog;

    private int userFrom;
    private int targetId;
    private boolean remote;

    private int defaultAvatarRes;
    private String avatarUrl;

    private int userId;
    private int relation;
    private int friendState;
    private String nickname;
    private String remark;
    private String username;
    private String extra;

    /**
     * Leaves the catalog null until refreshCatalog or computeCatalog runs, while the adapter and
     * comparator dereference it.
     */
    public ContactItem() {
        remote = true;
    }

    public ContactItem(int userId, String name, int defaultAvatarRes, boolean remote) {
        super();
        this.userId = userId;
        this.name = name;
        this.defaultAvatarRes = defaultAvatarRes;
        this.remote = remote;
        // Friend state 2 hides the add button, which the adapter shows only for state 0.
        this.friendState = 2;
        // The catalog comes from a fixed literal, not from name, so every item made this way gets
        // the same catalog.
        this.computeCatalog("\u554a");
    }

    public String getName() {
        return this.name;
    }

    public String getCatalog() {
        return this.catalog;
    }

    public int getTargetId() {
        return targetId;
    }

    public int getUserFrom() {
        return userFrom;
    }

    public boolean isRemote() {
        return this.remote;
    }

    /**
     * Derives the catalog from the display name: null or empty gives '#'; otherwise the first
     * pinyin character, upper-cased, is kept only if it is A–Z. A name whose pinyin starts with
     * 'z' yields 'Z', and one starting with a digit yields '#'.
     */
    public void refreshCatalog() {
        this.catalog = getDisplayName();
        if (TextUtils.isEmpty(this.catalog)) {
            this.catalog = "#";
            return;
        }

        String pinyin = PinyinHelper.getInstance().toPinyin(this.catalog);
        // substring(0, 1) throws if the converted string is empty, so toPinyin must return at
        // least one character for a non-empty name.
        String sortString = pinyin.substring(0, 1).toUpperCase();

        if (sortString.matches("[A-Z]")) {
            this.catalog = sortString.toUpperCase();
        } else {
            this.catalog = "#";
        }

    }

    /**
     * Same letter rule as refreshCatalog but for any given string, without the empty check.
     */
    public void computeCatalog(String name) {
        String pinyin = PinyinHelper.getInstance().toPinyin(name);
        String sortString = pinyin.substring(0, 1).toUpperCase();

        if (sortString.matches("[A-Z]")) {
            this.catalog = sortString.toUpperCase();
        } else {
            this.catalog = "#";
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserFrom(int userFrom) {
        this.userFrom = userFrom;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public void setRemote(boolean value) {
        this.remote = value;
    }

    public void setDefaultAvatarRes(int defaultAvatarRes) {this.defaultAvatarRes = defaultAvatarRes;}

    public int getDefaultAvatarRes() { return defaultAvatarRes;}

    public String getAvatarUrl() {return avatarUrl;}

    public void setAvatarUrl(String url) {this.avatarUrl = url;}

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getFriendState() {
        return friendState;
    }

    public void setFriendState(int friendState) {
        this.friendState = friendState;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Prefers name, then remark, then nickname, skipping blank values; nickname is returned even
     * when it is null or blank.
     */
    public String getDisplayName() {
        if (this.name != null && !this.name.trim().isEmpty()) {
            return this.name;
        } else if (this.remark != null && !this.remark.trim().isEmpty()) {
            return this.remark;
        } else {
            return this.nickname;
        }
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
