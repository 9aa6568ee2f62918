/*
 * Two public int fields, startcode and length, both starting at 0.
 */
package com.obvifen.smarthome_app.daobeans.camerabeans;

/**
 * 数据实体bean
 */
public class BufferHeadBean {
    public int startcode;
    public int length;
}
