/*
 * Holds two lists of RecarrayEntity, mygrouparray and recarray, each paired with a total kept as a
 * String in mygrouptotal and rectotal. Getters and setters pass references straight through with
 * no checks. The totals are therefore never derived from the list sizes, and a caller must set
 * both together to keep them consistent.
 */
package com.eltenia.happypet.social.entity;

import com.eltenia.happypet.model.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class FindFollowEntity extends  BaseEntity implements  Serializable {

		/**
		 * mygrouptotal : 82
		 * rectotal : 19
		 * mygrouparray : [{"fid":"910","name":"猫咪健康交流0","membernum":"10","ico":"/data/attachment/common/2d/icon_1466603444.jpg"},{"fid":"903","name":"第二期官方群","membernum":"6","ico":"/data/attachment/common/da/icon_1474475935.jpg"},{"fid":"711","name":"测试组","membernum":"16","ico":"/banner/mobile/forum/m680x680/icon_1477982192_GAlB.jpg"}]
		 * recarray : [{"fid":"910","name":"猫咪健康交流0","membernum":"10","ico":"/data/attachment/common/2d/icon_1466603444.jpg"},{"fid":"904","name":"第二期群活动","membernum":"6","ico":"/banner/mobile/forum/m680x680/icon_1475231296_Wcd7.jpg"}]
		 */
		private String rectotal;


	/**
	 * fid : 910
	 * name : 猫咪健康交流0
	 * membernum : 10
	 * ico : /data/attachment/common/2d/icon_1466603444.jpg
	 */
	private List<RecarrayEntity> mygrouparray;//我加入的群组
	/**
	 * Both lists share one element type, so an entry can be handled the same way whichever list it
	 * came from.
	 */
	private List<RecarrayEntity> recarray;//推荐的群组	
	



		public void setRectotal(String rectotal) {
			this.rectotal = rectotal;
		}


		public List<RecarrayEntity> getRecarray() {
			return recarray;
		}

		public void setRecarray(List<RecarrayEntity> recarray) {
			this.recarray = recarray;
		}


	/**
	 * This declaration below the methods has no effect on behaviour, because mygrouptotal is an
	 * ordinary instance field like the others.
	 */
	private String mygrouptotal;
	public List<RecarrayEntity> getMygrouparray() {
		return mygrouparray;
	}

	public void setMygrouparray(List<RecarrayEntity> mygrouparray) {
		this.mygrouparray = mygrouparray;
	}

		public void setMygrouptotal(String mygrouptotal) {
			this.mygrouptotal = mygrouptotal;
		}

		public String getRectotal() {
			return rectotal;
		}

		public String getMygrouptotal() {
			return mygrouptotal;
		}
	}
