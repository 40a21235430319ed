/*
 * Drives a form for creating a housing offer: it gathers text fields, a location, building
 * details, a push status, extra offer owners and a grid of uploaded photos, then sends them all in
 * one save request. Each choice made on another screen returns as an EventBus event to
 * onEventMainThread, which writes it into mSaveHouseOffer and the matching view. Photos follow one
 * path: camera or album, then EXIF rotation, then an md5 check on a worker thread, then an upload
 * task that reports to myHandler, which adds each uploaded URL to mList. mList backs the image
 * grid, and submit only reads it, with strId and mSaveHouseOffer, once validation passes.
 */
package com.quanotor.partner.view.housing.addoffer;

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
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import app.phone.PermissionUtil;

import com.orhanobut.logger.Logger;
import com.quanotor.partner.R;
import com.quanotor.partner.adapter.item.ImageGridAdapter2;
import com.quanotor.partner.api.CustomerApi2;
import com.quanotor.partner.api.PhotoMd5Request;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.base.fragment.SelectItemFragment;
import com.quanotor.partner.base.fragment.SelectItemLargeFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.LocationData;
import com.quanotor.partner.common_lib.ReqMd5;
import com.quanotor.partner.common_lib.ReqSaveHouseOffer;
import com.quanotor.partner.common_lib.ResUsersByBranch;
import com.quanotor.partner.common_lib.ResultMd5;
import com.quanotor.partner.common_lib.SelectItem;
import com.quanotor.partner.corelib.storage.SystemUtils;
import com.quanotor.partner.event.AddOfferSuccessEvent;
import com.quanotor.partner.event.EditFloorEvent;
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
import com.quanotor.partner.base.fragment.ImagePagerFragment;
import com.quanotor.partner.view.album.AlbumHelper;
import com.quanotor.partner.view.album.ImageBucket;
import com.quanotor.partner.album.ImageItem;
import com.quanotor.estate.addestate.other.SelectLocationFragment;
import com.quanotor.partner.view.netstore.PickPhotoFragment;
import com.quanotor.partner.widget.DraggableGridView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * Screen fragment that holds all form state in fields shared by the view listeners, the event
 * handler and the upload handler; it listens to clicks itself only for the owner name view.
 */
public class AddOfferFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Items backing the image grid; an item of type 1 is the add-photo tile and is placed once in
     * initData, removed when uploads push the list past 20 items, and added back when a delete
     * leaves none.
     */
    private List<ImageItem> mList = new ArrayList<>();
    /**
     * Stays null until a UsersByBranchEvent arrives; the first tap on the owner name posts a
     * request for it instead of opening the picker.
     */
    private ResUsersByBranch usersByBranch;
    private ImageGridAdapter2 mPicAdapter;
    private TextView mTvOfferName;
    private TextView mLocation;
    private TextView mUpload;
    private TextView mPushStatus;
    /**
     * Comma-joined user ids sent as belongsUser; it starts as the current user's id, and
     * checkPerson rebuilds it with the current user first and then the picked ids.
     */
    private String strId;
    /**
     * Request code 118 that onRequestPermissionsResult matches to resume the photo flow after the
     * camera and storage prompt.
     */
    private final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 118;
    private DraggableGridView mPicGridView;
    private TextView mPriceTitle, mPriceUnit;
    private EditText mEtName, mEtArea, mEtContent, mEtPrice, mEtDistribution, mEtFloor;
    /**
     * Rotated temporary copies made from album picks; it is replaced on each album batch and
     * deleted when myHandler receives WHAT_NO_IMAGES, and camera shots never add to it because
     * they are rotated in place.
     */
    private ArrayList<String> tempImageUrls;
    /**
     * Request code that onActivityResult matches to know the result came from the camera intent.
     */
    private static final int TAKE_PICTURE = 0x0208;
    /**
     * Target file of the pending camera capture; getOutputMediaFileUri sets it before the intent
     * starts and onActivityResult reads it back.
     */
    private String mCameraPath = null;
    /**
     * Loading dialog shared by one upload batch; a new one is made per batch, every myHandler
     * outcome dismisses it, and the retry dialog shows the last one again.
     */
    private LoadingDialog mDialog;
    /**
     * Collects the msg.obj of each WHAT_UPLOAD_RESULT during a batch; WHAT_NO_IMAGES hands a copy
     * to the retry dialog and then empties it, so each batch starts clean.
     */
    private List<String> failList = new ArrayList<>();
    /**
     * Album buckets loaded once by initAlbumHelper; the album choice in the action sheet refuses
     * to open when this is null or empty.
     */
    private List<ImageBucket> mAlbumList;
    private ReqSaveHouseOffer mSaveHouseOffer = new ReqSaveHouseOffer();//存储从地图获取的地址，及未填地址的其他属性
    /**
     * Beans from usersByBranch that were picked last time, kept so their click flags can be
     * cleared before a new pick is applied.
     */
    private List<ResUsersByBranch.UsersBean> mCheckedUsers = new ArrayList<>();//记录选中的项
    /**
     * Created anew on each md5 response; the timeout case in myHandler stops it.
     */
    private ImageUploadTask uploadTask;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_offer;
    }

    /**
     * Binds every view field; initData and setListener both read these fields, so they must be set
     * first.
     */
    @Override
    protected void initView() {
        mEtName = (EditText) findViewById(R.id.et_name);
        mEtArea = (EditText) findViewById(R.id.et_area);
        mEtPrice = (EditText) findViewById(R.id.et_price);
        mEtContent = (EditText) findViewById(R.id.et_content);
        mTvOfferName = (TextView) findViewById(R.id.offer_name);
        mPicGridView = (DraggableGridView) findViewById(R.id.dgv_house_drawing);
        mLocation = (TextView) findViewById(R.id.tv_location_add_offer);
        mEtFloor = (EditText) findViewById(R.id.add_offer_floor);
        mEtDistribution = (EditText) findViewById(R.id.add_offer_distribution);
        mPriceTitle = (TextView) findViewById(R.id.add_offer_price_title);
        mPriceUnit = (TextView) findViewById(R.id.add_offer_price_unit);
        mUpload = (TextView) findViewById(R.id.tv_next);
        mPushStatus = (TextView) findViewById(R.id.add_offer_push_status);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The price label and the offer type both follow the branch setting: a value of 1 gives
        // offer type 1 with a sale label, any other value gives type 0 with a rent label, and both
        // use the same unit text.
        setTitle("报盘");
        //设置价格类型
        if (1 == BaseApplication.instance.getBranchRental()) {
            mSaveHouseOffer.setOfferType(1);
            mPriceTitle.setText("售价");
            mPriceUnit.setText("元/㎡");
        } else {
            mSaveHouseOffer.setOfferType(0);
            mPriceTitle.setText("租金");
            mPriceUnit.setText("元/㎡");
        }
        TextView textView = (TextView) findViewById(R.id.tv_no_need_add_title);
        textView.getPaint().setFakeBoldText(true);
        //初始化添加图片按钮
        ImageItem imageItem = new ImageItem();
        imageItem.setType(1);
        mList.add(imageItem);
        mPicAdapter = new ImageGridAdapter2(mContext, mList);
        mPicGridView.setAdapter(mPicAdapter);
        //设置默认的报盘人
        strId = BaseApplication.instance.getUserIdValue();
        mTvOfferName.setText(BaseApplication.instance.getUserName());

        initAlbumHelper();
        mPicGridView.setRowCount(7);
    }

    @Override
    protected void setListener() {
        //编辑楼号
        mEtFloor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("editFloor", new EditFloorEvent(mSaveHouseOffer.getBuilding(), mSaveHouseOffer.getUnit(), mSaveHouseOffer.getFloor()));//传递楼栋信息
                go(EditFloorFragment.class, bundle);
            }
        });
        //可推状态
        mPushStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a two-item list whose indexes 0 and 1 are stored as the push status; an
                // item is preselected only when it matches the current value, and tag 38 lets
                // onEventMainThread recognise the reply.
                Bundle bundle = new Bundle();
                ArrayList<SelectItem> items = new ArrayList<>();
                items.add(new SelectItem("可推", 0, (0 == mSaveHouseOffer.getPushStatus() ? true : false)));
                items.add(new SelectItem("不可推", 1, (1 == mSaveHouseOffer.getPushStatus() ? true : false)));
                bundle.putInt(SelectItemFragment.TAG, 38);
                bundle.putParcelableArrayList("list", items);
                bundle.putString("title", "可推状态");
                go(SelectItemFragment.class, bundle);
            }
        });
        mLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current coordinates and name so the map opens at the last choice;
                // location_type 0 pairs with the sourceForm 0 check on the returned LocationData.
                analytics.onEvent(mContext, "bulletin_click_add");
                Bundle bundle = new Bundle();
                bundle.putInt("location_type", 0);
                bundle.putDouble("location_lat", mSaveHouseOffer.getLatitude());
                bundle.putDouble("location_lon", mSaveHouseOffer.getLongitude());
                bundle.putString("addressName", mSaveHouseOffer.getAddressName());
                go(SelectLocationFragment.class, bundle);
            }
        });
        mTvOfferName.setOnClickListener(this);

        mPicGridView.setOnRearrangeListener(new DraggableGridView.OnRearrangeListener() {

            // Mirrors the widget's drag in mList by removing and reinserting the item, for example
            // [A, B, C] with oldIndex 0 and newIndex 2 becomes [B, C, A].
            @Override
            public void onRearrange(int oldIndex, int newIndex) {
                ImageItem imageItem = mList.get(oldIndex);
                mList.remove(oldIndex);
                mList.add(newIndex, imageItem);
            }
        });
        // Returning true consumes the long press on the grid, so no further long-click handling
        // runs for it.
        mPicGridView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        mPicGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mList.get(position).getType() == 1) {
                    analytics.onEvent(mContext, "bulletin_upload_picture");
                    getPermission();
                } else {//查看图片
                    final List<String> list = new ArrayList<>();
                    if (null != mList && mList.size() > 0) {
                        for (int i = 0; i < mList.size(); i++) {
                            ImageItem imageItem = mList.get(i);
                            if (imageItem.getType() != 1) {
                                list.add(imageItem.getImagePath());
                            }
                        }
                    }
                    String listStr = ListJoiner.getInstance().join(list, ',');
                    Bundle bundle = new BundleBuilder()
                            .putString("EXTRA_IMAGE_URLS", listStr)
                            .putInt("EXTRA_IMAGE_INDEX", position)
                            .putSerializable("EXTRA_IMAGE_WATER_MARK", true)
                            .getBundle();
                    go(ImagePagerFragment.class, bundle);
                }
            }
        });
        mPicAdapter.setDeleteListener(new ImageGridAdapter2.OnImageDeleteListener() {
            @Override
            public void delete(int index) {
                if (index < mList.size()) {
                    mList.remove(index);
                    //处理一张图片也没有的情况
                    boolean isHas = false;
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.get(i).getType() == 1) {
                            isHas = true;
                            break;
                        }
                    }
                    if (!isHas) {
                        ImageItem imageItem = new ImageItem();
                        imageItem.setType(1);
                        mList.add(imageItem);
                    }
                    mPicAdapter.notifyDataSetChanged();
                }
            }
        });
        mUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });


    }


    @Override
    public void onResume() {
        super.onResume();
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                SystemUtils.showSoftInput2((Activity) mContext, mEtName);
                timer.cancel();
            }
        }, 100);
    }

    /**
     * Copies the validated values and the distribution text into mSaveHouseOffer, then builds the
     * image list from every item whose path is not null, in grid order.
     */
    private void message(final String title, final String offerArea, final String offerPrice, final String spec, final String belongsUser) {
        mSaveHouseOffer.setTitle(title);
        mSaveHouseOffer.setOfferArea(offerArea);
        mSaveHouseOffer.setOfferPrice(offerPrice);
        mSaveHouseOffer.setSpec(spec);
        mSaveHouseOffer.setBelongsUser(belongsUser);
        mSaveHouseOffer.setDistribution(mEtDistribution.getText().toString());
        List<String> imagesList = new ArrayList<String>();
        for (ImageItem imageItem : mList) {
            String path = imageItem.getImagePath();
            if (path != null) {
                imagesList.add(path);
            }
        }
        mSaveHouseOffer.setImagesList(imagesList);
        // On a success flag the fragment posts AddOfferSuccessEvent and finishes its activity; the
        // server message is shown as a toast whether or not the save succeeded.
        CustomerApi2.saveHouseOffer(mSaveHouseOffer, getPhoneState(), new BeanSubscriber<Data>(mContext) {
            @Override
            public void onResponses(Response<Bean<Data>> response) {
                if (response.body().isSuccess()) {
                    EventBus.getDefault().post(new AddOfferSuccessEvent());
                    getActivity().finish();
                }
                ToastUtils.showLongToast(mContext, response.body().getMsg());
            }

            @Override
            public void onFailures(NonoException e) {
                LogUtils.handleException(mContext, e);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // First tap: posts a request and waits for UsersByBranchEvent, which opens the picker.
        // Later taps clear every click flag and then mark each user whose id appears in strId, so
        // for strId "12,34" users 12 and 34 show as checked.
        switch (v.getId()) {
            case R.id.offer_name:
                if (null == usersByBranch) {
                    EventBus.getDefault().post(new RequestUsersByBranchEvent());
                } else {
                    //格式化数据，取消默认设置
                    List<ResUsersByBranch.UsersBean> checkList = usersByBranch.getUsers();
                    for (ResUsersByBranch.UsersBean user : checkList) {
                        user.setClick(false);
                    }
                    //获取历史选择项
                    String[] userIds = strId.split(",");
                    //遍历所在的分公司所有人，找到选择项并设为默认选中
                    for (ResUsersByBranch.UsersBean user : checkList) {
                        for (String id : userIds) {
                            if (id.equals(String.valueOf(user.getUserId()))) {
                                user.setClick(true);
                            }
                        }
                    }
                    goSelect(usersByBranch.getUsers());
                }
                break;
        }
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // A fresh user list always opens the picker with nothing checked, even if strId already
        // holds picked ids.
        if (event instanceof UsersByBranchEvent) {
            usersByBranch = ((UsersByBranchEvent) event).getUsersByBranch();
            //取消所有选中项
            List<ResUsersByBranch.UsersBean> checkList = usersByBranch.getUsers();
            for (ResUsersByBranch.UsersBean user : checkList) {
                user.setClick(false);
            }
            goSelect(checkList);
        } else if (event instanceof StringListEvent) {
            final StringListEvent stringListEvent = (StringListEvent) event;
            // Only lists tagged with this class's simple name are handled, matching the
            // IMAGE_TARGET sent to the album picker. Each file with a non-zero EXIF rotation is
            // copied to a rotated temporary file, which replaces it in the upload list; the order
            // of files is kept.
            if (stringListEvent.getTag().equals(AddOfferFragment.class.getSimpleName())) {
                LogUtils.logInfo(stringListEvent.getNames().toString());
                mDialog = new LoadingDialog(mContext, "正在上传...");
                mDialog.setCanceledOnTouchOutside(false);
                mDialog.showLoading();
                //按拍摄角度旋转图片
                ArrayList<String> urlList = stringListEvent.getNames();
                tempImageUrls = new ArrayList<>();
                ArrayList<String> uploadImages = new ArrayList<>();
                for (int i = 0; i < urlList.size(); i++) {
                    int degree = ImageUtils2.readExifRotation(urlList.get(i));
                    if (degree != 0) {
                        String tempUrl = ImageUtils2.rotateImageToTempFile(urlList.get(i), degree);
                        tempImageUrls.add(tempUrl);
                        uploadImages.add(tempUrl);
                    } else {
                        uploadImages.add(urlList.get(i));
                    }
                }
                updateImage(uploadImages);
            }
        } else if (event instanceof LocationData) {
            LocationData locationEvent = (LocationData) event;
            // Only sourceForm 0 is taken. The label is "name address", with the name styled apart
            // by getContent; for a name "Park" and address "Road 1" the text "Park Road 1" is
            // split at 4.
            if (locationEvent.getSourceForm() == 0) {
                if (null != locationEvent.getName()) {
                    String str = locationEvent.getName() + " " + locationEvent.getAddr();
                    mLocation.setText(getContent(str, locationEvent.getName().length()));
                }
                if (null != mSaveHouseOffer) {
                    mSaveHouseOffer.setProvinceId(locationEvent.getProvince());
                    mSaveHouseOffer.setCityId(locationEvent.getCity());
                    mSaveHouseOffer.setDistrictId(locationEvent.getDistrict());
                    mSaveHouseOffer.setAddress(locationEvent.getAddr());
                    mSaveHouseOffer.setAddressName(locationEvent.getName());
                    //设置位置经纬度
                    mSaveHouseOffer.setLongitude(locationEvent.getLongitude());
                    mSaveHouseOffer.setLatitude(locationEvent.getLatitude());
                }
            }
        } else if (event instanceof SelectItemEvent) {
            SelectItemEvent selectItemEvent = (SelectItemEvent) event;
            switch (selectItemEvent.getTag()) {
                // Resets to -1 and blank text first, then applies each selected item, so the last
                // selected one wins; with none selected the value stays -1 and submit rejects the
                // form.
                case 38://可推状态
                    mSaveHouseOffer.setPushStatus(-1);
                    mPushStatus.setText("");
                    for (SelectItem item : selectItemEvent.getItems()) {
                        if (item.isSelect()) {
                            mPushStatus.setText(item.getTitle());
                            mSaveHouseOffer.setPushStatus(item.getIndex());
                        }
                    }
                    break;
                // Each selected index is a position in usersByBranch.getUsers(), as built by
                // goSelect; ids and names are comma-joined in order, so picks at indexes 0 and 2
                // with ids 7 and 9 give "7,9". checkPerson then puts the current user in front,
                // and the picked beans get their click flag set.
                case 4://报盘人选择
                    //取消所有选中项
                    for (ResUsersByBranch.UsersBean mCheckedUser : mCheckedUsers) {
                        mCheckedUser.setClick(false);
                    }
                    mCheckedUsers.clear();
                    String userId = "";
                    String userName = "";
                    for (SelectItem item : selectItemEvent.getItems()) {
                        if (item.isSelect()) {
                            ResUsersByBranch.UsersBean usersBean = usersByBranch.getUsers().get(item.getIndex());
                            mCheckedUsers.add(usersBean);
                            if (TextUtils.isEmpty(userId)) {
                                userId = String.valueOf(usersBean.getUserId());
                            } else {
                                userId += "," + usersBean.getUserId();
                            }
                            if (TextUtils.isEmpty(userName)) {
                                userName = String.valueOf(usersBean.getRealName());
                            } else {
                                userName += "," + usersBean.getRealName();
                            }
                        }
                    }
                    checkPerson(userId, userName);
                    for (ResUsersByBranch.UsersBean usersBean : mCheckedUsers) {
                        usersBean.setClick(true);
                    }
                    break;
            }
        } else if (event instanceof EditFloorEvent) {
            //获取楼号，拼接文字
            EditFloorEvent editFloorEvent = (EditFloorEvent) event;
            // Each non-empty part gets its suffix in the label, and empty parts are stored as "";
            // building "3", unit "" and floor "12" give the label "3栋12层" and unit "".
            String mBuilding = "";
            if (!TextUtils.isEmpty(editFloorEvent.getBuilding())) {
                mBuilding = editFloorEvent.getBuilding() + "栋";
                mSaveHouseOffer.setBuilding(editFloorEvent.getBuilding());
            } else {
                mSaveHouseOffer.setBuilding("");
            }
            String mUnit = "";
            if (!TextUtils.isEmpty(editFloorEvent.getUnit())) {
                mUnit = editFloorEvent.getUnit() + "单元";
                mSaveHouseOffer.setUnit(editFloorEvent.getUnit());
            } else {
                mSaveHouseOffer.setUnit("");
            }
            String mFloor = "";
            if (!TextUtils.isEmpty(editFloorEvent.getFloor())) {
                mFloor = editFloorEvent.getFloor() + "层";
                mSaveHouseOffer.setFloor(editFloorEvent.getFloor());
            } else {
                mSaveHouseOffer.setFloor("");
            }
            mEtFloor.setText(mBuilding + mUnit + mFloor);
        }
    }

    /**
     * With an empty list only a toast is shown. Otherwise each SelectItem's index is its position
     * in items, which the tag 4 handler relies on, and the picker is opened with tag 4 and maxNum
     * 2.
     */
    private void goSelect(List<ResUsersByBranch.UsersBean> items) {
        if (items.size() == 0) {
            ToastUtils.showLongToast(mContext, "没有可选合伙人");
        } else {
            ArrayList<SelectItem> selectItems = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                ResUsersByBranch.UsersBean usersBean = items.get(i);
                selectItems.add(new SelectItem(usersBean.getRealName(), i, usersBean.isClick()));
                LogUtils.logError("addOfferFragment", usersBean.getRealName());
            }
            Bundle bundle = new Bundle();
            bundle.putInt(SelectItemLargeFragment.TAG, 4);
            bundle.putParcelableArrayList("list", selectItems);
            bundle.putString("title", "报盘人");
            bundle.putInt("maxNum", 2);
            go(SelectItemLargeFragment.class, bundle);
        }
    }

    /**
     * Rebuilds strId and the shown names from the current user plus the picked values; with
     * current id 5 and picked "7,9" strId becomes "5,7,9", and with nothing picked it falls back
     * to just "5".
     */
    private void checkPerson(String strId1, String strName1) {
        strId = BaseApplication.instance.getUserIdValue();
        if (!TextUtils.isEmpty(strId1)) {
            strId += "," + strId1;
        }
        String strName = BaseApplication.instance.getUserName();
        if (!TextUtils.isEmpty(strName1)) {
            strName += "," + strName1;
        }
        mTvOfferName.setText(strName);
    }

    //动态申请权限
    private void getPermission() {
        // Requests the permissions that PermissionUtil reports as denied, under code 118; if all
        // are already granted the action sheet opens at once.
        if (!PermissionUtil.checkCameraStoragePermissions(mContext)) {
            requestPermissions(PermissionUtil.deniedPermissions, MY_PERMISSIONS_REQUEST_READ_CONTACTS);
        } else {
            next();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_CONTACTS: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    next();
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    //申请权限后的下一步
    private void next() {
        ActionSheetDialogNoTitle();
    }

    private void ActionSheetDialogNoTitle() {
        // One map is shared by the cancel and item callbacks, so its "param" value is simply
        // overwritten by whichever path runs.
        final HashMap<String, String> map = new HashMap<>();

        final String[] stringItems = {"相机", "相册"};
        final ActionSheetDialog dialog = new ActionSheetDialog(mContext, stringItems, null);
        dialog.setTitleVisible(false).show();
        dialog.setCancelListener(new ActionSheetDialog.CancelListener() {
            @Override
            public void cancel() {
                map.put("param", "cancel");
                analytics.onEvent(mContext, "Click_Add_photo", map);
            }
        });

        dialog.setOnItemClickListener(new OnSheetItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the camera and 1 the album. The camera needs mounted storage and a
                // camera feature, and a failure to start the intent shows a toast. The dialog is
                // dismissed only when neither branch returns early.
                if (position == 0) {
                    if (!ImageUtils2.isExternalStorageMounted()) {
                        ToastUtils.showLongToast(mContext, R.string.no_sdcard_to_camera);
                        return;
                    }
                    map.put("param", "capture");
                    analytics.onEvent(mContext, "Click_Add_photo", map);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    Uri uri = getOutputMediaFileUri();
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    if (mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                        try {
                            startActivityForResult(intent, TAKE_PICTURE);
                        } catch (Exception e) {
                            ToastUtils.showLongToast(mContext, R.string.no_camera_to_camera);
                        }
                    } else {
                        ToastUtils.showLongToast(mContext, R.string.no_camera_to_camera);
                    }
                } else {
                    if (null == mAlbumList || mAlbumList.size() < 1) {
                        ToastUtils.showLongToast(mContext, R.string.not_found_album);
                        return;
                    }
                    map.put("param", "album");
                    Bundle bundle = new Bundle();
                    // Counts the type 0 items already in the grid so the picker can stop the total
                    // at 20, and tags its reply with this class name so it returns here as a
                    // StringListEvent.
                    int len = 0;
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.get(i).getType() == 0) {
                            len++;
                        }
                    }
                    bundle.putInt("image_num", len);
                    bundle.putInt("image_max_num", 20);
                    bundle.putString("IMAGE_TARGET", AddOfferFragment.class.getSimpleName());
                    go(PickPhotoFragment.class, bundle);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Creates a "Night" folder under public Pictures and names the file IMG_ plus a
     * yyyyMMdd_HHmmss stamp. If the folder cannot be made, it returns null and leaves mCameraPath
     * as it was; two shots in the same second get the same name.
     */
    protected Uri getOutputMediaFileUri() {
        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Night");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("MyCameraApp", "failed to create directory");
                return null;
            }
        }

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());

        File mediaFile = new File(mediaStorageDir.getPath() + File.separator
                + "IMG_" + timeStamp + ".jpg");
        mCameraPath = mediaFile.getAbsolutePath();

        return Uri.fromFile(mediaFile);

    }

    private void initAlbumHelper() {
        // Loads the buckets once, so the album check in the action sheet works from that snapshot.
        AlbumHelper helper = AlbumHelper.getHelper(mContext);
        mAlbumList = helper.getImagesBucketList(false);
    }

    //上传拍照后的图片
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK result is handled, and super is called only in that case.
        if (Activity.RESULT_OK == resultCode) {
            // 从相机后返回的数据
            switch (requestCode) {
                case TAKE_PICTURE: {
                    // No path when the folder could not be made before any capture.
                    if (mCameraPath == null) {
                        break;
                    }
                    File file = new File(mCameraPath);
                    // A camera file is rotated in place rather than copied, then sent alone
                    // through the same md5 and upload path as album picks.
                    if (file.exists()) {
                        int degree = ImageUtils2.readExifRotation(mCameraPath);
                        Logger.d(degree + "==========degree");
                        if (degree != 0) {
                            ImageUtils2.rotateImageFile(mCameraPath, degree);
                        }

                        final String path = file.getAbsolutePath();
                        LogUtils.logInfo("你拍照后的文件位于:" + path);
                        mDialog = new LoadingDialog(mContext, "正在上传...");
                        mDialog.setCanceledOnTouchOutside(false);
                        mDialog.showLoading();
                        final ArrayList<String> list = new ArrayList<>();
                        list.add(path);
                        updateImage(list);
                    }
                    break;
                }
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    //校验文件的md5
    private void updateImage(final List<String> mList) {
        // Hashing and the md5 request run off the main thread. Looper.prepare lets that thread
        // host a Handler, and Looper.loop then blocks it to process messages until checkMd5 quits
        // the looper.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                final ResultMd5 resultMd5 = ImagePickerUtils.buildMd5Result(mList);
                checkMd5(resultMd5);
                Looper.loop();
            }
        }).start();
    }


    //请求已上传的MD5集合
    private void checkMd5(final ResultMd5 resultMd5) {
        // The worker's looper ends once the check has answered. quitSafely still runs the
        // dismissal of the request's dialog (made on this thread) that was posted to it.
        final Looper looper = Looper.myLooper();
        // With no md5 entries there is nothing to upload, so WHAT_STOPPED is sent to dismiss the
        // dialog and the worker's looper ends at once.
        if (null == resultMd5.getUrlList() || resultMd5.getUrlList().size() == 0) {
            myHandler.sendEmptyMessage(ImageUploadTask.WHAT_STOPPED);
            looper.quitSafely();
            return;
        }
        // Keeps only the md5 strings, in the same order as the entries, for the request body.
        final List<String> urlList = new ArrayList<>();
        for (int i = 0; i < resultMd5.getUrlList().size(); i++) {
            urlList.add(resultMd5.getUrlList().get(i).getMd5());
        }

        // Sends the md5 list of the picked files. On any response the upload task is built from
        // resultMd5 and reports through myHandler. On failure only the loading dialog is closed.
        // Without the phone-state permission nothing is sent (null), and no callback comes.
        if (PhotoMd5Request.requestMd5(getPhoneState(), new ReqMd5(urlList), resultMd5, new BeanSubscriber<ResultMd5>(mContext) {
            @Override
            public void onResponses(Response<Bean<ResultMd5>> response) {
                // The task reports each step to myHandler, so grid and dialog updates happen on
                // the handler's thread and not on this worker.
                uploadTask = new ImageUploadTask(resultMd5, myHandler);
                uploadTask.uploadNext();
                looper.quitSafely();
            }

            @Override
            public void onFailures(NonoException e) {
                mDialog.dismiss();
                LogUtils.handleException(mContext, e);
                looper.quitSafely();
            }
        }) == null) {
            looper.quitSafely();
        }
    }

    /**
     * Made at field creation with the no-argument constructor, so it runs on the looper of the
     * thread that builds the fragment; every upload outcome ends here and refreshes the grid.
     */
    private Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Stops the running task and closes the dialog; no retry is offered for a timeout.
                case ImageUploadTask.WHAT_TIMEOUT://请求超时
                    uploadTask.stop();
                    ToastUtils.showLongToast(mContext, "请求超时...");
                    mPicAdapter.notifyDataSetChanged();
                    mDialog.dismiss();
                    break;
                // The end of a batch hands a copy of failList to the retry dialog before clearing
                // it, so later failures cannot change the list shown; the rotated temp files are
                // deleted here.
                case ImageUploadTask.WHAT_NO_IMAGES://图片全部上传结束
                    mPicAdapter.notifyDataSetChanged();
                    mDialog.dismiss();
                    if (failList.size() > 0) {
                        showDiaLog(new ArrayList<>(failList));
                        failList.clear();
                    }
                    // 临时文件用完就清除吧
                    ImageUtils2.deleteTempFiles(tempImageUrls);
                    break;
                // A single failure records its message object and closes the dialog; the retry
                // dialog itself appears only on WHAT_NO_IMAGES.
                case ImageUploadTask.WHAT_UPLOAD_RESULT:// 图片上传失败
                    analytics.onEvent(mContext, "Photo_upload_failure");
                    failList.add(String.valueOf(msg.obj));
                    mPicAdapter.notifyDataSetChanged();
                    mDialog.dismiss();
                    break;
                case ImageUploadTask.WHAT_STOPPED:
                    mPicAdapter.notifyDataSetChanged();
                    mDialog.dismiss();
                    break;
                // Each uploaded URL is put first in the grid. When the list grows past 20, the
                // tile is searched from index 1, since index 0 is the new image, and removed; for
                // example 20 images plus the tile make 21 items, leaving 20.
                case ImageUploadTask.WHAT_PHOTO_EVENT:// 一张图片上传结束
                    PhotoEvent photoEvent = (PhotoEvent) msg.getData().getSerializable("PhotoEvent");
                    LogUtils.logInfo("PhotoEvent");
                    assert photoEvent != null;
                    LogUtils.logInfo(photoEvent.getUrl());
                    ImageItem imageItem = new ImageItem();
                    imageItem.setImagePath(photoEvent.getUrl());
                    mList.add(0, imageItem);//将最新的图片添加到第一个
                    int len = -1;
                    mPicGridView.isEndDrag = false;
                    if (mList.size() > 20) {//超过20张时移除加号
                        mPicGridView.isEndDrag = true;
                        for (int i = 1; i < mList.size(); i++) {
                            if (mList.get(i).getType() == 1) {
                                len = i;
                                break;
                            }
                        }
                    }
                    if (len != -1) {
                        mList.remove(len);
                    }
                    mPicAdapter.notifyDataSetChanged();
                    break;
            }
        }

    };

    //submit
    private void submit() {
        // Checks run in a fixed order and only the first empty field or unset value (-1 for type
        // or push status) shows its toast; on success the entered values are logged for analytics
        // and passed to message with strId as the owner list.
        final String name = mEtName.getText().toString();
        final String area = mEtArea.getText().toString();
        final String price = mEtPrice.getText().toString();
        final String content = mEtContent.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShortToast(mContext, "名字不能为空");
        } else if (TextUtils.isEmpty(area)) {
            ToastUtils.showShortToast(mContext, "面积不能为空");
        } else if (TextUtils.isEmpty(price)) {
            ToastUtils.showShortToast(mContext, "价格不能为空");
        } else if (mSaveHouseOffer.getOfferType() == -1) {
            ToastUtils.showShortToast(mContext, "类别不能为空");
        } else if (mSaveHouseOffer.getPushStatus() == -1) {
            ToastUtils.showShortToast(mContext, "可推状态不能为空");
        } else {
            //事件统计
            HashMap<String, String> map = new HashMap<>();
            map.put("name", name);
            map.put("area", area);
            map.put("price", price);
            map.put("content", content);
            analytics.onEvent(mContext, "Write_report_turf", map);
            message(name, area, price, content, strId);
        }
    }

    /**
     * 单个文件上传失败时，提示是否要点单独上传
     */
    private void showDiaLog(final List<String> list) {
        final ConfirmDialog diaLog = new ConfirmDialog(mContext, "有" + list.size() + "张没有上传成功", "取消", "重新上传");
        diaLog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void Check(View v) {
                updateImage(list);
                diaLog.dismiss();
                mDialog.show();
            }

            @Override
            public void Cancel(View v) {
            }
        });
        diaLog.showDialog();
    }

    /**
     * 设置字体样式
     *
     * @param content 要设置样式的内容
     * @param len     第一段样式的长度
     */
    public SpannableStringBuilder getContent(String content, int len) {
        // Applies style0 to the range [0, len) and style1 to [len, end]; callers pass the length
        // of the leading name, so the split always falls inside the text.
        SpannableStringBuilder style = new SpannableStringBuilder(content);

        if (content.length() >= 0 && len >= 0) {
            style.setSpan(new TextAppearanceSpan(getActivity(), R.style.style0),
                    0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new TextAppearanceSpan(getActivity(), R.style.style1),
                    len, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return style;
    }
}
