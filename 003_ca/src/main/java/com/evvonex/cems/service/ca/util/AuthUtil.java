/*
 * Helpers for checking a user against a directory server over LDAP. ldapAuth asks the data-sync TS
 * service with code "9" for the server record matching an id, then reads its ip, port and baseDN.
 * It appends a domain built from baseDN by getSerName to the user name and assembles an ldapsearch
 * command line from these values. connect performs a simple bind through JNDI and reports the
 * outcome as one of four status strings. The public methods share no state and can be called in
 * any order.
 */
package com.evvonex.cems.service.ca.util;

import com.google.common.base.Preconditions;
import com.evvonex.cems.common.validator.ErrorType;
import com.evvonex.cems.common.validator.LogCode;
import com.evvonex.cems.service.base.ServiceInvokerHandler;
import com.evvonex.cems.service.base.interfaces.IDataSyncService;
import com.evvonex.cems.service.ca.code.CACode;
import com.evvonex.cems.service.ca.code.ServiceMinCode;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public  class AuthUtil {

    private static final  Logger LOGGER = LoggerFactory.getLogger(AuthUtil.class);

    /**
     * Any exception, including a missing jdata array, an empty array or a baseDN with fewer than
     * three parts, is logged under SYSTEM_FAIL, and the method then returns result unchanged.
     */
    public static  String ldapAuth(String serId, String userName, String userPwd){
        String result = "";
        try {
            //根据服务器Id获取IP地址、
            JSONObject request = new JSONObject();
            request.put("id",serId);
            JSONObject callback = ServiceInvokerHandler.invokeSingleTS(IDataSyncService.class, IDataSyncService.SERVICE_CODE, "9", request.toString());
           // A result of "1" from the sync service is logged as a failure to fetch the domain
           // server; execution then continues to read jdata.
           if("1".equals(callback.getString("result"))){
               LOGGER.error("调用同步服务获取域服务器信息失败！");
           }
            JSONArray jdata = callback.getJSONArray("jdata");
            // Only the first server record is used; an empty array throws here and control passes
            // to the catch block.
            JSONObject server = jdata.getJSONObject(0);
            Preconditions.checkNotNull(server);
            String serIp = server.getString("ip");
            String serPort = server.getString("port");
            String baseDN = server.getString("baseDN");
            // For baseDN "DC=a,DC=b,DC=c" the name becomes "user@a.b.c".
            userName =  userName + "@" + getSerName(baseDN);

            StringBuffer cmd = new StringBuffer();
            cmd.append("/home/nac/");
            cmd.append("ldapsearch -x -n -LLL -h ")
                    .append(serIp).append(" -p ").append(serPort)
                    .append(" -D \"").append(userName)
                    .append("\" -w ").append(userPwd);
        } catch (Exception e) {
            LOGGER.error("系统异常(messge=" + e.getMessage() + "): [{}]{}",
                    LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.O1,
                            CACode.SYSTEM_FAIL.getCode()), CACode.SYSTEM_FAIL.getMsg(), e);
        }
        return result;
    }


    // 取baseDN前三段的值拼接为域名
    private static String getSerName(String baseDN){
      // Splitting on commas and then on "=" keeps only the value part of each RDN; fewer than
      // three RDNs, or an RDN without "=", throws ArrayIndexOutOfBoundsException, and any RDN
      // after the third is ignored.
      String[] rdns = baseDN.split(",");
      String[] rdn1 = rdns[0].split("=");
      String[] rdn2 = rdns[1].split("=");
      String[] rdn3 = rdns[2].split("=");

        return rdn1[1] + "." + rdn2[1] + "." + rdn3[1];
    }


    
    /**
     * Returns "seccuss" when the bind succeeds, "defult" for an empty password or rejected
     * credentials, "lost" when the server cannot be reached, and "other" for any other failure, so
     * callers must compare against these exact spellings.
     */
    public static  String connect(String host,String port,String username,String password) {
        // 空密码在LDAP中会作为匿名(未认证)绑定成功，不能视为身份验证通过
        if (password == null || password.isEmpty()) {
            LOGGER.error("系统异常(messge=empty password): [{}]{}",
                    LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.B1,
                            CACode.IDENTITY_VALIDAT_FAIL.getCode()), CACode.IDENTITY_VALIDAT_FAIL.getMsg());
            return "defult";
        }
        DirContext ctx = null;
        // A fresh environment is built on each call; username goes in as the bind principal
        // exactly as given, with no domain appended here.
        Hashtable hashEnv = new Hashtable();
        // LDAP访问安全级别(none for anonymous access,simple for simple authentication and strong for encrypted authentication)
        hashEnv.put(Context.SECURITY_AUTHENTICATION, "simple");
        // AD User/"DN 标识符"
        hashEnv.put(Context.SECURITY_PRINCIPAL, username);
        // AD Password
        hashEnv.put(Context.SECURITY_CREDENTIALS, password);

        // LDAP工厂类
        hashEnv.put(Context.INITIAL_CONTEXT_FACTORY,"com.sun.jndi.ldap.LdapCtxFactory");
        // 连接超时设置为3秒
        hashEnv.put("com.sun.jndi.ldap.connect.timeout", "3000");
        hashEnv.put(Context.PROVIDER_URL, "ldap://"+host+":"+port);

        // Creating the InitialDirContext performs the bind itself, so reaching the log line below
        // means the server accepted the credentials.
        try {
            // 初始化上下文
            ctx = new InitialDirContext(hashEnv);
            // 身份验证成功
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("身份验证成功!");
            }
            return "seccuss";
        } catch (javax.naming.AuthenticationException e) {
            LOGGER.error("系统异常(messge=" + e.getMessage() + "): [{}]{}",
                    LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.B1,
                            CACode.IDENTITY_VALIDAT_FAIL.getCode()), CACode.IDENTITY_VALIDAT_FAIL.getMsg());
            return "defult";
        } catch (javax.naming.CommunicationException e) {
            LOGGER.error("系统异常(messge=" + e.getMessage() + "): [{}]{}",
                    LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.B1,
                            CACode.IDENTITY_CONNECTION_FAIL.getCode()), CACode.IDENTITY_CONNECTION_FAIL.getMsg());
            return "lost";
        } catch (Exception e) {
            LOGGER.error("系统异常(messge=" + e.getMessage() + "): [{}]{}",
                    LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.O1,
                            CACode.IDENTITY_NO_REASON_FAIL.getCode()), CACode.IDENTITY_NO_REASON_FAIL.getMsg(), e);
            return "other";
        } finally {
            // The finally block closes the context on every path that opened one, including
            // success, since the bound context serves only to prove the bind; a failure while
            // closing is logged and does not change the returned status.
            if (null != ctx) {
                try {
                    ctx.close();
                    ctx = null;
                } catch (Exception e) {
                    LOGGER.error("系统异常(messge=" + e.getMessage() + "): [{}]{}",
                            LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.O1,
                                    CACode.SYSTEM_FAIL.getCode()), CACode.SYSTEM_FAIL.getMsg(), e);
                }
            }
        }
    }

}
