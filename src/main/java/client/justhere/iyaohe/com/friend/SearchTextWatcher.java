package client.justhere.iyaohe.com.friend;

import android.text.Editable;
import android.text.TextWatcher;

import client.justhere.iyaohe.com.api.FriendApi;

/**
 * Sends a name search on every text change, and clears the results when the field is empty.
 */
class SearchTextWatcher implements TextWatcher {
    final FriendSearch search;

    SearchTextWatcher(FriendSearch search) {
        this.search = search;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        String keyword = charSequence.toString().trim();
        // Each change takes a fresh callback, so an answer to an older keyword is dropped.
        search.searchCallback = new SearchResultCallback(search);
        // Whitespace-only input counts as empty and clears the results without a request.
        if (keyword.isEmpty()) {
            search.results.clear();
            search.searchAdapter.notifyDataSetChanged();
        } else {
            // A request is sent for each keystroke, and the latest one's response replaces the whole
            // result list.
            FriendApi.getInstance().getFriendByName(search.accessToken, keyword, search.searchCallback);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
