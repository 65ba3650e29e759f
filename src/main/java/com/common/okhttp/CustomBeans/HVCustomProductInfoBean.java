package com.common.okhttp.CustomBeans;

/**
 * Parent of the matching bean in com.common.okhttp.beans; holds no members of its own.
 */
public class HVCustomProductInfoBean {
}
