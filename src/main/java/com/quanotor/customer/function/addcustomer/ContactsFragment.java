/*
 * Lists the contacts supplied by ContactsLoader, reading the device content resolver, and returns
 * one of them to the screen that opened this page. allContacts keeps the full set, and contacts is
 * the filtered view bound to ContactsAdapter. onTextChanged2 rebuilds contacts from allContacts on
 * each change of the search text, matching by pinyin index letter, full pinyin prefix or name
 * substring. pinyinIndexMap maps each pinyin key to its first position and feeds the FastIndex
 * side bar, which is shown only while the list is unfiltered. Tapping a row that has both a name
 * and a number posts a ContactSelectedEvent and finishes the activity.
 */
package com.quanotor.customer.function.addcustomer;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.github.stuxuhai.jpinyin.PinyinException;
import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.quanotor.partner.common_lib.R;
import com.quanotor.module_base.widget.FastIndex;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.ContactBean;
import com.quanotor.partner.data.ContactsLoader;
import com.quanotor.partner.event.ContactSelectedEvent;
import com.quanotor.partnerui.searchbox.InputSearchBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 全部联系人
 */

@Route(path = "/ContactsFragment/ContactsFragment")
public class ContactsFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        ContactsLoader.OnContactsLoadedListener, InputSearchBox.OnTextChangeListener {

    /**
     * Recreated on every call to updateContactList, and always bound to the contacts list.
     */
    private ContactsAdapter adapter;
    //首字索引View
    private FastIndex fastIndex;
    //获取首字索引
    private HashMap<String, Integer> pinyinIndexMap;
    //数据源 - 过滤以后的数据
    private List<ContactBean> contacts;
    //全部联系人数据
    private List<ContactBean> allContacts;

    private InputSearchBox searchBox;
    private TextView contactsCountView;
    private ListView contactsListView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contacts;
    }

    @Override
    protected void initViews() {
        // Pan mode moves the window when the keyboard opens instead of resizing the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        fastIndex = (FastIndex) findView(R.id.fast_scroller);
        contactsListView = (ListView) findView(R.id.listView_Contact);
        searchBox = (InputSearchBox) findView(R.id.isb_search);
        contactsCountView = (TextView) findView(R.id.tv_contacts_number);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        showTitleBar();
        searchBox.setHint("联系人");
        // The map and both lists are created before the loader is started, so onContactsLoaded
        // always finds them.
        pinyinIndexMap = new HashMap<>();
        contacts = new ArrayList<>();
        allContacts = new ArrayList<>();

        setTitle(R.string.contacts_all_contacts);
        setRightButton(R.string.contacts_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });


        showLoading();
        // The loader gets this fragment as its listener; results arrive through onContactsLoaded.
        new ContactsLoader(context.getContentResolver(), this);
    }

    @Override
    protected void initListener() {
        contactsListView.setOnItemClickListener(this);

        searchBox.setTextChangeListener(this);
        searchBox.setSearchButtonListener(new InputSearchBox.OnSearchListener() {
            @Override
            public void onSearch(String text) {
                KeyboardUtils.hideSoftInput(getActivity());
            }
        });
    }

    /**
     * 获取联系人列表
     *
     * @param lists
     */
    @Override
    public void onContactsLoaded(List<ContactBean> lists) {
        hideLoading();
        // Both lists start with the same rows, so the count shown next is the full total.
        contacts.addAll(lists);
        allContacts.addAll(lists);
        contactsCountView.setText(String.format("%1$s 位联系人", String.valueOf(contacts.size())));
        updateContactList();
    }

    /**
     * 更新联系人列表数据
     */

    private void updateContactList() {
        adapter = new ContactsAdapter(context, contacts);
        contactsListView.setAdapter(adapter);

        if (pinyinIndexMap == null) {
            return;
        }
        //构建首字索引散列表,用于给首字索引条确定需要显示的字母
        for (int i = 0; i < contacts.size(); i++) {
            String key = contacts.get(i).getPinyin();
            if (!pinyinIndexMap.containsKey(key)) {
                pinyinIndexMap.put(key, i);
            }
        }
        // The side bar jumps the list to the stored positions of the keys.
        fastIndex.setListAndIndex(contactsListView, pinyinIndexMap);
        fastIndex.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTextChanged2(String text) {
        // Empty text restores the full list and the side bar.
        if (TextUtils.isEmpty(text)) { //检索框文字为空时
            contacts.clear();
            contacts.addAll(allContacts);
            fastIndex.setVisibility(View.VISIBLE);
        } else {                  // 不为空时
            // Lowercasing lets Latin input match the lowercase pinyin and names; if pinyin
            // conversion throws, letter and fullLetter stay empty strings.
            text = text.toLowerCase();
            String letter = "";
            String fullLetter = "";
            try {
                letter = ContactsLoader.toIndexLetter(PinyinHelper.getShortPinyin(text));
                fullLetter = PinyinHelper.convertToPinyinString(text, "", PinyinFormat.WITHOUT_TONE);
            } catch (PinyinException e) {
                e.printStackTrace();
            }

            // This branch runs when the typed text's index letter is a key in the map, meaning
            // some contact has that index letter.
            if (pinyinIndexMap.containsKey(letter)) {  //根据A-Z索引检索
                contacts.clear();
                // For the "#" bucket, only contacts whose index key is "#" are shown.
                if (letter.equals("#")) {  //字母栏为#
                    for (ContactBean temp : allContacts) {
                        if (temp.getPinyin().equals(letter)) {
                            contacts.add(temp); //符合条件的列表显示
                        }
                    }
                } else {
                    for (ContactBean temp : allContacts) {
                        String fullPinyin = temp.getFullPinyin();
                        String firstPinyin = temp.getFirstPinyin();
                        // The length check keeps substring in range, but it also skips the
                        // initials test for contacts whose full pinyin is shorter than the input;
                        // for example, "zhang" matches "zhangsan" but never checks "li".
                        if (fullLetter.length() <= fullPinyin.length()) {
                            if (fullPinyin.substring(0, fullLetter.length()).equals(fullLetter) || firstPinyin.contains(text)) {
                                contacts.add(temp);
                            }
                        }
                    }
                }

            } else {
                // Input with no matching index letter falls back to a case-insensitive search
                // within names.
                contacts.clear();
                for (ContactBean temp : allContacts) {
                    if (temp.getName().toLowerCase().contains(text)) {
                        contacts.add(temp); //符合条件的列表显示
                    }
                }
            }
            // The side bar is hidden during filtering because its stored positions refer to the
            // full list.
            fastIndex.setVisibility(View.GONE);
        }
        if (contacts.size() == 0) {
            contactsCountView.setText(R.string.contacts_no_find_contacts);
        } else {
            contactsCountView.setText(String.format(getResources().getString(R.string.contacts_number), String.valueOf(contacts.size())));
        }
        // The adapter is still null if text arrives before the contacts load; the lists are
        // filtered, but nothing is redrawn.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 单击列表的每一项,返回当前联系人信息
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the filtered list, which is the same list the adapter displays.
        ContactBean bean = contacts.get(position);
        if (TextUtils.isEmpty(bean.getName()) || TextUtils.isEmpty(bean.getNumber())) {
            ToastUtils.showShort("该用户信息不完善");
            return;
        }
        EventBus.getDefault().post(new ContactSelectedEvent(bean.getName(), bean.getNumber(), ""));
        getActivity().finish();


    }

}
