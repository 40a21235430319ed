/*
 * Shows whether the user's WeChat and QQ accounts are bound, and lets the user bind or unbind each
 * one by tapping its row. The server's third-party account list sets the bound flags, the names
 * shown and the ids that unbinding needs. Tapping an unbound row starts Umeng authorization.
 * authListener receives the platform data, sends a bind request, and on success reloads the list.
 * Tapping a bound row asks for confirmation, then sends an unbind request with the stored id and
 * resets that platform's flag, id and row locally.
 */
package com.quanotor.user.bindthird;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.quanotor.partner.dialog.ConfirmDialog;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqLoginBindThird;
import com.quanotor.partner.common_lib.ReqRelieveThirdAccount;
import com.quanotor.partner.common_lib.ResThirdAccountList;
import com.quanotor.partner.common_lib.ResultLogin;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.ApiRequest;
import com.quanotor.partner.http.api.CheckEverydayRequestHelper;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.umlibrary.UmengInterface;
import com.quanotor.partner.widget.timeselector.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class BindThirdAccountFragment extends BaseFragment {

  /**
   * Map key read from the authorization result. Its value is the token sent in the bind request,
   * and it must be non-empty for a bind to start.
   */
  private static final String UNION_ID_KEY = "unionid";
  /**
   * Local codes passed to relieveAccount to choose which platform's state to reset. They are not
   * sent in the unbind request.
   */
  private static final int WECHAT_TYPE = 1; // 微信
  private static final int QQ_TYPE = 2; // qq账号

  private TextView wechatNameView; // 微信名字
  private TextView wechatBindView; // 微信绑定的textview

  private TextView qqNameView; // qq名字
  private TextView qqBindView; // QQ绑定的textview

  /**
   * These flags decide each row's tap action: true means a tap unbinds, false means it starts
   * authorization. They become true only in loadThirdAccounts and false only after a successful
   * unbind.
   */
  private boolean wechatBound; // 微信是否已经绑定
  private boolean qqBound; // qq是否已经绑定

  /**
   * Taken from the account list entries and set only in loadThirdAccounts, so a newly bound
   * account can be unbound only after the reload that follows binding.
   */
  private String wechatAccountId; // 解绑时需要的id
  private String qqAccountId; // 解绑时需要的id

  /**
   * Replaced by each successful list response and read nowhere else.
   */
  private List<ResThirdAccountList.ThirdAccount> thirdAccounts;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_bind_account;
  }

  @Override
  protected void initView() {
    setTitleResource(R.string.bind_account);
    wechatNameView = (TextView) findView(R.id.tv_wechat_name);
    wechatBindView = (TextView) findView(R.id.tv_wechat_bind);
    qqNameView = (TextView) findView(R.id.tv_qq_name);
    qqBindView = (TextView) findView(R.id.tv_qq_bind);
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    thirdAccounts = new ArrayList<>();
    loadThirdAccounts();
  }

  /**
   * 更新当前第三方帐号
   */
  private void loadThirdAccounts() {
    // Called from initData and after each successful bind. A WECHAT entry sets the WeChat flag,
    // name and id, and a QQ entry sets the QQ ones. Types are matched in upper case, and any other
    // type is ignored.
    CheckEverydayRequestHelper.getThirdAccountList(getRequestTag(), new HttpCallback<ResThirdAccountList>() {
      @Override
      public void onSuccess(Response<Bean<ResThirdAccountList>> response) {
        if (response.body().isSuccess()) {
          thirdAccounts = response.body().getData().getList();
          // With no accounts, both rows keep whatever state they already show.
          if (thirdAccounts.isEmpty()) {
            return;
          }
          // If the list held two entries of the same type, the later entry's name and id would
          // win.
          for (ResThirdAccountList.ThirdAccount account : thirdAccounts) {
            if ("WECHAT".equals(account.getThirdType())) { // 有微信绑定
              wechatBound = true;
              updateWechatView(account.getThirdName());
              wechatAccountId = account.getId();
            }
            if ("QQ".equals(account.getThirdType())) { //有QQ绑定
              qqBound = true;
              updateQqView(account.getThirdName());
              qqAccountId = account.getId();
            }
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

  /**
   * The flag must be set before this call because it picks the layout. thirdName is shown only
   * when bound, so callers pass null when unbinding.
   */
  private void updateQqView(String thirdName) {
    if (qqBound) {
      qqNameView.setText(thirdName);
      qqNameView.setVisibility(View.VISIBLE);
      qqBindView.setText(R.string.relieve_account);
      qqBindView.setTextColor(getResources().getColor(R.color.app_color));
    } else {
      qqNameView.setVisibility(View.GONE);
      qqBindView.setText(R.string.bind_account_third);
      qqBindView.setTextColor(getResources().getColor(R.color.text_color_4));
    }
  }

  /**
   * Same layout switch as updateQqView, driven by wechatBound.
   */
  private void updateWechatView(String thirdName) {
    if (wechatBound) {
      wechatNameView.setText(thirdName);
      wechatNameView.setVisibility(View.VISIBLE);
      wechatBindView.setText(R.string.relieve_account);
      wechatBindView.setTextColor(getResources().getColor(R.color.app_color));
    } else {
      wechatNameView.setVisibility(View.GONE);
      wechatBindView.setText(R.string.bind_account_third);
      wechatBindView.setTextColor(getResources().getColor(R.color.text_color_4));
    }
  }

  @Override
  protected void bindListeners() {
    // The flag is checked at tap time, so after an unbind or a reload the same row switches
    // between unbinding and authorizing.
    findView(R.id.rl_wechat_bind).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (wechatBound) { // 解绑
          final ConfirmDialog confirmDialog =
              new ConfirmDialog(context, "是否要解除微信的绑定", "取消", "解除绑定");
          confirmDialog.setConfirmDialogListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancelClick(View v) {
              confirmDialog.dismiss();
            }

            @Override
            public void onConfirmClick(View v) {
              // The dialog closes right after the request is sent. The row changes only when the
              // reply reports success.
              relieveAccount(wechatAccountId, WECHAT_TYPE);
              confirmDialog.dismiss();
            }
          });
          confirmDialog.showDialog();
        } else { // 微信授权
          // The authorization result arrives in authListener, which then binds the account.
          UmengInterface.getAuth()
              .getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN, authListener);
        }
      }
    });
    findView(R.id.rl_qq_bind).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (qqBound) { // 解绑
          final ConfirmDialog confirmDialog = new ConfirmDialog(context, "是否要解除QQ的绑定", "取消", "解除绑定");
          confirmDialog.setConfirmDialogListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancelClick(View v) {
              confirmDialog.dismiss();
            }

            @Override
            public void onConfirmClick(View v) {
              relieveAccount(qqAccountId, QQ_TYPE);
              confirmDialog.dismiss();
            }
          });
          confirmDialog.showDialog();
        } else { // QQ授权
          UmengInterface.getAuth()
              .getPlatformInfo(getActivity(), SHARE_MEDIA.QQ, authListener);
        }
      }
    });
  }

  /**
   * 取消绑定第三方
   *
   * @param accountId 解绑的第三方帐号id
   * @param type 解绑的type
   */
  private void relieveAccount(String accountId, final int type) {
    // The id sent is the one stored by the last list load. For example, confirming on the WeChat
    // row calls this with wechatAccountId and type 1, and a successful reply clears only the
    // WeChat flag, id and row; type 2 does the same for QQ.
    ReqRelieveThirdAccount accountBody = new ReqRelieveThirdAccount();
    accountBody.setId(accountId);
    CheckEverydayRequestHelper.relieveThirdAccount(getRequestTag(), accountBody, new HttpCallback<Data>() {
      @Override
      public void onSuccess(Response<Bean<Data>> response) {
        if (response.body().isSuccess()) {
          ToastUtils.showShort(response.body().getMsg());
          if (type == WECHAT_TYPE) { // 解绑微信
            // The flag is cleared before the view update because updateWechatView reads it to
            // choose the unbound layout, which hides the name, so passing null is fine.
            wechatBound = false;
            updateWechatView(null);
            wechatAccountId = null;
          }
          if (type == QQ_TYPE) { // 解绑qq
            qqBound = false;
            updateQqView(null);
            qqAccountId = null;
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

  /**
   * Both platforms read the token and name from the same keys. Only the type string differs, and
   * it is sent in lower case, unlike the upper-case types matched in the list response.
   */
  private void bindThirdAccount(Map<String, String> data, SHARE_MEDIA platform) {
    String tokenId;
    String thirdName;
    String thirdType;
    if (platform == SHARE_MEDIA.QQ) {
      tokenId = data.get(UNION_ID_KEY);
      thirdName = data.get("name");
      thirdType = "qq";
    } else {
      tokenId = data.get(UNION_ID_KEY);
      thirdName = data.get("name");
      thirdType = "wechat";
    }
    // The request also carries the current user id from UserUtils.
    ReqLoginBindThird thirdLogin = new ReqLoginBindThird(
        "",
        UserUtils.getUserId(context),
        tokenId,
        thirdName,
        thirdType
    );
    ApiRequest.loginBindThird(getRequestTag(), thirdLogin, new HttpCallback<ResultLogin>(context) {
      @Override
      public void onSuccess(Response<Bean<ResultLogin>> response) {
        if (response.body().isSuccess()) {
          ToastUtils.showShort("绑定成功");
          // The list is reloaded instead of setting the flag directly, because the id needed for a
          // later unbind comes only from the list.
          loadThirdAccounts();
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
   * Receives both the getPlatformInfo results started from the rows and the callbacks of the
   * deleteOauth calls made below.
   */
  private UMAuthListener authListener = new UMAuthListener() {
    @Override
    public void onStart(SHARE_MEDIA media) {

      switch (media) {
        case WEIXIN:
          break;
        case QQ:
          break;
        default:
          break;
      }
    }

    @Override
    public void onComplete(final SHARE_MEDIA platform, int action, Map<String, String> data) {
      // A callback with null data or without a union id does nothing, so only a result that
      // carries a union id starts a bind.
      if (data == null) {
        return;
      }

      switch (platform) {
        case WEIXIN:
          if (!StringUtils.isEmpty(data.get(UNION_ID_KEY))) {
            Logger.log(SHARE_DATA_TAG, "uid" + data.get(UNION_ID_KEY));
            Logger.log(SHARE_DATA_TAG, "name" + data.get("name"));

            bindThirdAccount(data, platform);

            // Runs right after the bind request is queued, not after its reply, so the platform
            // authorization is deleted whether or not binding succeeds.
            UmengInterface.getAuth()
                .deleteOauth(getActivity(), SHARE_MEDIA.WEIXIN, authListener);
          }
          break;
        case QQ:
          if (!StringUtils.isEmpty(data.get(UNION_ID_KEY))) {
            Logger.log(SHARE_DATA_TAG, "uid" + data.get("uid"));
            Logger.log(SHARE_DATA_TAG, "name" + data.get("name"));

            bindThirdAccount(data, platform);

            UmengInterface.getAuth()
                .deleteOauth(getActivity(), SHARE_MEDIA.QQ, authListener);
          }
          break;
        default:
          break;
      }
    }

    @Override
    public void onError(SHARE_MEDIA media, int action, Throwable t) {
      if (!UmengInterface.isInstall(getActivity(), SHARE_MEDIA.WEIXIN)) {
        ToastUtils.showShort("您还未安装微信客户端，请安装后再试");
      } else {
        ToastUtils.showShort("授权失败");
      }
    }

    @Override
    public void onCancel(SHARE_MEDIA media, int action) {
      ToastUtils.showShort("取消授权");
    }
  };

  /**
   * Log tag for the union id and name printed in authListener.
   */
  private static final String SHARE_DATA_TAG = "SHARE_DATA";
}
