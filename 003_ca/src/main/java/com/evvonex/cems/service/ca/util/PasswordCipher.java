package com.evvonex.cems.service.ca.util;

import com.sys.common.util.security.MD5Utils;

/**
 * 密码加密方式.<br/>
 * 将密码和账号交叉拼接后取MD5.<br/>
 * <p>例：account:11   password:22      拼接 1212</p>
 * <p>例：account:1111  password:22    拼接 121211</p>
 * <p>例：account:111   password:2     拼接 1211</p>
 */
public class PasswordCipher {

    /**
     * 加密方法
     *
     * @param account 用户名
     * @param passwd  密码
     * @return 加密后字符串
     */
    public static String encryptPassword(String account, String passwd) {
        byte[] b1 = account.getBytes();
        byte[] b2 = passwd.getBytes();
        int len1 = b1.length;
        int len2 = b2.length;
        byte[] b = new byte[len1 + len2];
        for (int i = 0; i < b.length; i++) {
            if (i >= len1) {
                System.arraycopy(b2, len1, b, (2 * len1), (len2 - len1));
                break;
            }
            if (i >= len2) {
                System.arraycopy(b1, len2, b, (len2 << 1), (len1 - len2));
                break;
            }
            b[i << 1] = b1[i];
            b[(i << 1) + 1] = b2[i];
        }
        return MD5Utils.getMD5(b);
    }
}
