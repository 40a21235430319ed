/*
 * Holds one page of house entries together with paging counters, and turns each entry's raw fields
 * into display values. getList never returns null: it creates and keeps an empty list on first
 * access. Each DetailDiscItem substitutes "0" for empty area and price, maps its collect flag to a
 * drawable, and builds an ordered list of DetailDiscContentBean title/content rows from whichever
 * detail fields are non-empty. DetailDiscContentBean is a pair set only through its constructor.
 */
package com.quanotor.partner.common_lib;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResDetailDiscBean implements Serializable {

    private List<DetailDiscItem> list;
    /**
     * pageNum and currentPage are plain stored ints that default to 0 when never set; nothing
     * checks currentPage against pageNum.
     */
    private int pageNum;
    private int currentPage;

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * Stores a new empty ArrayList when the field is null, so repeated calls return the same
     * instance and items added to it stay in this bean.
     */
    public List<DetailDiscItem> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public void setList(List<DetailDiscItem> list) {
        this.list = list;
    }

    /**
     * Inner, not static: each instance holds a reference to an enclosing ResDetailDiscBean, and
     * Java serialization writes that enclosing object along with the item.
     */
    public class DetailDiscItem implements Serializable {
        private String houseCategoryInfo;//类型

        private String houseId;// 房源ID
        private String realName;// 业主姓名
        private String photoUrl;// 图片
        private String phone;// 手机  电话
        private String shortTel;// 短号
        private String officeName;// 分公司

        private String houseArea;// 面积
        private String housePrice;// 价格
        private String deliveryStatusInfo;//  交房
        private String dormArea;// 宿舍面积信息
        private String dormRoom;// 宿舍间数
        private String headInfo;// 首层信息
        private String netInfo;// 网柱信息
        private String space;// 空地信息
        private String fireStatusInfo;// 消防信息
        private String elevatorInfo;// 电梯信息
        private String electricityInfo;// 电力信息

        private int collect;// 收藏：1，收藏；0，未收藏

        public String getHouseId() {
            return houseId;
        }

        public void setHouseId(String houseId) {
            this.houseId = houseId;
        }

        public String getHouseCategoryInfo() {
            return houseCategoryInfo;
        }

        public void setHouseCategoryInfo(String houseCategoryInfo) {
            this.houseCategoryInfo = houseCategoryInfo;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getShortTel() {
            return shortTel;
        }

        public void setShortTel(String shortTel) {
            this.shortTel = shortTel;
        }

        public String getOfficeName() {
            return officeName;
        }

        public void setOfficeName(String officeName) {
            this.officeName = officeName;
        }

        public String getHouseArea() {
            // TextUtils.isEmpty is true for null and for the empty string, so both read as "0".
            // Whitespace-only text such as " " is not empty and is returned unchanged.
            if (TextUtils.isEmpty(houseArea)) {
                return "0";
            }
            return houseArea;
        }

        public void setHouseArea(String houseArea) {
            this.houseArea = houseArea;
        }

        public String getHousePrice() {
            // Same rule as getHouseArea: null or "" becomes "0", and any other string, numeric or
            // not, is passed through.
            if (TextUtils.isEmpty(housePrice)) {
                return "0";
            }
            return housePrice;
        }

        public void setHousePrice(String housePrice) {
            this.housePrice = housePrice;
        }

        public String getDeliveryStatusInfo() {
            return deliveryStatusInfo;
        }

        public void setDeliveryStatusInfo(String deliveryStatusInfo) {
            this.deliveryStatusInfo = deliveryStatusInfo;
        }

        public String getDormArea() {
            return dormArea;
        }

        public void setDormArea(String dormArea) {
            this.dormArea = dormArea;
        }

        public String getDormRoom() {
            return dormRoom;
        }

        public void setDormRoom(String dormRoom) {
            this.dormRoom = dormRoom;
        }

        public String getHeadInfo() {
            return headInfo;
        }

        public void setHeadInfo(String headInfo) {
            this.headInfo = headInfo;
        }

        public String getNetInfo() {
            return netInfo;
        }

        public void setNetInfo(String netInfo) {
            this.netInfo = netInfo;
        }

        public String getSpace() {
            return space;
        }

        public void setSpace(String space) {
            this.space = space;
        }

        public String getElectricityInfo() {
            return electricityInfo;
        }

        public void setElectricityInfo(String electricityInfo) {
            this.electricityInfo = electricityInfo;
        }

        public String getElevatorInfo() {
            return elevatorInfo;
        }

        public void setElevatorInfo(String elevatorInfo) {
            this.elevatorInfo = elevatorInfo;
        }

        public String getFireStatusInfo() {
            return fireStatusInfo;
        }

        public void setFireStatusInfo(String fireStatusInfo) {
            this.fireStatusInfo = fireStatusInfo;
        }

        public int getCollect() {
            return collect;
        }

        public void setCollect(int collect) {
            this.collect = collect;
        }

        public int getCollectRes() {
            // Maps 0 to the normal collection drawable and 1 to the pressed one, matching the
            // collect flag's two documented states.
            switch (collect) {
                case 0:
                    return R.drawable.pushcustomermatchhousedetailspage_collection_normal;
                case 1:
                    return R.drawable.pushcustomermatchhousedetailspage_collection_pressed;
                default:
                    return 2;
            }
        }

        //查看详细描述页面item
        public List<DetailDiscContentBean> getDetailDiscContent() {
            // A new list is built on every call, so edits to it are not kept, and it is empty when
            // every detail field is null or empty. Rows are appended in a fixed order: dorm, first
            // floor, net pillar, open space, fire, elevator.
            List<DetailDiscContentBean> contentList = new ArrayList<>();
            // The three dorm branches are mutually exclusive, so at most one dorm row is added.
            // Example: dormArea "120" with dormRoom "4" gives "120m²；4间", dormArea "120" with
            // dormRoom null gives "120m²", an empty area with rooms "4" gives "4间", and both empty
            // adds nothing.
            if (!TextUtils.isEmpty(dormArea) && !TextUtils.isEmpty(dormRoom)) {
                contentList.add(new DetailDiscContentBean("宿舍：", dormArea + "m²；" + dormRoom + "间"));
            }
            if (!TextUtils.isEmpty(dormArea) && TextUtils.isEmpty(dormRoom)) {
                contentList.add(new DetailDiscContentBean("宿舍：", dormArea + "m²"));
            }
            if (TextUtils.isEmpty(dormArea) && !TextUtils.isEmpty(dormRoom)) {
                contentList.add(new DetailDiscContentBean("宿舍：", dormRoom + "间"));
            }
            if (!TextUtils.isEmpty(headInfo)) {
                // First floor, net pillar, fire and elevator texts are shown exactly as stored,
                // with no unit added.
                contentList.add(new DetailDiscContentBean("首层：", headInfo));
            }
            if (!TextUtils.isEmpty(netInfo)) {
                contentList.add(new DetailDiscContentBean("网柱：", netInfo));
            }
            if (!TextUtils.isEmpty(space)) {
                // The unit "m²" is appended to the raw text, so space must hold a bare number.
                // "50" becomes "50m²", while "50m²" would show as "50m²m²".
                contentList.add(new DetailDiscContentBean("空地：", space + "m²"));
            }
            if (!TextUtils.isEmpty(fireStatusInfo)) {
                contentList.add(new DetailDiscContentBean("消防：", fireStatusInfo));
            }
            if (!TextUtils.isEmpty(elevatorInfo)) {
                contentList.add(new DetailDiscContentBean("电梯：", elevatorInfo));
            }
            return contentList;
        }
    }

    /** One labelled line of the detail text, e.g. "宿舍：" and "120m²；4间". */
    public static class DetailDiscContentBean implements Serializable {
        /**
         * title and content have no setters, so a row is fixed once constructed; either may be
         * null if the caller passes null.
         */
        private String title;
        private String content;

        public DetailDiscContentBean(String title, String content) {
            this.title = title;
            this.content = content;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
