/*
 * Pages through a comma-separated list of image URLs, one ImageDetailFragment per page, with a
 * page counter and optional set-as-logo and save buttons controlled by the arguments.
 * pagerPosition tracks the current page, and both buttons act on it. Setting the logo posts the
 * current URL as a sticky event. Saving runs DownloadImageAsyncTask, which downloads the image to
 * a file, decodes it, inserts it into the system gallery and asks the media scanner to index it.
 */
package com.quanotor.partner.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ai;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quanotor.partner.R;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.event.WrappedStringEvent;
import com.quanotor.partner.utils.ImagePickerUtils;
import com.quanotor.partner.utils.LogUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.widget.tablayout.HackyViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class ImagePagerFragment extends BaseFragment {

    protected String urls;
    /**
     * Starts at the EXTRA_IMAGE_INDEX argument and is updated on every page selection; the button
     * handlers index mUrlList with it.
     */
    protected int pagerPosition;
    private List<String> mUrlList;
    protected HackyViewPager mPager;
    private ImagePagerAdapter mAdapter;
    protected TextView mTvCalculate;//分页
    protected TextView mTvSetBtn;//设置
    protected TextView mTvSaveBtn;//保存
    private boolean mSetLogo;
    private boolean mNeedMark = false;
    /**
     * When set, downloads go to a fixed folder on external storage instead of the app cache
     * directory.
     */
    private boolean specialSave = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_browse_image;
    }

    @Override
    protected void initView() {

        mPager = (HackyViewPager) findViewById(R.id.hvp_browse_contain);
        mTvCalculate = (TextView) findViewById(R.id.tv_browse_calculate);
        mTvSetBtn = (TextView) findViewById(R.id.tv_browse_set_logo);
        mTvSaveBtn = (TextView) findViewById(R.id.tv_browse_save);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setVisibleTitleBar(false);
        urls = getArguments().getString("EXTRA_IMAGE_URLS");
        pagerPosition = getArguments().getInt("EXTRA_IMAGE_INDEX");
        mSetLogo = getArguments().getBoolean("EXTRA_IMAGE_SET_LOGO");
        mNeedMark = getArguments().getBoolean("EXTRA_IMAGE_WATER_MARK");
        boolean canSave = getArguments().getBoolean("EXTRA_IMAGE_CAN_SAVE");

        specialSave = getArguments().getBoolean("extra_image_save_special");

        mTvSetBtn.setVisibility(mSetLogo ? View.VISIBLE : View.GONE);
        mTvSaveBtn.setVisibility(!canSave ? View.GONE : View.VISIBLE);
        // For "a.jpg,b.jpg" with index 1, the list holds two URLs and the counter reads 2/2. split
        // drops trailing empty entries, so ",," yields no URLs at all.
        final String[] urlArray = urls.split(",");
        mUrlList = new ArrayList<>();

        if (urlArray.length > 0) {
            Collections.addAll(mUrlList, urlArray);
        }

        mTvCalculate.setText((pagerPosition + 1) + "/" + mUrlList.size());
        // The page count is fixed here from the list size.
        mAdapter = new ImagePagerAdapter(getChildFragmentManager(), mUrlList.size());
        mPager.setAdapter(mAdapter);
        mPager.setCurrentItem(pagerPosition);
    }

    @Override
    protected void setListener() {
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override public void onPageScrollStateChanged(int state) {}

            @Override public void onPageSelected(int position) {
                mTvCalculate.setText((position + 1) + "/" + mUrlList.size());
                // Kept in sync so the set and save buttons act on the page now shown.
                pagerPosition = position;

            }
        });

        mTvSetBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                LogUtils.logInfo("set Logo is " + mUrlList.get(pagerPosition));
                ToastUtils.showShortToast(mContext, "设置成功");
                // Posting it sticky keeps the event, so a subscriber that registers later still
                // receives the chosen URL.
                EventBus.getDefault().postSticky(new WrappedStringEvent(mUrlList.get(pagerPosition)));
            }
        });

        mTvSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                LogUtils.logInfo("save Image is " + mUrlList.get(pagerPosition));


                // A new task is created on each click because an AsyncTask instance can run only
                // once.
                new DownloadImageAsyncTask(getActivity()).execute(mUrlList.get(pagerPosition));

            }
        });

    }


    /**
     * Builds each page fresh from its URL and the shared watermark flag; the count passed to the
     * constructor decides how many pages exist.
     */
    private class ImagePagerAdapter extends ai {

        private int count;

        public ImagePagerAdapter(FragmentManager fm, int count) {
            super(fm);
            this.count = count;
        }
        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Fragment getItem(int position) {
            return ImageDetailFragment.newInstance(mUrlList.get(position),mNeedMark);
        }

    }



    /**
     * 先把图片下载到缓存目录
     * 再插入系统图库并通知媒体扫描
     */
    public class DownloadImageAsyncTask extends AsyncTask<String, Integer, String> {
        private File cacheDir;
        /**
         * Null after a failed or skipped download, which makes onPostExecute stop before it
         * touches the gallery.
         */
        private String localFilePath;
        private Uri imageUri;

        private Activity activity;

        public DownloadImageAsyncTask(Activity activity){
            super();
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // A malformed URL leaves picurl null, so the method returns early with localFilePath
            // still null.
            URL picurl = null;
            try {
                picurl = new URL(params[0]);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            try {
                if (picurl == null) return null;
                // 获得连接
                HttpURLConnection conn = (HttpURLConnection) picurl.openConnection();
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                conn.connect();
                int length = (int) conn.getContentLength();
                // The fixed external folder is created first; the cache directory is used as it
                // is.
                if (specialSave) {
                    cacheDir = new File("/sdcard/partner/伙伴经纪人/");
                    cacheDir.mkdirs();
                } else {
                    cacheDir = activity.getCacheDir();
                }
                // 创建文件
                File file = new File(cacheDir, UUID.randomUUID().toString() + ".jpg");

                localFilePath = file.getPath();

                if (!file.exists()) {
                    File parent = file.getParentFile();
                    if (parent != null) parent.mkdirs();
                }

                FileOutputStream fos = null;
                InputStream is = null;
                try {
                    fos = new FileOutputStream(file);
                    is = conn.getInputStream();
                    byte[] imgData = new byte[1024];
                    int readLen = 0;
                    long currentLength = 0; //当前下载到的进度
                    // currentLength is a long, so multiplying by 100 cannot overflow; 512 of 2048
                    // bytes reports 25.
                    while ((readLen = is.read(imgData)) > 0) {
                        //计算当前进度
                        currentLength += readLen;
                        int percent = (int) (currentLength * 100/ length);
                        publishProgress(percent);

                        fos.write(imgData, 0, readLen);
                    }
                } finally {
                    // Closes the input, then the output, and disconnects in an inner finally so
                    // the connection is released even if a close throws.
                    try {
                        if (is != null) is.close();
                        if (fos != null) fos.close();
                    } finally {
                        conn.disconnect();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                // On an I/O failure the partial file is deleted and the path cleared, so nothing
                // half-written reaches the gallery.
                if (localFilePath != null) new File(localFilePath).delete();
                localFilePath = null;
            }
            // The result is always null; the outcome travels in localFilePath instead.
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onCancelled() {
            mTvSaveBtn.setEnabled(true);
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(String file) {
            // The save button is re-enabled whether or not the save succeeds; each later early
            // return leaves the gallery untouched.
            mTvSaveBtn.setEnabled(true);
            if (localFilePath == null) return;
            //保存文件
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int w = dm.widthPixels;
            int h = dm.heightPixels;
            // Decodes with the screen width and height as the sampling target; a null bitmap ends
            // the save.
            Bitmap bitmap = ImagePickerUtils.decodeSampledBitmap(localFilePath, w, h);
            if (bitmap == null) return;
            String fileName = System.currentTimeMillis() + ".jpg";
            // The gallery entry is named by the current time in milliseconds, which differs from
            // the cached UUID file name; a null result means the insert failed.
            String inserted = MediaStore.Images.Media.insertImage(mContext.getContentResolver(),bitmap, fileName, " ");
            if (inserted == null) return;
            imageUri = Uri.parse(inserted);
            // Resolves the new content URI to a file path so the media scanner can be pointed at
            // the file. Without a path the scan is skipped, but the toast still shows.
            String filePath = getFilePathByContentResolver(mContext, imageUri);
            if (filePath != null) {
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filePath))));
            }
            Toast.makeText(activity, "已保存："+fileName, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 通过Uri转换文件真实地址
     */
    private String getFilePathByContentResolver(Context context, Uri uri) {
        // Returns a path only when the query yields exactly one row; a null URI or any other row
        // count gives null, and a null cursor throws IllegalArgumentException. Once opened, the
        // cursor is closed in finally.
        if (null == uri) {
            return null;
        }
        Cursor c = context.getContentResolver().query(uri, null, null, null, null);
        if (c == null) {
            throw new IllegalArgumentException(
                    "Query on " + uri + " returns null result.");
        }
        String filePath = null;
        try {
            if ((c.getCount() != 1) || !c.moveToFirst()) {
            } else {
                filePath = c.getString(
                        c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } finally {
            c.close();
        }
        return filePath;
    }
}
