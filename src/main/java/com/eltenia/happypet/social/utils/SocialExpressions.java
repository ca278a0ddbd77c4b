/*
 * Maps the text codes of the faces to their drawable ids. Each picture array and the name array of
 * the same page run in parallel, so names[i][j] is the code for imgs[i][j]. Pages 0 to 2 hold ten
 * faces and page 3 holds eight, 38 in all.
 */
package com.eltenia.happypet.social.utils;

import com.eltenia.happypet.social.R;

/**
 * The onion-head faces of posts, four pages of the face panel: the pictures and the codes typed
 * into the text (":YangCongTou01:" is picture f01).
 */
public class SocialExpressions {

	/**
	 * Each picture array must keep the same length and order as the name array of its page; a
	 * shorter picture array would make getDrawable throw on a match past its end.
	 */
	public static int[] expressionImgs0 = { R.drawable.f01, R.drawable.f02, R.drawable.f03, R.drawable.f04, R.drawable.f05, R.drawable.f06, R.drawable.f07, R.drawable.f08, R.drawable.f09, R.drawable.f10 };
	public static int[] expressionImgs1 = { R.drawable.f11, R.drawable.f12, R.drawable.f13, R.drawable.f14, R.drawable.f15, R.drawable.f16, R.drawable.f17, R.drawable.f18, R.drawable.f19, R.drawable.f20 };
	public static int[] expressionImgs2 = { R.drawable.f21, R.drawable.f22, R.drawable.f23, R.drawable.f24, R.drawable.f25, R.drawable.f26, R.drawable.f27, R.drawable.f28, R.drawable.f29, R.drawable.f30 };
	public static int[] expressionImgs3 = { R.drawable.f31, R.drawable.f32, R.drawable.f33, R.drawable.f34, R.drawable.f35, R.drawable.f36, R.drawable.f37, R.drawable.f38 };

	public static String[] expressionImgNames0 = { ":YangCongTou01:", ":YangCongTou02:", ":YangCongTou03:", ":YangCongTou04:", ":YangCongTou05:", ":YangCongTou06:", ":YangCongTou07:", ":YangCongTou08:", ":YangCongTou09:", ":YangCongTou10:" };
	public static String[] expressionImgNames1 = { ":YangCongTou11:", ":YangCongTou12:", ":YangCongTou13:", ":YangCongTou14:", ":YangCongTou15:", ":YangCongTou16:", ":YangCongTou17:", ":YangCongTou18:", ":YangCongTou19:", ":YangCongTou20:" };
	public static String[] expressionImgNames2 = { ":YangCongTou21:", ":YangCongTou22:", ":YangCongTou23:", ":YangCongTou24:", ":YangCongTou25:", ":YangCongTou26:", ":YangCongTou27:", ":YangCongTou28:", ":YangCongTou29:", ":YangCongTou30:" };
	public static String[] expressionImgNames3 = { ":YangCongTou31:", ":YangCongTou32:", ":YangCongTou33:", ":YangCongTou34:", ":YangCongTou35:", ":YangCongTou36:", ":YangCongTou37:", ":YangCongTou38:" };

	/** The picture of a face name without its colons, 0 when there is none. */
	static int getDrawable(String name) {
		// The page tables are built again on every call from the public arrays, so a change made
		// to those arrays shows up in the next lookup.
		int[][] imgs = { expressionImgs0, expressionImgs1, expressionImgs2, expressionImgs3 };
		String[][] names = { expressionImgNames0, expressionImgNames1, expressionImgNames2, expressionImgNames3 };
		for (int i = 0; i < names.length; i++) {
			for (int j = 0; j < names[i].length; j++) {
				// The name is wrapped in colons here. "YangCongTou05" matches
				// expressionImgNames0[4] and returns R.drawable.f05, while a name that already has
				// its colons becomes "::YangCongTou05::" and matches nothing.
				if (names[i][j].equals(":" + name + ":")) {
					return imgs[i][j];
				}
			}
		}
		// Returns 0 when nothing matches. A null name becomes ":null:" and also ends here.
		return 0;
	}
}
