package com.quanotor.main.process.copy;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.quanotor.res.R;
import com.quanotor.main.process.detail.ProcessFragment;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqMyCopy;
import com.quanotor.partner.common_lib.ResMyCopy;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.event.CopyToMeNumberEvent;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.request.ProcessApi;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * 抄送列表
 */
public class CopyListFragment extends AbsPullRefreshFragment {
    private int type;
    private CopyListAdapter copyListAdapter;
    private List<ResMyCopy.ListBean> copies = new ArrayList<>();
    private int currentPage = 1;
    private EditText searchInput;
    private View deleteSearchIcon;
    private boolean searchMode;
    /** The key of the search whose pages are listed; later pages keep it. */
    private String searchKey = "";
    private TextView cancelText;

    @Override
    protected PullToRefreshBase.Mode getPullMode() {
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_copy_list;
    }

    @Override
    protected void initViews() {
        searchInput = (EditText) findView(R.id.et_input);
        deleteSearchIcon = findView(R.id.iv_delete_search);
        cancelText = (TextView) findView(R.id.tv_cancel);
    }

    @Override
    protected void initData(Bundle bundle) {
        type = getArguments().getInt("type");
        searchMode = getArguments().getBoolean("search", false);
        copyListAdapter = new CopyListAdapter(context, copies);
        refreshListView.setAdapter(copyListAdapter);

        findView(R.id.ll_search).setVisibility(searchMode ? View.VISIBLE : View.GONE);
        setTitleBarVisible(!searchMode);

        if (!searchMode) {
            showLoading();
            loadCopies(currentPage, false);
        }
    }


    private void loadCopies(int page, final boolean showProgress) {
        ReqMyCopy reqMyCopy = new ReqMyCopy();

        if (searchMode) {
            reqMyCopy.setReadStatus(null);
            searchKey = page > 1 ? searchKey : searchInput.getText().toString();
            reqMyCopy.setSearchKey(searchKey);
        } else {
            if (type == 0) {
                reqMyCopy.setReadStatus(null);
            } else if (type == 1) {
                reqMyCopy.setReadStatus(String.valueOf(0));
            }
        }

        reqMyCopy.setCurrentPage(page);
        final int requestedPage = page;

        ProcessApi.getCopyList(getRequestTag(), reqMyCopy, new ResponseCallback<ResMyCopy>(showProgress ? context : null) {
            @Override
            public void onResponse(Response<Bean<ResMyCopy>> response) {
                if (requestedPage != currentPage) {
                    return;
                }

                hideLoading();
                refreshListView.onRefreshComplete();

                if (response.body().isSuccess()) {
                    ResMyCopy resMyCopy = response.body().getData();
                    if (currentPage == 1) {
                        copies.clear();
                    }

                    if (resMyCopy.getList() != null && resMyCopy.getList().size() > 0) {
                        copies.addAll(resMyCopy.getList());
                    }

                    if (currentPage >= resMyCopy.getPageNum()) {
                        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        currentPage++;
                    }

                    copyListAdapter.notifyDataSetChanged();

                    if (copies.size() == 0) {
                        showEmpty(getResources().getString(R.string.process_center_search_no_data));
                    }

                    if (type == 1) {
                        EventBus.getDefault().post(new CopyToMeNumberEvent(resMyCopy.getUnReadCount()));
                    }

                } else {
                    ToastUtils.show(context, response.body().getMsg());
                    showError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            currentPage = 1;
                            loadCopies(currentPage, true);
                        }
                    });
                }
            }

            @Override
            public void onFailure(NonoException exception) {
                hideLoading();
                refreshListView.onRefreshComplete();
                Logger.d(exception.getDisplayMessage());
                showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentPage = 1;
                        loadCopies(currentPage, true);
                    }
                });
            }
        });
    }

    @Override
    protected void initListeners() {
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= 1) {
                    ResMyCopy.ListBean listBean = copies.get(position - 1);
                    Bundle bundle = new Bundle();
                    bundle.putString("serialNo", listBean.getSerialNo());
                    bundle.putString("procInsId", listBean.getId());
                    bundle.putString("processType", listBean.getType());
                    startFragmentWithBundle(ProcessFragment.class, bundle);
                }

            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        searchInput.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void onTextChange(Editable s) {
                if (s.toString().length() == 0) {
                    deleteSearchIcon.setVisibility(View.GONE);
                } else {
                    deleteSearchIcon.setVisibility(View.VISIBLE);
                }
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                //搜索功能
                boolean result = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    currentPage = 1;
                    loadCopies(currentPage, true);
                    result = true;
                }
                return result;
            }
        });

        deleteSearchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.setText("");
            }
        });
    }

    @Override
    public void onPullDownToRefresh() {
        currentPage = 1;
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadCopies(currentPage, true);
            }
        }, 500);
    }

    @Override
    public void onPullUpToRefresh() {
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadCopies(currentPage, true);
            }
        }, 500);
    }
}
