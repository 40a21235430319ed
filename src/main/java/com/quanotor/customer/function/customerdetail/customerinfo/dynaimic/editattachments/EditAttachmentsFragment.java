/*
 * Lets the user replace one attachment: it shows the existing images and original serial number
 * passed in the arguments, takes a new file from the upload view, and submits that file's URL and
 * code under the given relation id. The upload listener fills one shared request object and turns
 * the confirm button on or off, and the confirm click sends that same object through
 * Md5Api.updateAttachment. The views are looked up in initView, so initData and setListeners rely
 * on it having run first.
 */
package com.quanotor.customer.function.customerdetail.customerinfo.dynaimic.editattachments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.customer.R;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqUpdateAttachment;
import com.quanotor.partner.event.AttachmentUpdatedEvent;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.Md5Api;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.widget.upload.filerecognition.UploadFileRecognitionView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class EditAttachmentsFragment extends BaseFragment {
    /**
     * Holds the existing image URLs from the comma-separated argument; the grid adapter is built
     * over this same list.
     */
    private List<String> imageUrls = new ArrayList<>();

    private GridView attachmentGrid;    //图片列表
    private UploadFileRecognitionView uploadView;   //上传view
    private TextView originalSerialTitle;   //原编号title
    private TextView originalSerialContent; //原编号内容
    private TextView newSerialTitle;   //新编号title
    private TextView newSerialContent; //新编号内容
    private TextView confirmButton;  // 修改按钮
    /**
     * Created in initData with the relation id; the upload listener sets or clears its URL and
     * code, and the confirm click sends it as it stands.
     */
    private ReqUpdateAttachment request;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_attachments;
    }

    @Override
    protected void initView() {
        setTitle("编辑附件");
        setupToolbar();
        setToolbarVisibility(View.GONE);

        attachmentGrid = (GridView) findView(R.id.nsgv_original_attachment_fragment_edit_attachments);
        uploadView = (UploadFileRecognitionView) findView(R.id.ufrv_fragment_edit_attachments);
        uploadView.setFragment(EditAttachmentsFragment.this);
        originalSerialTitle = (TextView) findView(R.id.tv_original_serial_num_title_fragment_edit_attachments);
        originalSerialContent = (TextView) findView(R.id.tv_original_serial_num_content_fragment_edit_attachments);
        newSerialTitle = (TextView) findView(R.id.tv_new_serial_num_title_fragment_edit_attachments);
        newSerialContent = (TextView) findView(R.id.tv_new_serial_num_content_fragment_edit_attachments);
        confirmButton = (TextView) findView(R.id.tv_confirm_fragment_edit_attachments);


    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing "file_type" gives -1, which getSerialLabel maps to the default legal-document
        // label.
        int fileType = getArguments().getInt("file_type", -1);
        uploadView.setUploadType(fileType);
        originalSerialTitle.setText("原" + getSerialLabel(fileType));
        newSerialTitle.setText("新" + getSerialLabel(fileType));
        originalSerialContent.setText(formatSerialNumber(getArguments().getString("file_serial_number")));
        String imageUrlsString = getArguments().getString("EXTRA_IMAGE_URLS");
        // Null or empty input leaves the list empty. A string of only commas, such as ",,", splits
        // into zero elements because trailing empty strings are dropped, so nothing is added.
        // "u1,u2" adds two URLs.
        if (!TextUtils.isEmpty(imageUrlsString)){
            String[] strings = imageUrlsString.split(",");
            if (strings.length>0){
                Collections.addAll(imageUrls,strings);
            }
        }
        // A missing "relationId" is sent as 0.
        request = new ReqUpdateAttachment(getArguments().getLong("relationId", 0));
        attachmentGrid.setAdapter(new AttachmentGridAdapter(context,imageUrls));


        uploadView.setOnUploadFileStateChangeListener(new UploadFileRecognitionView.OnUploadFileStateChangeListener() {
            @Override
            public void onFileSelected(UploadFileRecognitionView.FileInfo fileInfo) {
                // The button is enabled only when both the URL and the code are present; otherwise
                // a toast is shown and any earlier URL, code and button state are kept.
                if (fileInfo != null && !TextUtils.isEmpty(fileInfo.getUrl()) && !TextUtils.isEmpty(fileInfo.getLegalFileCode2())) {
                    confirmButton.setEnabled(true);
                    request.setUrl(fileInfo.getUrl());
                    request.setLegalFileCode(fileInfo.getLegalFileCode2());
                    newSerialContent.setText(fileInfo.getLegalFileCode2());
                } else {
                    ToastUtils.showShort("上传参数错误");
                }

            }

            @Override
            public void onReset() {
                confirmButton.setEnabled(false);
                newSerialContent.setText("");
                request.setUrl(null);
                request.setLegalFileCode(null);
            }
        });
    }

    @Override
    protected void setListeners() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Md5Api.updateAttachment(request, new HttpCallback<Data>(context) {
                    @Override
                    public void onSuccess(Response<Bean<Data>> response) {
                        // A response whose body is not successful shows the server message and
                        // keeps the screen open for another try; a transport failure is only
                        // logged.
                        if (response.body().isSuccess()) {
                            ToastUtils.showShort("编辑成功");
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                            // Posted even when no activity is attached, so listeners elsewhere can
                            // refresh their attachment data.
                            EventBus.getDefault().post(new AttachmentUpdatedEvent());
                        } else {
                            ToastUtils.showShort(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailure(NonoException exception) {
                        Logger.print((Object) exception.getDisplayMessage());
                    }
                });
            }
        });
    }


    /**
     * 格式化编号
     * @param originalSerialContentString    编号字符串
     */
    private String formatSerialNumber(String originalSerialContentString) {
        // Null and empty both show the placeholder text instead of a blank field.
        if (TextUtils.isEmpty(originalSerialContentString)) {
            originalSerialContentString = "暂无数据";
        }
        return originalSerialContentString;
    }

    /**
     * 获取编号显示标签
     * @param fileType    文件类型
     * @return 编号标签
     */
    private String getSerialLabel(int fileType) {
        String serialLabel = "法律文书编号：";
        // Types 2 and 8 share one label, and 3 and 9 share another; any other value keeps the
        // default. For example, fileType 8 makes the original title "原看楼书编号：".
        switch (fileType) {
            case 2:
                serialLabel = "看楼书编号：";
                break;
            case 3:
                serialLabel = "谈判对比表编号：";
                break;
            case 8:
                serialLabel = "看楼书编号：";
                break;
            case 9:
                serialLabel = "谈判对比表编号：";
                break;
        }
        return serialLabel;
    }

}
