/*
 * Full-screen viewer for a single chat image, with a save action. initData reads the image message
 * body from the intent and shows it in a one-page pager. Pressing save starts ImageDownloadTask,
 * which downloads the remote image into the cache directory off the main thread. Back on the main
 * thread, saveImage decodes that file, inserts it into the system MediaStore, asks the media
 * scanner to index the resulting file and shows a success toast.
 */
package com.ixvivel.im_sdk.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.ixvivel.im_sdk.ImManager;
import com.ixvivel.im_sdk.ui.NoNoBaseActivity;
import com.ixvivel.im_sdk.util.ChatImageUtils;
import com.quanotor.partner.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

/**
 * 图片查看
 */
public class ImagePagerActivity extends NoNoBaseActivity {

	protected ImagePagerAdapter adapter;
	protected NoNoViewPager viewPager;
	protected TextView saveButton;

	protected EMImageMessageBody imageBody;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_browse_image;
	}

	@Override
	protected void initView() {
		viewPager = findViewByIdEx(R.id.hvp_browse_contain);
		saveButton = findViewByIdEx(R.id.tv_browse_save);
	}

	@Override
	protected void initData() {
		// The body must be a Parcelable extra named "image_body"; both the page and the save
		// action read from it.
		imageBody = getIntent().getParcelableExtra("image_body");

		// The page count is fixed at one, so exactly one image is shown.
		adapter = new ImagePagerAdapter(getSupportFragmentManager(), 1);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
	}

	@Override
	protected void setListener() {
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Enum serialization keeps constants as singletons, so == compares the chat type
				// correctly. Only group chats record the save event.
				if (getIntent().getSerializableExtra("chatType") == EMMessage.ChatType.GroupChat) {
					ImManager.getInstance().getCorelibCallback().recordEvent(mContext, "GroupChat_image_save");
				}
				// The download uses the message body's remote URL, and the result is handled in
				// onPostExecute on the main thread.
				new ImageDownloadTask(ImagePagerActivity.this).execute(imageBody.getRemoteUrl());
			}
		});
	}


	private class ImagePagerAdapter extends FragmentPagerAdapter {

		private int fragmentsCount;

		public ImagePagerAdapter(FragmentManager fm, int count) {
			super(fm);
			fragmentsCount = count;
		}

		@Override
		public int getCount() {
			return fragmentsCount;
		}

		@Override
		public Fragment getItem(int position) {
			// position is ignored, so every page would show the same imageBody.
			return NoNoImageDetailFragment.newInstance(imageBody);
		}
	}

	/**
	 * Returns the file path that MediaStore holds for uri. It returns null for a null uri or when
	 * the query does not yield exactly one row, and throws IllegalArgumentException when the
	 * resolver returns no cursor.
	 */
	private String getRealPathFromUri(Context context, Uri uri) {
		String filePath = null;
		if (uri != null) {
			Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
			if (cursor == null) {
				throw new IllegalArgumentException("Query on " + uri + " returns null result.");
			}
			try {
				if ((cursor.getCount() != 1) || !cursor.moveToFirst()) {
				} else {
					filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				}
			} finally {
				cursor.close();
			}
		}
		return filePath;
	}

	/**
	 * Swallows any IOException so cleanup in a finally block cannot replace the outcome; a null
	 * argument is ignored.
	 */
	private void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public class ImageDownloadTask extends AsyncTask<String, Integer, String> {
		private Activity activity;
		/**
		 * Set to the cache file path before the download and reset to null on an I/O failure.
		 * saveImage checks this field, not the task result, to decide whether to save.
		 */
		private String imagePath = null;

		public ImageDownloadTask(Activity activity) {
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {
			String url = params[0];
			URL myFileUrl = null;
			// A malformed URL is only printed; myFileUrl then stays null and the download is
			// skipped.
			try {
				myFileUrl = new URL(url);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			if (null != myFileUrl) {
				HttpURLConnection conn = null;
				FileOutputStream fos = null;
				InputStream is = null;
				try {
					conn = (HttpURLConnection) myFileUrl.openConnection();

					conn.setRequestMethod("GET");
					conn.setDoInput(true);
					conn.connect();

					int imageLength = conn.getContentLength();
					File roolFile = activity.getCacheDir();
					// A random UUID name gives each download its own cache file, so repeated saves
					// do not overwrite one another.
					File file = new File(roolFile, UUID.randomUUID().toString() + ".jpg");
					imagePath = file.getPath();
					if (!file.exists()) {
						File parentFile = file.getParentFile();
						if (parentFile != null)
							parentFile.mkdirs();
					}
					fos = new FileOutputStream(file);

					is = conn.getInputStream();
					byte[] temp = new byte[1024];
					int i;
					long count = 0;

					while ((i = is.read(temp)) > 0) {
						count += i;
						// Progress is a percentage of Content-Length: for example, 512 of 2048
						// bytes gives 512*100/2048 = 25. The updates go to an empty
						// onProgressUpdate.
						publishProgress((int) (count * 100 / imageLength));
						fos.write(temp, 0, i);
					}
					// When an exception skips these lines, the finally block closes the streams
					// instead.
					fos.close();
					is.close();
				} catch (IOException e) {
					imagePath = null;
					e.printStackTrace();
				} finally {
					closeQuietly(fos);
					closeQuietly(is);
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
			// The task result is always null; the outcome is carried by imagePath.
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		@Override
		protected void onPostExecute(String url) {
			// url is the null result from doInBackground; saveImage works from imagePath instead.
			saveImage(url);
		}

		@Override
		protected void onCancelled() {
			saveButton.setEnabled(true);
			super.onCancelled();
		}

		protected void saveImage(String url) {
			saveButton.setEnabled(true);
			// A failed or skipped download leaves imagePath null, so nothing is saved and no toast
			// is shown.
			if (imagePath == null) {
				return;
			}

			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);

			int screenW = dm.widthPixels;
			int screenH = dm.heightPixels;

			// ChatImageUtils receives the screen's pixel width and height together with the cached
			// file path.
			Bitmap bitMap = ChatImageUtils.decodeSampledBitmap(imagePath, screenW, screenH);

			String file_name = System.currentTimeMillis() + ".jpg";
			// insertImage stores the bitmap under a timestamp file name and returns its content
			// URI as a string, or null on failure. On null the method returns without a toast.
			String uri = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bitMap, file_name, " ");
			if (uri == null) {
				return;
			}

			String filePath = getRealPathFromUri(mContext, Uri.parse(uri));
			if (filePath != null) {
				// The scan broadcast uses the real file path behind the new MediaStore entry,
				// which getRealPathFromUri looked up.
				Uri uri_file = Uri.fromFile(new File(filePath));
				//以下是通知系统插入相册图片
				activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri_file));
			}

			Toast.makeText(activity, getString(R.string.save_success), Toast.LENGTH_LONG).show();
		}
	}
}
