/*
 * Fragment that shows one chat image full screen and closes when the image is tapped. newInstance
 * packs either a URI for an existing local file or the remote URL, secret and intended local path
 * into the arguments. initData then shows the local file through Glide, reuses a BitmapCache entry
 * keyed by the remote URL, or downloads the file with the Hyphenate chat manager under a progress
 * dialog. A finished download is renamed into place, decoded at screen size, shown and cached, so
 * reopening the same image skips the download.
 */
package com.ixvivel.im_sdk.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.util.EMLog;
import com.hyphenate.util.ImageUtils;
import com.ixvivel.im_sdk.model.BitmapCache;
import com.ixvivel.im_sdk.ui.NoNoBaseFragment;
import com.quanotor.partner.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * image detail
 * 
 */
public class NoNoImageDetailFragment extends NoNoBaseFragment {
	private static final String TAG = NoNoImageDetailFragment.class.getSimpleName();
	protected ImageView detailImage;
	protected ProgressBar loadingBar;
	private ProgressDialog progressDialog;
	private Bitmap bitmap;
	private String localUrl;
	/**
	 * Serves as Glide placeholder and error image and as the fallback whenever no image can be
	 * obtained.
	 */
	private int defaultImageRes = R.drawable.nono_default_image;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_nono_detail_image;
	}

	@Override
	protected void initView() {
		detailImage = (ImageView) findViewById(R.id.iv_detail_image);
		loadingBar = (ProgressBar) findViewById(R.id.pb_load_local);
	}

	@Override
	protected void initData() {
		// Keys must match those written by newInstance; localUrl is only set when the file was
		// missing at creation time, which is also the only case that reaches downloadImage.
		Uri localUri = getArguments().getParcelable("image_uri");
		String remotePath = getArguments().getString("image_remote_path");
		localUrl = getArguments().getString("image_local_url");
		String secret = getArguments().getString("image_secret");
		// The file is checked again because it may have gone since newInstance; if so, and no
		// remote path was stored, the default image is shown.
		if (localUri != null && new File(localUri.getPath()).exists()) {
			EMLog.d(TAG, "showbigimage file exists. directly show it");
			Glide.with(mContext)
					.load(localUri.getPath())
					.apply(new RequestOptions().placeholder(defaultImageRes).error(defaultImageRes)).into(detailImage);
		} else if (remotePath != null) {
			EMLog.d(TAG, "download remote image");
			bitmap = BitmapCache.getInstance().get(remotePath);
			if(bitmap == null) {
				Map<String, String> headers = new HashMap<>();
				// The secret is sent as a share-secret header only when non-empty; otherwise the
				// header map stays empty.
				if (!TextUtils.isEmpty(secret)) {
					headers.put("share-secret", secret);
				}
				Glide.with(mContext)
						.load(remotePath);
				downloadImage(remotePath, headers);
			} else {
				detailImage.setImageBitmap(bitmap);
			}
		} else {
			detailImage.setImageResource(defaultImageRes);
		}
	}

	@Override
	public void onDestroyView() {
		// The dialog is dismissed before the view is torn down so it does not outlive the
		// fragment's window.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroyView();
	}

	@Override
	protected void setListener() {
		detailImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the image leaves the screen the same way as the back key.
				getActivity().onBackPressed();
			}
		});
	}

	/**
	 * Only one set of keys is stored: a file URI when the local file already exists, otherwise the
	 * remote URL, its secret and the local path the download should end up at.
	 */
	public static NoNoImageDetailFragment newInstance(EMImageMessageBody imgBody) {
		NoNoImageDetailFragment fragment = new NoNoImageDetailFragment();
		Bundle bundle = new Bundle();
		File file = new File(imgBody.getLocalUrl());
		if(file.exists()) {
			bundle.putParcelable("image_uri", Uri.fromFile(file));
		} else {
			bundle.putString("image_secret", imgBody.getSecret());
			bundle.putString("image_remote_path", imgBody.getRemoteUrl());
			bundle.putString("image_local_url", imgBody.getLocalUrl());
		}

		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * download image
	 *
	 * @param remoteFilePath
	 */
	private void downloadImage(final String remoteFilePath, Map<String, String> headers) {
		String downloadingText = getResources().getString(R.string.Download_the_pictures);
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(downloadingText);
		progressDialog.show();
		// The download goes to a sibling temp file, e.g. localUrl /data/chat/abc.jpg gives
		// /data/chat/temp_abc.jpg, and is renamed to localUrl only on success, so a failed
		// transfer never leaves a partial file at the real path.
		final String tempPath = new File(localUrl).getParent() + "/temp_"
				+ new File(localUrl).getName();
		final EMCallBack callback = new EMCallBack() {
			@Override
			public void onSuccess() {
				// A null activity means the fragment is no longer attached, so the result is
				// dropped without touching any view.
				final Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				// The SDK callbacks are not assumed to run on the main thread, so view and dialog
				// updates are posted to it.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						new File(tempPath).renameTo(new File(localUrl));
						DisplayMetrics metrics = new DisplayMetrics();
						activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
						int screenWidth = metrics.widthPixels;
						int screenHeight = metrics.heightPixels;
						// Decoding is scaled to the screen's pixel size to bound bitmap memory; a
						// null result falls back to the default image and is not cached.
						bitmap = ImageUtils.decodeScaleImage(localUrl, screenWidth, screenHeight);
						if(bitmap == null){
							detailImage.setImageResource(defaultImageRes);
						}else{
							detailImage.setImageBitmap(bitmap);
							BitmapCache.getInstance().put(remoteFilePath, bitmap);
						}
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
					}
				});
			}

			@Override
			public void onError(int error, String msg) {
				EMLog.e(TAG, "offline file transfer error:" + msg);
				File file = new File(tempPath);
				// The temp file is removed on failure even when the fragment is already detached.
				if (file.exists() && file.isFile()) {
					file.delete();
				}
				final Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						detailImage.setImageResource(defaultImageRes);
						progressDialog.dismiss();
					}
				});
			}

			@Override
			public void onProgress(final int progress, String status) {
				EMLog.d(TAG, "Progress: " + progress);
				final Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				// Progress text is this prefix followed by the percentage, e.g. progress 42
				// appends "42%".
				final String progressPrefix = activity.getResources().getString(R.string.Download_the_pictures_new);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressDialog.setMessage(progressPrefix + progress + "%");
					}
				});
			}

		};
		EMClient.getInstance().chatManager().downloadFile(remoteFilePath, tempPath, headers, callback);
	}
}
