/*
 * Holds the HTTPS base URL constant for network requests.
 */
package com.gj.xyhm.net;

/**
 * 常量数据
 *
 */

public interface Constants {

    String Base_URL = "https://api.service.example/";
}
