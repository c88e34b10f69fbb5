package com.ai.appframe2.complex.cache.accelerate.driver;

import com.ai.appframe2.complex.cache.accelerate.driver.exceptions.NotStoredException;

import java.net.Socket;

/**
 * The commands of a memcached server, over a connected socket. Values are Strings or Serializable objects.
 */
public interface IMemDriver {
    /** The value of a key with its cas unique; null when the key is absent. */
    public CasObject gets(Socket socket, String key) throws Exception;

    /** The value of a key; null when the key is absent. */
    public Object get(Socket socket, String key) throws Exception;

    /** Stores a value only when the key is absent; NotStoredException when it exists. */
    public void add(Socket socket, String key, Object value, int expireSeconds) throws NotStoredException, Exception;

    /** Stores a value. */
    public void set(Socket socket, String key, Object value, int expireSeconds) throws Exception;
}
