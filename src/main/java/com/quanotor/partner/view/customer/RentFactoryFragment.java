/*
 * Drives a form for a customer's factory-rental needs, either adding a new customer or editing one
 * passed in the arguments, and submits it through CustomerApi2. Each picker row opens
 * SelectItemFragment with a numeric tag, and the answer comes back to onEventMainThread as a
 * SelectItemEvent carrying that same tag; both date rows share one TimeSelector, and chooseTime
 * picks which row gets the date. Photos from the camera or album go through updateImage, which
 * hashes them on a worker thread, checks the hashes with the server, and hands the batch to
 * ImageUploadTask. Upload progress arrives as messages on myHandler and grows the image grid
 * backed by imgUrls, which normally ends in one "+" placeholder while fewer than nine images
 * exist. On submit the fields are copied into the ReqNewUpdateCustomer from the arguments, and
 * saveCustomer updates or adds depending on whether existing details were passed.
 */
package com.quanotor.partner.view.customer;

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
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.quanotor.partner.R;
import com.quanotor.partner.adapter.circle.ImageGridAdapter;
import com.quanotor.partner.api.CustomerApi2;
import com.quanotor.partner.api.PhotoMd5Request;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.base.fragment.SelectItemFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.BeautyFactoryImageBean;
import com.quanotor.partner.common_lib.ChooseDemandBean;
import com.quanotor.partner.common_lib.CustomerDict;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqMd5;
import com.quanotor.partner.common_lib.ReqNewUpdateCustomer;
import com.quanotor.partner.common_lib.ResCustomerGeoCitiesBean;
import com.quanotor.partner.common_lib.ResCustomerGeoDistrictsBean;
import com.quanotor.partner.common_lib.ResCustomerGeoTownsBean;
import com.quanotor.partner.common_lib.ResultCustomerDetails;
import com.quanotor.partner.common_lib.ResultMd5;
import com.quanotor.partner.common_lib.SelectItem;
import com.quanotor.partner.common_lib.SelectWithItem;
import com.quanotor.partner.data.CustomerManager;
import com.quanotor.partner.data.RegionManager;
import com.quanotor.partner.data.SessionManager;
import com.quanotor.partner.area.cache.AllCitiesTable;
import com.quanotor.partner.event.CustomerRefreshEvent;
import com.quanotor.partner.event.DemandBackEvent;
import com.quanotor.partner.event.PhotoEvent;
import com.quanotor.partner.event.SelectItemEvent;
import com.quanotor.partner.event.StringListEvent;
import com.quanotor.partner.http.bundle.BundleBuilder;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.format.DateUtil;
import com.quanotor.partner.http.format.ListJoiner;
import com.quanotor.partner.utils.ImagePickerUtils;
import com.quanotor.partner.utils.ImageUploadTask;
import com.quanotor.partner.utils.ImageUtils2;
import com.quanotor.partner.utils.LogUtils;
import com.quanotor.partner.utils.NumberFormatUtils;
import com.quanotor.partner.utils.NumberParser;
import com.quanotor.partner.utils.PermissionUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.utils.ViewHelper;
import com.quanotor.partner.view.ImagePagerFragment;
import com.quanotor.partner.view.album.AlbumHelper;
import com.quanotor.partner.view.album.ImageBucket;
import com.quanotor.partner.view.netstore.PickPhotoFragment;
import com.quanotor.partner.widget.DraggableGridView;
import com.quanotor.partner.widget.popwindow.AddCustomerSuccessWin;
import com.quanotor.partner.widget.timeselector.TimeSelector;
import com.quanotor.partner.widget.timeselector.util.StringUtils;

import com.quanotor.partner.dialog.ActionSheetDialog;
import com.quanotor.partner.dialog.BaseActionSheet;
import com.quanotor.partner.dialog.ConfirmDialog;
import com.quanotor.partner.dialog.LoadingDialog;
import app.phone.PermissionUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class RentFactoryFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
    AdapterView.OnItemLongClickListener, ImageGridAdapter.OnDeleteListener, DraggableGridView.OnRearrangeListener, TimeSelector.OnTimeSelectListener
{
    /**
     * Row that opens the date picker for the close time; clicking it sets chooseTime to 1.
     */
    private LinearLayout mLiDeadline;
    /**
     * Customer dictionary from RegionManager; only its industry list is read here, copied into
     * mListIndustry in initData.
     */
    private CustomerDict dict;

    /**
     * Selected intent indexes as a comma-separated string, e.g. "0,3" for 租厂 and 买地. The tag 28
     * picker result writes it, getIntentItems and setIntentNew read it, and submit sends it as
     * intentNew.
     */
    private String intentionNew = "";

    private TextView mEtDormitory;
    private LinearLayout mLlFactoryReason;

    /**
     * Reason type: -1 none, 0 new factory, 1 relocation, as drawn by setFactoryReason. Only 1
     * makes submit and the reason screen read the relocation fields.
     */
    private int actoryReason = -1;

    private TextView mTvContractTime;
    private EditText mEtMoveReason;
    private EditText mEtFactoryAddress;

    private EditText mTvFactoryAddressSize;
    private TextView mTvDeadlineTime;

    /**
     * Single date selector shared by the close-time and contract-time rows; handle routes its
     * result by chooseTime.
     */
    private TimeSelector diaLog;
    /**
     * Success window shown after adding a customer; kept so onDestroy can dismiss it.
     */
    private AddCustomerSuccessWin pop;
    /**
     * Target for the TimeSelector result in handle: 1 fills the close time, any other value fills
     * the contract due time. It stays -1 until a date row is clicked.
     */
    private int chooseTime = -1;
    /**
     * Grid data: one item per uploaded image, plus a placeholder whose state is true and which
     * opens the camera/album sheet. submit, the viewer and the album count all skip the
     * placeholder.
     */
    private List<BeautyFactoryImageBean> imgUrls = new ArrayList<>();
    /**
     * md5/URL pairs gathered from every updateImage batch; message 4 uses them to turn unconfirmed
     * md5s back into file paths for the retry dialog.
     */
    private List<ResultMd5.UrlListBean> urlList = new ArrayList<>();


    /**
     * md5s of the batch sent to the server in checkMd5.
     */
    private List<String> mD5List = new ArrayList<>();
    /**
     * Paths reported as failed by message 3; message 1 shows them in the retry dialog and then
     * clears them.
     */
    private List<String> failList = new ArrayList<>();
    /**
     * md5s confirmed by message 5; message 4 compares this list with mD5List.
     */
    private List<String> successMd5List = new ArrayList<>();
    /**
     * Existing customer passed as "modify". Non-null means edit mode, null means a new customer.
     */
    private ResultCustomerDetails customerDetails;

    private List<CustomerDict.IndustryBean> mListIndustry;

    private EditText mEtLicensePlate;
    private EditText mEtRemarks;
    private TextView mRemandTown;

    private EditText mEtCustomerFloor, mEtCustomerFloorHight, mEtDistribution, mEtFamiliarity;
    private TextView mTvStatus,mTvIntent,mTvReason, mTvOrigin, mTvSubmit;
    private LoadingDialog mDialog;
    private DraggableGridView gridview;
    private ImageGridAdapter adapter;
    /**
     * Request code for the camera intent, matched in onActivityResult.
     */
    private final int TAKE_PICTURE = 5202;  //请求相机
    /**
     * Absolute path the camera writes to. getOutputMediaFileUri sets it before the capture intent
     * starts, and onActivityResult reads it.
     */
    private String cameraPath = null;
    private AlbumHelper albumHelper;
    /**
     * Image buckets read once in initAlbumHelper. When this is null or empty, the album option
     * shows a toast instead of opening the picker.
     */
    private List<ImageBucket> albumList;
    /**
     * Request code for the camera/storage permission request made in getPermission, matched in
     * onRequestPermissionsResult.
     */
    private final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 10006;

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_rent_factory;
    }

    /**
     * Request object from the "data" argument; submit fills it field by field and saveCustomer
     * sends it.
     */
    private ReqNewUpdateCustomer updateCustomer;

    @Override
    protected void initView()
    {
        mTvReqMax = (TextView) this.findViewById(R.id.tv_reqMax);//面积
        mRemandTown = (TextView) this.findViewById(R.id.tv_remand_town);//需求区域
        mEtCustomerFloor = (EditText) this.findViewById(R.id.et_customer_floor);//客户载重量
        mEtCustomerFloorHight = (EditText) this.findViewById(R.id.et_customer_floor_height);//客户层高
        mEtDistribution = (EditText) this.findViewById(R.id.et_distribution);//电
        mEtFamiliarity = (EditText) this.findViewById(R.id.et_familiarity);//熟悉度
        mTvContractTime = (TextView) this.findViewById(R.id.tv_contract_time);//合同到期
        mLlFactoryReason = (LinearLayout) this.findViewById(R.id.ll_factory_reason);//客户界面搬迁
        mEtMoveReason = (EditText) this.findViewById(R.id.tv_move_reason);//客户原因
        mEtFactoryAddress = (EditText) this.findViewById(R.id.tv_original_factory_address);//原厂地址
        mTvFactoryAddressSize = (EditText) this.findViewById(R.id.tv_original_factory_address_size);//占地面积
        mTvDeadlineTime = (TextView) this.findViewById(R.id.tv_deadline_time);//结束时间
        mEtLicensePlate = (EditText) this.findViewById(R.id.et_license_plate);//车牌号
        this.mEtDormitory = (TextView) this.findViewById(R.id.rent_factory_dorm);//宿舍面积 间数
        mEtRemarks = (EditText) this.findViewById(R.id.et_remarks);//备注
        //定宽拖动GridView
        gridview = (DraggableGridView) this.findViewById(R.id.draggable_gridview);//图片
        this.mLiDeadline = (LinearLayout) this.findViewById(R.id.lin_deadline);//结案时间
        mTvStatus = (TextView) this.findViewById(R.id.add_customer_status);//状态
        mTvIntent = (TextView) this.findViewById(R.id.add_customer_intent);//意向
        mTvReason = (TextView) this.findViewById(R.id.add_customer_find_reason);//原因
        mTvOrigin = (TextView) this.findViewById(R.id.add_customer_origin);//是否留原厂

        mTvSubmit = (TextView) this.findViewById(R.id.tv_submit);//客户保存
        ViewHelper.highlightCharAt((TextView) findViewById(R.id.tv_factory_area),4);
    }

    /**
     * Reason details collected while adding a new customer. It is created lazily when the reason
     * screen is first opened and replaced by a ResultCustomerDetails event; in edit mode
     * customerDetails plays this role instead.
     */
    private ResultCustomerDetails mLocalCustomerDetail;
    /**
     * Receives upload progress. checkMd5 gives this handler to ImageUploadTask and also sends 4
     * itself for an empty batch. Message 1 closes a batch (retry dialog, temp files deleted), 3
     * records a failed path, 4 closes the server check, 5 adds an uploaded image, and 6 handles a
     * timeout.
     */
    private Handler myHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1:
                    adapter.notifyDataSetChanged();
                    mDialog.dismiss();
                    // Failed paths from message 3 are shown once and then cleared, so the next
                    // batch starts with an empty list; the retry dialog keeps its own copy.
                    if (failList.size() > 0)
                    {
                        showDiaLog(failList);
                        failList.clear();
                    }

                    //删除临时图片
                    ImageUtils2.deleteFiles(tempImageUrls);

                    break;

                case 3:
                    analytics.onEvent(mContext,"Photo_upload_failure");
                    //上传失败,记录上传失败的url
                    failList.add(String.valueOf(msg.obj));
                    adapter.notifyDataSetChanged();
                    mDialog.dismiss();
                    break;

                case 4:
                    adapter.notifyDataSetChanged();
                    mDialog.dismiss();
                    // The counts differ when the upload did not confirm every md5 of the batch.
                    // Example: mD5List [a,b,c] and successMd5List [a,c] leave result [b], and each
                    // urlList entry whose md5 is b supplies its path to the retry dialog.
                    if (successMd5List.size() != mD5List.size())
                    {
                        List<String> result = new ArrayList<>();
                        result.addAll(mD5List);
                        for (int i = 0; i < successMd5List.size(); i++)
                        {

                            //判断List是否在successMd5List中存在
                            if (mD5List.contains(successMd5List.get(i)))
                            {
                                //如果存在，则删除
                                result.remove(successMd5List.get(i));
                            }
                        }

                        // This local list shadows the failList field; the field is not touched in
                        // this case.
                        List<String> failList = new ArrayList<>();
                        //通过MD5  获取到请求的图片URL
                        for (int i = 0; i < urlList.size(); i++)
                        {
                            if (result.contains(urlList.get(i).getMd5()))
                            {
                                failList.add(urlList.get(i).getUrl());
                            }
                        }

                        showDiaLog(failList);

                        // Both md5 lists are reset here only when counts differ; a fully
                        // successful batch keeps them until the next checkMd5 clears them.
                        failList.clear();
                        successMd5List.clear();
                        mD5List.clear();
                    }
                    break;
                //上传进度
                case 5:
                    PhotoEvent event = null;
                    // The payload is the PhotoEvent stored under key "PhotoEvent". Its md5 counts
                    // as confirmed, and its URL becomes a new grid item at index 0, which keeps
                    // the placeholder at the end.
                    event = (PhotoEvent) msg.getData().getSerializable("PhotoEvent");
                    LogUtils.debug(("PhotoEvent"));
                    assert event != null;
                    LogUtils.debug((event.getUrl()));

                    BeautyFactoryImageBean bean = new BeautyFactoryImageBean();
                    bean.setUrl(event.getUrl());
                    successMd5List.add(event.getMd5());
                    imgUrls.add(0, bean);

                    gridview.isEndDrag = false;

                    //删除最后的+号图片
                    int index = -1;
                    // Once the grid holds more than nine items, the placeholder is dropped and
                    // isEndDrag is set. Example: eight images plus the placeholder make nine
                    // items; one more upload makes ten. The search from index 1 finds the
                    // placeholder at index 9 and removes it, leaving nine images.
                    if (imgUrls.size()>9)
                    {
                        gridview.isEndDrag = true;

                        for (int i = 1; i < imgUrls.size(); i++)
                        {

                            if (imgUrls.get(i).isState())
                            {
                                index = i;
                                break;
                            }
                        }
                    }

                    //当imgUrls大小为9 不做删除处理
                    if (index != -1)
                    {
                        imgUrls.remove(index);
                    }

                    adapter.notifyDataSetChanged();
                    break;
                //超时
                case 6:

                    // Stops the upload task made by the latest successful md5 check before closing
                    // the loading dialog.
                    uploadTask.stop();
                    ToastUtils.show(mContext, "请求超时...");
                    adapter.notifyDataSetChanged();
                    mDialog.dismiss();
                    break;

            }

        }
    };
    /**
     * Rotated temp copies made for the current picked-photo batch; message 1 deletes them.
     */
    private ArrayList<String> tempImageUrls;

    @Override
    protected void initData(Bundle savedInstanceState)
    {

        ((TextView) findViewById(R.id.tv_customer_rent_need_title)).getPaint().setFakeBoldText(true);
        ((TextView) findViewById(R.id.tv_customer_rent_reason_title)).getPaint().setFakeBoldText(true);
        ((TextView) findViewById(R.id.tv_customer_rent_info_title)).getPaint().setFakeBoldText(true);

        // 设置当前activity的WindowSoftInputMode

        this.getActivity().getWindow()
            .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setTitle("租厂意向");
        gridview.isEndDrag = false;
        initAlbumHelper();

        // "data" supplies the request object that submit fills; a "modify" value switches the
        // screen to edit mode.
        updateCustomer = (ReqNewUpdateCustomer) getArguments().getSerializable("data");
        customerDetails = (ResultCustomerDetails) getArguments().getSerializable("modify");//修改之前的添加客户页面

        // One selector serves both date rows; handle picks the target by chooseTime.
        diaLog = new TimeSelector(mContext, this, TimeSelector.STYLE.NO_LIMIT);
        mListIndustry = new ArrayList<>();
        dict = RegionManager.getInstance().getCustomerDict();
        mListIndustry.addAll(dict.getIndustry());
        // Placeholder item: an empty URL and state true mark the "+" cell. In edit mode uIsetData
        // replaces the grid content built here.
        BeautyFactoryImageBean bean = new BeautyFactoryImageBean();
        bean.setUrl("");
        bean.setState(true);//+图
        imgUrls.add(bean);

        adapter = new ImageGridAdapter(mContext, imgUrls);
        gridview.setAdapter(adapter);

        //保存客户
        if (customerDetails != null)
        {
            mTvSubmit.setText("保存");
            uIsetData(customerDetails);
        }
        else
        {
            mTvSubmit.setText("添加客户");
        }
    }

    //初始化相册助手
    private void initAlbumHelper()
    {

        // Loads image buckets once; the album option only checks whether this list is empty.
        albumHelper = AlbumHelper.getHelper(mContext);
        albumList = albumHelper.getImagesBucketList(false);
    }

    @Override
    protected void setListener()
    {

        mLiDeadline.setOnClickListener(this);
        mTvContractTime.setOnClickListener(this);
        gridview.setOnItemLongClickListener(this);
        gridview.setOnRearrangeListener(this);
        gridview.setOnItemClickListener(this);
        adapter.setOnDeleteListener(this);
        mTvReqMax.setOnClickListener(this);
        // The status row is clickable only when adding, so in edit mode the status loaded by
        // uIsetData cannot be changed from this screen.
        if (customerDetails == null)
        {
            findViewById(R.id.add_customer_status_ll).setOnClickListener(this);//状态
        }

        findViewById(R.id.ll_remand_town).setOnClickListener(this);//区域
        findViewById(R.id.add_customer_intent_ll).setOnClickListener(this);//意向
        findViewById(R.id.add_customer_origin_ll).setOnClickListener(this);//是否保留原厂
        findViewById(R.id.add_customer_find_reason_ll).setOnClickListener(this);//搬迁
        findViewById(R.id.rent_factory_dorm_ll).setOnClickListener(this);//宿舍
        mTvSubmit.setOnClickListener(this);
    }


    /**
     * Chosen demand areas, from a DemandBackEvent or rebuilt by uIsetData's background thread;
     * setDemandTownList turns them into request entries.
     */
    private List<ChooseDemandBean> temp = new ArrayList<>();

    /**
     * Rebuilds demandTownList from temp, copying only the city, district and town ids, and stores
     * it on the request. In edit mode demandTownList refers to the details' own list after
     * uIsetData, so the clear empties that list object too.
     */
    private void setDemandTownList(){
        demandTownList.clear();
        if(temp != null){
            for(int i=0;i<temp.size();i++){
                ChooseDemandBean bean = temp.get(i);
                ReqNewUpdateCustomer.ListBean listBean = new ReqNewUpdateCustomer.ListBean();
                listBean.setCity(bean.getCityId());
                listBean.setDistrict(bean.getDistrictId());
                listBean.setTown(bean.getTownId());
                demandTownList.add(listBean);
            }
        }
        updateCustomer.setDemandTownList(demandTownList);
    }
    private void setIntentNew()
    {
        // Turns intentionNew into a label and marks matching items in mIntentItems, so
        // getIntentItems must run first. Example: "0,3" gives "租厂,买地". Entries that parse below
        // zero are skipped.
        if(!TextUtils.isEmpty(intentionNew))
        {
            String s = "";
            String[] split = intentionNew.split(",");
            for (int i = 0; i < split.length; i++)
            {
                Integer index = NumberParser.parseInt(split[i]);
                if(index >= 0)
                {
                    for (SelectItem mIntentItem : mIntentItems)
                    {
                        if(mIntentItem.getIndex() == index)
                        {
                            if (StringUtils.isEmpty(s))
                            {
                                s += mIntentItem.getTitle();
                            }
                            else
                            {
                                s += ",";
                                s += mIntentItem.getTitle();
                            }
                            mIntentItem.setSelect(true);
                        }
                    }
                }

            }
            mTvIntent.setText(s);
        }


    }
    /**
     * Raw minimum and maximum area strings from the tag 32 picker or the loaded details; setArea
     * builds the label from them.
     */
    private String mAreaMin;
    private String mAreaMax;
    private TextView mTvReqMax;
    private String mDormArea;
    /**
     * Dorm room count as a string; "-1" is treated as empty by onClick and setDorm.
     */
    private String mDormRoom;
    private ArrayList<SelectItem> mDealStatusItems;
    private ArrayList<SelectItem> mOriginItems;
    private ArrayList<SelectItem> mIntentItems;
    @Override
    public void onClick(View v)
    {
        // Each picker row opens SelectItemFragment with a tag that onEventMainThread matches on
        // return: 27 status, 28 intent, 30 origin, 31 dorm, 32 area.
        switch (v.getId())
        {

            case R.id.tv_submit:
                submit();
                break;
            case R.id.tv_reqMax:
                // Two numeric fields prefilled with the current minimum and maximum area; their
                // values come back under tag 32 and go to setArea.
                Bundle bundle0 = new Bundle();
                ArrayList<SelectItem> items = new ArrayList<>();
                ArrayList<SelectWithItem> items0 = new ArrayList<>();
                ArrayList<SelectWithItem> items1 = new ArrayList<>();
                items0.add(new SelectWithItem(mAreaMin,mContext.getString(R.string.square), InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, 7));
                items1.add(new SelectWithItem(mAreaMax,mContext.getString(R.string.square), InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, 7));
                items.add(new SelectItem("最小面积:",items0));
                items.add(new SelectItem("最大面积:",items1));
                bundle0.putInt(SelectItemFragment.TAG, 32);
                bundle0.putBoolean("flag", true);
                bundle0.putParcelableArrayList("list", items);
                bundle0.putString("title", "厂房面积");
                go(SelectItemFragment.class, bundle0);

                break;

            case R.id.rent_factory_dorm_ll:
                Bundle bundle = new Bundle();
                ArrayList<SelectItem> items2 = new ArrayList<>();
                ArrayList<SelectWithItem> items3 = new ArrayList<>();
                ArrayList<SelectWithItem> items4 = new ArrayList<>();
                // A stored room count of "-1" is shown as an empty field.
                if (!StringUtils.isEmpty(mDormRoom) && mDormRoom.equals("-1"))
                {
                    mDormRoom = "";
                }
                items3.add(new SelectWithItem(mDormArea,mContext.getString(R.string.square), InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, 4));
                items4.add(new SelectWithItem(mDormRoom, "间"   , InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, 3));
                items2.add(new SelectItem("",items3));
                items2.add(new SelectItem("",items4));
                bundle.putInt(SelectItemFragment.TAG, 31);
                bundle.putBoolean("flag", true);
                bundle.putParcelableArrayList("list", items2);
                bundle.putString("title", "宿舍面积");
                go(SelectItemFragment.class, bundle);
                break;
            case R.id.ll_remand_town:

                // The choice made in DemandTownFragment comes back as a DemandBackEvent.
                go(DemandTownFragment.class);

                break;

            case R.id.lin_deadline:
                diaLog.setMode(TimeSelector.MODE.YMD);
                diaLog.setCancelable(true);
                diaLog.show();

                //结案时间
                chooseTime = 1;

                break;

            case R.id.add_customer_intent_ll://意向

                // Items are rebuilt from intentionNew each time, so the picker opens with the
                // current selections; "ableSelectMore" allows several choices.
                getIntentItems();
                Bundle bundle6 = new Bundle();
                bundle6.putInt(SelectItemFragment.TAG, 28);
                bundle6.putBoolean("ableSelectMore", true);
                bundle6.putParcelableArrayList("list", mIntentItems);
                bundle6.putString("title", "意向");
                go(SelectItemFragment.class, bundle6);

                break;

            case R.id.add_customer_find_reason_ll:

                //我的客户-客户详情-找厂原因
                Bundle bundle5 = new Bundle();
                // The visible relocation fields are written into the current mode's details object
                // before the reason screen opens, so edits made on this form reach it. The due
                // time is stored as the parseSlashDate result divided by 1000.
                if(customerDetails == null){
                    if (mLocalCustomerDetail == null)
                    {
                        mLocalCustomerDetail = new ResultCustomerDetails();
                    }

                    if (actoryReason == 1)
                    {

                        String contractTime = mTvContractTime.getText().toString().trim();
                        String moveReason = mEtMoveReason.getText().toString().trim();
                        String factoryAddress = mEtFactoryAddress.getText().toString().trim();
                        String factoryAddressSize = mTvFactoryAddressSize.getText().toString().trim();

                        mLocalCustomerDetail.setReasonType(actoryReason);
                        mLocalCustomerDetail.setDueTime(DateUtil.parseSlashDate(contractTime) / 1000);
                        mLocalCustomerDetail.setReason(moveReason);
                        mLocalCustomerDetail.setOriginAddr(factoryAddress);
                        mLocalCustomerDetail.setOriginArea(factoryAddressSize);
                    }
                    bundle5.putSerializable("find_factory_detail", mLocalCustomerDetail);
                }else{
                    if (actoryReason == 1)
                    {

                        String contractTime = mTvContractTime.getText().toString().trim();
                        String moveReason = mEtMoveReason.getText().toString().trim();
                        String factoryAddress = mEtFactoryAddress.getText().toString().trim();
                        String factoryAddressSize = mTvFactoryAddressSize.getText().toString().trim();

                        customerDetails.setReasonType(actoryReason);
                        customerDetails.setDueTime(DateUtil.parseSlashDate(contractTime) / 1000);
                        customerDetails.setReason(moveReason);
                        customerDetails.setOriginAddr(factoryAddress);
                        customerDetails.setOriginArea(factoryAddressSize);
                    }
                    bundle5.putSerializable("find_factory_detail", customerDetails);
                }

                // FindFactoryReasonFragment gets the details under "find_factory_detail".
                // onEventMainThread accepts a ResultCustomerDetails event and redraws the section
                // from it.
                go(FindFactoryReasonFragment.class, bundle5);

                break;

            case R.id.tv_contract_time:
                diaLog.setMode(TimeSelector.MODE.YMD);
                diaLog.setCancelable(true);
                diaLog.show();

                //合同时间
                chooseTime = 2;
                break;

            case R.id.add_customer_origin_ll:

                // getOriginInfos preselects the item equal to mOriginStatus.
                getOriginInfos();
                Bundle bundle3 = new Bundle();
                bundle3.putInt(SelectItemFragment.TAG, 30);
                bundle3.putParcelableArrayList("list", mOriginItems);
                bundle3.putString("title", "是否保留原厂");
                go(SelectItemFragment.class, bundle3);
                break;

            case R.id.add_customer_status_ll:

                getDealStatusItems();
                Bundle bundle2 = new Bundle();
                bundle2.putInt(SelectItemFragment.TAG, 27);
                bundle2.putParcelableArrayList("list", mDealStatusItems);
                bundle2.putString("title", "客户状态");
                go(SelectItemFragment.class, bundle2);
                break;
            // This row reuses the selector without setting chooseTime, so the last chosen target
            // receives the date.
            case R.id.tv_time:

                diaLog.show();

                break;
        }
    }
    /**
     * Demand area ids sent with the request; uIsetData replaces this list and setDemandTownList
     * rebuilds it.
     */
    private List<ReqNewUpdateCustomer.ListBean> demandTownList = new ArrayList<>();
    private void submit()
    {
        // Reads the form, requires an area label, copies everything into updateCustomer and calls
        // saveCustomer. Nothing happens when PermissionUtils blocks CUSTOMER_SUBMIT.
        if (!PermissionUtils.isBlocked(getContext(), PermissionUtils.CUSTOMER_SUBMIT))
        {
            if (TextUtils.equals(mTvSubmit.getText().toString(), "添加客户"))
            {
                analytics.onEvent(mContext, "Add_customer_add_button");
            }
            analytics.onEvent(mContext,"detailed_plant_save");
            //客户载重量
            String mCustomerFloor = mEtCustomerFloor.getText().toString().trim();
            //客户层高
            String mCustomerFloorHight = mEtCustomerFloorHight.getText().toString().trim();
            //电
            String mDistribution = mEtDistribution.getText().toString().trim();
            //熟悉度
            String mFamiliarity = mEtFamiliarity.getText().toString().trim();

            // These relocation values stay null unless actoryReason is 1.
            String mContractTime = null;
            String mMoveReason = null;
            String mFactoryAddress = null;
            String mFactoryAddressSize = null;
            if (actoryReason == 1)
            {

                //合同时间
                mContractTime = mTvContractTime.getText().toString().trim();
                //搬迁原因
                mMoveReason = mEtMoveReason.getText().toString().trim();
                //原厂地址
                mFactoryAddress = mEtFactoryAddress.getText().toString().trim();
                //占地面积
                mFactoryAddressSize = mTvFactoryAddressSize.getText().toString().trim();


            }

            //结案时间
            String mDeadlineTime = mTvDeadlineTime.getText().toString().trim();
            //车牌号
            String mLicensePlate = mEtLicensePlate.getText().toString().trim();
            //备注
            String mRemarks = mEtRemarks.getText().toString().trim();


            //客户委托附件
            List<String> attaches = new ArrayList<>();
            // The placeholder is skipped, so only uploaded image URLs are sent, in grid order.
            for (int i = 0; i < imgUrls.size(); i++)
            {
                if (!imgUrls.get(i).isState())
                {

                    attaches.add(imgUrls.get(i).getUrl());
                }
            }
            // setArea leaves the label empty only when both area values are empty, so at least one
            // of the minimum or maximum is required.
            if (TextUtils.isEmpty(mTvReqMax.getText().toString()))
            {
                ToastUtils.show(mContext, "面积请输入正确的格式");
                return;
            }
            updateCustomer.setReqMin(mAreaMin);
            updateCustomer.setReqMax(mAreaMax);
            updateCustomer.setDormArea(mDormArea);
            updateCustomer.setDormRoomNum(mDormRoom);
            updateCustomer.setFloor(mCustomerFloor);//客户楼层
            updateCustomer.setHeight(mCustomerFloorHight);//预留层高
            updateCustomer.setElecInfoNew(mDistribution);//电/kw
            updateCustomer.setKnowInfo(mFamiliarity);//熟悉度

            //租厂意向
            updateCustomer.setIntentNew(intentionNew);
            // intent is sent as -1 alongside intentNew.
            updateCustomer.setIntent(-1);

            //客户界面搬迁
            updateCustomer.setReasonType(actoryReason);
            // The due time is divided by 1000, while the close time below is passed as
            // parseSlashDate returns it.
            updateCustomer.setDueTime(DateUtil.parseSlashDate(mContractTime) / 1000);
            updateCustomer.setReason(mMoveReason);
            updateCustomer.setOriginAddr(mFactoryAddress);
            updateCustomer.setOriginArea((mFactoryAddressSize));
            //是否保留原厂
            updateCustomer.setOriginInfo(mOriginStatus);

            updateCustomer.setCloseTime(DateUtil.parseSlashDate(mDeadlineTime));//结案

            //状态
            updateCustomer.setCStatus(mCustomerStatus);
            updateCustomer.setCarNo(mLicensePlate);
            updateCustomer.setRemarks(mRemarks);
            updateCustomer.setAttaches(attaches);

            // Demand ids are rebuilt from temp right before sending, so the latest area choice is
            // used.
            setDemandTownList();

            //保存客户
            saveCustomer();
        }
    }

    /**
     * 获取成交状态列表
     */


    private void getDealStatusItems()
    {
        // Three status choices with indexes 0 to 2. The one equal to mCustomerStatus is
        // preselected, and none is when the status is -1.
        mDealStatusItems = new ArrayList<>();
        SelectItem item1 = new SelectItem("未约出", 0, mCustomerStatus == 0);
        SelectItem item2 = new SelectItem("已看房", 1, mCustomerStatus == 1);
        SelectItem item3 = new SelectItem("成交", 2, mCustomerStatus == 2);

        mDealStatusItems.add(item1);
        mDealStatusItems.add(item2);
        mDealStatusItems.add(item3);
    }

    private void getOriginInfos()
    {
        // Two origin choices, 0 不保留 and 1 保留, preselected from mOriginStatus.
        mOriginItems = new ArrayList<>();
        SelectItem item1 = new SelectItem("不保留", 0, mOriginStatus == 0);
        SelectItem item2 = new SelectItem("保留", 1, mOriginStatus == 1);

        mOriginItems.add(item1);
        mOriginItems.add(item2);
    }

    private void getIntentItems()
    {
        // Each choice is selected when its digit occurs anywhere in intentionNew; with
        // single-digit indexes 0 to 4 this matches the comma list, e.g. "1,3" selects 买厂 and 买地.
        mIntentItems = new ArrayList<>();
        SelectItem item1 = new SelectItem("租厂", 0, intentionNew.contains("0"));//意向
        SelectItem item2 = new SelectItem("买厂", 1, intentionNew.contains("1"));
        SelectItem item3 = new SelectItem("租地", 2, intentionNew.contains("2"));
        SelectItem item4 = new SelectItem("买地", 3, intentionNew.contains("3"));
        SelectItem item5 = new SelectItem("订做", 4, intentionNew.contains("4"));
        mIntentItems.add(item1);
        mIntentItems.add(item2);
        mIntentItems.add(item3);
        mIntentItems.add(item4);
        mIntentItems.add(item5);
    }

    /**
     * Status index from the tag 27 picker or the loaded details; -1 means none.
     */
    private int mCustomerStatus = -1;
    /**
     * Origin index from the tag 30 picker or the loaded details; -1 means none.
     */
    private int mOriginStatus = -1 ;
    void saveCustomer()
    {
        // Edit mode sends the request through updateCustomer, with the id, invalid fields and
        // certs copied from the loaded details. Add mode sends it through addCustomer. In both, a
        // successful body resets the app's demand and district data and posts
        // CustomerRefreshEvent.
        if (customerDetails != null)
        {
            updateCustomer.setcId(customerDetails.getcId());
            updateCustomer.setInvalidType(String.valueOf(customerDetails.getInvalidType()));
            updateCustomer.setInvalidInfol(customerDetails.getInvalidInfo());
            updateCustomer.setCerts(customerDetails.getCerts());

            CustomerApi2.updateCustomer(updateCustomer, getPhoneState(), new BeanSubscriber<Data>()
            {
                @Override
                public void onResponses(Response<Bean<Data>> response)
                {
                    if (response.body().isSuccess())
                    {

                        BaseApplication.instance.resetDemandData();
                        BaseApplication.instance.resetDistrictData();
                        EventBus.getDefault().post(new CustomerRefreshEvent());
                        // The edit flow closes the activity after a success.
                        getActivity().finish();
                    }
                    else
                    {
                        ToastUtils.showLong(mContext, response.body().getMsg());
                    }
                }

                @Override
                public void onFailures(NonoException exception)
                {
                    LogUtils.handleError(mContext, exception);
                }
            });
        }
        else
        {
            
            CustomerApi2.addCustomer(updateCustomer, getPhoneState(), new BeanSubscriber<Data>(getContext())
            
            {
                @Override
                public void onResponses(Response<Bean<Data>> response)
                {
                    if (response.body().isSuccess())
                    {
                        BaseApplication.instance.resetDemandData();
                        BaseApplication.instance.resetDistrictData();
                        EventBus.getDefault().post(new CustomerRefreshEvent());
                        // The add flow stays on screen and shows the success window; pop keeps it
                        // so onDestroy can dismiss it.
                        pop = new AddCustomerSuccessWin(mContext,analytics);
                        pop.setFocusable(false);
                        pop.show(getView());

                    }
                    else
                    {
                        ToastUtils.showLong(mContext, response.body().getMsg());
                    }
                }

                @Override
                public void onFailures(NonoException exception)
                {

                    // A failure whose display message is "解析错误" is handled like a success: the
                    // refresh event is posted and the activity closes. Other failures go to
                    // LogUtils.handleError.
                    if(exception.getDisplayMessage().equals("解析错误")){
                        EventBus.getDefault().post(new CustomerRefreshEvent());
                        getActivity().finish();
                    }else {
                        LogUtils.handleError(mContext, exception);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Dismisses any success window and releases CustomerManager, whose cities uIsetData's
        // background thread reads.
        if (pop != null)
        {
            pop.dismiss();
        }
        if (CustomerManager.getInstance() != null)
        {
            CustomerManager.getInstance().release();
        }
    }

    @Override
    public void onEventMainThread(Object event)
    {
        super.onEventMainThread(event);
        // Handles four event kinds: picked photos, chosen demand areas, picker results and reason
        // details.
        if (event instanceof StringListEvent)
        {
            StringListEvent stringEvent = (StringListEvent) event;
            // The tag matches the IMAGE_TARGET set when opening PickPhotoFragment, so photos
            // picked for other screens are ignored.
            if (stringEvent.getTag().equals(RentFactoryFragment.class.getSimpleName()))
            {
                LogUtils.debug((stringEvent.getNames().toString()));
                // The dialog is shown before hashing begins; the myHandler messages or a failed
                // md5 request dismiss it.
                mDialog = new LoadingDialog(mContext, "正在上传...");
                mDialog.setCanceledOnTouchOutside(false);
                mDialog.showDialog();
                //上传图片,得到md5
                ArrayList<String> names = stringEvent.getNames();

                tempImageUrls = new ArrayList<>();
                ArrayList<String> uploadImages = new ArrayList<>();

                // Images with an EXIF rotation are redrawn into temp files so the uploaded copies
                // are upright. Only these temp files go in tempImageUrls, which case 1 deletes;
                // unrotated images are uploaded from their original path.
                for(int i = 0;i<names.size();i++)
                {
                    int degree = ImageUtils2.readExifRotation(names.get(i));
                    if(degree != 0)
                    {
                        String path = ImageUtils2.rotateImageToTempFile(names.get(i), degree);
                        tempImageUrls.add(path);
                        uploadImages.add(path);
                    }
                    else
                    {
                        uploadImages.add(names.get(i));
                    }
                }

                updateImage(uploadImages);

            }
        }
        else if(event instanceof DemandBackEvent){
            // temp is replaced wholesale; setDemandTownList reads it at submit.
            temp.clear();
            temp.addAll(((DemandBackEvent) event).getTemp());
            StringBuilder builder = new StringBuilder();
            for(int i=0;i<temp.size();i++){
                ChooseDemandBean bean  = temp.get(i);
                // The town name is shown unless it is empty or "所有镇", in which case the district
                // name is shown. Example: town A plus a district D whose town is "所有镇" gives "A,D"
                // once the trailing comma is cut.
                if(!TextUtils.isEmpty(bean.getTownName()) && !TextUtils.equals("所有镇",bean.getTownName())){
                    builder.append(bean.getTownName()+",");
                }else {
                builder.append(bean.getDistrictName()+",");
            }
            }
            if(builder!=null&&builder.toString()!=null){
                int length = builder.toString().length();
                if(length > 0){
                    mRemandTown.setText(builder.toString().substring(0,length-1));
                }
                else {
                    mRemandTown.setText("");
                }

            }



        }
        //选择条目返回的事件
        else if (event instanceof SelectItemEvent)
        {
            SelectItemEvent event3 = (SelectItemEvent) event;
            List<SelectItem> items = event3.getItems();
            switch (event3.getTag())
            {
                case 27:
                    // Single-choice result: the last selected item wins. With none selected, the
                    // status returns to -1 and the label empties.
                    mCustomerStatus = -1;
                    mTvStatus.setText("");
                    for (SelectItem item : items)
                    {

                        if (item.isSelect())
                        {
                            mTvStatus.setText(item.getTitle());
                            mCustomerStatus = item.getIndex();
                        }
                    }
                    break;
                //意向
                case 28:
                    // Titles are joined with ";" for display and indexes with "," for
                    // intentionNew; selecting 0 and 3 gives "租厂;买地" and "0,3".
                    String intentName = "";
                    String intentIndexes = "";
                    for (SelectItem item : items)
                    {

                        if (item.isSelect())
                        {
                            if(StringUtils.isEmpty(intentName)){
                                intentName +=  item.getTitle();
                                intentIndexes += item.getIndex();
                            }else {
                                intentName +=  ";";
                                intentName +=  item.getTitle();
                                intentIndexes += ",";
                                intentIndexes += item.getIndex();
                            }

                        }

                    }
                    intentionNew = intentIndexes;
                    mTvIntent.setText(intentName);
                    break;
                case 30:

                    // Same single-choice handling as status: with nothing selected the origin
                    // returns to -1.
                    mTvOrigin.setText("");
                    mOriginStatus = -1;
                    for (SelectItem item : items)
                    {
                        if (item.isSelect())
                        {
                            mTvOrigin.setText(item.getTitle());
                            mOriginStatus = item.getIndex();
                        }
                    }
                    break;

                //宿舍信息
                case 31:

                    // Both the dorm and area pickers return two items, each with one field: item 0
                    // holds the area or minimum, item 1 the room count or maximum.
                    setDorm(items.get(0).getWithItems().get(0).getNum(),items.get(1).getWithItems().get(0).getNum());
                    break;

                case 32:
                   setArea(items.get(0).getWithItems().get(0).getNum(),items.get(1).getWithItems().get(0).getNum());
                    break;

            }
        }
        else if (event instanceof ResultCustomerDetails){
            // Result of the reason screen. It is stored in whichever details object the current
            // mode uses, so reopening the screen starts from it.
            ResultCustomerDetails listData = (ResultCustomerDetails) event;
            if(customerDetails == null){
                mLocalCustomerDetail = listData;
            }else {
                customerDetails = listData;
            }
            setFactoryReason(listData);

        }
    }

    private void setArea(String first, String second)
    {
        // Stores the raw values and formats the label: "100" and "500" give "100-500㎡", a single
        // value gives that value with ㎡, and none gives empty text. submit relies on this label to
        // detect a missing area.
        mAreaMin = first;
        mAreaMax = second;

        if (StringUtils.isEmpty(first) && StringUtils.isEmpty(second))
        {
            mTvReqMax.setText("");
        }
        if (StringUtils.isEmpty(first)&&!StringUtils.isEmpty(second))
        {
            mTvReqMax.setText(second+"㎡");
        }
        if (StringUtils.isEmpty(second)&&!StringUtils.isEmpty(first))
        {
            mTvReqMax.setText(first+"㎡");
        }
        if (!StringUtils.isEmpty(first)&&!StringUtils.isEmpty(second))
        {
            mTvReqMax.setText(first+"-"+second+"㎡");
        }

    }

    /**
     * Builds the dorm label from the optional area and room count. "100" and "3" give
     * "100㎡ 3间", one value gives "100㎡" or "3间", and neither gives empty text. A room count
     * of "-1" counts as empty, as in onClick.
     */
    private void setDorm(String area, String roomNum)
    {
        mDormArea = area;
        mDormRoom = roomNum;

        String text = "";
        if (!StringUtils.isEmpty(area))
        {
            text = area + "㎡";
        }
        if (!StringUtils.isEmpty(roomNum) && !roomNum.equals("-1"))
        {
            text = StringUtils.isEmpty(text) ? roomNum + "间" : text + " " + roomNum + "间";
        }
        mEtDormitory.setText(text);
    }

    public void showDiaLog(final List<String> failList)
    {
        // 复制一份，调用方在弹窗后会清空传入的列表
        final List<String> retryList = new ArrayList<>(failList);
        // Retry dialog titled with the failure count. 重新上传 reuploads the copied paths and reshows
        // the loading dialog; 取消 does nothing extra.
        final ConfirmDialog diaLog = new ConfirmDialog(mContext, "有" + failList.size() + "张没有上传成功", "取消", "重新上传");
        diaLog.setConfirmListener(new ConfirmDialog.ConfirmListener()
        {
            @Override
            public void Cancel(View view)
            {

            }

            @Override
            public void Check(View view)
            {
                updateImage(retryList);
                //dialog隐藏
                diaLog.dismiss();

                // Reuses the loading dialog from the last upload.
                mDialog.show();
            }
        });

        diaLog.showDialog();

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int arg2, long l)
    {

        // Returning false leaves the long press unhandled.
        return false;
    }

    @Override
    public void onRearrange(int oldIndex, int newIndex)
    {
        // Moves one item in place; e.g. [A,B,C,+] with old index 0 and new index 2 becomes
        // [B,C,A,+].
        BeautyFactoryImageBean bean = imgUrls.get(oldIndex);
        imgUrls.remove(oldIndex);
        imgUrls.add(newIndex, bean);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        // The placeholder starts the permission check and then the camera/album sheet. Any other
        // item opens the viewer with the comma-joined URLs of all images and the clicked position
        // as the start index. Uploads go in at index 0 and the placeholder sits at the end, so the
        // position usually equals the index among the joined URLs.
        if (imgUrls.get(position).isState())
        {
            getPermission();
        }
        else
        {
            List<String> strings = new ArrayList<>();

            if (imgUrls != null && imgUrls.size() > 0)
            {
                for (int i = 0; i < imgUrls.size(); i++)
                {
                    BeautyFactoryImageBean imageUrls = imgUrls.get(i);

                    if (!imageUrls.isState())
                    {
                        strings.add(imageUrls.getUrl());
                    }
                }
            }
            go(ImagePagerFragment.class, new BundleBuilder()
                .putString("EXTRA_IMAGE_URLS", ListJoiner.getInstance().join(strings, ','))
                .putInt("EXTRA_IMAGE_INDEX", position)
                .putSerializable("EXTRA_IMAGE_SET_LOGO", true)
                .putSerializable("EXTRA_IMAGE_WATER_MARK", true)
                .getBundle());
        }
    }

    //删除图片
    @Override
    public void delete(int position)
    {
        // After removal a placeholder is appended if none is left, which happens when the grid
        // held nine images, and isEndDrag is reset.
        imgUrls.remove(position);

        //判断是否需要添加+图
        boolean isAdd = false;
        for (BeautyFactoryImageBean bean : imgUrls)
        {
            if (bean.isState())
            {
                isAdd = true;
            }
        }

        if (!isAdd)
        {
            BeautyFactoryImageBean bean = new BeautyFactoryImageBean();
            bean.setUrl("");
            bean.setState(true);
            imgUrls.add(bean);
            gridview.isEndDrag = false;

        }

        adapter.notifyDataSetChanged();
    }



    void uIsetData(final ResultCustomerDetails listData)
    {
        // Fills the form from the loaded details, rebuilds the grid from the attachments, then
        // resolves demand area names on a background thread. setFactoryReason here also sets
        // actoryReason.
        setArea(listData.getReqMin(),listData.getReqMax());
        setDorm(listData.getDormArea(),listData.getDormRoomNum());

        mEtCustomerFloor.setText(listData.getFloor());
        mEtCustomerFloorHight.setText(TextUtils.isEmpty(listData.getHeight()) ? null : NumberFormatUtils.format(listData.getHeight()));
        mEtDistribution.setText(String.valueOf(listData.getElecInfoNew()));
        // "未填写" is not copied into the field, so the field stays empty.
        if (!listData.getKnowInfo().equals("未填写"))
        {
            mEtFamiliarity.setText(listData.getKnowInfo());
        }
        demandTownList = listData.getDemandTownList();
        setFactoryReason(listData);

        //获取是否保留原厂
        mOriginStatus = listData.getOriginInfo();
        getOriginInfos();

        if (mOriginStatus != -1)
        {
            for (SelectItem item : mOriginItems)
            {
                if (item.getIndex() == mOriginStatus)
                {
                    mTvOrigin.setText(item.getTitle());
                }
            }
        }

        // A close time of 0 or less leaves the field empty.
        mTvDeadlineTime.setText((0 < listData.getCloseTime()) ? DateUtil.formatSlashDate(listData.getCloseTime()) : null);

        mCustomerStatus = listData.getcStatus();

        //获取意向
        intentionNew = listData.getIntentNew();
        getDealStatusItems();

        for (SelectItem item : mDealStatusItems)
        {
            if (mCustomerStatus == item.getIndex())
            {
                mTvStatus.setText(item.getTitle());
            }
        }

        // getIntentItems must come before setIntentNew, which marks items in that list.
        getIntentItems();
        setIntentNew();

        mEtLicensePlate.setText(listData.getCarNo());//车牌号
        mEtRemarks.setText(listData.getRemarks());//备注

        listData.getAttaches();

        imgUrls.clear();

        for (int i = 0; i < listData.getAttaches().size(); i++)
        {
            BeautyFactoryImageBean bean = new BeautyFactoryImageBean();
            bean.setUrl(listData.getAttaches().get(i));
            imgUrls.add(bean);
        }
        // The placeholder is added only when there are fewer than nine attachments; nine or more
        // fill the grid without it.
        if (imgUrls.size() <9)
        {
            BeautyFactoryImageBean picBean = new BeautyFactoryImageBean();
            picBean.setUrl("");
            picBean.setState(true);
            imgUrls.add(picBean);
        }
        adapter.notifyDataSetChanged();

        // Matches each demand id triple against CustomerManager's cities, districts and towns,
        // building the display string and registering each ChooseDemandBean in BaseApplication.
        // temp is then reloaded from that app-wide list, so a submit without re-picking resends
        // the same areas.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<ResCustomerGeoCitiesBean> mCities = CustomerManager.getInstance().getCities();
                StringBuilder townName = new StringBuilder();
                for(int i=0;i<demandTownList.size();i++){
                    ReqNewUpdateCustomer.ListBean listBean = demandTownList.get(i);
                    ChooseDemandBean demandBean = new ChooseDemandBean();
                    demandBean.setCityId(listBean.getCity());
                    demandBean.setDistrictId(listBean.getDistrict());
                    demandBean.setTownId(listBean.getTown());

                    for(int j=0;j<mCities.size();j++){

                        if(mCities.get(j).getCityId() == listBean.getCity() ){//判断城市id，赋值城市名
                            demandBean.setCityName(mCities.get(j).getCity());

                            List<ResCustomerGeoDistrictsBean> districs = mCities.get(j).getDistricts();
                            for(int c=0;c<districs.size();c++){
                                if(districs.get(c).getDistrictId() == listBean.getDistrict()){
                                    String districtName = districs.get(c).getDistrict();
                                    demandBean.setDistrictName(districtName);

                                    List<ResCustomerGeoTownsBean> towns = districs.get(c).getTowns();
                                    boolean isExist = false;
                                    for(int d=0;d<towns.size();d++){
                                        if(towns.get(d).getTownId() == listBean.getTown()){
                                            isExist = true;
                                            String townNameString = towns.get(d).getTown();
                                            demandBean.setTownName(townNameString);

                                            if(!TextUtils.isEmpty(townNameString) && !TextUtils.equals(townNameString,"所有镇")){
                                                townName.append(townNameString+",");
                                            }
                                            else {
                                                townName.append(districtName+",");
                                            }
                                        }
                                    }
                                    // When no town id matches, the district name is shown and the
                                    // district is recorded in BaseApplication's unmatched list.
                                    if(!isExist){
                                        //没有匹配到镇
                                        townName.append(districtName+",");
                                        BaseApplication.instance.getUnmatchedDistricts().add(districtName);
                                    }

                                }
                            }
                        }
                    }
                    BaseApplication.instance.addChooseDemand(demandBean);
                    temp.clear();
                    temp.addAll(BaseApplication.instance.getChooseDemandList());
                }

                // Names go to mHandler as 123 so the label is set on its thread; 456 carries the
                // otherCity name looked up in AllCitiesTable.
                Message msg = mHandler.obtainMessage();
                msg.obj = townName;
                msg.what = 123;
                mHandler.sendMessage(msg);

                AllCitiesTable table = new AllCitiesTable();
                String lastLevelName= table.queryCityName(listData.getOtherCity());
                SessionManager.getInstance().close();

                Message msg1 = mHandler.obtainMessage();
                msg1.obj = lastLevelName;
                msg1.what = 456;
                mHandler.sendMessage(msg1);

            }
        }).start();




    }

    /**
     * Applies results from uIsetData's background thread; 123 cuts the trailing comma from the
     * area list, e.g. "A,B," becomes "A,B".
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 123:
                    StringBuilder s = (StringBuilder) msg.obj;
                    if(s != null){
                        if(!TextUtils.isEmpty(s.toString())){
                            mRemandTown.setText(s.toString().substring(0,s.toString().length()-1));//需求区域
                        }
                    }
                    break;
            }
        }
    };
    private void setFactoryReason(ResultCustomerDetails listData) {
        //找厂原因
        actoryReason = listData.getReasonType();
        if (actoryReason == 0 || actoryReason == -1)
        {
            mTvReason.setText("");
            if (actoryReason == 0)
            {
                mTvReason.setText("新厂");
            }
            mLlFactoryReason.setVisibility(View.GONE);
        }
        else if (actoryReason == 1)
        {
            mTvReason.setText("搬迁");
            mLlFactoryReason.setVisibility(View.VISIBLE);
            mTvContractTime.setText(DateUtil.formatSlashDate(listData.getDueTime()));

            mEtMoveReason.setText(listData.getReason());
            mEtFactoryAddress.setText(listData.getOriginAddr());
            mTvFactoryAddressSize.setText(listData.getOriginArea());
        }

    }

    public void getPermission()
    {
        // Without camera and storage permissions it requests PermissionUtil.deniedPermissions, and
        // the sheet opens from onRequestPermissionsResult once they are granted.
        if ((!PermissionUtil.checkCameraStoragePermissions(mContext)))
        {

            requestPermissions(PermissionUtil.deniedPermissions, MY_PERMISSIONS_REQUEST_READ_CONTACTS);
        }
        else
        {
            ActionSheetDialogNoTitle();
        }
    }

    private void updateImage(List<String> fileUrl)
    {
        //得到md5
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                Looper.prepare();
                ResultMd5 checkMd5 = ImagePickerUtils.buildMd5Result(fileUrl);
                urlList.addAll(checkMd5.getUrlList());
                checkMd5(checkMd5);
                Looper.loop();
            }
        }).start();
    }

    private void checkMd5(final ResultMd5 checkMd5)
    {
        // The worker's looper ends once the check has answered. quitSafely still runs the
        // dismissal of the request's dialog (made on this thread) that was posted to it.
        final Looper looper = Looper.myLooper();
        // On a successful response the batch goes to a new ImageUploadTask reporting to myHandler;
        // on failure the loading dialog closes and the error is logged.
        if (checkMd5.getUrlList() == null || checkMd5.getUrlList().size() == 0)
        {
            myHandler.sendEmptyMessage(4);
            looper.quitSafely();
            return;
        }
        List<String> strings = new ArrayList<>();
        // mD5List and successMd5List are reset for each batch, so case 4 compares only the
        // current batch.
        mD5List.clear();
        successMd5List.clear();
        for (int i = 0; i < checkMd5.getUrlList().size(); i++)
        {
            strings.add(checkMd5.getUrlList().get(i).getMd5());
        }

        mD5List.addAll(strings);

        // Without the phone-state permission nothing is sent (null), and no callback comes.
        if (PhotoMd5Request.requestMd5(getPhoneState(), new ReqMd5(strings), checkMd5, new BeanSubscriber<ResultMd5>(mContext)
        {
            @Override
            public void onResponses(Response<Bean<ResultMd5>> response)
            {
                // uploadTask is kept so message 6 can stop it on a timeout.
                uploadTask = new ImageUploadTask(checkMd5, myHandler);
                uploadTask.uploadNext();
                looper.quitSafely();
            }

            @Override
            public void onFailures(NonoException exception)
            {
                mDialog.dismiss();
                LogUtils.handleError(mContext, exception);
                looper.quitSafely();
            }
        }) == null)
        {
            looper.quitSafely();
        }
    }

    private ImageUploadTask uploadTask;

    /**
     * 回调结果处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        // Only RESULT_OK is handled; other result codes skip the super call as well.
        if (Activity.RESULT_OK == resultCode)
        {
            // 返回结果处理
            switch (requestCode)
            {
                case TAKE_PICTURE:

                    // No path when the folder could not be made before any capture.
                    if (cameraPath == null)
                    {
                        break;
                    }
                    File out = new File(cameraPath);
                    if (out.exists())
                    {

                        // A camera file with an EXIF rotation is rotated in place, unlike picked
                        // photos, which get temp copies.
                        int degree = ImageUtils2.readExifRotation(cameraPath);
                        Object obj = degree + "==========degree";
                        Logger.d(obj);
                        if (degree != 0)
                        {
                            ImageUtils2.rotateImageFile(cameraPath, degree);
                        }
                        String path = out.getAbsolutePath();
                        LogUtils.debug(("你拍照后的文件位于:") + path);
                        mDialog = new LoadingDialog(mContext, "正在上传...");
                        mDialog.setCanceledOnTouchOutside(false);
                        mDialog.showDialog();

                        List<String> ii = new ArrayList<>();
                        ii.add(path);
                        updateImage(ii);
                    }
                    break;

            }

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        switch (requestCode)
        {
            case MY_PERMISSIONS_REQUEST_READ_CONTACTS:
                // Both of the first two results must be granted; a denial leaves the sheet closed
                // with no message.
                if (grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED)
                {
                    ActionSheetDialogNoTitle();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Builds Pictures/Night/IMG_ plus a yyyyMMdd_HHmmss timestamp plus .jpg and records it in
     * cameraPath. It returns null when the folder cannot be made, leaving cameraPath as before.
     */
    protected Uri getOutputMediaFileUri()
    {
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.

        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Night");
        // This location works best if you want the created images to be shared
        // between applications and persist after your app has been uninstalled.

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists())
        {
            if (!mediaStorageDir.mkdirs())
            {
                Log.d("MyCameraApp", "failed to create directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile;
        mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        cameraPath = mediaFile.getAbsolutePath();
        return Uri.fromFile(mediaFile);
    }

    private void ActionSheetDialogNoTitle()
    {
        // Sheet position 0 opens the camera and any other position opens the album picker.
        final String[] stringItems = {"相机", "相册"};
        final ActionSheetDialog dialog = new ActionSheetDialog(mContext, stringItems, null);
        dialog.setTitleVisible(false).show();
        dialog.setCancelListener(new ActionSheetDialog.CancelListener()
        {
            @Override
            public void cancel()
            {

            }
        });
        dialog.setOnSheetItemClickListener(new BaseActionSheet.OnSheetItemClickListener()
        {
            @Override
            public void onOperItemClick(AdapterView<?> adapterView, View view, int position, long id)
            {

                if (position == 0)
                {
                    // The camera path needs external storage and FEATURE_CAMERA; a failure to
                    // start the intent shows the same toast as a missing camera.
                    if (ImageUtils2.hasSdcard())
                    {

                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        Uri uri = null;
                        //指定相机拍摄照片保存地址
                        uri = getOutputMediaFileUri();
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        if (mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA))
                        {
                            try
                            {
                                startActivityForResult(intent, TAKE_PICTURE);
                            }
                            catch (Exception e)
                            {

                                ToastUtils.show(mContext, R.string.no_camera_to_camera);
                            }
                        }
                        else
                        {
                            ToastUtils.show(mContext, R.string.no_camera_to_camera);
                        }
                    }
                    else
                    {
                        ToastUtils.show(mContext, R.string.no_sdcard_to_camera);
                        return;
                    }
                }
                else
                {

                    if (albumList != null && albumList.size() >= 1)
                    {
                        Bundle bundle = new Bundle();

                        {
                            // Counts the images already in the grid so the picker can keep the
                            // total within image_max_num of 9.
                            int num = 0;

                            for(int i = 0;i<imgUrls.size();i++)
                            {
                                if(!imgUrls.get(i).isState())
                                {
                                    num++;
                                }
                            }

                            bundle.putInt("image_num", num);
                            bundle.putInt("image_max_num", 9);
                            bundle.putString("IMAGE_TARGET", RentFactoryFragment.class.getSimpleName());
                            go(PickPhotoFragment.class, bundle);
                        }

                    }
                    else
                    {
                        ToastUtils.show(mContext, R.string.not_found_album);
                        return;

                    }
                }
                // The early returns for missing storage or an empty album skip this dismiss,
                // leaving the sheet open.
                dialog.dismiss();
            }
        });
    }

    @Override
    public void handle(long time)
    {

        // Formats the chosen time and ignores an empty result; chooseTime decides whether the
        // close time or the contract time receives it.
        String date = DateUtil.formatSlashDate(time);
        if (!TextUtils.isEmpty(date))
        {
            if (chooseTime == 1)
            {
                mTvDeadlineTime.setText(date);
            }
            else
            {
                mTvContractTime.setText(date);
            }
        }
    }

}
