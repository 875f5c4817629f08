/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.ct.yogo.bean;

public class CommonDataBean {
}
