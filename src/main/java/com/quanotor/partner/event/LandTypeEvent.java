package com.quanotor.partner.event;

public class LandTypeEvent {
    private Integer landType;
    private String landTypeName;
    private Integer landTypeDetail;
    private String landTypeDetailName;

    public LandTypeEvent(Integer landType, String landTypeName, Integer landTypeDetail, String landTypeDetailName) {
        this.landType = landType;
        this.landTypeName = landTypeName;
        this.landTypeDetail = landTypeDetail;
        this.landTypeDetailName = landTypeDetailName;
    }

    public Integer getLandType() {
        return landType;
    }

    public String getLandTypeName() {
        return landTypeName;
    }

    public Integer getLandTypeDetail() {
        return landTypeDetail;
    }

    public String getLandTypeDetailName() {
        return landTypeDetailName;
    }
}
