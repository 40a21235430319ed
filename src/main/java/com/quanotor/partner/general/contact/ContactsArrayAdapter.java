/*
 * Binds a mixed list with one layout per item type, casting each entity's object by that type: a
 * list of offices for the path row, one office for a sub-office row and a broker for a broker row.
 * The path row holds its own horizontal RecyclerView, whose cells share the given view pool. Taps
 * on a path cell and on a broker's call button go to the two listeners set after construction. The
 * search row only gets its layout here.
 */
package com.quanotor.partner.general.contact;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotor.partner.common_lib.BrokerContactsBean;
import com.quanotor.partner.common_lib.CompanyContactsBean.DepartmentAgencyBean;
import com.quanotor.partner.common_lib.ContactsArrayMultiEntity;
import com.quanotor.partner.common_lib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the organisation view of the contacts: 1 search bar, 2 the path of parent offices (a
 * horizontal list, each one tappable), 3 a sub-office, 4 a broker with a call button.
 */
public class ContactsArrayAdapter extends BaseMultiItemQuickAdapter<ContactsArrayMultiEntity, BaseViewHolder> {
    /**
     * Shared by every path row's inner list, so cell views scrapped in one can be reused by
     * another.
     */
    private RecyclerView.RecycledViewPool viewPool;
    private Context context;
    private OnParentOfficeClickListener onParentOfficeClickListener;
    private OnPhoneClickListener onPhoneClickListener;

    public ContactsArrayAdapter(List<ContactsArrayMultiEntity> data, RecyclerView.RecycledViewPool viewPool, Context context) {
        super(data);
        this.viewPool = viewPool;
        this.context = context;
        addItemType(ContactsArrayMultiEntity.SEARCH_ITEM_TYPE, R.layout.item_contacts_array_search);
        addItemType(ContactsArrayMultiEntity.SELECT_ITEM_TYPE, R.layout.item_contacts_array_department);
        addItemType(ContactsArrayMultiEntity.DEPARTMENT_ITEM_TYPE, R.layout.item_contacts_array_office);
        // Broker rows reuse the contacts list's row layout, so they carry the same view ids as
        // BrokerContactsAdapter's rows.
        addItemType(ContactsArrayMultiEntity.AGENCY_ITEM_TYPE, R.layout.item_broker_contacts);
    }

    public void setOnParentOfficeClickListener(OnParentOfficeClickListener listener) {
        this.onParentOfficeClickListener = listener;
    }

    public void setOnPhoneClickListener(OnPhoneClickListener listener) {
        this.onPhoneClickListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, ContactsArrayMultiEntity item) {
        switch (item.getItemType()) {
            case ContactsArrayMultiEntity.SELECT_ITEM_TYPE:
                convertParentOffices(helper, (List<DepartmentAgencyBean>) item.getObj());
                break;
            case ContactsArrayMultiEntity.DEPARTMENT_ITEM_TYPE:
                DepartmentAgencyBean office = (DepartmentAgencyBean) item.getObj();
                // A null office gives empty texts; a count of 12 shows as "12人", and a null count
                // shows nothing.
                helper.setText(R.id.tv_name_item_contacts_array_office, office == null ? "" : office.name);
                helper.setText(R.id.tv_count_item_contacts_array_office, office == null || office.personCount == null ? "" : office.personCount + "人");
                break;
            case ContactsArrayMultiEntity.AGENCY_ITEM_TYPE:
                final BrokerContactsBean broker = (BrokerContactsBean) item.getObj();
                helper.setText(R.id.tv_name_item_broker_contacts, broker.getRealName());
                helper.setText(R.id.tv_role_item_broker_contacts, broker.getRoleName());
                helper.setText(R.id.tv_office_item_broker_contacts, broker.getOfficeName());
                helper.setText(R.id.tv_phone_item_broker_contacts, broker.getTelPhone());
                // The follow button is always hidden on these rows, unlike in the contacts list.
                helper.setGone(R.id.iv_care_about, false);
                // The call tap is wired straight onto the view rather than as a child click. The
                // listener is replaced on each bind so it captures this row's broker, and a null
                // phone is passed on as an empty string.
                helper.getView(R.id.iv_connect).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onPhoneClickListener != null) {
                            onPhoneClickListener.onPhoneClick(broker.getTelPhone() == null ? "" : broker.getTelPhone());
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    private void convertParentOffices(BaseViewHolder helper, List<DepartmentAgencyBean> offices) {
        RecyclerView officesView = helper.getView(R.id.rv_item_contacts_array_department);
        // A recycled row already has its layout manager and pool, so they are set once per row
        // view; each bind still gets a new cell adapter.
        if (officesView.getLayoutManager() == null) {
            officesView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            officesView.setRecycledViewPool(viewPool);
        }
        BaseQuickAdapter<DepartmentAgencyBean, BaseViewHolder> officesAdapter = new BaseQuickAdapter<DepartmentAgencyBean, BaseViewHolder>(
                R.layout.item_contacts_array_department_cell, offices == null ? new ArrayList<DepartmentAgencyBean>() : offices) {
            @Override
            protected void convert(BaseViewHolder cell, DepartmentAgencyBean office) {
                cell.setText(R.id.tv_name_item_contacts_array_department_cell, office.name);
            }
        };
        officesAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (onParentOfficeClickListener != null) {
                    onParentOfficeClickListener.onParentOfficeClick(adapter, view, position);
                }
            }
        });
        officesView.setAdapter(officesAdapter);
    }

    public interface OnParentOfficeClickListener {
        void onParentOfficeClick(BaseQuickAdapter adapter, View view, int position);
    }
}
