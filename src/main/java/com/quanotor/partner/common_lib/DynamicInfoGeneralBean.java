/*
 * Holds one of two record shapes in a single class, told apart by fromGraden: a garden record
 * (floor area, garden name, theme, unit text) or a house record (title, code, office name,
 * address, area label). Each constructor fills only its own group and sets the flag, so the other
 * group's fields stay null until a setter fills them. Both shapes share id and url, and url is set
 * only through setUrl.
 */
package com.quanotor.partner.common_lib;

public class DynamicInfoGeneralBean {

  private String id;
  private String floorArea;
  private String gardenName;
  private String getGardenTheme;
  private String floorAreaUnitText;

  private String houseTitle;
  private String houseCode;
  private String knowOfficeName;
  private String address;
  private String houseAreaLab;

  private String url;

  private boolean fromGraden;



  /**
   * Garden form: sets fromGraden to true, while houseTitle, houseCode and the other house fields
   * remain null.
   */
  public DynamicInfoGeneralBean(String id,String floorArea, String gardenName,
      String getGardenTheme, String floorAreaUnitText) {
    this.id = id;
    this.floorArea = floorArea;
    this.gardenName = gardenName;
    this.getGardenTheme = getGardenTheme;
    this.floorAreaUnitText = floorAreaUnitText;
    this.fromGraden = true;
  }

  /**
   * House form: sets fromGraden to false, while floorArea, gardenName and the other garden fields
   * remain null. Both constructors take only Strings, so the argument count alone (five or six)
   * selects the form.
   */
  public DynamicInfoGeneralBean(String id,String houseTitle, String houseCode,
      String knowOfficeName, String address, String houseAreaLab) {
    this.id = id;
    this.houseTitle = houseTitle;
    this.houseCode = houseCode;
    this.knowOfficeName = knowOfficeName;
    this.address = address;
    this.houseAreaLab = houseAreaLab;
    fromGraden = false;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getFloorArea() {
    return floorArea;
  }

  public void setFloorArea(String floorArea) {
    this.floorArea = floorArea;
  }

  public String getGardenName() {
    return gardenName;
  }

  public void setGardenName(String gardenName) {
    this.gardenName = gardenName;
  }

  public String getFloorAreaUnitText() {
    return floorAreaUnitText;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public void setFloorAreaUnitText(String floorAreaUnitText) {
    this.floorAreaUnitText = floorAreaUnitText;
  }

  public String getGetGardenTheme() {
    return getGardenTheme;
  }

  public void setGetGardenTheme(String getGardenTheme) {
    this.getGardenTheme = getGardenTheme;
  }

  public String getHouseTitle() {
    return houseTitle;
  }

  public void setHouseTitle(String houseTitle) {
    this.houseTitle = houseTitle;
  }

  public String getHouseCode() {
    return houseCode;
  }

  public void setHouseCode(String houseCode) {
    this.houseCode = houseCode;
  }

  public String getKnowOfficeName() {
    return knowOfficeName;
  }

  public void setKnowOfficeName(String knowOfficeName) {
    this.knowOfficeName = knowOfficeName;
  }

  public String getAddress() {
    return address;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public String getHouseAreaLab() {
    return houseAreaLab;
  }

  public void setHouseAreaLab(String houseAreaLab) {
    this.houseAreaLab = houseAreaLab;
  }

  public boolean isFromGraden() {
    return fromGraden;
  }

  /**
   * Changing the flag does not move or clear any field, so it can report a shape whose fields were
   * never filled.
   */
  public void setFromGraden(boolean fromGraden) {
    this.fromGraden = fromGraden;
  }
}
