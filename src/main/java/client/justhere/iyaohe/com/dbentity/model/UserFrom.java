/*
 * Holds the userFrom profile of an entry, parsed from server JSON, as a Sugar ORM record, and
 * picks the name to display for it.
 */
package client.justhere.iyaohe.com.dbentity.model;

import com.orm.SugarRecord;

import org.json.JSONObject;

public class UserFrom extends SugarRecord<UserFrom> {

    public Integer yaoheId;
    public int userId;
    public String email;//邮件
    public String telphone;//电话
    public String usertype;//用户类型
    public String userName;//用户名称
    public String nickName;//昵称
    public String password;// 密码
    public String userHead;// 用户头像
    // 性别
    public String sex;
    public String modeldes;
    public String deviceToken;//app 设备代码
    public String loginStatus;// 登录状态
    public String friendName;

    public UserFrom() {
    }

    public UserFrom(JSONObject jsonObject) {
        // All keys are read with opt calls, so a missing userID gives 0 and any missing text key
        // an empty string.
        userId = jsonObject.optInt("userID");
        email = jsonObject.optString("email");
        telphone = jsonObject.optString("telphone");
        usertype = jsonObject.optString("usertype");
        userName = jsonObject.optString("userName");
        nickName = jsonObject.optString("nickName");
        password = jsonObject.optString("password");
        userHead = jsonObject.optString("userHead");
        sex = jsonObject.optString("sex");
        modeldes = jsonObject.optString("modeldes");
        deviceToken = jsonObject.optString("device_token");
        loginStatus = jsonObject.optString("login_status");
        friendName = jsonObject.optString("friendName");

    }

    // 依次取 friendName、nickName、userName
    public String getDisplayName() {
        // A name is skipped when it is null, blank after trimming, or the text "null"; the
        // untrimmed value is returned, and userName is returned even if empty, e.g. friendName
        // "null" and nickName " Ann" give " Ann".
        if (friendName != null && !friendName.trim().isEmpty() && !"null".equals(friendName.trim()))
            return friendName;
        else if (nickName != null && !nickName.trim().isEmpty() && !"null".equals(nickName.trim()))
            return nickName;
        else
            return userName;
    }
}
