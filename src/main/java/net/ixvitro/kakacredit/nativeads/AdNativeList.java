/*
 * Holds parsed AdNative items. Null ads are rejected, the backing list is created on the first
 * add, and reads on a list that was never filled behave as empty. get returns null for a bad index
 * instead of throwing.
 */
package net.ixvitro.kakacredit.nativeads;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * NativeList 数据集合
 */
public class AdNativeList implements Serializable {

    /**
     * Untyped list that stays null until the first non-null add; every element is an AdNative.
     */
    private ArrayList items;

    private synchronized void ensureList() {
        if (items == null) {
            items = new ArrayList();
        }
    }

    /**
     * 添加方法
     * @param ad 广告
     * @return  添加成功或失败
     */
    public boolean add(AdNative ad) {
        if(null == ad) {
            return false;
        }
        ensureList();
        return items.add(ad);
    }

    /**
     * 获取方法
     * @param index 角标
     * @return
     */
    public AdNative get(int index) {
        // For a list of three items, get(3) and get(-1) both return null.
        if(items == null || index < 0 || index >= items.size()) {
            return null;
        }
        return (AdNative)items.get(index);
    }

    /**
     * 集合是否为空方法
     * @return
     */
    public boolean isEmpty() {
        return (size() <= 0);
    }

    /**
     * 获取集合大小方法
     * @return
     */
    public int size() {
        if(items == null) {
            return 0;
        }
        return items.size();
    }
}
