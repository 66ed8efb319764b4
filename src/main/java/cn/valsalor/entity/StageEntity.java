/*
 * Plain holder pairing a stage's int id with its display name.
 */
package cn.valsalor.entity;

/**
 * 学习阶段 (table stage)
 */
public class StageEntity {
	private int id;
	private String stageName;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getStageName() {
		return stageName;
	}
	public void setStageName(String stageName) {
		this.stageName = stageName;
	}
}
