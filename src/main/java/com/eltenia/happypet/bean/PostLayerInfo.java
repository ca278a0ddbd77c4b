/*
 * Serializable record for one reply floor with its author, message parts and comments; equality is
 * keyed on tid, pid and fid together.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @name   PostLayerInfo
 * @category  楼层回帖信息
 */
public class PostLayerInfo implements Serializable
{
	public String tid;
	public String fid;
	public String pid;
	public String userface;
	public String address;
	public String useip;
	public String author;
	public String authorid;
	public String dateline;
	public String addtime;
	public String attachment;
    public FosterInfo fosterinfo;
    public String ratesum;
    public String position;
    public ArrayList<PostLandlordMessageInfo> message;
    public int commenttotal;
    public ArrayList<CommentInfo> commentarray;
    public String gender;
    public int member_groupid;
    public DarenInfo dareninfo;
    
    /**
     * Equal only to another exact PostLayerInfo whose tid, pid and fid all match. tid is compared
     * first and must be non-null when obj is a different instance; a tid mismatch skips the pid
     * and fid checks.
     */
    @Override
	public boolean equals(Object obj) {
		boolean ret = false;
		if (this == obj)
			return true;
		if (obj!=null && obj.getClass() == PostLayerInfo.class) {
			PostLayerInfo oTiezi = (PostLayerInfo) obj;
			if (tid.equals(oTiezi.tid) && pid.equals(oTiezi.pid) && fid.equals(oTiezi.fid)) {
				ret = true;
			} else {
				ret = false;
			}
		}
		return ret;
	}
	
}
