/*
 * Turns one notification from server JSON into a Sugar ORM record and renders it as a display
 * sentence whose template is chosen by the numeric type.
 */
package client.justhere.iyaohe.com.dbentity.model;

import com.orm.SugarRecord;

import java.util.Date;

import org.json.JSONObject;

public class MessageModel  extends SugarRecord<MessageModel>{
    public String msgId;
    public String userId;
    public Date saveTime; // 消息存储时间
    public String userFrom;
    public int type;
    public String relateId;
    public int yaoheId;
    public String content;
    public String status; //消息状态
    public String createtime;
    public String userHead;
    public String userName;
    public String nickName;
    public String data;

    public MessageModel() {
    }

    public MessageModel(JSONObject object) {

        msgId = object.optString("msgID");
        userId = object.optString("userID");
        userFrom = object.optString("userFrom");
        type = object.optInt("type");
        relateId = object.optString("relateID");
        // A missing or non-numeric yaoheID gives -1 rather than 0.
        yaoheId = object.optInt("yaoheID", -1);
        content = object.optString("content");
        status = object.optString("status");
        createtime = object.optString("createtime");
        userHead = object.optString("userHead");
        userName = object.optString("userName");
        nickName = object.optString("nickName");
        data = object.optString("data");
        friendName = object.optString("friendName");
        // isRead starts false for each parsed message; its @Ignore annotation keeps it out of the
        // table, so it is not saved and reads back as false.
        isRead = false;
    }
    public String friendName;

    public String getNoticeMes() {
        String res = "";
        String name = nickName;
        // No trimming here: friendName " " is used as is, while "", "null" or null fall back to
        // nickName, which may itself be empty.
        if(friendName != null && !"null".equals(friendName) && !"".equals(friendName) ){
            name = friendName;
        }


        // Types 1 to 8 each map to one template and anything else gives the unknown-message text;
        // types 1 and 5 also put content into the second slot, e.g. type 5 with name "Li" and
        // content "Park" reads "Li在Park发现了你的消息".
        switch (type) {
            case 1:
                res = String
                        .format("%s在%s给你留了一个消息", name,
                                content);
                break;
            case 2:
                res = String.format("%s评论了你的消息", name);
                break;
            case 3:
                res = String.format("%s请求加你为好友", name);
                break;
            case 4:
                res = String.format("%s赞了你的消息", name);
                break;
            case 5:
                res = String.format("%s在%s发现了你的消息", name,
                        content);
                break;
            case 6:
                res = String.format("%s接受了你的加好友请求", name);
                break;
            case 7:
                res = String.format("%s拒绝了你的加好友请求", name);
                break;
            case 8:
                res = String.format("%s回复了你的评论", name);
                break;
            default:
                res = "未知消息";
                break;
        }


        return res;
    }
    @com.orm.dsl.Ignore
    public boolean isRead;


}
