/*
 * Holds the relative endpoint names that other code uses when talking to the server, grouped
 * loosely by feature: user and company accounts, planting and till records, trace codes, expert
 * questions and answers, the friends circle, expert centre, and devices and organizations. Every
 * member is a public static final String with a literal value, so each is a compile-time constant
 * that the Java compiler copies into every class that reads it. Changing a value therefore takes
 * effect in a caller only after that caller is recompiled too. The class keeps no state and has no
 * methods, so nothing depends on call order.
 */
package com.torravel.tian.model;

/**
 * No constructor is declared, so Java supplies the default public one, but an instance carries
 * nothing beyond what the static fields already give.
 */
public class ServerInterface {
	/**
	 * Bare lowercase nouns such as this one name a resource as a whole, while the hyphenated
	 * values that follow name single actions; none of the values contains a slash, scheme or host,
	 * so any path separator or base address has to be added by whatever code uses them.
	 */
	public static final String PUBLIC_USER_URL = "user";
	public static final String IS_TIAN_LOGIN_URL = "is-tian-login";
	public static final String UPDATE_TIAN_USER_IMAGE_WITH_APP_URL = "update-tian-user-image-with-app";
	public static final String UPDATE_TIAN_USER_NAME_WITH_APP_URL = "update-tian-user-name-with-app";
	public static final String UPDATE_TIAN_USER_SUMMARY_WITH_APP_URL = "update-tian-user-summary-with-app";
	public static final String UPDATE_TIAN_USER_ADDRESS_WITH_APP_URL = "update-tian-user-address-with-app";
	public static final String UPDATE_TIAN_USER_UNIT_WITH_APP_URL = "update-tian-user-unit-with-app";
	public static final String GET_TIAN_USER_INFO_URL = "get-tian-user-info";
	/**
	 * The value reads get-company-by-web-id-from-with-app, so it differs from the field name both
	 * in the word company and in where from sits; code that sends it uses the value, not the name.
	 */
	public static final String GET_COMPANYID_BY_WEB_ID_FROM_WITH_APP_URL = "get-company-by-web-id-from-with-app";
	public static final String PUBLIC_COMPANYID_URL = "company";

	/**
	 * The plural add-good-crops and the singular add-good-crop below are two separate strings that
	 * differ by one trailing letter, so swapping the fields changes which endpoint is named.
	 */
	public static final String ADD_GOOD_CROPS_WITH_APP_URL = "add-good-crops-with-app";
	public static final String ADD_GOOD_FIELDS_WITH_APP_URL = "add-good-fields-with-app";
	/**
	 * The field name is singular but the value is the plural add-good-areas-with-app.
	 */
	public static final String ADD_GOOD_AREA_WITH_APP_URL = "add-good-areas-with-app";
	public static final String ADD_GOOD_CROP_WITH_APP_URL = "add-good-crop-with-app";
	public static final String ADD_TIAN_USER_WITH_APP_URL = "add-tian-user-with-app";
	public static final String ADD_PLANT_INFO_WITH_APP_URL = "add-plant-info-with-app";
	public static final String ADD_TIAN_VERIFY_SMS_CODE_URL = "add-tian-verify-sms-code";
	public static final String ADD_TILL_RECORD_WITH_APP_URL = "add-till-record-with-app";
	/**
	 * This and several later fields have no _URL suffix but hold the same kind of hyphenated
	 * endpoint name as the rest.
	 */
	public static final String ADD_TILL_RECORD_WITH_WEATHER = "add-till-record-with-weather";
	public static final String GET_TILL_RECORD_WITH_APP_URL = "get-till-record-with-app";
	/**
	 * The value is get-till-details-by-crop-name, without the word record that the field name
	 * contains.
	 */
	public static final String GET_TILL_RECORD_DETAILS_BY_CROP_NAME_URL = "get-till-details-by-crop-name";
	public static final String GET_PLANT_INFO_BY_PLANT_INFO_ID = "get-plant-info-by-plant-info-id";
	public static final String GET_USER_DEVICE_DATA_BY_ID = "get-user-device-data-by-id";
	public static final String IS_VERIFY_PASS_URL = "is-verify-pass";
	public static final String GET_TILL_RECORD_WITH_ID_URL = "get-till-record-with-id";
	/**
	 * The value reads get-harvest-by-crop-category, spelled with crop even though the field name
	 * differs.
	 */
	public static final String GET_HARVEST_BY_GROP_CATEGORY_URL = "get-harvest-by-crop-category";
	public static final String DELETE_BY_PLANT_INFO_ID_URL = "delete-by-plant-info-id";
	public static final String RE_SET_TIAN_USER_PASSWD_URL = "re-set-tian-user-passwd"; // 重置密码
	public static final String GET_ALL_CROP_NAME_BY_USER_URL = "get-all-crop-name-by-user"; // 根据用户获取所有作物名称
	public static final String GET_BY_USER_URL = "get-by-user";
	/**
	 * Fields ending in _SUBURL hold the same kind of hyphenated name as those ending in _URL; the
	 * suffix does not change how the value is formed.
	 */
	public static final String GET_HUANGLI_SUBURL = "get-huangli";

	public static final String UPDATE_PLANT_INFO_BY_APP = "update-plant-info-by-app";
	public static final String DELETE_BY_USER_CROP_CATEGORY_URL = "delete-by-user-crop-category";
	public static final String DELETE_BY_GOOD_CROP_URL = "delete-by-good-crop";
	public static final String UPDATE_TILL_RECORD_URL = "update-till-record";
	public static final String DELETE_TILL_RECORD_URL = "delete-till-record";
	public static final String UPDATE_STATUS_BY_LOT_URL = "update-status-by-lot";
	public static final String UPDATE_STATUS_BY_CROP_CATEGORY_URL = "update-status-by-crop-category";
	// 溯源码
	public static final String GET_CATEGORIES_WITH_APP_URL = "get-categories-with-app";
	public static final String ADD_CROP_CATEGORY_WITH_APP_URL = "add-crop-category-with-app";
	public static final String ADD_LOT_WITH_APP_URL = "add-lot-with-app";
	/**
	 * The value is upload-image-with-aip, with the spelling of with and the letters aip exactly as
	 * they appear in the literal.
	 */
	public static final String UPLOAD_IMAGE_WTITH_AIP_URL = "upload-image-with-aip";
	public static final String ADD_QR_CODE_WITH_APP_URL = "add-qr-code-with-app";
	public static final String GET_QR_CODE_HISTORY_URL = "get-qr-code-history";
	public static final String ADD_AGRICULTURAL_PRODUCT_URL = "add-agricultural-product";
	public static final String GET_AGRICULTURAL_PRODUCT_BY_PRODUCTID_URL = "get-agricultural-product-by-product-id";
	// 专家咨询
	public static final String GET_ALL_PROBLEM_URL = "get-all-problem";
	public static final String ADD_PROBLEM_URL = "add-problem";
	public static final String UPLOAD_IMAGE_URL = "upload-image";
	/**
	 * upload-image and upload-image-big are distinct names that share a prefix, so neither may be
	 * shortened into the other.
	 */
	public static final String UPLOAD_IMAGE_BIG_URL = "upload-image-big";
	public static final String GET_PROBLEM_BY_ID_URL = "get-problem-by-id";
	public static final String ADD_PROBLEM_COMMENT_URL = "add-problem-comment";
	public static final String ADD_PROBLEM_COMMENT_REPLY_URL = "add-problem-comment-reply";
	public static final String ADD_PROBLEM_BOOKMARK_URL = "add-problem-bookmark";
	public static final String DELETE_PROBLEM_BOOKMARK_URL = "delete-problem-bookmark";
	/**
	 * This sits beside add-problem-bookmark as its own endpoint name; the with-type suffix keeps
	 * the two values different.
	 */
	public static final String ADD_PROBLEM_BOOKMARK_WITH_TYPE_URL = "add-problem-bookmark-with-type";
	public static final String DELETE_PROBLEM_COMMENT_URL = "delete-problem-comment";
	public static final String SEARCH_PROBLEM_BY_CONTENT_URL = "search-problem-by-content";
	public static final String UPDATE_AUTHENTICATE_URL = "update-authenticate";
	public static final String CHECK_REAL_NAME_URL = "check-real-name";
	public static final String DELETE_PROBLEM_BY_ID_URL = "delete-problem-by-id";
	public static final String GET_MY_PROBLEM_BOOKMARK_BY_USER_ID_URL = "get-my-problem-bookmark-by-user-id";
	public static final String GET_MY_PROBLEM_BOOKMARK_BY_MARK_TYPE_URL = "get-my-problem-bookmark-by-mark-type";
	public static final String GET_MY_PROBLEM_COMMENT_BY_USER_ID_URL = "get-my-problem-comment-by-user-id";
	public static final String GET_PROBLEM_BY_USER_ID_URL = "get-problem-by-user-id";
	public static final String GET_PROBLEM_MESSAGE_BY_USER_ID_URL = "get-problem-message-by-user-id";
	public static final String GET_NEW_PROBLEM_URL = "get-new-problem";
	public static final String UPLOAD_WATER_FAT_IMAGE = "upload-water-fat-image";             //传图片给服务器获取体脂称数据

	// 好友圈
	public static final String UPDATE_JPUSH_ID_URL = "update-jpush-id";
	public static final String ADD_USER_FEED_URL = "add-user-feed";
	public static final String GET_MESSAGE_ID_URL = "get-message-id";
	public static final String GET_OTHER_MESSAGE_URL = "get-other-message";
	/**
	 * The friends-circle values all use the spelling circl, and because the literals are matched
	 * character for character, correcting that spelling here alone would yield a different name.
	 */
	public static final String GET_FRIENDS_CIRCL_BY_USER_ID_URL = "get-friends-circl-by-user-id";
	public static final String ADD_FRIENDS_CIRCL_COMMENT_URL = "add-friends-circl-comment";
	public static final String DEL_FRIENDS_CIRCL_COMMENT_URL = "del-friends-circl-comment";
	public static final String ADD_FRIENDS_CIRCL_LIKE_URL = "add-friends-circl-like";
	public static final String DELETE_FRIENDS_CIRCL_LIKE_URL = "delete-friends-circl-like";
	public static final String GET_FRIENDS_CIRCL_MESSAGE_BY_USER_ID_URL = "get-friends-circl-message-by-user-id";
	public static final String GET_FRIENDS_CIRCL_INFO_BY_USER_ID_URL = "get-friends-circl-info-by-user-id";
	public static final String GET_FRIENDS_CIRCL_BY_ID_URL = "get-friends-circl-by-id";
	public static final String DELETE_FRIENDS_CIRCL_URL = "delete-friends-circl";
	public static final String GET_USER_FRIENDS_URL = "get-user-friends";
	public static final String GET_SUGGEST_FRIENDS_URL = "get-suggest-friends";
	public static final String ADD_FRIENDS_CIRCL_URL = "add-friends-circl";
	public static final String ADD_FRIEND_URL = "add-friend";
	public static final String UPDATE_SCREEN_NAME_URL = "update-screen-name";
	public static final String UPDATE_PORTRAIT_URL = "update-portrait";
	public static final String UPDATE_PORTRAIT_NEW_URL = "update-portrait-new";
	public static final String UPDATE_PASSWORD_URL = "update-password";
	public static final String DELETE_FRIEND_URL = "delete-friend";
	public static final String GET_FRIENDS_CIRCL_ALL_URL = "get-friends-circl-all";
	public static final String SEARCH_EXPERTS_URL = "search-experts";
	public static final String SEARCH_EXPERT_URL = "search-expert";
	public static final String IS_EXPERT_URL = "is-expert";
	public static final String GET_MY_ASKAN_BY_USER_ID = "get-my-askan-by-user-id";
	public static final String GET_ASKANEXPERT_BY_USER_ID = "get-askanexpert-by-user-id";
	public static final String GET_QR_PLANT_BY_USER = "get-qr-plant-by-user";
	public static final String GET_ALL_CROP_NAME_URL = "get-all-crop-name"; // 获取所有作物名称
	/**
	 * Three background-image names live in this file, here, on the next line and at
	 * GET_TIAN_BG_IMG_URL_NEW; each literal is distinct, so they cannot be merged without changing
	 * what callers send.
	 */
	public static final String GET_TIAN_BACK_GROUND_IMG_NEW = "get-tian-back-ground-img-url-new"; // 背景图片
	public static final String GET_BACK_GROUND_IMG_URL = "get-back-ground-img-url-new"; // 背景图片

	/**
	 * From here down the PUBLIC_ fields are mostly single lowercase words with no hyphens, each
	 * naming a resource that the following hyphenated action names belong to.
	 */
	public static final String PUBLIC_IMAGE_URL = "image";
	public static final String GET_TIAN_BG_IMG_URL_NEW = "get-tian-bg-img-url-new";// 背景图片
	public static final String PUBLIC_FRIENDSCIRCLCOMMENT_URL = "friendscirclcomment"; // 评论
	public static final String PUBLIC_FRIENDSCIRCLLIKE_URL = "friendscircllike"; // 点赞
	public static final String PUBLIC_FRIENDSCIRCL_URL = "friendscircl"; // 抓取获取好友圈信息
	public static final String PUBLIC_ANSWER_URL = "answer"; // 问题答案
	public static final String PUBLIC_GOODCROP_URL = "goodcrop"; // 好的庄稼
	/**
	 * The value is the plural userusers, not userusers without the final s, so it differs from the
	 * field's PUBLIC_USERUSER_URL spelling.
	 */
	public static final String PUBLIC_USERUSER_URL = "userusers"; // 好友关注
	public static final String PUBLIC_PROBLEMCOMMENT_URL = "problemcomment"; // 问题评论
	public static final String PUBLIC_PROBLEM_URL = "problem"; // 问题
	public static final String PUBLIC_ANSWERLIKE_URL = "answerlike"; // 答案点赞
	public static final String PUBLIC_PROBLEMBOOKMARK_URL = "problembookmark"; // 问题收藏
	public static final String PUBLIC_VERIFYSMSCODE_URL = "verifysmscode"; // 验证码
	public static final String PUBLIC_TILLRECORD_URL = "tillrecord"; // 种植记录
	public static final String PUBLIC_PLANTINFO_URL = "plantinfo"; // 作物详情
	public static final String PUBLIC_ASKANEXPERT_URL = "askanexpert"; // 专家咨询
	public static final String PUBLIC_QRCODE_URL = "qrcode"; // 溯源码
	public static final String PUBLIC_GOODAREA_URL = "goodarea"; // 好的区域
	public static final String PUBLIC_LOT_URL = "lot"; // 批次号
	public static final String PUBLIC_GOODFIELD_URL = "goodfield"; // 好的地块
	public static final String PUBLIC_COMMENTREPLY_URL = "commentreply"; // 答案回复
	public static final String PUBLIC_CROPCATEGORY_URL = "cropcategory"; // 分类
	public static final String PUBLIC_ASSETCATEGORY_URL = "assetcategory"; // 农场
	public static final String PUBLIC_ATTENTIONEXPERT_URL = "attentionexpert"; // 关注专家
	public static final String PUBLIC_USERFEEDBACK_URL = "userfeedback"; // 意见反馈
	/**
	 * The trailing comment on this line continues onto the next source line as a second comment;
	 * it belongs to this field.
	 */
	public static final String GET_APPVERSION_MANAGE_URL = "get-app-version-manage"; // 获取
																						// 更新信息
	public static final String GET_SUGGEST_FRIENDS_URL_NEW = "get-recommend-attention-user-by-user-id"; // 获取推荐好友
	public static final String GET_USER_FRIENDS_URL_NEW = "get-attention-user-by-user-id"; // 好友关注函数
	public static final String DELETE_FRIEND_URL_NEW = "delete-attention-user"; // 取消关注
	/**
	 * This is a separate name from SEARCH_PROBLEM_BY_CONTENT_URL; the only difference in the
	 * literal is the extra -es at the end.
	 */
	public static final String SEARCH_PROBLEM_BY_CONTENT_ES_URL = "search-problem-by-content-es"; // 查询问题
	public static final String GET_NEW_MESSAGE_NUMBER_URL = "get-new-message-number"; //新消息数量

	// 专家中心
	public static final String PUBLIC_APPVERSIONMANAGE_URL = "appversionmanage"; // 更新接口
	public static final String ALL_EXPERT_INFO_URL = "all-expert-info"; // 获取所有专家信息
	public static final String GET_EXPERT_INFO_URL = "get-expert-info"; // 获取专家信息
	public static final String ADD_COMMENT_REPLY_URL = "add-comment-reply"; // 添加评论回复
	public static final String DEL_COMMENT_REPLY_URL = "del-comment-reply"; // 删除评论回复
	public static final String APPLY_TIAN_USER_EXPERT_URL = "apply-tian-user-expert"; //申请专家
	public static final String ATTENTION_EXPERT_AND_USER = "attention-expert-and-user";
	public static final String MY_ATTENTION_EXPERT_URL = "my-attention-expert"; //我的关注专家
	public static final String BEEN_ATTENTION_EXPERT_URL = "been-attention-expert"; //被关注专家
	public static final String DELETE_ATTENTION_EXPERT_URL = "delete-attention-expert"; //取消关注专家
	public static final String ADD_ATTENTION_EXPERT_SERVICE_URL = "add-attention-expert-service"; //服务推送
	public static final String ADD_ANSWER_URL = "add-answer"; //回答
	public static final String DELETE_ANSWER_URL = "delete-answer"; //删除答案
	/**
	 * Unlike its neighbours this value has no hyphens, addanswerlike, while the matching delete
	 * value delete-answer-like does.
	 */
	public static final String ADD_ANSWER_LIKE_URL = "addanswerlike"; //给答案点赞
	public static final String DELETE_ANSWER_LIKE_URL = "delete-answer-like"; //取消赞

	/**
	 * These four bare nouns follow the resource style of the PUBLIC_ fields above but lack that
	 * prefix.
	 */
	public static final String ADDRESS_URL = "address"; // 地址
	public static final String IDENTIFICATION_URL = "identification"; // 添加或删除标识符
	public static final String DEVICE_URL = "device"; // 关联设备表
	public static final String ORGANIZATION_URL = "organization"; // 组织
	/**
	 * The _SUBURL fields from here on are hyphenated action names for the organization and device
	 * features declared just above.
	 */
	public static final String ADD_FARMER_ORGS_SUBURL = "add-farmer-orgs"; // 创建组织
	public static final String UPDATE_FARMER_ORG_NAME_SUBURL = "update-farmer-org-name"; // 修改组织名称
	public static final String ADD_USER_DEVICE_SUBURL = "add-user-device"; // 添加智能设备
	public static final String GET_ALL_USER_DEVICE_DATA_SUBURL = "get-all-user-device-data"; // 获取所有智能设备数据
	public static final String GET_USER_DEVICE_DATA_SUBURL = "get-user-device-data"; // 获取智能设备数据
	public static final String GET_USER_DEVICE_LIST_SUBURL = "get-user-device-list"; // 获取用户设备列表信息
	public static final String UPDATE_USER_DEVICE_NAME_SUBURL = "update-user-device-name"; // 修改设备名称
	public static final String UPDATE_USER_DEVICE_STATUS_SUBURL = "update-user-device-status"; // 修改设备状态
}
