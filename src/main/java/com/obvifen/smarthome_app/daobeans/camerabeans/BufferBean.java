/*
 * Keeps a first-in first-out queue of BufferDataBean items that several threads can share, because
 * adding, removing and clearing all lock on the same object.
 */
package com.obvifen.smarthome_app.daobeans.camerabeans;

import java.util.LinkedList;
import java.util.List;

/**
 * 数据实体bean
 */
public class BufferBean {
    private List<BufferDataBean> DataBuffer;

    public BufferBean(){
        DataBuffer =  new LinkedList<BufferDataBean>();
    }
    public boolean addData(BufferDataBean dat)
    {
        synchronized(this)
        {
            DataBuffer.add(dat);
        }
        return true;
    }

    /**
     * Takes the oldest item from the head, or returns null instead of throwing when the queue is
     * empty.
     */
    public BufferDataBean RemoveData()
    {
        BufferDataBean ret = null;
        synchronized(this)
        {
            if(DataBuffer.isEmpty())
                ret = null;
            else
                ret = DataBuffer.remove(0);
        }
        return ret;
    }

    public void ClearAll()
    {
        synchronized(this)
        {
            DataBuffer.clear();
        }
    }
}
