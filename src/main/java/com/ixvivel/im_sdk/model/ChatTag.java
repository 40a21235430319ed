/*
 * Holds a count together with three strings, url, label and avatar URL, each read and replaced
 * through its own getter and setter.
 */
package com.ixvivel.im_sdk.model;

public class ChatTag {

    /**
     * Starts at 0 and is then overwritten by the constructor.
     */
    private int       count = 0;

    private String  url;
    private String  label;
    private String  avatarUrl;


    public ChatTag (String label , int count) {
        this.url = label;
        this.count = count;
    }

    public int getCount () {
        return count ;
    }

    public void setCount (int count) {
        this.count = count;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getUrl(){
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAvatarUrl(){
        return avatarUrl;
    }

    public void setAvatarUrl(String url){
        this.avatarUrl = url;
    }

}
