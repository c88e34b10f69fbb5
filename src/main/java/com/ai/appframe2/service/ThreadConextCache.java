/*
 * Keeps one JNDI Context per thread; getContext returns only what that thread set, or null before.
 */
package com.ai.appframe2.service;

import javax.naming.Context;

class ThreadConextCache {
   private static ThreadLocal s_context = new ThreadLocal();

   public static Context getContext() {
	  return (Context) s_context.get();

   }

   public static void setContext(Context context) {
	  s_context.set(context);
   }
}
