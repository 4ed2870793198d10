/*
 * Static helpers for the call panel: timer text, contact lookup by number with an optional photo,
 * a vibration on connect, and the speakerphone switch.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class CallHelper {

    /** Timer text mm:ss for the given seconds. */
    public static String formatDuration(long seconds) {
        // For example 125 seconds gives "02:05"; minutes are not capped, so 3600 gives "60:00",
        // and Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** The contact with this number, or null when there is none. */
    public static ContactInfo getContactInfo(Context context, String number) throws IOException {
        // Null or empty numbers return before any content query runs.
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        // The number is encoded so characters such as '+' or '#' stay inside one path segment.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        try (Cursor cursor = resolver.query(uri, new String[]{ContactsContract.PhoneLookup._ID,
                ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null)) {
            // Only the first matching row is used; a null cursor or no rows means no contact.
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            // Column 0 is _ID by the projection order and forms the contact URI that the photo
            // lookup needs.
            Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, cursor.getString(0));
            try (InputStream photo = ContactsContract.Contacts.openContactPhotoInputStream(resolver, contact)) {
                // A contact with no photo yields a null stream, so the result holds the name and a
                // null photo; both the stream and the cursor are closed on return.
                return new ContactInfo(cursor.getString(1), photo == null ? null : BitmapFactory.decodeStream(photo));
            }
        }
    }

    public static void notifyConnected(Context context) {
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
    }

    public static void setSpeakerOn(Context context, boolean on) {
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setSpeakerphoneOn(on);
    }
}
