/*
 * Jackson-bound response for a building list: data holds BuildListDataModel entries, each carrying
 * a pid, a house name and a city id. Both classes ignore unknown JSON properties, and data stays
 * null when the reply has no data key.
 */
package com.sohu.focus.houseconsultant.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BuildListResponseModel extends BaseResponse {

	/**
	 * 楼盘列表接口返回Model
	 */
	private static final long serialVersionUID = 7145774306457779302L;

	private List<BuildListDataModel> data;

	public List<BuildListDataModel> getData() {
		return data;
	}

	public void setData(List<BuildListDataModel> data) {
		this.data = data;
	}

	/**
	 * Static nested so Jackson can create it without an enclosing response. Its int fields default
	 * to 0 when a key is absent.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class BuildListDataModel implements Serializable {
		/**
		 * 楼盘列表接口DataModel
		 */
		private static final long serialVersionUID = 2092322409786102344L;
		private int pid;

		public int getPid() {
			return pid;
		}

		public void setPid(int pid) {
			this.pid = pid;
		}

		private String houseName;

		public String getHouseName() {
			return houseName;
		}

		public void setHouseName(String houseName) {
			this.houseName = houseName;
		}

		public int getCityId() {
			return cityId;
		}

		public void setCityId(int cityId) {
			this.cityId = cityId;
		}

		private int cityId;
	}
}
