/*
 * Builds and pretty-prints dom4j XML documents as strings. createXml assembles a fixed service
 * request skeleton with a Head (ScvCd, ScvScn) and a Body (FrntSysId, EryptTkn) and returns it as
 * compact text. formatXml parses caller-supplied XML with external entity and external DTD loading
 * switched off, then writes it back out with indentation. Both methods are static and share only
 * the logger. Failures in createXml, and in closing the writer in formatXml, are logged with a
 * business error code rather than thrown.
 */
package com.evvonex.cems.service.ca.util;

import com.evvonex.cems.common.validator.ErrorType;
import com.evvonex.cems.common.validator.LogCode;
import com.evvonex.cems.service.ca.code.CACode;
import com.evvonex.cems.service.ca.code.ServiceMinCode;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

public class Dom4jXml {

    private static final Logger LOGGER = LoggerFactory.getLogger(Dom4jXml.class);

    /**
     * Every element's text is a fixed literal, so every call returns the same document, taken from
     * document.asXML(). If anything throws, the error is logged and the initial value of text is
     * returned instead of an exception.
     */
    public static String createXml() {
        String text = "";
        try {
            Document document = DocumentHelper.createDocument();
            Element service = document.addElement("service");

            Element head = service.addElement("Head");
            Element scvCd = head.addElement("ScvCd");
            scvCd.setText("ScvCd");
            Element scvScn = head.addElement("ScvScn");
            scvScn.setText("1234");

            Element body = service.addElement("Body");
            Element frntSysId = body.addElement("FrntSysId");
            frntSysId.setText("FrntSysId");
            Element EryptTkn = body.addElement("EryptTkn");
            EryptTkn.setText("EryptTkn");
            // 格式化
            OutputFormat format = OutputFormat.createPrettyPrint();
            format.setEncoding("UTF-8");

            text = document.asXML();
            LOGGER.info(text);
            return text;
        } catch (Exception e) {
            LOGGER.error("系统异常(message=" + e + "): [{}]{}", LogCode.getBusinessErrorCode(
                    "00FF0C00", ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.O1, CACode.RSS_XML_FAIL.getCode()), CACode.RSS_XML_FAIL.getMsg());
            return text;
        }

    }

    /**
     * 格式化xml
     */
    public static String formatXml(String inputXML) throws DocumentException, IOException {
        String xml = null;
        SAXReader reader = new SAXReader();
        XMLWriter writer = null;
        // 禁止加载外部实体
        try {
            // These three features stop the SAX parser from resolving external general and
            // parameter entities and from fetching an external DTD. A parser that rejects a
            // feature raises SAXException, which is rewrapped as DocumentException so callers
            // handle a single checked type.
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (SAXException e) {
            throw new DocumentException(e);
        }
        // Malformed input makes read throw DocumentException straight to the caller. A null
        // inputXML fails earlier, when the StringReader is built.
        Document document = reader.read(new StringReader(inputXML));

        try {
            if (document != null) {
                StringWriter stringWriter = new StringWriter();
                // createPrettyPrint indents nested elements, and setNewLineAfterDeclaration(false)
                // puts the root element directly after the XML declaration instead of after a
                // blank line.
                OutputFormat format = OutputFormat.createPrettyPrint();
                // xml声明与内容是否空一行
                format.setNewLineAfterDeclaration(false);
                writer = new XMLWriter(stringWriter, format);
                writer.write(document);
                // flush pushes the writer's buffered output into the StringWriter before its
                // buffer is read.
                writer.flush();
                xml = stringWriter.getBuffer().toString();
            }
        } finally {

            // Closing runs in finally even when write fails. A failure while closing is only
            // logged, so it never replaces the returned text or the original exception.
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                    LOGGER.error("系统异常(message=" + e.getMessage() + ",e=" + e + "): [{}]{}", LogCode.getBusinessErrorCode(
                            "00FF0C00", ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.O1, CACode.SYSTEM_FAIL.getCode()), CACode.SYSTEM_FAIL.getMsg());
                }
            }
        }

        // Stays null only if read produced no document.
        return xml;
    }

}
