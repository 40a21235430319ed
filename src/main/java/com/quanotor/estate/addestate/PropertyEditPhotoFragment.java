/*
 * Edits the photo sets of one house. The house id is read from the arguments, and the three image
 * groups (property pictures, certificates and owner files) are fetched and shown in three upload
 * grids, each capped at 20 items with dragging off. A failed or unsuccessful fetch shows a retry
 * view that simply runs the load again. On submit, the current grid contents are turned back into
 * a ReqSaveBatch and sent. On success a FinishEvent is posted and the activity closes; otherwise a
 * toast is shown and the screen stays. The back button asks for confirmation before closing.
 */
package com.quanotor.estate.addestate;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.quanotor.estate.R;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.album.ImageItem;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.FactoryImages;
import com.quanotor.partner.common_lib.OwnerFile;
import com.quanotor.partner.common_lib.ReqFactoryImages;
import com.quanotor.partner.common_lib.ReqSaveBatch;
import com.quanotor.partner.common_lib.ResFactoryImages;
import com.quanotor.partner.event.FinishEvent;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.RequestHelper;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.widget.upload.UpLoadPicGridView;
import com.quanotor.partner.dialog.ConfirmDialog;
import com.quanotor.partnerui.dialog.listener.ButtonAction;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

@Route(path = "/estate/editPhoto")
public class PropertyEditPhotoFragment extends BaseFragment {
    /**
     * Each grid is registered with its own code through setFragment, so the three grids are told
     * apart by these values.
     */
    public static final int REQUEST_PROPERTY_PIC = 123;
    public static final int REQUEST_CERTIFICATE = 456;
    public static final int REQUEST_OWNER_INFO = 789;

    private UpLoadPicGridView propertyPicGrid;
    private UpLoadPicGridView certificateGrid;
    private UpLoadPicGridView ownerInfoGrid;
    private View submitView;

    private String houseId;
    /**
     * Set only after a successful fetch; fillImageGrids reads it and assumes it is non-null.
     */
    private ResFactoryImages factoryImages;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_property_edit_photo;
    }

    @Override
    protected void initViews() {
        propertyPicGrid = (UpLoadPicGridView) findView(R.id.upgv_property_pic);
        certificateGrid = (UpLoadPicGridView) findView(R.id.upgv_certificate);
        ownerInfoGrid = (UpLoadPicGridView) findView(R.id.upgv_owner_info);

        submitView = findView(R.id.tv_submit);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitleBar();
        setTitle("编辑图片");
        houseId = getStringArgument("id", "property_id");
        propertyPicGrid.setFragment(this, REQUEST_PROPERTY_PIC);
        propertyPicGrid.setMaxSize(20);
        propertyPicGrid.setIsCanDrag(false);
        certificateGrid.setFragment(this, REQUEST_CERTIFICATE);
        certificateGrid.setMaxSize(20);
        certificateGrid.setIsCanDrag(false);
        ownerInfoGrid.setFragment(this, REQUEST_OWNER_INFO);
        ownerInfoGrid.setMaxSize(20);
        ownerInfoGrid.setIsCanDrag(false);
        loadFactoryImages();
    }

    private void loadFactoryImages() {
        // Both callbacks call hideLoading, so the indicator is cleared whether the request
        // succeeds or fails. A retry calls this method again and shows it anew.
        showLoading();
        RequestHelper.getFactoryImages(new ReqFactoryImages(houseId), new HttpCallback<ResFactoryImages>() {
            @Override
            public void onSuccess(Response<Bean<ResFactoryImages>> response) {
                hideLoading();
                // body() is used without a null check, so the callback relies on the response
                // always carrying a body.
                if (response.body().isSuccess()) {
                    factoryImages = response.body().getData();
                    Logger.d(new Gson().toJson(factoryImages));
                    fillImageGrids();
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                    // The retry view re-enters loadFactoryImages, which repeats the whole request
                    // with the same houseId.
                    showRetryView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadFactoryImages();
                        }
                    });
                }
            }

            @Override
            public void onFailure(NonoException e) {
                hideLoading();
                Logger.d((Object) e.getDisplayMessage());
                showRetryView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadFactoryImages();
                    }
                });
            }
        });
    }

    private void fillImageGrids() {
        List<ImageItem> factoryPics = new ArrayList<>();
        // Entries whose image type is null are dropped from the property and certificate lists.
        // Owner files are copied without that filter.
        for (FactoryImages item : factoryImages.getFactoryImagesList()) {
            if (item.getImgType() != null) {
                ImageItem imageItem = new ImageItem();
                imageItem.setImagePath(item.getImgUrl());
                imageItem.setImageId(String.valueOf(item.getImgId()));
                // The file name is kept in the ImageItem's md5 slot. The submit handler reads it
                // back from the same slot as the file name, so both directions must stay in step.
                imageItem.setMd5(item.getFileName());
                factoryPics.add(imageItem);
            }
        }
        // setPics fills the grid with the loaded items. Anything the user adds or removes later is
        // read back from the grid at submit time.
        propertyPicGrid.setPics(factoryPics);

        List<ImageItem> certificatePics = new ArrayList<>();
        for (FactoryImages item : factoryImages.getCertificateImagesList()) {
            if (item.getImgType() != null) {
                ImageItem imageItem = new ImageItem();
                imageItem.setImagePath(item.getImgUrl());
                imageItem.setImageId(String.valueOf(item.getImgId()));
                imageItem.setMd5(item.getFileName());
                certificatePics.add(imageItem);
            }
        }
        certificateGrid.setPics(certificatePics);

        List<ImageItem> ownerPics = new ArrayList<>();
        for (OwnerFile item : factoryImages.getOwnerFilesList()) {
            ImageItem imageItem = new ImageItem();
            imageItem.setImagePath(item.getFileUrl());
            imageItem.setImageId(item.getFileId());
            imageItem.setMd5(item.getFileName());
            ownerPics.add(imageItem);
        }
        ownerInfoGrid.setPics(ownerPics);
    }

    @Override
    protected void bindListeners() {
        // The back button only opens a dialog. The activity is closed from the dialog's second
        // button.
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
                // Button texts, sizes and colours are given in the same order as the listeners
                // below: the first entry cancels and the second confirms.
                confirmDialog.content("\n确认退出编辑？\n").style(1).showTitle(false).widthScale(0.8f).contentTextSize(15).buttonText(new String[]{"取消", "确定"}).buttonTextSize(new float[]{15}).buttonTextColor(new int[]{Color.parseColor("#333333"), Color.parseColor("#dd2534")});
                confirmDialog.show();
                confirmDialog.setOnButtonClickListeners(new ButtonAction() {
                    @Override
                    public void onClick() {
                        confirmDialog.dismiss();
                    }
                }, new ButtonAction() {
                    @Override
                    public void onClick() {
                        // Confirm finishes the activity before dismissing, so the dialog is closed
                        // on the way out.
                        getActivity().finish();
                        confirmDialog.dismiss();
                    }
                });
            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // The request is built from what the grids hold now, not from factoryImages.
                // Images removed in the grid are therefore left out, and newly added ones are
                // included.
                ReqSaveBatch request = new ReqSaveBatch();
                request.setHouseId(houseId);
                ArrayList<FactoryImages> factoryImageList = new ArrayList<>();
                for (ImageItem item : propertyPicGrid.getPic()) {
                    FactoryImages image = new FactoryImages(item.getImagePath());
                    // Type 0 marks property pictures and type 1 marks certificates. This lets the
                    // server tell apart the two FactoryImages lists, which share one class.
                    image.setImgType(0);
                    image.setImgId(item.getImageId());
                    image.setFileName(item.getMd5());
                    factoryImageList.add(image);
                }
                request.setFactoryImagesList(factoryImageList);

                ArrayList<FactoryImages> certificateImageList = new ArrayList<>();
                for (ImageItem item : certificateGrid.getPic()) {
                    FactoryImages image = new FactoryImages(item.getImagePath());
                    image.setImgType(1);
                    image.setImgId(item.getImageId());
                    image.setFileName(item.getMd5());
                    certificateImageList.add(image);
                }
                request.setCertificateImagesList(certificateImageList);

                ArrayList<OwnerFile> ownerFileList = new ArrayList<>();
                for (ImageItem item : ownerInfoGrid.getPic()) {
                    // Owner files carry no type; they travel in their own list of OwnerFile.
                    OwnerFile image = new OwnerFile(item.getImagePath());
                    image.setFileId(item.getImageId());
                    image.setFileName(item.getMd5());
                    ownerFileList.add(image);
                }
                request.setOwnerFilesList(ownerFileList);

                Logger.d(new Gson().toJson(request));

                RequestHelper.saveBatch(request, new HttpCallback<Data>(context) {
                    @Override
                    public void onSuccess(Response<Bean<Data>> response) {
                        if (response.body().isSuccess()) {
                            // The event is posted before the activity finishes, so subscribers
                            // elsewhere learn of the save while this screen is still closing.
                            EventBus.getDefault().post(new FinishEvent());

                            ToastUtils.showShort("保存成功");
                            getActivity().finish();
                        } else {
                            // For an unsuccessful body, only the message is shown, and the user
                            // can submit again.
                            ToastUtils.showShort(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailure(NonoException e) {
                        // Failure is logged and shown; the screen stays open and the user can submit
                        // again.
                        Logger.e(e.getDisplayMessage());
                        ToastUtils.showShort(e.getDisplayMessage());
                    }
                });
            }
        });
    }
}
