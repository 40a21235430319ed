/*
 * Lets the user pick one phone contact. initData starts a ContactsLoader, and its onContactsLoaded
 * callback fills two lists: allContacts holds the full set and shownContacts holds the subset the
 * adapter displays. Typing in the search box rebuilds shownContacts in place from allContacts and
 * updates the count label, while pinyinIndex maps each index letter to its first row for the
 * FastIndex side bar. Tapping a row that has both a name and a number posts a ContactSelectedEvent
 * on EventBus and finishes the activity.
 */
package com.quanotor.business.customer.addcustomer;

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

import com.github.stuxuhai.jpinyin.PinyinException;
import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.quanotor.module_base.widget.FastIndex;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.data.ContactsLoader;
import com.quanotor.partner.common_lib.ContactBean;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.event.ContactSelectedEvent;
import com.quanotor.partner.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 获取联系人信息
 */

public class ContactsFragment extends BaseFragment implements TextWatcher, AdapterView.OnItemClickListener, ContactsLoader.Callback {
    /**
     * Maps an index letter to the position of the first contact under that letter; puts are
     * guarded by containsKey, so the first position seen for a letter is kept.
     */
    private HashMap<String, Integer> pinyinIndex;
    private ListView listView;
    private EditText searchEdit;
    private FastIndex fastIndex;
    private TextView countView;

    private ContactsAdapter adapter;
    /**
     * This list is passed to the adapter and mutated in place by filtering, which then calls
     * notifyDataSetChanged rather than creating a new adapter.
     */
    private List<ContactBean> shownContacts;
    /**
     * Holds the full loaded set; only onContactsLoaded adds to it, and filtering reads from it to
     * rebuild shownContacts.
     */
    private List<ContactBean> allContacts;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contacts;
    }

    @Override
    protected void initView() {
        // Pan mode shifts the window instead of resizing it when the keyboard opens over the list
        // and search box.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        fastIndex = (FastIndex) findView(R.id.fast_scroller);
        listView = (ListView) findView(R.id.listView_Contact);
        searchEdit = (EditText) findView(R.id.et_search);
        countView = (TextView) findView(R.id.tv_contacts_number);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        pinyinIndex = new HashMap<>();
        shownContacts = new ArrayList<>();
        allContacts = new ArrayList<>();
        setTitleRes(R.string.contacts_all_contacts);
        setTitleButton(R.string.contacts_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        // The loader is not kept in a field; results come back only through onContactsLoaded,
        // which hides the loading indicator.
        showLoading();
        new ContactsLoader(context.getContentResolver(), this);
    }

    @Override
    protected void initListener() {
        listView.setOnItemClickListener(this);
        searchEdit.addTextChangedListener(this);
    }

    @Override
    public void onContactsLoaded(List<ContactBean> contacts) {
        hideLoading();
        // Both lists receive the same contacts, so before any search the shown list equals the
        // full list.
        shownContacts.addAll(contacts);
        allContacts.addAll(contacts);
        countView.setText(String.format(getResources().getString(R.string.contacts_number), String.valueOf(shownContacts.size())));
        refreshList();
    }

    /**
     * Each call builds a fresh adapter over shownContacts and records, for each letter, the first
     * row where it appears, so the side bar can jump there; for example, letters A, A, B at rows
     * 0, 1, 2 give {A=0, B=2}.
     */
    private void refreshList() {
        adapter = new ContactsAdapter(context, shownContacts);
        listView.setAdapter(adapter);
        if (pinyinIndex != null) {
            for (int i = 0; i < shownContacts.size(); i++) {
                //当前汉语拼音首字母
                String currentStr = shownContacts.get(i).getPinyin();
                if (!pinyinIndex.containsKey(currentStr)) {
                    //存放存在的汉语拼音首字母和与之对应的列表位置
                    pinyinIndex.put(currentStr, i);
                }
            }
            fastIndex.bind(listView, pinyinIndex);
            fastIndex.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An empty query restores the full list and the side bar. Any other query hides the side
        // bar, because the filtered row positions no longer match pinyinIndex.
        String filterStr = s.toString();
        if (TextUtils.isEmpty(filterStr)) {
            shownContacts.clear();
            shownContacts.addAll(allContacts);
            fastIndex.setVisibility(View.VISIBLE);
        } else {
            // The query is lowercased and then converted twice: once to its index letter from the
            // short pinyin, and once to its full toneless pinyin with no separator. If conversion
            // throws, both results stay empty strings.
            filterStr = filterStr.toLowerCase();
            String filterStrFirst = "";
            String filterStrFirstPinYin = "";
            try {
                //获取拼音的首字母
                filterStrFirst = ContactsLoader.getIndexLetter(PinyinHelper.getShortPinyin(filterStr));
                //获取拼音全称
                filterStrFirstPinYin = PinyinHelper.convertToPinyinString(filterStr, "", PinyinFormat.WITHOUT_TONE);
            } catch (PinyinException e) {
                e.printStackTrace();
            }
            // A query whose index letter occurs among the loaded contacts is matched by pinyin;
            // otherwise the code falls back to a plain substring search on the lowercased name.
            if (pinyinIndex.containsKey(filterStrFirst)) {//本地字库匹配成功
                shownContacts.clear();
                // A query whose letter is # lists exactly the contacts whose pinyin letter is #.
                if (filterStrFirst.equals("#")) {
                    for (ContactBean contact : allContacts) {
                        String str = contact.getPinyin();
                        if (str.equals(filterStrFirst)) {
                            shownContacts.add(contact);
                        }
                    }
                } else {
                    for (ContactBean contact : allContacts) {
                        String fullPinyin = contact.getFullPinyin();
                        String firstPinyin = contact.getFirstPinyin();
                        // A contact matches if its full pinyin starts with the query's full
                        // pinyin, or if its first-letter pinyin contains the lowercased query.
                        // Contacts whose full pinyin is shorter than the query's are skipped for
                        // both tests. For example, the query 张 becomes zhang and matches a full
                        // pinyin of zhangsan.
                        if (filterStrFirstPinYin.length() <= fullPinyin.length()) {
                            if (fullPinyin.substring(0, filterStrFirstPinYin.length()).equals(filterStrFirstPinYin)
                                    || firstPinyin.contains(filterStr)) {
                                shownContacts.add(contact);
                            }
                        }
                    }
                }
            } else {//本地字库匹配失败
                shownContacts.clear();
                for (ContactBean contact : allContacts) {
                    // The lowercased query is compared against the lowercased name.
                    if (contact.getName().toLowerCase().contains(filterStr)) {
                        shownContacts.add(contact);
                    }
                }
            }
            fastIndex.setVisibility(View.GONE);
        }
        // The count label switches to the not-found string when the filter leaves no rows.
        if (shownContacts.size() == 0) {
            countView.setText(R.string.contacts_no_find_contacts);
        } else {
            countView.setText(String.format(getResources().getString(R.string.contacts_number), String.valueOf(shownContacts.size())));
        }
        // Before contacts have loaded there is no adapter, so typing only updates the lists and
        // the label.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // position indexes shownContacts, the list the adapter displays, so a tap in a filtered
        // list picks the filtered contact.
        ContactBean contactBean = shownContacts.get(position);
        if (TextUtils.isEmpty(contactBean.getName()) || TextUtils.isEmpty(contactBean.getNumber())) {
            ToastUtils.show(context, "该用户信息不完善");
        } else {
            // The name and number go out on the default EventBus, with an empty string as the
            // third argument.
            EventBus.getDefault().post(new ContactSelectedEvent(contactBean.getName(), contactBean.getNumber(), ""));
            getActivity().finish();
        }
    }

}
