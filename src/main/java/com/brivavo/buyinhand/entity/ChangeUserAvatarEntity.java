/*
 * Holds the user object returned after an avatar change and exposes its avatar link and URL
 * through shortcut getters on the outer class.
 */
package com.brivavo.buyinhand.entity;

/**
 * 更新用户头像返回的数据
 * 
 * 
 */
public class ChangeUserAvatarEntity extends BaseEntity {
	private UserBean user;
	
	/**
	 * Reads through user, so user must be non-null when this is called; getAvatar_url below has
	 * the same requirement.
	 */
	public String getAvatar_link(){
		return user.avatar_link;
	}
	public String getAvatar_url(){
		return user.avatar_url;
	}
	public UserBean getUser() {
		return user;
	}
	
	class UserBean{
		private String avatar_link;
		private String avatar_url;
		private int user_id;
		public String getAvatar_link() {
			return avatar_link;
		}
		public String getAvatar_url() {
			return avatar_url;
		}
		public int getUser_id() {
			return user_id;
		}
		public void setAvatar_link(String avatar_link) {
			this.avatar_link = avatar_link;
		}
		public void setAvatar_url(String avatar_url) {
			this.avatar_url = avatar_url;
		}
		public void setUser_id(int user_id) {
			this.user_id = user_id;
		}
		
	}
}
