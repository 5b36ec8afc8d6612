package com.elnobex.app.services;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.elnobex.app.application.ELoadingMode;
import com.elnobex.app.utils.IBitmapListener;
import com.google.inject.Inject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.io.IOUtils;

import roboguice.util.Ln;

/**
 * Reads the content (bundled assets or the downloaded copy in internal storage, as the loading
 * mode says), downloads remote files and loads images off the main thread.
 */
public class FilemanagerService {

	public interface DownloadFileListener {
		void onSuccess(InputStream stream);

		void onError(String error);

		void onCancel();
	}

	private static ELoadingMode sLoadingMode = ELoadingMode.ASSETS;
	private static final Map<String, Bitmap> sImageCache = new HashMap<String, Bitmap>();
	/** The url each view was asked for last; a bitmap that arrives for an earlier one is not set. */
	private static final Map<ImageView, String> sRequestedImages = new WeakHashMap<ImageView, String>();
	private static final ExecutorService sExecutor = Executors.newFixedThreadPool(3);

	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	@Inject
	public FilemanagerService(Context context) {
		mContext = context;
	}

	public void setLoadingMode(ELoadingMode mode) {
		sLoadingMode = mode;
	}

	public static File getContentRoot(Context context) {
		return new File(context.getFilesDir(), "content");
	}

	private static boolean isRemote(String path) {
		return path.startsWith("http://") || path.startsWith("https://");
	}

	private InputStream openContent(String path) throws IOException {
		if (sLoadingMode == ELoadingMode.INTERNAL) {
			return new FileInputStream(new File(getContentRoot(mContext), path));
		}
		return mContext.getAssets().open(path);
	}

	private InputStream open(String path) throws IOException {
		return isRemote(path) ? new URL(path).openStream() : openContent(path);
	}

	public String readFileAsString(String path) throws IOException {
		InputStream in = open(path);
		try {
			return IOUtils.toString(in, "UTF-8");
		} finally {
			in.close();
		}
	}

	/**
	 * A content file, or the downloaded copy of a remote one; null when it is not stored here.
	 */
	public InputStream getFile(String path) {
		try {
			if (isRemote(path)) {
				File file = getRemoteFile(getRemoteFilename(path));
				return file.exists() ? new FileInputStream(file) : null;
			}
			return openContent(path);
		} catch (IOException e) {
			Ln.w(e);
			return null;
		}
	}

	public String getRemoteFilename(String url) {
		return url.replaceAll("[^A-Za-z0-9._-]", "_");
	}

	public File getRemoteFile(String filename) {
		File dir = new File(mContext.getFilesDir(), "remote");
		dir.mkdirs();
		return new File(dir, filename);
	}

	/**
	 * Downloads the url into its remote file behind a cancellable progress dialog; the listener is
	 * called on the main thread, and not at all after a cancel.
	 */
	public void downloadFile(final String url, final DownloadFileListener listener, String tint) {
		final ProgressDialog dialog = new ProgressDialog(mContext);
		final boolean[] cancelled = { false };
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				cancelled[0] = true;
				listener.onCancel();
			}
		});
		dialog.show();
		sExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final File file = getRemoteFile(getRemoteFilename(url));
				String error = null;
				try {
					File part = new File(file.getPath() + ".part");
					InputStream in = new URL(url).openStream();
					OutputStream out = new FileOutputStream(part);
					try {
						IOUtils.copy(in, out);
					} finally {
						in.close();
						out.close();
					}
					if (!part.renameTo(file)) {
						throw new IOException("Cannot store " + file);
					}
				} catch (IOException e) {
					Ln.e(e);
					error = e.toString();
				}
				final String result = error;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (cancelled[0]) {
							return;
						}
						dialog.dismiss();
						if (result != null) {
							listener.onError(result);
							return;
						}
						try {
							listener.onSuccess(new FileInputStream(file));
						} catch (IOException e) {
							listener.onError(e.toString());
						}
					}
				});
			}
		});
	}

	public void getImage(String id, String url, ImageView view) {
		getImage(id, url, view, null, null);
	}

	/**
	 * Shows the image of this url in the view, hides the progress view and hands the bitmap to the
	 * callback; the bitmap is kept until the cache is cleaned. A view reused for another url
	 * before this one arrives shows only the other.
	 */
	public void getImage(String id, String url, final ImageView view, final View progress, final IFileManagerCallback callback) {
		sRequestedImages.put(view, url);
		getCachedImage(url, new IBitmapListener() {
			@Override
			public void onBitmapReady(Bitmap bitmap, String url) {
				if (!TextUtils.equals(url, sRequestedImages.get(view))) {
					return;
				}
				view.setImageBitmap(bitmap);
				if (progress != null) {
					progress.setVisibility(View.GONE);
				}
				if (callback != null) {
					callback.onBitmapLoaded(bitmap);
				}
			}

			@Override
			public void onBitmapError(String url) {
				if (progress != null) {
					progress.setVisibility(View.GONE);
				}
			}
		});
	}

	public void getCachedImage(final String url, final IBitmapListener listener) {
		synchronized (sImageCache) {
			if (url != null && sImageCache.containsKey(url)) {
				listener.onBitmapReady(sImageCache.get(url), url);
				return;
			}
		}
		sExecutor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					InputStream in = open(url);
					try {
						bitmap = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
				} catch (Exception e) {
					Ln.w("Image not loaded: " + url);
				}
				final Bitmap result = bitmap;
				if (result != null) {
					synchronized (sImageCache) {
						sImageCache.put(url, result);
					}
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (result != null) {
							listener.onBitmapReady(result, url);
						} else {
							listener.onBitmapError(url);
						}
					}
				});
			}
		});
	}

	/**
	 * Drops the images kept for the module that was left; null (no module left yet) keeps them.
	 */
	public void cleanCache(String moduleId) {
		if (moduleId != null) {
			synchronized (sImageCache) {
				sImageCache.clear();
			}
		}
	}
}
