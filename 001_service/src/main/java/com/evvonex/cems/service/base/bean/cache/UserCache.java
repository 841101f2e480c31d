package com.evvonex.cems.service.base.bean.cache;

import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.meta_data.FieldMetaData;

/**
 * User record cached under "user:" + userOnlyId.
 * Thrift struct UserCache { 1: string id, 2: string userOnlyId, 3: string account, 4: string userName, 5: string password }.
 * Every field is a string, present when non-null; the standard scheme writes only present fields,
 * the tuple scheme a presence bitset of 5 bits followed by the present values.
 */
public class UserCache extends ThriftStruct<UserCache, UserCache._Fields> {
  public String id;
  public String userOnlyId;
  public String account;
  public String userName;
  public String password;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements org.apache.thrift.TFieldIdEnum {
    ID((short)1, "id"),
    USER_ONLY_ID((short)2, "userOnlyId"),
    ACCOUNT((short)3, "account"),
    USER_NAME((short)4, "userName"),
    PASSWORD((short)5, "password");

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
    FieldMetaData.addStructMetaDataMap(UserCache.class, metaDataMap);
  }

  public UserCache() {
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public UserCache(UserCache other) {
    for (_Fields field : _Fields.values()) {
      setFieldValue(field, other.getFieldValue(field));
    }
  }

  public UserCache deepCopy() {
    return new UserCache(this);
  }

  public String getId() {
    return this.id;
  }

  public UserCache setId(String id) {
    this.id = id;
    return this;
  }

  public String getUserOnlyId() {
    return this.userOnlyId;
  }

  public UserCache setUserOnlyId(String userOnlyId) {
    this.userOnlyId = userOnlyId;
    return this;
  }

  public String getAccount() {
    return this.account;
  }

  public UserCache setAccount(String account) {
    this.account = account;
    return this;
  }

  public String getUserName() {
    return this.userName;
  }

  public UserCache setUserName(String userName) {
    this.userName = userName;
    return this;
  }

  public String getPassword() {
    return this.password;
  }

  public UserCache setPassword(String password) {
    this.password = password;
    return this;
  }

  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case ID:
      setId((String)value);
      break;
    case USER_ONLY_ID:
      setUserOnlyId((String)value);
      break;
    case ACCOUNT:
      setAccount((String)value);
      break;
    case USER_NAME:
      setUserName((String)value);
      break;
    case PASSWORD:
      setPassword((String)value);
      break;
    }
  }

  public Object getFieldValue(_Fields field) {
    switch (field) {
    case ID:
      return getId();
    case USER_ONLY_ID:
      return getUserOnlyId();
    case ACCOUNT:
      return getAccount();
    case USER_NAME:
      return getUserName();
    case PASSWORD:
      return getPassword();
    }
    throw new IllegalStateException();
  }

  protected Map<_Fields, FieldMetaData> metaData() {
    return metaDataMap;
  }

}
