/*
 * Shows contacts read by ContactsLoader through the content resolver in a list with an alphabetic
 * fast-index bar. The list filters as the user types, and a tapped contact's name and number are
 * posted on EventBus before the activity closes. Loading starts in initData if the permission is
 * already held, or in onRequestPermissionsResult once it is granted. The loader then calls back
 * into message, which fills both lists and builds the index. mAllList keeps every loaded contact,
 * while mList backs the adapter and is refilled in place on each text change so
 * notifyDataSetChanged picks up the new rows.
 */
package com.quanotor.partner.view.housing;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.phone.PermissionUtil;

import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.quanotor.partner.R;
import com.quanotor.partner.adapter.item.ContactAdapter;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.ContactBean;
import com.quanotor.partner.data.ContactsLoader;
import com.quanotor.partner.event.TripleStringEvent;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.widget.FastIndex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 联系人
 */
public class ContactsFragment extends BaseFragment implements TextWatcher, AdapterView.OnItemClickListener, ContactsLoader.ContactsLoadListener {

    private ListView mListView;
    private FastIndex alphabeticBar;
    private EditText mEtSearsh;
    private TextView mTvContactsNumber;

    /**
     * Filled once in setMessage from the full list, so its positions refer to the unfiltered
     * order; the "#" group is one of the keys that can appear.
     */
    private HashMap<String, Integer> alphaIndexer;//存放存在的汉语拼音首字母和与之对应的列表位置
    /**
     * Shared with ContactAdapter, so it is cleared and refilled, never replaced, or the adapter
     * would keep showing the old list.
     */
    private List<ContactBean> mList;//当前显示的联系人列表
    private List<ContactBean> mAllList;//用于输入关键词搜索
    private ContactAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contacts;
    }

    @Override
    protected void initView() {
        // With ADJUST_PAN the window is panned rather than resized when the keyboard opens over
        // the search field.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        alphabeticBar = (FastIndex) findViewById(R.id.fast_scroller);
        mListView = (ListView) findViewById(R.id.listView_Contact);
        mEtSearsh = (EditText) findViewById(R.id.et_search);
        mTvContactsNumber = (TextView) findViewById(R.id.tv_contacts_number);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        alphaIndexer = new HashMap<>();
        mList = new ArrayList<>();
        mAllList = new ArrayList<>();
        setTitle(R.string.contacts_all_contacts);
        setRightTitle(R.string.contacts_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // When the permission is held, loading starts at once and results arrive in message;
        // otherwise loading waits for the permission result below.
        if (PermissionUtil.checkCallPhonePermission(mContext)) {
            new ContactsLoader(mContext.getContentResolver(), this);
        } else {
            requestPermissions(new String[]{PermissionUtil.phoneCallSmsPermissions[1]}, MY_PERMISSIONS_REQUEST_READ_CONTACTS);
        }
    }

    //申请权限之后的回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {//看看是那个权限返回
            case MY_PERMISSIONS_REQUEST_READ_CONTACTS:
                // An empty grantResults array skips the loop and leaves grantedall true, so the
                // loader still starts.
                boolean grantedall = true;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        grantedall = false;
                        break;
                    }
                }
                if (grantedall) {
                    new ContactsLoader(mContext.getContentResolver(), this);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 1111;

    @Override
    protected void setListener() {
        mListView.setOnItemClickListener(this);
        mEtSearsh.addTextChangedListener(this);
    }

    /**
     * Results are appended to both lists rather than replacing them, and the count shown is the
     * size after appending.
     */
    @Override
    public void message(List<ContactBean> arrayList) {
        mList.addAll(arrayList);
        mAllList.addAll(arrayList);
        mTvContactsNumber.setText(String.format(getResources().getString(R.string.contacts_number), String.valueOf(mList.size())));
        setMessage();
    }

    /**
     * Builds a new adapter over mList, then records the first position of each pinyin key;
     * containsKey keeps the earliest one, so rows 0 to 2 keyed "A" and row 3 keyed "B" give A→0
     * and B→3.
     */
    private void setMessage() {
        mAdapter = new ContactAdapter(mContext, mList);
        mListView.setAdapter(mAdapter);
        for (int i = 0; i < mList.size(); i++) {
            String pinyin = mList.get(i).getPinyin();
            if (!alphaIndexer.containsKey(pinyin)) {
                alphaIndexer.put(pinyin, i);
            }
        }
        alphabeticBar.init(mListView, alphaIndexer);
        alphabeticBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String key = s.toString();
        if (TextUtils.isEmpty(key)) {
            mList.clear();
            mList.addAll(mAllList);
            alphabeticBar.setVisibility(View.VISIBLE);
        } else {
            key = key.toLowerCase();
            // The key is reduced to the same first-letter form that getPinyin returns, so it can
            // be looked up in alphaIndexer; pinyinKey is the full toneless pinyin with no
            // separators.
            String firstLetter = ContactsLoader.getFirstLetter(PinyinHelper.getShortPinyin(key));
            String pinyinKey = PinyinHelper.convertToPinyinString(key, "", PinyinFormat.WITHOUT_TONE);
            if (alphaIndexer.containsKey(firstLetter)) {//输入关键词的首字母是否存在于当前联系人中
                mList.clear();
                // For the "#" group, the rest of the key is ignored and every contact in that
                // group is listed.
                if (firstLetter.equals("#")) {
                    for (ContactBean info : mAllList) {
                        if (info.getPinyin().equals(firstLetter)) {
                            mList.add(info);
                        }
                    }
                } else {
                    for (ContactBean info : mAllList) {
                        String fullPinyin = info.getFullPinyin();
                        String firstPinyin = info.getFirstPinyin();
                        // Contacts whose full pinyin is shorter than pinyinKey are skipped even if
                        // their initials would match. For fullPinyin "zhangsan" and firstPinyin
                        // "zs", the key "zh" matches by prefix and "zs" matches by initials.
                        if (pinyinKey.length() <= fullPinyin.length()) {
                            String pinyin = fullPinyin.substring(0, pinyinKey.length());
                            if (pinyin.equals(pinyinKey) || firstPinyin.contains(key)) {//输入的拼音是否与联系人姓名全拼相匹配或者输入的关键词是否在姓名的简拼中包含
                                mList.add(info);
                            }
                        }
                    }
                }
            } else {
                // When the key's first letter is not a known group, names are matched by
                // case-insensitive substring instead.
                mList.clear();
                for (ContactBean info : mAllList) {
                    if (info.getName().toLowerCase().contains(key)) {
                        mList.add(info);
                    }
                }
            }
            // The bar is hidden while filtering because the positions in alphaIndexer only fit the
            // full list.
            alphabeticBar.setVisibility(View.GONE);
        }
        if (mList.size() == 0) {
            mTvContactsNumber.setText(R.string.contacts_no_find_contacts);
        } else {
            mTvContactsNumber.setText(String.format(getResources().getString(R.string.contacts_number), String.valueOf(mList.size())));
        }
        // mAdapter stays null until message has run, so typing before contacts load only updates
        // the count text.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ContactBean contactBean = mList.get(position);
        if (TextUtils.isEmpty(contactBean.getName()) || TextUtils.isEmpty(contactBean.getNumber())) {
            ToastUtils.showLongToast(mContext, "该用户信息不完善");
        } else {
            // The third field of the event is sent as an empty string; finishing closes the picker
            // once the choice is posted.
            EventBus.getDefault().post(new TripleStringEvent(contactBean.getName(), contactBean.getNumber(), ""));
            getActivity().finish();
        }
    }
}
