/*
 * Declares the method a Hilt component implements to fill in an FCMService's injected fields.
 */
package com.ixtevo.trading.service;

public interface FCMService_GeneratedInjector {
  void injectFCMService(FCMService fCMService);
}
