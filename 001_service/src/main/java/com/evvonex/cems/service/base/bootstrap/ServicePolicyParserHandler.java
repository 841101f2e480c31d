package com.evvonex.cems.service.base.bootstrap;

import com.evvonex.cems.service.base.SystemConstants;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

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
	 * changes); its <params> go to the callable, and only when that succeeds is the text written
	 * as it is (UTF-8) to SystemConstants.PATH_POLICY_XML, so the local file and its CRC match
	 * the platform's policy and a policy the service cannot parse is not kept for the next start.
	 * A null callable only saves the file.
	 */
	public static synchronized void updateServicePolicyAndParamsParse(String policyXml, PolicyParserCallable callable)
			throws DocumentException, IOException {
		parseParams(new SAXReader().read(new StringReader(policyXml)), callable);
		Files.write(Paths.get(SystemConstants.PATH_POLICY_XML), policyXml.getBytes(StandardCharsets.UTF_8));
		log.info("服务策略已更新:{}", SystemConstants.PATH_POLICY_XML);
	}

	/**
	 * Parses the local policy file (SystemConstants.PATH_POLICY_XML) and hands its <params> to the
	 * callable.
	 */
	public static synchronized void parseLocalServicePolicy(PolicyParserCallable callable) throws DocumentException {
		parseParams(new SAXReader().read(new File(SystemConstants.PATH_POLICY_XML)), callable);
	}

	private static void parseParams(Document document, PolicyParserCallable callable) {
		Element params = document.getRootElement().element(SystemConstants.POLICY_XML_PARAMS);
		if (params == null) {
			log.warn("服务策略中没有<{}>节点,不解析参数", SystemConstants.POLICY_XML_PARAMS);
		} else if (callable != null) {
			callable.parseParamsEelement(params);
		}
	}
}
