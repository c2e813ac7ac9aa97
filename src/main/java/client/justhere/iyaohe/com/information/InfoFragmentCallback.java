/*
 * Handles the replies to InfoFragment's nearby-posts requests. An object reply is read from its
 * all_radius array into ToSelfModel rows. Each row is saved to the local store before the batch is
 * merged into the adapter. The error path and any reply that carries all_radius end the pull
 * indicators through finishRefresh; errors also roll back a load-more page and show a toast.
 */
package client.justhere.iyaohe.com.information;

import client.justhere.iyaohe.com.api.ApiBase;
import client.justhere.iyaohe.com.dbentity.ToSelfDao;
import client.justhere.iyaohe.com.dbentity.model.ToSelfModel;
import client.justhere.iyaohe.com.util.ToastUtils;
import client.justhere.iyaohe.com.util.status.RequestResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class InfoFragmentCallback implements ApiBase.ResultCallback {
    final InfoFragment fragment;

    InfoFragmentCallback(InfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onObject(JSONObject response) {
        List<ToSelfModel> toSelfModels = new ArrayList<ToSelfModel>();
        JSONArray jsonArray = response.optJSONArray("all_radius");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                // Parsing stops at the first entry that is not an object; entries after it are
                // dropped, and the ones before it are kept.
                if (jsonObject == null)
                    break;
                else {
                    ToSelfModel toSelfModel = new ToSelfModel(jsonObject);
                    // Each parsed row is stored locally even if it is already shown; the adapter's
                    // merge then replaces the duplicate in the list.
                    ToSelfDao.saveToSelf(fragment.getActivity(), toSelfModel);
                    toSelfModels.add(toSelfModel);
                }
            }
            // An empty page (the end of the feed) also stops the pull indicator.
            if (toSelfModels.size() > 0) {
                // appendData merges rather than replaces, so this one call serves both a refresh
                // and a load more.
                fragment.infoAdapter.appendData(toSelfModels);
            }
            fragment.finishRefresh();
        }
    }

    @Override
    public void onArray(JSONArray response) {
    }

    @Override
    public void onError(int code, Throwable t) {
        // A failed load more gives its page back; a refresh has already set page 1.
        if (fragment.pageIndex > 1)
            fragment.pageIndex--;
        fragment.finishRefresh();
        ToastUtils.showLongToast(fragment.getActivity(), RequestResult.fromCode(code), t.getMessage());
    }
}
