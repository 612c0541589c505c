/*
 * A mutable record of one vehicle's identity, diagnosis context and per-system fault data, moved
 * between screens through a Parcel. writeToParcel and the Parcel constructor must handle the
 * fields in the same order and with the same types: eighteen strings, then five ints, then the
 * system list as a Serializable. Adding, removing or reordering a field in one but not the other
 * shifts every later read. Apart from sysInfo, which stays null unless set, every field of a fresh
 * instance has a non-null value.
 */
package com.renvenix.x431pro.module.history.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.renvenix.x431pro.module.cloud.model.SystemDtcInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One diagnosed vehicle (a cloud record or a local history entry), handed between screens as a
 * Parcelable. Text fields start as "" so callers may trim them.
 */
public class VehicleInfo implements Parcelable {
    private String mark = "";
    private String model = "";
    private String subModel = "";
    private String year = "";
    private String color = "";
    private String engine = "";
    private String timeStamp = "";
    private String VIN = "";
    private String licenseNumber = "";
    private String vehicleUID = "";
    private String SN = "";
    private String vehicleSoftVersion = "";
    private String diagSoftVersion = "";
    private String menuPath = "";
    private String path = "";
    private String product_url = "";
    private String license_url = "";
    private String numbDTC = "";
    private int mileage;
    private int flag;
    private int language;
    private int bQuickTest;
    private int bSystemScan;
    /**
     * Per-system fault data; it may be null, and a null survives the parcel round trip as null.
     */
    private List<SystemDtcInfo> sysInfo;

    public VehicleInfo() {
    }

    /**
     * Reads in the exact order of writeToParcel. A string that was null when written comes back as
     * null, so the "" defaults hold only for fields never set to null.
     */
    @SuppressWarnings("unchecked")
    protected VehicleInfo(Parcel in) {
        mark = in.readString();
        model = in.readString();
        subModel = in.readString();
        year = in.readString();
        color = in.readString();
        engine = in.readString();
        timeStamp = in.readString();
        VIN = in.readString();
        licenseNumber = in.readString();
        vehicleUID = in.readString();
        SN = in.readString();
        vehicleSoftVersion = in.readString();
        diagSoftVersion = in.readString();
        menuPath = in.readString();
        path = in.readString();
        product_url = in.readString();
        license_url = in.readString();
        numbDTC = in.readString();
        mileage = in.readInt();
        flag = in.readInt();
        language = in.readInt();
        bQuickTest = in.readInt();
        bSystemScan = in.readInt();
        // The cast is unchecked; the value written is either an ArrayList or null, and both fit
        // the declared type.
        sysInfo = (List<SystemDtcInfo>) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mark);
        dest.writeString(model);
        dest.writeString(subModel);
        dest.writeString(year);
        dest.writeString(color);
        dest.writeString(engine);
        dest.writeString(timeStamp);
        dest.writeString(VIN);
        dest.writeString(licenseNumber);
        dest.writeString(vehicleUID);
        dest.writeString(SN);
        dest.writeString(vehicleSoftVersion);
        dest.writeString(diagSoftVersion);
        dest.writeString(menuPath);
        dest.writeString(path);
        dest.writeString(product_url);
        dest.writeString(license_url);
        dest.writeString(numbDTC);
        dest.writeInt(mileage);
        dest.writeInt(flag);
        dest.writeInt(language);
        dest.writeInt(bQuickTest);
        dest.writeInt(bSystemScan);
        // Copying into an ArrayList gives a known serializable list type whatever List sysInfo
        // holds; null is written as null. writeSerializable also needs every SystemDtcInfo element
        // to be serializable, or the write fails.
        dest.writeSerializable(sysInfo == null ? null : new ArrayList<SystemDtcInfo>(sysInfo));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, so there are no content flags to
        // report.
        return 0;
    }

    /**
     * The Parcelable contract requires this static CREATOR field to rebuild instances; here it
     * goes through the Parcel constructor.
     */
    public static final Creator<VehicleInfo> CREATOR = new Creator<VehicleInfo>() {
        @Override
        public VehicleInfo createFromParcel(Parcel in) {
            return new VehicleInfo(in);
        }

        @Override
        public VehicleInfo[] newArray(int size) {
            return new VehicleInfo[size];
        }
    };

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSubModel() {
        return subModel;
    }

    public void setSubModel(String subModel) {
        this.subModel = subModel;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getEngine() {
        return engine;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getVIN() {
        return VIN;
    }

    public void setVIN(String VIN) {
        this.VIN = VIN;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    public String getVehicleUID() {
        return vehicleUID;
    }

    public void setVehicleUID(String vehicleUID) {
        this.vehicleUID = vehicleUID;
    }

    public String getSN() {
        return SN;
    }

    public void setSN(String SN) {
        this.SN = SN;
    }

    public String getVehicleSoftVersion() {
        return vehicleSoftVersion;
    }

    public void setVehicleSoftVersion(String vehicleSoftVersion) {
        this.vehicleSoftVersion = vehicleSoftVersion;
    }

    public String getDiagSoftVersion() {
        return diagSoftVersion;
    }

    public void setDiagSoftVersion(String diagSoftVersion) {
        this.diagSoftVersion = diagSoftVersion;
    }

    public String getMenuPath() {
        return menuPath;
    }

    public void setMenuPath(String menuPath) {
        this.menuPath = menuPath;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getProduct_url() {
        return product_url;
    }

    public void setProduct_url(String product_url) {
        this.product_url = product_url;
    }

    public String getLicense_url() {
        return license_url;
    }

    public void setLicense_url(String license_url) {
        this.license_url = license_url;
    }

    public String getNumbDTC() {
        return numbDTC;
    }

    public void setNumbDTC(String numbDTC) {
        this.numbDTC = numbDTC;
    }

    public int getMileage() {
        return mileage;
    }

    public void setMileage(int mileage) {
        this.mileage = mileage;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getLanguage() {
        return language;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public int getbQuickTest() {
        return bQuickTest;
    }

    public void setbQuickTest(int bQuickTest) {
        this.bQuickTest = bQuickTest;
    }

    public int getbSystemScan() {
        return bSystemScan;
    }

    public void setbSystemScan(int bSystemScan) {
        this.bSystemScan = bSystemScan;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this record.
     */
    public List<SystemDtcInfo> getSysInfo() {
        return sysInfo;
    }

    /**
     * Keeps the caller's list by reference; a copy is made only in writeToParcel.
     */
    public void setSysInfo(List<SystemDtcInfo> sysInfo) {
        this.sysInfo = sysInfo;
    }
}
