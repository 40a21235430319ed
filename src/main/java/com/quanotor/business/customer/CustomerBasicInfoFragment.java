/*
 * Shows a read-only summary of one customer. The caller puts up to ten values into the fragment's
 * argument bundle under the KEY_ constants, initView binds one TextView per value, and initData
 * copies each value into its view. Any missing or empty string is shown as the placeholder 暂无数据,
 * and gender arrives as an int code that getGenderText turns into a label.
 */
package com.quanotor.business.customer;

import android.os.Bundle;
import android.widget.TextView;

import com.quanotor.business.R;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.widget.timeselector.util.StringUtils;

public class CustomerBasicInfoFragment extends BaseFragment {

    /**
     * These are the argument keys a caller must use when building the bundle; every key except
     * KEY_GENDER is read as a String, and KEY_GENDER is read as an int.
     */
    public static final String KEY_NAME = "name";
    public static final String KEY_GENDER = "gender";
    public static final String KEY_CELLPHONE = "cellphone";
    public static final String KEY_INDUSTRY = "industry";
    public static final String KEY_RESOURCE = "resource";
    public static final String KEY_COMPANY = "company";
    public static final String KEY_ID_NUM = "idNum";
    public static final String KEY_POSITION = "position";
    public static final String KEY_CAR_NUM = "carNum";
    public static final String KEY_REMARKS = "remarks";

    /**
     * These views are bound in initView and written in initData, so they must be bound before
     * initData runs or the setText calls would hit null.
     */
    private TextView nameView;
    private TextView genderView;
    private TextView cellphoneView;
    private TextView industryView;
    private TextView resourceView;
    private TextView companyView;
    private TextView idNumView;
    private TextView positionView;
    private TextView carNumView;
    private TextView remarksView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_basic_info;
    }

    @Override
    protected void initView() {
        setTitle("客户基本信息");
        nameView = (TextView) findView(R.id.tv_name_customer_basic_info);
        genderView = (TextView) findView(R.id.tv_gender_customer_basic_info);
        cellphoneView = (TextView) findView(R.id.tv_cellphone_customer_basic_info);
        industryView = (TextView) findView(R.id.tv_industry_customer_basic_info);
        resourceView = (TextView) findView(R.id.tv_resource_customer_basic_info);
        companyView = (TextView) findView(R.id.tv_company_customer_basic_info);
        idNumView = (TextView) findView(R.id.tv_idnum_customer_basic_info);
        positionView = (TextView) findView(R.id.tv_position_customer_basic_info);
        carNumView = (TextView) findView(R.id.tv_carid_customer_basic_info);
        remarksView = (TextView) findView(R.id.tv_remarks_customer_basic_info);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // With no arguments nothing is set, and every view keeps whatever text the layout gives
        // it. Each string goes through StringUtils.isEmpty, so an absent key (getString yields
        // null) and an empty string both show the placeholder; for example, a bundle with name ""
        // and no cellphone shows the placeholder in both views.
        Bundle basicBundle = getArguments();
        if (basicBundle != null) {
            nameView.setText(StringUtils.isEmpty(basicBundle.getString(KEY_NAME)) ? "暂无数据": basicBundle.getString(KEY_NAME));
            // Bundle.getInt returns 0 for a missing key, so an unset gender falls through to the
            // placeholder.
            genderView.setText(getGenderText(basicBundle.getInt(KEY_GENDER)));
            cellphoneView.setText(StringUtils.isEmpty(basicBundle.getString(KEY_CELLPHONE))? "暂无数据":basicBundle.getString(KEY_CELLPHONE));
            industryView.setText(StringUtils.isEmpty(basicBundle.getString(KEY_INDUSTRY))? "暂无数据":basicBundle.getString(KEY_INDUSTRY));
            resourceView.setText(StringUtils.isEmpty(basicBundle.getString(KEY_RESOURCE))? "暂无数据":basicBundle.getString(KEY_RESOURCE));
            companyView.setText(StringUtils.isEmpty(basicBundle.getString(KEY_COMPANY))? "暂无数据":basicBundle.getString(KEY_COMPANY));
            idNumView.setText(StringUtils.isEmpty(basicBundle.getString(KEY_ID_NUM))? "暂无数据":basicBundle.getString(KEY_ID_NUM));
            positionView.setText(StringUtils.isEmpty(basicBundle.getString(KEY_POSITION))? "暂无数据":basicBundle.getString(KEY_POSITION));
            carNumView.setText(StringUtils.isEmpty(basicBundle.getString(KEY_CAR_NUM))? "暂无数据":basicBundle.getString(KEY_CAR_NUM));
            remarksView.setText(StringUtils.isEmpty(basicBundle.getString(KEY_REMARKS))? "暂无数据":basicBundle.getString(KEY_REMARKS));
        }
    }

    @Override
    protected void initListener() {

    }

    /**
     * Maps the gender code so that 1 gives 男, 2 gives 女, and any other value, such as 0 or 3,
     * gives the placeholder. The int from getInt is autoboxed, and equals compares it against
     * boxed 1 and 2.
     */
    private String getGenderText(Integer gender) {
        if (gender.equals(1)) {
            return "男";
        } else if (gender.equals(2)) {
            return "女";
        } else {
            return "暂无数据";
        }
    }
}
