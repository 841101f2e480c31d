package com.evvonex.cems.service.base.bean.cache;

import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.meta_data.FieldMetaData;

/**
 * One product installed on a device (old or new installation record).
 * Thrift struct DeviceProduct { 1: string devOnlyId, 2: string productId, 3: string productName, 4: string productVersion, 5: string installTime }.
 * Every field is a string, present when non-null; the standard scheme writes only present fields,
 * the tuple scheme a presence bitset of 5 bits followed by the present values.
 */
public class DeviceProduct extends ThriftStruct<DeviceProduct, DeviceProduct._Fields> {
  public String devOnlyId;
  public String productId;
  public String productName;
  public String productVersion;
  public String installTime;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements org.apache.thrift.TFieldIdEnum {
    DEV_ONLY_ID((short)1, "devOnlyId"),
    PRODUCT_ID((short)2, "productId"),
    PRODUCT_NAME((short)3, "productName"),
    PRODUCT_VERSION((short)4, "productVersion"),
    INSTALL_TIME((short)5, "installTime");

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
    FieldMetaData.addStructMetaDataMap(DeviceProduct.class, metaDataMap);
  }

  public DeviceProduct() {
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public DeviceProduct(DeviceProduct other) {
    for (_Fields field : _Fields.values()) {
      setFieldValue(field, other.getFieldValue(field));
    }
  }

  public DeviceProduct deepCopy() {
    return new DeviceProduct(this);
  }

  public String getDevOnlyId() {
    return this.devOnlyId;
  }

  public DeviceProduct setDevOnlyId(String devOnlyId) {
    this.devOnlyId = devOnlyId;
    return this;
  }

  public String getProductId() {
    return this.productId;
  }

  public DeviceProduct setProductId(String productId) {
    this.productId = productId;
    return this;
  }

  public String getProductName() {
    return this.productName;
  }

  public DeviceProduct setProductName(String productName) {
    this.productName = productName;
    return this;
  }

  public String getProductVersion() {
    return this.productVersion;
  }

  public DeviceProduct setProductVersion(String productVersion) {
    this.productVersion = productVersion;
    return this;
  }

  public String getInstallTime() {
    return this.installTime;
  }

  public DeviceProduct setInstallTime(String installTime) {
    this.installTime = installTime;
    return this;
  }

  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case DEV_ONLY_ID:
      setDevOnlyId((String)value);
      break;
    case PRODUCT_ID:
      setProductId((String)value);
      break;
    case PRODUCT_NAME:
      setProductName((String)value);
      break;
    case PRODUCT_VERSION:
      setProductVersion((String)value);
      break;
    case INSTALL_TIME:
      setInstallTime((String)value);
      break;
    }
  }

  public Object getFieldValue(_Fields field) {
    switch (field) {
    case DEV_ONLY_ID:
      return getDevOnlyId();
    case PRODUCT_ID:
      return getProductId();
    case PRODUCT_NAME:
      return getProductName();
    case PRODUCT_VERSION:
      return getProductVersion();
    case INSTALL_TIME:
      return getInstallTime();
    }
    throw new IllegalStateException();
  }

  protected Map<_Fields, FieldMetaData> metaData() {
    return metaDataMap;
  }

}
