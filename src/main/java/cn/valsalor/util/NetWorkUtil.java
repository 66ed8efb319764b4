/*
 * Forwards to AppUtil.httpPost with a null Context, which that method never reads, so callers here
 * need no Context.
 */
package cn.valsalor.util;

import cn.valsalor.entity.MyParameter;

import java.util.List;

/**
 * 网络请求
 */
public class NetWorkUtil {

	/**
	 * Posts the parameters (null for none) the same way as AppUtil.httpPost and returns the reply.
	 */
	public static String httpPost(String url, List<MyParameter> params) throws Exception {
		return AppUtil.httpPost(url, params, null);
	}
}
