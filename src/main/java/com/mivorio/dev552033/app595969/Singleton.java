package com.mivorio.dev552033.app595969;

public final class Singleton {

 // region Private
 private Singleton() {
 
 }
 // endregion

 static final class Holder {
  /**
   * Created once, when Holder is first initialized by the JVM.
   */
  public static final Singleton INSTANCE = new Singleton();
 }
}
