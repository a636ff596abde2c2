/*
 * Stand-in for the device's MediaStore video provider, which Robolectric has none of: answers
 * MediaStore.Video.Media queries (DATA, MIME_TYPE, TITLE) with the video files of one folder, the
 * type told by the file name, sorted by the column asked for. Register it for MediaStore.AUTHORITY.
 */
package mediastore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore.Video.Media;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class VideoFolderProvider extends ContentProvider {

    private final File folder;

    public VideoFolderProvider(File folder) {
        this.folder = folder;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * The uri, selection and selectionArgs are ignored, and sortOrder is matched only as one bare
     * column name, unlike the device's MediaStore, which filters and orders rows by them as SQL.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final List<String> columns = Arrays.asList(Media.DATA, Media.MIME_TYPE, Media.TITLE);
        List<String[]> rows = new ArrayList<String[]>();
        File[] files = folder.listFiles();
        for (File file : files == null ? new File[0] : files) {
            String name = file.getName();
            String type = URLConnection.guessContentTypeFromName(name);
            if (file.isFile() && type != null && type.startsWith("video/")) {
                String title = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
                rows.add(new String[] { file.getAbsolutePath(), type, title });
            }
        }
        if (sortOrder != null) {
            final int column = columns.indexOf(sortOrder.trim());
            rows.sort(new Comparator<String[]>() {
                @Override
                public int compare(String[] a, String[] b) {
                    return a[column].compareTo(b[column]);
                }
            });
        }
        String[] names = projection == null ? columns.toArray(new String[0]) : projection;
        MatrixCursor cursor = new MatrixCursor(names);
        for (String[] row : rows) {
            Object[] values = new Object[names.length];
            for (int i = 0; i < names.length; i++) {
                values[i] = row[columns.indexOf(names[i])];
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }
}
