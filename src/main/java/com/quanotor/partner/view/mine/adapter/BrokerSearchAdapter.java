/*
 * List adapter for contact search results that mixes section title rows with broker rows; an item
 * is a title row when its title is non-empty. Broker rows show a name, an avatar, a short number
 * that calls out through PhoneCallListener, and a follow button. Tapping the button on an
 * unfollowed broker sends a follow request at once, while a followed broker first gets a
 * confirmation ActionSheetDialog. Both paths go through contactsOperation, which calls
 * UserRequests.operateContacts and, on success, writes the new follow flag into the list item and
 * refreshes the list.
 */
package com.quanotor.partner.view.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.quanotor.partner.R;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.api.UserRequests;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqContactsOperation;
import com.quanotor.partner.common_lib.ResContactSearchList;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import com.quanotor.partner.dialog.ActionSheetDialog;
import com.quanotor.partner.dialog.model.SheetItem;
import com.quanotor.partner.dialog.listener.OnSheetItemClickListener;
import retrofit2.Response;

public class BrokerSearchAdapter extends BaseListAdapter<ResContactSearchList.ListBean.UsersBean> {

    /**
     * Follow-state values compared with item.getMyFollow() and also sent as the request flag: 0
     * unfollows and 1 follows.
     */
    public static final int CANCEL_FOLLOW = 0;
    public static final int FOLLOW = 1;
    /**
     * View types must start at 0 and stay below getViewTypeCount, hence TYPE_MAX_COUNT = BROKER +
     * 1 = 2.
     */
    private static final int TITLE = 0;
    private static final int BROKER = 1;
    private static final int TYPE_MAX_COUNT = BROKER + 1;
    private PhoneCallListener callPhone;
    private ActionSheetDialog sheetDialog;
    /**
     * Written by the follow click handler and by showDiaLog just before each request, then passed
     * to contactsOperation.
     */
    private int operationFlag;
    /**
     * Supplies getPhoneState() for the contacts request.
     */
    private BaseFragment fragment;
    private boolean isFromReport; //是否是跟报备业务相关

    public void setFromReport( boolean fromReport ) {
        isFromReport = fromReport;
    }

    public BrokerSearchAdapter( Context context, BaseFragment fragment, List<ResContactSearchList.ListBean.UsersBean> list ) {
        super( context, list );
        this.fragment = fragment;

    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public int getItemViewType( int position ) {
        ResContactSearchList.ListBean.UsersBean lists = getItem( position );
        // Any non-empty title makes the row a section header, whatever the item's other fields
        // hold.
        if ( !TextUtils.isEmpty( lists.getTitle() ) ) {
            return TITLE;
        }
        return BROKER;
    }

    @Override
    public View bindView( final int position, View convertView, ViewGroup parent ) {
        ViewHolder holder = null;
        final ResContactSearchList.ListBean.UsersBean item = getItem( position );
        switch ( getItemViewType( position ) ) {
            case TITLE:
                holder = ViewHolder.get( mContext, convertView, parent, R.layout.item_broker_search_title, position );
                holder.setText2( R.id.tv_title, item.getTitle() );
                break;
            case BROKER:
                holder = ViewHolder.get( mContext, convertView, parent, R.layout.item_broker_search, position );
                holder.setText2( R.id.tv_name, item.getUserName() );
                final TextView tvCorn = (TextView) holder.getView( R.id.tv_cornet );
                final TextView followOperation = (TextView) holder.getView( R.id.tv_follow_operation );
                // The follow and call area is hidden in report flows and on the current user's own
                // row; the IDs are compared as text.
                if ( isFromReport || TextUtils.equals( String.valueOf( item.getUserId() ), BaseApplication.instance.getUserIdValue() ) ) {
                    holder.getView( R.id.ll_operation ).setVisibility( View.GONE );
                } else {
                    holder.getView( R.id.ll_operation ).setVisibility( View.VISIBLE );
                }
                // Any myFollow value other than FOLLOW is drawn as not followed.
                if ( item.getMyFollow() == FOLLOW ) {
                    followOperation.setSelected( true );
                    followOperation.setText( "已关注" );
                } else {
                    followOperation.setSelected( false );
                    followOperation.setText( "关注" );
                }
                if ( TextUtils.isEmpty( item.getShortTel() ) ) {
                    tvCorn.setVisibility( View.GONE );
                } else {
                    tvCorn.setVisibility( View.VISIBLE );
                    tvCorn.setText( item.getShortTel() );
                }
                // The listener is attached even when the short number is hidden, because a GONE
                // view receives no clicks.
                tvCorn.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick( View v ) {
                        callPhone.call( item.getShortTel() );
                    }
                } );
                followOperation.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick( View v ) {
                        // An unfollowed broker is followed without confirmation, and a followed
                        // broker goes through the confirmation sheet. Any other flag value does
                        // nothing.
                        if ( item.getMyFollow() == CANCEL_FOLLOW ) {
                            operationFlag = FOLLOW;
                            contactsOperation( position, String.valueOf( item.getUserId() ), operationFlag );
                        } else if ( item.getMyFollow() == FOLLOW ) {
                            showDiaLog( position, item );
                        }
                    }
                } );
                holder.setImageUrl( R.id.iv_head, item.getPhotoUrl(), R.drawable.broker_default_icon );
                break;
        }
        return holder != null ? holder.getConvertView() : null;
    }


    public void setCallPhone( PhoneCallListener call ) {
        this.callPhone = call;
    }

    /**
     * Builds a sheet with a single confirm entry; tapping it sends the unfollow request for this
     * row's position.
     */
    private void showDiaLog( final int position, final ResContactSearchList.ListBean.UsersBean item ) {
        List<SheetItem> sheetItemList = new ArrayList<>();
        sheetDialog = new ActionSheetDialog( mContext, sheetItemList, null );
        sheetItemList.add( new SheetItem( "确定", CANCEL_FOLLOW ) );
        // Set here so that the sheet's click handler sends CANCEL_FOLLOW.
        operationFlag = CANCEL_FOLLOW;
        sheetDialog.title( "确定不在关注此人?" );
        sheetDialog.titleTextSize( 14 );
        sheetDialog.setCanceledOnTouchOutside( false );
        sheetDialog.show();
        sheetDialog.setOnOperItemClickListener( new OnSheetItemClickListener() {
            @Override
            public void onOperItemClick( AdapterView<?> parent, View view, int itemPosition, long id ) {
                // The sheet is dismissed before the request is sent. itemPosition is not used
                // because the sheet has only one entry.
                sheetDialog.dismiss();
                contactsOperation( position, String.valueOf( item.getUserId() ), operationFlag );
            }
        } );
    }

    /**
     * 通讯录关注,取消关注接口
     *
     * @param position      列表位置
     * @param friendId      已有经纪人Id
     * @param operationFlag 操作标志位，1为关注，0为取消关注
     */
    private void contactsOperation( final int position, String friendId, final int operationFlag ) {
        // The request is asynchronous and the position is captured, so the list must keep the same
        // order and length until the response arrives.
        UserRequests.operateContacts( fragment.getPhoneState(), new ReqContactsOperation( friendId, operationFlag ),
                new BeanSubscriber<Data>( mContext ) {
                    @Override
                    public void onResponses( Response<Bean<Data>> response ) {
                        if ( response.body().isSuccess() ) {
                            // Only the local flag changes; the next bind redraws the button from
                            // it.
                            list.get( position ).setMyFollow( operationFlag );
                            notifyDataSetChanged();
                        } else {
                            ToastUtils.showShortToast( mContext, response.body().getMsg() );
                        }
                    }

                    @Override
                    public void onFailures( NonoException exception ) {
                        // Transport failures are only logged, and the button keeps its previous
                        // state.
                        Logger.d( (Object) exception.getDisplayMessage() );
                    }
                } );
    }

    /**
     * Implemented by the host to dial the broker's short number when it is tapped.
     */
    public interface PhoneCallListener {
        void call( String shortPhone );
    }

}
