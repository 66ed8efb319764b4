package cn.valsalor.view;

/**
 * @Title: FilpperCallback.java
 * @Description: 翻页回调接口
 */
public interface FilpperCallback {
	
	/**
	 * 翻页回调
	 * @param previousSubject - 翻页前课程学号
	 */
	public void subjectChange(int previousSubject);
}
