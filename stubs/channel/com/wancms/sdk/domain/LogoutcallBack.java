// Stand-in for the channel SDK's domain type (the real SDK is not rebuilt): only the fields used.
package com.wancms.sdk.domain;

public class LogoutcallBack {
    public String username;
}
