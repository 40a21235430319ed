/*
 * List adapter for group members ordered by pinyin, with a letter header on the first row of each
 * initial and a lookup for jumping to a letter. The constructor and notifyDataSetChanged both scan
 * the list and record each row whose initial differs from the previous row's. They store that
 * row's index in letterIndexes and its initial in sections. bindView repeats the same neighbour
 * comparison to decide whether to show the header. getLetterPosition reads the map, so it matches
 * the list only as of the last notifyDataSetChanged. Row clicks report the member's user id to the
 * registered listener.
 */
package com.quanotor.partner.view.im.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.common_lib.ResGroupMenbers;
import com.quanotor.partner.utils.LetterUtils;

import java.util.HashMap;
import java.util.List;

public class GroupMemberItemAdapter extends BaseListAdapter<ResGroupMenbers.GroupMember> {
    /**
     * Holds the initial at each row that starts a letter group and null at every other row; it is
     * sized to the list.
     */
    private String[] sections;
    /**
     * Maps an initial to the row that opened its group; if the same initial opens two separate
     * runs, the later put wins, e.g. initials A,B,A store A→2.
     */
    private HashMap<String, Integer> letterIndexes = new HashMap<>();
    private MemberItemClickListener onItemClickLisener;

    public GroupMemberItemAdapter(Context context, List<ResGroupMenbers.GroupMember> list) {
        super(context, list);

        // remember the first position of each initial letter
        sections = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            // '#' is passed as the fallback initial. Row 0 is compared against an empty string so
            // that it opens the first group, e.g. initials A,A,B give {A:0, B:2}.
            String currentStr = LetterUtils.getFirstLetterOrDefault(list.get(i).getPinYin(), "#");
            String previewStr = i >= 1 ? LetterUtils.getFirstLetterOrDefault(list.get(i - 1).getPinYin(), "#") : "";
            if (!TextUtils.equals(currentStr, previewStr)) {
                letterIndexes.put(currentStr, i);
                sections[i] = currentStr;
            }
        }

    }

    @Override
    public void notifyDataSetChanged() {
        // Rebuilds the index before the base notify so getLetterPosition and the headers match the
        // list the caller just changed; a fresh map drops letters no longer present.
        letterIndexes = new HashMap<>();
        sections = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            String currentStr = LetterUtils.getFirstLetterOrDefault(list.get(i).getPinYin(), "#");
            String previewStr = i >= 1 ? LetterUtils.getFirstLetterOrDefault(list.get(i - 1).getPinYin(), "#") : "";
            if (!TextUtils.equals(currentStr, previewStr)) {
                letterIndexes.put(currentStr, i);
                sections[i] = currentStr;
            }
        }
        super.notifyDataSetChanged();
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, R.layout.item_group_member_list, position);
        final ResGroupMenbers.GroupMember item = getItemObj(position);
        TextView tvLetter = (TextView) holder.getView(R.id.tv_group_member_letter);
        holder.getView(R.id.tv_group_owner).setVisibility(item.getOwner() == 1 ? View.VISIBLE : View.INVISIBLE);
        holder.setText2(R.id.tv_member_name, item.getUserName());
        holder.setText2(R.id.tv_member_branch_name, item.getBranchName());
        holder.setImageUrl(R.id.iv_member_avatar, item.getPhotoUrl(), R.drawable.broker_default_icon);
        String currentStr = LetterUtils.getFirstLetterOrDefault(item.getPinYin(), "#");
        String previewStr = position >= 1 ? LetterUtils.getFirstLetterOrDefault(list.get(position - 1).getPinYin(), "#") : "";
        // The owner row never shows a header, even when it opens a group. A following member with
        // the same initial also gets none, because the check only looks at the previous row.
        if (!TextUtils.equals(currentStr, previewStr) && item.getOwner() != 1) {
            tvLetter.setVisibility(View.VISIBLE);
            tvLetter.setText(currentStr);
        } else {
            tvLetter.setVisibility(View.GONE);
        }

        // A new listener is set on every bind, so a recycled row reports the member it was most
        // recently bound to.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onItemClickLisener) {
                    onItemClickLisener.itemClick(item.getUserId());
                }
            }
        });

        return holder.getConvertView();
    }

    public void setOnItemClickLisener(MemberItemClickListener l) {
        this.onItemClickLisener = l;
    }

    public int getLetterPosition(String letter) {
        // '#' maps to row 0 without consulting the map; a letter with no group returns -1.
        if (TextUtils.equals(letter, "#")) return 0;
        Integer pos = letterIndexes.get(letter);
        return (pos == null ? -1 : pos);
    }

    public interface MemberItemClickListener {
        void itemClick(String uid);
    }
}
