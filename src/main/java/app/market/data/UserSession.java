/*
 * Holds four session strings, with getters that never return null: a null or blank value reads
 * back as "", and all getters but getUserId also trim.
 */
package app.market.data;

public class UserSession {

	private String userId = "";
	private String uuid = "";			//디바이스 번호
	private String tempName = "";
	private String updateUrl = "";		//앱 업데이트 url
	
	public String getTempName() {
		return (tempName != null && tempName.trim().length() > 0) ? tempName.trim() : "";
	}
	
	public String getUUID() {
		return (uuid != null && uuid.trim().length() > 0) ? uuid.trim() : "";
	}
	
	public String getUpdateUrl() {
		return (updateUrl != null && updateUrl.trim().length() > 0) ? updateUrl.trim() : "";
	}
	
	public String getUserId() {
		// userId is returned untrimmed, so " ab " comes back with its spaces, unlike the other
		// getters.
		return (userId != null && userId.length() > 0) ? userId : "";
	}
	
	public void setTempName(String tempName) {
		this.tempName = tempName;
	}
	
	public void setUUID(String uuid) {
		this.uuid = uuid;
	}
	
	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
}
