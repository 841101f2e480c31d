/*
 * Models the cached online state of one device as a Thrift struct of ten string fields, covering
 * device and session ids, addresses, login and activity times, and UDP endpoint values. Fields are
 * reached directly, through chaining setters, or by enum constant through setFieldValue and
 * getFieldValue. The copy constructor builds on that enum-based path. The ids in _Fields must stay
 * 1 to 10 in declaration order, because findByThriftId indexes values() by id minus one.
 */
package com.evvonex.cems.service.base.bean.cache;

import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.meta_data.FieldMetaData;

/**
 * Online state of a device, cached under "deviceOnline:" + devOnlyId.
 * Thrift struct DeviceOnlineCache { 1: string devOnlyId, 2: string sessionId, 3: string ip, 4: string routeIp, 5: string loginTime, 6: string activeTime, 7: string udpPort, 8: string udpServiceIp, 9: string udpServicePort, 10: string udpActiveTime }.
 * Every field is a string, present when non-null; the standard scheme writes only present fields,
 * the tuple scheme a presence bitset of 10 bits followed by the present values.
 */
public class DeviceOnlineCache extends ThriftStruct<DeviceOnlineCache, DeviceOnlineCache._Fields> {
  /**
   * Public fields, so direct writes bypass the setters; since the setters only assign, both paths
   * leave the same state.
   */
  public String devOnlyId;
  public String sessionId;
  public String ip;
  public String routeIp;
  /**
   * Times are stored as text, and no format is enforced here.
   */
  public String loginTime;
  public String activeTime;
  /**
   * Port as text, like udpServicePort, so it must be parsed before use.
   */
  public String udpPort;
  public String udpServiceIp;
  public String udpServicePort;
  public String udpActiveTime;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements org.apache.thrift.TFieldIdEnum {
    /**
     * These numbers are the Thrift field ids on the wire. Renumbering or reordering them makes
     * existing serialized data map to the wrong fields.
     */
    DEV_ONLY_ID((short)1, "devOnlyId"),
    SESSION_ID((short)2, "sessionId"),
    IP((short)3, "ip"),
    ROUTE_IP((short)4, "routeIp"),
    LOGIN_TIME((short)5, "loginTime"),
    ACTIVE_TIME((short)6, "activeTime"),
    UDP_PORT((short)7, "udpPort"),
    UDP_SERVICE_IP((short)8, "udpServiceIp"),
    UDP_SERVICE_PORT((short)9, "udpServicePort"),
    UDP_ACTIVE_TIME((short)10, "udpActiveTime");

    /**
     * Filled once by the static block below from each constant's field name, so findByName is a
     * single map lookup and returns null for an unknown name.
     */
    private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();
    static {
      for (_Fields field : values()) {
        byName.put(field.getFieldName(), field);
      }
    }

    /** Field ids run from 1 in declaration order. */
    public static _Fields findByThriftId(int fieldId) {
      // For example, id 3 gives values()[2], which is IP, while id 0, id 11 or a negative id gives
      // null.
      return fieldId >= 1 && fieldId <= values().length ? values()[fieldId - 1] : null;
    }

    public static _Fields findByName(String name) {
      return byName.get(name);
    }

    private final short _thriftId;
    private final String _fieldName;

    _Fields(short thriftId, String fieldName) {
      _thriftId = thriftId;
      _fieldName = fieldName;
    }

    public short getThriftFieldId() {
      return _thriftId;
    }

    public String getFieldName() {
      return _fieldName;
    }
  }

  /**
   * Built by fieldMetaData from the _Fields enum, then registered under this class in Thrift's
   * global struct metadata table.
   */
  public static final Map<_Fields, FieldMetaData> metaDataMap = fieldMetaData(_Fields.class);
  static {
    FieldMetaData.addStructMetaDataMap(DeviceOnlineCache.class, metaDataMap);
  }

  /**
   * Leaves all ten fields null, so none counts as present.
   */
  public DeviceOnlineCache() {
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public DeviceOnlineCache(DeviceOnlineCache other) {
    // Copies through the enum-based accessors. Every field is an immutable String, so sharing the
    // references gives a full copy. A null other throws NullPointerException.
    for (_Fields field : _Fields.values()) {
      setFieldValue(field, other.getFieldValue(field));
    }
  }

  public DeviceOnlineCache deepCopy() {
    return new DeviceOnlineCache(this);
  }

  public String getDevOnlyId() {
    return this.devOnlyId;
  }

  /**
   * Returns this so calls chain, for example new
   * DeviceOnlineCache().setDevOnlyId(id).setSessionId(sid).
   */
  public DeviceOnlineCache setDevOnlyId(String devOnlyId) {
    this.devOnlyId = devOnlyId;
    return this;
  }

  public String getSessionId() {
    return this.sessionId;
  }

  public DeviceOnlineCache setSessionId(String sessionId) {
    this.sessionId = sessionId;
    return this;
  }

  public String getIp() {
    return this.ip;
  }

  public DeviceOnlineCache setIp(String ip) {
    this.ip = ip;
    return this;
  }

  public String getRouteIp() {
    return this.routeIp;
  }

  public DeviceOnlineCache setRouteIp(String routeIp) {
    this.routeIp = routeIp;
    return this;
  }

  public String getLoginTime() {
    return this.loginTime;
  }

  public DeviceOnlineCache setLoginTime(String loginTime) {
    this.loginTime = loginTime;
    return this;
  }

  public String getActiveTime() {
    return this.activeTime;
  }

  public DeviceOnlineCache setActiveTime(String activeTime) {
    this.activeTime = activeTime;
    return this;
  }

  public String getUdpPort() {
    return this.udpPort;
  }

  public DeviceOnlineCache setUdpPort(String udpPort) {
    this.udpPort = udpPort;
    return this;
  }

  public String getUdpServiceIp() {
    return this.udpServiceIp;
  }

  public DeviceOnlineCache setUdpServiceIp(String udpServiceIp) {
    this.udpServiceIp = udpServiceIp;
    return this;
  }

  public String getUdpServicePort() {
    return this.udpServicePort;
  }

  public DeviceOnlineCache setUdpServicePort(String udpServicePort) {
    this.udpServicePort = udpServicePort;
    return this;
  }

  public String getUdpActiveTime() {
    return this.udpActiveTime;
  }

  public DeviceOnlineCache setUdpActiveTime(String udpActiveTime) {
    this.udpActiveTime = udpActiveTime;
    return this;
  }

  /**
   * Casts to String, so a value of another type throws ClassCastException, while null clears the
   * field.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case DEV_ONLY_ID:
      setDevOnlyId((String)value);
      break;
    case SESSION_ID:
      setSessionId((String)value);
      break;
    case IP:
      setIp((String)value);
      break;
    case ROUTE_IP:
      setRouteIp((String)value);
      break;
    case LOGIN_TIME:
      setLoginTime((String)value);
      break;
    case ACTIVE_TIME:
      setActiveTime((String)value);
      break;
    case UDP_PORT:
      setUdpPort((String)value);
      break;
    case UDP_SERVICE_IP:
      setUdpServiceIp((String)value);
      break;
    case UDP_SERVICE_PORT:
      setUdpServicePort((String)value);
      break;
    case UDP_ACTIVE_TIME:
      setUdpActiveTime((String)value);
      break;
    }
  }

  /**
   * A null field throws NullPointerException at the switch. The final throw is reached only by a
   * constant that has no case here.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case DEV_ONLY_ID:
      return getDevOnlyId();
    case SESSION_ID:
      return getSessionId();
    case IP:
      return getIp();
    case ROUTE_IP:
      return getRouteIp();
    case LOGIN_TIME:
      return getLoginTime();
    case ACTIVE_TIME:
      return getActiveTime();
    case UDP_PORT:
      return getUdpPort();
    case UDP_SERVICE_IP:
      return getUdpServiceIp();
    case UDP_SERVICE_PORT:
      return getUdpServicePort();
    case UDP_ACTIVE_TIME:
      return getUdpActiveTime();
    }
    throw new IllegalStateException();
  }

  /**
   * Returns the one static map shared by every instance.
   */
  protected Map<_Fields, FieldMetaData> metaData() {
    return metaDataMap;
  }

}
