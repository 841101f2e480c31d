package com.evvonex.cems.service.base.bootstrap;

import com.evvonex.cems.service.base.SystemConstants;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

/**
 * 服务策略(policy.xml)的保存与解析
 */
public class ServicePolicyParserHandler {

	private static final Logger log = LoggerFactory.getLogger(ServicePolicyParserHandler.class);

	/**
	 * The callable the service gave its ServiceBootstrap; used for policies that the base library
	 * itself fetches (broadcast notice 1005).
	 */
	private static volatile PolicyParserCallable policyParserCallable;

	/**
	 * 服务解析策略<params>节点的回调
	 */
	public static abstract class PolicyParserCallable {
		/**
		 * Gets the <params> element (SystemConstants.POLICY_XML_PARAMS) under the policy root.
		 */
		public abstract void parseParamsEelement(Element paramsElement);
	}

	public static PolicyParserCallable getPolicyParserCallable() {
		return policyParserCallable;
	}

	static void setPolicyParserCallable(PolicyParserCallable callable) {
		policyParserCallable = callable;
	}

	/**
	 * Takes a new policy: the text must be well-formed XML (else DocumentException and nothing
	 * changes); it is then written as it is (UTF-8) to SystemConstants.PATH_POLICY_XML, so the
	 * local file and its CRC match the platform's policy, and its <params> go to the callable.
	 * A null callable only saves the file.
	 */
	public static synchronized void updateServicePolicyAndParamsParse(String policyXml, PolicyParserCallable callable)
			throws DocumentException, IOException {
		Document document = reader().read(new StringReader(policyXml));
		Files.write(Paths.get(policyPath()), policyXml.getBytes(StandardCharsets.UTF_8));
		log.info("服务策略已更新:{}", SystemConstants.PATH_POLICY_XML);
		parseParams(document, callable);
	}

	/**
	 * Parses the local policy file (SystemConstants.PATH_POLICY_XML) and hands its <params> to the
	 * callable.
	 */
	public static synchronized void parseLocalServicePolicy(PolicyParserCallable callable)
			throws DocumentException, IOException {
		parseParams(reader().read(new File(policyPath())), callable);
	}

	private static void parseParams(Document document, PolicyParserCallable callable) {
		Element params = document.getRootElement().element(SystemConstants.POLICY_XML_PARAMS);
		if (params == null) {
			log.warn("服务策略中没有<{}>节点,不解析参数", SystemConstants.POLICY_XML_PARAMS);
		} else if (callable != null) {
			callable.parseParamsEelement(params);
		}
	}

	private static String policyPath() throws IOException {
		if (StringUtils.isBlank(SystemConstants.PATH_POLICY_XML)) {
			throw new IOException("cems.dat中未配置path.policy.xml");
		}
		return SystemConstants.PATH_POLICY_XML;
	}

	/**
	 * A SAXReader that loads no external entities or DTDs.
	 */
	private static SAXReader reader() {
		SAXReader reader = new SAXReader();
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			log.warn("禁用xml外部实体失败", e);
		}
		return reader;
	}
}
