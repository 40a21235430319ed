/*
 * Shows images passed in as an ImagePreviewContainer in a full-screen pager, opening at a given
 * position and showing a 1-based "n/total" counter. refreshSorts sorts images by imgType 0 and 1
 * into at most two category tabs, each holding its image count in its index field. Page changes
 * and tab clicks keep the tab selection and the counter in step by adding up those counts, which
 * maps positions correctly only when all type-0 images come before type-1 images. The save button
 * asks for the write-storage permission, and when it is granted the image on the current page is
 * saved with ImageSaveTask.
 */
package com.quanotor.estate.estatedetail.imagepreview;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quanotor.estate.R;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.FactoryImages;
import com.quanotor.partner.common_lib.ImagePreviewContainer;
import com.quanotor.partner.common_lib.ImagePreviewSort;
import com.quanotor.partner.util.ImageSaveTask;
import com.quanotor.partner.widget.PhotoViewPager;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/EstateImagePreviewFragment/EstateImagePreviewFragment")
public class EstateImagePreviewFragment extends BaseFragment {

    /**
     * Request code that onPermissionGranted checks before saving.
     */
    public static final int REQUEST_WRITE_STORAGE = 123;
    public static final String KEY_CURRENT_POSITION = "currentPosition";
    public static final String KEY_IMAGE_LIST = "image_list";
    private PhotoViewPager viewPager;
    private TextView saveButton;
    private RecyclerView typeList;
    private TextView numberText;

    /**
     * Built once by refreshSorts, with at most one tab per image type; it is also the list the
     * sort adapter shows.
     */
    private List<ImagePreviewSort> sortList = new ArrayList<>();
    private ArrayList<FactoryImages> images = new ArrayList<>();
    private ImagePreviewPagerAdapter imageAdapter;
    private ImagePreviewSortAdapter sortAdapter;
    private int currentPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_estate_image_preview;
    }

    @Override
    protected void initView() {
        viewPager = (PhotoViewPager) findView(R.id.viewpager);
        saveButton = (TextView) findView(R.id.tv_save_image);
        numberText = (TextView) findView(R.id.tv_number);
        typeList = (RecyclerView) findView(R.id.rl_type);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        showTitleBar(false);
        setFullScreen();
        setStatusBarColor(R.color.black);
        // The container must be present under KEY_IMAGE_LIST; only its banners are shown.
        ImagePreviewContainer container = (ImagePreviewContainer) getArguments().getSerializable(KEY_IMAGE_LIST);
        images.addAll(container.getBanners());
        imageAdapter = new ImagePreviewPagerAdapter(context, images);
        viewPager.setAdapter(imageAdapter);
        typeList.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        sortAdapter = new ImagePreviewSortAdapter(context, sortList);
        typeList.setAdapter(sortAdapter);
        // Defaults to the first image when no position is passed.
        currentPosition = getArguments().getInt(KEY_CURRENT_POSITION, 0);
        // The counter is 1-based: position 0 out of 5 images shows "1/5".
        numberText.setText(currentPosition + 1 + "/" + images.size());
        viewPager.setCurrentItem(currentPosition);
        refreshSorts();
    }

    private void refreshSorts() {
        List<FactoryImages> lists = new ArrayList<>();
        List<FactoryImages> cards = new ArrayList<>();
        for (FactoryImages image : images) {
            // Images with a null type or a type other than 0 or 1 go into no tab, so the tab
            // counts can add up to less than images.size().
            if (image.getImgType() != null) {
                if (image.getImgType() == 0) {
                    lists.add(image);
                } else if (1 == image.getImgType()) {
                    cards.add(image);
                }
            }
        }
        if (lists.size() > 0) {
            ImagePreviewSort sort = new ImagePreviewSort();
            sort.setContent("盘源照片");
            // index holds how many images the tab has, not a position; the listeners below add
            // these up to find page ranges.
            sort.setIndex(lists.size());
            sort.setType(0);
            sortList.add(sort);
        }
        if (cards.size() > 0) {
            ImagePreviewSort sort = new ImagePreviewSort();
            sort.setContent("证件照片");
            sort.setIndex(cards.size());
            sort.setType(1);
            sortList.add(sort);
        }
        // 选中当前图片所属的分类
        if (images != null && images.size() > currentPosition) {
            FactoryImages image = images.get(currentPosition);
            for (ImagePreviewSort sort : sortList) {
                if (image.getImgType().intValue() == sort.getType()) {
                    sort.setSelect(true);
                } else {
                    sort.setSelect(false);
                }
            }
        }
        sortAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initListener() {
        findView(R.id.iv_tool_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_WRITE_STORAGE);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                saveButton.setVisibility(View.VISIBLE);
                // 按各分类的图片数累加,找到当前页所在的分类
                int count = 0;
                for (int i = 0; i < sortList.size(); i++) {
                    ImagePreviewSort sort = sortList.get(i);
                    count += sort.getIndex();
                    if (count - sort.getIndex() < index + 1 && index + 1 <= count) {
                        sort.setSelect(true);
                    } else {
                        sort.setSelect(false);
                    }
                }
                numberText.setText(index + 1 + "/" + images.size());
                sortAdapter.notifyDataSetChanged();
            }
        });

        sortAdapter.setOnSortClickListener(new ImagePreviewSortAdapter.OnSortClickListener() {
            @Override
            public void onSortClick(int position) {
                // 跳到所选分类的第一张图片
                int index = 0;
                if (sortList != null && sortList.size() > position) {
                    for (int i = 0; i < sortList.size(); i++) {
                        ImagePreviewSort sort = sortList.get(i);
                        sort.setSelect(position == i);
                        if (position > i) {
                            index += (sort.getIndex());
                        }
                    }
                }
                numberText.setText(index + 1 + "/" + images.size());
                viewPager.setCurrentItem(index);
            }
        });
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        if (requestCode == REQUEST_WRITE_STORAGE) {
            // The bounds check skips saving when the current item has no matching image, for
            // example when the list is empty.
            int index = viewPager.getCurrentItem();
            if (index < images.size()) {
                // Saves the URL of the image on the page shown now, not the one the preview opened
                // at.
                new ImageSaveTask(getActivity(), saveButton, false)
                    .execute(images.get(index).getImgUrl());
            }
        }
    }
}
