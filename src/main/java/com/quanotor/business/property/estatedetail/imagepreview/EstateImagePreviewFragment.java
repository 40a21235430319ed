/*
 * Shows a swipeable pager of the images passed in the fragment arguments, together with a 1-based
 * "n/total" counter and a horizontal strip of category tabs. The tabs are built once from image
 * types 0 and 1. `initViews` binds the views first, then `initData` fills `imageList`, wires both
 * adapters, jumps to the starting page and calls `refreshSortList`. The listeners keep the pager,
 * counter and tab selection in step by counting images per tab in list order. That counting only
 * lines up when type 0 images come before type 1 images in the list. Saving the visible image
 * first goes through a storage permission request.
 */
package com.quanotor.business.property.estatedetail.imagepreview;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quanotor.business.R;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.FactoryImages;
import com.quanotor.partner.common_lib.ImagePreviewContainer;
import com.quanotor.partner.common_lib.ImagePreviewSort;
import com.quanotor.partner.task.SaveImageTask;
import com.quanotor.partner.widget.PhotoViewPager;

import java.util.ArrayList;
import java.util.List;

public class EstateImagePreviewFragment extends BaseFragment {
    private PhotoViewPager viewPager;
    private TextView saveButton;

    private TextView numberText;
    private RecyclerView sortRecyclerView;
    private ImagePreviewSortAdapter sortAdapter;
    /**
     * One entry per non-empty category, type 0 before type 1; each entry's index field holds how
     * many images fall in that category, not a position.
     */
    private List<ImagePreviewSort> sortList = new ArrayList<>();
    private ImagePreviewPagerAdapter pagerAdapter;
    /**
     * Filled once from the arguments and handed to the pager adapter; the counter and the save
     * action read the same list.
     */
    private ArrayList<FactoryImages> imageList = new ArrayList<>();


    /**
     * Set only from the arguments in `initData`; after that, swipes and saves read the pager's
     * live item instead.
     */
    private int currentPosition;

    public static final String EXTRA_CURRENT_POSITION = "currentPosition";
    public static final String EXTRA_IMAGE_LIST = "image_list";
    /**
     * Passed to `checkPermissions` on the save click and matched again in `onPermissionGranted`.
     */
    public static final int REQUEST_PERMISSION_STORAGE = 123;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_estate_image_preview;
    }

    @Override
    protected void initViews() {
        viewPager = (PhotoViewPager) findView(R.id.viewpager);
        saveButton = (TextView) findView(R.id.tv_save_image);

        numberText = (TextView) findView(R.id.tv_number);
        sortRecyclerView = (RecyclerView) findView(R.id.rl_type);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleBarVisible(false);

        // The arguments must hold an `ImagePreviewContainer` under this key; if it is absent, the
        // cast yields null and `getBanners` throws.
        ImagePreviewContainer serializable = (ImagePreviewContainer) getArguments().getSerializable(EXTRA_IMAGE_LIST);
        imageList.addAll(serializable.getBanners());

        pagerAdapter = new ImagePreviewPagerAdapter(context, imageList);
        viewPager.setAdapter(pagerAdapter);


        sortRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        sortAdapter = new ImagePreviewSortAdapter(context, sortList);
        sortRecyclerView.setAdapter(sortAdapter);

        currentPosition = getArguments().getInt(EXTRA_CURRENT_POSITION, 0);
        // The addition runs before the string concatenation, so position 0 with 5 images shows
        // "1/5", not "01/5".
        numberText.setText(currentPosition + 1 + "/" + imageList.size());
        viewPager.setCurrentItem(currentPosition);

        // Called after `currentPosition` is read, because it uses that value to pick the initially
        // selected tab.
        refreshSortList();
    }


    /**
     * Groups the images by type, adds a tab for each non-empty group, marks the tab matching the
     * starting image, then refreshes the strip once.
     */
    private void refreshSortList() {
        List<FactoryImages> panImages = new ArrayList<>();
        List<FactoryImages> numberImages = new ArrayList<>();

        for (FactoryImages factoryImages : imageList) {
            // Images with a null type, or a type other than 0 or 1, get no tab; the page-change
            // counting then no longer matches their pages.
            if (factoryImages.getImgType() != null) {
                if (factoryImages.getImgType() == 0) {
                    panImages.add(factoryImages);
                } else if (1 == factoryImages.getImgType()) {
                    numberImages.add(factoryImages);
                }
            }
        }

        if (panImages.size() > 0) {
            ImagePreviewSort sort = new ImagePreviewSort();
            sort.setContent("\u76d8\u6e90\u7167\u7247");
            // The index field stores the group size, which the page and tab listeners add up to
            // turn tab positions into page positions.
            sort.setIndex(panImages.size());
            sort.setType(0);
            sortList.add(sort);

        }

        if (numberImages.size() > 0) {
            ImagePreviewSort sort = new ImagePreviewSort();
            sort.setContent("\u8bc1\u4ef6\u7167\u7247");
            sort.setIndex(numberImages.size());
            sort.setType(1);
            sortList.add(sort);
        }

        // Selects the tab whose type equals the starting image's type and clears every other tab.
        if (imageList != null && imageList.size() > currentPosition) {
            FactoryImages factoryImages = imageList.get(currentPosition);
            for (ImagePreviewSort sort : sortList) {
                if (factoryImages.getImgType() == sort.getType()) {
                    sort.setSelect(true);
                } else {
                    sort.setSelect(false);
                }
            }
        }

        sortAdapter.notifyDataSetChanged();


    }

    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        switch (requestCode) {
            case REQUEST_PERMISSION_STORAGE:
                // Reads the pager's current item rather than `currentPosition`, so the image on
                // screen is the one saved.
                int i = viewPager.getCurrentItem();
                if (i < imageList.size()) {
                    // The save button is handed to the task along with the activity.
                    SaveImageTask task = new SaveImageTask(getActivity(), saveButton, false);
                    task.execute(imageList.get(i).getImgUrl());
                }
                break;
        }
    }

    @Override
    protected void setListeners() {
        findView(R.id.iv_tool_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getActivity().finish();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requests write access; the save itself runs only in `onPermissionGranted` with
                // this request code.
                checkPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_STORAGE);
            }
        });

        viewPager.a(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                saveButton.setVisibility(View.VISIBLE);
                //选中当前图片所在的分类
                int count = 0;
                for (int i = 0; i < sortList.size(); i++) {
                    ImagePreviewSort sort = sortList.get(i);
                    count += sort.getIndex();
                    // Selects the tab whose cumulative range (count minus its size, count] holds
                    // position+1; with tab sizes [3,2], page 3 gives 4, which misses (0,3] and
                    // falls in (3,5], so the second tab is selected.
                    if (count - sort.getIndex() < position + 1 && position + 1 <= count) {
                        sort.setSelect(true);
                    } else {
                        sort.setSelect(false);
                    }
                }
                numberText.setText(position + 1 + "/" + imageList.size());
                sortAdapter.notifyDataSetChanged();
            }
        });


        sortAdapter.setOnSortClickListener(new ImagePreviewSortAdapter.OnSortClickListener() {
            @Override
            public void onSortClick(int position) {
                //跳到该分类的第一张图片
                int offsetParentCount = 0;
                // An out-of-range tab index leaves the offset at 0 and jumps to the first page
                // without touching the selection.
                if (sortList == null || sortList.size() <= position) {
                    offsetParentCount = 0;
                } else {
                    for (int i = 0; i < sortList.size(); i++) {
                        ImagePreviewSort sort = sortList.get(i);
                        if (position == i) {
                            sort.setSelect(true);
                        } else {
                            sort.setSelect(false);
                        }
                        // The offset is the sum of the sizes of all earlier tabs; with sizes
                        // [3,2], clicking tab 1 gives offset 3, the counter "4/5" and page 3.
                        if (position > i) {
                            offsetParentCount += sort.getIndex();
                        }

                    }
                }
                numberText.setText(offsetParentCount + 1 + "/" + imageList.size());
                viewPager.setCurrentItem(offsetParentCount);
            }
        });


    }




}
