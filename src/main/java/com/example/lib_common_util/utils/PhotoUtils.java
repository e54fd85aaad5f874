/*
 * Builds and starts the system camera and crop intents for an avatar, and maps a picked picture's
 * URI back to a file path. The camera call and the crop-from-file call both turn the file into a
 * URI through uriOf, which picks a FileProvider content URI or a plain file URI by API level. Both
 * also add read and write grants so the other app can use that URI. The result arrives later in
 * the activity's onActivityResult under the given request code, and nothing is kept between calls.
 * Path lookup tries the URI's scheme and document authority in turn, and falls back to a content
 * query for the DATA column.
 */
package com.example.lib_common_util.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Taking a photo and cropping a picture square for an avatar, through the system camera and crop
 * activities. The crop result comes back as the bitmap extra "data".
 */
public final class PhotoUtils {

    /**
     * The crop action string is not a documented platform action, so it works only where an
     * installed app answers it; otherwise startActivityForResult throws ActivityNotFoundException.
     */
    private static final String CROP_ACTION = "com.android.camera.action.CROP";
    /**
     * Output width and height, in pixels, of the square crop.
     */
    private static final int CROP_SIZE = 300;

    private PhotoUtils() {
    }

    /**
     * Opens the camera to save a photo into file.
     */
    public static void takePhoto(Activity activity, File file, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full-size photo to this URI instead of returning a thumbnail.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriOf(activity, file));
        // Without these grants the camera app could not write to a content URI from the
        // FileProvider.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void cropPhoto(Activity activity, File file, int requestCode) {
        activity.startActivityForResult(buildCropIntent(activity, file), requestCode);
    }

    public static Intent buildCropIntent(Context context, File file) {
        Intent intent = buildCropIntent(uriOf(context, file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    /**
     * Adds no URI grants, so a caller passing a content URI must add them itself, as the File
     * overload does.
     */
    public static Intent buildCropIntent(Uri uri) {
        Intent intent = new Intent(CROP_ACTION);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP_SIZE);
        intent.putExtra("outputY", CROP_SIZE);
        intent.putExtra("scale", true);
        // Asks the crop app to put the cropped bitmap into the result intent rather than into a
        // file.
        intent.putExtra("return-data", true);
        return intent;
    }

    /**
     * The file path behind a picked picture's URI, or null when it has none.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // Document ids have the form "type:rest", for example "primary:DCIM/a.jpg" or
            // "image:42"; both branches below use only the part after the colon.
            String[] typeAndId = DocumentsContract.getDocumentId(uri).split(":");
            if (typeAndId.length < 2) {
                return null;
            }
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // The type before the colon is ignored, so "primary:DCIM/a.jpg" maps to DCIM/a.jpg
                // under the external storage root.
                return Environment.getExternalStorageDirectory() + "/" + typeAndId[1];
            }
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // Looks the numeric id up as a row of the external images table.
                return queryPath(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media._ID + "=?", new String[]{typeAndId[1]});
            }
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Other content URIs are asked for their DATA column directly; a provider without that
            // column may make the query or getColumnIndexOrThrow throw.
            return queryPath(context, uri, null, null);
        }
        return null;
    }

    private static String queryPath(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.Images.Media.DATA};
        // try-with-resources closes the cursor on every path, and a null cursor is allowed there.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first row is read.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        }
        return null;
    }

    /**
     * A content URI from the app's FileProvider from Nougat on, where file URIs may not leave the
     * app; a file URI before.
     */
    private static Uri uriOf(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared for the app, and getUriForFile
            // throws IllegalArgumentException for a file outside that provider's configured paths.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
