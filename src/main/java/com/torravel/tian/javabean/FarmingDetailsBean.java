/*
 * Mutable holder for one detail record: text fields, ids and dates held mostly as longs, a
 * relation count and product id as ints, a follow flag, string lists for pictures, service and
 * logistics types, and a list of nested CommentBean entries. Apart from the two toString methods,
 * every method is a getter or setter that stores or returns the value unchanged, with no
 * validation and no copying of lists. Only toString derives anything, building a one-line debug
 * string that calls CommentBean.toString for each comment, so nested comments print in their own
 * multi-line form.
 */
package com.torravel.tian.javabean;

import java.util.List;

/**
 * Fields never set keep Java defaults: null for strings and lists, 0 for the numeric ids and
 * dates, false for isAttention, so callers must null-check strings and lists before use.
 */
public class FarmingDetailsBean {
	private String authenticateStatus;
	private String saleSpec;
	private int relationTill;
	private String jobTitle;
	private String description;
	private String productName;
	private String promptType;
	/**
	 * supplyStartDate, supplyEndDate and createDate are plain longs; nothing here checks that the
	 * start comes before the end.
	 */
	private long supplyEndDate;
	private String contractUser;
	private String supplyAddress;
	private long createDate;
	private String contractPhone;
	/**
	 * isExpert and authenticateStatus are strings, not booleans, so they hold whatever text the
	 * caller sets.
	 */
	private String isExpert;
	/**
	 * productId is an int while userId, markId, plantInfoId and friendsCirclId are longs, so a
	 * product id beyond the int range cannot be stored here.
	 */
	private int productId;
	private String portraitUrl;
	private String portraitUrlSml;
	private String portraitUrlBig;
	private long plantInfoId;
	private long supplyStartDate;
	private String userName;
	private long userId;
	private String url;
	/**
	 * Reached through two accessor pairs, isAttention/setAttention and
	 * isIsAttention/setIsAttention; both read and write this one field, so a value set through
	 * either pair is seen by both getters.
	 */
	private boolean isAttention;
	private String supplyAmount;
	private long markId;
	private String productLevel;
	private long friendsCirclId;
	private String productPrice;
	/**
	 * Each List field holds whatever reference its setter received and the getter hands back that
	 * same list, so a change made through any holder of it is visible to all the others.
	 */
	private List<String> serviceType;
	private List<String> pictures;
	/**
	 * Each element is a nested CommentBean, whose string fields start empty rather than null.
	 */
	private List<CommentBean> friendsCirclCommenList;
	private List<String> logisticsType;
	private String shareUrl;
	/**
	 * Set independently of pictures; nothing here keeps the two lists the same length or order.
	 */
	private List<String> picturesBig;

	public String getAuthenticateStatus() {
		return authenticateStatus;
	}

	public void setAuthenticateStatus(String authenticateStatus) {
		this.authenticateStatus = authenticateStatus;
	}

	public String getSaleSpec() {
		return saleSpec;
	}

	public void setSaleSpec(String saleSpec) {
		this.saleSpec = saleSpec;
	}

	public int getRelationTill() {
		return relationTill;
	}

	public void setRelationTill(int relationTill) {
		this.relationTill = relationTill;
	}

	public String getJobTitle() {
		return jobTitle;
	}

	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getPromptType() {
		return promptType;
	}

	public void setPromptType(String promptType) {
		this.promptType = promptType;
	}

	public long getSupplyEndDate() {
		return supplyEndDate;
	}

	public void setSupplyEndDate(long supplyEndDate) {
		this.supplyEndDate = supplyEndDate;
	}

	public String getContractUser() {
		return contractUser;
	}

	public void setContractUser(String contractUser) {
		this.contractUser = contractUser;
	}

	public String getSupplyAddress() {
		return supplyAddress;
	}

	public void setSupplyAddress(String supplyAddress) {
		this.supplyAddress = supplyAddress;
	}

	public long getCreateDate() {
		return createDate;
	}

	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}

	public String getContractPhone() {
		return contractPhone;
	}

	public void setContractPhone(String contractPhone) {
		this.contractPhone = contractPhone;
	}

	public String getIsExpert() {
		return isExpert;
	}

	public void setIsExpert(String isExpert) {
		this.isExpert = isExpert;
	}

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public String getPortraitUrl() {
		return portraitUrl;
	}

	public void setPortraitUrl(String portraitUrl) {
		this.portraitUrl = portraitUrl;
	}

	public String getPortraitUrlSml() {
		return portraitUrlSml;
	}

	public void setPortraitUrlSml(String portraitUrlSml) {
		this.portraitUrlSml = portraitUrlSml;
	}

	public String getPortraitUrlBig() {
		return portraitUrlBig;
	}

	public void setPortraitUrlBig(String portraitUrlBig) {
		this.portraitUrlBig = portraitUrlBig;
	}

	public boolean isAttention() {
		return isAttention;
	}

	/**
	 * setAttention and setIsAttention write the same field, so the later call wins.
	 */
	public void setAttention(boolean attention) {
		isAttention = attention;
	}

	public long getPlantInfoId() {
		return plantInfoId;
	}

	public void setPlantInfoId(long plantInfoId) {
		this.plantInfoId = plantInfoId;
	}

	public long getSupplyStartDate() {
		return supplyStartDate;
	}

	public void setSupplyStartDate(long supplyStartDate) {
		this.supplyStartDate = supplyStartDate;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isIsAttention() {
		return isAttention;
	}

	public void setIsAttention(boolean isAttention) {
		this.isAttention = isAttention;
	}

	public String getSupplyAmount() {
		return supplyAmount;
	}

	public void setSupplyAmount(String supplyAmount) {
		this.supplyAmount = supplyAmount;
	}

	public long getMarkId() {
		return markId;
	}

	public void setMarkId(long markId) {
		this.markId = markId;
	}

	public String getProductLevel() {
		return productLevel;
	}

	public void setProductLevel(String productLevel) {
		this.productLevel = productLevel;
	}

	public long getFriendsCirclId() {
		return friendsCirclId;
	}

	public void setFriendsCirclId(long friendsCirclId) {
		this.friendsCirclId = friendsCirclId;
	}

	public String getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}

	public List<String> getServiceType() {
		return serviceType;
	}

	public void setServiceType(List<String> serviceType) {
		this.serviceType = serviceType;
	}

	public List<String> getPictures() {
		return pictures;
	}

	public void setPictures(List<String> pictures) {
		this.pictures = pictures;
	}

	public List<CommentBean> getFriendsCirclCommenList() {
		return friendsCirclCommenList;
	}

	public void setFriendsCirclCommenList(List<CommentBean> friendsCirclCommenList) {
		this.friendsCirclCommenList = friendsCirclCommenList;
	}

	public List<String> getLogisticsType() {
		return logisticsType;
	}

	public void setLogisticsType(List<String> logisticsType) {
		this.logisticsType = logisticsType;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public List<String> getPicturesBig() {
		return picturesBig;
	}

	public void setPicturesBig(List<String> picturesBig) {
		this.picturesBig = picturesBig;
	}

	@Override
	public String toString() {
		// Builds the text by concatenation: string fields are wrapped in single quotes, numbers
		// and the flag print bare, and lists print through List.toString, so productName "rice"
		// and productId 3 give productName='rice' and productId=3. A null string prints as 'null'
		// in quotes and a null list as null. Only fields written into this expression appear, so a
		// new field shows in logs only once added here by hand.
		return "FarmingDetailsBean{" + "authenticateStatus='" + authenticateStatus + '\'' + ", saleSpec='" + saleSpec + '\'' + ", relationTill=" + relationTill + ", jobTitle='" + jobTitle + '\'' + ", description='" + description + '\'' + ", productName='" + productName + '\'' + ", promptType='"
				+ promptType + '\'' + ", supplyEndDate=" + supplyEndDate + ", contractUser='" + contractUser + '\'' + ", supplyAddress='" + supplyAddress + '\'' + ", createDate=" + createDate + ", contractPhone='" + contractPhone + '\'' + ", isExpert='" + isExpert + '\'' + ", productId=" + productId
				+ ", portraitUrl='" + portraitUrl + '\'' + ", plantInfoId=" + plantInfoId + ", supplyStartDate=" + supplyStartDate + ", userName='" + userName + '\'' + ", userId=" + userId + ", url='" + url + '\'' + ", isAttention=" + isAttention + ", supplyAmount='" + supplyAmount + '\'' + ", markId="
				+ markId + ", productLevel='" + productLevel + '\'' + ", friendsCirclId=" + friendsCirclId + ", productPrice='" + productPrice + '\'' + ", serviceType=" + serviceType + ", pictures=" + pictures + ", friendsCirclCommenList=" + friendsCirclCommenList + ", logisticsType="
				+ logisticsType + ", shareUrl='" + shareUrl + '\'' + '}';
	}

	/**
	 * Static nested type, so it can be created without an outer FarmingDetailsBean; it holds
	 * eleven string fields for one entry of friendsCirclCommenList.
	 */
	public static class CommentBean {

		/**
		 * Every field starts as the empty string, so a partly filled bean returns "" from its
		 * getters instead of null; a setter given null still stores null, which then prints as
		 * null in toString.
		 */
		private String friendsCirclCommentCreateDate = "";
		private String isReply = "";
		private String friendsCirclCommentId = "";
		private String friendsCirclContent = "";
		private String friendsCirclCommentUserId = "";
		private String friendsCirclCommentName = "";
		private String fromCommentReplyUserName = "";
		private String tooCommentReplyUserName = "";
		private String commentReplyContent = "";
		private String tooCommentReplyUserId = "";
		private String fromCommentReplyUserId = "";

		public String getFriendsCirclCommentCreateDate() {
			return friendsCirclCommentCreateDate;
		}

		public void setFriendsCirclCommentCreateDate(String friendsCirclCommentCreateDate) {
			this.friendsCirclCommentCreateDate = friendsCirclCommentCreateDate;
		}

		public String getIsReply() {
			return isReply;
		}

		public void setIsReply(String isReply) {
			this.isReply = isReply;
		}

		public String getFriendsCirclCommentId() {
			return friendsCirclCommentId;
		}

		public void setFriendsCirclCommentId(String friendsCirclCommentId) {
			this.friendsCirclCommentId = friendsCirclCommentId;
		}

		public String getFriendsCirclContent() {
			return friendsCirclContent;
		}

		public void setFriendsCirclContent(String friendsCirclContent) {
			this.friendsCirclContent = friendsCirclContent;
		}

		public String getFriendsCirclCommentUserId() {
			return friendsCirclCommentUserId;
		}

		public void setFriendsCirclCommentUserId(String friendsCirclCommentUserId) {
			this.friendsCirclCommentUserId = friendsCirclCommentUserId;
		}

		public String getFriendsCirclCommentName() {
			return friendsCirclCommentName;
		}

		public void setFriendsCirclCommentName(String friendsCirclCommentName) {
			this.friendsCirclCommentName = friendsCirclCommentName;
		}

		public String getFromCommentReplyUserName() {
			return fromCommentReplyUserName;
		}

		public void setFromCommentReplyUserName(String fromCommentReplyUserName) {
			this.fromCommentReplyUserName = fromCommentReplyUserName;
		}

		public String getTooCommentReplyUserName() {
			return tooCommentReplyUserName;
		}

		public void setTooCommentReplyUserName(String tooCommentReplyUserName) {
			this.tooCommentReplyUserName = tooCommentReplyUserName;
		}

		public String getCommentReplyContent() {
			return commentReplyContent;
		}

		public void setCommentReplyContent(String commentReplyContent) {
			this.commentReplyContent = commentReplyContent;
		}

		public String getTooCommentReplyUserId() {
			return tooCommentReplyUserId;
		}

		public void setTooCommentReplyUserId(String tooCommentReplyUserId) {
			this.tooCommentReplyUserId = tooCommentReplyUserId;
		}

		public String getFromCommentReplyUserId() {
			return fromCommentReplyUserId;
		}

		public void setFromCommentReplyUserId(String fromCommentReplyUserId) {
			this.fromCommentReplyUserId = fromCommentReplyUserId;
		}

		@Override
		public String toString() {
			// Returns a multi-line block: an opening brace line, one line per field as name,
			// colon, space and value, then a closing brace, so isReply set to "1" yields the line
			// isReply: 1. Printed inside the outer toString's list, each comment therefore spans
			// thirteen lines.
			return "{\n" +
					"friendsCirclCommentCreateDate: " + friendsCirclCommentCreateDate + '\n' +
					"isReply: " + isReply + '\n' +
					"friendsCirclCommentId: " + friendsCirclCommentId + '\n' +
					"friendsCirclContent: " + friendsCirclContent + '\n' +
					"friendsCirclCommentUserId: " + friendsCirclCommentUserId + '\n' +
					"friendsCirclCommentName: " + friendsCirclCommentName + '\n' +
					"fromCommentReplyUserName: " + fromCommentReplyUserName + '\n' +
					"tooCommentReplyUserName: " + tooCommentReplyUserName + '\n' +
					"commentReplyContent: " + commentReplyContent + '\n' +
					"tooCommentReplyUserId: " + tooCommentReplyUserId + '\n' +
					"fromCommentReplyUserId: " + fromCommentReplyUserId + '\n' +
					'}';
		}
	}
}
