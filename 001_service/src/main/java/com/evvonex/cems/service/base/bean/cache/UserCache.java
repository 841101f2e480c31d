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
 * User record cached under "user:" + userOnlyId.
 * Thrift struct UserCache { 1: string id, 2: string userOnlyId, 3: string account, 4: string userName, 5: string password }.
 * Every field is a string, present when non-null; the standard scheme writes only present fields,
 * the tuple scheme a presence bitset of 5 bits followed by the present values.
 */
public class UserCache implements org.apache.thrift.TBase<UserCache, UserCache._Fields>, java.io.Serializable, Cloneable, Comparable<UserCache> {
  private static final TStruct STRUCT_DESC = new TStruct("UserCache");

  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new SchemeFactory() { public IScheme getScheme() { return new UserCacheStandardScheme(); } });
    schemes.put(TupleScheme.class, new SchemeFactory() { public IScheme getScheme() { return new UserCacheTupleScheme(); } });
  }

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

  @Override
  public void clear() {
    for (_Fields field : _Fields.values()) {
      setFieldValue(field, null);
    }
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

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    if (field == null) {
      throw new IllegalArgumentException();
    }
    return getFieldValue(field) != null;
  }

  @Override
  public boolean equals(Object that) {
    if (!(that instanceof UserCache))
      return false;
    for (_Fields field : _Fields.values()) {
      Object value = getFieldValue(field);
      if (value == null ? ((UserCache)that).getFieldValue(field) != null : !value.equals(((UserCache)that).getFieldValue(field)))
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
  public int compareTo(UserCache other) {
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
    StringBuilder sb = new StringBuilder("UserCache(");
    for (_Fields field : _Fields.values()) {
      sb.append(field.ordinal() == 0 ? "" : ", ").append(field.getFieldName()).append(':').append(getFieldValue(field));
    }
    return sb.append(')').toString();
  }

  public void validate() throws org.apache.thrift.TException {
    // check for required fields
  }

  private static class UserCacheStandardScheme extends StandardScheme<UserCache> {

    public void read(org.apache.thrift.protocol.TProtocol iprot, UserCache struct) throws org.apache.thrift.TException {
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

    public void write(org.apache.thrift.protocol.TProtocol oprot, UserCache struct) throws org.apache.thrift.TException {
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

  private static class UserCacheTupleScheme extends TupleScheme<UserCache> {

    @Override
    public void write(org.apache.thrift.protocol.TProtocol prot, UserCache struct) throws org.apache.thrift.TException {
      TTupleProtocol oprot = (TTupleProtocol) prot;
      BitSet optionals = new BitSet();
      for (_Fields field : _Fields.values()) {
        if (struct.isSet(field)) {
          optionals.set(field.ordinal());
        }
      }
      oprot.writeBitSet(optionals, 5);
      for (_Fields field : _Fields.values()) {
        if (struct.isSet(field)) {
          oprot.writeString((String)struct.getFieldValue(field));
        }
      }
    }

    @Override
    public void read(org.apache.thrift.protocol.TProtocol prot, UserCache struct) throws org.apache.thrift.TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      BitSet incoming = iprot.readBitSet(5);
      for (_Fields field : _Fields.values()) {
        if (incoming.get(field.ordinal())) {
          struct.setFieldValue(field, iprot.readString());
        }
      }
    }
  }

}
