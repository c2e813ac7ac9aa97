/*
 * Shows the device's phone contacts as a letter-indexed list with a search box. onCreate calls
 * initViews before loadContacts, because loading adds to the contacts list and uses the adapter
 * and comparator that initViews creates. loadContacts reads each contact's name and first phone
 * number from the contacts provider, sorts the list and refreshes the adapter.
 * ContactSideBarListener reads the package-visible listView and contactAdapter to jump to a
 * letter. filterContacts rebuilds the shown list from a keyword.
 */
package client.justhere.iyaohe.com.friend;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.ui.TitleBarActivity;
import client.justhere.iyaohe.com.widget.ClearEditText;
import client.justhere.iyaohe.com.widget.LetterListView.ContactComparator;
import client.justhere.iyaohe.com.widget.LetterListView.ContactItem;
import client.justhere.iyaohe.com.widget.LetterListView.PinyinHelper;
import client.justhere.iyaohe.com.widget.LetterListView.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 朋友列表
 * 
 */
public class FriendContact extends TitleBarActivity {

    private ClearEditText keywordEdit;
    /**
     * Package-visible so ContactSideBarListener can move the selection to a letter's first row.
     */
    ListView listView;

    private PinyinHelper pinyinHelper;

    private SideBar sideBar;
    private TextView letterDialog;

    /**
     * Package-visible so the side bar listener can ask it for a letter's position.
     */
    FriendContactAdapter contactAdapter;
    /**
     * The full contact list. The adapter is created with it, and filtering builds a separate list,
     * so it never removes entries from it.
     */
    private List<ContactItem> contacts;
    private ContactComparator contactComparator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackIconRes(R.drawable.edit_information_left_back_icon);

        setTitleText(getText(R.string.phone_friend).toString());

        setContentView(R.layout.activity_friend_contact);
        initViews();

        // Must follow initViews, which creates contacts, contactComparator and contactAdapter.
        loadContacts();

    }

    /* loadContacts
     *
     * Loads contacts from the device's contacts.
     */
    private void loadContacts() {
        // One phone lookup cursor is reused across the loop; each contact with a number opens a
        // fresh query into it and closes it once read.
        ContentResolver resolver = getContentResolver();
        Cursor phoneCursor = null;
            // Get all contacts, sorted by display name
        Cursor cursor = resolver.query(Contacts.CONTENT_URI,
                null,
                null,
                null,
                Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC");

        // An empty contact book skips the loop, the sort and the refresh, but the cursor is still
        // closed below.
        if (cursor.moveToFirst())
        {
            int idIndex = cursor.getColumnIndex(Contacts._ID);
            int nameIndex = cursor.getColumnIndex(Contacts.DISPLAY_NAME);

            do
            {
                ContactItem contact = new ContactItem();

                String contactId = cursor.getString(idIndex);
                String name = cursor.getString(nameIndex);

                // The column index is looked up on every row. A value above zero means the contact
                // has at least one number.
                int hasPhoneNumber = cursor.getInt(cursor.getColumnIndex(Contacts.HAS_PHONE_NUMBER));

                contact.setRemark(name);
                // The sort key is built right after the name is set, so it must follow
                // setRemark.
                contact.refreshCatalog();
        /*
         *  Get the first phone number.
         */
                if (hasPhoneNumber > 0) {
                    // The contact's ID is written straight into the selection string with no
                    // selection arguments, so ID 42 gives the selection contact_id = 42.
                    phoneCursor = resolver.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + " = " + contactId, null, null);

                    // Only the first row is read, so a contact with several numbers keeps just the
                    // first one the provider returns. If no row is found, username stays unset.
                    if (phoneCursor.moveToFirst()) {
                        String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(Phone.NUMBER));
                        phoneCursor.getString(phoneCursor.getColumnIndex(Phone.TYPE));
                        contact.setUsername(phoneNumber);
                    }
                    phoneCursor.close();
                }
                // Contacts without a phone number are still added, with only a name.
                contacts.add(contact);

            } while (cursor.moveToNext());
            // The provider's order is not the letter order, so the letter sections are sorted here.
            Collections.sort(contacts, contactComparator);
            // The adapter was created with this list in initViews, so notifying it shows the
            // loaded rows.
            contactAdapter.notifyDataSetChanged();
        }
        cursor.close();
    }

    private void initViews() {
        pinyinHelper = PinyinHelper.getInstance();
        contactComparator = new ContactComparator();
        sideBar = (SideBar) findViewById(R.id.friend_contact_sidebar);
        letterDialog = (TextView) findViewById(R.id.friend_contact_dialog);
        sideBar.setTextView(letterDialog);

        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new ContactSideBarListener(this));
        listView = (ListView) findViewById(R.id.friend_contact_listview);
        listView.setOnItemClickListener(new FriendContactItemClickListener(this));

        keywordEdit = (ClearEditText) findViewById(R.id.friend_contact_keyword);
        keywordEdit.addTextChangedListener(new ContactSearchWatcher(this));

        contacts = new ArrayList<ContactItem>();
        contactAdapter = new FriendContactAdapter(this, contacts);
        listView.setAdapter(contactAdapter);
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    void filterContacts(String filterStr) {
        List<ContactItem> filterContacts = new ArrayList<ContactItem>();
        // For an empty keyword, filterContacts refers to contacts itself, so the sort below
        // reorders the full list in place.
        if (TextUtils.isEmpty(filterStr)) {
            filterContacts = contacts;
        } else {
            filterContacts.clear();
            for (ContactItem contactItem : contacts) {
                String name = contactItem.getRemark();
                // A contact matches if the keyword appears anywhere in its name or begins its
                // pinyin. Both tests are case-sensitive, so "Zh" does not match a pinyin that
                // starts with "zh".
                if (name.indexOf(filterStr) != -1 || pinyinHelper.getPinyin(name).startsWith(filterStr)) {
                    filterContacts.add(contactItem);
                }
            }
        }
        Collections.sort(filterContacts, contactComparator);
        // The adapter is handed the new list through setItems, replacing what it shows.
        contactAdapter.setItems(filterContacts);
    }

}
