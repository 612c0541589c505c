/*
 * Serializable model of one cloud history record, the element type of RecordListResult.data. It
 * has the same fields as VehicleUploadParams except that fault_code is a parsed SystemListInfo
 * rather than JSON text, so a record exposes its systems and codes as objects. Accessors store and
 * return values as given, with no checks or conversion.
 */
package com.renvenix.x431pro.module.cloud.model;

import com.renvenix.x431pro.module.net.AbstractSerializable;

/**
 * 车辆信息历史记录(云诊断)
 *
 */
public final class VehicleRecord extends AbstractSerializable {

    private static final long serialVersionUID = 6993522711055385068L;
    /**
     * 车架号
     */
    private String vin;
    /**
     * 车牌
     */
    private String plate_num;
    /**
     * 车牌照片
     */
    private String plate_num_url;
    /**
     * 车系
     */
    private String car_series;
    /**
     * 车型
     */
    private String car_type;
    /**
     * 子车型
     */
    private String car_sub_type;
    /**
     * 发动机型号
     */
    private String car_engine_num;
    /**
     * 年份
     */
    private String car_producing_year;
    /**
     * 系统列表
     */
    private String sys_list;
    /**
     * 诊断信息
     */
    private SystemListInfo fault_code;
    /**
     * 诊断仪序列号
     */
    private String pro_serial_no;
    /**
     * 车型软件版本
     */
    private String app_ver;
    /**
     * 诊断软件版本
     */
    private String diagnose_soft_ver;
    /**
     * 诊断时间戳
     */
    private int test_time;

    /**
     * 车辆UID
     */
    private String vehicleuid;
    /**
     * 诊断菜单路径
     */
    private String menu_url;
    /**
     * 产品路径
     */
    private String product_url;
    /**
     * 诊断类型 1:系统扫描或快速诊断;0:其他
     */
    private int flag = -1;
    /**
     * 语言名
     */
    private String language;
    /**
     * 里程数
     */
    private int mileage;

    /**
     * Same key as the vehicleuid form value; buildRequest copies it from VehicleInfo without
     * trimming.
     */
    public final String getVehicleuid() {
        return vehicleuid;
    }

    public final void setVehicleuid(String vehicleuid) {
        this.vehicleuid = vehicleuid;
    }

    /**
     * On upload this is the language name that AndroidToLan.getIdToLanName produced from the
     * vehicle's language value.
     */
    public final String getLanguage() {
        return language;
    }

    public final void setLanguage(String language) {
        this.language = language;
    }

    public final String getMenu_url() {
        return menu_url;
    }

    public final void setMenu_url(String menu_url) {
        this.menu_url = menu_url;
    }

    public final String getProduct_url() {
        return product_url;
    }

    public final void setProduct_url(String product_url) {
        this.product_url = product_url;
    }

    /**
     * Starts at -1, so a record whose flag is never set reads as -1, apart from the 0 and 1 that
     * buildRequest produces.
     */
    public final int getFlag() {
        return flag;
    }

    public final void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * An int here; on upload it travels as its decimal string, e.g. 12000 as "12000".
     */
    public final int getMileage() {
        return mileage;
    }

    public final void setMileage(int mileage) {
        this.mileage = mileage;
    }

    public final String getVin() {
        return vin;
    }

    public final void setVin(String vin) {
        this.vin = vin;
    }

    /**
     * On upload this holds the trimmed licence number, or update_history_vin as given when that
     * was non-empty.
     */
    public final String getPlate_num() {
        return plate_num;
    }

    public final void setPlate_num(String plate_num) {
        this.plate_num = plate_num;
    }

    /**
     * On upload this carried the plate image path that buildRequest received.
     */
    public final String getPlate_num_url() {
        return plate_num_url;
    }

    public final void setPlate_num_url(String plate_num_url) {
        this.plate_num_url = plate_num_url;
    }

    /**
     * car_series, car_type and car_sub_type mirror the trimmed mark, model and sub model
     * buildRequest reads from VehicleInfo.
     */
    public final String getCar_series() {
        return car_series;
    }

    public final void setCar_series(String car_series) {
        this.car_series = car_series;
    }

    public final String getCar_type() {
        return car_type;
    }

    public final void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public final String getCar_sub_type() {
        return car_sub_type;
    }

    public final void setCar_sub_type(String car_sub_type) {
        this.car_sub_type = car_sub_type;
    }

    public final String getCar_engine_num() {
        return car_engine_num;
    }

    public final void setCar_engine_num(String car_engine_num) {
        this.car_engine_num = car_engine_num;
    }

    public final String getCar_producing_year() {
        return car_producing_year;
    }

    public final void setCar_producing_year(String car_producing_year) {
        this.car_producing_year = car_producing_year;
    }

    public final String getSys_list() {
        return sys_list;
    }

    public final void setSys_list(String sys_list) {
        this.sys_list = sys_list;
    }

    /**
     * Parsed form of the JSON text built by buildRequest: a version and a list of SystemDtcInfo,
     * each with its matched codes and a dtcnumber string.
     */
    public final SystemListInfo getFault_code() {
        return fault_code;
    }

    public final void setFault_code(SystemListInfo fault_code) {
        this.fault_code = fault_code;
    }

    public final String getPro_serial_no() {
        return pro_serial_no;
    }

    public final void setPro_serial_no(String pro_serial_no) {
        this.pro_serial_no = pro_serial_no;
    }

    /**
     * app_ver mirrors the vehicle software version and diagnose_soft_ver the diagnostic software
     * version, both trimmed on upload.
     */
    public final String getApp_ver() {
        return app_ver;
    }

    public final void setApp_ver(String app_ver) {
        this.app_ver = app_ver;
    }

    public final String getDiagnose_soft_ver() {
        return diagnose_soft_ver;
    }

    public final void setDiagnose_soft_ver(String diagnose_soft_ver) {
        this.diagnose_soft_ver = diagnose_soft_ver;
    }

    /**
     * Seconds, not milliseconds, as buildRequest derives it; an int of seconds holds values up to
     * 2,147,483,647.
     */
    public final int getTest_time() {
        return test_time;
    }

    public final void setTest_time(int test_time) {
        this.test_time = test_time;
    }

}
