/*
 * Copies the given customers into the dialog's own list and keeps the phone number, but builds its
 * views only in onCreate, so any listener set before showDialog is in place when the rows are
 * tapped. Each list row is the formatted id of the customer at the same index, which lets a tapped
 * position find its customer. Both listener kinds may be set at once, and each one that is set is
 * called. The close button dismisses the dialog by itself only when neither listener is set.
 */
package com.quanotor.partner.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.common_lib.ResInvalidCustomer;

import java.util.ArrayList;
import java.util.List;

/**
 * Shown by the add-customer form when the number typed belongs to customers marked invalid: it lists them, and
 * tapping one tells the listener (the form turns that customer valid again); "关闭" tells onClose. The listener
 * dismisses the dialog.
 */
public class InvalidCustomerDialog extends Dialog {

    /** Business module listener. */
    public interface InvalidCustomerListener {
        void onClose(View view);

        void onItemSelected(ResInvalidCustomer.InvalidCustomer item);
    }

    /** Customer module listener. */
    public interface OnDialogListener {
        void onClose(View view);

        void onCustomerSelected(ResInvalidCustomer.InvalidCustomer customer);
    }

    private final String phone;
    /**
     * Own copy: later changes to the caller's list do not reach the rows, and a null list leaves
     * it empty.
     */
    private final List<ResInvalidCustomer.InvalidCustomer> customers = new ArrayList<>();
    private InvalidCustomerListener listener;
    private OnDialogListener dialogListener;

    public InvalidCustomerDialog(Context context, String phone, List<ResInvalidCustomer.InvalidCustomer> customers) {
        super(context, R.style.custom_dialog);
        this.phone = phone;
        if (customers != null) {
            this.customers.addAll(customers);
        }
    }

    public void setListener(InvalidCustomerListener listener) {
        this.listener = listener;
    }

    public void setOnDialogListener(OnDialogListener listener) {
        this.dialogListener = listener;
    }

    public void showDialog() {
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_invalid_customer);
        // A tap outside does not end the dialog; only the close button or a listener does.
        setCanceledOnTouchOutside(false);
        TextView message = (TextView) findViewById(R.id.tv_invalid_customer_message);
        // A null phone is formatted into the message as empty text.
        message.setText(getContext().getString(R.string.invalid_customer_message, phone == null ? "" : phone));

        List<String> rows = new ArrayList<>();
        for (ResInvalidCustomer.InvalidCustomer customer : customers) {
            // Rows are added in the order of customers, so a row's position is its customer's
            // index in customers.
            rows.add(getContext().getString(R.string.invalid_customer_item,
                    customer.getId() == null ? "" : String.valueOf(customer.getId())));
        }
        ListView list = (ListView) findViewById(R.id.lv_invalid_customer);
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, rows));
        // More than four rows caps the list at four rows of 48dp, and the rest scroll; at density
        // 2 that is 4 * 48 * 2 = 384 px. Four or fewer rows keep the layout's own height.
        if (rows.size() > 4) {
            ViewGroup.LayoutParams params = list.getLayoutParams();
            params.height = (int) (4 * 48 * getContext().getResources().getDisplayMetrics().density);
            list.setLayoutParams(params);
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ResInvalidCustomer.InvalidCustomer customer = customers.get(position);
                // Both listeners hear the same customer, and neither call dismisses the dialog.
                if (listener != null) {
                    listener.onItemSelected(customer);
                }
                if (dialogListener != null) {
                    dialogListener.onCustomerSelected(customer);
                }
            }
        });
        findViewById(R.id.tv_invalid_customer_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null && dialogListener == null) {
                    dismiss();
                    return;
                }
                if (listener != null) {
                    listener.onClose(v);
                }
                if (dialogListener != null) {
                    dialogListener.onClose(v);
                }
            }
        });
    }
}
