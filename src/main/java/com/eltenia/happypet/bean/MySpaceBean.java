/*
 * Describes a space listing: zone info with title, description and photos, price info with a
 * number, pet type and named prices, and a facility text. Classes nest three levels deep, so
 * creating a Photo or Price directly needs an instance of the class that declares it.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MySpaceBean extends BaseEntity {
	public SpaceInfo data;

	public class SpaceInfo implements Serializable {

		public Zoneinfo zoneinfo;
		public PriceInfo priceinfo;
		public String sheshiinfo;

		public class Zoneinfo implements Serializable {
			public String description;// 描述
			public String title;
			public ArrayList<Photo> photo;

			public class Photo implements Serializable {
				public String id;
				public String path;
			}
		}

		public class PriceInfo implements Serializable {

			public String number;
			public String pettype;
			public ArrayList<Price> price;

			public class Price implements Serializable {
				public String name;
				public String price;
			}
		}
	}

}
