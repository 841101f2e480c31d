/*
 * Turns dom4j XML into nested maps and holds the parsed policy parameters. xmlToObject parses a
 * stream with external entities and external DTD loading disabled, then hands the root element to
 * elementMap, which recurses through the children. policyXML2String reads a file into a UTF-8
 * string. policyParserCallable returns the callback that the policy parser invokes with the params
 * element; it converts the paramBean entries through elementMap and stores them in the static
 * params list. setParams can also replace that list, and getParams reads it.
 */
package com.evvonex.cems.service.ca.util;

import com.evvonex.cems.common.validator.ErrorType;
import com.evvonex.cems.common.validator.LogCode;
import com.evvonex.cems.service.base.bootstrap.ServicePolicyParserHandler;
import com.evvonex.cems.service.ca.code.CACode;
import com.evvonex.cems.service.ca.code.ServiceMinCode;
import com.evvonex.cems.service.ca.exception.CaException;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

public class XmlToMapUtil {
    private static final Logger LOGGER =LoggerFactory.getLogger(XmlToMapUtil.class);

    private static final int LEN=1024;

    /**
     * Shared mutable state that starts as an empty list. The policy callback or setParams replaces
     * it wholesale, and getParams reads it.
     */
    public static List<Map> params=new ArrayList<>();
    /**
     * xml转object
     */
    public static <K, V> Map<String, Object> xmlToObject(InputStream inputStream) throws CaException, DocumentException {
        SAXReader saxReader = new SAXReader();
        Document document = null;

        // 禁止加载外部实体
        try {
            // External general and parameter entities and external DTD loading are turned off
            // before the stream is read. A parser that rejects a feature surfaces as
            // DocumentException.
            saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (SAXException e) {
            throw new DocumentException(e);
        }
        document = saxReader.read(inputStream);
        Element root = document.getRootElement();

        // The root's own name is not in the result; the map holds only its attributes, its text
        // and its children.
        return elementMap(root);
    }

    /**
     * Builds one map per element. Each attribute becomes a key with its value, non-blank trimmed
     * text goes under "text", and child elements go under "elements", keyed by child name. An
     * attribute literally named "text" or "elements" is overwritten by those entries.
     */
    public static Map<String, Object> elementMap(Element element) {
        Map<String, Object> maps = new HashMap<String, Object>(16);
        List<Attribute> list = element.attributes();
        Iterator<Attribute> it = list.iterator();
        while (it.hasNext()) {
            Attribute attr = it.next();
            maps.put(attr.getName(), attr.getValue());
        }
        if (!"".equals(element.getTextTrim())) {
            maps.put("text", element.getTextTrim());
        }
        List<Element> eles = element.elements();
        Map<String, Object> map = new HashMap<String, Object>(16);
        Element elp = null;
        Iterator<Element> it1 = eles.iterator();
        while (it1.hasNext()) {
            Element el = it1.next();
            // 判断map是否已经包含当前节点
            if (!map.containsKey(el.getName())) {
                map.put(el.getName(), elementMap(el));
            } else {
                try {
                    List<Map> zchild = new ArrayList();
                    Map ma = (Map) map.get(el.getName());
                    zchild.add(ma);
                    zchild.add(elementMap(el));
                    map.put(el.getName(), zchild);
                } catch (Exception e) {
                    List<Map> zchild = (List<Map>) map.get(el.getName());
                    zchild.add(elementMap(el));
                    map.put(el.getName(), zchild);
                }
            }
        }
        // Leaf elements get no "elements" key at all, so callers must check for its absence rather
        // than for an empty map.
        if (map.size() > 0) {
            maps.put("elements", map);
        }
        return maps;
    }


    /**
     * 读取xml文件内容为字符串
     *
     * @param pathPolicyXml     xml文件的路径
     */
    public static String policyXML2String(String pathPolicyXml) throws IOException {
        // Starts empty, so an empty file yields an empty string instead of null.
        byte[] returnByte = new byte[0];
        // 字节缓存
        byte[] buffer = new byte[LEN];
        // 保存读取到的内容
        ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
        try {
            try(FileInputStream policyIn = new FileInputStream(pathPolicyXml)) {
                int length;
                // Reads in 1024-byte chunks until end of stream. Bytes are decoded only at the
                // end, so multi-byte UTF-8 characters split across chunks stay intact.
                while ((length = policyIn.read(buffer, 0, LEN)) != -1) {
                    byteArray.write(buffer, 0, length);
                }
            }
            if (byteArray.size() != 0) {
                returnByte = byteArray.toByteArray();
            }
        } catch (IOException e) {
            LOGGER.error("操作流时出错了(message="+e+"): [{}]{}", LogCode.getBusinessErrorCode(
                    "00FF0C00", ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.O1, CACode.SYSTEM_FAIL.getCode()), CACode.SYSTEM_FAIL.getMsg());
            // The read error is logged and then rethrown to the caller.
            throw e;
        } finally {
            try {
                if (byteArray != null) {
                    byteArray.close();
                }
            } catch (IOException e) {
                LOGGER.error("关闭输出流时出错了(message="+e+"): [{}]{}",  LogCode.getBusinessErrorCode(
                        "00FF0C00", ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.O1, CACode.SYSTEM_FAIL.getCode()), CACode.SYSTEM_FAIL.getMsg());
            }
        }
        // 转换为字符串返回
        return new String(returnByte, StandardCharsets.UTF_8);
    }
    /**
     * The callback expects paramBean children. Without an "elements" entry, paramM is null and
     * paramM.get throws NullPointerException. json-lib's JSONArray.fromObject turns the paramBean
     * value into a list, which then replaces the static params. Only entries whose key is
     * "probeTime" are logged, together with their value.
     */
    public static ServicePolicyParserHandler.PolicyParserCallable policyParserCallable() {
        return new ServicePolicyParserHandler.PolicyParserCallable() {
            @Override
            public void parseParamsEelement(Element paramsElement) {
                LOGGER.info("服务policy.xml<params>节点解析回调");
                Map<String, Object> map = elementMap(paramsElement);
                Map<String,Map> paramM= (Map<String, Map>) map.get("elements");
                List<Map> params= JSONArray.fromObject(paramM.get("paramBean"));
                XmlToMapUtil.params = params;
                for (int i = 0; i <params.size() ; i++) {
                    if("probeTime".equals(params.get(i).get("key"))){
                        LOGGER.info("probeTime:"+params.get(i).get("value").toString());
                    }
                }
            }
        };
    }

    public static void setParams(List<Map> params) {
        XmlToMapUtil.params = params;
    }
    public static List<Map> getParams(){
        return params;
    }

}
