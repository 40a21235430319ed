/*
 * Lists the user's devices from the server and lets the user delete one after confirming in a sort
 * dialog. Tapping a row stores its position in selectedPosition and shows the dialog, which is
 * built once. Confirming sends a remove request for that device's id, and a successful reply
 * reloads the whole list. Dismissing the dialog clears selectedPosition, so a confirm with no
 * pending tap is ignored.
 */
package com.quanotor.user.devicemanagement;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqRemoveDevice;
import com.quanotor.partner.common_lib.ResDevice;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.CheckEverydayRequestHelper;
import com.quanotor.partner.log.Logger;
import com.quanotor.partnerui.dialog.SortDialog;
import com.quanotor.partnerui.dialog.bean.SortItem;
import com.quanotor.partnerui.dialog.listener.OnSortItemClickListener;
import com.quanotor.partner.common_lib.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class DeviceManagementFragment extends BaseFragment {

  private SortDialog confirmDialog; // 删除设备的确认弹窗
  /**
   * Created in the constructor so the adapter built in initData gets this same list object. Each
   * load clears and refills it instead of replacing it.
   */
  private List<ResDevice> devices;
  private DeviceAdapter deviceAdapter;
  private RecyclerView recyclerView;
  /**
   * Null means no deletion is pending. Otherwise it holds the adapter position of the tapped row
   * while the dialog is open.
   */
  private Integer selectedPosition;

  public DeviceManagementFragment() {
    devices = new ArrayList<>();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_device_management;
  }

  @Override
  protected void initView() {
    setTitleText("安全设备管理");
    initTitleBar();
    setTitleRightVisibility(View.GONE);
    recyclerView = (RecyclerView) findView(R.id.rv_device_management_fragment);

    // Only builds and configures the dialog; it is shown later, from a row tap.
    showConfirmDialog();
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    deviceAdapter = new DeviceAdapter(devices);
    recyclerView.setLayoutManager(new LinearLayoutManager(context));
    recyclerView.setAdapter(deviceAdapter);
    loadDevices();
  }

  @Override
  protected void bindListeners() {
    deviceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position is stored before the dialog opens so its confirm handler knows which device
        // to remove.
        selectedPosition = position;
        confirmDialog.show();
      }
    });
  }

  /**
   * 初始化确认删除设备弹窗
   */
  private void showConfirmDialog() {
    List<SortItem> btnList = new ArrayList<>();
    btnList.add(new SortItem("确认删除", 1, true));
    confirmDialog = new SortDialog(context, btnList, null);
    confirmDialog.setCanceledOnTouchOutside(true);
    confirmDialog.titleVisible(true)
        .titleText("删除该设备后将需要获取验证码")
        .cancelVisible(true)
        .titleTextSize(14.0F)
        .titleBackgroundColor(ContextCompat.getColor(context, R.color.white))
        .itemBackgroundColor(ContextCompat.getColor(context, R.color.white))
        .layoutAnimation((LayoutAnimationController) null)
        .setOnPopupDismissListener(new SortDialog.OnPopupDismissListener() {
          @Override
          public void onDismiss() {
            // Clearing it here makes a later confirm without a new tap return early.
            selectedPosition = null;
            confirmDialog.dismiss();
          }
        });
    confirmDialog.setOnSortItemClickListener(new OnSortItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, SortItem item, int state) {
        if (selectedPosition == null) {
          return;
        }
        // The id is read before dismiss(), so the dismiss listener that clears selectedPosition
        // cannot change which device is removed.
        removeDevice(devices.get(selectedPosition).getId());
        confirmDialog.dismiss();
      }
    });
  }

  /**
   * 删除设备
   */
  private void removeDevice(Long id) {
    CheckEverydayRequestHelper.removeDevice(new ReqRemoveDevice(id), new HttpCallback<Data>() {
      @Override
      public void onSuccess(Response<Bean<Data>> response) {
        if (response.body().isSuccess()) {
          // The list is reloaded from the server instead of dropping the row locally, so the rows
          // match the server after a deletion.
          loadDevices();
        } else {
          ToastUtils.showShort(response.body().getMsg());
        }
      }

      @Override
      public void onFailure(NonoException exception) {
        Logger.print(exception.getDisplayMessage());
      }
    });
  }

  /**
   * 加载设备列表
   */
  private void loadDevices() {
    CheckEverydayRequestHelper.getDeviceList(new HttpCallback<ArrayList<ResDevice>>() {
      @Override
      public void onSuccess(Response<Bean<ArrayList<ResDevice>>> response) {
        if (response.body().isSuccess()) {
          // A successful reply with null data leaves the current rows unchanged, while an empty
          // list clears them.
          if (response.body().getData() != null) {
            devices.clear();
            devices.addAll(response.body().getData());
            deviceAdapter.notifyDataSetChanged();
          }
        } else {
          ToastUtils.showShort(response.body().getMsg());
        }
      }

      @Override
      public void onFailure(NonoException exception) {
        Logger.print(exception.getDisplayMessage());
      }
    });
  }
}
