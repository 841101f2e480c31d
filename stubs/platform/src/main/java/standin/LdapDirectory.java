// Stand-in for the LDAP / Active Directory server that the CA service's domain logins bind to
// (AuthUtil.connect): an in-memory directory served on 127.0.0.1 from the LDIF data file.
package standin;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedSimpleBindRequest;
import com.unboundid.ldap.listener.interceptor.InMemoryOperationInterceptor;
import com.unboundid.ldap.sdk.DN;
import com.unboundid.ldap.sdk.Filter;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.ResultCode;
import com.unboundid.ldap.sdk.SearchResultEntry;
import com.unboundid.ldap.sdk.SearchScope;
import com.unboundid.ldap.sdk.SimpleBindRequest;

import java.io.File;
import java.net.InetAddress;

/**
 * Settings: ldap.port (e.g. 19389), ldap.baseDN (the suffix the data lies under), ldap.data (LDIF).
 * A simple bind succeeds when the bind name and password match an entry's DN and userPassword.
 * As an AD server does, a bind name that is no DN is taken as a user principal name
 * (userPrincipalName of an entry). Schema checks are off, so entries may carry AD attributes.
 */
class LdapDirectory extends InMemoryOperationInterceptor {

	private final InMemoryDirectoryServer server;
	private final String baseDN;

	LdapDirectory(InetAddress address, int port, String baseDN, File data) throws LDAPException {
		this.baseDN = baseDN;
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(baseDN);
		config.setSchema(null);
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", address, port, null));
		config.addInMemoryOperationInterceptor(this);
		server = new InMemoryDirectoryServer(config);
		server.importFromLDIF(true, data);
		server.startListening();
	}

	int getPort() {
		return server.getListenPort();
	}

	void stop() {
		server.shutDown(true);
	}

	@Override
	public void processSimpleBindRequest(InMemoryInterceptedSimpleBindRequest request) throws LDAPException {
		SimpleBindRequest bind = request.getRequest();
		if (bind.getBindDN().isEmpty() || DN.isValidDN(bind.getBindDN())) {
			return;
		}
		SearchResultEntry user = server.searchForEntry(baseDN, SearchScope.SUB,
				Filter.createEqualityFilter("userPrincipalName", bind.getBindDN()));
		if (user == null) {
			throw new LDAPException(ResultCode.INVALID_CREDENTIALS, "no user " + bind.getBindDN());
		}
		request.setRequest(new SimpleBindRequest(user.getDN(), bind.getPassword().getValue()));
	}
}
