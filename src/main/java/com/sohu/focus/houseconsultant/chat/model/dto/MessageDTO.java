/*
 * Holds one message from the HTTP history API, mapped by Jackson with unknown JSON properties
 * ignored. transform turns it into a displayable Message subclass chosen by its type code. The
 * string getters pass each field through CommonUtils.getDataNotNull, while getData returns the map
 * unchanged and it may be null.
 */
package com.sohu.focus.houseconsultant.chat.model.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.houseconsultant.chat.model.TximImageMessage;
import com.sohu.focus.houseconsultant.chat.model.TximTextMessage;
import com.sohu.focus.houseconsultant.chat.model.base.Message;
import com.sohu.focus.houseconsultant.utils.CommonUtils;

import java.io.Serializable;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MessageDTO implements Serializable {

	/**
	 * These are the type values transform handles; any other code makes transform return null.
	 */
	public static final int MESSAGE_TYPE_TEXT = 1;
	public static final int MESSAGE_TYPE_CUSTOM = 2;
	public static final int MESSAGE_TYPE_IMAGE = 3;
	/**
	 * id
	 */
	private String id;

	/**
	 * 消息发送者uid
	 */
	private String fromUid;

	/**
	 * 所属会话用户uid
	 */
	private String toUid;

	/**
	 * 内容
	 */
	private String content;

	/**
	 * type=1 文本消息   2 定制化消息    3 图片
	 */
	private int type;

	/**
	 * url，跳转的url
	 */
	private String redirectUrl;

	/**
	 * 创建时间
	 */
	private String createTime;

	/**
	 * 附加数据（如 extra）
	 */
	private Map<String,String> data;

	/**
	 * 消息ID
	 */

	public String getId() {
		return CommonUtils.getDataNotNull(id);
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * 发送方id
	 */

	public String getFromUid() {
		return CommonUtils.getDataNotNull(fromUid);
	}

	public void setFromUid(String fromUid) {
		this.fromUid = fromUid;
	}

	/** 接收方id
	 */

	public String getToUid() {
		return CommonUtils.getDataNotNull(toUid);
	}

	public void setToUid(String toUid) {
		this.toUid = toUid;
	}

	/**
	 * 文本内容
	 */

	public String getContent() {
		return CommonUtils.getDataNotNull(content);
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * 消息类型
	 */

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * 跳转的URL
	 */

	public String getRedirectUrl() {
		return CommonUtils.getDataNotNull(redirectUrl);
	}

	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}

	/**
	 * 创建时间
	 */

	public String getCreateTime() {
		return CommonUtils.getDataNotNull(createTime);
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * Returned without a null guard, unlike the string getters; Message.getExtra checks it before
	 * reading "extra".
	 */
	public Map<String, String> getData() {
		return data;
	}

	public void setData(Map<String, String> data) {
		this.data = data;
	}

	/**
	 * 获取转出后的Message对象
	 */
	public Message transform() {
		// Text and custom messages both become TximTextMessage and images become TximImageMessage.
		// Any other type, including the default 0, leaves msg null, so callers must handle a null
		// result.
		Message msg = null;
		switch (getType()) {
			case MESSAGE_TYPE_TEXT:
				msg = new TximTextMessage(this);
				break;
			case MESSAGE_TYPE_CUSTOM:
				msg = new TximTextMessage(this);
				break;
			case MESSAGE_TYPE_IMAGE:
				msg = new TximImageMessage(this);
				break;
		}

		return msg;
	}
}
