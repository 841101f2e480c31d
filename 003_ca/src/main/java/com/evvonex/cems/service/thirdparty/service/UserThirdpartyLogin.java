package com.evvonex.cems.service.thirdparty.service;

import com.evvonex.cems.service.base.bean.ResponseBuilder;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

/**
 * Third-party login module of the CA service. The CA injects it optionally
 * (@Autowired(required=false)); without an implementation bean the third-party paths fail.
 */
public interface UserThirdpartyLogin {

	/**
	 * Checks account and password (or the UKey serial number) with the third-party system.
	 *
	 * @param authType the client's authType ("8", "16", ...)
	 * @param params   the parsed policy parameters (maps with "key" and "value")
	 * @param srcData  the whole decrypted request JSON
	 * @return "result" ("0" = verified, otherwise the reply code) and "desc"
	 */
	Map<String, String> userLogin(String account, String password, String authType, List<Map> params, String ip,
			String srcData) throws Exception;

	/**
	 * Lets the third-party system identify the user from the request's jdata (JSON array text).
	 *
	 * @return "result" ("0" = verified), "desc", and on success "user": the user as JSON with the
	 *         properties of ca.domain.User
	 */
	Map<String, String> thirdpartylogin(String srcData) throws Exception;

	/**
	 * Handles a TS request forwarded by the CA (minCode 1006) and builds the reply.
	 */
	ByteBuffer changeTsThirdpartyLogin(String srcData, ResponseBuilder.Builder resultMsgBuilder) throws Exception;

	/**
	 * Handles a TC request forwarded by the CA (minCode 00FF0017) and builds the reply.
	 */
	ByteBuffer changeTcThirdpartyLogin(String srcData, ResponseBuilder.Builder resultMsgBuilder) throws Exception;
}
