/*
 * Holds a foster-family detail response and fills itself from a JSON string through parse. parse
 * changes this instance and returns it, or returns null on failure. org.json walks the outer
 * structure and builds the member profile, the facility list and the photo list field by field.
 * Each pet requirement and the comment are handed to fastjson, which maps them into their own
 * classes.
 */
package com.eltenia.happypet.bean;

import com.alibaba.fastjson.JSON;
import com.eltenia.happypet.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 寄养家庭明细
 */
public class FosterFamilyDetails {
    /**
     * A value of "0" makes parse skip every other field.
     */
    private String status;//状态
    private String msg;//提示信息
    private MemberInfo memberInfo;//会员资料
    private ArrayList<String> photoInfo;//照片
    /**
     * Filled in server array order by parse; it stays null until a response with a status other
     * than "0" is parsed.
     */
    private List<FosterFamilyDetailsPetInfo> petInfos;//寄养宠物要求
    private Comment comment;//评论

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

    public MemberInfo getMemberInfo() {
        return memberInfo;
    }

    public void setMemberInfo(MemberInfo memberInfo) {
        this.memberInfo = memberInfo;
    }

    public ArrayList<String> getPhotoInfo() {
        return photoInfo;
    }

    public void setPhotoInfo(ArrayList<String> photoInfo) {
        this.photoInfo = photoInfo;
    }

    public List<FosterFamilyDetailsPetInfo> getPetInfos() {
        return petInfos;
    }

    public void setPetInfos(List<FosterFamilyDetailsPetInfo> petInfos) {
        this.petInfos = petInfos;
    }

    public Comment getComment() {
        return comment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    /**
     * json转实体对象
     */
    public FosterFamilyDetails parse(String jsonStr) {
        // Null input returns null with nothing set. An empty or malformed string throws
        // JSONException in the constructor below and also yields null.
        if (jsonStr == null) {
            return null;
        }

        try {
            JSONObject json = new JSONObject(jsonStr);
            setStatus(json.getString("status"));
            setMsg(json.getString("msg"));

            // Status "0" only logs, so any member, photo, pet or comment values from an earlier
            // parse remain. Every other status is treated as success and needs data.memberinfo to
            // be present.
            if (getStatus().equals("0")) {
                LogUtil.info("parse return");
            } else {
                JSONObject dataJsonObj = json.getJSONObject("data");
                JSONObject memberinfoJsonObj = dataJsonObj.getJSONObject("memberinfo");

                MemberInfo memberInfo = new MemberInfo();
                memberInfo.setAvatar(memberinfoJsonObj.getString("avatar"));
                memberInfo.setNickname(memberinfoJsonObj.getString("nickname"));
                memberInfo.setRealname(memberinfoJsonObj.getString("realname"));
                // The three numbers share one try. If any one is missing or not numeric, all three
                // fall back to zero: a valid avg of "4.5" is discarded when lat is "abc".
                try {
                    memberInfo.setAvg(Float.parseFloat(memberinfoJsonObj.getString("avg")));
                    memberInfo.setLat(Double.parseDouble(memberinfoJsonObj.getString("lat")));
                    memberInfo.setLng(Double.parseDouble(memberinfoJsonObj.getString("lng")));
                } catch (Exception e) {
                    memberInfo.setAvg(0f);
                    memberInfo.setLat(0d);
                    memberInfo.setLng(0d);
                }
                memberInfo.setSex(memberinfoJsonObj.getString("sex"));
                memberInfo.setMid(memberinfoJsonObj.getString("mid"));
                memberInfo.setCity(memberinfoJsonObj.getString("city"));
                memberInfo.setCommunity(memberinfoJsonObj.getString("community"));
                memberInfo.setDistrict(memberinfoJsonObj.getString("district"));
                memberInfo.setHousetype(memberinfoJsonObj.getString("housetype"));
                memberInfo.setHousearea(memberinfoJsonObj.getString("housearea"));
                memberInfo.setPetage(memberinfoJsonObj.getString("petage"));
                memberInfo.setJuli(memberinfoJsonObj.getString("juli"));
                memberInfo.setDescription(memberinfoJsonObj.getString("description"));
                LogUtil.info("juli");

                List<String> sheshiList = new ArrayList<String>();
                // A missing sheshi key ends the whole parse with null.
                JSONArray sheshi = memberinfoJsonObj.getJSONArray("sheshi");
                for (int i = 0; i < sheshi.length(); i++) {
                    sheshiList.add(sheshi.getString(i));
                }
                memberInfo.setSheshi(sheshiList);

                setMemberInfo(memberInfo);

                ArrayList<String> photolist = new ArrayList<String>();
                // The photoinfo array is looked up again on each pass. Order is kept, and an empty
                // array gives an empty list rather than null.
                for (int i = 0; i < dataJsonObj.getJSONArray("photoinfo").length(); i++) {
                    photolist.add(dataJsonObj.getJSONArray("photoinfo").getString(i));
                }
                setPhotoInfo(photolist);

                JSONArray jsonArray = dataJsonObj.getJSONArray("petinfo");
                List<FosterFamilyDetailsPetInfo> petInfos = new ArrayList<FosterFamilyDetailsPetInfo>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each pet entry is turned back into text and mapped by field name into
                    // FosterFamilyDetailsPetInfo.
                    FosterFamilyDetailsPetInfo petInfo = JSON.parseObject(jsonArray.getString(i), FosterFamilyDetailsPetInfo.class);
                    petInfos.add(petInfo);
                }
                setPetInfos(petInfos);

                // Parse errors from fastjson are not org.json's JSONException, so the handler
                // below does not catch them.
                Comment comment = JSON.parseObject(dataJsonObj.getString("comment"), Comment.class);
                setComment(comment);
            }


        } catch (JSONException e) {
            e.printStackTrace();
            // Fields assigned before the failure, such as status and msg, stay set on this
            // instance even though null is returned.
            return null;
        }
        // Success returns the same mutated instance, so new FosterFamilyDetails().parse(text) can
        // be used in one expression.
        return this;
    }
}
