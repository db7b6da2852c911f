/*
 * Reads the device contacts into Constact objects. Each gets its id, its display name, a phone
 * number, and a sort letter taken from CharacterParser's spelling of the name.
 */
package com.evdavel.android.shopping.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.evdavel.android.shopping.model.Constact;
import com.evdavel.android.shopping.view.sortList.CharacterParser;

import java.util.ArrayList;

public class ConstactsUtil {

    // 读取联系人姓名的列名称
    private final static String[] CONTACT_PROJECTION = {
            ContactsContract.Contacts._ID,
            ContactsContract.Contacts.DISPLAY_NAME // 联系人显示名称
    };

    /**
     * Returns an empty list when the contacts cursor is null; both cursors are closed after being
     * read.
     */
    public static ArrayList<Constact> getAddressListData(Activity context) {
        CharacterParser characterParser = CharacterParser.getInstance();
        ArrayList<Constact> constacts = new ArrayList<Constact>();
        Constact constact = null;
        ContentResolver cr = context.getContentResolver();
        Cursor c = context.getContentResolver().query(
                ContactsContract.Contacts.CONTENT_URI, CONTACT_PROJECTION, null,
                null, null);
        if (c != null) {
            while (c.moveToNext()) {
                constact = new Constact();
                String name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                constact.setName(name);
                constact.setId(c.getString(c.getColumnIndex(ContactsContract.Contacts._ID)));

                // The first character of the spelling, upper-cased, is kept only if it is a single
                // A to Z letter. For example, a spelling starting with z gives Z, and one starting
                // with 1 gives #.
                String sortLetters = getNameSortString(characterParser, name).matches("[A-Z]") ?
                        getNameSortString(characterParser, name) : "#";
                constact.setSortLetters(sortLetters);

                Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + c.getString(c.getColumnIndex(ContactsContract.Contacts._ID)) +
                                "", null, null);
                if (phone != null) {
                    while (phone.moveToNext()) {
                        String number = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        // Each number overwrites the previous one, so a contact with several
                        // numbers keeps the last row returned.
                        constact.setNumber(number);
                    }
                    phone.close();
                } else {
                    // A contact whose phone query returns a null cursor is left out of the result.
                    continue;
                }

                constacts.add(constact);
            }
            c.close();

            return constacts;
        }
        return constacts;
    }

    /**
     * Takes the first character of the string getSelling returns, upper-cased.
     */
    private static String getNameSortString(CharacterParser characterParser, String value) {

        String pingyin = characterParser.getSelling(value);
        return pingyin.substring(0, 1).toUpperCase();
    }
}
