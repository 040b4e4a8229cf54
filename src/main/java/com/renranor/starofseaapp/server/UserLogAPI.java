package com.renranor.starofseaapp.server;

import java.io.Serializable;
import java.util.Map;

/**
 * 服务端程序调用接口，也是与服务端程序通信的接口
 * <p/>
 * 其参数和返回值均定义在Map中，以String为key，服务端程序的具体实现在外部。
 * 在此对Map中使用的参数说明：
 * ERRORCODE 服务端程序返回的错误代码
 * ERRORDESTRIPTION 服务端程序返回的错误描述
 * 注意：请求参数需要设定JUDGEMETHOD值
 */
public interface UserLogAPI  extends  Serializable{

    /**
     * 服务端程序请求方法调用接口
     *
     * @param argument 请求参数，请求与应答过程的参数和返回值均在此定义
     * @return 服务端程序返回值，同其参数
     * ERRORCODE 错误代码
     * ERRORDESTRIPTION  错误描述
     */
    Map<String, Object> invokeService(Map<String, Object> argument);

	
}
