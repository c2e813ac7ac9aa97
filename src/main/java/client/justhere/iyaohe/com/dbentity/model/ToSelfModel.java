/*
 * Builds one yaohe entry, with its userFrom, usersTo, comments and goods, from a server JSON
 * object, keeping the scalar fields as a Sugar ORM record. The nested UserFrom, UsersTo, Comment
 * and GoodModel objects are built through their own JSON constructors and held in fields marked
 * @Ignore, so they live only in memory and are not saved with this row. Two entries are equal when
 * their yaoheId values match.
 */
package client.justhere.iyaohe.com.dbentity.model;

import com.orm.SugarRecord;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ToSelfModel extends SugarRecord<ToSelfModel> {
    public Integer yaoheId;//定点要核ID
    public int replyStatus;
    public String userId;//Id
    public String context;//内容
    public String contact_tel;//联系电话
    public String publish_date;//发布日期
    public String status;
    public Double longitude;//经度
    public Double latitude;//纬度
    public String address;//地址
    public String radius;//范围
    public int is_pass;//审核状态
    public String yaoheType;//要核类型
    public String fileinfeId;////图片ID
    public String filepath;//路径
    public int goodCount;
    public int goodBySelf;

    @com.orm.dsl.Ignore
    public UserFrom userFrom;
    @com.orm.dsl.Ignore
    public ArrayList<UsersTo> usersTo;
    @com.orm.dsl.Ignore
    public ArrayList<Comment> comments;
    public int commentCount;//评论个数
    @com.orm.dsl.Ignore
    public ArrayList<GoodModel> goodModels;

    public ToSelfModel() {
    }

    public ToSelfModel(JSONObject jsonObject) {
        yaoheId = jsonObject.optInt("yaoheID");
        replyStatus = jsonObject.optInt("replyStatus");
        userId = jsonObject.optString("userID");
        context = jsonObject.optString("context");
        contact_tel = jsonObject.optString("contact_tel");
        publish_date = jsonObject.optString("publish_date");
        status = jsonObject.optString("status");
        // optDouble yields NaN, not 0, when longitude or latitude is missing or not a number.
        longitude = jsonObject.optDouble("longitude");
        latitude = jsonObject.optDouble("latitude");
        address = jsonObject.optString("address");
        radius = jsonObject.optString("radius");
        yaoheType = jsonObject.optString("yaohe_type");
        fileinfeId = jsonObject.optString("fileinfo_id");
        filepath = jsonObject.optString("filepath");
        goodCount = jsonObject.optInt("goodCount");
        goodBySelf = jsonObject.optInt("goodBySelf");

        JSONObject jsonUserFrom = jsonObject.optJSONObject("userFrom");
        if (jsonUserFrom != null)
            userFrom = new UserFrom(jsonUserFrom);

        JSONArray jsonUsersTo = jsonObject.optJSONArray("usersTo");
        // Each list is created even when its JSON array is absent, so after this constructor
        // usersTo, comments and goodModels are never null.
        usersTo = new ArrayList<>();
        if (jsonUsersTo != null) {
            for (int i = 0; i < jsonUsersTo.length(); i++) {
                JSONObject jo = jsonUsersTo.optJSONObject(i);
                // Stops at the first entry that is not a JSON object, so later entries are
                // dropped; the comment and goods loops below do the same.
                if (jo == null)
                    break;
                usersTo.add(new UsersTo(jo));
            }
        }

        JSONArray jsonComments = jsonObject.optJSONArray("comments");
        comments = new ArrayList<>();
        if (jsonComments != null) {
            for (int i = 0; i < jsonComments.length(); i++) {
                JSONObject jo = jsonComments.optJSONObject(i);
                if (jo == null)
                    break;
                comments.add(new Comment(jo));
            }
        }
        // commentCount is the number of comments parsed here, not a value from the JSON.
        commentCount = comments.size();

        JSONArray jsonGoods = jsonObject.optJSONArray("goods");
        goodModels = new ArrayList<>();
        if(jsonGoods != null) {
            for (int i = 0; i < jsonGoods.length(); i++) {
                JSONObject jo = jsonGoods.optJSONObject(i);
                if (jo == null)
                    break;
                goodModels.add(new GoodModel(jo));
            }
        }

        // A server goodCount of 0, or a missing one, falls back to the parsed goods count, e.g.
        // goodCount 0 with three goods gives 3.
        if(goodCount == 0){
            goodCount = goodModels.size();
        }

    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof ToSelfModel) {
            return yaoheId.equals(((ToSelfModel) other).yaoheId);
        } else {
            return false;
        }
    }
}
