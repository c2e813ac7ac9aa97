/*
 * Holds one entry of a goods array parsed from a server JSON object as a Sugar ORM record, with
 * each JSON key copied into a public field.
 */
package client.justhere.iyaohe.com.dbentity.model;

import com.orm.SugarRecord;

import org.json.JSONObject;

public class GoodModel extends SugarRecord<GoodModel> {
    public String goodId;//ID
    public String yaoheId;//ID
    public String userFrom;//usersFromID
    public String status;
    public String email;//邮件
    public String telphone;//电话
    public String userName;
    public String nickName;
    public String userHead;//头像



    public GoodModel() {
    }

    public GoodModel(JSONObject object) {
        // A null object leaves every field null instead of throwing; otherwise missing keys become
        // empty strings, since all fields, ids included, are read as text.
        if(object != null) {
            goodId = object.optString("goodID");
            yaoheId = object.optString("yaoheID");
            userFrom = object.optString("userFrom");
            status = object.optString("status");
            email = object.optString("email");
            telphone = object.optString("telphone");
            userName = object.optString("userName");
            nickName = object.optString("nickName");
            userHead = object.optString("userHead");
        }
    }
}
