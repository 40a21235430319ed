/*
 * Third step of a housing-entry form. It edits owner contact fields, the delegation, pay side,
 * commission and owner-type choices, the reporting users, and two grids of uploaded pictures, then
 * submits the record. The working record is a ResSearchDetail held by BaseApplication. onResume
 * loads it and fills the views through initLayout, and nextSetup copies the views and grids back
 * into it on onStop, on back and before submit. Each choice is made in a separate selector
 * fragment opened with an integer tag (17 to 21) and comes back as a SelectItemEvent. Pictures
 * come from the camera or the album, are turned upright by their EXIF rotation, and are
 * MD5-checked and uploaded on a worker thread; every result reaches myHandler, which updates
 * whichever grid isUploadImages points at.
 */
package com.quanotor.partner.view.housing;

import com.quanotor.partner.dialog.ActionSheetDialog;
import com.quanotor.partner.dialog.ConfirmDialog;
import com.quanotor.partner.dialog.LoadingDialog;
import com.quanotor.partner.dialog.listener.OnSheetItemClickListener;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import app.phone.PermissionUtil;

import com.orhanobut.logger.Logger;
import com.quanotor.partner.R;
import com.quanotor.partner.adapter.item.ImageGridAdapter2;
import com.quanotor.partner.api.HouseApi;
import com.quanotor.partner.api.PhotoMd5Request;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.base.fragment.SelectItemFragment;
import com.quanotor.partner.base.fragment.SelectItemLargeFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqMd5;
import com.quanotor.partner.common_lib.ResSearchDetail;
import com.quanotor.partner.common_lib.ResUsersByBranch;
import com.quanotor.partner.common_lib.ResultMd5;
import com.quanotor.partner.common_lib.SelectItem;
import com.quanotor.partner.common_lib.SelectWithItem;
import com.quanotor.partner.corelib.storage.FileUtils;
import com.quanotor.partner.event.DiscSubmittedEvent;
import com.quanotor.partner.event.PhotoEvent;
import com.quanotor.partner.event.RequestUsersByBranchEvent;
import com.quanotor.partner.event.SelectItemEvent;
import com.quanotor.partner.event.StringListEvent;
import com.quanotor.partner.event.UsersByBranchEvent;
import com.quanotor.partner.http.bundle.BundleBuilder;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.format.ListJoiner;
import com.quanotor.partner.utils.ImagePickerUtils;
import com.quanotor.partner.utils.ImageUploadTask;
import com.quanotor.partner.utils.ImageUtils2;
import com.quanotor.partner.utils.LogUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.utils.ViewHelper;
import com.quanotor.partner.view.ImagePagerFragment;
import com.quanotor.partner.view.album.AlbumHelper;
import com.quanotor.partner.view.album.ImageBucket;
import com.quanotor.partner.view.album.ImageItem;
import com.quanotor.partner.view.netstore.PickPhotoFragment;
import com.quanotor.partner.widget.DraggableGridView;
import com.quanotor.partner.widget.timeselector.util.StringUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * Holds two grid, list and adapter sets, one for images and one for files, and both share every
 * upload path; isUploadImages decides which set a result lands in.
 */
public class EnteringDiscFragmentThree extends BaseFragment {

    protected EditText mEtSourceName;
    protected EditText mEtSourcePosition;
    protected EditText mEtSourcePhone;
    protected EditText mEtSourceCompany;
    protected EditText mEtSourceNotes;
    private TextView mEntrust;
    private DraggableGridView mDgvSourceImages;
    private DraggableGridView mDgvSourceFiles;
    private ImageGridAdapter2 mSourceImagesAdapter;
    /**
     * Backing list of the image grid. An entry of type 1 is the add-button placeholder and is kept
     * after every image; entries of type 0 are image paths, and only these are written back by
     * nextSetup.
     */
    private List<ImageItem> mSourceImagesList = new ArrayList<>();
    private ImageGridAdapter2 mSourceFilesAdapter;//文件
    /**
     * Laid out like the image list but written to the record's files, and capped at 20 entries the
     * same way.
     */
    private List<ImageItem> mSourceFilesList = new ArrayList<>();

    /**
     * Request code that ties the camera result in onActivityResult back to the capture started
     * from the action sheet.
     */
    private static final int TAKE_PICTURE = 0x0208;
    /**
     * Absolute path of the file the camera was told to write. getOutputMediaFileUri sets it, and
     * onActivityResult reads it after the capture.
     */
    private String cameraPath = null;

    /**
     * Image buckets loaded once in initData; a null or empty list blocks the album option of the
     * action sheet.
     */
    private List<ImageBucket> albumList;

    /**
     * Loading dialog of the latest upload. Each new upload replaces it, and the retry dialog shows
     * it again.
     */
    private LoadingDialog mDialog;
    /**
     * Paths that failed to upload. Handler code 3 adds to it, and code 1 hands a copy to the retry
     * dialog and then clears it.
     */
    private List<String> failList = new ArrayList<>();
    /**
     * Set by the grid tap that opens the picker and kept until the next such tap, so every handler
     * result of one upload goes to the same grid.
     */
    private boolean isUploadImages;// 是否上传的图片 true/相片 false/文件
    private ScrollView scrollView;
    private TextView mPaySide;
    private TextView mCommission;
    private TextView mOwnerType;
    private TextView mOfferUsers;
    /**
     * The shared working record; onResume replaces it from BaseApplication, and it is written back
     * after each nextSetup.
     */
    private ResSearchDetail mDiscSource;
    /**
     * Branch users that supply the reporting-user labels and selector; null until a
     * UsersByBranchEvent arrives.
     */
    private ResUsersByBranch usersByBranch;
    /**
     * Request code of the camera and storage permission request answered in
     * onRequestPermissionsResult.
     */
    private final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 118;
    /**
     * Temporary rotated copies made for the latest album upload; they are deleted when handler
     * code 1 ends the batch.
     */
    private ArrayList<String> tempImageUrls;//旋转的图片
    /**
     * Task of the current upload batch. It is created only once the MD5 check has a reply, and
     * handler code 6 calls stop on it.
     */
    private ImageUploadTask uploadTask;
    /**
     * Set once the server accepts the submission.
     */
    private boolean isSubmitted;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_entering_disc_three;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_disc_entering_owner_info)).getPaint().setFakeBoldText(true);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        mEtSourceName = (EditText) findViewById(R.id.et_entering_name);
        mEtSourcePosition = (EditText) findViewById(R.id.et_entering_position);
        mEtSourcePhone = (EditText) findViewById(R.id.et_entering_phone);
        mEtSourceCompany = (EditText) findViewById(R.id.et_entering_company);
        mEtSourceNotes = (EditText) findViewById(R.id.et_entering_notes);
        mDgvSourceImages = (DraggableGridView) findViewById(R.id.dgv_entering_images);
        mDgvSourceFiles = (DraggableGridView) findViewById(R.id.dgv_entering_files);//文件
        mEntrust = (TextView) findViewById(R.id.tv_disc_entering_entrust);
        mPaySide = (TextView) findViewById(R.id.tv_disc_entering_pay_side);
        mCommission = (TextView) findViewById(R.id.tv_disc_entering_commission);
        mOwnerType = (TextView) findViewById(R.id.tv_disc_entering_owner_type);
        mOfferUsers = (TextView) findViewById(R.id.tv_disc_entering_offer_disc);


        // Marks one character of each title at the given index; these four titles belong to the
        // values checked before submit (delegation, pay side, owner name and owner phone).
        ViewHelper.highlightCharAt((TextView) findViewById(R.id.tv_entering_entrust), 2);
        ViewHelper.highlightCharAt((TextView) findViewById(R.id.tv_disc_entering_pay_side_title), 5);
        ViewHelper.highlightCharAt((TextView) findViewById(R.id.tv_disc_entering_owner_name_title), 4);
        ViewHelper.highlightCharAt((TextView) findViewById(R.id.tv_disc_entering_owner_phone_title), 4);
        scrollViewSetting();
    }

    private void scrollViewSetting() {
        // Letting the scroll view take focus before its children keeps an EditText from taking
        // focus when the page opens, and a touch on the scroll area then pulls focus off any
        // field.
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                // Returning false leaves the touch event to the scroll view, so scrolling still
                // works.
                return false;
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle(R.string.disc_entering);
        // Pans the window instead of resizing it for the keyboard, and starts with the keyboard
        // hidden.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Each adapter shows its list directly, so every edit to a list needs the matching
        // notifyDataSetChanged.
        mSourceImagesAdapter = new ImageGridAdapter2(mContext, mSourceImagesList);
        mDgvSourceImages.setAdapter(mSourceImagesAdapter);
        mDgvSourceImages.setRowCount(7);
        mSourceFilesAdapter = new ImageGridAdapter2(mContext, mSourceFilesList);
        mDgvSourceFiles.setAdapter(mSourceFilesAdapter);//文件
        mDgvSourceFiles.setRowCount(7);
        initAlbumHelper();
        // Asks for the branch users only when they are not yet loaded; the answer arrives as
        // UsersByBranchEvent in onEventMainThread.
        if (usersByBranch == null) {
            EventBus.getDefault().post(new RequestUsersByBranchEvent());
        }
    }

    @Override
    protected void setListener() {
        // Each option row opens a selector with an integer tag, and onEventMainThread uses that
        // tag to write the returned choice back into the record.
        findViewById(R.id.ll_disc_entering_entrust).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //委托方式
                Bundle bundle = new Bundle();
                ArrayList<SelectItem> items = new ArrayList<>();
                ArrayList<SelectWithItem> withItems = new ArrayList<>();
                // Written and oral delegation carry the current delegated user and ids so the
                // selector can show and edit them; case 17 reads them back from the first
                // with-item as its num and unit.
                withItems.add(new SelectWithItem(mDiscSource.getDelegationUser(), mDiscSource.getDelegationUserIds()));
                items.add(new SelectItem("书面委托", 0, mDiscSource.getDelegation() == 0, withItems));
                items.add(new SelectItem("口头委托", 1, mDiscSource.getDelegation() == 1, withItems));
                // Delegation values skip 2. The value stored later is the index given here, not
                // the row position.
                items.add(new SelectItem("独家委托", 3, mDiscSource.getDelegation() == 3));
                items.add(new SelectItem("不付佣接受中介", 4, mDiscSource.getDelegation() == 4));
                bundle.putInt(EnteringDiscTrustFragment.TAG, 17);
                bundle.putParcelableArrayList("list", items);
                bundle.putString("title", "委托方式");
                go(EnteringDiscTrustFragment.class, bundle);
            }
        });
        findViewById(R.id.ll_disc_entering_pay_side).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //佣金支付方
                Bundle bundle = new Bundle();
                ArrayList<SelectItem> items = new ArrayList<>();
                items.add(new SelectItem("业主付", 0, mDiscSource.getPayTypeNew() == 0));
                items.add(new SelectItem("客户付", 1, mDiscSource.getPayTypeNew() == 1));
                items.add(new SelectItem("双佣", 2, mDiscSource.getPayTypeNew() == 2));
                // A pay side of -1 means none was chosen, and submit refuses it.
                bundle.putInt(SelectItemFragment.TAG, 18);
                bundle.putParcelableArrayList("list", items);
                bundle.putString("title", "佣金支付方");
                go(SelectItemFragment.class, bundle);
            }
        });
        findViewById(R.id.ll_disc_entering_commission).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //付佣情况
                Bundle bundle = new Bundle();
                ArrayList<SelectItem> items = new ArrayList<>();
                items.add(new SelectItem("全佣", 0, mDiscSource.getCommission() == 0));
                items.add(new SelectItem("半佣", 1, mDiscSource.getCommission() == 1));
                items.add(new SelectItem("不付佣", 2, mDiscSource.getCommission() == 2));
                ArrayList<SelectWithItem> withItems = new ArrayList<>();
                // The other row carries the current free-text commission note; case 19 reads it
                // back when index 3 is chosen.
                withItems.add(new SelectWithItem(mDiscSource.getCommissionInfo(), "", 20));
                items.add(new SelectItem("其他", 3, mDiscSource.getCommission() == 3, withItems));
                bundle.putBoolean("hasOther", true);
                bundle.putInt(SelectItemFragment.TAG, 19);
                bundle.putParcelableArrayList("list", items);
                bundle.putString("title", "付佣情况");
                go(SelectItemFragment.class, bundle);
            }
        });
        findViewById(R.id.ll_disc_entering_owner_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //业主类型
                Bundle bundle = new Bundle();
                ArrayList<SelectItem> items = new ArrayList<>();
                items.add(new SelectItem("村委", 0, mDiscSource.getOwnerType() == 0));
                items.add(new SelectItem("个人", 1, mDiscSource.getOwnerType() == 1));
                items.add(new SelectItem("物业公司", 2, mDiscSource.getOwnerType() == 2));
                items.add(new SelectItem("包租客", 3, mDiscSource.getOwnerType() == 3));
                // Owner types 0 to 3 and 5 are fixed rows, and 4 is the other row with a free-text
                // note that case 20 reads back.
                items.add(new SelectItem("二房东", 5, mDiscSource.getOwnerType() == 5));
                ArrayList<SelectWithItem> withItems = new ArrayList<>();
                withItems.add(new SelectWithItem(mDiscSource.getOwnerInfo(), "", 20));
                items.add(new SelectItem("其他", 4, mDiscSource.getOwnerType() == 4, withItems));
                bundle.putBoolean("hasOther", true);
                bundle.putInt(SelectItemFragment.TAG, 20);
                bundle.putParcelableArrayList("list", items);
                bundle.putString("title", "业主类型");
                go(SelectItemFragment.class, bundle);
            }
        });
        findViewById(R.id.ll_disc_entering_offer_disc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //报盘人
                if (usersByBranch == null) {
                    EventBus.getDefault().post(new RequestUsersByBranchEvent());
                    return;
                }
                List<ResUsersByBranch.UsersBean> users = usersByBranch.getUsers();
                // Clears earlier marks, then marks each user whose id appears in the
                // comma-separated belongsUser, so the selector opens with the stored choice; for
                // example, belongsUser "3,8" marks the users with ids 3 and 8.
                for (ResUsersByBranch.UsersBean usersBean : users) {
                    usersBean.setClick(false);
                }
                String belongsUser = mDiscSource.getBelongsUser();
                if (!TextUtils.isEmpty(belongsUser)) {
                    String[] split = belongsUser.split(",");
                    for (String s : split) {
                        for (ResUsersByBranch.UsersBean usersBean : users) {
                            if (s.equals(String.valueOf(usersBean.getUserId()))) {
                                usersBean.setClick(true);
                            }
                        }
                    }
                }
                goSelect(users);
            }
        });
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                analytics.onEvent(mContext, "Add_third_step");
                analytics.onEvent(mContext, "Add_last_step");
                // The checks run in this order and stop at the first missing value: delegation,
                // pay side, owner name, owner phone.
                if (TextUtils.isEmpty(mDiscSource.getDelegationText())) {
                    ToastUtils.showShortToast(mContext, "请选择委托方式！");
                    return;
                }
                if (mDiscSource.getPayTypeNew() == -1) {
                    ToastUtils.showShortToast(mContext, "请选择付佣支付方");
                    return;
                }
                if (StringUtils.isEmpty(mEtSourceName.getText().toString())) {
                    ToastUtils.showShortToast(mContext, "请输入业主姓名");
                    return;
                }
                if (StringUtils.isEmpty(mEtSourcePhone.getText().toString())) {
                    ToastUtils.showShortToast(mContext, "请输入业主电话");
                    return;
                }
                // Copies the views into the record and publishes it before either submit path, so
                // the request sends what is on screen.
                nextSetup();
                BaseApplication.instance.setSearchDetail(mDiscSource);
                // House id "0" marks a new entry, which is sent at once; any other id is an edit
                // and needs confirmation first, because an edited entry goes back to review.
                if (mDiscSource.getHouseId().equals("0")) {
                    enteringOrUpdateDisc();
                } else {
                    final ConfirmDialog allPromptDiaLog = new ConfirmDialog(mContext, "重新编辑的盘源提交后需要重新审核，但盘源编号不会变", "取消", "确定");
                    allPromptDiaLog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void Cancel(View view) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("updateDisc", "cancel");
                            analytics.onEvent(mContext, "turf_editor_resubmit", map);
                            allPromptDiaLog.dismiss();
                        }

                        @Override
                        public void Check(View view) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("updateDisc", "confirm");
                            analytics.onEvent(mContext, "turf_editor_resubmit", map);
                            enteringOrUpdateDisc();
                            allPromptDiaLog.dismiss();
                        }
                    });
                    allPromptDiaLog.showDialog();
                }
            }
        });
        mDgvSourceImages.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                           long id) {
                // Consumes the long press so it is not also handled as a click.
                return true;
            }

        });
        mDgvSourceImages.setOnRearrangeListener(new DraggableGridView.OnRearrangeListener() {
            @Override
            public void onRearrange(int oldIndex, int newIndex) {
                // Mirrors the drag in the backing list so nextSetup writes the images in the order
                // shown.
                ImageItem bean = mSourceImagesList.get(oldIndex);
                mSourceImagesList.remove(oldIndex);
                mSourceImagesList.add(newIndex, bean);
            }
        });
        mDgvSourceImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem item = mSourceImagesList.get(position);
                // The placeholder opens the camera or album choice for this grid; any other item
                // opens the image viewer.
                if (item.getType() == 1) {
                    isUploadImages = true;
                    getPermission();
                } else {
                    // The placeholder is left out, and since it always sits after the images, the
                    // tapped position still indexes the joined list.
                    List<String> imageUrls = new ArrayList<>();
                    if (mSourceImagesList != null && mSourceImagesList.size() > 0) {
                        for (int i = 0; i < mSourceImagesList.size(); i++) {
                            ImageItem imageItem = mSourceImagesList.get(i);
                            if (imageItem.getType() != 1) {
                                imageUrls.add(imageItem.getImagePath());
                            }
                        }
                    }
                    // The viewer receives all paths as one comma-joined string plus the tapped
                    // index.
                    String urlTogether = ListJoiner.getInstance().join(imageUrls, ',');
                    Bundle bundle = new BundleBuilder().putString("EXTRA_IMAGE_URLS", urlTogether)
                            .putInt("EXTRA_IMAGE_INDEX", position)
                            .putSerializable("EXTRA_IMAGE_WATER_MARK", true).getBundle();
                    go(ImagePagerFragment.class, bundle);
                }
            }
        });
        // Same long-press, drag and tap handling as the image grid, but on the file list and with
        // isUploadImages set false.
        mDgvSourceFiles.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return true;
            }
        });
        mDgvSourceFiles.setOnRearrangeListener(new DraggableGridView.OnRearrangeListener() {
            @Override
            public void onRearrange(int oldIndex, int newIndex) {
                ImageItem bean = mSourceFilesList.get(oldIndex);
                mSourceFilesList.remove(oldIndex);
                mSourceFilesList.add(newIndex, bean);
            }
        });
        mDgvSourceFiles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem item = mSourceFilesList.get(position);
                if (item.getType() == 1) {
                    isUploadImages = false;
                    getPermission();
                } else {
                    List<String> imageUrls = new ArrayList<>();
                    if (mSourceFilesList != null && mSourceFilesList.size() > 0) {
                        for (int i = 0; i < mSourceFilesList.size(); i++) {
                            ImageItem imageItem = mSourceFilesList.get(i);
                            if (imageItem.getType() != 1) {
                                imageUrls.add(imageItem.getImagePath());
                            }
                        }
                    }
                    String urlTogether = ListJoiner.getInstance().join(imageUrls, ',');
                    Bundle bundle = new BundleBuilder().putString("EXTRA_IMAGE_URLS", urlTogether)
                            .putInt("EXTRA_IMAGE_INDEX", position)
                            .putSerializable("EXTRA_IMAGE_WATER_MARK", true).getBundle();
                    go(ImagePagerFragment.class, bundle);
                }
            }
        });

        mSourceImagesAdapter.setDeleteListener(new ImageGridAdapter2.OnImageDeleteListener() {
            @Override
            public void delete(int position) {
                // Ignores a position that is already past the end of the list.
                if (position < mSourceImagesList.size()) {
                    mSourceImagesList.remove(position);
                    // Restores the placeholder if it was missing, which is the case when the grid
                    // was full; for example, deleting one of 20 images leaves 19 images plus the
                    // add button.
                    boolean addBtn = false;
                    for (int i = 0; i < mSourceImagesList.size(); i++) {
                        if (mSourceImagesList.get(i).getType() == 1) {
                            addBtn = true;
                            break;
                        }
                    }
                    if (!addBtn) {
                        ImageItem item = new ImageItem();
                        item.setType(1);
                        mSourceImagesList.add(item);
                    }
                    mSourceImagesAdapter.notifyDataSetChanged();
                }
            }
        });
        mSourceFilesAdapter.setDeleteListener(new ImageGridAdapter2.OnImageDeleteListener() {
            @Override
            public void delete(int position) {
                if (position < mSourceFilesList.size()) {
                    mSourceFilesList.remove(position);
                    boolean addBtn = false;
                    for (int i = 0; i < mSourceFilesList.size(); i++) {
                        if (mSourceFilesList.get(i).getType() == 1) {
                            addBtn = true;
                            break;
                        }
                    }
                    if (!addBtn) {
                        ImageItem item = new ImageItem();
                        item.setType(1);
                        mSourceFilesList.add(item);
                    }
                    mSourceFilesAdapter.notifyDataSetChanged();
                }
            }
        });
        // Back saves the form into the shared record before closing the activity.
        setBackToDo(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextSetup();
                BaseApplication.instance.setSearchDetail(mDiscSource);
                getActivity().finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the record every time the page shows, so changes stored in BaseApplication by
        // other pages are picked up; initLayout then rebuilds both grids from it.
        mDiscSource = BaseApplication.instance.getSearchDetail();
        initLayout();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saves the form into the shared detail whenever the screen leaves view, unless the entry
        // has been submitted.
        if (isSubmitted) {
            return;
        }
        nextSetup();
        BaseApplication.instance.setSearchDetail(mDiscSource);
    }

    private void initLayout() {
        // Choice rows show the stored labels; for commission and owner type, the other label is
        // replaced by its free-text note.
        mEntrust.setText(mDiscSource.getDelegationText());
        mPaySide.setText(mDiscSource.getPayTypeNewText());
        mCommission.setText(TextUtils.equals("其他", mDiscSource.getCommissionText()) ?
                mDiscSource.getCommissionInfo() : mDiscSource.getCommissionText());
        mOwnerType.setText(TextUtils.equals("其他", mDiscSource.getOwnerTypeText()) ?
                mDiscSource.getOwnerInfo() : mDiscSource.getOwnerTypeText());
        // The reporting users are shown as the current user's name first, followed by the names of
        // branch users whose ids appear in belongsUser; without the branch list, only the current
        // name shows.
        if (!TextUtils.isEmpty(mDiscSource.getBelongsUser()) && usersByBranch != null) {
            if (TextUtils.isEmpty(mDiscSource.getBelongsUser())) {
                mOfferUsers.setText(BaseApplication.instance.getUserName());
            } else {
                String[] split = mDiscSource.getBelongsUser().split(",");
                // With one id, the current user's id shows only the current name; any other id
                // appends the matching branch user's name, for example the current name plus a
                // comma and the name of user 8.
                if (split.length == 1) {
                    if (split[0].equals(BaseApplication.instance.getUserId())) {
                        mOfferUsers.setText(BaseApplication.instance.getUserName());
                    } else {
                        for (ResUsersByBranch.UsersBean usersBean : usersByBranch.getUsers()) {
                            if (String.valueOf(usersBean.getUserId()).equals(split[0])) {
                                mOfferUsers.setText(BaseApplication.instance.getUserName() + "," + usersBean.getRealName());
                            }
                        }
                    }
                } else {
                    // With several ids, every branch user matching any id is appended in
                    // branch-list order, not in belongsUser order.
                    String text = BaseApplication.instance.getUserName();
                    for (ResUsersByBranch.UsersBean usersBean : usersByBranch.getUsers()) {
                        for (String s : split) {
                            if (String.valueOf(usersBean.getUserId()).equals(s)) {
                                text = text + "," + usersBean.getRealName();
                            }
                        }
                    }
                    mOfferUsers.setText(text);
                }
            }
        } else {
            mOfferUsers.setText(BaseApplication.instance.getUserName());
        }
        // The owner fields go through setTextIfNotEmpty, while the notes are always overwritten
        // with the stored value.
        ViewHelper.setTextIfNotEmpty(mDiscSource.getName(), mEtSourceName);
        ViewHelper.setTextIfNotEmpty(mDiscSource.getPosition(), mEtSourcePosition);
        ViewHelper.setTextIfNotEmpty(mDiscSource.getPhone(), mEtSourcePhone);
        ViewHelper.setTextIfNotEmpty(mDiscSource.getCompany(), mEtSourceCompany);
        mEtSourceNotes.setText(mDiscSource.getNotes());

        // Rebuilds the image grid from the stored paths. An empty record shows only the add
        // button; otherwise the paths are listed in order and the button is appended when there
        // are fewer than 20, so 20 stored paths give a full grid with no button.
        mSourceImagesList.clear();
        if ((mDiscSource.getImages() == null || mDiscSource.getImages().size() <= 0)) {
            ImageItem item = new ImageItem();
            item.setType(1);
            mSourceImagesList.add(item);
        } else {
            ImageItem item;
            for (int i = 0; i < mDiscSource.getImages().size(); i++) {
                item = new ImageItem();
                item.setImagePath(mDiscSource.getImages().get(i));
                mSourceImagesList.add(item);
            }
            if (mSourceImagesList.size() < 20) {
                // isEndDrag is cleared while a placeholder is present; handler code 5 sets it when
                // the grid fills.
                mDgvSourceImages.isEndDrag = false;
                item = new ImageItem();
                item.setType(1);
                mSourceImagesList.add(item);
            }
        }
        mSourceImagesAdapter.notifyDataSetChanged();
        // Same rebuild for the file grid from the record's files.
        mSourceFilesList.clear();
        if ((mDiscSource.getFiles() == null || mDiscSource.getFiles().size() <= 0)) {
            ImageItem item = new ImageItem();
            item.setType(1);
            mSourceFilesList.add(item);
        } else {
            ImageItem item;
            for (int i = 0; i < mDiscSource.getFiles().size(); i++) {
                item = new ImageItem();
                item.setImagePath(mDiscSource.getFiles().get(i));
                mSourceFilesList.add(item);//文件
            }
            if (mSourceFilesList.size() < 20) {
                mDgvSourceFiles.isEndDrag = false;
                item = new ImageItem();
                item.setType(1);
                mSourceFilesList.add(item);//文件
            }
        }
        mSourceFilesAdapter.notifyDataSetChanged();//文件
    }

    private void nextSetup() {
        // Copies the five text fields into the record by field name.
        ViewHelper.setSearchDetailField(mDiscSource, "name", mEtSourceName);
        ViewHelper.setSearchDetailField(mDiscSource, "position", mEtSourcePosition);
        ViewHelper.setSearchDetailField(mDiscSource, "phone", mEtSourcePhone);
        ViewHelper.setSearchDetailField(mDiscSource, "company", mEtSourceCompany);
        ViewHelper.setSearchDetailField(mDiscSource, "notes", mEtSourceNotes);

        // Only type 0 entries are collected, so the placeholder never reaches the record; a list
        // with no entries at all leaves the stored paths untouched.
        if (mSourceImagesList.size() > 0) {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < mSourceImagesList.size(); i++) {
                if (mSourceImagesList.get(i).getType() == 0) {
                    list.add(mSourceImagesList.get(i).getImagePath());
                }
            }
            mDiscSource.setImages(list);
        }
        if (mSourceFilesList.size() > 0) {//文件
            List<String> list = new ArrayList<>();//文件
            for (int i = 0; i < mSourceFilesList.size(); i++) {
                if (mSourceFilesList.get(i).getType() == 0) {
                    list.add(mSourceFilesList.get(i).getImagePath());
                }
            }
            mDiscSource.setFiles(list);//文件
        }
    }

    private void initAlbumHelper() {
        // Loads the album buckets once; the album choice checks this list before opening the
        // picker.
        AlbumHelper helper = AlbumHelper.getHelper(mContext);
        // get image bucket list
        albumList = helper.getImagesBucketList(false);
    }

    public void getPermission() {
        // Requests only the permissions PermissionUtil reports as missing; when all are held, the
        // camera or album choice opens at once.
        if (!PermissionUtil.checkCameraStoragePermissions(mContext)) {
            requestPermissions(PermissionUtil.deniedPermissions,
                    MY_PERMISSIONS_REQUEST_READ_CONTACTS);
        } else {
            next();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_CONTACTS: {
                // Continues only when at least two results arrived and the first two are granted;
                // any other answer ends here without a message.
                if (grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    next();
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private void next() {
        ActionSheetDialogNoTitle();
    }

    // 选择拍照或相册
    private void ActionSheetDialogNoTitle() {
        // One map serves every analytics event of this sheet, and its param entry is overwritten
        // for each choice.
        final HashMap<String, String> map = new HashMap<>();
        String[] stringItems = {"相机", "相册"};
        final ActionSheetDialog dialog = new ActionSheetDialog(mContext, stringItems, null);
        dialog.setTitleVisible(false).show();
        dialog.setCancelListener(new ActionSheetDialog.CancelListener() {
            @Override
            public void cancel() {
                map.put("param", "cancel");
                analytics.onEvent(mContext, "Click_Add_photo", map);
            }
        });
        dialog.setOnSheetItemClickListener(new OnSheetItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is the camera and any other row is the album.
                if (position == 0) {
                    if (!ImageUtils2.isExternalStorageMounted()) {
                        ToastUtils.showLongToast(mContext, R.string.no_sdcard_to_camera);
                        return;
                    }
                    map.put("param", "capture");
                    analytics.onEvent(mContext, "Click_Add_photo", map);
                    Intent captureIntent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    // getOutputMediaFileUri also sets cameraPath, which onActivityResult reads
                    // after the capture.
                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, getOutputMediaFileUri());
                    PackageManager packageManager = mContext.getPackageManager();
                    if (packageManager
                            .hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                        // Starting the activity can still throw when nothing handles the capture
                        // intent, and that case shows the same no-camera message.
                        try {
                            startActivityForResult(captureIntent, TAKE_PICTURE);
                        } catch (Exception e) {
                            ToastUtils.showLongToast(mContext, R.string.no_camera_to_camera);
                        }

                    } else {
                        ToastUtils.showLongToast(mContext, R.string.no_camera_to_camera);
                    }
                } else {
                    // The album needs at least one image bucket.
                    if (albumList == null || albumList.size() < 1) {
                        ToastUtils.showLongToast(mContext, R.string.not_found_album);
                        return;
                    }
                    map.put("param", "album");
                    Bundle bundle = new Bundle();
                    // Counts the images already in the active grid (type 0) and passes the cap of
                    // 20 with it; for example, 18 images leave room for 2.
                    int selectedIndex = 0;
                    if (isUploadImages) {
                        for (int i = 0; i < mSourceImagesList.size(); i++) {
                            if (mSourceImagesList.get(i).getType() == 0) {
                                selectedIndex++;
                            }
                        }
                    } else {
                        for (int i = 0; i < mSourceFilesList.size(); i++) {
                            if (mSourceFilesList.get(i).getType() == 0) {
                                selectedIndex++;
                            }
                        }
                    }
                    bundle.putInt("image_num", selectedIndex);
                    bundle.putInt("image_max_num", 20);
                    // The picker's result comes back as a StringListEvent tagged with this simple
                    // class name, which onEventMainThread matches.
                    bundle.putString("IMAGE_TARGET", EnteringDiscFragmentThree.class.getSimpleName());
                    go(PickPhotoFragment.class, bundle);
                }
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled; a camera result with no cameraPath, or whose file
        // was not written, is dropped.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case TAKE_PICTURE:
                    if (cameraPath == null) {
                        break;
                    }
                    File file = new File(cameraPath);
                    if (file.exists()) {
                        // 旋转图片
                        int rotateDegree = ImageUtils2.readExifRotation(cameraPath);
                        Logger.d(rotateDegree + "==========degree");
                        if (rotateDegree != 0) {
                            ImageUtils2.rotateImageFile(cameraPath, rotateDegree);
                        }
                        String picPath = file.getAbsolutePath();
                        LogUtils.logInfo("你拍照后的文件位于:" + picPath);
                        // The loading dialog is shown before the worker starts; the handler or the
                        // MD5 failure path dismisses it.
                        mDialog = new LoadingDialog(mContext, "正在上传...");
                        mDialog.setCanceledOnTouchOutside(false);
                        mDialog.showLoading();
                        List<String> imageList = new ArrayList<>();
                        imageList.add(picPath);
                        updateImage(imageList);
                    }
                    break;
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    protected Uri getOutputMediaFileUri() {
        Uri uri = null;
        // Photos go to a folder under the public pictures directory; if it cannot be created, the
        // method returns null without setting cameraPath.
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Night");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("MyCameraApp", "failed to create directory");
                return null;
            }
        }
        // The name carries the time to the second, so two captures within the same second get the
        // same file name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile;
        mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        cameraPath = mediaFile.getAbsolutePath();
        uri = Uri.fromFile(mediaFile);
        return uri;
    }

    private void updateImage(final List<String> imageList) {
        // The worker gets its own looper because the request callbacks and dialogs created inside
        // checkMd5 need one; Looper.loop blocks the thread until checkMd5 or one of its callbacks
        // quits it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                // Builds the MD5 of each path off the main thread.
                ResultMd5 resultMd5 = ImagePickerUtils.buildMd5Result(imageList);
                checkMd5(resultMd5);
                Looper.loop();
            }
        }).start();
    }

    private void checkMd5(final ResultMd5 checkMd5) {
        // The worker's looper ends once the check has answered. quitSafely still runs the
        // dismissal of the request's dialog (made on this thread) that was posted to it.
        final Looper looper = Looper.myLooper();
        // An empty URL list skips the server and sends code 4 so the handler refreshes the grid
        // and closes the dialog.
        if (checkMd5.getUrlList() != null && checkMd5.getUrlList().size() != 0) {
            List<String> md5List = new ArrayList<>();
            for (int i = 0; i < checkMd5.getUrlList().size(); i++) {
                md5List.add(checkMd5.getUrlList().get(i).getMd5());
            }
            ReqMd5 reqMd5 = new ReqMd5(md5List);
            // Without the phone-state permission nothing is sent (null), and no callback comes.
            if (PhotoMd5Request.requestMd5(getPhoneState(), reqMd5, checkMd5, new BeanSubscriber<ResultMd5>(mContext) {
                @Override
                public void onResponses(Response<Bean<ResultMd5>> response) {
                    // After the reply, the upload task takes over and reports each step to
                    // myHandler.
                    uploadTask = new ImageUploadTask(checkMd5, myHandler);
                    uploadTask.uploadNext();
                    looper.quitSafely();
                }
                @Override
                public void onFailures(NonoException nonoException) {
                    mDialog.dismiss();
                    LogUtils.handleException(mContext, nonoException);
                    looper.quitSafely();
                }
            }) == null) {
                looper.quitSafely();
            }
        } else {
            myHandler.sendEmptyMessage(4);
            looper.quitSafely();
        }
    }

    /**
     * Bound to the looper of the thread that builds the fragment. Codes: 1 ends a batch (refresh,
     * close the dialog, offer retry for failures, delete rotated copies), 3 is one failure with
     * its path in obj, 4 means nothing to upload, 5 is one success carrying a PhotoEvent, and 6 is
     * a timeout. Only code 4 is sent in this file; the upload task is given this handler.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (isUploadImages) {
                        mSourceImagesAdapter.notifyDataSetChanged();
                    } else {
                        mSourceFilesAdapter.notifyDataSetChanged();
                    }
                    mDialog.dismiss();
                    if (failList.size() > 0) {
                        // 传入副本，clear 之后重新上传仍能拿到失败的图片
                        showDiaLog(new ArrayList<>(failList));
                        failList.clear();
                    }
                    // Rotated copies from the album path are removed once the batch ends.
                    ImageUtils2.deleteTempFiles(tempImageUrls);
                    break;
                case 3:
                    analytics.onEvent(mContext, "Photo_upload_failure");
                    // Keeps the failed path for the retry dialog that code 1 shows.
                    failList.add(String.valueOf(msg.obj));
                    if (isUploadImages) {
                        mSourceImagesAdapter.notifyDataSetChanged();
                    } else {
                        mSourceFilesAdapter.notifyDataSetChanged();
                    }
                    mDialog.dismiss();
                    break;
                case 4:
                    if (isUploadImages) {
                        mSourceImagesAdapter.notifyDataSetChanged();
                    } else {
                        mSourceFilesAdapter.notifyDataSetChanged();
                    }
                    mDialog.dismiss();
                    break;
                case 5:
                    PhotoEvent photoEvent = (PhotoEvent) msg.getData().getSerializable("PhotoEvent");
                    LogUtils.logInfo("PhotoEvent");
                    assert photoEvent != null;
                    LogUtils.logInfo(photoEvent.getUrl());
                    ImageItem item = new ImageItem();
                    item.setImagePath(photoEvent.getUrl());
                    if (isUploadImages) {
                        // New images go to the front, so the placeholder stays last.
                        mSourceImagesList.add(0, item);
                        mDgvSourceImages.isEndDrag = false;
                        int take = -1;
                        // More than 20 entries means 20 images plus the button, so the button is
                        // removed and dragging is ended. For example, 19 images plus the button
                        // make 20, and adding one gives 21 and drops the button. The search starts
                        // at 1 because index 0 holds the new image.
                        if (mSourceImagesList.size() > 20) {
                            mDgvSourceImages.isEndDrag = true;
                            for (int i = 1; i < mSourceImagesList.size(); i++) {
                                if (mSourceImagesList.get(i).getType() == 1) {
                                    take = i;
                                    break;
                                }
                            }
                        }
                        if (take != -1) {
                            mSourceImagesList.remove(take);
                        }
                        mSourceImagesAdapter.notifyDataSetChanged();
                    } else {
                        // Same insert-and-cap steps for the file grid.
                        mSourceFilesList.add(0, item);//文件
                        mDgvSourceFiles.isEndDrag = false;
                        int take = -1;
                        if (mSourceFilesList.size() > 20) {
                            mDgvSourceFiles.isEndDrag = true;
                            for (int i = 1; i < mSourceFilesList.size(); i++) {
                                if (mSourceFilesList.get(i).getType() == 1) {
                                    take = i;
                                    break;
                                }
                            }
                        }
                        if (take != -1) {
                            mSourceFilesList.remove(take);
                        }
                        mSourceFilesAdapter.notifyDataSetChanged();
                    }
                    break;
                case 6:
                    // Stops the task so no further results of this batch are processed.
                    uploadTask.stop();
                    ToastUtils.showLongToast(mContext, "请求超时...");
                    if (isUploadImages) {
                        mSourceImagesAdapter.notifyDataSetChanged();
                    } else {
                        mSourceFilesAdapter.notifyDataSetChanged();
                    }
                    mDialog.dismiss();
                    break;
            }
        }
    };

    //选择人
    public void goSelect(List<ResUsersByBranch.UsersBean> users) {
        // An empty branch list shows a message instead of the selector.
        if (users.size() == 0) {
            ToastUtils.showLongToast(mContext, "没有可选报盘人");
        } else {
            ArrayList<SelectItem> items = new ArrayList<>();
            for (int i = 0; i < users.size(); i++) {
                ResUsersByBranch.UsersBean usersBean = users.get(i);
                // Each item's index is its position in users, and case 21 uses it to look the user
                // id back up in usersByBranch.
                items.add(new SelectItem(usersBean.getRealName(), i, usersBean.isClick()));
            }
            Bundle bundle = new Bundle();
            bundle.putInt(SelectItemLargeFragment.TAG, 21);
            bundle.putParcelableArrayList("list", items);
            bundle.putString("title", "报盘人");
            // At most two users can be picked.
            bundle.putInt("maxNum", 2);
            go(SelectItemLargeFragment.class, bundle);
        }
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // Only picker results addressed to this page are handled.
        if (event instanceof StringListEvent) {
            StringListEvent stringListEvent = (StringListEvent) event;
            if (stringListEvent.getTag().equals(EnteringDiscFragmentThree.class.getSimpleName())) {
                LogUtils.logInfo(stringListEvent.getNames().toString());
                mDialog = new LoadingDialog(mContext, "正在上传...");
                mDialog.setCanceledOnTouchOutside(false);
                mDialog.showLoading();
                List<String> imageList = stringListEvent.getNames();
                // 旋转图片
                tempImageUrls = new ArrayList<>();//旋转的图片路径地址
                ArrayList<String> uploadImages = new ArrayList<>();
                // Each picked image with a non-zero EXIF rotation is uploaded as a rotated
                // temporary copy, recorded for later deletion; the others are uploaded as they
                // are.
                for (int i = 0; i < imageList.size(); i++) {
                    int rotateDegree = ImageUtils2.readExifRotation(imageList.get(i));
                    if (rotateDegree != 0) {
                        String s = ImageUtils2.rotateImageToTempFile(imageList.get(i), rotateDegree);
                        tempImageUrls.add(s);
                        uploadImages.add(s);
                    } else {
                        uploadImages.add(imageList.get(i));
                    }
                }
                updateImage(uploadImages);
            }
        } else if (event instanceof DiscSubmittedEvent) {
            // A DiscSubmittedEvent closes this page.
            getActivity().finish();
        } else if (event instanceof UsersByBranchEvent) {
            // Stored for the reporting-user label and selector; the label refreshes on the next
            // onResume.
            usersByBranch = ((UsersByBranchEvent) event).getUsersByBranch();

        } else if (event instanceof SelectItemEvent) {
            SelectItemEvent selectItemEvent = (SelectItemEvent) event;
            // The tags match those given to the selectors in setListener; in cases 17 to 20, only
            // the first returned item is read.
            switch (selectItemEvent.getTag()) {
                case 17:
                    List<SelectItem> selectItems17 = ((SelectItemEvent) event).getItems();
                    if (selectItems17.size() > 0) {
                        mDiscSource.setDelegation(selectItems17.get(0).getIndex());
                        // Delegation values 0 and 1 take the delegated user and ids from the first
                        // with-item, and any other value clears both.
                        if (mDiscSource.getDelegation() == 0 || mDiscSource.getDelegation() == 1) {
                            if (selectItems17.get(0).getWithItems() != null
                                    && selectItems17.get(0).getWithItems().size() > 0) {
                                SelectWithItem withItem = selectItems17.get(0).getWithItems().get(0);
                                mDiscSource.setDelegationUser(withItem.getNum());
                                mDiscSource.setDelegationUserIds(withItem.getUnit());
                            }
                        } else {
                            mDiscSource.setDelegationUser("");
                            mDiscSource.setDelegationUserIds("");
                        }
                    } else {
                        // An empty selection resets the delegation to -1, which fails the submit
                        // check on the delegation text.
                        mDiscSource.setDelegation(-1);
                    }
                    break;
                case 18:
                    List<SelectItem> selectItems18 = ((SelectItemEvent) event).getItems();
                    if (selectItems18.size() > 0) {
                        mDiscSource.setPayTypeNew(selectItems18.get(0).getIndex());
                    } else {
                        // An empty selection resets the pay side to -1, which blocks submit.
                        mDiscSource.setPayTypeNew(-1);
                    }
                    break;
                case 19:
                    List<SelectItem> selectItems19 = ((SelectItemEvent) event).getItems();
                    if (selectItems19.size() > 0) {
                        mDiscSource.setCommission(selectItems19.get(0).getIndex());
                        if (selectItems19.get(0).getIndex() == 3) {
                            // Index 3, the other row, takes its note from the first with-item; any
                            // other index clears the note.
                            mDiscSource.setCommissionInfo(selectItems19.get(0).getWithItems().get(0).getNum());
                        } else {
                            mDiscSource.setCommissionInfo("");
                        }
                    } else {
                        mDiscSource.setCommission(-1);
                        mDiscSource.setCommissionInfo("");
                    }
                    break;
                case 20:
                    List<SelectItem> selectItems20 = ((SelectItemEvent) event).getItems();
                    if (selectItems20.size() > 0) {
                        mDiscSource.setOwnerType(selectItems20.get(0).getIndex());
                        if (selectItems20.get(0).getIndex() == 4) {
                            // Index 4, the other row, takes its owner note from the first
                            // with-item; any other index clears it.
                            mDiscSource.setOwnerInfo(selectItems20.get(0).getWithItems().get(0).getNum());
                        } else {
                            mDiscSource.setOwnerInfo("");
                        }
                    } else {
                        mDiscSource.setOwnerType(-1);
                        mDiscSource.setOwnerInfo("");
                    }
                    break;
                case 21:
                    List<SelectItem> items = ((SelectItemEvent) event).getItems();
                    StringBuffer stringBuffer = new StringBuffer();
                    // The current user's id always comes first, then the ids of the selected
                    // users, joined with commas, and the trailing comma is cut off; for example,
                    // current user 5 with users 8 and 9 chosen gives "5,8,9".
                    if (items.size() > 0) {
                        stringBuffer.append(BaseApplication.instance.getUserId());
                        stringBuffer.append(",");
                        for (SelectItem selectItem : ((SelectItemEvent) event).getItems()) {
                            if (selectItem.isSelect()) {
                                stringBuffer.append(usersByBranch.getUsers().get(selectItem.getIndex()).getUserId());
                                stringBuffer.append(",");
                            }
                        }
                        String substring = stringBuffer.substring(0, stringBuffer.length() - 1);
                        mDiscSource.setBelongsUser(substring);
                    } else {
                        // When no items come back, only the current user is stored.
                        mDiscSource.setBelongsUser(BaseApplication.instance.getUserId());
                    }
                    break;
            }
        }
    }

    /**
     * 录入、编辑盘源
     */
    private void enteringOrUpdateDisc() {
        // New and edited entries are both sent through this one call with the whole record.
        HouseApi.searchDetail(getPhoneState(), mDiscSource, new BeanSubscriber<Data>(mContext) {
            @Override
            public void onResponses(Response<Bean<Data>> response) {
                if (response.body().isSuccess()) {
                    ToastUtils.showShortToast(mContext, "提交成功，请耐心等待审核");
                    // isSubmitted stops onStop from writing the record back after it has been
                    // cleared, and the sticky event also reaches pages that register later.
                    isSubmitted = true;
                    EventBus.getDefault().postSticky(new DiscSubmittedEvent());
                    BaseApplication.instance.setSearchDetail((ResSearchDetail) null);
                    // For a new entry, and when isDemandLoaded holds, the local file named for
                    // this user's new entry is deleted in the background.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (BaseApplication.instance.isDemandLoaded() && mDiscSource.getHouseId().equals("0")) {
                                FileUtils.deleteFile(BaseApplication.instance.getXmlDirFile().getAbsolutePath() + File.separator
                                        + BaseApplication.instance.getUserId()
                                        + "_newDiscSource.disc");
                            }
                        }
                    }).start();
                    ToastUtils.showShortToast(mContext, "保存成功");
                    getActivity().finish();
                } else {
                    // A rejected submission shows the server's message and leaves the form open.
                    ToastUtils.showLongToast(mContext, response.body().getMsg());
                }
            }

            @Override
            public void onFailures(NonoException nonoException) {
                LogUtils.handleException(mContext, nonoException);
            }
        });
    }

    public void showDiaLog(final List<String> list) {
        // Shows how many uploads failed and offers to send exactly those paths again.
        final ConfirmDialog diaLog = new ConfirmDialog(mContext, "有" + list.size() + "张没有上传成功", "取消", "重新上传");
        diaLog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void Cancel(View view) {
            }

            @Override
            public void Check(View view) {
                updateImage(list);
                diaLog.dismiss();
                // Shows the last loading dialog again for the retry.
                mDialog.show();
            }
        });
        diaLog.showDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the album buckets when the fragment is destroyed.
        if (albumList != null) {
            albumList.clear();
        }
    }

}
