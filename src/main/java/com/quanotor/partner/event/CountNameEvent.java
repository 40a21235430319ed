/*
 * Holds a count and a name set through setters; a new instance starts with count 0 and no name.
 */
package com.quanotor.partner.event;

import android.text.TextUtils;

public class CountNameEvent {
  int count;
  String name;

  public  int getCount() {
    return count;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public String getName() {
    // Null and empty names both read back as 未填写, so this getter never returns null.
    return TextUtils.isEmpty(name) ? "未填写" : name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
