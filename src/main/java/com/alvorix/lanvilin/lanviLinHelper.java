/*
 * Static helpers used across the app: fixed number formats, locale and UTC date formats, trimming
 * calendars to the day or minute, text with an inline icon, name-symbol checks, file copying and
 * reading, turning content and document uris into file paths, and spherical distances, areas and
 * lengths of LatLng points. The methods keep no state of their own. getPath resolves a uri by its
 * scheme and provider authority and leans on getDataColumn for MediaStore lookups, while
 * getRealPathFromURI wraps it to return null instead of throwing. The measurement methods hand
 * points to SphericalUtil and return 0 when there are too few.
 */
package com.alvorix.lanvilin;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import androidx.core.content.ContextCompat;

import com.alvorix.lanvilin.helper.NetworkHelper;
import com.alvorix.lanvilin.objects.FieldCrop;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Shared helpers: number and date formats, date cutting, file copying and uri paths, map
 * measurements and small text helpers.
 */
public class lanviLinHelper {

    public static final String LOGTAG = "lanviLin";

    /**
     * UTC time stamps as the server stores them, e.g. 2020-05-31T14:02:11.000Z.
     */
    @SuppressLint("SimpleDateFormat")
    public static final SimpleDateFormat UTC_DATE_FORMAT = createUtcFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

    /**
     * Shared instances; 0.## prints up to two decimals without trailing zeros, so 3.456 prints as
     * 3.46 and 2.0 as 2. INT_FORMAT rounds half to even, so 2.5 prints 2 and 3.5 prints 4.
     */
    public static final DecimalFormat floatFormat = new DecimalFormat("0.##");
    public static final DecimalFormat FLOAT_SHORT_FORMAT = new DecimalFormat("0.#");
    public static final DecimalFormat INT_FORMAT = new DecimalFormat("0");

    /**
     * checkSymbol flags text that holds any one of these characters.
     */
    private static final String FORBIDDEN_SYMBOLS = "~#@*+%{}<>[]|\"\\_^`$&=;";

    private static SimpleDateFormat createUtcFormat(String pattern) {
        // Locale.US keeps digits and fields independent of the device language, and the UTC zone
        // makes the literal Z suffix true.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    /**
     * A new instance per call, unlike floatFormat; DecimalFormat is not synchronized, so a fresh
     * one can be used from any thread.
     */
    public static DecimalFormat getFloatFormat() {
        return new DecimalFormat("0.##");
    }

    /**
     * Locale-dependent date-only formats in the default time zone, one new instance per call.
     */
    public static DateFormat getDateFormat() {
        return DateFormat.getDateInstance(DateFormat.MEDIUM);
    }

    public static DateFormat getShortDateFormat() {
        return DateFormat.getDateInstance(DateFormat.SHORT);
    }

    public static DateFormat getLongDateFormat() {
        return DateFormat.getDateInstance(DateFormat.LONG);
    }

    public static SimpleDateFormat getDateTimeFormatUTC() {
        return createUtcFormat("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Full weekday name in the device language and time zone.
     */
    public static String getDayOfWeak(Date date) {
        return new SimpleDateFormat("EEEE", Locale.getDefault()).format(date);
    }

    /**
     * Start (00:00:00.000) of the day of the given instant.
     */
    public static long cutDate(long timeMillis) {
        // Calendar.getInstance uses the default time zone, so the result is local midnight, not
        // UTC midnight.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return cutDate(calendar).getTimeInMillis();
    }

    /**
     * Changes the given calendar in place and returns that same object.
     */
    public static Calendar cutDate(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * Drops the seconds and milliseconds.
     */
    public static Calendar cutTime(Calendar calendar) {
        // Also changes the calendar in place, so a caller who needs the original must pass a copy.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * "actual / plan unit" in the user's area unit.
     */
    public static String getProgressText(Context context, double plan, double actual) {
        // Both values go through the area converter's toUserSystem and then floatFormat, and the
        // unit label comes from the same converter.
        com.alvorix.lanvilin.core.converter.Converter converter =
                com.alvorix.lanvilin.core.converter.MetricConverter.getArea(context);
        return String.format("%s / %s %s",
                floatFormat.format(converter.toUserSystem(actual)),
                floatFormat.format(converter.toUserSystem(plan)),
                converter.getUnit());
    }

    /**
     * The text with the drawable in place of its "%s", or after it when it has none.
     */
    public static CharSequence createImageText(Context context, int drawableRes, String text) {
        if (text == null) text = "";
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // For "Tap %s here" the icon span covers indexes 4 to 6, replacing the two placeholder
        // characters.
        int start = text.indexOf("%s");
        if (start < 0) {
            // Without a placeholder two spaces are appended and the icon replaces the second: for
            // "Done" the length becomes 6, giving start 5 and end 6, and the first space keeps a
            // gap.
            builder.append("  ");
            start = builder.length() - 1;
        }
        int end = start + (text.indexOf("%s") >= 0 ? 2 : 1);
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        // A missing drawable leaves the text unchanged, apart from any appended spaces.
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * True when the text holds a symbol not allowed in names.
     */
    public static boolean checkSymbol(String text) {
        // Null text counts as having no forbidden symbol.
        if (text == null) return false;
        for (int i = 0; i < text.length(); i++) {
            if (FORBIDDEN_SYMBOLS.indexOf(text.charAt(i)) >= 0) {
                return true;
            }
        }
        return false;
    }

    public static boolean checkNetworkState(Context context) {
        return NetworkHelper.isNetworkConnected(context);
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static Intent forwardGooglePlayToeFarmer(Context context) {
        // A market: uri opens this app's store page when an installed store app handles it.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
    }

    public static void copyFileUsingFileChannels(File source, File dest) throws IOException {
        File parent = dest.getParentFile();
        // Missing parent folders of the destination are created first.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileChannel inputChannel = new FileInputStream(source).getChannel();
             FileChannel outputChannel = new FileOutputStream(dest).getChannel()) {
            // Copies inputChannel.size() bytes from position 0; FileOutputStream truncates an
            // existing destination, and try-with-resources closes both channels even on failure.
            outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
        }
    }

    public static String getStringFromFile(String filePath) throws IOException {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line endings, so every line, the last one included, ends with a
                // single newline; bytes are decoded with the default charset.
                sb.append(line).append('\n');
            }
        }
        return sb.toString();
    }

    /**
     * Display name of the content, or the last path segment of the uri.
     */
    public static String getFileName(Context context, Uri uri) {
        String result = null;
        // Only content uris are asked for OpenableColumns.DISPLAY_NAME; a missing column or an
        // empty cursor leaves result null.
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (index >= 0) {
                        result = cursor.getString(index);
                    }
                }
            }
        }
        // Falls back to the last path segment, so /docs/a.pdf gives a.pdf; the result stays null
        // when the uri has no path.
        if (result == null) {
            result = uri.getPath();
            int cut = result == null ? -1 : result.lastIndexOf('/');
            if (cut != -1) {
                result = result.substring(cut + 1);
            }
        }
        return result;
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * File-system path of the uri. Throws when the uri names no file that can be found.
     */
    public static String getPath(Context context, Uri uri) {
        // Resolution order: the file scheme, then document uris by provider authority, then plain
        // content uris; anything else throws.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            if (isExternalStorageDocument(uri)) {
                // For the doc id primary:Download/a.txt this returns the external storage folder
                // plus /Download/a.txt; other volumes fall through to the throw.
                String[] split = docId.split(":");
                if ("primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if (isDownloadsDocument(uri)) {
                // The downloads doc id must be a number, otherwise Long.parseLong throws
                // NumberFormatException.
                Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                return getDataColumn(context, contentUri, null, null);
            } else if (isMediaDocument(uri)) {
                // A media doc id such as image:42 picks the images table and _id 42; any type
                // besides image and video is looked up as audio.
                String[] split = docId.split(":");
                Uri contentUri;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        throw new IllegalArgumentException("No file path for " + uri);
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        // The MediaStore DATA column holds the file path; getColumnIndexOrThrow throws when the
        // provider lacks it.
        final String column = MediaStore.MediaColumns.DATA;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(column));
                if (path != null) {
                    return path;
                }
            }
        }
        // An empty cursor or a null path ends in the same IllegalArgumentException as getPath.
        throw new IllegalArgumentException("No file path for " + uri);
    }

    /**
     * Path of a picked image, or null when it cannot be found.
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        // Any exception from getPath, including one caused by a null uri, becomes null.
        try {
            return getPath(context, contentUri);
        } catch (Exception e) {
            return null;
        }
    }

    public static FieldCrop cursorToVWFieldCrop(Cursor cursor) {
        return FieldCrop.cursorToFieldCrop(cursor);
    }

    public static LatLng locationToLatLng(Location location) {
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    /**
     * Distance in meters between two points.
     */
    public static float gps2m(LatLng from, LatLng to) {
        // Great-circle distance on a spherical earth, narrowed to float.
        return (float) SphericalUtil.computeDistanceBetween(from, to);
    }

    /**
     * Area in square meters of the polygon.
     */
    public static float getArea(List<LatLng> points) {
        // Fewer than three points enclose nothing, so 0 is returned without calling SphericalUtil.
        if (points == null || points.size() < 3) return 0;
        return (float) SphericalUtil.computeArea(points);
    }

    /**
     * Length in meters of the closed outline of the polygon.
     */
    public static float getPerimeter(List<LatLng> points) {
        if (points == null || points.size() < 2) return 0;
        // Works on a copy so the caller's list is untouched; [A, B, C] is measured as A-B-C-A,
        // while an already closed [A, B, C, A] gets no second closing point.
        List<LatLng> closed = new ArrayList<>(points);
        if (!closed.get(0).equals(closed.get(closed.size() - 1))) {
            closed.add(closed.get(0));
        }
        return (float) SphericalUtil.computeLength(closed);
    }

    /**
     * Length in meters of the open line.
     */
    public static float getLength(List<LatLng> points) {
        // Unlike getPerimeter, no closing segment is added.
        if (points == null || points.size() < 2) return 0;
        return (float) SphericalUtil.computeLength(points);
    }
}
