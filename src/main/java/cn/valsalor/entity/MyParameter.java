/*
 * Subclass of Parameter that adds nothing; its constructor passes the name and value straight up.
 */
package cn.valsalor.entity;

/**
 * The request parameter of NetWorkUtil; it is sent exactly as a Parameter.
 */
public class MyParameter extends Parameter {

	public MyParameter(String name, String value) {
		super(name, value);
	}
}
