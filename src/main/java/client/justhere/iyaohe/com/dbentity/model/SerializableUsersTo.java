/*
 * Carries a usersTo profile parsed from server JSON as a plain Serializable object rather than a
 * Sugar ORM record, so it can be written with Java serialization. Its fields match UsersTo, except
 * that sex is held as a number.
 */
package client.justhere.iyaohe.com.dbentity.model;

import java.io.Serializable;

import org.json.JSONObject;

public class SerializableUsersTo implements Serializable{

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
    public int sex;
    public String deviceToken;//app 设备代码
    public String loginStatus;// 登录状态
    public String friendName;

    public SerializableUsersTo() {
    }

    public SerializableUsersTo(JSONObject jsonObject) {

        userId = jsonObject.optInt("userID");
        email = jsonObject.optString("email");
        telphone = jsonObject.optString("telphone");
        userType = jsonObject.optString("usertype");
        userName = jsonObject.optString("userName");
        nickName = jsonObject.optString("nickName");
        userHead = jsonObject.optString("userHead");
        // sex is read with optInt, so a missing or non-numeric value becomes 0.
        sex = jsonObject.optInt("sex");
        deviceToken = jsonObject.optString("device_token");
        loginStatus = jsonObject.optString("login_status");
        friendName = jsonObject.optString("friendName");
        try {
            userTo = jsonObject.optString("userTo");
        } catch (Exception e) {

        }
        try {
            replyStatus = jsonObject.optInt("replyStatus");
        } catch (Exception e) {

        }
    }

    public String getDisplayName() {
        // Chooses friendName, then nickName, then userName, each only if non-null and not blank
        // after trimming; unlike UserFrom and UsersTo, the text "null" is accepted as a name.
        if (friendName != null && !friendName.trim().isEmpty())
            return friendName;
        else if (nickName != null && !nickName.trim().isEmpty())
            return nickName;
        else
            return userName;
    }
}
