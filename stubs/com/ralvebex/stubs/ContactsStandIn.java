package com.ralvebex.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device's contacts provider: answers Phone.CONTENT_URI queries by CONTACT_ID
 * from the rows that a test adds.
 */
public class ContactsStandIn extends ContentProvider {

	private static final String[] COLUMNS = { Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER };
	private static final List<String[]> ROWS = new ArrayList<String[]>();

	public static void addPhone(String contactId, String name, String number) {
		ROWS.add(new String[] { contactId, name, number });
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(COLUMNS);
		if (uri.equals(Phone.CONTENT_URI)) {
			for (String[] row : ROWS) {
				// Unlike the real contacts provider, this ignores selection, projection and
				// sortOrder, always returns all three columns, and matches only selectionArgs[0]
				// against the contact ID.
				if (row[0].equals(selectionArgs[0])) {
					cursor.addRow(row);
				}
			}
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
