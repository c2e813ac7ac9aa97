/*
 * Live filter for the FriendContact screen. Each text change passes the whole current text,
 * including an empty string after clearing, to filterContacts, so the list follows every
 * keystroke.
 */
package client.justhere.iyaohe.com.friend;

import android.text.Editable;
import android.text.TextWatcher;

class ContactSearchWatcher implements TextWatcher
{
    final FriendContact contact;

    ContactSearchWatcher(FriendContact contact) {
        this.contact = contact;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        contact.filterContacts(charSequence.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
