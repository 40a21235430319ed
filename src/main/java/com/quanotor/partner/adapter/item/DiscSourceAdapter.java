/*
 * Shows property listings in a swipeable list hosted by a fragment. fillView fills each row with
 * the code, image, price, area and floor, an audit-status label and a report entry. It also wires
 * a right-edge pull-out panel with delete, edit and follow-up actions. Delete asks for
 * confirmation in a ConfirmDialog and then calls the OnDiscDeleteListener. Edit, follow-up and the
 * report entry navigate through fragment.go with the house id in a bundle. Each panel action logs
 * an event through BaseApplication.corelibManager, and the same openCount scheme as the swipe rows
 * tracks open and close swipes.
 */
package com.quanotor.partner.adapter.item;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.adapter.BaseSwipeAdapter;
import com.quanotor.partner.adapter.adapter.ZSwipeItem;
import com.quanotor.partner.adapter.adapter.enums.DragEdge;
import com.quanotor.partner.adapter.adapter.enums.ShowMode;
import com.quanotor.partner.adapter.adapter.swipe.SwipeListener;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.ResDiscItem;
import com.quanotor.partner.dialog.ConfirmDialog;
import com.quanotor.partner.http.bundle.BundleBuilder;
import com.quanotor.partner.utils.ImageUtils2;
import com.quanotor.partner.utils.NumberFormatUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.view.housing.EnteringDiscFragmentOne;
import com.quanotor.partner.view.housing.FollowUpFragment;
import com.quanotor.partner.view.housing.ReportListFragment;

import java.util.HashMap;
import java.util.List;

public class DiscSourceAdapter extends BaseSwipeAdapter {

    /**
     * Used only to navigate to the edit, follow-up and report screens through go.
     */
    private BaseFragment fragment;

    /**
     * May stay null; the confirm handler checks it before calling.
     */
    private OnDiscDeleteListener deleteListener;

    /**
     * Filled once in the constructor; only widthPixels is used, to size the action panel.
     */
    private DisplayMetrics displayMetrics;

    /**
     * Shared by all rows: raised on open and close, lowered (never below 0) at swipe start and
     * release, and set to 0 by each panel action.
     */
    public int openCount = 0;

    public DiscSourceAdapter(BaseFragment fragment, Context context, List<ResDiscItem.DiscItem> dataSource) {
        super(context, dataSource);
        this.fragment = fragment;
        // The context must be an Activity for the window-manager lookup.
        Activity activity = (Activity) mContext;
        WindowManager windowManager = activity.getWindowManager();
        displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
    }

    public void setDeleteListener(OnDiscDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public int getSwipeViewId(int position) {
        return R.id.swipe_item;
    }

    @Override
    public View createView(final int position, ViewGroup parent) {
        return LayoutInflater.from(mContext).inflate(R.layout.item_disc_source, parent, false);
    }

    @Override
    public void fillView(final int position, final View view) {
        final ResDiscItem.DiscItem discItem = (ResDiscItem.DiscItem) getItem(position);


        TextView discCode = (TextView) view.findViewById(R.id.tv_number);
        // A long press copies the house code to the clipboard and shows a toast. It returns false,
        // so the long click is not reported as consumed.
        discCode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(discItem.getHouseCode());
                ToastUtils.showShortToast(mContext, "已复制编号到剪切板");
                return false;
            }
        });
        discCode.setText(discItem.getHouseCode());
        TextView discTitle = (TextView) view.findViewById(R.id.tv_title);//标题
        ImageView discImg = (ImageView) view.findViewById(R.id.iv_img);//盘源图片
        TextView discPrice = (TextView) view.findViewById(R.id.tv_price);//盘源价格
        TextView discArea = (TextView) view.findViewById(R.id.tv_area);//盘源大小


        //盘源状态标签
        View improvingDiscLabel = view.findViewById(R.id.iv_disc_improving);
        View examineDiscLabel = view.findViewById(R.id.iv_disc_examining);
        View examinedDiscLabelNoPass = view.findViewById(R.id.iv_examined_no_pass);

        ImageUtils2.loadImageWithPlaceholder(mContext,discItem.getLogo(), discImg, R.drawable.my_disc_search_default);
        discTitle.setText(discItem.getTitle());
        // The formatted price is followed by the unit string from resources.
        discPrice.setText(NumberFormatUtils.formatPrice(discItem.getHousePrice()) + mContext.getResources().getString(R.string.company_area));

        // Status 0 shows the "improving" label, 1 shows "examining" and 3 shows "no pass". Status
        // 2 and any other value hide all three. Each branch sets all three labels, so a reused row
        // carries none from its previous item.
        switch (discItem.getAuditStatus()){
            case 0:
                //完善中
                improvingDiscLabel.setVisibility(View.VISIBLE);
                examineDiscLabel.setVisibility(View.GONE);
                examinedDiscLabelNoPass.setVisibility(View.GONE);
                break;
            case 1:
                //审核中
                improvingDiscLabel.setVisibility(View.GONE);
                examineDiscLabel.setVisibility(View.VISIBLE);
                examinedDiscLabelNoPass.setVisibility(View.GONE);
                break;
            case 2:
                //通过
                improvingDiscLabel.setVisibility(View.GONE);
                examineDiscLabel.setVisibility(View.GONE);
                examinedDiscLabelNoPass.setVisibility(View.GONE);
                break;
            case 3:
                //不通过
                improvingDiscLabel.setVisibility(View.GONE);
                examineDiscLabel.setVisibility(View.GONE);
                examinedDiscLabelNoPass.setVisibility(View.VISIBLE);
                break;
            default:
                improvingDiscLabel.setVisibility(View.GONE);
                examineDiscLabel.setVisibility(View.GONE);
                examinedDiscLabelNoPass.setVisibility(View.GONE);
                break;
        }
        String houseAreaString;
        // A range written with "~" or "-" is split into two parts without formatting, so "80~120"
        // becomes "80㎡-120㎡". Otherwise the area goes through formatArea, and houseAreaMax is
        // added only when it is not empty.
        if (discItem.getHouseArea().contains("~")) {
            String[] a=discItem.getHouseArea().split("~");
            houseAreaString = a[0]+"㎡"+"-"+a[1]+"㎡";
        } else if (discItem.getHouseArea().contains("-")){
            String[] a=discItem.getHouseArea().split("-");
            houseAreaString = a[0]+"㎡"+"-"+a[1]+"㎡";
        }else{
            houseAreaString = NumberFormatUtils.formatArea(discItem.getHouseArea()) + "㎡" + (TextUtils.isEmpty(discItem.getHouseAreaMax()) ? "" : "-" + discItem.getHouseAreaMax() + "㎡");
        }


        // The floor is appended when present, giving for example "80㎡-120㎡/12层".
        if (!TextUtils.isEmpty(discItem.getFloor())) {
            discArea.setText(houseAreaString + "/" + discItem.getFloor() + "层");
        } else {
            discArea.setText(houseAreaString);
        }
        View errorView = view.findViewById(R.id.ll_disc_report);
        // The report entry is shown only when errorUser is not empty. A tap opens
        // ReportListFragment with the house id passed as a String.
        errorView.setVisibility(TextUtils.isEmpty(discItem.getErrorUser()) ? View.GONE : View.VISIBLE);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new BundleBuilder().putString("disc_source_id", String.valueOf(discItem.getHouseId())).getBundle();
                fragment.go(ReportListFragment.class, bundle);

            }
        });


        final ZSwipeItem swipeItem = (ZSwipeItem) view.findViewById(R.id.swipe_item);
        swipeItem.setShowMode(ShowMode.PullOut);
        swipeItem.setDragEdge(DragEdge.Right);
        LinearLayout item = (LinearLayout) view.findViewById(R.id.ll_disc_option);
        // The action panel is widthPixels / 2.5, truncated to int; for example, 1080 px gives 432
        // px.
        item.setLayoutParams(new FrameLayout.LayoutParams((int) (displayMetrics.widthPixels / 2.5), FrameLayout.LayoutParams.MATCH_PARENT));
        View discDelete = view.findViewById(R.id.tv_disc_delete);
        View discEdit = view.findViewById(R.id.tv_disc_edit);
        View discFollowUp = view.findViewById(R.id.tv_disc_follow_up);
        //删除
        discDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final ConfirmDialog dialog = new ConfirmDialog(mContext, "删除后不能恢复，确定删除？", "取消", "确定");
                dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void Cancel(View v) {
                        HashMap<String, String> mapDelete = new HashMap<String, String>();
                        mapDelete.put("delete", "cancel");
                        BaseApplication.corelibManager.onEventWithMap(mContext, "Turf_delete", mapDelete);
                        dialog.dismiss();
                    }

                    @Override
                    public void Check(View v) {
                        HashMap<String, String> mapDelete = new HashMap<String, String>();
                        mapDelete.put("delete", "confirm");
                        BaseApplication.corelibManager.onEventWithMap(mContext, "Turf_delete", mapDelete);
                        if (deleteListener != null) {
                            deleteListener.delete(position, String.valueOf(discItem.getHouseId()));
                        }

                        dialog.dismiss();
                    }
                });
                // The dialog is only shown here, so the swipe item is closed and the counter reset
                // at once, before the user answers.
                dialog.showDialog();
                swipeItem.close();
                openCount=0;
            }
        });
        //编辑
        discEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApplication.corelibManager.onEvent(mContext, "Turf_editor");
                Bundle mBundle = new Bundle();
                // Edit puts the id as a long under "disc_source_id", while the follow-up and
                // report actions put a String under the same key. Each target screen must read the
                // type it is given.
                mBundle.putLong("disc_source_id", discItem.getHouseId());

                fragment.go(EnteringDiscFragmentOne.class, mBundle);
                swipeItem.close();
                openCount=0;
            }
        });
        discFollowUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApplication.corelibManager.onEvent(mContext, "Turf_management_follow");
                String sourceId = Long.toString(discItem.getHouseId());
                Bundle bundle = new BundleBuilder().putString("disc_source_id", sourceId).getBundle();
                fragment.go(FollowUpFragment.class, bundle);
                swipeItem.close();
                openCount=0;
            }
        });
        // The tag keeps a reused row at one SwipeListener instead of adding one on each fillView.
        if (swipeItem.getTag(R.id.swipe_item) == null) {
        swipeItem.setTag(R.id.swipe_item, Boolean.TRUE);
        swipeItem.addSwipeListener(new SwipeListener() {
            @Override
            public void onOpen(ZSwipeItem item) {
                openCount++;

            }
            @Override
            public void onClose(ZSwipeItem item) {
                openCount++;

            }
            @Override
            public void onStartSwipe(ZSwipeItem item) {
                if(openCount > 0) openCount--;

            }
            @Override
            public void onHandRelease(ZSwipeItem item) {
                if(openCount > 0) openCount--;

            }
            @Override
            public void onSwipeMoved(ZSwipeItem item, float xvel, float yvel) {

            }

            @Override
            public void onSwipeLayout(ZSwipeItem item, int left, int top) {

            }
        });
        }

    }

    public interface OnDiscDeleteListener {
        void delete(int position, String discId);
    }
}
