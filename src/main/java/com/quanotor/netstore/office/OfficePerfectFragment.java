/*
 * Lets the user complete and publish, or save, the details of an office listing passed in through
 * the activity's intent. initData copies the incoming ResultHouseDetail into a ReqPublishOffice,
 * which holds all working state for the screen. That request is then edited in three ways: the
 * office-type dialog, child fragments opened from onClick, and EventBus results handled in
 * onEventMainThread. Publishing validates the request, pulls in the typed text and sends it
 * through ApiService, sometimes after a confirm dialog. Going back instead copies the request into
 * houseDetail and posts it. fillRequest and refreshViews write to the views, so initView must have
 * bound them first.
 */
package com.quanotor.netstore.office;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.orhanobut.logger.e;
import com.quanotor.netstore.common.SingleChoiceAdapter;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqCircleAndLabelParams;
import com.quanotor.partner.common_lib.ReqPublishOffice;
import com.quanotor.partner.common_lib.ResultCircleAndLabel;
import com.quanotor.partner.common_lib.ResultHouseDetail;
import com.quanotor.partner.common_lib.SelectItem;
import com.quanotor.partner.dialog.ConfirmDialog;
import com.quanotor.partner.UserPrefs;
import com.quanotor.partner.event.OfficePriceEvent;
import com.quanotor.partner.event.SelectItemEvent;
import com.quanotor.partner.event.RefreshEvent;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.util.LimitChecker;
import com.quanotor.partner.utils.TextStyleUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.general.SelectItemFragment;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.api.ApiService;
import com.quanotor.partner.widget.LeftTextRightEdit;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * <p>写字楼房源补全资料界面<p>
 */
public class OfficePerfectFragment extends BaseFragment implements View.OnClickListener {
  private EditText configureEdit;
  private EditText descEdit;
  private LeftTextRightEdit featureLabelEdit;
  private LeftTextRightEdit hasCleaningFeeEdit;
  private LeftTextRightEdit divisibilityEdit;
  private LeftTextRightEdit propertyCompanyEdit;
  private LeftTextRightEdit cleaningFeeEdit;
  private LeftTextRightEdit typeEdit;
  private LeftTextRightEdit floorEdit;
  private LeftTextRightEdit rentEdit;
  private LeftTextRightEdit levelEdit;
  private LeftTextRightEdit areaEdit;
  private LeftTextRightEdit moreEdit;
  private LinearLayout moreLayout;
  private Button publishButton;
  /**
   * Working copy edited by every row and sent on publish; a house id of -1 marks a new listing
   * rather than an edit.
   */
  private ReqPublishOffice request;
  /**
   * Object read from the intent; saveDetail writes edits back into it before it is posted on back.
   */
  private ResultHouseDetail houseDetail;
  /**
   * Rebuilt on each open of the rank picker so the current rank is pre-marked.
   */
  private ArrayList<SelectItem> rankItems;
  private Dialog typeDialog;
  private SingleChoiceAdapter officeTypeAdapter;
  /**
   * Copied from houseDetail.getCount(); for a new listing a value of 0 can route publishing
   * through the points confirmation.
   */
  private int remainingFreeCount;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_office_perfect;
  }

  @Override
  protected void initView() {
    configureEdit = (EditText) findView(R.id.et_house_configure);
    descEdit = (EditText) findView(R.id.et_house_desc);

    moreLayout = (LinearLayout) findView(R.id.ll_more);
    publishButton = (Button) findView(R.id.btn_publish);
    publishButton.setOnClickListener(this);

    areaEdit = (LeftTextRightEdit) findView(R.id.desc_area);
    // The red asterisk in the label marks a field that validateInput requires.
    areaEdit.setTextView1Text(Html.fromHtml("面积<font color='#fe3c4a'>*</font>:"));
    areaEdit.setEditHintText(R.string.hint_area);
    areaEdit.setTextView2Text(R.string.square_unit);
    areaEdit.setEditTextInputType(InputType.TYPE_CLASS_NUMBER);
    // Digits only and at most seven, e.g. 9999999, so the Integer.parseInt calls on this text stay
    // within int range.
    areaEdit.setEditTextLength(7);

    floorEdit = (LeftTextRightEdit) findView(R.id.desc_floor);
    floorEdit.setTextView1Text(Html.fromHtml("楼层<font color='#fe3c4a'>*</font>:"));
    floorEdit.setTextView2Hint(R.string.hint_no_data);
    floorEdit.setImageViewVisibility(View.VISIBLE);
    floorEdit.setOnClickListener(this);

    rentEdit = (LeftTextRightEdit) findView(R.id.desc_rent);
    rentEdit.setTextView1Text(Html.fromHtml("租金<font color='#fe3c4a'>*</font>:"));
    rentEdit.setTextView2Hint(R.string.hint_no_data);
    rentEdit.setImageViewVisibility(View.VISIBLE);
    rentEdit.setOnClickListener(this);

    moreEdit = (LeftTextRightEdit) findView(R.id.desc_more);
    // Toggles the optional section in moreLayout; its fields are not checked by validateInput.
    moreEdit.setTextView1Text(Html.fromHtml("点击更多<font color='#989898'> (非必填)</font>"));
    moreEdit.setImageViewVisibility(View.VISIBLE);
    moreEdit.setImageResource(R.drawable.icon_down_arrow);
    moreEdit.setOnClickListener(this);

    typeEdit = (LeftTextRightEdit) findView(R.id.desc_type);
    typeEdit.setTextView1Text(Html.fromHtml("类型<font color='#fe3c4a'>*</font>:"));
    typeEdit.setTextView2Hint(R.string.hint_no_data);
    typeEdit.setImageViewVisibility(View.VISIBLE);
    typeEdit.setOnClickListener(this);

    levelEdit = (LeftTextRightEdit) findView(R.id.office_level);
    levelEdit.setTextView1Text(Html.fromHtml("写字楼类别<font color='#fe3c4a'>*</font>:"));
    levelEdit.setTextView2Hint(R.string.hint_no_data);
    levelEdit.setImageViewVisibility(View.VISIBLE);
    levelEdit.setOnClickListener(this);

    hasCleaningFeeEdit = (LeftTextRightEdit) findView(R.id.desc_has_cleaning_fee);
    hasCleaningFeeEdit.setTextView1Text(R.string.desc_has_cleaning_fee);
    hasCleaningFeeEdit.setTextView2Hint(R.string.hint_no_data);
    hasCleaningFeeEdit.setImageViewVisibility(View.VISIBLE);
    hasCleaningFeeEdit.setOnClickListener(this);

    cleaningFeeEdit = (LeftTextRightEdit) findView(R.id.desc_cleaning_fee);
    cleaningFeeEdit.setTextView1Text(R.string.desc_cleaning_fee);
    cleaningFeeEdit.setEditHintText(R.string.hint_cleaning_fee);
    cleaningFeeEdit.setTextView2Text(R.string.price_unit);
    cleaningFeeEdit.setEditTextInputType(InputType.TYPE_CLASS_NUMBER);
    // Same seven-digit limit as the area, keeping the parseInt in readTypedText within int range.
    cleaningFeeEdit.setEditTextLength(7);

    propertyCompanyEdit = (LeftTextRightEdit) findView(R.id.desc_property_company);
    propertyCompanyEdit.setTextView1Text(R.string.desc_property_compony);
    propertyCompanyEdit.setEditHintText(R.string.hint_property_conpany);
    propertyCompanyEdit.setEditTextLength(20);

    divisibilityEdit = (LeftTextRightEdit) findView(R.id.desc_is_divisibility);
    divisibilityEdit.setTextView1Text(R.string.desc_is_divisibility);
    divisibilityEdit.setTextView2Hint(R.string.hint_no_data);
    divisibilityEdit.setImageViewVisibility(View.VISIBLE);
    divisibilityEdit.setOnClickListener(this);

    featureLabelEdit = (LeftTextRightEdit) findView(R.id.desc_feature_label);
    featureLabelEdit.setTextView1Text(R.string.desc_feature_label);
    featureLabelEdit.setTextView2Hint(R.string.hint_no_data);
    featureLabelEdit.setImageViewVisibility(View.VISIBLE);
    featureLabelEdit.setOnClickListener(this);
    TextStyleUtils.setTextStyle((TextView) findView(R.id.tv_house_desc_detail_title), 2);
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    setTitleText(R.string.perfect_factory);
    // The extra key says reqPublishOffice but holds a ResultHouseDetail; onClick reuses the same
    // key to hand the request to child fragments.
    houseDetail = (ResultHouseDetail) getActivity().getIntent().getSerializableExtra("reqPublishOffice");
    remainingFreeCount = houseDetail.getCount();

    fillRequest(houseDetail);

    // Any id other than -1 is an existing listing, so the button reads as save instead of publish.
    if (request.getHouseId() != -1) {
      publishButton.setText("保存");
    }
    // Builds the type dialog once; it must run after fillRequest because it reads
    // request.getOfficeType() for the initial selection.
    showTypeDialog();
  }

  private void fillRequest(ResultHouseDetail detail) {
    // A fresh request on every call, so nothing carries over from an earlier fill.
    request = new ReqPublishOffice();
    request.setHouseId(detail.getHouseId());
    request.setTitle(detail.getTitle());
    request.setName(detail.getName());
    request.setAddress(detail.getAddress());
    request.setHouseType(detail.getHouseType());
    request.setDecorateDegree(detail.getDecorateDegree());
    request.setImageList(detail.getImageLocals());
    request.setLogo(detail.getLogo());

    request.setProvince(detail.getProvince());
    request.setCity(detail.getCity());
    request.setArea(detail.getArea());
    request.setTown(detail.getTown());

    request.setBusinessCircleCode(detail.getBusinessCircleCode());
    request.setBusinessCircleName(detail.getBusinessCircleName());

    // House type 2 relabels the rent row as sale price; validateInput likewise shows the rent
    // message for type 1 and the sale message otherwise.
    if (request.getHouseType() == 2) {
      rentEdit.setTextView1Text(Html.fromHtml("售价<font color='#fe3c4a'>*</font>:"));
    }
    // New listing: office type, property-fee inclusion and divisibility start at -1 as "not
    // chosen", and the views keep their hints because refreshViews is not called.
    if (detail.getHouseId() == -1) {
      request.setOfficeType(-1);
      request.setIsInPropertyFee(-1);
      request.setIsDivisibility(-1);
    } else {
      // Existing listing: the size arrives as a string and must parse as a number, e.g. "120.5"
      // becomes 120.5.
      double houseSize = Double.parseDouble(detail.getHouseSize());
      request.setHouseSize(houseSize);
      request.setRank(detail.getRank());
      request.setHouseMating(detail.getHouseMating());
      request.setIsInPropertyFee(detail.getIsInPropertyFee());
      request.setDescription(detail.getDescription());
      request.setPrice(detail.getPrice());
      request.setPriceType(detail.getPriceType());
      request.setFeatureTag(detail.getFeatureTag());
      request.setFeatureTagName(detail.getFeatureTagName());

      request.setIsDivisibility(detail.getIsDivisibility());
      request.setPropertyFee(detail.getPropertyFee());

      request.setOfficeType(detail.getOfficeType());
      request.setPropertyCompany(detail.getPropertyCompany());

      request.setFloorNumber(detail.getFloorNumber());
      request.setFloorTotalNumber(detail.getFloorTotalNumber());
      refreshViews();
    }
  }

  private void refreshViews() {
    // The size is shown truncated to a whole number, e.g. 120.5 is shown as "120", matching the
    // digits-only input.
    areaEdit.setEditText(String.valueOf(Double.valueOf(request.getHouseSize()).intValue()));
    rentEdit.setTextView2Text(request.getPriceText());
    floorEdit.setTextView2Text(request.getStringForFloorInfo());
    typeEdit.setTextView2Text(request.getStringForOfficeType());
    descEdit.setText(request.getDescription());
    levelEdit.setTextView2Text(request.getRankString());
    hasCleaningFeeEdit.setTextView2Text(request.getStringForIsInPropertyFee());
    cleaningFeeEdit.setEditText(request.getPropertyFeeForString());
    propertyCompanyEdit.setEditText(request.getPropertyCompany());
    divisibilityEdit.setTextView2Text(request.getStringForIsDevisibility());
    configureEdit.setText(request.getHouseMating());

    featureLabelEdit.setTextView2Text(request.getFeatureTagName());
  }

  @Override
  protected void initListeners() {
    // Back saves edits into houseDetail, posts it as a Message with what 20, then closes the
    // activity.
    setOnBackClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        saveDetail();
        Message message = new Message();
        message.what = 20;
        // The obj is a ResultHouseDetail, so this fragment's own what-20 branch, which needs an
        // Integer, ignores it.
        message.obj = houseDetail;
        EventBus.getDefault().post(message);
        getActivity().finish();
      }
    });
  }

  private void saveDetail() {
    // Unlike validateInput, an empty area here leaves the previous size in the request instead of
    // stopping.
    String area = areaEdit.getEditText().toString().trim();
    if (!TextUtils.isEmpty(area)) {
      request.setHouseSize(Integer.parseInt(area));
    }
    // Must run before the copy below so typed configuration, description, company and fee are
    // included.
    readTypedText();
    // houseDetail stores the size as a string, built by concatenation with an empty string.
    houseDetail.setHouseSize(request.getHouseSize() + "");
    houseDetail.setHouseMating(request.getHouseMating());

    houseDetail.setRank(request.getRank());
    houseDetail.setIsInPropertyFee(request.getIsInPropertyFee());
    houseDetail.setDescription(request.getDescription());
    houseDetail.setPrice(request.getPrice());
    houseDetail.setFeatureTag(request.getFeatureTag());
    houseDetail.setFeatureTagName(request.getFeatureTagName());

    houseDetail.setBusinessCircleCode(request.getBusinessCircleCode());
    houseDetail.setBusinessCircleName(request.getBusinessCircleName());
    houseDetail.setIsDivisibility(request.getIsDivisibility());
    houseDetail.setPropertyCompany(request.getPropertyCompany());
    // The request's fee is narrowed to int for houseDetail.
    houseDetail.setPropertyFee((int) request.getPropertyFee());
    houseDetail.setOfficeType(request.getOfficeType());
    houseDetail.setPriceType(request.getPriceType());
    houseDetail.setFloorNumber(request.getFloorNumber());
    houseDetail.setFloorTotalNumber(request.getFloorTotalNumber());
  }

  @Override
  public void onClick(View view) {
    // Shared by the floor, cleaning-fee and divisibility branches, which receive the whole
    // request; the other branches build their own bundles.
    Bundle bundle = new Bundle();
    bundle.putSerializable("reqPublishOffice", request);
    if (view.getId() == R.id.desc_more) {
      moreLayout.setVisibility(moreLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    } else if (view.getId() == R.id.desc_floor) {
      startFragment(OfficeFloorFragment.class, bundle);
    } else if (view.getId() == R.id.desc_rent) {
      Bundle rentBundle = new Bundle();
      rentBundle.putInt("house_type", request.getHouseType());
      rentBundle.putInt("price_type", request.getPriceType());
      rentBundle.putString("price", request.getPrice());
      // is_edit is true once a price type has been chosen (anything above -1).
      rentBundle.putBoolean("is_edit", request.getPriceType() > -1);
      startFragment(OfficePriceFragment.class, rentBundle);
    } else if (view.getId() == R.id.desc_type) {
      // The dialog was built in initData, so this only shows it.
      typeDialog.show();
    } else if (view.getId() == R.id.office_level) {
      // Tag 67 identifies this picker; onEventMainThread matches the returned SelectItemEvent on
      // the same tag.
      buildRankItems();
      Bundle selectBundle = new Bundle();
      selectBundle.putInt(SelectItemFragment.KEY_TAG, 67);
      selectBundle.putParcelableArrayList("list", rankItems);
      selectBundle.putString("title", "写字楼类别");
      startFragment(SelectItemFragment.class, selectBundle);
    } else if (view.getId() == R.id.desc_has_cleaning_fee) {
      // One fragment serves both cleaning-fee and divisibility choices; the type string selects
      // the mode.
      bundle.putString("type", "cleaningFee");
      startFragment(CleaningFeeAndDivisibilityFragment.class, bundle);
    } else if (view.getId() == R.id.desc_is_divisibility) {
      bundle.putString("type", "divisibility");
      startFragment(CleaningFeeAndDivisibilityFragment.class, bundle);
    } else if (view.getId() == R.id.desc_feature_label) {
      // Feature labels depend on the city, so the label data is fetched first. SpecialTagFragment
      // opens only on a successful response with non-null data, receiving the current tag code. An
      // unsuccessful body shows the server message, and a transport failure only logs its display
      // message.
      ReqCircleAndLabelParams params = new ReqCircleAndLabelParams();
      params.setCityId(String.valueOf(request.getCity()));
      ApiService.getCircleAndLabel(params, new ResponseCallback<ResultCircleAndLabel>(mContext) {
        @Override
        public void onSuccess(Response<Bean<ResultCircleAndLabel>> response) {
          if (response.body().isSuccess()) {
            ResultCircleAndLabel data = response.body().getData();
            if (data != null) {
              Bundle bundle = new Bundle();
              bundle.putSerializable("specialTagCode", request.getFeatureTag());
              bundle.putSerializable("specialTags", data);
              startFragment(SpecialTagFragment.class, bundle);
            }
          } else {
            ToastUtils.show(mContext, response.body().getMsg());
          }
        }

        @Override
        public void onFailure(NonoException exception) {
          e.a((Object) exception.getDisplayMessage());
        }
      });
    } else if (view.getId() == R.id.btn_publish) {
      // publish runs only when ClickUtils.isFastClick returns false, so a rapid second tap is
      // dropped.
      if (!ClickUtils.isFastClick()) {
        publish();
      }

    }
  }

  private void buildRankItems() {
    // Ranks 1 to 3 are fixed; the item equal to the current rank is marked, and a rank of 0 marks
    // none.
    int rank = request.getRank();
    rankItems = new ArrayList<>();
    rankItems.add(new SelectItem("甲", 1, 1 == rank));
    rankItems.add(new SelectItem("乙", 2, 2 == rank));
    rankItems.add(new SelectItem("丙", 3, 3 == rank));
  }

  /**
   * 创建写字楼类型选择弹窗
   */
  private void showTypeDialog() {
    // Builds a title-less dialog with a transparent background, full width and content height.
    View view = View.inflate(getContext(), R.layout.dialog_office_type, null);
    typeDialog = new Dialog(getContext());
    Window window = typeDialog.getWindow();
    // requestFeature must come before setContentView, or Android rejects the window feature.
    window.requestFeature(Window.FEATURE_NO_TITLE);
    window.setBackgroundDrawableResource(android.R.color.transparent);
    typeDialog.setContentView(view);
    WindowManager.LayoutParams lp = window.getAttributes();
    lp.width = WindowManager.LayoutParams.MATCH_PARENT;//宽高可设置具体大小
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    window.setAttributes(lp);

    final ListView officeTypeList = (ListView) view.findViewById(R.id.lv_office_type);
    final String officeTypes[] = getContext().getResources().getStringArray(R.array.office_type);
    officeTypeAdapter = new SingleChoiceAdapter(getContext(), officeTypes, Gravity.CENTER);
    // Initial selection mirrors the request, which is -1 for a new listing.
    officeTypeAdapter.setSelectedPosition(request.getOfficeType());
    officeTypeList.setAdapter(officeTypeAdapter);

    officeTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the already-selected row clears the choice: office type goes back to -1 and the
        // row shows the placeholder. Any other row stores its position as the office type, so the
        // type is an index into R.array.office_type. For example, tapping position 2 stores 2 and
        // shows officeTypes[2].
        if (officeTypeAdapter.getSelectedPosition() == position) {
          officeTypeAdapter.setSelectedPosition(-1);
          OfficePerfectFragment.this.request.setOfficeType(-1);
          typeEdit.setTextView2Text("请选择");
        } else {
          officeTypeAdapter.setSelectedPosition(position);
          OfficePerfectFragment.this.request.setOfficeType(position);
          typeEdit.setTextView2Text(officeTypes[position]);
        }
        // Any tap closes the dialog, whether it selected or cleared.
        typeDialog.dismiss();
      }
    });

    ImageView cancel = (ImageView) view.findViewById(R.id.iv_cancel);
    cancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        typeDialog.dismiss();
      }
    });
  }

  @Override
  public void onEventMainThread(Object event) {
    // Base handling runs first; each check below then matches by message code or event class.
    super.onEventMainThread(event);
    if (event instanceof Message) {
      Message message = (Message) event;
      // Stores the size as an Integer; the area field is not rewritten here.
      if (message.what == 17) {
        request.setHouseSize((Integer) message.obj);
      } else if (message.what == 18) {
        Bundle bundle = (Bundle) message.obj;
        // The bundle carries both floor values, and the row is refreshed from the request's
        // combined floor text.
        request.setFloorNumber(bundle.getString("floorNumber"));
        request.setFloorTotalNumber(bundle.getString("floorTotal"));
        floorEdit.setTextView2Text(request.getStringForFloorInfo());
      } else if (message.what == 20 && message.obj instanceof Integer) {
        int bol = (Integer) message.obj;
        request.setIsInPropertyFee(bol);
        hasCleaningFeeEdit.setTextView2Text(request.getStringForIsInPropertyFee());
      } else if (message.what == 21) {
        int IsDivisibility = (Integer) message.obj;
        request.setIsDivisibility(IsDivisibility);
        divisibilityEdit.setTextView2Text(request.getStringForIsDevisibility());
      } else if (message.what == 22) {
        Bundle bundle = (Bundle) message.obj;
        String name = bundle.getString("specialLabelName");
        String code = bundle.getString("specialLabelValue");
        // The name must be non-null and non-empty; its final character is dropped from both the
        // label and the stored name, e.g. "A,B," becomes "A,B".
        featureLabelEdit.setTextView2Text(name.substring(0, name.length() - 1));
        request.setFeatureTagName(name.substring(0, name.length() - 1));
        request.setFeatureTag(code);
      }
    }
    if (event instanceof SelectItemEvent) {
      SelectItemEvent selectMoreItemEvent = (SelectItemEvent) event;
      switch (selectMoreItemEvent.getTag()) {
        case 67:
          // Rank and label are cleared first, then every selected item is applied in turn, so the
          // last selected one wins. If none is selected, rank stays 0 and the label stays empty.
          levelEdit.setTextView2Text("");
          request.setRank(0);
          for (SelectItem item : selectMoreItemEvent.getItems()) {
            if (item.isSelect()) {
              levelEdit.setTextView2Text(item.getTitle());
              request.setRank(item.getIndex());
            }
          }
          break;

      }
    }

    if (event instanceof OfficePriceEvent) {
      OfficePriceEvent priceEvent = (OfficePriceEvent) event;
      // An empty price is stored as "0", so the price check in validateInput does not trip on it.
      request.setPrice(TextUtils.isEmpty(priceEvent.getPrice()) ? "0" : priceEvent.getPrice());
      request.setPriceType(priceEvent.getPriceType());
      OfficePerfectFragment.this.rentEdit.setTextView2Text(request.getPriceText());
    }
  }

  private void publish() {
    // Nothing happens unless validation passes; status 2 is then set on the request before any
    // dialog or send.
    if (validateInput()) {
      request.setStatus(2);
      HashMap map = new HashMap<>();
      // New listing: logs the key fields, then decides between a points prompt and the normal
      // publish confirmation.
      if (request.getHouseId() == -1) {
        map.put("addImage", request.getImageList().toString());
        map.put("totalArea", request.getHouseSize());
        map.put("price", request.getPrice());
        map.put("summary", request.getDescription());
        map.put("floor", String.valueOf(request.getStringForFloorInfo()));
        analytics.onEvent(mContext, "Click_info_release", map);
        // The points prompt appears only when no free publishes remain and UserPrefs says points
        // are required.
        if (remainingFreeCount == 0 && UserPrefs.needPointsToPublish(mContext)) {
          final ConfirmDialog confirmDialog = new ConfirmDialog(mContext, "你今天免费发布次数已用完，是否花30积分发布房源");
          confirmDialog.setOnButtonClickListener(new ConfirmDialog.OnButtonClickListener() {
            @Override
            public void onLeftClick(View v) {
              HashMap map = new HashMap<>();
              map.put("state", "Cancel");
              analytics.onEvent(mContext, "Housing_release_more", map);
              confirmDialog.dismiss();
            }

            @Override
            public void onRightClick(View v) {
              HashMap map = new HashMap<>();
              map.put("state", "Check");
              analytics.onEvent(mContext, "Housing_release_more", map);
              // Confirming the points prompt sends at once; unlike showConfirmDialog, it does no
              // LimitChecker check.
              ApiService.publishOffice(getHttpTag(), request, createPublishCallback());
              confirmDialog.dismiss();
            }
          });
          confirmDialog.showDialog();
        } else {
          showConfirmDialog("此房源发布到网店，客户将会看到，确定发布？", true);
        }
      } else {
        // Existing listing: saving sends the request directly, with no confirmation dialog.
        analytics.onEvent(mContext, "Edit_save_button");
        if (request.getHouseId() == -1) {
          showConfirmDialog("此房源只保存，在我的房源可见，确定不发布到网站？", true);
        } else {
          ApiService.publishOffice(getHttpTag(), request, createPublishCallback());
          map.put("state", "save");
          analytics.onEvent(mContext, "Release_send_inf", map);
        }
      }
    }
  }

  /**
   * Shows a cancel/confirm dialog. Cancel logs an event chosen by the request status (1 versus
   * anything else). Confirm checks LimitChecker for either the save or the publish limit,
   * depending on toSend, then sends the request.
   */
  void showConfirmDialog(String msg, final boolean toSend) {
    final ConfirmDialog confirmDialog = new ConfirmDialog(mContext, msg, "取消", "确定");
    confirmDialog.setOnButtonClickListener(new ConfirmDialog.OnButtonClickListener() {
      @Override
      public void onLeftClick(View v) {
        HashMap map = new HashMap<>();
        map.put("state", "cancel");
        if (request.getStatus() == 1) {
          analytics.onEvent(mContext, "Release_save_inf", map);
        } else {
          analytics.onEvent(mContext, "Release_send_inf", map);
        }

        confirmDialog.dismiss();
      }

      @Override
      public void onRightClick(View v) {
        HashMap map = new HashMap<>();
        map.put("state", "save");
        if (!toSend) {
          // When limited, the handler returns before dismissing, so the dialog stays open and
          // nothing is sent.
          if (LimitChecker.isLimited(mContext, LimitChecker.TYPE_SAVE)) {
            return;
          }
          ApiService.publishOffice(getHttpTag(), request, createPublishCallback());
          analytics.onEvent(mContext, "Release_save_inf", map);
        } else {
          if (LimitChecker.isLimited(mContext, LimitChecker.TYPE_PUBLISH)) {
            return;
          }
          ApiService.publishOffice(getHttpTag(), request, createPublishCallback());
          analytics.onEvent(mContext, "Release_send_inf", map);
        }
        confirmDialog.dismiss();
      }
    });
    confirmDialog.showDialog();
  }

  /**
   * One callback serves every send path. On success it marks the user as having published,
   * refreshes listeners and closes the activity; the server message is shown whether or not the
   * call succeeded.
   */
  private ResponseCallback createPublishCallback() {
    return new ResponseCallback<Data>(mContext) {
      @Override
      public void onSuccess(Response<Bean<Data>> response) {
        if (response.body().isSuccess()) {
          UserPrefs.setPublished(mContext, true);
          // Posted sticky, so a subscriber that registers after this activity closes still gets
          // the refresh.
          EventBus.getDefault().postSticky(new RefreshEvent());
          getActivity().finish();
        }
        ToastUtils.showMessage(mContext, response.body().getMsg());
      }

      @Override
      public void onFailure(NonoException exception) {
        e.a((Object) exception.getDisplayMessage());
      }
    };
  }

  /**
   * Checks run in a fixed order: area, floors, price, type, rank, description. The first failure
   * shows its toast and returns false. Price is exempt when the price type is 2; for example, an
   * empty price with type 2 passes. Only after every check passes are the typed optional fields
   * read in.
   */
  private boolean validateInput() {
    if (TextUtils.isEmpty(areaEdit.getEditText())) {
      ToastUtils.show(mContext, "请输入面积");
    } else {
      // The area is written into the request here, before the other checks, so a later failure
      // still leaves the new size in place.
      request.setHouseSize(Integer.parseInt(areaEdit.getEditText()));
      if (TextUtils.isEmpty(request.getFloorNumber())
          || TextUtils.isEmpty(request.getFloorTotalNumber())) {
        ToastUtils.show(mContext, "请设置楼层");
        return false;
      }
      if (TextUtils.isEmpty(request.getPrice()) && request.getPriceType() != 2) {
        if (request.getHouseType() == 1) {
          ToastUtils.show(mContext, "请设置租金");
        } else {
          ToastUtils.show(mContext, "请设置售价");
        }
        return false;
      }
      // Type and rank are checked through the request's derived display strings, not the raw
      // values.
      if (TextUtils.isEmpty(request.getStringForOfficeType())) {
        ToastUtils.show(mContext, "请选择类型");
        return false;
      }

      if (TextUtils.isEmpty(request.getRankString())) {
        ToastUtils.show(mContext, "请选择写字楼类别");
        return false;
      }
      if (TextUtils.isEmpty(descEdit.getText().toString().trim())) {
        ToastUtils.show(mContext, "请输入详情");
        return false;
      }

      readTypedText();
      return true;
    }
    return false;
  }

  /** The optional fields' typed text into the request. */
  private void readTypedText() {
    // Each optional field is copied only when non-empty after trimming, so clearing a field keeps
    // the request's earlier value. For example, an existing company "X" whose text is erased is
    // still sent as "X".
    String company = propertyCompanyEdit.getEditText().toString().trim();
    if (!TextUtils.isEmpty(company)) {
      request.setPropertyCompany(company);
    }

    String cleaningFee = cleaningFeeEdit.getEditText().toString().trim();
    if (!TextUtils.isEmpty(cleaningFee)) {
      request.setPropertyFee(Integer.parseInt(cleaningFee));
    }

    String configure = configureEdit.getText().toString().trim();
    if (!TextUtils.isEmpty(configure)) {
      request.setHouseMating(configure);
    }
    String description = descEdit.getText().toString().trim();
    if (!TextUtils.isEmpty(description)) {
      request.setDescription(description);
    }
  }

}
