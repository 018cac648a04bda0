/*
 * Collects what one HTTP request needs: target URL, a request object, the class expected for the
 * response and form name-value pairs. It also carries optional avatar, photo and file paths, a
 * user id and a link string. Fields start null, and the class only stores and returns them.
 */
package com.brivavo.buyinhand.entity;

import java.util.List;

import org.apache.http.NameValuePair;

public class JsonReqEntity {
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}


	public Object getReqJsonForm() {
		return reqJsonForm;
	}

	public void setReqJsonForm(Object reqJsonForm) {
		this.reqJsonForm = reqJsonForm;
	}

	public Class getResClass() {
		return resClass;
	}

	public void setResClass(Class resClass) {
		this.resClass = resClass;
	}

	private String url;

	private Object reqJsonForm;
	/**
	 * Raw Class type, so getResClass gives no compile-time check of the response type.
	 */
	private Class resClass;
	/**
	 * Apache HttpClient NameValuePair entries, the shape used for URL-encoded form fields.
	 */
	private List<NameValuePair> reqBody;
	private String avatarPath;
	private String outLink;

	private String userID ;
	/**
	 * Paths are plain strings. The class does not check that the files exist.
	 */
	private List<String> photosPathList;
	private List<String> filePaths;

	public List<String> getFilePaths() {
		return filePaths;
	}

	public void setFilePaths(List<String> filePaths) {
		this.filePaths = filePaths;
	}

	public String getOutLink() {
		return outLink;
	}

	public void setOutLink(String outLink) {
		this.outLink = outLink;
	}


	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}



	public List<NameValuePair> getReqBody() {
		return reqBody;
	}

	public void setReqBody(List<NameValuePair> reqBody) {
		this.reqBody = reqBody;
	}

	public String getAvatarPath() {
		return avatarPath;
	}

	public void setAvatarPath(String avatarPath) {
		this.avatarPath = avatarPath;
	}

	public List<String> getPhotosPathList() {
		return photosPathList;
	}

	public void setPhotosPathList(List<String> photosPathList) {
		this.photosPathList = photosPathList;
	}
}
