/*
 * Lets ThriftStruct do all the generic work for a record of six strings. metaDataMap, built by
 * fieldMetaData from _Fields with no type list, gives each field the STRING type in id order. The
 * base class walks that map for clear, equals, hashCode, compareTo, toString and both wire
 * schemes, and it reaches each value only through getFieldValue and setFieldValue. A new field
 * therefore needs a public field, an enum constant with the next id, accessors and a case in both
 * switches. The tuple bitset also grows by one bit.
 */
package com.evvonex.cems.service.base.bean.cache;

import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.meta_data.FieldMetaData;

/**
 * Login of a user on a device, cached under "userOnline:" + userDevId.
 * Thrift struct UserOnlineCache { 1: string userDevId, 2: string userOnlyId, 3: string devOnlyId, 4: string account, 5: string loginAccount, 6: string loginTime }.
 * Every field is a string, present when non-null; the standard scheme writes only present fields,
 * the tuple scheme a presence bitset of 6 bits followed by the present values.
 */
public class UserOnlineCache extends ThriftStruct<UserOnlineCache, UserOnlineCache._Fields> {
  public String userDevId;
  public String userOnlyId;
  public String devOnlyId;
  public String account;
  public String loginAccount;
  public String loginTime;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements org.apache.thrift.TFieldIdEnum {
    /**
     * Ids must stay 1..6 in declaration order, because findByThriftId indexes values() by id minus
     * one. The EnumMap behind metaDataMap iterates by ordinal, so this order is also the write
     * order and the bit order in the tuple scheme.
     */
    USER_DEV_ID((short)1, "userDevId"),
    USER_ONLY_ID((short)2, "userOnlyId"),
    DEV_ONLY_ID((short)3, "devOnlyId"),
    ACCOUNT((short)4, "account"),
    LOGIN_ACCOUNT((short)5, "loginAccount"),
    LOGIN_TIME((short)6, "loginTime");

    /**
     * Filled in the static block, which runs after the constants exist. findByName returns null
     * for an unknown name or one with different case.
     */
    private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();
    static {
      for (_Fields field : values()) {
        byName.put(field.getFieldName(), field);
      }
    }

    /** Field ids run from 1 in declaration order. */
    public static _Fields findByThriftId(int fieldId) {
      // Example: id 3 gives values()[2], which is DEV_ONLY_ID, while 0 or 7 gives null.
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
   * Because no types are given, fieldMetaData uses STRING for every field and wraps the EnumMap so
   * it cannot be changed.
   */
  public static final Map<_Fields, FieldMetaData> metaDataMap = fieldMetaData(_Fields.class);
  static {
    // Adds the map to Thrift's static registry, so
    // FieldMetaData.getStructMetaDataMap(UserOnlineCache.class) finds it once this class has been
    // initialised.
    FieldMetaData.addStructMetaDataMap(UserOnlineCache.class, metaDataMap);
  }

  public UserOnlineCache() {
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public UserOnlineCache(UserOnlineCache other) {
    // Copies through the switches. The values are immutable Strings, so sharing them gives an
    // independent copy, and null fields stay unset.
    for (_Fields field : _Fields.values()) {
      setFieldValue(field, other.getFieldValue(field));
    }
  }

  public UserOnlineCache deepCopy() {
    return new UserOnlineCache(this);
  }

  public String getUserDevId() {
    return this.userDevId;
  }

  /**
   * Passing null unsets the field, so isSet becomes false and neither scheme writes it.
   */
  public UserOnlineCache setUserDevId(String userDevId) {
    this.userDevId = userDevId;
    return this;
  }

  public String getUserOnlyId() {
    return this.userOnlyId;
  }

  public UserOnlineCache setUserOnlyId(String userOnlyId) {
    this.userOnlyId = userOnlyId;
    return this;
  }

  public String getDevOnlyId() {
    return this.devOnlyId;
  }

  public UserOnlineCache setDevOnlyId(String devOnlyId) {
    this.devOnlyId = devOnlyId;
    return this;
  }

  public String getAccount() {
    return this.account;
  }

  public UserOnlineCache setAccount(String account) {
    this.account = account;
    return this;
  }

  public String getLoginAccount() {
    return this.loginAccount;
  }

  public UserOnlineCache setLoginAccount(String loginAccount) {
    this.loginAccount = loginAccount;
    return this;
  }

  public String getLoginTime() {
    return this.loginTime;
  }

  public UserOnlineCache setLoginTime(String loginTime) {
    this.loginTime = loginTime;
    return this;
  }

  /**
   * value must be a String or null, else a ClassCastException is thrown. ThriftStruct.clear passes
   * null, and the readers pass what readValue returns for STRING, which is a String.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case USER_DEV_ID:
      setUserDevId((String)value);
      break;
    case USER_ONLY_ID:
      setUserOnlyId((String)value);
      break;
    case DEV_ONLY_ID:
      setDevOnlyId((String)value);
      break;
    case ACCOUNT:
      setAccount((String)value);
      break;
    case LOGIN_ACCOUNT:
      setLoginAccount((String)value);
      break;
    case LOGIN_TIME:
      setLoginTime((String)value);
      break;
    }
  }

  /**
   * A null field throws NullPointerException at the switch.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case USER_DEV_ID:
      return getUserDevId();
    case USER_ONLY_ID:
      return getUserOnlyId();
    case DEV_ONLY_ID:
      return getDevOnlyId();
    case ACCOUNT:
      return getAccount();
    case LOGIN_ACCOUNT:
      return getLoginAccount();
    case LOGIN_TIME:
      return getLoginTime();
    }
    // Reached only by a _Fields constant that has no case above.
    throw new IllegalStateException();
  }

  /**
   * ThriftStruct calls this on every generic operation, so it must return the same map each time.
   */
  protected Map<_Fields, FieldMetaData> metaData() {
    return metaDataMap;
  }

}
