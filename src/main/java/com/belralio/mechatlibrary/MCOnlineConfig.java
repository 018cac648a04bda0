/*
 * Holds the options sent when a user is brought online. Setters put fixed keys into configMap,
 * which MCClient.requestOnline merges into its request. extraParams is serialized there to JSON.
 * It is Serializable so it can travel as an Intent extra to the conversation activity.
 */
package com.belralio.mechatlibrary;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MCOnlineConfig implements Serializable{
	private Map<String,String> configMap;
	private Map<String,String> extraParams;
	
	public MCOnlineConfig(){
		configMap = new HashMap<String, String>();
		extraParams = new HashMap<String, String>();
	}
	
	protected Map<String,String> getConfig(){
		return configMap;
	}
	
	@Deprecated
	protected Map<String,String> getExtraParams(){
		return extraParams;
	}
	
	@Deprecated
	public void setEmail(String email){
		configMap.put("email", email);
	}
	
	@Deprecated
	public void setAppUserId(String appUserId){
		configMap.put("appUserId", appUserId);
	}
	
	@Deprecated
	public void setTel(String tel){
		configMap.put("tel", tel);
	}
	
	@Deprecated
	public void setQQ(String qq){
		// The value is stored under the key "IM".
		configMap.put("IM", qq);
	}
	
	public void setSpecifyGroup(String tag){
		configMap.put("specifyGr", tag);
	}
	
	/**
	 * 
	 * @param tag 指定的客服
	 * @param reassignment 为 true 时不重新分配
	 */
	public void setSpecifyAgent(String tag, boolean reassignment){
		configMap.put("specifyUs", tag);
		if (reassignment) {
			configMap.put("reassign", "false");	
		}
		
	}
	
	@Deprecated
	public void setSpecifyUs(String tag){
		configMap.put("specifyUs", tag);
	}
	
	public void setChannel(String channelName){
		configMap.put("from", channelName);
	}
	
	@Deprecated
	public void setExtraParams(Map<String,String> extraMap){
		extraParams = extraMap;
	}

}
