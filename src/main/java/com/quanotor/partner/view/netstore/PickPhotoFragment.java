/*
 * Shows the device's photos in a grid, grouped by album folder, and lets the user pick up to the
 * remaining allowed count. The chosen file paths are then posted on EventBus and the activity is
 * closed. initData reads the counts and the target from the arguments, builds the folder list with
 * an added all-images folder at index 0, and wires both adapters. setListener then hooks up the
 * done button, the folder toggle, selection counts, scrolling and folder switching. The folder
 * list slides up from below when shown and is set GONE when its hide animation ends.
 */
package com.quanotor.partner.view.netstore;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.quanotor.partner.R;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.event.StringListEvent;
import com.quanotor.partner.utils.PermissionUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.view.album.AlbumHelper;
import com.quanotor.partner.view.album.ImageBucket;
import com.quanotor.partner.view.album.ImageBucketAdapter;
import com.quanotor.partner.view.album.ImageGridAdapter;
import com.quanotor.partner.album.ImageItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择图片
 */
public class PickPhotoFragment extends BaseFragment {
    /**
     * Static default album image, decoded from resources in each initData call.
     */
    public static Bitmap mBimap = null;
    // 最多选择数
    public int mMaxNum = 9;
    ImageBucketAdapter mAdapter;// 文件夹adapter
    ImageGridAdapter mGridAdapter;// 主界面GridView Adapter
    AlbumHelper mHelper = null;
    // 相册文件夹列表
    List<ImageBucket> mList = new ArrayList<ImageBucket>();
    // 当前显示的图片
    List<ImageItem> mGvList = new ArrayList<ImageItem>();
    private GridView mGvImage;
    private ListView mLvFolder;
    private Button mBtnSelector;
    /**
     * Count of images the caller already holds, from the image_num argument. It is added to the
     * live selection count in the title and subtracted from mMaxNum to give the adapter's limit.
     */
    private int mHadNum = 0;
    /**
     * Passed unchanged into the posted StringListEvent; stays "none" when the IMAGE_TARGET
     * argument is missing.
     */
    private String mTarget = "none";

    /**
     * Handed to ImageGridAdapter in initData; a message with what 0 shows the maximum-count toast,
     * and any other message is ignored.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ToastUtils.showLongToast(mContext, "最多选择" + mMaxNum + "张图片");
                    break;
                default:
                    break;
            }
        }
    };
    //滑动结束后更新
    AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // The grid adapter is locked while the grid moves, by finger or by fling, and unlocked
            // only once scrolling is idle.
            switch (scrollState) {
                case SCROLL_STATE_FLING:
                    mGridAdapter.lock();
                    break;
                case SCROLL_STATE_IDLE:
                    mGridAdapter.unlock();
                    break;
                case SCROLL_STATE_TOUCH_SCROLL:
                    mGridAdapter.lock();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_open_photo;
    }

    @Override
    protected void initView() {
        mGvImage = (GridView) findViewById(R.id.gv_pick_image);
        mLvFolder = (ListView) findViewById(R.id.lv_pick_url);
        mBtnSelector = (Button) findViewById(R.id.btn_open_all);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing image_num gives 0 from getInt.
        mHadNum = getArguments().getInt("image_num");
        // 获取最大的图片数量
        int maxNum = getArguments().getInt("image_max_num", -1);
        mTarget = getArguments().getString("IMAGE_TARGET", "none");
        if (maxNum != -1) {
            mMaxNum = maxNum;
        }

        setTitle("我的照片流");
        mHelper = AlbumHelper.getHelper(mContext);
        mList = mHelper.getImagesBucketList(true);
        mBimap = BitmapFactory.decodeResource(getResources(), R.mipmap.tt_default_album_grid_image);

        if (mList == null) {
            mList = new ArrayList<ImageBucket>();
        }


        // Only a first folder named picCache is dropped; one at any other position stays in the
        // list.
        if (mList.size() > 0) {
            //判断第一个文件夹是否是图片缓存文件夹，不在入数据中展示
            if (mList.get(0).bucketName.equals("picCache"))
                mList.remove(0);
            if (mList.size() > 0) {

                // For example, folders holding 4 and 6 images give an all-images folder with count
                // 10 and their 10 items in folder order. It is inserted at index 0, so the grid
                // shows it first.
                ImageBucket allImage = new ImageBucket();
                allImage.bucketName = "全部图片";
                List<ImageItem> list = new ArrayList<>();
                for (int i = 0; i < mList.size(); i++) {
                    list.addAll(mList.get(i).imageList);
                    allImage.count = allImage.count + mList.get(i).count;
                }
                allImage.imageList = new ArrayList<>();
                allImage.imageList.addAll(list);

                mList.add(0, allImage);

                mGvList.addAll(mList.get(0).imageList);
            }

        }

        // The adapter's limit is what is left; for example, image_num 3 with the default 9 allows
        // 6 more picks.
        mGridAdapter = new ImageGridAdapter(getActivity(), mGvList, mHandler, mMaxNum - mHadNum);
        mGvImage.setAdapter(mGridAdapter);

        mAdapter = new ImageBucketAdapter(mContext, mList);
        mLvFolder.setAdapter(mAdapter);
        // Position 0 is the all-images folder whenever any folder remains after the picCache
        // check.
        mAdapter.setSelectedPosition(0);
    }

    @Override
    protected void setListener() {
        setRightTitle("完成" + mHadNum + "/" + mMaxNum, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no pick, a toast is shown. With picks, paths are posted and the activity
                // finishes only when checkPermission for storage returns false; otherwise the
                // screen stays open.
                if (mGridAdapter.getSelectMap().size() > 0) {
                    if (!PermissionUtils.checkPermission(mContext, PermissionUtils.PERMISSION_STORAGE)) {
                        ArrayList<String> fileList = new ArrayList<String>();
                        // Each key of the select map gives one selected item, whose image path is
                        // collected.
                        for (Integer i : mGridAdapter.getSelectMap().keySet()) {
                            fileList.add(mGridAdapter.getSelectMap().get(i).getImagePath());
                        }
                        EventBus.getDefault().post(new StringListEvent(fileList, mTarget));
                        getActivity().finish();
                    }

                } else ToastUtils.showLongToast(getActivity(), "你还未选择图片");
            }
        });

        mBtnSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same button toggles the folder list in or out; the folder adapter is
                // refreshed each time the list is shown.
                if (mLvFolder.getVisibility() == View.VISIBLE) {
                    hideListAnimation();
                } else {
                    mLvFolder.setVisibility(View.VISIBLE);
                    showListAnimation();
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        mGridAdapter.setTextCallback(new ImageGridAdapter.SelectListener() {
            @Override
            public void onListen(int count) {
                // The adapter's count is added to mHadNum; for example, 3 held and 2 picked gives
                // 完成5/9.
                setRightTitle("完成" + (mHadNum + count) + "/" + mMaxNum);
            }
        });


        mGvImage.setOnScrollListener(onScrollListener);

        mLvFolder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                setRightTitle("完成" + mHadNum + "/" + mMaxNum);
                // Switching folders clears every selected flag in the current grid, so picks do
                // not carry across folders and the title goes back to mHadNum.
                if (mGvList.size() > 0) {
                    for (ImageItem item : mGvList) {
                        item.setSelected(false);
                    }
                }
                mGvList.clear();
                mGvList.addAll(mList.get(i).imageList);
                mGridAdapter.refresh();
                mAdapter.setSelectedPosition(i);
                hideListAnimation();
            }
        });

        // Running show and then hide at setup leaves the folder list GONE once the hide animation
        // ends, so the screen opens with only the grid visible.
        showListAnimation();
        hideListAnimation();
    }


    private void showListAnimation() {
        // Slides the list into place from one of its own heights below, over 200 ms.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(200);
        mLvFolder.startAnimation(animation);
    }

    private void hideListAnimation() {
        // The reverse of showListAnimation: the list slides from its place down by one of its own
        // heights.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        animation.setDuration(200);
        mLvFolder.startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Visibility changes only after the slide finishes, so the toggle button still
                // reads VISIBLE until then.
                mLvFolder.setVisibility(View.GONE);
            }
        });
    }
}
