/*
 * Holds four values read from or written to JSON through Gson's SerializedName keys, exposing each
 * through a plain getter and setter; nothing is validated or defaulted, so any key missing from
 * the input leaves its field null.
 */
package com.youzan.androidsdk.model.goods;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class WxPayModel {

    @SerializedName("appId")
    private String appId;
    @SerializedName("path")
    private String path;
    @SerializedName("miniprogramType")
    private String miniprogramType;
    @SerializedName("ext")
    private Map<String, String> ext;

    public WxPayModel() {
    }

    public String getAppId() {
        return appId;
    }

    public Map<String, String> getExt() {
        return ext;
    }

    public String getMiniprogramType() {
        return miniprogramType;
    }

    public String getPath() {
        return path;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }

    public void setMiniprogramType(String miniprogramType) {
        this.miniprogramType = miniprogramType;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        // Null fields print as the text null, and string values are wrapped in single quotes.
        return "WxPayModel{" +
                "appId='" + appId + '\'' +
                ", path='" + path + '\'' +
                ", miniprogramType='" + miniprogramType + '\'' +
                ", ext=" + ext +
                '}';
    }
}
