package com.renranor.starofseaapp.config;

import java.util.HashMap;
import java.util.Map;

/**
 * 阿里云API市场接口配置
 * <p>
 * The tools under view/extras call API market services through HttpUtils.doGet; every call sends
 * {@link #headers}, which carry the AppCode authorization the API gateway checks. {@link #url} and
 * {@link #method} are the host and request method of the question-answering service (智能问答).
 */
public class AliConstants {

    /**
     * AppCode issued by the API market. No key ships with the app: it stays empty unless the
     * system property "starofsea.webapi.appcode" supplies one.
     */
    private static final String APPCODE = System.getProperty("starofsea.webapi.appcode", "");

    /**
     * The instance is built on first use. getInstance is synchronized, so two threads cannot build
     * two instances.
     */
    private static AliConstants instance;

    /** Host of the question-answering service. */
    public String url = "https://jisuiqa.market.alicloudapi.com";

    /** Request method of the question-answering service. */
    public String method = "GET";

    /** Headers sent with every API market request: "Authorization: APPCODE ...". */
    public Map<String, String> headers = new HashMap<String, String>();

    private AliConstants() {
        // APPCODE is read once, when the class loads. Setting the property after that changes
        // nothing. headers is one mutable map shared by every caller, so a change made by one
        // caller shows in every later request.
        headers.put("Authorization", "APPCODE " + APPCODE);
    }

    public static synchronized AliConstants getInstance() {
        if (instance == null) {
            instance = new AliConstants();
        }
        return instance;
    }
}
