// Stand-in for Umeng share (not served): a WeChat mini program page to share (with a fallback web url).
package com.umeng.socialize.media;

public class UMMin extends UMWeb {
    public String path, userName;

    public UMMin(String url) {
        super(url);
    }

    public void setPath(String path) { this.path = path; }

    public void setUserName(String userName) { this.userName = userName; }
}
