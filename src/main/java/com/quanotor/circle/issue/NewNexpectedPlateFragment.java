/*
 * Lets the user publish either a text-only post or a text post with pictures from one screen. The
 * radio group sets releaseType (0 at start, 1 for the picture option) and shows or hides the
 * picture area. The title-bar publish button checks the trimmed text and then calls releaseCircle
 * or releaseGoods to match. Both send through CircleHttpClient; on success they post a
 * CircleRefreshEvent and finish mContext as an Activity, server code 156 opens a dialog leading to
 * the /user/detail route, and any other failure toasts the server message. Only the picture path
 * sends and saves the sync check box state.
 */
package com.quanotor.circle.issue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.album.ImageItem;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqCircleInstancy;
import com.quanotor.partner.common_lib.ReqGoodFactoryRelease;
import com.quanotor.partner.corelib.typeface.EditTextFont;
import com.quanotor.partner.dialog.TipDialog;
import com.quanotor.partner.event.CircleRefreshEvent;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.CircleHttpClient;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.widget.upload.UpLoadPicGridView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

@Route(path = "/circle/add")
public class NewNexpectedPlateFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {
    /**
     * Request code handed to the picture grid along with this fragment in initData.
     */
    public static final int REQUEST_PICK_IMAGE = 123;
    private UpLoadPicGridView uploadPicGrid;
    private RadioGroup stateRadioGroup;
    private LinearLayout picLayout;
    private EditTextFont contentEdit;
    private CheckBox syncCheckBox;
    /**
     * Selected release mode: 0 sends a text-only post through releaseCircle, 1 sends text plus
     * picture paths through releaseGoods; it starts at 0 and changes only in onCheckedChanged.
     */
    private int releaseType = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_nexpected_plate;
    }

    @Override
    protected void initView() {
        uploadPicGrid = (UpLoadPicGridView) findView(R.id.upgv_circle);
        stateRadioGroup = (RadioGroup) findView(R.id.rg_state);
        picLayout = (LinearLayout) findView(R.id.lin_picture);
        contentEdit = (EditTextFont) findView(R.id.et_content);
        syncCheckBox = (CheckBox) findView(R.id.cb_sync_business_card);
        contentEdit.setEmojiAble(true);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("发布急客靓盘");
        uploadPicGrid.setIsCanDrag(false);
        uploadPicGrid.setFragment(this, REQUEST_PICK_IMAGE);
        setRightButton("发布", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The length check runs on the trimmed text, so leading and trailing spaces don't
                // count; for example "  hello  " counts as 5, gets the toast and sends nothing.
                String content = contentEdit.getText().toString().trim();
                if (content.length() < 10) {
                    ToastUtils.showShort("说明文字不能少于10个");
                    return;
                }
                if (releaseType == 1) {//发布靓盘
                    // Only each grid item's image path goes into the request, in grid order; an
                    // empty grid gives an empty list and the request is still sent.
                    List<String> picList = new ArrayList<>();
                    List<ImageItem> pic = uploadPicGrid.getPic();
                    for (ImageItem p : pic) {
                        picList.add(p.getImagePath());
                    }
                    releaseGoods(content, picList);
                } else if (releaseType == 0) {//发布急客
                    releaseCircle(content);
                }
            }
        });
        // The check box starts from the saved preference; releaseGoods writes it back only after a
        // successful release.
        syncCheckBox.setChecked(UserUtils.isSyncBusinessCard(mContext));
    }

    @Override
    protected void bindListener() {
        stateRadioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids other than these two radio buttons leave releaseType and the picture area as they
        // were.
        if (checkedId == R.id.rb_good_plate) {
            releaseType = 1;
            picLayout.setVisibility(View.VISIBLE);
        } else if (checkedId == R.id.rb_agency_customer) {
            releaseType = 0;
            picLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 发布商品到工厂
     */
    public void releaseGoods(String content, List<String> picList) {
        // When ClickUtils.isFastClick reports a rapid repeat tap, the method returns before any
        // request is built.
        if (ClickUtils.isFastClick()) {
            return;
        }
        ReqGoodFactoryRelease reqGoodFactoryRelease = new ReqGoodFactoryRelease(content, picList);
        // The request type carries the sync check box: 1 when checked, 0 when not.
        reqGoodFactoryRelease.setType(syncCheckBox.isChecked() ? 1 : 0);

        CircleHttpClient.releaseGoodFactory(getRequestTag(), reqGoodFactoryRelease, new HttpCallback<Data>(mContext) {
            @Override
            public void onResponse(Response<Bean<Data>> response) {
                // This analytics event is logged on every server response, success or not, but not
                // in onError.
                eventAgent.onEvent(mContext, "Turf_release_button");
                // On success the preference is saved, then mContext, which must be an Activity, is
                // finished, then CircleRefreshEvent is posted.
                if (response.body().isSuccess()) {
                    UserUtils.setSyncBusinessCard(mContext, syncCheckBox.isChecked());
                    ToastUtils.showShort("发布成功");
                    ((Activity) mContext).finish();
                    EventBus.getDefault().post(new CircleRefreshEvent());
                } else {
                    // Code 156 gets a dialog instead of a toast; its confirm button opens the
                    // /user/detail route and both buttons dismiss the dialog.
                    if (response.body().getCode() == 156) {
                        // Declared final so the anonymous listener can dismiss this same dialog.
                        final TipDialog dialog = new TipDialog(mContext, "亲，需要填全联系资料哦", "暂不", "去填资料");
                        dialog.setOnButtonClickListener(new TipDialog.TipDialogListener() {
                            @Override
                            public void onCancelClick(View view) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onConfirmClick(View view) {
                                navigate(getActivity(), "/user/detail");
                                dialog.dismiss();
                            }
                        });
                        dialog.showDialog();
                    } else {
                        ToastUtils.showShort(response.body().getMsg());
                    }
                }

            }

            @Override
            public void onError(NonoException e) {
                // Failures are only logged here; the screen stays open and this method shows
                // nothing.
                Logger.log((Object) e.getDisplayMessage());
            }
        });
    }

    /**
     * 发布急客
     */
    public void releaseCircle(String content) {
        // Same rapid-tap guard as releaseGoods.
        if (ClickUtils.isFastClick()) {
            return;
        }
        // The request carries only the text; the picture grid and the sync check box are not read
        // on this path.
        ReqCircleInstancy instancy = new ReqCircleInstancy(content);
        CircleHttpClient.releaseCircleInstancy(getRequestTag(), instancy, new HttpCallback<Data>(mContext) {
            @Override
            public void onResponse(Response<Bean<Data>> response) {
                // Unlike releaseGoods, the refresh event is posted before finishing, no analytics
                // event is logged and no preference is saved.
                if (response.body().isSuccess()) {
                    EventBus.getDefault().post(new CircleRefreshEvent());
                    ((Activity) mContext).finish();
                    ToastUtils.showShort("发布成功");
                } else {
                    // Same code 156 handling as releaseGoods.
                    if (response.body().getCode() == 156) {
                        final TipDialog dialog = new TipDialog(mContext, "亲，需要填全联系资料哦", "暂不", "去填资料");
                        dialog.setOnButtonClickListener(new TipDialog.TipDialogListener() {
                            @Override
                            public void onCancelClick(View view) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onConfirmClick(View view) {
                                navigate(getActivity(), "/user/detail");
                                dialog.dismiss();
                            }
                        });
                        dialog.showDialog();
                    } else {
                        ToastUtils.showShort(response.body().getMsg());
                    }
                }
            }

            @Override
            public void onError(NonoException e) {
                Logger.log((Object) e.getDisplayMessage());
            }
        });
    }
}
