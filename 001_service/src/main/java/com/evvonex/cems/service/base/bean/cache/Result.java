package com.evvonex.cems.service.base.bean.cache;

import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.meta_data.FieldMetaData;

/**
 * Outcome of a cache operation: code 0 is success, any other code is a failure whose text is in
 * info. Thrift struct Result { 1: i32 code, 2: string info }.
 */
public class Result extends ThriftStruct<Result, Result._Fields> {
  public int code;
  public String info;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements org.apache.thrift.TFieldIdEnum {
    CODE((short)1, "code"),
    INFO((short)2, "info");

    private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();
    static {
      for (_Fields field : values()) {
        byName.put(field.getFieldName(), field);
      }
    }

    public static _Fields findByThriftId(int fieldId) {
      switch(fieldId) {
        case 1: return CODE;
        case 2: return INFO;
        default: return null;
      }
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

  // isset id assignments
  private static final int __CODE_ISSET_ID = 0;
  private byte __isset_bitfield = 0;
  public static final Map<_Fields, FieldMetaData> metaDataMap = fieldMetaData(_Fields.class, I32, STRING);
  static {
    FieldMetaData.addStructMetaDataMap(Result.class, metaDataMap);
  }

  public Result() {
  }

  public Result(int code, String info) {
    this();
    this.code = code;
    setCodeIsSet(true);
    this.info = info;
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public Result(Result other) {
    __isset_bitfield = other.__isset_bitfield;
    this.code = other.code;
    this.info = other.info;
  }

  public Result deepCopy() {
    return new Result(this);
  }

  public int getCode() {
    return this.code;
  }

  public Result setCode(int code) {
    this.code = code;
    setCodeIsSet(true);
    return this;
  }

  /** Returns true if field code is set (has been assigned a value) and false otherwise */
  public boolean isSetCode() {
    return EncodingUtils.testBit(__isset_bitfield, __CODE_ISSET_ID);
  }

  public void setCodeIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __CODE_ISSET_ID, value);
  }

  public String getInfo() {
    return this.info;
  }

  public Result setInfo(String info) {
    this.info = info;
    return this;
  }

  /** Returns true if field info is set (has been assigned a value) and false otherwise */
  public boolean isSetInfo() {
    return this.info != null;
  }

  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case CODE:
      if (value == null) {
        setCodeIsSet(false);
        this.code = 0;
      } else {
        setCode((Integer)value);
      }
      break;
    case INFO:
      setInfo((String)value);
      break;
    }
  }

  public Object getFieldValue(_Fields field) {
    switch (field) {
    case CODE:
      return Integer.valueOf(getCode());
    case INFO:
      return getInfo();
    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    return field == _Fields.CODE ? isSetCode() : super.isSet(field);
  }

  @Override
  public int hashCode() {
    return 31 * code + (info == null ? 0 : info.hashCode());
  }

  protected Map<_Fields, FieldMetaData> metaData() {
    return metaDataMap;
  }

}
