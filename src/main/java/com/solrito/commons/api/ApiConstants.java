package com.solrito.commons.api;

/**
 * 后台地址。唯一的设置是系统属性 app.backend.url（默认本机回环地址）；Retrofit、H5 页面和
 * CommonUris 的各个地址都从这里取值。类初始化时读取，所以要在首次使用前设置。
 */
public class ApiConstants {

    /** 设置项名称 */
    public static final String BACKEND_URL_PROPERTY = "app.backend.url";

    /** 后台根地址，以 "/" 结尾，例如 http://127.0.0.1:8080/ */
    public static final String BASE_URL = withSlash(System.getProperty(BACKEND_URL_PROPERTY, "http://127.0.0.1:8080/"));

    /** 不带结尾 "/" 的主机地址，给以 "/" 开头的路径拼接 */
    public static final String HOST = BASE_URL.substring(0, BASE_URL.length() - 1);

    /** H5 页面根地址（NewUrls.getApiUrl 在其后拼接页面路径） */
    public static final String H5_URL = BASE_URL + "h5/";

    /** 付款结果长连接（WebSocket）根地址，同一主机：ws://…/socket/，其后拼接会员 id */
    public static final String SOCKET_URL = BASE_URL.replaceFirst("^http", "ws") + "socket/";

    /** 运营商认证服务条款：移动、联通、电信 */
    public static final String USER_PRIVACY_CM = H5_URL + "static/privacy?operator=CM";
    public static final String USER_PRIVACY_CU = H5_URL + "static/privacy?operator=CU";
    public static final String USER_PRIVACY_CT = H5_URL + "static/privacy?operator=CT";

    /** 旧版 "data" 表单的 RSA 公钥（Base64 X.509）与签名码，同样由后台设置给出（CommonUris 读取） */
    public static final String RSA_PUBLIC_KEY = System.getProperty("app.backend.rsaPublicKey", "");
    public static final String SIGN_CODE = System.getProperty("app.backend.signCode", "");
    /** 长连接报文的 3DES 密钥，同样由后台设置给出（shopping 的 ApiConstants.DATA_KEY 读取） */
    public static final String SOCKET_KEY = System.getProperty("app.backend.socketKey", "");

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
