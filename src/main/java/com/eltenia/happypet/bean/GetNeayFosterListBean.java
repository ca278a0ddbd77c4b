/*
 * Parses the nearby foster list response into status, msg and GetNearyFosterInfo entries. parse
 * changes this instance and returns it, or returns null on failure.
 */
package com.eltenia.happypet.bean;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取附近饭团列表
 */
public class GetNeayFosterListBean {
    private String status;
    private String msg;

    private List<GetNearyFosterInfo> fosterInfos;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<GetNearyFosterInfo> getFosterInfos() {
        return fosterInfos;
    }

    public void setFosterInfos(List<GetNearyFosterInfo> fosterInfos) {
        this.fosterInfos = fosterInfos;
    }

    /**
     * json转实体对象
     */
    public GetNeayFosterListBean parse(String jsonStr) {
        // Null input returns null with no field touched.
        if (jsonStr == null) {
            return null;
        }

        try {
            JSONObject json = new JSONObject(jsonStr);
            setStatus(json.getString("status"));
            setMsg(json.getString("msg"));

            // Status is not checked. data.list is read for every response, so a reply without it
            // yields null, while status and msg are already stored on this instance.
            JSONArray list = (json.getJSONObject("data")).getJSONArray("list");

            List<GetNearyFosterInfo> fosterInfoList = new ArrayList<GetNearyFosterInfo>();
            for (int i = 0; i < list.length(); i++) {
                // Each element is turned back into text and mapped by fastjson. Its errors are not
                // caught by the JSONException handler.
                GetNearyFosterInfo fosterInfo = JSON.parseObject(list.getJSONObject(i).toString(), GetNearyFosterInfo.class);
                fosterInfoList.add(fosterInfo);
            }
            setFosterInfos(fosterInfoList);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return this;
    }
}
