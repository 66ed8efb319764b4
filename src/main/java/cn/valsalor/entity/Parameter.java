/*
 * An immutable name and value pair; with no setters, both are fixed at construction.
 */
package cn.valsalor.entity;

/**
 * 一个HTTP请求参数 (name=value)
 */
public class Parameter {
	private String name;
	private String value;

	public Parameter(String name, String value) {
		this.name = name;
		this.value = value;
	}
	public String getName() {
		return name;
	}
	public String getValue() {
		return value;
	}
}
