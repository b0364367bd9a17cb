/*
 * Removes a deleted file's row from the media store, so media queries stop listing it.
 */
package media;

import android.content.Context;
import android.provider.MediaStore;

/** Keeps the media store in step with files the app deletes. */
public final class MediaStoreUtils {
    private MediaStoreUtils() {
    }

    /** Drops the media store's row of the file at path, if it has one. */
    public static void removeFromMediaStore(Context context, String path) {
        try {
            // The match is on the exact DATA path string. No matching row means zero rows deleted
            // and no error.
            context.getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                    MediaStore.MediaColumns.DATA + "=?", new String[]{path});
        } catch (RuntimeException e) {
            // A runtime failure, such as a SecurityException, is logged and ignored.
            e.printStackTrace();
        }
    }
}
