/*
 * Forwards a request over HTTP to the CEMS server after looking up its address. getDataTS gets the
 * address service from ServiceFactory with a timeout argument of 5000, sends it an encrypted empty
 * JSON array, decrypts the reply, and builds a base URL from the first entry returned. It then
 * appends the caller's codes and flags as query parameters, sends the caller's data, and returns
 * the response body only on HTTP 200. Lookup, status and I/O failures are logged and turn into a
 * null return.
 */
package com.evvonex.cems.service.base.interfaces.impl;

import com.evvonex.cems.service.base.bean.BaseEnDecryptResultBean;
import com.evvonex.cems.service.base.bean.ResultMsgBean;
import com.evvonex.cems.service.base.interfaces.IAddressService;
import com.evvonex.cems.service.base.interfaces.ICEMSService;
import com.evvonex.cems.service.base.util.BaseEncryptDecryptUtils;
import com.evvonex.cems.service.base.util.ByteBufferUtils;
import com.evvonex.cems.service.base.util.HttpClientUtils;
import com.evvonex.voa.client.ServiceFactory;
import com.evvonex.voa.exception.VoaNoneAvailableNodeException;
import com.evvonex.voa.exception.VoaTransportException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.log4j.Logger;
import org.apache.thrift.TException;

/**
 * DESC:代理转发接口实现类<br>
 *
 */
public class CEMSServiceImpl implements ICEMSService {

    private static Logger log = Logger.getLogger(CEMSServiceImpl.class);
    
    /**
     * The caller's isZip and isEncrypt flags drive both the address-service exchange and the
     * forwarded request. The caller's key, flag and checkCode go only into the forwarded URL,
     * while the address exchange uses the key, flag and CRC that encrypt produces.
     */
    @Override
    public ByteBuffer getDataTS(String maxCode, String minCode,
            String checkCode, boolean isZip, ByteBuffer data,
            boolean isEncrypt, String key, int flag) throws TException {
        BaseEnDecryptResultBean enResultBean =  null;
        IAddressService addressService = null;
        try {
            String url = "";
            addressService = (IAddressService) ServiceFactory.getService(IAddressService.class, 5000);
            
            //加密请求参数
            enResultBean = BaseEncryptDecryptUtils.encrypt(isEncrypt, isZip, ByteBufferUtils.string2ByteBuffer("[]"));
            
            // The request body here is the string [] passed through encrypt, and the key and flag
            // from that same result are needed again to decrypt the reply below.
            ByteBuffer buff = addressService.getDataTS(IAddressService.SERVICE_CODE, IAddressService.CEMS, enResultBean.getCrc(),isZip, enResultBean.getData(), isEncrypt, enResultBean.getKey(), enResultBean.getFlag());
            
            //解密返回结果
            ResultMsgBean decryptResBean = BaseEncryptDecryptUtils.decrypt(isEncrypt, isZip, buff, enResultBean.getKey(), enResultBean.getFlag());
            // Only a result of "0" counts as success; any other result logs and returns null
            // before any HTTP call to CEMS is made.
            if(!decryptResBean.getResult().equals("0")){
                log.error("地址服务返回失败！");
                return null;
            }
            JSONArray jArray= decryptResBean.getJdata();
            if(jArray == null || jArray.isEmpty()){
                log.error("地址服务返回CEMS地址为空");
                return null;
            }
            // Only the first entry is used even if the address service returns several; its
            // protocol, ip, port and project fields are read with getString.
            JSONObject object = (JSONObject) jArray.get(0);
            String reqProtocol = object.getString("protocol");
            String reqIp = object.getString("ip");
            String reqPort = object.getString("port");
            String project = object.getString("project");
            url = reqProtocol+"://"+reqIp+":"+reqPort+"/"+project;
             
            
            try {
                // checkCode and key are URL-encoded as UTF-8, and String.valueOf turns a null into
                // the text null; maxCode, minCode and the boolean and int values are appended as
                // they are.
                url += "/serverServlet?maxCode="+maxCode+"&minCode="+minCode+"&checkCode="+URLEncoder.encode(String.valueOf(checkCode), StandardCharsets.UTF_8)+
                        "&isZip="+isZip+"&isEncrypt="+isEncrypt+"&key="+URLEncoder.encode(String.valueOf(key), StandardCharsets.UTF_8)+"&flag="+flag;
                HttpResponse re = HttpClientUtils.connect(url, data);
                // A null response becomes status 0 and so takes the non-200 branch, which logs the
                // code and returns null.
                int status = re == null ? 0 : re.getStatusLine().getStatusCode();
                HttpEntity httpEntity = null;
                if(status == 200){
                    httpEntity = re.getEntity();
                    InputStream in = httpEntity.getContent();
                    // The body goes back as read, without the decrypt step that was applied to the
                    // address reply.
                    return ByteBufferUtils.inputStream2ByteBuffer(in);
                }else{
                	log.error("CEMS返回状态码："+status);
                	return null;
                }
            }catch (IllegalStateException e) {
				 log.error("CEMS返回非法状态！", e);
				 return null;
			} catch (IOException e) {
				 log.error("处理CEMS返回异常！", e);
				 return null;
			}
        } catch (VoaTransportException e) {
            // These catches cover failures in the address service lookup and call; like the other
            // failures above, they log and return null instead of throwing.
            log.error("从配置服务中获取地址服务失败：未能找到有效的地址服务！", e);
            return null;
        } catch (VoaNoneAvailableNodeException e) {
            log.error("连接配置服务失败：网络不通 或 连接超时(5s) ！", e);
            return null;
        }
    }

    @Override
    public ByteBuffer getDataTC(String maxCode, String minCode,
            String checkCode, boolean isZip, ByteBuffer data, String sessionId,
            int msgCode) throws TException {
        throw new RuntimeException("该接口未实现");
    }
    
}
