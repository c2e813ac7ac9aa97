/*
 * Holds one entry of the usersTo array from server JSON as a Sugar ORM record, including its
 * userTo id and replyStatus, and picks a display name.
 */
package client.justhere.iyaohe.com.dbentity.model;

import com.orm.SugarRecord;

import org.json.JSONObject;

public class UsersTo extends SugarRecord<UsersTo> {

    public Integer yaoheId;//定点要核的ID
    public String userTo;//id
    public int replyStatus;
    public int userId;//ID
    public String email;//邮件
    public String telphone;//电话
    public String userType;//用户类型
    public String userName;//用户名称
    public String nickName;//昵称
    public String userHead;// 用户头像
    // 性别
    public String sex;
    public String deviceToken;//app 设备代码
    public String loginStatus;// 登录状态
    public String friendName;

    public UsersTo() {
    }

    public UsersTo(JSONObject jsonObject) {

        userTo = jsonObject.optString("userTo");
        // replyStatus and userID are read with optInt, so a missing key gives 0; text keys give an
        // empty string.
        replyStatus = jsonObject.optInt("replyStatus");
        userId = jsonObject.optInt("userID");
        email = jsonObject.optString("email");
        telphone = jsonObject.optString("telphone");
        userType = jsonObject.optString("usertype");
        userName = jsonObject.optString("userName");
        nickName = jsonObject.optString("nickName");
        userHead = jsonObject.optString("userHead");
        sex = jsonObject.optString("sex");
        deviceToken = jsonObject.optString("device_token");
        loginStatus = jsonObject.optString("login_status");
        friendName = jsonObject.optString("friendName");
    }

    public String getDisplayName() {
        // Same rule as UserFrom: friendName, then nickName, then userName, skipping names that are
        // null, trim to empty or equal "null"; e.g. friendName "" and nickName "Bo" return "Bo".
        if (friendName != null && !friendName.trim().isEmpty() && !"null".equals(friendName.trim()))
            return friendName;
        else if (nickName != null && !nickName.trim().isEmpty() && !"null".equals(nickName.trim()))
            return nickName;
        else
            return userName;
    }
}
