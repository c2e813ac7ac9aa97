/*
 * Stores the login response as a Sugar ORM record: the access token from the top level of the JSON
 * and the profile from its nested "user" object.
 */
package client.justhere.iyaohe.com.dbentity.model;

import com.orm.SugarRecord;

import org.json.JSONObject;

public class LoginModel extends SugarRecord<LoginModel> {

    public Integer userID;
    //用户的邮箱
    public String email;
    public String telphone;
    //用户类型
    public String userType;
    //用户名称
    public String userName;
    //用户昵称
    public String nickName;
    //密码
    public String password;
    //用户头像路径
    public String userHead;
    //性别
    public String sex;
    // app设备码
    public String deviceToken;
    public String accessToken;

    public LoginModel(){

    }

    public LoginModel(JSONObject json) {

        //token值
        accessToken = json.optString("access_token");

        //用户的信息
        JSONObject user = json.optJSONObject("user");
        // Without a "user" object only accessToken is set, and every profile field, userID
        // included, stays null.
        if (user != null) {
            // optInt gives 0 when userID is missing, so userID is never null inside this branch.
            userID = user.optInt("userID");
            //用户的邮箱
            email = user.optString("email");
            telphone = user.optString("telphone");
            //用户类型
            userType = user.optString("usertype");
            //用户名称
            userName = user.optString("userName");
            //用户昵称
            nickName = user.optString("nickName");
            //密码
            password = user.optString("password");
            //用户头像路径
            userHead = user.optString("userHead");
            //性别
            sex = user.optString("sex");
            // app设备码
            deviceToken = user.optString("device_token");
            accessToken = userID.toString();
        }

    }


    public String getDisplayName() {
        // Uses nickName unless it is null or trims to empty, else userName unchecked; the text
        // "null" counts as a real nickname here.
        if (nickName != null && !nickName.trim().isEmpty())
            return nickName;
        else
            return userName;
    }
}
