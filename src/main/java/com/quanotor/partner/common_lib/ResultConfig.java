/*
 * Serializable configuration bundle that groups nested beans: image options, a type and version, a
 * registration flag, a customer dictionary, client settings, house and point rule texts, a chat
 * limit, circle cities and a set of page addresses. Only three getters supply defaults: getUrl and
 * getDict build a fresh object when their field is null, and UrlBean.getRuleDesc creates and
 * stores one. As a result, a chain such as getUrl().getRuleDesc().getApphelp() always ends at a
 * string, using the built-in address when nothing was set. Every other field is returned as stored
 * and may be null. PointBean, ImageBean, ImBean, UrlBean and HouseSetting are inner classes, so
 * each instance is bound to an enclosing ResultConfig.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResultConfig implements Serializable {

    /**
     * This is ResultConfig.ImageBean, not the unrelated ImageBean nested in
     * ResTradeProceedsDetails. getImage returns it as stored, including null.
     */
    private ImageBean image;
    private int type;
    private String version;
    //是否需要注册
    private int registe = -1;
    /*
    * 默认配置使用本地内置对象
    * */
    private CustomerDict dict;
    /**
     * HouseSetting is an inner class, so it is created through a ResultConfig instance.
     * getClientSetting returns null when it is unset.
     */
    private HouseSetting clientSetting;
    /**
     * 楼盘规则
     */
    private HouseBean house;
    private PointBean point;
    private ImBean im;
    private List<CircleCities> circleCitys;
    private UrlBean url;

    public HouseSetting getClientSetting() {
        return clientSetting;
    }

    public void setClientSetting(HouseSetting clientSetting) {
        this.clientSetting = clientSetting;
    }

    /**
     * When url is null, a new UrlBean is created on every call and not stored. Edits made to that
     * returned object are therefore lost, but its rule descriptions still yield the default
     * addresses.
     */
    public UrlBean getUrl() {
        return url == null ? new UrlBean() : url;
    }

    public void setUrl(UrlBean url) {
        this.url = url;
    }

    /**
     * Returns -1 until setRegiste is called, so -1 marks an unset flag and stays distinct from an
     * explicit 0.
     */
    public int getRegiste() {
        return registe;
    }

    public void setRegiste(int registe) {
        this.registe = registe;
    }

    /**
     * Same pattern as getUrl: an unset dict produces a new CustomerDict per call that is never
     * kept, so callers should call setDict to make changes stick.
     */
    public CustomerDict getDict() {
        return dict == null ? new CustomerDict() : dict;
    }

    public void setDict(CustomerDict dict) {
        this.dict = dict;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public ImageBean getImage() {
        return image;
    }

    public void setImage(ImageBean image) {
        this.image = image;
    }

    public HouseBean getHouse() {
        return house;
    }

    public void setHouse(HouseBean house) {
        this.house = house;
    }

    public PointBean getPoint() {
        return point;
    }

    public void setPoint(PointBean point) {
        this.point = point;
    }

    public ImBean getIm() {
        return im;
    }

    public void setIm(ImBean im) {
        this.im = im;
    }

    /**
     * Returns the list as stored, so it can be null. No empty-list fallback exists here.
     */
    public List<CircleCities> getCircleCityes() {
        return circleCitys;
    }

    public void setCircleCityes(List<CircleCities> circleCitys) {
        this.circleCitys = circleCitys;
    }

    /**
     * Inner class, so it can only be created as outerConfig.new PointBean(). Java serialization of
     * it also writes the enclosing ResultConfig through the hidden outer reference.
     */
    public class PointBean implements Serializable {
        private RuleDescBean ruleDesc;

        public RuleDescBean getRuleDesc() {
            return ruleDesc;
        }

        public void setRuleDesc(RuleDescBean ruleDesc) {
            this.ruleDesc = ruleDesc;
        }

        /**
         * A different class from HouseBean.RuleDescBean and UrlBean.RuleDescBean despite the
         * shared simple name. It holds just two strings, both null until set.
         */
        public class RuleDescBean implements Serializable {
            private String list;
            private String openGrap;

            public String getOpenGrap() {
                return openGrap;
            }

            public void setOpenGrap(String openGrap) {
                this.openGrap = openGrap;
            }

            public String getList() {
                return list;
            }

            public void setList(String list) {
                this.list = list;
            }
        }
    }

    /**
     * Static nested, unlike PointBean and UrlBean, so it can be created on its own without a
     * ResultConfig.
     */
    public static class HouseBean implements Serializable {
        private RuleDescBean ruleDesc;

        public RuleDescBean getRuleDesc() {
            return ruleDesc;
        }

        public void setRuleDesc(RuleDescBean ruleDesc) {
            this.ruleDesc = ruleDesc;
        }

        public static class RuleDescBean implements Serializable {
            private String youzhi;
            private String top;
            private String tuijian;

            private String addHouse;

            /**
             * Sets only three of the four fields. addHouse stays null until setAddHouse is called.
             */
            public RuleDescBean(String youzhi, String top, String tuijian) {
                this.youzhi = youzhi;
                this.top = top;
                this.tuijian = tuijian;
            }

            /**
             * Declaring the three-argument constructor removes Java's implicit no-argument one, so
             * this keeps the class constructible with no arguments.
             */
            public RuleDescBean() {
            }

            public String getYouzhi() {
                return youzhi;
            }

            public void setYouzhi(String youzhi) {
                this.youzhi = youzhi;
            }

            public String getTop() {
                return top;
            }

            public void setTop(String top) {
                this.top = top;
            }

            public String getTuijian() {
                return tuijian;
            }

            public void setTuijian(String tuijian) {
                this.tuijian = tuijian;
            }

            public String getAddHouse() {
                return addHouse;
            }

            public void setAddHouse(String addHouse) {
                this.addHouse = addHouse;
            }
        }
    }

    /**
     * enable starts false, and split and splitV185 start null. They are independent strings with
     * no fallback between them.
     */
    public class ImageBean implements Serializable {
        private boolean enable;
        private String split;
        private String splitV185;

        public String getSplitV185() {
            return splitV185;
        }

        public void setSplitV185(String splitV185) {
            this.splitV185 = splitV185;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public String getSplit() {
            return split;
        }

        public void setSplit(String split) {
            this.split = split;
        }
    }

    /**
     * The default of 3000 applies only once an ImBean exists. getIm returns null while im is
     * unset, so callers reading the limit must handle that.
     */
    public class ImBean implements Serializable {
        //聊天工具发送消息字符限制
        private int limitWord = 3000;

        public int getLimitWord() {
            return limitWord;
        }

        public void setLimitWord(int limitWord) {
            this.limitWord = limitWord;
        }
    }

    public class UrlBean implements Serializable {
        private RuleDescBean ruleDesc;

        public RuleDescBean getRuleDesc() {
            // Unlike getUrl, this creates the missing RuleDescBean once and stores it. Repeated
            // calls on the same UrlBean return the same object, and edits to it persist.
            if (ruleDesc == null) {
                setRuleDesc(new RuleDescBean());
            }
            return ruleDesc;
        }

        public void setRuleDesc(RuleDescBean ruleDesc) {
            this.ruleDesc = ruleDesc;
        }

        public class RuleDescBean implements Serializable {
            /**
             * Field initializers give every new RuleDescBean these default addresses. A setter
             * replaces one, and null can be stored through a setter, since nothing guards it.
             */
            private String appintegral = "http://m.site.example/main-appintegral.html";
            private String apphelp = "http://m.site.example/main-apphelp.html";
            private String appabout = "http://m.site.example/main-appabout.html";
            private String integral_banner = "http://img.cdn.site.example/broker/banner/rob-point-banner.png";
            private String website = "http://m.site.example/";

            public String getIntegral_banner() {
                return integral_banner;
            }

            public void setIntegral_banner(String integral_banner) {
                this.integral_banner = integral_banner;
            }

            public String getWebsite() {
                return website;
            }

            public void setWebsite(String website) {
                this.website = website;
            }

            public String getAppintegral() {
                return appintegral;
            }

            public void setAppintegral(String appintegral) {
                this.appintegral = appintegral;
            }

            public String getApphelp() {
                return apphelp;
            }

            public void setApphelp(String apphelp) {
                this.apphelp = apphelp;
            }

            public String getAppabout() {
                return appabout;
            }

            public void setAppabout(String appabout) {
                this.appabout = appabout;
            }
        }
    }

    /**
     * Inner class holding display flags and addresses. The boolean flags default to false and the
     * strings to null until set.
     */
    public class HouseSetting implements Serializable {
        private String h5Domain;
        private String hbManagerURL;
        private String huaxiaSynergyURL;
        private boolean investmentShower;
        private String investmentShowerUrl;
        private boolean performanceShower;
        private String performanceShowerUrl;
        private boolean createEstateShower;
        private boolean createHouseOfferShower;
        private boolean createCustomerShower;
        private boolean managerCustomerShower;

        /**
         * Returned as stored by getModuleList, so it is null when never set.
         */
        private List<MineBottomMoudle> moduleList;

        public String getH5Domain() {
            return h5Domain;
        }

        public void setH5Domain(String h5Domain) {
            this.h5Domain = h5Domain;
        }

        public List<MineBottomMoudle> getModuleList() {
            return moduleList;
        }

        public void setModuleList(List<MineBottomMoudle> moduleList) {
            this.moduleList = moduleList;
        }

        public String getHbManagerURL() {
            return hbManagerURL;
        }

        public void setHbManagerURL(String hbManagerURL) {
            this.hbManagerURL = hbManagerURL;
        }

        public String getHuaxiaSynergyURL() {
            return huaxiaSynergyURL;
        }

        public void setHuaxiaSynergyURL(String huaxiaSynergyURL) {
            this.huaxiaSynergyURL = huaxiaSynergyURL;
        }

        public String getInvestmentShowerUrl() {
            return investmentShowerUrl;
        }

        public void setInvestmentShowerUrl(String investmentShowerUrl) {
            this.investmentShowerUrl = investmentShowerUrl;
        }

        public boolean isCreateEstateShower() {
            return createEstateShower;
        }

        public boolean isCreateHouseOfferShower() {
            return createHouseOfferShower;
        }

        public void setCreateEstateShower(boolean createEstateShower) {
            this.createEstateShower = createEstateShower;
        }

        public void setCreateHouseOfferShower(boolean createHouseOfferShower) {
            this.createHouseOfferShower = createHouseOfferShower;
        }

        public String getPerformanceShowerUrl() {
            return performanceShowerUrl;
        }

        public void setPerformanceShowerUrl(String performanceShowerUrl) {
            this.performanceShowerUrl = performanceShowerUrl;
        }

        public boolean isInvestmentShower() {
            return investmentShower;
        }

        public void setInvestmentShower(boolean investmentShower) {
            this.investmentShower = investmentShower;
        }

        public void setPerformanceShower(boolean performanceShower) {
            this.performanceShower = performanceShower;
        }

        public boolean isPerformanceShower() {
            return performanceShower;
        }

        public boolean isCreateCustomerShower() {
            return createCustomerShower;
        }

        public void setCreateCustomerShower(boolean createCustomerShower) {
            this.createCustomerShower = createCustomerShower;
        }

        public boolean isManagerCustomerShower() {
            return managerCustomerShower;
        }

        public void setManagerCustomerShower(boolean managerCustomerShower) {
            this.managerCustomerShower = managerCustomerShower;
        }
    }
}
