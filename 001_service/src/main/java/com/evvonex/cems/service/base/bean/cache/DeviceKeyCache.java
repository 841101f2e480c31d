package com.evvonex.cems.service.base.bean.cache;

import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.meta_data.FieldMetaData;

/**
 * Session key of a logged-in device, cached under "deviceKey:" + sessionId.
 * Thrift struct DeviceKeyCache { 1: string sessionId, 2: string devOnlyId, 3: string password, 4: string keyType }.
 * Every field is a string, present when non-null; the standard scheme writes only present fields,
 * the tuple scheme a presence bitset of 4 bits followed by the present values.
 */
public class DeviceKeyCache extends ThriftStruct<DeviceKeyCache, DeviceKeyCache._Fields> {
  public String sessionId;
  public String devOnlyId;
  public String password;
  public String keyType;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements org.apache.thrift.TFieldIdEnum {
    SESSION_ID((short)1, "sessionId"),
    DEV_ONLY_ID((short)2, "devOnlyId"),
    PASSWORD((short)3, "password"),
    KEY_TYPE((short)4, "keyType");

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

  public static final Map<_Fields, FieldMetaData> metaDataMap = fieldMetaData(_Fields.class);
  static {
    FieldMetaData.addStructMetaDataMap(DeviceKeyCache.class, metaDataMap);
  }

  public DeviceKeyCache() {
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public DeviceKeyCache(DeviceKeyCache other) {
    for (_Fields field : _Fields.values()) {
      setFieldValue(field, other.getFieldValue(field));
    }
  }

  public DeviceKeyCache deepCopy() {
    return new DeviceKeyCache(this);
  }

  public String getSessionId() {
    return this.sessionId;
  }

  public DeviceKeyCache setSessionId(String sessionId) {
    this.sessionId = sessionId;
    return this;
  }

  public String getDevOnlyId() {
    return this.devOnlyId;
  }

  public DeviceKeyCache setDevOnlyId(String devOnlyId) {
    this.devOnlyId = devOnlyId;
    return this;
  }

  public String getPassword() {
    return this.password;
  }

  public DeviceKeyCache setPassword(String password) {
    this.password = password;
    return this;
  }

  public String getKeyType() {
    return this.keyType;
  }

  public DeviceKeyCache setKeyType(String keyType) {
    this.keyType = keyType;
    return this;
  }

  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case SESSION_ID:
      setSessionId((String)value);
      break;
    case DEV_ONLY_ID:
      setDevOnlyId((String)value);
      break;
    case PASSWORD:
      setPassword((String)value);
      break;
    case KEY_TYPE:
      setKeyType((String)value);
      break;
    }
  }

  public Object getFieldValue(_Fields field) {
    switch (field) {
    case SESSION_ID:
      return getSessionId();
    case DEV_ONLY_ID:
      return getDevOnlyId();
    case PASSWORD:
      return getPassword();
    case KEY_TYPE:
      return getKeyType();
    }
    throw new IllegalStateException();
  }

  protected Map<_Fields, FieldMetaData> metaData() {
    return metaDataMap;
  }

}
