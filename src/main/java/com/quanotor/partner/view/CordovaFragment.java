/*
 * Hosts a Cordova web view inside a support Fragment, loads the "url" argument into it, and shows
 * a bottom bar for the customer given by the "customer_id" argument. onCreateView inflates the
 * layout, builds the bottom bar, and creates the Cordova interface. It then reads the Cordova
 * configuration through loadConfig, initialises the web view and loads the page. Cordova messages
 * come back through onMessage, which drives a loading dialog and an error page. Host code pushes
 * the status and phone numbers through dataBack, which may run before or after the views exist.
 * The call button either dials at once or first asks for the call permission, then carries on in
 * onRequestPermissionsResult.
 */
package com.quanotor.partner.view;

import com.quanotor.partner.dialog.LoadingDialog;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.base.CordovaContextWrapper;
import com.quanotor.partner.base.activity.TitleBarActivity;
import com.quanotor.partner.corelib.analytics.Analytics;
import com.quanotor.partner.http.bundle.BundleBuilder;
import com.quanotor.partner.http.base.FragmentSwitcher;
import com.quanotor.partner.http.base.NavigationHost;
import com.quanotor.partner.http.base.Navigator;
import com.quanotor.partner.utils.LogUtils;
import com.quanotor.partner.view.customer.CustomerMatchDiscFragment;
import com.quanotor.partner.widget.popwindow.CustomerDetailLineWin;
import com.quanotor.partner.widget.timeselector.util.StringUtils;

import app.phone.PermissionUtil;
import app.phone.PhoneIntentUtil;

import java.util.ArrayList;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginEntry;

/**
 * Show Cordova View
 */
public class CordovaFragment extends Fragment implements NavigationHost {

    /**
     * Request code used when asking for the call permission; onRequestPermissionsResult matches on
     * it.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 113;
    /**
     * Null until onCreateView and set back to null in onDestroyView, so onMessage checks it before
     * loading the error page.
     */
    private CordovaWebView webView;
    protected String launchUrl;
    protected CordovaInterfaceImpl cordovaInterface;
    protected CordovaPreferences preferences;
    protected ArrayList<PluginEntry> pluginEntries;
    /**
     * Created lazily on the first onPageStarted message and reused after that.
     */
    private LoadingDialog mLoading;
    private TextView mCustomerMatchDisc;
    private View mLine;
    private Analytics analytics;
    //客源id
    private long mCustomerId;
    //是否更换客源 0:未处理，1：进行中
    private int status = -1;
    private View view;
    private TextView mCustomerLine;
    /**
     * Set only by dataBack. When phone2 is empty, phone1 is dialled directly; otherwise a popup
     * offers both numbers.
     */
    private String phone1;
    private String phone2;

    /**
     * Fills preferences, launchUrl and pluginEntries, and layers the activity's intent extras onto
     * the preferences. It must run before the engine is created in onCreateView, because
     * createEngine and init both read these fields.
     */
    protected void loadConfig() {
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(getActivity());
        this.preferences = parser.getPreferences();
        this.preferences.setPreferencesBundle(getActivity().getIntent().getExtras());
        this.launchUrl = parser.getLaunchUrl();
        this.pluginEntries = parser.getPluginEntries();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched here because onResume, onPause and the match-disc click handler all use it.
        analytics = BaseApplication.instance.getCorelibManager();
    }

    @Override
    public void onResume() {
        super.onResume();
        analytics.onFragmentResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        analytics.onFragmentPause(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset mean the Cordova view is torn down only once per created view.
        if (webView != null) {
            webView.handleDestroy();
            webView = null;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates through a cloned inflater whose context is a CordovaContextWrapper around the
        // activity.
        view = inflater.cloneInContext(new CordovaContextWrapper(getActivity())).inflate(R.layout.fragment_cordova, container, false);
        // getArguments() must not be null here; a missing key yields 0.
        mCustomerId = getArguments().getLong("customer_id");
        mCustomerMatchDisc = (TextView) view.findViewById(R.id.tv_customer_match_disc);
        mCustomerLine = (TextView) view.findViewById(R.id.customer_line);
        mLine = view.findViewById(R.id.view_line);
        // If dataBack ran before this view existed, phone1 is already stored, so the call button
        // is shown here; initBottomView applies the stored status the same way.
        if (!StringUtils.isEmpty(phone1)) mCustomerLine.setVisibility(View.VISIBLE);
        initBottomView();

        // Anonymous subclass so that messages from Cordova plugins reach this fragment's
        // onMessage.
        cordovaInterface = new CordovaInterfaceImpl(getActivity()) {
            // 将Cordova消息交给Fragment处理
            @Override
            public Object onMessage(String id, Object data) {
                return CordovaFragment.this.onMessage(id, data);
            }
        };
        // Saved Cordova state is restored before the config is loaded and the web view is
        // initialised.
        if (savedInstanceState != null) {
            cordovaInterface.restoreInstanceState(savedInstanceState);
        }

        loadConfig();

        webView = new CordovaWebViewImpl(CordovaWebViewImpl.createEngine(getActivity(), preferences));
        webView.getView().setId(R.id.cordova_id);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.getView().setLayoutParams(params);
        // init runs only for a fresh view. onCordovaInit then receives the plugin manager of the
        // initialised view.
        if (!webView.isInitialized())
            webView.init(cordovaInterface, pluginEntries, preferences);
        cordovaInterface.onCordovaInit(webView.getPluginManager());
        LinearLayout cordovaLayout = (LinearLayout) view.findViewById(R.id.ll_cordova);
        cordovaLayout.addView(webView.getView());
        // The page loaded is the "url" argument, not the launchUrl read in loadConfig.
        webView.loadUrl(getArguments().getString("url"));

        LogUtils.logError(getArguments().getString("url"));

        return view;
    }

    /**
     * 初始化底部控件
     */
    private void initBottomView() {
        // Status 0 and 1 both show the link and divider. The initial -1, or any other value, hides
        // them; for example, dataBack(1, ...) makes them visible.
        switch (status) {
            case 0:
                //未处理
                mCustomerMatchDisc.setVisibility(View.VISIBLE);
                mLine.setVisibility(View.VISIBLE);
                break;
            case 1:
                //进行中
                mCustomerMatchDisc.setVisibility(View.VISIBLE);
                mLine.setVisibility(View.VISIBLE);
                break;
            default:
                mCustomerMatchDisc.setVisibility(View.GONE);
                mLine.setVisibility(View.GONE);
                break;
        }
        // The listeners are set again on every call and replace any earlier ones.
        mCustomerMatchDisc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                analytics.onEvent(getActivity(), "Matching_disk_source");
                // The bundle carries the target fragment class and the customer id, and the
                // navigator opens TitleBarActivity with it.
                Bundle bundle = new BundleBuilder()
                        .putSerializable("targetClass", CustomerMatchDiscFragment.class)
                        .getBundle();
                bundle.putLong("customer_id", mCustomerId);
                nav().setTarget(TitleBarActivity.class)
                        .setBundle(bundle)
                        .start();
            }
        });
        //拨打电话
        mCustomerLine.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without the permission, the dialling step is deferred to
                // onRequestPermissionsResult under MY_PERMISSIONS_REQUEST_READ_CONTACTS.
                if (PermissionUtil.checkCallPhonePermission(getContext())) {
                    //拥有权限，执行操作
                    if (TextUtils.isEmpty(phone2))
                        PhoneIntentUtil.dialNumber(getContext(), phone1);
                    else
                        new CustomerDetailLineWin(getContext(), phone1, phone2).show(getView());
                } else {
                    //没有权限，申请权限。
                    requestPermissions(new String[]{PermissionUtil.phoneCallSmsPermissions[1]},
                            MY_PERMISSIONS_REQUEST_READ_CONTACTS);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_CONTACTS: {
                // 全部授权后才显示号码弹窗
                boolean granted = grantResults.length > 0;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
                // Repeats the click handler's choice: dial phone1 directly, or show the two-number
                // popup when phone2 is set.
                if (granted) {
                    if (TextUtils.isEmpty(phone2))
                        PhoneIntentUtil.dialNumber(getContext(), phone1);
                    else
                        new CustomerDetailLineWin(getContext(), phone1, phone2).show(getView());
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    /**
     * Handles ids from the Cordova interface. Page start shows the loading dialog. Page finish
     * dismisses it. An error dismisses it and loads the bundled error page. "exit" dismisses it
     * and finishes the activity. The method always returns null.
     */
    public Object onMessage(String id, Object data) {
        if ("onPageStarted".equals(id)) {
            if (mLoading == null)
                mLoading = new LoadingDialog(getActivity());
            mLoading.showLoading();
        } else if ("onPageFinished".equals(id)) {
            if (mLoading != null)
                mLoading.dismiss();
        } else if ("onReceivedError".equals(id)) {
            if (mLoading != null)
                mLoading.dismiss();
            if (webView != null)
                webView.loadUrl("file:///android_asset/error.html");
        } else if ("exit".equals(id)) {
            mLoading.dismiss();
            getActivity().finish();
        }
        return null;
    }

    /**
     * Stores the values first, then refreshes the views only if they already exist; otherwise
     * onCreateView applies the stored values later. An empty phone1 never hides a call button that
     * is already visible.
     */
    public void dataBack(int status, String phone1, String phone2) {
        this.status = status;
        this.phone1 = phone1;
        this.phone2 = phone2;
        if (mCustomerMatchDisc != null && mLine != null) initBottomView();
        if (mCustomerLine != null && !StringUtils.isEmpty(phone1)) mCustomerLine.setVisibility(View.VISIBLE);
    }

    @Override
    public Navigator nav() {
        // Returns a new Navigator bound to the current activity on each call.
        return new Navigator(getActivity());
    }

    @Override
    public FragmentSwitcher swit() {
        // Uses the child fragment manager, so switched fragments are nested inside this one.
        return new FragmentSwitcher(getChildFragmentManager());
    }

}
