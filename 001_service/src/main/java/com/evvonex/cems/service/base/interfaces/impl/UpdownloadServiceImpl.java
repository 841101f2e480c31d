/*
 * Forwards an upload or download request over HTTP to every node the configuration server lists
 * for the caller's maxCode at version 1.0, and collects the results in a list. For each node,
 * getDataTS builds an udload URL and sends the caller's data. It then adds the response body on
 * HTTP 200, or a JSON error entry from ResultMsgBean for an unreachable node or a 500, 404 or 403
 * status. An empty node list adds a single 1000 entry. An exception outside the per-node handling
 * adds a 00FF0100 entry and stops the loop.
 */
package com.evvonex.cems.service.base.interfaces.impl;

import com.evvonex.cems.service.base.bean.ResultMsgBean;
import com.evvonex.cems.service.base.interfaces.IUpdownloadService;
import com.evvonex.cems.service.base.util.ByteBufferUtils;
import com.evvonex.cems.service.base.util.HttpClientUtils;
import com.evvonex.cems.service.configure.quartzJob.QuartzConfigureJob;
import com.evvonex.im.client.ConfigServerUtil;
import com.evvonex.im.client.pool.ClientHandler;
import com.evvonex.im.service.ServiceConfigBean;

import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.log4j.Logger;

public class UpdownloadServiceImpl implements IUpdownloadService {

	/**
	 * The logger is created for QuartzConfigureJob, so messages from this class appear under that
	 * logger's name and settings.
	 */
	private static Logger log = Logger.getLogger(QuartzConfigureJob.class);
	@Override
	public List<ByteBuffer> getDataTS(String maxCode, String minCode, String checkCode, boolean isZip,
			ByteBuffer data, boolean isEncrypt, String key, int flag) {
		List<ByteBuffer> resultList = new ArrayList<ByteBuffer>();
		try {
			ClientHandler configServiceClient = ConfigServerUtil.getConfigServiceClient();
            // Nodes are looked up using the caller's maxCode as the service code, while the URL
            // below always sends IUpdownloadService.SERVICE_CODE as maxCode; only minCode is
            // passed through from the caller.
            List<ServiceConfigBean> services =  (List<ServiceConfigBean>) configServiceClient.invokeHandler("queryService", new Object[]{maxCode, "1.0"});
            if(services != null && services.size() > 0){
            	for(ServiceConfigBean configBean : services){
            		// objJson is rebuilt for each node and used only for the log line that
            		// follows.
            		String objJson = ByteBufferUtils.byteBuffer2String(data);
            		log.info("objJson***********"+objJson);
            		final String url = "http://" + configBean.getIp() + ":" + configBean.getPort() + "/CEMS-SERVICE-UPDOWNLOAD/udload" + 
                            "?maxCode=" + IUpdownloadService.SERVICE_CODE + 
                            "&minCode=" + minCode +
                            "&checkCode=" + URLEncoder.encode(String.valueOf(checkCode), StandardCharsets.UTF_8) +
                            "&key=" + URLEncoder.encode(String.valueOf(key), StandardCharsets.UTF_8) + 
                            "&flag=" + flag + 
                            "&isZip=" + isZip + 
                            "&isEncrypt=" + isEncrypt;
            		log.info("URL:"+url);
            		HttpResponse httpResponse = HttpClientUtils.connect(url, data);
            		StatusLine status = httpResponse == null ? null : httpResponse.getStatusLine();
            		// A node that cannot be reached adds a 1000 entry. Of the statuses only 200,
            		// 500, 404 and 403 add an entry. Any other status, or a 200 without an entity,
            		// adds nothing, so the list can hold fewer entries than there are nodes.
            		if (status == null || status.getStatusCode() == 200) {
            			try {
            				// 处理发送结果
    					    if (httpResponse != null) {
    				            HttpEntity entity = httpResponse.getEntity();
								if (entity != null) {
									InputStream inputStream = entity.getContent();
									byte[] resultBytes = ByteBufferUtils.inputStream2ByteArray(inputStream);
									log.info(configBean.getIp() +":"+ configBean.getPort() + "返回值为：" + new String(resultBytes));
									resultList.add(ByteBufferUtils.byteArray2ByteBuffer(resultBytes));
								}
							} else {
								log.error(configBean.getIp()+":"+configBean.getPort() + "返回值为空");
								resultList.add(ByteBufferUtils.string2ByteBuffer(new ResultMsgBean(maxCode, minCode, "1000", configBean.getIp()+":"+configBean.getPort() + "返回值为空", null).toJson()));
				            }
    					} catch (Exception e) {
    						log.error("上传下载服务器内部发生错误", e);
    						resultList.add(ByteBufferUtils.string2ByteBuffer(new ResultMsgBean(maxCode, minCode, "500", "上传下载服务内部发生错误", null).toJson()));
    					}
            		} else if (status.getStatusCode() == 500) {
                        log.error("上传下载服务器内部发生错误");
                        resultList.add(ByteBufferUtils.string2ByteBuffer(new ResultMsgBean(maxCode, minCode, "500", "上传下载服务内部发生错误", null).toJson()));
                     }else if(status.getStatusCode() == 404){
                        log.error("上传下载服务器内部发生错误");
                        resultList.add(ByteBufferUtils.string2ByteBuffer(new ResultMsgBean(maxCode, minCode, "404", "上传下载服务内部发生错误", null).toJson()));
                     }else if(status.getStatusCode() == 403){
                        log.error("上传下载服务器内部发生错误");
                        resultList.add(ByteBufferUtils.string2ByteBuffer(new ResultMsgBean(maxCode, minCode, "403", "上传下载服务内部发生错误", null).toJson()));
                     }
            	}
            }else {
            	// With no node listed, the list holds a single 1000 entry carrying the caller's
            	// codes.
            	log.error("上传下载服务不存在");
                resultList.add(ByteBufferUtils.string2ByteBuffer(new ResultMsgBean(maxCode, minCode, "1000", "上传下载服务不存在", null).toJson()));
            }
        } catch (Exception e) {
            // An exception from the configuration lookup, or from building or sending a node's
            // request, ends the loop and appends one 00FF0100 entry after any entries already
            // added.
            log.error("获取配置服务客户端报错", e);
            resultList.add(ByteBufferUtils.string2ByteBuffer(new ResultMsgBean(maxCode, minCode, "00FF0100", "获取配置服务客户端失败", null).toJson()));
        }
		return resultList;
	}

	@Override
	public List<ByteBuffer> getDataTC(String maxCode, String minCode, String checkCode, boolean isZip, ByteBuffer data,
			String sessionId, int msgCode) {
		throw new RuntimeException("该接口未实现");
	}

}
