package com.selrator.routely.core;

/** @noinspection unused*/
public final class R {

  private R() {}

  public final static class color {

    private color() {}

    public static int black = 0x7f060021;

    public static int white = 0x7f0603ab;
  }

  public final static class style {

    private style() {}

    public static int AppTheme = 0x7f15000b;
  }
}
