/*
 * Turns the list reply for InfoSubpageActivity into ToSelfModel items. On an object reply it hides
 * the loading view, then returns early if the activity is not resumed, the all_radius array is
 * missing, or no item was parsed. Otherwise it refreshes the adapter and sets it on the list.
 * Errors hide the loading view and show a toast.
 */
package client.justhere.iyaohe.com.mine;

import android.view.View;

import client.justhere.iyaohe.com.api.ApiBase;
import client.justhere.iyaohe.com.dbentity.model.ToSelfModel;
import client.justhere.iyaohe.com.util.ToastUtils;
import client.justhere.iyaohe.com.util.status.RequestResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class InfoSubpageCallback implements ApiBase.ResultCallback {
    final InfoSubpageActivity activity;
    
    InfoSubpageCallback(InfoSubpageActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onObject(JSONObject jsonObject) {
        activity.loadingView.setVisibility(View.GONE);
        if (!activity.resumed)
            return; //已经切换了界面, 不必继续
        JSONArray jsonArray = jsonObject.optJSONArray("all_radius");
        if (jsonArray == null) {
            return; //没有json数据, 不必继续
        }
        List<ToSelfModel> data = new ArrayList<ToSelfModel>();
        JSONObject innerJson;
        ToSelfModel selfModel;
        for (int i = 0; i < jsonArray.length(); i++) {
            innerJson = jsonArray.optJSONObject(i);
            // Parsing stops at the first entry that is not an object, so later entries are
            // dropped; for example, [obj, 5, obj] yields one item.
            if (innerJson == null) break;
            selfModel = new ToSelfModel(innerJson);
            data.add(selfModel);
        }
        if (data.isEmpty())
            return; //反正没东西显示, 不必继续
        activity.adapter.refreshData(data);
        // The adapter is attached only once there is data, so an empty reply leaves the list
        // without an adapter.
        activity.listView.setAdapter(activity.adapter);
    }
    
    @Override
    public void onArray(JSONArray jsonArray) {
    }
    
    @Override
    public void onError(int status, Throwable throwable) {
        activity.loadingView.setVisibility(View.GONE);
        ToastUtils.showLongToast(activity, RequestResult.fromCode(status), throwable.getMessage());
    }
}
