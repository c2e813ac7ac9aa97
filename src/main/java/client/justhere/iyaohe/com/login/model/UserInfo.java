/*
 * A plain holder for a user, filled either field by field or from a JSON reply that carries
 * access_token at the top level and the profile inside a nested user object.
 */
package client.justhere.iyaohe.com.login.model;

import org.json.JSONObject;

/**
 * 描述：用户对象
 */
public class UserInfo {
    public String userId;
    public String accessToken;
    public String email;
    public String telephone;
    public String userType;
    public String userName;
    public String nickName;
    public String password;
    public String userHead;
    public String sex;
    public String tag;

    public UserInfo() {
    }

    public UserInfo(JSONObject json) {
        accessToken = json.optString("access_token");
        JSONObject user = json.optJSONObject("user");
        // Without a user object only accessToken is set and the profile fields stay null; inside
        // it, optString turns a missing key into an empty string. The keys telphone and usertype
        // are read with these exact spellings.
        if (user != null) {
            userId = user.optString("userID");
            email = user.optString("email");
            telephone = user.optString("telphone");
            userType = user.optString("usertype");
            userName = user.optString("userName");
            nickName = user.optString("nickName");
            password = user.optString("password");
            userHead = user.optString("userHead");
            sex = user.optString("sex");
        }
    }
}
