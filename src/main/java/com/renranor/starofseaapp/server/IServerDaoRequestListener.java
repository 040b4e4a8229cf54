package com.renranor.starofseaapp.server;

import java.util.Map;

/**
 * 服务访问处理结果监听器
 *
 */
public interface IServerDaoRequestListener {
	
	/**
	 * These are the values of ACCESS_DATA_STATE. ServerDao passes the same value as the state
	 * argument.
	 */
	public int STATE_SUCCESS = 0; // 请求成功
	public int STATE_FAIL = 1; // 请求失败
	public int STATE_NOT_CONNECTED = 2; // 网络未连接

	/**
	 * 服务访问处理结果监听
	 * @param arg 服务端程序返回结果，其状态可通过判定arg.get("ACCESS_DATA_STATE").equals(STATE_SUCCESS)来判断，其具体错误信息通过arg.get("ERRORDESTRIPTION")
	 * @param judgeMethod 进行判定的方法，一般方法名称在客户端、服务端连接中具有唯一性
	 * @param state 网络状态
	 */
	void serverDaoRequestListener(final Map<String, Object> arg,String judgeMethod,final int state);
}
