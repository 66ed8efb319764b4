/*
 * Plain holder for one exercise note: its id, the exercise and member it belongs to, the text and
 * an update time.
 */
package cn.valsalor.entity;

/**
 * 练习笔记 (table exercise_note)
 */
public class ExerciseNote {
	/**
	 * An int, while exerciseId and memberId are strings.
	 */
	private int id;
	private String exerciseId;
	private String memberId;
	/**
	 * Kept as a plain string; no parsing happens in this class.
	 */
	private String updateTime;
	private String content;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getExerciseId() {
		return exerciseId;
	}
	public void setExerciseId(String exerciseId) {
		this.exerciseId = exerciseId;
	}
	public String getMemberId() {
		return memberId;
	}
	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
