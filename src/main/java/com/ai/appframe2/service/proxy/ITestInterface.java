/*
 * Interface with one method that takes a string and an int and returns a string.
 */
package com.ai.appframe2.service.proxy;

public interface ITestInterface {
  public String unionString(String a, int b);
}
