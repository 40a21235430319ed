/*
 * Drives the first page of a two-step form for publishing or editing a factory listing. It
 * collects a title, photos, a region, a structure, a floor, a condition and a rent/sale type.
 * `initData` loads the user's areas from the server and, when a "house" argument is present, fills
 * the form from that existing listing. Picks from separate selection screens come back as bus
 * events tagged 47–50, which update the fields. `nextStep` checks every field in a fixed order,
 * packs them into a `ReqSaveHouse` and opens step two. In edit mode it also copies the old
 * listing's remaining fields so step two gets them unchanged.
 */
package com.quanotor.partner.view.netstore.factory;

import com.quanotor.partner.dialog.ConfirmDialog;
import com.quanotor.partner.dialog.LoadingDialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.api.HouseApi;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.base.fragment.SelectItemFragment;
import com.quanotor.partner.common_lib.AreaTownLocalBean;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqSaveHouse;
import com.quanotor.partner.common_lib.ResUserArea;
import com.quanotor.partner.common_lib.ResultHouseDetail;
import com.quanotor.partner.common_lib.SelectItem;
import com.quanotor.partner.corelib.typeface.EditTextFont;
import com.quanotor.partner.data.RegionManager;
import com.quanotor.partner.event.SelectItemEvent;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.utils.LogUtils;
import com.quanotor.partner.utils.NumberParser;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.utils.ViewHelper;
import com.quanotor.partner.view.album.ImageItem;
import com.quanotor.partner.widget.UpLoadPicGridView;
import com.quanotor.partner.widget.dialog.ChooseListDialog;
import com.quanotor.partner.widget.timeselector.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

/**
 * Each chooser field keeps both a label in its `TextView` and a numeric code in a matching int
 * field. Validation reads the codes, except for the rent/sale type, whose label text is checked.
 */
public class ReleaseFactoryStepOneFragment extends BaseFragment implements View.OnClickListener {
  private EditTextFont mEtTitle;
  private TextView mTvType;
  private TextView mTvDistrict;
  private TextView mTvStructure;
  private TextView mTvFloor;
  private TextView mTvNewOrOld;
  private TextView mTvNumber_prompt;

  /**
   * Rebuilt on every district tap, so it always shows the area list as it stands then.
   */
  private ChooseListDialog mDialog;

  private String mLogo;
  /**
   * The four region ids are all zero until an area is chosen or loaded; `nextStep` treats all-zero
   * as "no region chosen".
   */
  private long mProId;
  private long mAreaId;
  private long mTownId;
  private long mCityId;
  private String mCityName;
  private String mAreaName;
  private String mTownName;
  /**
   * Set only from district or area-picker choices, where 999 is used instead of the server count
   * in some cases; otherwise it stays 0.
   */
  private int mCount;

  private ScrollView mScrollView;
  private ArrayList<SelectItem> mListType;
  private ArrayList<SelectItem> mListStructure;
  private ArrayList<SelectItem> mListFloor;
  private ArrayList<SelectItem> mListNewOrOld;
  private UpLoadPicGridView mUpgv;
  /**
   * Non-null only in edit mode, read from the "house" argument; many branches switch on whether it
   * is null.
   */
  private ResultHouseDetail mOldFactoryModel;
  /**
   * Starts empty so a district tap before the server answers shows an empty list rather than
   * failing.
   */
  private List<ResUserArea.ListBean> mAreaList = new ArrayList<>();
  /**
   * Chosen from the business type in `initData`. Type 1 means sale and any other value means rent;
   * it is used only when `setRentType(true)` locks the type.
   */
  private boolean mIsRent = true;
  /**
   * Set by any title edit, chosen event or district pick; when true the back button asks before
   * closing.
   */
  private boolean mEdit = false;
  private View mDragPrompt;
  /**
   * Reused across district taps and cleared each time, so entries never pile up.
   */
  private List<SelectItem> mSelects = new ArrayList<>();
  /**
   * Refilled from the photo grid in `nextStep`; its first entry becomes the logo.
   */
  private List<String> mImageList = new ArrayList<>();

  /**
   * 厂房结构
   */
  private int structure = -1;
  /**
   * 楼层
   */
  private int floor = -1;
  /**
   * 新旧
   */
  private int neworold = -1;
  /**
   * 租赁或者出售
   */
  private int type = -1;
  /**
   * Mirrors whether the rent/sale field is clickable; when false, tapping it only shows a toast.
   */
  private boolean click;
  /**
   * Raw publish count from `setNumberPrompt`, passed to step two as "release_number".
   */
  private int mNumber;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_release_factory_first;
  }

  @Override
  protected void initView() {
    ((Activity) mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    mEtTitle = (EditTextFont) findViewById(R.id.et_title);
    mTvNumber_prompt = (TextView) findViewById(R.id.tv_number_prompt);
    mTvType = (TextView) findViewById(R.id.tv_type_choose);
    mTvDistrict = (TextView) findViewById(R.id.tv_district_choose);
    mTvStructure = (TextView) findViewById(R.id.tv_structure_choose);
    mTvFloor = (TextView) findViewById(R.id.tv_floor_choose);
    mTvNewOrOld = (TextView) findViewById(R.id.tv_new_or_old_choose);
    mScrollView = ((ScrollView) findViewById(R.id.scrollview));
    mUpgv = ((UpLoadPicGridView) findViewById(R.id.upgv_factory));
    mDragPrompt = findViewById(R.id.rl_drag_prompt);
    // Colours one character of each field label; the index differs per label because the label
    // texts differ.
    ViewHelper.highlightCharAt((TextView) findViewById(R.id.tv_title), 2);
    ViewHelper.highlightCharAt((TextView) findViewById(R.id.tv_district), 2);
    ViewHelper.highlightCharAt((TextView) findViewById(R.id.tv_structure), 4);
    ViewHelper.highlightCharAt((TextView) findViewById(R.id.tv_floor), 2);
    ViewHelper.highlightCharAt((TextView) findViewById(R.id.tv_new_or_old), 4);
    ViewHelper.highlightCharAt((TextView) findViewById(R.id.tv_type), 4);

  }

  @Override
  protected void setListener() {
    mTvDistrict.setOnClickListener(this);
    mTvStructure.setOnClickListener(this);
    mTvFloor.setOnClickListener(this);
    mTvNewOrOld.setOnClickListener(this);
    mTvType.setOnClickListener(this);
    findViewById(R.id.tv_next).setOnClickListener(this);
    findViewById(R.id.ll_type).setOnClickListener(this);

    mEtTitle.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any change to the title, including text set by `setData` in edit mode, marks the form as
        // edited.
        mEdit = true;
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
    setBackToDo(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // An unedited form closes at once. Otherwise a dialog's Cancel callback closes the
        // activity and its Check callback only dismisses the dialog, so the user stays on the
        // form.
        if (mEdit) {
          final ConfirmDialog dialog = new ConfirmDialog(mContext,
                  getString(R.string.cancel_edit_hint),
                  getString(R.string.abandon), getString(R.string.edit));
          dialog.setOnConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void Cancel(View view) {
              dialog.dismiss();
              getActivity().finish();
            }

            @Override
            public void Check(View view) {
              dialog.dismiss();
            }
          });
          dialog.showDialog();
        } else {
          getActivity().finish();
        }
      }
    });

    mUpgv.setOnUploadFinishListener(new UpLoadPicGridView.OnUploadFinishListener() {
      @Override
      public void finish() {
        // Counted after each upload finishes. For example, two photos in a new listing show the
        // drag hint, while one photo or any edit-mode form hides it.
        int pics = mUpgv.getPic().size();
        mDragPrompt.setVisibility(pics > 1 && mOldFactoryModel == null ? View.VISIBLE : View.GONE);
      }
    });

    View close = mDragPrompt.findViewById(R.id.iv_close);
    // The close button is looked up inside the hint layout and may be absent, so the listener is
    // attached only when it exists.
    if (close != null) {
      close.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          mDragPrompt.setVisibility(View.GONE);
        }
      });
    }
  }

  @Override
  protected void initData(Bundle save) {
    // Started before the edit data is read. Its callback checks `mOldFactoryModel` only when the
    // response arrives, so the area prefill is normally skipped in edit mode.
    getAreaData();
    setTitle(R.string.release_factory);
    // Business type 1 fixes the type to sale and any other value to rent, whenever
    // `setRentType(true)` locks it.
    if (BaseApplication.instance.getBusinessType() == 1) {
      mIsRent = false;
    } else {
      mIsRent = true;
    }
    mOldFactoryModel = (ResultHouseDetail) getArguments().getSerializable("house");
    mUpgv.setFragment(this, BaseFragment.class.getSimpleName());
    mUpgv.setIsSetLogo(true);
    if (mOldFactoryModel != null) {
      setTitle(R.string.update_factory);
      // Fills every field from the old listing; this runs only in edit mode, after the photo grid
      // has been configured.
      setData();
    }
  }

  private void setData() {
    List<ImageItem> photos = new ArrayList<>();
    for (ResultHouseDetail.ImageListBean imageListBean : mOldFactoryModel.getImageList()) {
      ImageItem photo = new ImageItem();
      photo.setImagePath(imageListBean.getUrl());
      // The photo whose URL equals the logo is moved to the front. The logo always shows first,
      // and `nextStep` takes the first photo as the logo again.
      if (TextUtils.equals(imageListBean.getUrl(), mOldFactoryModel.getLogo())) {
        photos.add(0, photo);
      } else {
        photos.add(photo);
      }
    }
    mUpgv.setPics(photos);
    mLogo = mOldFactoryModel.getLogo();

    mEtTitle.setText(mOldFactoryModel.getTitle());

    //厂房结构
    getStructure();
    // Structure codes are 1–4 and the list is 0-based. For example, a stored structure of 3 shows
    // `mListStructure.get(2)`, the steel entry.
    mTvStructure.setText(mListStructure.get(mOldFactoryModel.getStructure() - 1).getTitle());
    structure = mOldFactoryModel.getStructure();

    //楼层
    getFloor();
    // Stored floor codes 4 and 5 are swapped into the local list's order, where 4 is the house
    // entry and 5 the other entry. `nextStep` swaps them back, so a stored 5 becomes local 4 and
    // is saved as 5 again.
    if (mOldFactoryModel.getFloor() == 5) {
      floor = 4;
    } else if (mOldFactoryModel.getFloor() == 4) {
      floor = 5;
    } else {
      floor = mOldFactoryModel.getFloor();
    }

    // The floor label comes from the listing's own string, not from `mListFloor`.
    mTvFloor.setText(mOldFactoryModel.getFloorString());
    //新旧程度
    getNewOrOld();
    // Condition codes 1–4 map to list positions 0–3, the same way as structure.
    mTvNewOrOld.setText(mListNewOrOld.get(mOldFactoryModel.getConditions() - 1).getTitle());
    neworold = mOldFactoryModel.getConditions();
    //区域
    mProId = mOldFactoryModel.getProvince();
    mCityId = mOldFactoryModel.getCity();
    mCityName = RegionManager.getInstance().getCityName(mOldFactoryModel.getProvince(), mCityId);
    mAreaId = (mOldFactoryModel.getArea());
    mAreaName = RegionManager.getInstance().getAreaName(mOldFactoryModel.getProvince(), mCityId, mAreaId);
    mTownId = (mOldFactoryModel.getTown());
    mTownName = mOldFactoryModel.getTownName();
    LogUtils.logError("dev" + mCityName);
    // If the city name contains either of two fixed city names, the type is locked to the business
    // type. Otherwise it stays selectable and its label follows the stored house type, where 1
    // means rent and anything else means sale.
    if (mCityName.contains("深圳市") || mCityName.contains("东莞市")) {
      setRentType(true);
    } else {
      setRentType(false);
      if (mOldFactoryModel.getHouseType() == 1) {
        mTvType.setText("租");
      } else {
        mTvType.setText("售");
      }
    }
    setAreaText(mCityName, mAreaName, mTownName);
  }

  private void getAreaData() {
    final LoadingDialog loadingDialog = new LoadingDialog(getActivity());
    // The loading dialog is dismissed on both success and failure, so it cannot stay open after
    // the request ends.
    loadingDialog.showDialog();
    HouseApi.getUserArea(new BeanSubscriber<ResUserArea>() {
      @Override
      public void onResponses(Response<Bean<ResUserArea>> response) {
        loadingDialog.dismiss();
        mAreaList = response.body().getData().getList();
        // Only a new listing is prefilled, with the first area the server returns. That locks the
        // rent/sale type and shows that area's publish count.
        if (mOldFactoryModel == null && mAreaList != null && !mAreaList.isEmpty()) {
          ResUserArea.ListBean listBean = mAreaList.get(0);
          setRentType(true);
          setAreaTextWithProvince(listBean.getProvinceName(), listBean.getCityName(), listBean.getAreaName(), listBean.getTownName());
          mAreaId = (listBean.getAreaId());
          mProId = (listBean.getProvinceId());
          mCityId = (listBean.getCityId());
          mTownName = listBean.getTownName();
          setNumberPrompt(listBean.getCount());
          mTownId = (listBean.getTownId());
        }
      }

      @Override
      public void onFailures(NonoException e) {
        loadingDialog.dismiss();
      }
    });
  }

  private void setAreaText(String cityName, String areaName, String townName) {
    // Joins the non-empty parts with "-". For example, city "A", an empty area and town "T" give
    // "A-T", and all-empty input gives an empty label.
    StringBuffer sb = new StringBuffer("");
    if (!TextUtils.isEmpty(cityName)) {
      sb.append(cityName);
    }
    if (!TextUtils.isEmpty(areaName)) {
      if (!sb.toString().isEmpty()) {
        sb.append("-");
      }
      sb.append(areaName);
    }
    if (!TextUtils.isEmpty(townName)) {
      if (!sb.toString().isEmpty()) {
        sb.append("-");
      }
      sb.append(townName);
    }
    mTvDistrict.setText(sb.toString());
  }


  /**
   * Same joining rule as `setAreaText`, with the province as an extra leading part.
   */
  private void setAreaTextWithProvince(String provinceName, String cityName, String areaName,String townName) {
    StringBuffer sb = new StringBuffer("");
    if (!TextUtils.isEmpty(provinceName)) {
      sb.append(provinceName);
    }
    if (!TextUtils.isEmpty(cityName)) {
      if (!sb.toString().isEmpty()) {
        sb.append("-");
      }
      sb.append(cityName);
    }
    if (!TextUtils.isEmpty(areaName)) {
      if (!sb.toString().isEmpty()) {
        sb.append("-");
      }
      sb.append(areaName);
    }
    if (!TextUtils.isEmpty(townName)) {
      if (!sb.toString().isEmpty()) {
        sb.append("-");
      }
      sb.append(townName);
    }
    mTvDistrict.setText(sb.toString());
  }

  /**
   * 设置租赁类型
   */
  private void setRentType(boolean bool) {
    // True locks the type to rent or sale from `mIsRent` and blocks changes. False only unlocks
    // the field and leaves the current type and label as they are.
    if (bool) {
      click = false;
      mTvType.setClickable(false);
      if (mIsRent) {
        type = 1;
        mTvType.setText("租");
      } else {
        type = 2;
        mTvType.setText("售");
      }
    } else {
      click = true;
      mTvType.setClickable(true);
    }
  }

  /**
   * 设置发布数量提示
   */
  private void setNumberPrompt(int count) {
    mNumber = count;
    findViewById(R.id.ll_number_prompt).setVisibility(View.VISIBLE);
    // A zero or negative count is shown as "0", but `mNumber` keeps the raw value.
    mTvNumber_prompt.setText(count <= 0 ? "0" : String.valueOf(count));
  }

  @Override
  public void onEventMainThread(Object event) {
    super.onEventMainThread(event);
    // Any event counts as an edit, even ones this method does not handle.
    mEdit = true;
    // An area-picker result replaces all four region ids, parsed from strings. It sets the count
    // to 999 and unlocks the rent/sale type so the user can choose it.
    if (event instanceof AreaTownLocalBean) {
      AreaTownLocalBean pickerItem = (AreaTownLocalBean) event;
      setAreaTextWithProvince(pickerItem.getProvinceName(), pickerItem.getCityName(),pickerItem.getAreaName(), pickerItem.getTownName());
      mProId = (NumberParser.parseLong(pickerItem.getProvinceCode()));
      mCityId = (NumberParser.parseLong(pickerItem.getCityId()));
      mAreaId = (NumberParser.parseLong(pickerItem.getAreaCode()));
      mTownId = (NumberParser.parseLong(pickerItem.getTownCode()));
      mTownName = pickerItem.getTownName();
      mCount = 999;
      setRentType(false);
      setNumberPrompt(mCount);
    } else if (event instanceof SelectItemEvent) {
      SelectItemEvent itemEvent = (SelectItemEvent) event;
      List<SelectItem> items = itemEvent.getItems();
      // Tags 47–50 match the tags `onClick` puts in the selection screen's bundle for structure,
      // floor, condition and type.
      switch (itemEvent.getTag()) {
        case 47:
          // Each case first resets the code to -1 and clears the label. An empty selection
          // therefore counts as unset, and if several items are selected, the last one wins.
          structure = -1;
          mTvStructure.setText("");
          for (SelectItem item : items) {
            if (item.isSelect()) {
              mTvStructure.setText(item.getTitle());
              structure = item.getIndex();
            }
          }
          break;
        case 48:
          floor = -1;
          mTvFloor.setText("");
          for (SelectItem item : items) {
            if (item.isSelect()) {
              mTvFloor.setText(item.getTitle());
              floor = item.getIndex();
            }
          }
          break;
        case 49:
          neworold = -1;
          mTvNewOrOld.setText("");
          for (SelectItem item : items) {
            if (item.isSelect()) {
              mTvNewOrOld.setText(item.getTitle());
              neworold = item.getIndex();
            }
          }
          break;
        case 50:
          type = -1;
          mTvType.setText("");
          for (SelectItem item : items) {
            if (item.isSelect()) {
              mTvType.setText(item.getTitle());
              type = item.getIndex();
            }
          }
          break;
        default:
          break;
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // A finished release closes this page as soon as it is shown again. The flag is then cleared
    // on every resume, so it triggers only once.
    if (BaseApplication.instance.isReleaseFinished()) {
      getActivity().finish();
    }
    BaseApplication.instance.setReleaseFinished(false);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_next:
        if (mDragPrompt != null) {
          mDragPrompt.setVisibility(View.GONE);
        }
        nextStep();
        break;
      case R.id.tv_district_choose:
        mSelects.clear();
        // Each label is the city, area and town joined with "-". The entry whose four ids all
        // match the current region is preselected; if none match, no entry is selected.
        for (int i = 0; i < mAreaList.size(); i++) {
          ResUserArea.ListBean item = mAreaList.get(i);
          StringBuffer area = new StringBuffer();
          if (!StringUtils.isEmpty(item.getCityName())) {
            area.append(item.getCityName());
          }
          if (!StringUtils.isEmpty(item.getAreaName())) {
            area.append("-").append(item.getAreaName());
          }
          if (!StringUtils.isEmpty(item.getTownName())) {
            area.append("-").append(item.getTownName());
          }
          SelectItem selectItem = new SelectItem(area.toString(), i, false);
          if (mProId == item.getProvinceId() && mCityId == item.getCityId() && mAreaId == item.getAreaId() && mTownId == item.getTownId()) {
            selectItem.setSelect(true);
          }
          mSelects.add(selectItem);
        }

        mDialog = new ChooseListDialog(mContext, mSelects, new ChooseListDialog.ItemSelectListener() {
          @Override
          public void click(SelectItem item) {
            mTvDistrict.setText(item.getTitle());
            // The item index is the position in `mAreaList`, set when the labels were built above.
            ResUserArea.ListBean listBean = mAreaList.get(item.getIndex());
            mProId = listBean.getProvinceId();
            mCityId = listBean.getCityId();
            mAreaId = listBean.getAreaId();
            mTownId = listBean.getTownId();
            mTownName = listBean.getTownName();
            mCount = listBean.getCount();
            // Business type 1 replaces the area's count with 999 before it is shown.
            if (BaseApplication.instance.getBusinessType() == 1) {
              mCount = 999;
            }
            setRentType(true);
            setNumberPrompt(mCount);
            mEdit = true;
          }
        });

        mDialog.setTitle("选择区域");
        // Passes the current region ids to the dialog as strings.
        AreaTownLocalBean areaTown = new AreaTownLocalBean();
        areaTown.setProvinceCode(String.valueOf(mProId));
        areaTown.setCityId(String.valueOf(mCityId));
        areaTown.setAreaCode(String.valueOf(mAreaId));
        areaTown.setTownCode(String.valueOf(mTownId));
        mDialog.setOtherVisible(areaTown);
        mDialog.show();
        break;
      case R.id.tv_structure_choose:
        // The list is rebuilt before each launch so it marks the current code as selected.
        getStructure();
        Bundle bundle = new Bundle();
        bundle.putInt(SelectItemFragment.TAG, 47);
        bundle.putParcelableArrayList("list", mListStructure);
        bundle.putString("title", "厂房结构");
        go(SelectItemFragment.class, bundle);

        break;

      case R.id.tv_floor_choose:
        getFloor();
        bundle = new Bundle();
        bundle.putInt(SelectItemFragment.TAG, 48);
        bundle.putParcelableArrayList("list", mListFloor);
        bundle.putString("title", "楼层");
        go(SelectItemFragment.class, bundle);
        break;

      case R.id.tv_new_or_old_choose:
        getNewOrOld();
        bundle = new Bundle();
        bundle.putInt(SelectItemFragment.TAG, 49);
        bundle.putParcelableArrayList("list", mListNewOrOld);
        bundle.putString("title", "新旧程度");
        go(SelectItemFragment.class, bundle);
        break;

      case R.id.tv_type_choose:
        // When the type is locked, the tap only shows a toast; the `break` sits in each branch, so
        // neither falls through into `ll_type`.
        if (click) {
          getType();
          bundle = new Bundle();
          bundle.putInt(SelectItemFragment.TAG, 50);
          bundle.putParcelableArrayList("list", mListType);
          bundle.putString("title", "租售类型");
          go(SelectItemFragment.class, bundle);
          break;
        } else {
          ToastUtils.showShortToast(mContext, "不允许变更");
          break;
        }
      case R.id.ll_type:

        ToastUtils.showShortToast(mContext, "不允许变更");
        break;
      default:
        break;
    }
  }


  private void nextStep() {
    // Checks run in a fixed order: title, structure, floor, condition, region, type, then photos.
    // Only the first failure is reported, and the title and condition failures also scroll the
    // form.
    String title = mEtTitle.getText().toString().trim();
    if (title.length() == 0) {
      ToastUtils.showLongToast(mContext, "请填写标题");
      // Scrolling is posted so it runs after the toast call returns, on the view's message queue.
      mScrollView.post(new Runnable() {
        @Override
        public void run() {
          mScrollView.fullScroll(ScrollView.FOCUS_UP);
        }
      });
      return;
    }

    if (structure == -1) {
      ToastUtils.showLongToast(mContext, "请选择厂房结构");
      return;
    }

    if (floor == -1) {
      ToastUtils.showLongToast(mContext, "请选择楼层");
      return;
    }

    if (neworold == -1) {
      ToastUtils.showLongToast(mContext, "请选择新旧程度");
      mScrollView.post(new Runnable() {
        @Override
        public void run() {
          mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
        }
      });
      return;
    }

    // Only all four ids being zero counts as no region; any non-zero id passes.
    if (mProId == 0 && mCityId == 0 && mAreaId == 0 && mTownId == 0) {
      ToastUtils.showLongToast(mContext, "请选择区域");
      return;
    }

    // The type is checked by its label text, not by `type`, so a label set directly counts as
    // chosen.
    if (StringUtils.isEmpty(mTvType.getText().toString().trim())) {
      ToastUtils.showLongToast(mContext, "请选择租售类别");

      return;
    }
    // Analytics code for the structure; an unset or unknown code keeps "default".
    String str = "default";
    switch (structure) {
      case 1:
        str = "norm";
        break;

      case 2:
        str = "algam";
        break;

      case 3:
        str = "steel";
        break;

      case 4:
        str = "house";
        break;
    }

    mImageList.clear();
    for (ImageItem imageItem : mUpgv.getPic()) {
      mImageList.add(imageItem.getImagePath());
    }
    // The first picture in grid order becomes the logo, replacing any logo loaded in `setData`.
    if (mImageList.size() > 0) {
      mLogo = mImageList.get(0);
    }
    // This fails when the grid holds no pictures, even for an edited listing with an old logo.
    if (mImageList.size() == 0) {
      ToastUtils.showLongToast(mContext, "请添加图片有助于成交速度");
      return;
    }
    ReqSaveHouse data = new ReqSaveHouse();
    data.setTitle(title);
    data.setHouseType(type);
    data.setStructure(structure);
    // Swaps local floor codes 4 and 5 back to the stored order. For example, local 4 is sent as 5,
    // and 1–3 pass through unchanged.
    if (floor == 4) {
      data.setFloor(5);
    } else if (floor == 5) {
      data.setFloor(4);
    } else {
      data.setFloor(floor);
    }
    data.setConditions(neworold);
    data.setImageList(mImageList);
    data.setLogo(mLogo);
    data.setProvince(mProId);
    data.setArea(mAreaId);
    data.setCity(mCityId);
    data.setTown(mTownId);
    data.setTownName(mTownName);

    // In edit mode the listing id, status and step-two fields are copied from the old listing.
    // Optional text fields are copied only when non-empty, so step two receives the earlier
    // values.
    if (mOldFactoryModel != null) {
      data.setHouseId(mOldFactoryModel.getId());
      data.setStatus(mOldFactoryModel.getStatus());
      data.setHouseSize(mOldFactoryModel.getHouseSize());
      data.setNewPrice(mOldFactoryModel.getNewPrice());
      data.setDescription(mOldFactoryModel.getDescription());
      if (!TextUtils.isEmpty(mOldFactoryModel.getLen())) {
        data.setLen(mOldFactoryModel.getLen());
        data.setWide(mOldFactoryModel.getWide());
      }
      if (!TextUtils.isEmpty(mOldFactoryModel.getWorkSize())) {
        data.setWorkSize(mOldFactoryModel.getWorkSize());
      }
      if (!TextUtils.isEmpty(mOldFactoryModel.getDormitorySize())) {
        data.setDormitorySize(mOldFactoryModel.getDormitorySize());
      }
      if (!TextUtils.isEmpty(mOldFactoryModel.getWorkshopSize())) {
        data.setWorkShopSize(mOldFactoryModel.getWorkshopSize());
      }
      data.setDinner(mOldFactoryModel.getDinner());
      if (!TextUtils.isEmpty(mOldFactoryModel.getElevator())) {
        data.setElevator(mOldFactoryModel.getElevator());
      }
      if (!TextUtils.isEmpty(mOldFactoryModel.getWeight())) {
        data.setWeight(mOldFactoryModel.getWeight());
      }
      if (!TextUtils.isEmpty(mOldFactoryModel.getPowerDistribution())) {
        data.setPowerDistribution(mOldFactoryModel.getPowerDistribution());
      }
      data.setFirefighting(mOldFactoryModel.getFirefighting());
      data.setSpecialIndustry(mOldFactoryModel.getSpecialIndustry());
    }

    Bundle bundle = new Bundle();
    bundle.putSerializable("house", data);
    bundle.putInt("release_number", mNumber);
    go(ReleaseFactoryStepTwoFragment.class, bundle);

    // Analytics are sent after step two is opened. Any type other than 1, including -1, is
    // reported as "Sell".
    HashMap map = new HashMap<>();
    map.put("name", title);
    map.put("type", (type == 1 ? "Rent" : "Sell"));
    map.put("area", mTvDistrict.getText().toString());
    map.put("structure", str);
    analytics.onEvent(mContext, "Click_Release_next", map);
  }

  private void getType() {
    // Each builder makes a fresh list whose item codes start at 1, and marks the entry equal to
    // the current code as selected. With a code of -1, none is selected.
    mListType = new ArrayList<>();
    SelectItem typeRent = new SelectItem(getResources().getString(R.string.rent), 1, 1 == type);
    SelectItem typeSale = new SelectItem(getResources().getString(R.string.sale), 2, 2 == type);
    mListType.add(typeRent);
    mListType.add(typeSale);
  }

  private void getNewOrOld() {
    mListNewOrOld = new ArrayList<>();
    SelectItem typeNew = new SelectItem(getResources().getString(R.string.new_factory), 1, 1 == neworold);
    SelectItem typeAlmostNew = new SelectItem(getResources().getString(R.string.almost_new), 2, 2 == neworold);
    SelectItem typePracticallyNew = new SelectItem(getResources().getString(R.string.practically_new), 3, 3 == neworold);
    SelectItem typeOld = new SelectItem(getResources().getString(R.string.old_factory), 4, 4 == neworold);
    mListNewOrOld.add(typeNew);
    mListNewOrOld.add(typeAlmostNew);
    mListNewOrOld.add(typePracticallyNew);
    mListNewOrOld.add(typeOld);
  }

  /**
   * Codes 1–5 here follow the local floor order, which swaps 4 and 5 relative to the stored
   * values.
   */
  private void getFloor() {
    mListFloor = new ArrayList<>();
    SelectItem oneFloor = new SelectItem(getResources().getString(R.string.one_floor), 1, 1 == floor);
    SelectItem twoFloor = new SelectItem(getResources().getString(R.string.two_floor), 2, 2 == floor);
    SelectItem singleBuilding = new SelectItem(getResources().getString(R.string.single_building), 3, 3 == floor);
    SelectItem thisHouse = new SelectItem(getResources().getString(R.string.house), 4, 4 == floor);
    SelectItem other = new SelectItem(getResources().getString(R.string.other), 5, 5 == floor);
    mListFloor.add(oneFloor);
    mListFloor.add(twoFloor);
    mListFloor.add(singleBuilding);
    mListFloor.add(thisHouse);
    mListFloor.add(other);
  }

  private void getStructure() {
    mListStructure = new ArrayList<>();
    SelectItem workshop = new SelectItem(getResources().getString(R.string.workshop), 1, 1 == structure);
    SelectItem tinHouse = new SelectItem(getResources().getString(R.string.tin_house), 2, 2 == structure);
    SelectItem steel = new SelectItem(getResources().getString(R.string.steel_structure), 3, 3 == structure);
    SelectItem others = new SelectItem(getResources().getString(R.string.others), 4, 4 == structure);
    mListStructure.add(workshop);
    mListStructure.add(tinHouse);
    mListStructure.add(steel);
    mListStructure.add(others);
  }

  @Override
  public void onDestroy() {
    // The photo grid is cleared before the fragment's own teardown runs.
    mUpgv.clear();
    super.onDestroy();
  }
}
