/*
 * One answer option of a subject, with flags for whether it is selected and whether it is correct.
 */
package cn.valsalor.entity;

import java.io.Serializable;

/**
 * 题目的一个选项，内容形如 "A. text"
 */
public class AnswerEntity implements Serializable {
	/**
	 * Serializable, so a subject list that includes its answers can travel in an intent extra.
	 */
	private static final long serialVersionUID = 1L;
	private String content;
	private boolean selected;
	private boolean correct;

	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	/**
	 * correct has a setter but no getter here.
	 */
	public void setCorrect(boolean correct) {
		this.correct = correct;
	}
}
