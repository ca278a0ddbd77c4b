/*
 * Lists users in response through its own inner Person, DetailInfo, FollowInfo and MyPet types,
 * which shadow the package classes of the same names. Code in this package must name
 * PersonEntity.Person or the outer Person explicitly to get the right one.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.List;

public class PersonEntity extends BaseEntity implements Serializable {
	public List<Person> response;

	public class Person {
		public String uid;
		public String userface;
		public String username;
		public DarenInfo dareninfo;
		public DetailInfo detailinfo;
		public FollowInfo followinfo;
		public List<MyPet> petinfo;

		public class DetailInfo {
			public String city;
			public String dist;
			public String gender;
			public String level;
		}

		public class FollowInfo {
			public String relationship;
			public String bkname;
			public String status;
		}

		public class MyPet {
			public String icon;
			public String petid;
			public String petname;
			public String uid;

		}
	}
}
