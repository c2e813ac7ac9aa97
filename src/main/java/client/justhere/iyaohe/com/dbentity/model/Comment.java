/*
 * Maps one comment from a server JSON object onto a Sugar ORM record, whose public fields are
 * stored as table columns, and chooses the name to show for it. Keys are read with opt calls, so a
 * missing key yields 0 or an empty string rather than an exception.
 */
package client.justhere.iyaohe.com.dbentity.model;

import com.orm.SugarRecord;

import org.json.JSONObject;

public class Comment extends SugarRecord<Comment> {
    public Integer yaoheId;
    public int commentId;
    public int userFromId;
    public int commentedId;//被评论人ID
    public String content;//内容
    public String createTime;//发布时间
    public String email;//邮件
    public String telPhone;//电话
    public String userType;//用户类型
    public String userName;
    public String nickName;
    public String userHead;
    public String sex;
    public String friendName;

    public Comment() {
    }

    public Comment(JSONObject json) {
        commentId = json.optInt("commentID");
        yaoheId = json.optInt("yaoheID");
        userFromId = json.optInt("userFromID");
        commentedId = json.optInt("commentedID");
        content = json.optString("content");
        createTime = json.optString("createtime");
        email = json.optString("email");
        telPhone = json.optString("telphone");
        userType = json.optString("usertype");
        userName = json.optString("userName");
        nickName = json.optString("nickName");
        userHead = json.optString("userHead");
        sex = json.optString("sex");
        friendName = json.optString("friendName");
    }

    public String getDisplayName() {
        // Falls back from friendName to nickName to userName, skipping a name that trims to empty
        // or to the text "null"; friendName " " with nickName "Tom" returns "Tom", untrimmed.
        if (friendName != null && !friendName.trim().isEmpty() && !"null".equals(friendName.trim()))
            return friendName;
        else if (nickName != null && !nickName.trim().isEmpty() && !"null".equals(nickName.trim()))
            return nickName;
        else
            return userName;
    }
}
