// Stand-in for the UDP service (00FF0300) of the platform: its nodes exist here only as registry
// records (loopback address, ports from the settings), which the CA hands to devices at login.
package standin;

import com.sys.common.util.IPAddressUtils;
import com.sys.common.util.UUIDUtils;
import com.evvonex.im.service.ServiceConfigBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings: udp.ports = comma list of the node ports (one registry record per port, on
 * 127.0.0.1, in the server area serverAreaId). Nothing listens on them: the CA only records the
 * chosen node in the device's session.
 */
final class UdpServiceNodes {

	static final String SERVICE_CODE = "00FF0300";

	private UdpServiceNodes() {
	}

	static List<ServiceConfigBean> records(String ports, String host, String area, String location) {
		List<ServiceConfigBean> beans = new ArrayList<>();
		for (String port : ports.split(",")) {
			if (port.trim().isEmpty()) {
				continue;
			}
			ServiceConfigBean bean = new ServiceConfigBean();
			bean.setServiceID(SERVICE_CODE);
			bean.setName("UDP service (stand-in)");
			bean.setVersion("1.0");
			bean.setIp(host);
			bean.setPort(Integer.parseInt(port.trim()));
			bean.setServerID(IPAddressUtils.ip2UUID(host));
			bean.setSSID(UUIDUtils.getUUIDFromBytes((host + bean.getPort()).getBytes(), false, true));
			bean.setOrgID(area);
			bean.setLocation(location);
			bean.setInstallTime(System.currentTimeMillis());
			beans.add(bean);
		}
		return beans;
	}
}
