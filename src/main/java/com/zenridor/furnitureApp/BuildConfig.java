package com.zenridor.furnitureApp;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
