package com.ai.appframe2.complex.mbean.standard;

/**
 * The monitoring MBeans that count calls of this server (SQL statements, service methods).
 */
public interface IControl {
}
