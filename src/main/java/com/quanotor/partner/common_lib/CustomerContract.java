/*
 * Pairs a contact kind code with its contact text and maps the code to a Chinese display label.
 */
package com.quanotor.partner.common_lib;

public class CustomerContract {
  //手机号码0，固话1，其他2
  public static final int CELL_PHONE = 0;
  public static final int LANDLINE = 1;
  public static final int OTHER = 2;
  public static final int UNCHANGE = 3;

  private int contactType;
  private String contactContext;

  public CustomerContract(int contactType, String contactContext) {
    this.contactType = contactType;
    this.contactContext = contactContext;
  }

  /**
   * UNCHANGE (3) and any unlisted code fall to the default branch, so new CustomerContract(3,
   * text) shows an empty label.
   */
  public String getContactTypeText(){
    switch (contactType){
      case LANDLINE:
        return "固话";
      case CELL_PHONE :
        return "手机号码";
      case OTHER :
        return "其他";
      default:
       return "";
    }
  }

  public int getContactType() {
    return contactType;
  }

  public void setContactType(int contactType) {
    this.contactType = contactType;
  }

  public String getContactContext() {
    return contactContext;
  }

  public void setContactContext(String contactContext) {
    this.contactContext = contactContext;
  }
}
