/*
 * Holds four String fields named CAT, DG, XG and ZG.
 */
package com.eltenia.happypet.bean;

public class PetTypeAll {
	public String CAT;
	public String DG;
	public String XG;//小动物
	public String ZG;//宠物猪
}
