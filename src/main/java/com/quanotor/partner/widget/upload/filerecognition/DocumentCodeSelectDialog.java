package com.quanotor.partner.widget.upload.filerecognition;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ResMyDocumentaryList;

import java.util.ArrayList;
import java.util.List;

/**
 * The document numbers the broker holds, to pick the one an unrecognised document carries.
 */
public class DocumentCodeSelectDialog {
    private final Dialog dialog;
    private final ArrayAdapter<String> adapter;
    private final List<ResMyDocumentaryList.PageBean.ListBean> codes = new ArrayList<>();
    private OnSelectListener listener;
    private boolean selected;

    public DocumentCodeSelectDialog(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_document_code_select);
        ListView listView = (ListView) dialog.findViewById(R.id.lv_document_code);
        adapter = new ArrayAdapter<>(context, R.layout.item_requirement_dialog, R.id.tv_requirement_title);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selected = true;
                dialog.dismiss();
                if (listener != null) {
                    listener.onSelect(codes.get(position));
                }
            }
        });
        dialog.findViewById(R.id.tv_document_code_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (!selected && listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    public DocumentCodeSelectDialog setData(List<ResMyDocumentaryList.PageBean.ListBean> list) {
        codes.clear();
        codes.addAll(list);
        adapter.clear();
        for (ResMyDocumentaryList.PageBean.ListBean bean : list) {
            adapter.add(bean.getLegalFileName() == null ? bean.getCode() : bean.getLegalFileName() + "  " + bean.getCode());
        }
        return this;
    }

    public DocumentCodeSelectDialog setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public DocumentCodeSelectDialog cancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public DocumentCodeSelectDialog cancelableOnTouchOutside(boolean cancelable) {
        dialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public DocumentCodeSelectDialog gravity(int gravity) {
        dialog.getWindow().setGravity(gravity);
        return this;
    }

    public void showDialog() {
        dialog.show();
    }

    public interface OnSelectListener {
        void onCancel();

        void onSelect(ResMyDocumentaryList.PageBean.ListBean bean);
    }
}
