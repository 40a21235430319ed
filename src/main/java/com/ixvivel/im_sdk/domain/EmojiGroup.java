/*
 * Groups a list of emoji icons under a numeric id, an optional title and one Type that applies to
 * the whole group. The list is stored by reference, not copied, so later changes to the caller's
 * list show through getEmojis.
 */
package com.ixvivel.im_sdk.domain;

import java.util.List;

public class EmojiGroup {
    private List<NoNoEmojicon> emojis;

    private int groupId;
    private String title;

    private NoNoEmojicon.Type type;

    /**
     * Leaves emojis, title and type null and groupId 0 until the setters run.
     */
    public EmojiGroup() {

    }

    public EmojiGroup(int groupId, List<NoNoEmojicon> emojis) {
        this.groupId = groupId;
        this.emojis = emojis;
        this.type = NoNoEmojicon.Type.NORMAL;
    }

    public EmojiGroup(int groupId, List<NoNoEmojicon> emojis, NoNoEmojicon.Type type) {
        this.groupId = groupId;
        this.emojis = emojis;
        this.type = type;
    }

    public List<NoNoEmojicon> getEmojis() {
        return emojis;
    }

    public void setEmojis(List<NoNoEmojicon> emojis) {
        this.emojis = emojis;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public NoNoEmojicon.Type getType() {
        return type;
    }

    public void setType(NoNoEmojicon.Type type) {
        this.type = type;
    }
}
