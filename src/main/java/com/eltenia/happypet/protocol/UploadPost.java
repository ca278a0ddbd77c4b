/*
 * Declares the blocking upload calls for posts, crops, icons and space files. Each returns a Pair
 * whose Boolean marks success, with a String or, for postSpace, a pair of Strings as the second
 * value. Progress goes to a CustomMultipartEntity.ProgressListener.
 */
package com.eltenia.happypet.protocol;

import android.util.Pair;

import java.io.File;
import java.io.Serializable;

public interface UploadPost extends Serializable {

	public Pair<Boolean, String> postCreateSpace();
	public Pair<Boolean, String> updateCreateSpace();

	public Pair<Boolean, String> post(String fid, String addTitle,
			String addContent, String urls, String iid, String pid,
			int authorId, CustomMultipartEntity.ProgressListener pListener,
			String user_constellation);

	/**
	 * Deprecated; takes postType as an int, while the next overload takes a String plus
	 * user_constellation.
	 */
	@Deprecated
	public Pair<Boolean, String> post(String fid, String title,
			String message, String tags, String typeid, String sortid,
			String special, int postType, CustomMultipartEntity.ProgressListener listener);

	public Pair<Boolean, String> post(String fid, String title,
			String message, String tags, String typeid, String sortid,
			String special, String postType, String user_constellation,
			CustomMultipartEntity.ProgressListener listener);

	/**
	 * Uploads a single cropped file under a title for the given forum.
	 */
	public Pair<Boolean, String> post(String fid, String title,
			File cropFile, CustomMultipartEntity.ProgressListener listener);

	/**
	 * Sends an icon file and a larger file together in one upload.
	 */
	public Pair<Boolean, String> post(String fid, String title,
			File iconFile, File bigFile, CustomMultipartEntity.ProgressListener listener);

	/**
	 * The inner pair carries two Strings instead of the single String the other calls return.
	 */
	public Pair<Boolean, Pair<String, String>> postSpace(File file,
			String filePostType, CustomMultipartEntity.ProgressListener listener);

}
