package com.renvenix.x431pro.module.cloud.model;

/**
 * 简易的车辆信息
 *
 */
public final class SimpleInfo {
    /**
     * 诊断项
     */
    public String title;
    /**
     * 综述
     */
    public String summary;
    /**
     * 故障码数
     */
    public int count;
    /**
     * 总诊断项优先级
     */
    public int priority = -1;
}
