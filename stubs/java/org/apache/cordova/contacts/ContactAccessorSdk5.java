// Stand-in for cordova-plugin-contacts (not served): the contact is read from the device's contacts provider (ContactsContract.Data
// rows of the raw contact: its name, phone numbers and e-mail addresses).
package org.apache.cordova.contacts;

import android.database.Cursor;
import android.provider.ContactsContract;

import org.apache.cordova.CordovaInterface;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactAccessorSdk5 extends ContactAccessor {
    private final CordovaInterface cordova;

    public ContactAccessorSdk5(CordovaInterface cordova) {
        this.cordova = cordova;
    }

    @Override
    public JSONObject getContactById(String id) throws JSONException {
        JSONObject contact = new JSONObject();
        JSONArray phones = new JSONArray();
        JSONArray emails = new JSONArray();
        contact.put("id", id);
        Cursor rows = cordova.getActivity().getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                new String[]{ContactsContract.Data.MIMETYPE, ContactsContract.Data.DATA1, ContactsContract.Data.DATA2},
                ContactsContract.Data.RAW_CONTACT_ID + " = ?", new String[]{id}, null);
        if (rows != null) {
            try {
                while (rows.moveToNext()) {
                    String type = rows.getString(0);
                    // type is the provider's raw DATA2 code as text; the plugin turns it into
                    // names such as "mobile" or "work".
                    JSONObject field = new JSONObject().put("type", rows.getString(2)).put("value", rows.getString(1));
                    if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(type)) {
                        contact.put("displayName", rows.getString(1));
                    } else if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(type)) {
                        phones.put(field);
                    } else if (ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(type)) {
                        emails.put(field);
                    }
                }
            } finally {
                rows.close();
            }
        }
        contact.put("phoneNumbers", phones);
        contact.put("emails", emails);
        return contact;
    }
}
