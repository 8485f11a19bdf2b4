/*
 * Resolves a content or file Uri to a filesystem path. From API 19, document Uris from the
 * external storage, downloads and media providers are decoded from their document id, and the last
 * two are looked up in the _data column through getDataColumn. Other content Uris go straight to
 * getDataColumn, and file Uris give their own path. Any case not handled returns null.
 */
package com.solroza.app.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Uri 转文件路径，兼容 4.4 以上的 DocumentProvider
 */
public class GetPathFromUri4kitkat {

	public static String getPath(final Context context, final Uri uri) {
		if (uri == null) {
			return null;
		}
		final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

		// A document Uri from any other authority, or on a non-primary volume, skips the scheme
		// branches below and ends at null.
		if (isKitKat && DocumentsContract.isDocumentUri(context, uri)) {
			if (isExternalStorageDocument(uri)) {
				final String docId = DocumentsContract.getDocumentId(uri);
				// Ids have the form volume:relative path, e.g. primary:DCIM/a.jpg gives the
				// external storage directory plus /DCIM/a.jpg.
				final String[] split = docId.split(":");
				if ("primary".equalsIgnoreCase(split[0])) {
					return Environment.getExternalStorageDirectory() + "/"
							+ (split.length > 1 ? split[1] : "");
				}
			} else if (isDownloadsDocument(uri)) {
				final String id = DocumentsContract.getDocumentId(uri);
				// A raw: id carries the path after its 4-character prefix, e.g. raw:/storage/x.pdf
				// gives /storage/x.pdf.
				if (id.startsWith("raw:")) {
					return id.substring(4);
				}
				try {
					final Uri contentUri = ContentUris.withAppendedId(
							Uri.parse("content://downloads/public_downloads"),
							Long.valueOf(id));
					return getDataColumn(context, contentUri, null, null);
				} catch (NumberFormatException e) {
					return null;
				}
			} else if (isMediaDocument(uri)) {
				final String docId = DocumentsContract.getDocumentId(uri);
				// Media ids have the form type:rowId, e.g. image:42 queries the images table for
				// _id 42.
				final String[] split = docId.split(":");
				final String type = split[0];
				Uri contentUri = null;
				if ("image".equals(type)) {
					contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else if ("video".equals(type)) {
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(type)) {
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				}
				// An unknown type or a missing row id gives null.
				if (contentUri == null || split.length < 2) {
					return null;
				}
				final String selection = "_id=?";
				final String[] selectionArgs = new String[] { split[1] };
				return getDataColumn(context, contentUri, selection,
						selectionArgs);
			}
		} else if ("content".equalsIgnoreCase(uri.getScheme())) {
			return getDataColumn(context, uri, null, null);
		} else if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		return null;
	}

	/**
	 * 查询 MediaStore 的 _data 列
	 */
	public static String getDataColumn(Context context, Uri uri,
			String selection, String[] selectionArgs) {
		Cursor cursor = null;
		// The DATA (_data) column holds the absolute file path of a media row.
		final String column = MediaStore.MediaColumns.DATA;
		final String[] projection = { column };
		try {
			cursor = context.getContentResolver().query(uri, projection,
					selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				final int index = cursor.getColumnIndex(column);
				// getColumnIndex gives -1 when the provider has no such column.
				if (index >= 0) {
					return cursor.getString(index);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed on every path, including the early return above.
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	public static boolean isExternalStorageDocument(Uri uri) {
		return "com.android.externalstorage.documents".equals(uri
				.getAuthority());
	}

	public static boolean isDownloadsDocument(Uri uri) {
		return "com.android.providers.downloads.documents".equals(uri
				.getAuthority());
	}

	public static boolean isMediaDocument(Uri uri) {
		return "com.android.providers.media.documents".equals(uri
				.getAuthority());
	}
}
