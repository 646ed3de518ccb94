/*
 * Cleans server text, resolves picked-file URIs to paths and writes bitmaps to files. getPath
 * chooses by scheme and, for document URIs, by provider authority. It either builds the path from
 * the document id or asks a provider for its _data column through queryData, which gives null on
 * any failure.
 */
package com.syvetra.microbusiness.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Text and file helpers.
 */
public class TextFormatUtils {

    /**
     * Null, and the text "null" a server sometimes sends for a missing value, become "".
     */
    public static String formatString(String text) {
        // The check is case-sensitive: "NULL" or " null" come back unchanged.
        if (text == null || "null".equals(text)) {
            return "";
        }
        return text;
    }

    /**
     * The file system path behind a file: or content: URI, or null when it cannot be found.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            return null;
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // "primary:Download/a.xlsx"
                String[] split = docId.split(":");
                // Only the primary volume is mapped; another volume, or an id with more than one
                // colon, gives null.
                if (split.length == 2 && "primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                return null;
            }
            if ("com.android.providers.downloads.documents".equals(authority)) {
                // A raw: id holds the path itself, e.g. "raw:/storage/emulated/0/Download/a.pdf"
                // gives /storage/emulated/0/Download/a.pdf.
                if (docId.startsWith("raw:")) {
                    return docId.substring("raw:".length());
                }
                // Otherwise the id is read as a numeric download id under public_downloads; a
                // non-numeric id gives null.
                try {
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return queryData(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            if ("com.android.providers.media.documents".equals(authority)) {
                // "image:42"
                String[] split = docId.split(":");
                // Anything but exactly a type and an id gives null.
                if (split.length != 2) {
                    return null;
                }
                Uri contentUri;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    // Any other type is looked up in the external files table.
                    contentUri = MediaStore.Files.getContentUri("external");
                }
                // Selects the row whose _id is the part after the colon, 42 in the example.
                return queryData(context, contentUri, "_id=?", new String[]{split[1]});
            }
            return null;
        }
        // A content URI that is not a document is asked for its _data column directly.
        return queryData(context, uri, null, null);
    }

    private static String queryData(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                    selection, selectionArgs, null);
            // Only the first row is read; an empty result gives null.
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            // A provider without a _data column, or one that refuses the query.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Writes the bitmap as a JPEG (quality 100) to file, replacing it. False when writing fails.
     */
    public static boolean saveBitmapLocal(Bitmap bitmap, File file) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The result is compress's own, so it is also false when the bitmap cannot be encoded.
            // A file that cannot be opened lands in the catch.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    // A failure while closing is only printed; the result already returned stands.
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
