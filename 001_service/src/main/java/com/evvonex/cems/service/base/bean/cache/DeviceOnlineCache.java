package com.evvonex.cems.service.base.bean.cache;

import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.TBaseHelper;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;

/**
 * Online state of a device, cached under "deviceOnline:" + devOnlyId.
 * Thrift struct DeviceOnlineCache { 1: string devOnlyId, 2: string sessionId, 3: string ip, 4: string routeIp, 5: string loginTime, 6: string activeTime, 7: string udpPort, 8: string udpServiceIp, 9: string udpServicePort, 10: string udpActiveTime }.
 * Every field is a string, present when non-null; the standard scheme writes only present fields,
 * the tuple scheme a presence bitset of 10 bits followed by the present values.
 */
public class DeviceOnlineCache implements org.apache.thrift.TBase<DeviceOnlineCache, DeviceOnlineCache._Fields>, java.io.Serializable, Cloneable, Comparable<DeviceOnlineCache> {
  private static final TStruct STRUCT_DESC = new TStruct("DeviceOnlineCache");

  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new SchemeFactory() { public IScheme getScheme() { return new DeviceOnlineCacheStandardScheme(); } });
    schemes.put(TupleScheme.class, new SchemeFactory() { public IScheme getScheme() { return new DeviceOnlineCacheTupleScheme(); } });
  }

  public String devOnlyId;
  public String sessionId;
  public String ip;
  public String routeIp;
  public String loginTime;
  public String activeTime;
  public String udpPort;
  public String udpServiceIp;
  public String udpServicePort;
  public String udpActiveTime;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements org.apache.thrift.TFieldIdEnum {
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

    private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();
    static {
      for (_Fields field : values()) {
        byName.put(field.getFieldName(), field);
      }
    }

    /** Field ids run from 1 in declaration order. */
    public static _Fields findByThriftId(int fieldId) {
      return fieldId >= 1 && fieldId <= values().length ? values()[fieldId - 1] : null;
    }

    public static _Fields findByName(String name) {
      return byName.get(name);
    }

    private final short _thriftId;
    private final String _fieldName;
    /** Wire descriptor of the field. */
    private final TField desc;

    _Fields(short thriftId, String fieldName) {
      _thriftId = thriftId;
      _fieldName = fieldName;
      desc = new TField(fieldName, TType.STRING, thriftId);
    }

    public short getThriftFieldId() {
      return _thriftId;
    }

    public String getFieldName() {
      return _fieldName;
    }
  }

  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    for (_Fields field : _Fields.values()) {
      tmpMap.put(field, new FieldMetaData(field.getFieldName(), org.apache.thrift.TFieldRequirementType.DEFAULT, new FieldValueMetaData(TType.STRING)));
    }
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(DeviceOnlineCache.class, metaDataMap);
  }

  public DeviceOnlineCache() {
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public DeviceOnlineCache(DeviceOnlineCache other) {
    for (_Fields field : _Fields.values()) {
      setFieldValue(field, other.getFieldValue(field));
    }
  }

  public DeviceOnlineCache deepCopy() {
    return new DeviceOnlineCache(this);
  }

  @Override
  public void clear() {
    for (_Fields field : _Fields.values()) {
      setFieldValue(field, null);
    }
  }

  public String getDevOnlyId() {
    return this.devOnlyId;
  }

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

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    if (field == null) {
      throw new IllegalArgumentException();
    }
    return getFieldValue(field) != null;
  }

  @Override
  public boolean equals(Object that) {
    if (!(that instanceof DeviceOnlineCache))
      return false;
    for (_Fields field : _Fields.values()) {
      Object value = getFieldValue(field);
      if (value == null ? ((DeviceOnlineCache)that).getFieldValue(field) != null : !value.equals(((DeviceOnlineCache)that).getFieldValue(field)))
        return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int hash = 1;
    for (_Fields field : _Fields.values()) {
      Object value = getFieldValue(field);
      hash = 31 * hash + (value == null ? 0 : value.hashCode());
    }
    return hash;
  }

  /** Orders field by field in id order: an unset field sorts before a set one, then by value. */
  @Override
  public int compareTo(DeviceOnlineCache other) {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }
    for (_Fields field : _Fields.values()) {
      int lastComparison = Boolean.valueOf(isSet(field)).compareTo(other.isSet(field));
      if (lastComparison == 0 && isSet(field)) {
        lastComparison = TBaseHelper.compareTo((String)getFieldValue(field), (String)other.getFieldValue(field));
      }
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  public void read(org.apache.thrift.protocol.TProtocol iprot) throws org.apache.thrift.TException {
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(org.apache.thrift.protocol.TProtocol oprot) throws org.apache.thrift.TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("DeviceOnlineCache(");
    for (_Fields field : _Fields.values()) {
      sb.append(field.ordinal() == 0 ? "" : ", ").append(field.getFieldName()).append(':').append(getFieldValue(field));
    }
    return sb.append(')').toString();
  }

  public void validate() throws org.apache.thrift.TException {
    // check for required fields
  }

  private static class DeviceOnlineCacheStandardScheme extends StandardScheme<DeviceOnlineCache> {

    public void read(org.apache.thrift.protocol.TProtocol iprot, DeviceOnlineCache struct) throws org.apache.thrift.TException {
      TField schemeField;
      iprot.readStructBegin();
      while (true) {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == TType.STOP) {
          break;
        }
        _Fields field = _Fields.findByThriftId(schemeField.id);
        if (field != null && schemeField.type == TType.STRING) {
          struct.setFieldValue(field, iprot.readString());
        } else {
          TProtocolUtil.skip(iprot, schemeField.type);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
      struct.validate();
    }

    public void write(org.apache.thrift.protocol.TProtocol oprot, DeviceOnlineCache struct) throws org.apache.thrift.TException {
      struct.validate();
      oprot.writeStructBegin(STRUCT_DESC);
      for (_Fields field : _Fields.values()) {
        if (struct.isSet(field)) {
          oprot.writeFieldBegin(field.desc);
          oprot.writeString((String)struct.getFieldValue(field));
          oprot.writeFieldEnd();
        }
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
  }

  private static class DeviceOnlineCacheTupleScheme extends TupleScheme<DeviceOnlineCache> {

    @Override
    public void write(org.apache.thrift.protocol.TProtocol prot, DeviceOnlineCache struct) throws org.apache.thrift.TException {
      TTupleProtocol oprot = (TTupleProtocol) prot;
      BitSet optionals = new BitSet();
      for (_Fields field : _Fields.values()) {
        if (struct.isSet(field)) {
          optionals.set(field.ordinal());
        }
      }
      oprot.writeBitSet(optionals, 10);
      for (_Fields field : _Fields.values()) {
        if (struct.isSet(field)) {
          oprot.writeString((String)struct.getFieldValue(field));
        }
      }
    }

    @Override
    public void read(org.apache.thrift.protocol.TProtocol prot, DeviceOnlineCache struct) throws org.apache.thrift.TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      BitSet incoming = iprot.readBitSet(10);
      for (_Fields field : _Fields.values()) {
        if (incoming.get(field.ordinal())) {
          struct.setFieldValue(field, iprot.readString());
        }
      }
    }
  }

}
