/*
 * Maps a watch style code such as "C102" to the drawable resource ids of that watch's hour hand,
 * minute hand and sub-eye. fromType turns a code string into a constant, and the getters return
 * the ids stored for it.
 */
package com.portfolio.platform.enums;

import com.chaps.connected.R;

public enum WatchResourcesStyleCode {
  /**
   * NONE and WATCH_001 point at the same drawables. A code that cannot be matched falls back to
   * NONE, so it still gets the images of the first style.
   */
  NONE("C000", R.drawable.chaps3100_hour, R.drawable.chaps3100_minute, R.drawable.chaps3100_subeye),
  WATCH_001("C001", R.drawable.chaps3100_hour, R.drawable.chaps3100_minute, R.drawable.chaps3100_subeye),
  WATCH_002("C002", R.drawable.chaps3101_hour, R.drawable.chaps3101_minute, R.drawable.chaps3101_subeye),
  WATCH_003("C003", R.drawable.chaps3104_hour, R.drawable.chaps3104_minute, R.drawable.chaps3104_subeye),
  WATCH_101("C101", R.drawable.chaps3102_hour, R.drawable.chaps3102_minute, R.drawable.chaps3102_subeye),
  WATCH_102("C102", R.drawable.chaps3103_hour, R.drawable.chaps3103_minute, R.drawable.chaps3103_subeye),
  WATCH_103("C103", R.drawable.chaps3105_hour, R.drawable.chaps3105_minute, R.drawable.chaps3105_subeye),

  WATCH_004("C004", R.drawable.chpt3106_hour, R.drawable.chpt3106_minute, R.drawable.chpt3106_subeye),
  WATCH_005("C005", R.drawable.chpt3107_hour, R.drawable.chpt3107_minute, R.drawable.chpt3107_subeye),
  WATCH_006("C006", R.drawable.chpt3110_hour, R.drawable.chpt3110_minute, R.drawable.chpt3110_subeye),
  WATCH_104("C104", R.drawable.chpt3108_hour, R.drawable.chpt3108_minute, R.drawable.chpt3108_subeye),
  WATCH_105("C105", R.drawable.chpt3109_hour, R.drawable.chpt3109_minute, R.drawable.chpt3109_subeye),
  WATCH_106("C106", R.drawable.chpt3111_hour, R.drawable.chpt3111_minute, R.drawable.chpt3111_subeye);

  WatchResourcesStyleCode(String value, int resDeviceIdHour, int resDeviceIdMinute, int resDeviceIdSubEye) {
    this.value = value;
    this.resDeviceIdHour = resDeviceIdHour;
    this.resDeviceIdMinute = resDeviceIdMinute;
    this.resDeviceIdSubEye = resDeviceIdSubEye;
  }

/* ------------------------------------------------------
                WATCH RESOURCES ID
   ------------------------------------------------------
  */

  public int getResDeviceIdCompleted() {
    return -1;
  }

  public int getResDeviceIdHour() {
    return resDeviceIdHour;
  }

  public int getResDeviceIdMinute() {
    return resDeviceIdMinute;
  }

  public int getResDeviceIdSubEye() {
    return resDeviceIdSubEye;
  }

  public String getValue() {
    return value;
  }

  /**
   * Matches codes without regard to case, so "c102" returns WATCH_102. A null or unknown name
   * matches nothing, because equalsIgnoreCase(null) is false, and returns NONE. Since NONE is
   * checked first, "C000" also returns NONE.
   */
  public static WatchResourcesStyleCode fromType(String name) {
    for (WatchResourcesStyleCode type : values()) {
      if (type.getValue().equalsIgnoreCase(name)) {
        return type;
      }
    }
    return NONE;
  }

  /**
   * The public fields can be reassigned at runtime, and a change affects every user of that
   * constant.
   */
  public int resDeviceIdHour;
  public int resDeviceIdMinute;
  public int resDeviceIdSubEye;
  public String value;

}
