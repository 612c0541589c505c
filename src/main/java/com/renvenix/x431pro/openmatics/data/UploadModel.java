/*
 * Holds one diagnosis session's upload data as a process-wide mutable object. That data covers the
 * user, serial number, VIN, make and model, ident entries, the selected function, system and
 * routine, the protocol, fault codes and data-stream parts. getInstance creates the object lazily,
 * and callers fill it through the setters and addPart. clear blanks the fields and drops the
 * static reference, so the next getInstance call builds a fresh object.
 */
package com.renvenix.x431pro.openmatics.data;

import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.x431pro.module.net.AbstractSerializable;

import java.util.ArrayList;

/**
 * 车辆数据上传model封装
 */

public class UploadModel extends AbstractSerializable{

    /** 用户id */
    private String user_id;

    /** 序列号 */
    private String serial_no;

    /** vin码 */
    private String vin;

    private String make;

    private String model;

    /**
     * 输入的车辆型号和车辆年款
     */
    private ArrayList<IdentInfo> identInfos;

    /** "单元"选取的数据 */
    private String function;

    /** "功能"选取的数据 */
    private String system;

    /** 系统 选定值 */
    private String routine = "";

    /**
     * 协议类型
     */
    private String protocol;

    /** 故障列表 */
    private ArrayList<BasicFaultCodeBean> dtcs;

    /** 数据流 */
    private ArrayList<IdentInfo> parts;

    /**
     * Cleared back to null by clear, which makes the next getInstance call create a new object.
     */
    private static UploadModel instance = null;

    /**
     * 获取单例
     */
    public static UploadModel getInstance() {
        // Callers that kept the old reference across a clear still hold the blanked object, not
        // the new one.
        if(instance == null) {
            synchronized (UploadModel.class) {
                if(instance == null) {
                    instance = new UploadModel();
                }
            }
        }

        return instance;
    }


    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getSerial_no() {
        return serial_no;
    }

    public void setSerial_no(String serial_no) {
        this.serial_no = serial_no;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getMake() {
        return make;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public ArrayList<IdentInfo> getIdentInfos() {
        return identInfos;
    }

    public void setIdentInfos(ArrayList<IdentInfo> identInfos) {
        this.identInfos = identInfos;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public String getRoutine() {
        return routine;
    }

    public void setRoutine(String routine) {
        this.routine = routine;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public ArrayList<BasicFaultCodeBean> getDtcs() {
        return dtcs;
    }

    public void setDtcs(ArrayList<BasicFaultCodeBean> dtcs) {
        this.dtcs = dtcs;
    }

    public ArrayList<IdentInfo> getParts() {
        return parts;
    }

    public void setParts(ArrayList<IdentInfo> parts) {
        this.parts = parts;
    }

    /**
     * Empties the list but keeps the same list object, unlike clear, which sets parts to null.
     */
    public void clearParts() {
        if (parts!=null){
            parts.clear();
        }
    }

    /**
     * Ignores null, creates the list on first use, and skips a part already present as judged by
     * contains, so adding an equal part twice stores it once.
     */
    public void addPart(IdentInfo part) {
        if (part == null) return;
        if (parts == null) parts = new ArrayList<>();
        if (parts.contains(part)) return;
        parts.add(part);
    }

    /**
     * Strings become "" rather than null while the three lists become null, so after clear the
     * string getters return "" and the list getters return null.
     */
    public void clear() {
        this.user_id = "";
        this.serial_no = "";
        this.vin = "";
        this.make = "";
        this.model = "";
        this.identInfos = null;
        this.function = "";
        this.system = "";
        this.routine = "";
        this.protocol = "";
        this.dtcs = null;
        this.parts = null;
        instance = null;
    }

    @Override
    public String toString() {
        // Lists print through their own toString, so the output of each element depends on
        // IdentInfo and BasicFaultCodeBean.
        return "ZFUploadModel{" +
                "user_id='" + user_id + '\'' +
                ", serial_no='" + serial_no + '\'' +
                ", vin='" + vin + '\'' +
                ", make='" + make + '\'' +
                ", model='" + model + '\'' +
                ", identInfos=" + identInfos +
                ", function='" + function + '\'' +
                ", system='" + system + '\'' +
                ", routine='" + routine + '\'' +
                ", protocol='" + protocol + '\'' +
                ", dtcs=" + dtcs +
                ", parts=" + parts +
                '}';
    }
}
