/*
 * Serializable holder for one bill-modification record with six string properties. Each field
 * starts as "" and has a plain getter and setter. No setter checks its argument, so a null passed
 * in is stored and later returned as null.
 */
package codsetf;

import java.io.Serializable;

/**
 * One modification record of a bill (a row of tba_gescodmodify): what was changed, by whom and
 * when. Every field starts as the empty string, so an unset value is written as ''.
 */
public class ModifyBean implements Serializable {
	private String gesnum = ""; // 客户编号
	private String modifydate = ""; // 修改日期
	private String user = ""; // 修改人
	private String content = ""; // 内容
	private String style = ""; // 单据类别(模块号)
	/**
	 * Like the other fields it accepts any text; nothing here limits it to a yes/no value.
	 */
	private String ismsg = ""; // 是否发消息

	public String getGesnum() {
		return gesnum;
	}

	public void setGesnum(String gesnum) {
		this.gesnum = gesnum;
	}

	public String getModifydate() {
		return modifydate;
	}

	public void setModifydate(String modifydate) {
		this.modifydate = modifydate;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getIsmsg() {
		return ismsg;
	}

	public void setIsmsg(String ismsg) {
		this.ismsg = ismsg;
	}
}
