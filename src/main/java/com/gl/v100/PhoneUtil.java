/*
 * Phone helpers: call routes through KcUtil.callNumber, and getLocalContactCount counts
 * phone-number rows in the system contacts provider.
 */
package com.gl.v100;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

public class PhoneUtil {
	/** Calls a number handed in as the dial tab does; kept as the pending number for the dial input. */
	public static void call(String number, String name, String local, Context c, String from) {
		// Stored before calling, even when callNumber then rejects the number.
		GlobalVariables.pendingDialNumber = number;
		KcUtil.callNumber(c, number);
	}

	/** Number of phone numbers in the phone's contacts, 0 when they cannot be read. */
	public static int getLocalContactCount(Context c) {
		// try-with-resources closes the cursor, and any exception from the query gives 0.
		try (Cursor cur = c.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null)) {
			return cur == null ? 0 : cur.getCount();
		} catch (Exception e) {
			return 0;
		}
	}
}
