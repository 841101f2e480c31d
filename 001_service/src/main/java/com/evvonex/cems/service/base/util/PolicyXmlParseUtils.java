/*
 * Loads a policy XML file into a shared dom4j root element and maps that element, or one of its
 * sections, onto beans through XmlUtils. getInstance parses the file on the first call and parses
 * it again whenever the file's modification time differs from the stored one. Each file-backed
 * getter calls getInstance first, so root reflects the file before it is mapped. The ByteBuffer
 * overloads work on XML passed in by the caller instead: they decode the bytes, parse them with
 * external entities switched off, and map the root or its params or timers child, returning null
 * when the text is not well-formed XML.
 */
package com.evvonex.cems.service.base.util;

import com.sys.common.util.xml.XmlUtils;
import com.evvonex.cems.service.base.SystemConstants;
import com.evvonex.cems.service.base.bean.LogBean;
import com.evvonex.cems.service.base.bean.ParamBean;
import com.evvonex.cems.service.base.bean.ThriftBean;
import com.evvonex.cems.service.base.bean.TimerBean;

import java.io.File;
import java.io.StringReader;
import java.nio.ByteBuffer;
import java.util.List;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class PolicyXmlParseUtils {
	private static Logger 							log;
	private static PolicyXmlParseUtils 				policyXmlParse = null;
	private static long 							lastModifyTime = 0;
	private static String 							filePath;
	/**
	 * Shared root read by every file-backed getter; if the first parse fails it stays null, and
	 * those getters then throw NullPointerException on root.asXML().
	 */
	private static Element 							root = null;
	public static File 								file = null;
	
	
	static{
		log = Logger.getLogger(PolicyXmlParseUtils.class);
		filePath = SystemConstants.PATH_POLICY_XML;
	}
	
	/**
	 * 
	 * @Description:获取单例
	 * @return
	 */
	public static synchronized PolicyXmlParseUtils getInstance() {
		// Synchronized so the null check, parse and root assignment run as one step for concurrent
		// callers; any exception is only logged, and the instance is still returned with root left
		// as it was.
		try {
			if (policyXmlParse == null) {
				policyXmlParse = new PolicyXmlParseUtils();
				file = new File(filePath);
				SAXReader sax = new SAXReader();// 创建一个SAXReader对象 
				Document doc = sax.read(filePath);// 获取document对象,
				root = doc.getRootElement();// 获取根节点
			} else {
				// The first load leaves lastModifyTime at 0, so the next call sees a different
				// time and parses once more; the time is stored before the read, so a file that
				// fails to parse is not retried until it changes again.
				if(lastModifyTime != file.lastModified()) {
					policyXmlParse = new PolicyXmlParseUtils();
					lastModifyTime = file.lastModified();
					SAXReader sax = new SAXReader();// 创建一个SAXReader对象 
					Document doc = sax.read(filePath);// 获取document对象,
					root = doc.getRootElement();// 获取根节点
				}
			}
		} catch(Exception e) {
			log.error("加载"+filePath+"失败",e);
		}
		return policyXmlParse;
	}
	
	/**
	 * 
	 * @Description:获取thriftbean
	 * @return
	 */
	public static ThriftBean getThriftBean() {
		getInstance();
		// Maps the whole root element rather than a child onto ThriftBean; the Log getters below
		// do the same.
		return (ThriftBean) XmlUtils.xml2Object(root.asXML(), ThriftBean.class);
	}
	
	public static LogBean getLogBean() {
		getInstance();
		return (LogBean) XmlUtils.xml2Object(root.asXML(), LogBean.class);
	}
	
	public static List<LogBean> getLogBeanList() {
		getInstance();
		return (List<LogBean>) XmlUtils.xml2Collection(root.asXML(), LogBean.class);
	}
	
	public static ParamBean getParamBean() {
		getInstance();
		// dom4j returns the first child with this name, or null, in which case params.asXML()
		// throws NullPointerException.
		Element params = root.element(SystemConstants.POLICY_XML_PARAMS);
		return (ParamBean) XmlUtils.xml2Object(params.asXML(), ParamBean.class);
	}
	
	public static List<ParamBean> getParamBeanList() {
		getInstance();
		Element params = root.element(SystemConstants.POLICY_XML_PARAMS);
		return (List<ParamBean>) XmlUtils.xml2Collection(params.asXML(), ParamBean.class);
	}
	
	public static TimerBean getTimerBean() {
		getInstance();
		// Same lookup as the params getters, but for the timers child of the cached root.
		Element timers = root.element(SystemConstants.POLICY_XML_TIMERS);
		return (TimerBean) XmlUtils.xml2Object(timers.asXML(), TimerBean.class);
	}
	
	public static List<TimerBean> getTimerBeanList() {
		getInstance();
		Element timers = root.element(SystemConstants.POLICY_XML_TIMERS);
		return (List<TimerBean>) XmlUtils.xml2Collection(timers.asXML(), TimerBean.class);
	}
	
	/********************************通过接口调用时使用*********************/
	
	/**
	 * 解析传入的xml文本，不加载外部实体
	 */
	private static Document parseText(String text) throws DocumentException {
		SAXReader reader = new SAXReader();
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch(SAXException e) {
			log.warn("禁用xml外部实体失败", e);
		}
		// Reading from a StringReader keeps parsing in memory; malformed text raises
		// DocumentException for the calling overload.
		return reader.read(new StringReader(text));
	}
	
	public static LogBean getLogBean(ByteBuffer xmlByte) {
		String logXml = ByteBufferUtils.byteBuffer2String(xmlByte);
        Document doc;
		try {
			doc = parseText(logXml);
			// Unlike the timer and param overloads, this maps the parsed root element itself.
			Element element = doc.getRootElement();
			return (LogBean) XmlUtils.xml2Object(element.asXML(), LogBean.class);
		} catch(DocumentException e) {
			log.error("传入的参数【"+logXml+"】不是正确的xml信息", e);
		}
		// Only DocumentException is caught, so a missing child element in the other overloads
		// surfaces as NullPointerException rather than null.
		return null;
	}
	
	public static TimerBean getTimerBean(ByteBuffer xmlByte) {
		String timerXml = ByteBufferUtils.byteBuffer2String(xmlByte);
        Document doc;
		try {
			doc = parseText(timerXml);
			Element element = doc.getRootElement();
			// The supplied document must carry the same timers child as the policy file, or timers
			// is null.
			Element timers = element.element(SystemConstants.POLICY_XML_TIMERS);
			return (TimerBean) XmlUtils.xml2Object(timers.asXML(), TimerBean.class);
		} catch(DocumentException e) {
			log.error("传入的参数【"+timerXml+"】不是正确的xml信息", e);
		}
		return null;
	}
	
	public static List<TimerBean> getTimerBeanList(ByteBuffer xmlByte) {
		String timerXml = ByteBufferUtils.byteBuffer2String(xmlByte);
        Document doc;
		try {
			doc = parseText(timerXml);
			Element element = doc.getRootElement();
			Element timers = element.element(SystemConstants.POLICY_XML_TIMERS);
			return (List<TimerBean>) XmlUtils.xml2Collection(timers.asXML(), TimerBean.class);
		} catch(DocumentException e) {
			log.error("传入的参数【"+timerXml+"】不是正确的xml信息", e);
		}
		return null;
	}
	
	public static ParamBean getParamBean(ByteBuffer xmlByte) {
		String paramXml = ByteBufferUtils.byteBuffer2String(xmlByte);
        Document doc;
		try {
			doc = parseText(paramXml);
			Element element = doc.getRootElement();
			Element params = element.element(SystemConstants.POLICY_XML_PARAMS);
			return (ParamBean) XmlUtils.xml2Object(params.asXML(), ParamBean.class);
		} catch(DocumentException e) {
			log.error("传入的参数【"+paramXml+"】不是正确的xml信息", e);
		}
		return null;
	}
	
	public static List<ParamBean> getParamBeanList(ByteBuffer xmlByte) {
		String paramXml = ByteBufferUtils.byteBuffer2String(xmlByte);
        Document doc;
		try {
			doc = parseText(paramXml);
			Element element = doc.getRootElement();
			Element params = element.element(SystemConstants.POLICY_XML_PARAMS);
			return (List<ParamBean>) XmlUtils.xml2Collection(params.asXML(), ParamBean.class);
		} catch(DocumentException e) {
			log.error("传入的参数【"+paramXml+"】不是正确的xml信息", e);
		}
		return null;
	}
	
}
