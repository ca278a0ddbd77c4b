/*
 * Nests tag data two levels deep: the outer class holds one TagsEntity, which holds a list of
 * PetInfoEntity and a list of RecommandEntity. All three nested classes are static, so each can be
 * built on its own. Every accessor simply stores or returns its field, with no null checks or
 * copying.
 */
package com.eltenia.happypet.social.entity;

import com.eltenia.happypet.model.BaseEntity;

import java.util.List;

public class HotTagEntity extends BaseEntity {

	/**
	 * The field is named Tags with a capital T, unlike the other fields, while its accessors are
	 * setTags and getTags.
	 */
	private TagsEntity Tags;

	public void setTags(TagsEntity Tags) {
		this.Tags = Tags;
	}

	public TagsEntity getTags() {
		return Tags;
	}

	public static class TagsEntity {
		private List<PetInfoEntity> petInfo;
		private List<RecommandEntity> recommand;

		public void setPetInfo(List<PetInfoEntity> petInfo) {
			this.petInfo = petInfo;
		}

		public void setRecommand(List<RecommandEntity> recommand) {
			this.recommand = recommand;
		}

		public List<PetInfoEntity> getPetInfo() {
			return petInfo;
		}

		public List<RecommandEntity> getRecommand() {
			return recommand;
		}

		public static class RecommandEntity {
			/**
			 * tagid : 57102966b3813b7fcf0003c3
			 * tagname : 快乐天天天天
			 */

			private String tagid;
			private String tagname;

			public void setTagid(String tagid) {
				this.tagid = tagid;
			}

			public void setTagname(String tagname) {
				this.tagname = tagname;
			}

			public String getTagid() {
				return tagid;
			}

			public String getTagname() {
				return tagname;
			}
		}

		/**
		 * PetInfoEntity keeps age as a String, so any numeric comparison needs parsing first.
		 */
		public static class PetInfoEntity {
			private String tagid;
			private String age;
			private String breed_name;
			private String username;

			public String getTagid() {
				return tagid;
			}

			public void setTagid(String tagid) {
				this.tagid = tagid;
			}

			public void setAge(String age) {
				this.age = age;
			}

			public void setBreed_name(String breed_name) {
				this.breed_name = breed_name;
			}

			public void setUsername(String username) {
				this.username = username;
			}

			public String getAge() {
				return age;
			}

			public String getBreed_name() {
				return breed_name;
			}

			public String getUsername() {
				return username;
			}
		}
	}
}
