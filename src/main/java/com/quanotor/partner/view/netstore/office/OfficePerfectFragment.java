/*
 * Lets the user finish an office listing and then publish or save it. initData reads the listing
 * passed in the activity intent and copies it into a ReqPublishOffice request through changeData,
 * filling the views when the listing already exists. It then fetches business circles and feature
 * tags and builds the office-type dialog. Floor, rent, fee, divisibility, tag and circle rows open
 * other fragments and pass the request in a bundle. EventBus Message objects with what codes 17 to
 * 23 are copied into the request and the row text. Publishing validates the input, confirms with
 * the user and sends the request through HouseApi; going back copies the request into the original
 * detail and posts it.
 */
package com.quanotor.partner.view.netstore.office;

import com.quanotor.partner.dialog.ConfirmDialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.list.HouseTypeAdapter;
import com.quanotor.partner.api.HouseApi;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqCircleAndLabelParams;
import com.quanotor.partner.common_lib.ReqPublishOffice;
import com.quanotor.partner.common_lib.ResultCircleAndLabel;
import com.quanotor.partner.common_lib.ResultHouseDetail;
import com.quanotor.partner.event.HousePublishedEvent;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.utils.LogUtils;
import com.quanotor.partner.utils.PermissionUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.widget.LeftTextRightEdit;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * Form screen for one office listing. mReqPublishOffice is the state shared by the click handler,
 * the event handler, validation, publishing and the back handler. A value of -1 in its house id,
 * price, office type, property-fee flag or divisibility flag marks a value not yet chosen, and -1
 * as house id marks a new listing.
 */
public class OfficePerfectFragment extends BaseFragment implements View.OnClickListener{

    /*输入的配置，描述*/
    private EditText mEtHouseConfigure;

    /*输入的配置，描述*/
    private EditText mEtHouseDesc;

    /*特色标签*/
    private LeftTextRightEdit mFeatureLabel;

    /*商圈*/
    private LeftTextRightEdit mBusinessDistrict;

    /*物业公司*/
    private LeftTextRightEdit mPropertyCompany;

    /*是否有物业费*/
    private LeftTextRightEdit mHasCleaningFee;

    /*是否可以分割*/
    private LeftTextRightEdit mIsdevisibility;

    private Button mBtnPublish;

    /*更多（非必填）信息*/
    private LinearLayout mLLMore;
    private LeftTextRightEdit mArea;
    private LeftTextRightEdit mFloor;
    private LeftTextRightEdit mRent;
    private LeftTextRightEdit mMore;
    /*写字楼类型*/
    private Dialog mDialogForOfficeType;
    private HouseTypeAdapter mSimpleAdapter;
    private LeftTextRightEdit mType;
    private LeftTextRightEdit mCleaningFee;
    /**
     * Count copied from the listing detail; publishOfficeBuilding treats 0 as meaning no free
     * publishes are left for a new listing when the application reports isAuth.
     */
    private int mNumber;
    /**
     * Listing detail received from the intent; the back handler writes the edited values into this
     * same object before posting it.
     */
    private ResultHouseDetail mHouseDetail;
    /**
     * Request sent to HouseApi.publishOffice and handed, through a bundle, to every sub-screen
     * opened from onClick.
     */
    private ReqPublishOffice mReqPublishOffice;
    /**
     * Filled asynchronously by getCircleAndLabel and stays null until that response arrives, so
     * onClick checks it before opening the circle picker.
     */
    private ArrayList<ResultCircleAndLabel.BusinessCricleBean> mBusinessBeans;
    /**
     * Also filled by getCircleAndLabel; onClick passes it to the tag screen even while it is still
     * null.
     */
    private ArrayList<ResultCircleAndLabel.SpecialTagsBean> mSpecialTagsBeans;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_office_perfect;
    }

    @Override
    protected void initView() {
        // Wires every row; changeData and setDataToViewForModify write into these views, so they
        // must be assigned before initData runs.
        mEtHouseConfigure = (EditText)findViewById(R.id.et_house_configure);
        mEtHouseDesc = (EditText)findViewById(R.id.et_house_desc);
        mLLMore = (LinearLayout) findViewById(R.id.ll_more);

        mBtnPublish = (Button) findViewById(R.id.btn_publish);
        mBtnPublish.setOnClickListener(this);

        mArea = (LeftTextRightEdit) findViewById(R.id.desc_area);
        // The red asterisk marks the area, floor and rent rows, which are the three rows
        // isParamsAvaliable requires.
        mArea.setTextView1Text(Html.fromHtml("面积<font color='#fe3c4a'>*</font>:"));
        mArea.setEditHintText(R.string.hint_area);
        mArea.setTextView2Text(R.string.square_unit);
        mArea.setEditTextInputType(InputType.TYPE_CLASS_NUMBER);
        // Seven digits keep the area at most 9999999, well inside int range, so Integer.parseInt
        // in isParamsAvaliable cannot overflow on it.
        mArea.setEditTextLength(7);

        mFloor = (LeftTextRightEdit) findViewById(R.id.desc_floor);
        mFloor.setTextView1Text(Html.fromHtml("楼层<font color='#fe3c4a'>*</font>:"));
        mFloor.setTextView2Hint(R.string.hint_no_data);
        mFloor.setImageViewVisibility(View.VISIBLE);
        // Rows showing an arrow icon are picked on another screen or in a dialog rather than
        // typed, so each registers this fragment as click listener and onClick routes them by view
        // id.
        mFloor.setOnClickListener(this);

        mRent = (LeftTextRightEdit) findViewById(R.id.desc_rent);
        mRent.setTextView1Text(Html.fromHtml("租金<font color='#fe3c4a'>*</font>:"));
        mRent.setTextView2Hint(R.string.hint_no_data);
        mRent.setImageViewVisibility(View.VISIBLE);
        mRent.setOnClickListener(this);

        mMore = (LeftTextRightEdit) findViewById(R.id.desc_more);
        mMore.setTextView1Text(Html.fromHtml("点击更多<font color='#989898'> (非必填)</font>"));
        mMore.setImageViewVisibility(View.VISIBLE);
        mMore.setImageResource(R.drawable.icon_down_arrow);
        mMore.setOnClickListener(this);

        mType = (LeftTextRightEdit) findViewById(R.id.desc_type);
        mType.setTextView1Text(R.string.desc_type);
        mType.setTextView2Hint(R.string.hint_no_data);
        mType.setImageViewVisibility(View.VISIBLE);
        mType.setOnClickListener(this);

        mHasCleaningFee = (LeftTextRightEdit) findViewById(R.id.desc_has_cleaning_fee);
        mHasCleaningFee.setTextView1Text(R.string.desc_has_cleaning_fee);
        mHasCleaningFee.setTextView2Hint(R.string.hint_no_data);
        mHasCleaningFee.setImageViewVisibility(View.VISIBLE);
        mHasCleaningFee.setOnClickListener(this);

        mCleaningFee = (LeftTextRightEdit) findViewById(R.id.desc_cleaning_fee);
        mCleaningFee.setTextView1Text(R.string.desc_cleaning_fee);
        mCleaningFee.setEditHintText(R.string.hint_cleaning_fee);
        mCleaningFee.setTextView2Text(R.string.price_unit);
        mCleaningFee.setEditTextInputType(InputType.TYPE_CLASS_NUMBER);
        // Same seven-digit cap as the area, so the fee also parses as an int.
        mCleaningFee.setEditTextLength(7);

        mPropertyCompany = (LeftTextRightEdit) findViewById(R.id.desc_property_company);
        mPropertyCompany.setTextView1Text(R.string.desc_property_compony);
        mPropertyCompany.setEditHintText(R.string.hint_property_conpany);
        mPropertyCompany.setEditTextLength(20);

        mIsdevisibility = (LeftTextRightEdit) findViewById(R.id.desc_is_divisibility);
        mIsdevisibility.setTextView1Text(R.string.desc_is_divisibility);
        mIsdevisibility.setTextView2Hint(R.string.hint_no_data);
        mIsdevisibility.setImageViewVisibility(View.VISIBLE);
        mIsdevisibility.setOnClickListener(this);

        mFeatureLabel = (LeftTextRightEdit) findViewById(R.id.desc_feature_label);
        mFeatureLabel.setTextView1Text(R.string.desc_feature_label);
        mFeatureLabel.setTextView2Hint(R.string.hint_no_data);
        mFeatureLabel.setImageViewVisibility(View.VISIBLE);
        mFeatureLabel.setOnClickListener(this);

        mBusinessDistrict = (LeftTextRightEdit) findViewById(R.id.desc_business_district);
        mBusinessDistrict.setTextView1Text(R.string.desc_business);
        mBusinessDistrict.setTextView2Hint(R.string.hint_no_data);
        mBusinessDistrict.setImageViewVisibility(View.VISIBLE);
        mBusinessDistrict.setOnClickListener(this);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle(R.string.perfect_factory);
        // The extra named reqPublishOffice holds a ResultHouseDetail, not a request; the cast
        // fails if another type is passed, and a missing extra makes the next line throw.
        mHouseDetail = (ResultHouseDetail) getActivity().getIntent().getSerializableExtra("reqPublishOffice");
        mNumber = mHouseDetail.getCount();
        // changeData always assigns mReqPublishOffice, so the defaults block below only runs when
        // it has not been set.
        changeData(mHouseDetail);
        if (mReqPublishOffice==null){
            mReqPublishOffice=new ReqPublishOffice();
            mReqPublishOffice.setHouseId(-1);
            mReqPublishOffice.setIsInPropertyFee(-1);
            mReqPublishOffice.setIsDivisibility(-1);
            mReqPublishOffice.setPrice(-1);
            mReqPublishOffice.setOfficeType(-1);
            mReqPublishOffice.setTitle("kff");
            mReqPublishOffice.setProvince(440000);
            mReqPublishOffice.setCity(441900);
            mReqPublishOffice.setArea(441926);
            mReqPublishOffice.setTown(18);
        }
        // An existing listing, one with an id other than -1, relabels the button as save.
        if (mReqPublishOffice.getHouseId()!=-1){
            mBtnPublish.setText("保存");
        }
        getCircleAndLabel();
        // Must run after changeData because the dialog preselects the row given by the request's
        // office type.
        createDialogForOfficeType();
    }

    /**
     * Builds a fresh request from the detail. Identity, title, images, logo, region and house type
     * are always copied. For a new listing (id -1) the choice fields get the -1 sentinel;
     * otherwise every editable field is copied and shown in the views.
     */
    private void changeData(ResultHouseDetail houseDetail) {
        mReqPublishOffice = new ReqPublishOffice();
        mReqPublishOffice.setHouseId(houseDetail.getHouseId());
        mReqPublishOffice.setTitle(houseDetail.getTitle());
        mReqPublishOffice.setHouseType(houseDetail.getHouseType());
        mReqPublishOffice.setDecorateDegree(houseDetail.getDecorateDegree());
        mReqPublishOffice.setImageList(houseDetail.getImageLocals());
        mReqPublishOffice.setLogo(houseDetail.getLogo());
        mReqPublishOffice.setProvince(houseDetail.getProvince());
        mReqPublishOffice.setCity(houseDetail.getCity());
        mReqPublishOffice.setArea(houseDetail.getArea());
        mReqPublishOffice.setTown(houseDetail.getTown());
        // House type 2 relabels the rent row as a sale price; isParamsAvaliable pairs type 1 with
        // the rent message.
        if (mReqPublishOffice.getHouseType() == 2) {
            mRent.setTextView1Text(Html.fromHtml("售价<font color='#fe3c4a'>*</font>:"));
        }
        if (houseDetail.getHouseId()==-1){
            mReqPublishOffice.setOfficeType(-1);
            mReqPublishOffice.setIsInPropertyFee(-1);
            mReqPublishOffice.setIsDivisibility(-1);
            mReqPublishOffice.setPrice(-1);
        }else {
            // The size travels as a string, so a non-numeric value throws NumberFormatException
            // here. "120.5" becomes 120.5.
            double size=Double.parseDouble(houseDetail.getHouseSize());
            mReqPublishOffice.setHouseSize(size);
            mReqPublishOffice.setHouseMating(houseDetail.getHouseMating());
            mReqPublishOffice.setIsInPropertyFee(houseDetail.getIsInPropertyFee());
            mReqPublishOffice.setDescription(houseDetail.getDescription());
            mReqPublishOffice.setPrice(houseDetail.getPrice());
            mReqPublishOffice.setFeatureTag(houseDetail.getFeatureTag());
            mReqPublishOffice.setFeatureTagName(houseDetail.getFeatureTagName());
            mReqPublishOffice.setBusinessCircleCode(houseDetail.getBusinessCircleCode());
            mReqPublishOffice.setBusinessCircleName(houseDetail.getBusinessCircleName());
            mReqPublishOffice.setIsInPropertyFee(houseDetail.getIsInPropertyFee());
            mReqPublishOffice.setIsDivisibility(houseDetail.getIsDivisibility());
            mReqPublishOffice.setPropertyFee(houseDetail.getPropertyFee());
            mReqPublishOffice.setOfficeType(houseDetail.getOfficeType());
            mReqPublishOffice.setPropertyCompany(houseDetail.getPropertyCompany());
            mReqPublishOffice.setFloorNumber(houseDetail.getFloorNumber());
            mReqPublishOffice.setFloorTotalNumber(houseDetail.getFloorTotalNumber());
            setDataToViewForModify();
        }
    }

    /**
     * 为需要更改的房源赋值
     */
    private void setDataToViewForModify() {
        // The cast truncates the shown area, so a stored 120.5 appears as "120"; the next
        // validation then stores 120.
        mArea.setEditText((int)mReqPublishOffice.getHouseSize() + "");
        mRent.setTextView2Text(mReqPublishOffice.getStringForPrice());
        mFloor.setTextView2Text(mReqPublishOffice.getStringForFloorInfo());
        mType.setTextView2Text(mReqPublishOffice.getStringForOfficeType());

        mHasCleaningFee.setTextView2Text(mReqPublishOffice.getStringForIsInPropertyFee());
        // Concatenating with "" turns a null into the text "null" in the field. The three text
        // calls below show an empty string for null instead.
        mCleaningFee.setEditText(mReqPublishOffice.getPropertyFeeForString() + "");
        mPropertyCompany.setEditText(mReqPublishOffice.getPropertyCompany() == null ? "" : mReqPublishOffice.getPropertyCompany());
        mIsdevisibility.setTextView2Text(mReqPublishOffice.getStringForIsDevisibility());


        mEtHouseConfigure.setText(mReqPublishOffice.getHouseMating() == null ? "" : mReqPublishOffice.getHouseMating());
        mEtHouseDesc.setText(mReqPublishOffice.getDescription() == null ? "" : mReqPublishOffice.getDescription());
        mFeatureLabel.setTextView2Text(mReqPublishOffice.getFeatureTagName());
        mBusinessDistrict.setTextView2Text(mReqPublishOffice.getBusinessCircleName());
    }

    @Override
    protected void setListener() {
        //点击返回时，要将数据实体类数据赋值给原房源数据
        setBackToDo(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyHouseDetail();
                Message msg = new Message();
                msg.what = 19;
                msg.obj = mHouseDetail;
                EventBus.getDefault().post(msg);
                getActivity().finish();
            }
        });
    }

    /**
     * 点击返回的时候在赋值
     */
    private void modifyHouseDetail() {
        // String concatenation of a double, for example 120.0 gives "120.0", which
        // Double.parseDouble in changeData reads back.
        mHouseDetail.setHouseSize(mReqPublishOffice.getHouseSize() + "");
        mHouseDetail.setHouseMating(mReqPublishOffice.getHouseMating());
        mHouseDetail.setIsInPropertyFee(mReqPublishOffice.getIsInPropertyFee());
        mHouseDetail.setDescription(mReqPublishOffice.getDescription());
        Double price = mReqPublishOffice.getPrice();
        // intValue truncates, so a price of 3500.8 is stored as 3500.
        mHouseDetail.setPrice(price.intValue());
        mHouseDetail.setFeatureTag(mReqPublishOffice.getFeatureTag());
        mHouseDetail.setFeatureTagName(mReqPublishOffice.getFeatureTagName());
        mHouseDetail.setBusinessCircleCode(mReqPublishOffice.getBusinessCircleCode());
        mHouseDetail.setBusinessCircleName(mReqPublishOffice.getBusinessCircleName());
        mHouseDetail.setIsInPropertyFee(mReqPublishOffice.getIsInPropertyFee());
        mHouseDetail.setPropertyCompany(mReqPublishOffice.getPropertyCompany());
        mHouseDetail.setFloorNumber(mReqPublishOffice.getFloorNumber());
        mHouseDetail.setFloorTotalNumber(mReqPublishOffice.getFloorTotalNumber());
    }

    @Override
    public void onClick(View v) {
        // A new bundle is built on every click so each sub-screen receives the current request
        // object.
        Bundle bundle = new Bundle();
        bundle.putSerializable("reqPublishOffice", mReqPublishOffice);
        switch (v.getId()) {
            case R.id.btn_publish:
                publishOfficeBuilding();
                break;
            case R.id.desc_floor:
                go(OfficeFloorFragment.class, bundle);
                break;
            case R.id.desc_rent:
                go(OfficeRentFragment.class, bundle);
                break;
            case R.id.desc_more:
                // Toggles the optional section between shown and gone on each tap.
                mLLMore.setVisibility(mLLMore.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.desc_type:
                // The dialog is created once in initData and reused, keeping its adapter's
                // selected row between openings.
                mDialogForOfficeType.show();
                break;
            case R.id.desc_has_cleaning_fee:
                // The same fragment serves both flags; the type extra tells it which one to edit.
                bundle.putString("type","cleaningFee");
                go(CleaningFeeAndDivisibilityFragment.class, bundle);
                break;
            case R.id.desc_is_divisibility:
                bundle.putString("type","divisibility");
                go(CleaningFeeAndDivisibilityFragment.class, bundle);
                break;
            case R.id.desc_feature_label:
                bundle.putSerializable("specialTags",mSpecialTagsBeans);
                go(SpecialTagFragment.class, bundle);
                break;
            case R.id.desc_business_district:
                // The circle list arrives asynchronously and may be empty for the city, so a tap
                // before the response, or with no circles, only shows a toast.
                if (mBusinessBeans==null||mBusinessBeans.size()<=0){
                    Toast.makeText(getContext(), "当前城市没有商圈", Toast.LENGTH_SHORT).show();
                    break;
                }
                bundle.putSerializable("businessCircle", mBusinessBeans);
                go(BusinessCircleFragment.class, bundle);
                break;
            default:
                break;
        }
    }

    /**
     * 写字楼分类
     */
    private void createDialogForOfficeType() {
        // Builds a full-width dialog with no title and a transparent background. Its list shows
        // the office_type string array, and the selected row index is stored directly as the
        // request's office type.
        View contentView = View.inflate(getContext(), R.layout.dialog_office_type, null);
        mDialogForOfficeType = new Dialog(getContext());
        Window window = mDialogForOfficeType.getWindow();
        // requestFeature has to be called before setContentView, so this line stays above the
        // content assignment.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        mDialogForOfficeType.setContentView(contentView);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        ListView listView = (ListView) contentView.findViewById(R.id.lv_office_type);
        final String[] datas = getContext().getResources().getStringArray(R.array.office_type);
        mSimpleAdapter = new HouseTypeAdapter(getContext(), datas,
                17);
        mSimpleAdapter.setSelectedPosition(mReqPublishOffice.getOfficeType());
        listView.setAdapter(mSimpleAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the already selected row clears the choice: the adapter, the request
                // (-1) and the row text, which returns to the "please select" prompt. Any other
                // row becomes the selection, for example row 2 stores office type 2 and shows
                // datas[2].
                if (mSimpleAdapter.getSelectedPosition() == position) {
                    mSimpleAdapter.setSelectedPosition(-1);
                    mReqPublishOffice.setOfficeType(-1);
                    mType.setTextView2Text("请选择");
                } else {
                    mSimpleAdapter.setSelectedPosition(position);
                    mReqPublishOffice.setOfficeType(position);
                    mType.setTextView2Text(datas[position]);
                }
                mDialogForOfficeType.dismiss();
            }
        });
        ImageView ivCancel = (ImageView) contentView.findViewById(R.id.iv_cancel);
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogForOfficeType.dismiss();
            }
        });
    }

    /**
     * 接收相关Fragment的消息
     */
    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        if (event instanceof Message) {
            Message msg = (Message) event;
            if (msg.what == 17) {
                // Unboxes obj, so a what 17 message must carry an Integer; any other type throws
                // ClassCastException.
                int area = (int) msg.obj;
                mReqPublishOffice.setHouseSize(area);
            } else if (msg.what == 18) {
                Bundle bundle = (Bundle) msg.obj;
                String floorNum = bundle.getString("floorNumber");
                String floorCount = bundle.getString("floorTotal");
                mReqPublishOffice.setFloorNumber(floorNum);
                mReqPublishOffice.setFloorTotalNumber(floorCount);
                mFloor.setTextView2Text(mReqPublishOffice.getStringForFloorInfo());
            } else if (msg.what == 19 && msg.obj instanceof Double) {
                Double price = (Double) msg.obj;
                // The price is truncated to an int before storing, so 2999.9 becomes 2999.
                mReqPublishOffice.setPrice(price.intValue());
                mRent.setTextView2Text(mReqPublishOffice.getStringForPrice());
            } else if (msg.what == 20) {
                int isIn = (int) msg.obj;
                mReqPublishOffice.setIsInPropertyFee(isIn);
                mHasCleaningFee.setTextView2Text(mReqPublishOffice.getStringForIsInPropertyFee());
            } else if (msg.what == 21) {
                int isDevisibility = (int) msg.obj;
                mReqPublishOffice.setIsDivisibility(isDevisibility);
                mIsdevisibility.setTextView2Text(mReqPublishOffice.getStringForIsDevisibility());
            } else if (msg.what == 22) {
                Bundle bundle = (Bundle) msg.obj;
                String specialLabelName = bundle.getString("specialLabelName");
                String specialLabelValue = bundle.getString("specialLabelValue");
                // Drops the final character of the tag name string, so the string must be
                // non-empty or substring throws; the tag values are stored unchanged.
                mFeatureLabel.setTextView2Text(specialLabelName.substring(0, specialLabelName.length()-1));
                mReqPublishOffice.setFeatureTagName(specialLabelName.substring(0, specialLabelName.length()-1));
                mReqPublishOffice.setFeatureTag(specialLabelValue);
            }else if (msg.what == 23) {
                Bundle bundle = (Bundle) msg.obj;
                ResultCircleAndLabel.BusinessCricleBean.GeoAreaListBean.GeoBusinessCircleListBean geoBean = (ResultCircleAndLabel.BusinessCricleBean.GeoAreaListBean.GeoBusinessCircleListBean)bundle.getSerializable("businessCircle");
                String districtName = bundle.getString("districtName");
                String districtCode = bundle.getString("districtCode");
                // The shown and stored circle name is the district and the circle joined by a
                // hyphen; the code saved is the circle's own code, with the district code stored
                // separately.
                mBusinessDistrict.setTextView2Text(districtName+"-"+geoBean.getName());
                mReqPublishOffice.setBusinessCircleName(districtName+"-"+geoBean.getName());
                mReqPublishOffice.setBusinessCircleCode(geoBean.getCode());
                mReqPublishOffice.setDistrictCode(districtCode);
            }
        }
    }

    /**
     * 发布创建 写字楼房源
     */
    private void publishOfficeBuilding() {
        // Nothing is sent unless validation passes, which also moves typed text into the request.
        // Status is set to 2 before any branch sends.
        if (isParamsAvaliable()) {
            mReqPublishOffice.setStatus(2);
            HashMap<String, Object> map = new HashMap<>();
            // Id -1 means a new listing. Its analytics event records images, area, price, summary
            // and floor.
            if (mReqPublishOffice.getHouseId()==-1) {
                map.put("addImage", mReqPublishOffice.getImageList().toString());
                map.put("totalArea", mReqPublishOffice.getHouseSize());
                map.put("price", mReqPublishOffice.getPrice());
                map.put("summary", mReqPublishOffice.getDescription());
                map.put("floor", mReqPublishOffice.getStringForFloorInfo() + "");
                analytics.trackEvent(mContext, "Click_info_release",map);
                // With no free publishes left and isAuth true, the user must agree to the paid
                // publish. Check sends straight away without the extra confirm dialog or
                // permission check that upload adds.
                if (mNumber == 0&&BaseApplication.instance.isAuth()) {
                    final ConfirmDialog diaLog = new ConfirmDialog(
                            mContext,"你今天免费发布次数已用完，是否花30积分发布房源");
                    diaLog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void Cancel(View v) {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("state", "Cancel");
                            analytics.trackEvent(mContext, "Housing_release_more", map);
                            diaLog.dismiss();
                        }

                        @Override
                        public void Check(View v) {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("state", "Check");
                            analytics.trackEvent(mContext, "Housing_release_more",map);
                            HouseApi.publishOffice(getPhoneState(), mReqPublishOffice,postHouse());
                            diaLog.dismiss();
                        }
                    });
                    diaLog.showDialog();
                } else {
                    // The ordinary path for a new listing is the confirm dialog in upload, with
                    // newFactory true.
                    upload("此房源发布到网店，客户将会看到，确定发布？", true);
                }
            } else {
                analytics.trackSimpleEvent(mContext, "Edit_save_button");
                if (mReqPublishOffice.getHouseId()==-1) {
                    upload("此房源只保存，在我的房源可见，确定不发布到网站？", true);
                } else {
                    // An existing listing is saved directly, with no confirmation dialog.
                    HouseApi.publishOffice(getPhoneState(), mReqPublishOffice, postHouse());
                    map.put("state", "save");
                    analytics.trackEvent(mContext, "Release_send_inf", map);
                }
            }

        }
    }
    /**
     * Shows a cancel or confirm dialog with the given message. Cancel logs under an event name
     * chosen by the request status and closes. Confirm picks a permission set and event name by
     * newFactory and sends the request.
     */
    void upload(final String message, final boolean newFactory) {
        final ConfirmDialog diaLog = new ConfirmDialog(mContext, message,
                "取消", "确定");
        diaLog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void Cancel(View v) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("state", "cancel");
                if (mReqPublishOffice.getStatus() == 1) {
                    analytics.trackEvent(mContext, "Release_save_inf", map);
                } else {
                    analytics.trackEvent(mContext, "Release_send_inf", map);
                }
                diaLog.dismiss();
            }

            @Override
            public void Check(View v) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("state", "save");
                if (!newFactory) {
                    // When checkPermission returns true, Check returns early, so the dialog stays
                    // open and nothing is sent or logged.
                    if (PermissionUtils.checkPermission(mContext, PermissionUtils.PERMISSION_PRIMARY)) {
                        return;
                    }
                    HouseApi.publishOffice(getPhoneState(), mReqPublishOffice,postHouse());
                    analytics.trackEvent(mContext, "Release_save_inf", map);
                } else {
                    if (PermissionUtils.checkPermission(mContext, PermissionUtils.PERMISSION_SECONDARY)) {
                        return;
                    }
                    HouseApi.publishOffice(getPhoneState(), mReqPublishOffice,postHouse());
                    analytics.trackEvent(mContext, "Release_send_inf", map);
                }
                diaLog.dismiss();
            }
        });
        diaLog.showDialog();
    }

    /**
     * Creates a new callback for each send. A success body marks the application flag, posts a
     * sticky HousePublishedEvent so subscribers that register later still receive it, and finishes
     * the activity. The server message is toasted whether or not the body reports success.
     */
    private BeanSubscriber postHouse(){
        return new BeanSubscriber<Data>(mContext) {
            @Override
            public void onResponses(Response<Bean<Data>> response) {
                if (response.body().isSuccess()){
                    BaseApplication.instance.setClaseRelease(true);
                    EventBus.getDefault().postSticky(new HousePublishedEvent());
                    getActivity().finish();
                }
                ToastUtils.showShortToast(mContext, response.body().getMsg());
            }

            @Override
            public void onFailures(NonoException e) {
                // Transport and server errors go to LogUtils and leave the screen open, so the
                // user can retry.
                LogUtils.handleException(mContext, e);
            }
        };
    }

    /**
     * 判断数据是否填写完全
     * @return  true表示都填写完全
     */
    private boolean isParamsAvaliable() {
        if (TextUtils.isEmpty(mArea.getEditText())) {
            Toast.makeText(getContext(), "请输入面积", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            // Parsed as an int although the request holds a double. Input type and the seven-digit
            // cap keep this to plain digits within range.
            mReqPublishOffice.setHouseSize(Integer.parseInt(mArea.getEditText()));
        }
        if (TextUtils.isEmpty(mReqPublishOffice.getFloorNumber()) || TextUtils.isEmpty(mReqPublishOffice.getFloorTotalNumber())) {
            Toast.makeText(getContext(), "请设置楼层", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Any negative price, including the -1 sentinel, counts as unset. House type 1 gets the
        // rent message and every other type gets the sale-price message.
        if (mReqPublishOffice.getPrice() < 0) {
            if (mReqPublishOffice.getHouseType()==1) {
                Toast.makeText(getContext(), "请设置租金", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), "请设置售价", Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        String companyName = mPropertyCompany.getEditText().toString().trim();
        if (!TextUtils.isEmpty(companyName)){
            mReqPublishOffice.setPropertyCompany(companyName);
        }
        String cleanString = mCleaningFee.getEditText().toString().trim();
        if (!TextUtils.isEmpty(cleanString)){
            // Same seven-digit cap as the area, so the fee always fits in an int.
            mReqPublishOffice.setPropertyFee(Integer.parseInt(cleanString));
        }
        String configure = mEtHouseConfigure.getText().toString().trim();
        if (!TextUtils.isEmpty(configure)){
            mReqPublishOffice.setHouseMating(configure);
        }
        String msg = mEtHouseDesc.getText().toString().trim();
        if (!TextUtils.isEmpty(msg)){
            mReqPublishOffice.setDescription(msg);
        }
        return true;
    }
    /**
     * 请求 商圈和特色标签等数据
     */
    private void getCircleAndLabel() {
        // Requests business circles and feature tags for the request's city, sent as a string id.
        final ReqCircleAndLabelParams reqHouseSpecialLabelParams = new ReqCircleAndLabelParams();
        reqHouseSpecialLabelParams.setCityId(mReqPublishOffice.getCity()+"");
        HouseApi.fetchCircleAndLabel(reqHouseSpecialLabelParams,new BeanSubscriber<ResultCircleAndLabel>(getContext()) {
            @Override
            public void onResponses(Response<Bean<ResultCircleAndLabel>> response) {
                ResultCircleAndLabel resultCircleAndLabel = response.body().getData();
                if (resultCircleAndLabel != null){
                    // The casts need the returned lists to be ArrayList instances; a response with
                    // no data leaves both fields as they were, and a failed request leaves them
                    // null.
                    mBusinessBeans = (ArrayList<ResultCircleAndLabel.BusinessCricleBean>) resultCircleAndLabel.getBusinessCricle();
                    mSpecialTagsBeans = (ArrayList<ResultCircleAndLabel.SpecialTagsBean>) resultCircleAndLabel.getSpecialTags();
                }
            }
            @Override
            public void onFailures(NonoException e) {
                String msg = e.getMessage();
            }
        });
    }
}
