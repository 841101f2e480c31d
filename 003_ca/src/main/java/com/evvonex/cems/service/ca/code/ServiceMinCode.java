/*
 * Lists the four-digit minor codes that UserServiceImpl passes to LogCode.getBusinessErrorCode,
 * with a static reverse index from code string to constant.
 */
package com.evvonex.cems.service.ca.code;

import com.google.common.collect.Maps;

import java.util.Map;

public enum ServiceMinCode {
    /**
     * 登录
     */
    USER_LOGIN("1000"),

    /**
     * 验证
     */
    USER_VALIDATE("1001"),

    /**
     * 缓存
     */
    CACHE_DATA("1002"),

    /**
     * 第三方接口调用
     */
    THIRD_INTERFACE("1003"),

    /**
     * 数据库
     */
    DB_SYSTEM("1004"),

    /**
     * 出参验证错误
     */
    OUT_INFO("1005"),

    /**
     * 服务内部异常
     */
    SYSTEM_ERROR("1008");


    private final String minCode;

    /**
     * Filled once in the static block; because every code is distinct, each string maps to exactly
     * one constant.
     */
    private static final Map<String, ServiceMinCode> MAPS = Maps.newHashMap();

    static {
        for (ServiceMinCode smc : ServiceMinCode.values()) {
            MAPS.put(smc.getMinCode(), smc);
        }
    }

    ServiceMinCode(String minCode) {
        this.minCode = minCode;
    }


    /**
     * An unknown or null code throws IllegalArgumentException instead of returning null; for
     * example, "1008" gives SYSTEM_ERROR, while "1006" throws.
     */
    public static ServiceMinCode getByMinCode(String minCode) {
        ServiceMinCode serviceMinCode = MAPS.get(minCode);
        if (serviceMinCode == null) {
            throw new IllegalArgumentException("不存在类型为[" + minCode + "]的ServiceMinCode 类型!");
        }
        return serviceMinCode;
    }

    public String getMinCode() {
        return minCode;
    }
}
