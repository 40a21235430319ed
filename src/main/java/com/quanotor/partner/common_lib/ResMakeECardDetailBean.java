/*
 * Holds the data for building an electronic business card: the owner's contact details, the chosen
 * background colour and style, and the colours a user can pick from. Each BackColorList entry
 * groups the BackStyle entries offered under one colour. BackStyle also acts as a banner item, so
 * a list of styles can be given straight to an XBanner carousel. Three getters fill in a default
 * on read and store it back into the field, so the object changes the first time one of them runs
 * on an empty value.
 */
package com.quanotor.partner.common_lib;

import android.text.TextUtils;

import com.stx.xhb.xbanner.entity.SimpleBannerInfo;

import java.io.Serializable;
import java.util.List;

public class ResMakeECardDetailBean implements Serializable {

    private String userId;
    private String name;
    private String userLevel;
    private String icon;
    private String phone;
    private String email;
    private String address;
    private String profile;
    /**
     * These hold the colour and style currently chosen. Both getters return the field as is, so
     * either may be null when the response leaves it out.
     */
    private BackColor backcolor;
    private BackStyle backstyle;
    /**
     * These are all the colours the card can use. Each entry's backstyleList holds the styles
     * offered for that colour.
     */
    private List<BackColorList> backcolorList;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", and either case gets a fixed default label.
     * The default is written into the field, so later reads and serialisation see the default
     * rather than the original empty value.
     */
    public String getUserLevel() {
        if (TextUtils.isEmpty(userLevel)) {
            userLevel = "选址顾问";
        }
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Null becomes "" and is stored, so the result can be bound to a text view without a null
     * check. A value that is already "" is reassigned to "" with no visible change.
     */
    public String getEmail() {
        if (TextUtils.isEmpty(email)) {
            email = "";
        }
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * This follows the same rule as getEmail: null is replaced by "" and kept in the field, so the
     * first read changes the object.
     */
    public String getAddress() {
        if (TextUtils.isEmpty(address)) {
            address = "";
        }
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public BackColor getBackcolor() {
        return backcolor;
    }

    public void setBackcolor(BackColor backcolor) {
        this.backcolor = backcolor;
    }

    public BackStyle getBackstyle() {
        return backstyle;
    }

    public void setBackstyle(BackStyle backstyle) {
        this.backstyle = backstyle;
    }

    public List<BackColorList> getBackcolorList() {
        return backcolorList;
    }

    public void setBackcolorList(List<BackColorList> backcolorList) {
        this.backcolorList = backcolorList;
    }

    /**
     * This is a non-static inner class, so each instance keeps a reference to its enclosing
     * ResMakeECardDetailBean. Java serialisation writes that outer object along with it.
     */
    public class BackColor implements Serializable {
        /**
         * backcolorId : 123456
         * backcolorValue : 红色
         */

        private String backcolorId;
        private String backcolorValue;

        public String getBackcolorId() {
            return backcolorId;
        }

        public void setBackcolorId(String backcolorId) {
            this.backcolorId = backcolorId;
        }

        public String getBackcolorValue() {
            return backcolorValue;
        }

        public void setBackcolorValue(String backcolorValue) {
            this.backcolorValue = backcolorValue;
        }
    }

    /**
     * Extending SimpleBannerInfo lets a List<BackStyle> be handed to the XBanner view as its
     * items. Colours and icon locations are kept as plain strings, and whoever renders the card
     * must interpret them.
     */
    public class BackStyle extends SimpleBannerInfo implements Serializable {
        /**
         * backstyleId : 123456
         * cardBackground : https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1543822424668&di=e998afa95801196f75166502ade20f01&imgtype=0&src=http%3A%2F%2Fimg.zcool.cn%2Fcommunity%2F0117e2571b8b246ac72538120dd8a4.jpg%401280w_1l_2o_100sh.jpg
         * partnerLogoUrl : https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1543822424668&di=e998afa95801196f75166502ade20f01&imgtype=0&src=http%3A%2F%2Fimg.zcool.cn%2Fcommunity%2F0117e2571b8b246ac72538120dd8a4.jpg%401280w_1l_2o_100sh.jpg
         * phoneIconUrl : https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1543822424668&di=e998afa95801196f75166502ade20f01&imgtype=0&src=http%3A%2F%2Fimg.zcool.cn%2Fcommunity%2F0117e2571b8b246ac72538120dd8a4.jpg%401280w_1l_2o_100sh.jpg
         * emailIconUrl : https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1543822424668&di=e998afa95801196f75166502ade20f01&imgtype=0&src=http%3A%2F%2Fimg.zcool.cn%2Fcommunity%2F0117e2571b8b246ac72538120dd8a4.jpg%401280w_1l_2o_100sh.jpg
         * locationIconUrl : https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1543822424668&di=e998afa95801196f75166502ade20f01&imgtype=0&src=http%3A%2F%2Fimg.zcool.cn%2Fcommunity%2F0117e2571b8b246ac72538120dd8a4.jpg%401280w_1l_2o_100sh.jpg
         * nameLevelFontColor : #12A111
         * otherFontColor : #12A111
         */

        private String backstyleId;
        /**
         * This is the card's background image. getXBannerUrl also returns it, so the banner and
         * the card always point at the same picture.
         */
        private String cardBackground;
        private String partnerLogoUrl;
        private String phoneIconUrl;
        private String emailIconUrl;
        private String locationIconUrl;
        /**
         * These are colour strings such as #12A111, one for the name and level text and one for
         * the rest. They are stored unparsed, so a bad value only fails where it is turned into a
         * colour.
         */
        private String nameLevelFontColor;
        private String otherFontColor;

        public String getBackstyleId() {
            return backstyleId;
        }

        public void setBackstyleId(String backstyleId) {
            this.backstyleId = backstyleId;
        }

        public String getCardBackground() {
            return cardBackground;
        }

        public void setCardBackground(String cardBackground) {
            this.cardBackground = cardBackground;
        }

        public String getPartnerLogoUrl() {
            return partnerLogoUrl;
        }

        public void setPartnerLogoUrl(String partnerLogoUrl) {
            this.partnerLogoUrl = partnerLogoUrl;
        }

        public String getPhoneIconUrl() {
            return phoneIconUrl;
        }

        public void setPhoneIconUrl(String phoneIconUrl) {
            this.phoneIconUrl = phoneIconUrl;
        }

        public String getEmailIconUrl() {
            return emailIconUrl;
        }

        public void setEmailIconUrl(String emailIconUrl) {
            this.emailIconUrl = emailIconUrl;
        }

        public String getLocationIconUrl() {
            return locationIconUrl;
        }

        public void setLocationIconUrl(String locationIconUrl) {
            this.locationIconUrl = locationIconUrl;
        }

        public String getNameLevelFontColor() {
            return nameLevelFontColor;
        }

        public void setNameLevelFontColor(String nameLevelFontColor) {
            this.nameLevelFontColor = nameLevelFontColor;
        }

        public String getOtherFontColor() {
            return otherFontColor;
        }

        public void setOtherFontColor(String otherFontColor) {
            this.otherFontColor = otherFontColor;
        }

        /**
         * XBanner calls this to get each item's image source. Because it returns cardBackground,
         * changing a style's background also changes what the banner shows for that style.
         */
        @Override
        public Object getXBannerUrl() {
            return cardBackground;
        }
    }

    /**
     * This pairs one selectable colour with the styles available under it. backcolorId and
     * backcolorValue mirror the two fields of BackColor, and like BackColor it is a non-static
     * inner class that carries its outer object when serialised.
     */
    public class BackColorList implements Serializable {
        /**
         * backcolorId : 123456
         * backcolorValue : 红色
         * backstyleList : [{"backstyleId":"123456","cardBackground":"https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1543822424668&di=e998afa95801196f75166502ade20f01&imgtype=0&src=http%3A%2F%2Fimg.zcool.cn%2Fcommunity%2F0117e2571b8b246ac72538120dd8a4.jpg%401280w_1l_2o_100sh.jpg","partnerLogoUrl":"https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1543822424668&di=e998afa95801196f75166502ade20f01&imgtype=0&src=http%3A%2F%2Fimg.zcool.cn%2Fcommunity%2F0117e2571b8b246ac72538120dd8a4.jpg%401280w_1l_2o_100sh.jpg","phoneIconUrl":"https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1543822424668&di=e998afa95801196f75166502ade20f01&imgtype=0&src=http%3A%2F%2Fimg.zcool.cn%2Fcommunity%2F0117e2571b8b246ac72538120dd8a4.jpg%401280w_1l_2o_100sh.jpg","emailIconUrl":"https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1543822424668&di=e998afa95801196f75166502ade20f01&imgtype=0&src=http%3A%2F%2Fimg.zcool.cn%2Fcommunity%2F0117e2571b8b246ac72538120dd8a4.jpg%401280w_1l_2o_100sh.jpg","locationIconUrl":"https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1543822424668&di=e998afa95801196f75166502ade20f01&imgtype=0&src=http%3A%2F%2Fimg.zcool.cn%2Fcommunity%2F0117e2571b8b246ac72538120dd8a4.jpg%401280w_1l_2o_100sh.jpg","nameLevelFontColor":"#12A111","otherFontColor":"#12A111"}]
         */

        private String backcolorId;
        private String backcolorValue;
        /**
         * These are the styles shown for this colour. The getter returns the field directly, so it
         * is null when the response omits the list.
         */
        private List<BackStyle> backstyleList;

        public String getBackcolorId() {
            return backcolorId;
        }

        public void setBackcolorId(String backcolorId) {
            this.backcolorId = backcolorId;
        }

        public String getBackcolorValue() {
            return backcolorValue;
        }

        public void setBackcolorValue(String backcolorValue) {
            this.backcolorValue = backcolorValue;
        }

        public List<BackStyle> getBackstyleList() {
            return backstyleList;
        }

        public void setBackstyleList(List<BackStyle> backstyleList) {
            this.backstyleList = backstyleList;
        }
    }
}
