package cn.valsalor.view;

/**
 * @Title: FilpperCallback.java
 * @Description: 翻页回调接口
 */
public interface FilpperCallback {
	
	/**
	 * 翻页回调
	 * @param location - 翻页后的页号
	 */
	public void subjectChange(int location);
}
