/*
 * Pairs a BufferHeadBean with raw bytes in public fields, with no locking.
 */
package com.obvifen.smarthome_app.daobeans.camerabeans;

/**
 * 数据实体bean
 */
public class BufferDataBean {
    public BufferHeadBean head;
    public byte[] data;
}
