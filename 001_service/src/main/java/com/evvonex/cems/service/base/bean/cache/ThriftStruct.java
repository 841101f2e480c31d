package com.evvonex.cems.service.base.bean.cache;

import java.nio.ByteBuffer;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;

/**
 * Shared body of the compact Thrift structs (field types bool, i32, string and binary). Everything
 * that is the same for each field runs over the struct's metaDataMap, in id order, through
 * getFieldValue/setFieldValue; a subclass keeps its fields, _Fields, metaDataMap, constructors,
 * accessors and the two field switches. A field is set when its value is non-null; a struct with
 * bool or i32 fields overrides isSet for them. The standard scheme writes bool and i32 fields
 * always and the others when set; the tuple scheme writes a presence bitset of one bit per field,
 * then the set values. The struct name on the wire is the simple class name.
 */
public abstract class ThriftStruct<T extends ThriftStruct<T, F>, F extends TFieldIdEnum> implements TBase<T, F>, java.io.Serializable, Cloneable, Comparable<T> {
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new SchemeFactory() { public IScheme getScheme() { return new ThriftStructStandardScheme(); } });
    schemes.put(TupleScheme.class, new SchemeFactory() { public IScheme getScheme() { return new ThriftStructTupleScheme(); } });
  }

  /** The struct's metaDataMap: its fields in id order, with name and type. */
  protected abstract Map<F, FieldMetaData> metaData();

  /** Field types for fieldMetaData. */
  protected static final FieldValueMetaData STRING = new FieldValueMetaData(TType.STRING), BINARY = new FieldValueMetaData(TType.STRING, true),
      BOOL = new FieldValueMetaData(TType.BOOL), I32 = new FieldValueMetaData(TType.I32);

  /** A metaDataMap: the fields with their types in declaration order (no types: all strings). */
  protected static <F extends Enum<F> & TFieldIdEnum> Map<F, FieldMetaData> fieldMetaData(Class<F> fields, FieldValueMetaData... types) {
    Map<F, FieldMetaData> tmpMap = new EnumMap<F, FieldMetaData>(fields);
    for (F field : fields.getEnumConstants()) {
      tmpMap.put(field, new FieldMetaData(field.getFieldName(), TFieldRequirementType.DEFAULT, types.length == 0 ? STRING : types[field.ordinal()]));
    }
    return Collections.unmodifiableMap(tmpMap);
  }

  @Override
  public void clear() {
    for (F field : metaData().keySet()) {
      setFieldValue(field, null);
    }
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(F field) {
    if (field == null) {
      throw new IllegalArgumentException();
    }
    return getFieldValue(field) != null;
  }

  public F fieldForId(int fieldId) {
    for (F field : metaData().keySet()) {
      if (field.getThriftFieldId() == fieldId) {
        return field;
      }
    }
    return null;
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean equals(Object that) {
    if (!getClass().isInstance(that))
      return false;
    for (F field : metaData().keySet()) {
      Object value = getFieldValue(field), other = ((T)that).getFieldValue(field);
      if (value == null ? other != null : !value.equals(other))
        return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int hash = 1;
    for (F field : metaData().keySet()) {
      Object value = getFieldValue(field);
      hash = 31 * hash + (value == null ? 0 : value.hashCode());
    }
    return hash;
  }

  /** Orders field by field in id order: an unset field sorts before a set one, then by value. */
  @Override
  public int compareTo(T other) {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }
    for (F field : metaData().keySet()) {
      int lastComparison = Boolean.valueOf(isSet(field)).compareTo(other.isSet(field));
      if (lastComparison == 0 && isSet(field)) {
        lastComparison = TBaseHelper.compareTo(getFieldValue(field), other.getFieldValue(field));
      }
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  public void read(TProtocol iprot) throws TException {
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(TProtocol oprot) throws TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder(getClass().getSimpleName()).append('(');
    String sep = "";
    for (F field : metaData().keySet()) {
      sb.append(sep).append(field.getFieldName()).append(':');
      Object value = getFieldValue(field);
      if (value instanceof ByteBuffer) {
        TBaseHelper.toString((ByteBuffer)value, sb);
      } else {
        sb.append(value);
      }
      sep = ", ";
    }
    return sb.append(')').toString();
  }

  public void validate() throws TException {
    // check for required fields
  }

  static Object readValue(TProtocol iprot, FieldValueMetaData type) throws TException {
    switch (type.type) {
    case TType.BOOL:
      return iprot.readBool();
    case TType.I32:
      return iprot.readI32();
    default:
      return type.isBinary() ? iprot.readBinary() : iprot.readString();
    }
  }

  static void writeValue(TProtocol oprot, FieldValueMetaData type, Object value) throws TException {
    switch (type.type) {
    case TType.BOOL:
      oprot.writeBool((Boolean)value);
      break;
    case TType.I32:
      oprot.writeI32((Integer)value);
      break;
    default:
      if (type.isBinary()) {
        oprot.writeBinary((ByteBuffer)value);
      } else {
        oprot.writeString((String)value);
      }
    }
  }

  @SuppressWarnings({"rawtypes", "unchecked"})
  private static class ThriftStructStandardScheme extends StandardScheme<ThriftStruct> {

    public void read(TProtocol iprot, ThriftStruct struct) throws TException {
      Map<TFieldIdEnum, FieldMetaData> meta = struct.metaData();
      iprot.readStructBegin();
      while (true) {
        TField schemeField = iprot.readFieldBegin();
        if (schemeField.type == TType.STOP) {
          break;
        }
        // A known id with an unexpected type is skipped like an unknown id.
        TFieldIdEnum field = struct.fieldForId(schemeField.id);
        if (field != null && schemeField.type == meta.get(field).valueMetaData.type) {
          struct.setFieldValue(field, readValue(iprot, meta.get(field).valueMetaData));
        } else {
          TProtocolUtil.skip(iprot, schemeField.type);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
      struct.validate();
    }

    public void write(TProtocol oprot, ThriftStruct struct) throws TException {
      struct.validate();
      oprot.writeStructBegin(new TStruct(struct.getClass().getSimpleName()));
      for (Map.Entry<TFieldIdEnum, FieldMetaData> e : ((Map<TFieldIdEnum, FieldMetaData>)struct.metaData()).entrySet()) {
        FieldValueMetaData type = e.getValue().valueMetaData;
        if (type.type == TType.BOOL || type.type == TType.I32 || struct.isSet(e.getKey())) {
          oprot.writeFieldBegin(new TField(e.getValue().fieldName, type.type, e.getKey().getThriftFieldId()));
          writeValue(oprot, type, struct.getFieldValue(e.getKey()));
          oprot.writeFieldEnd();
        }
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
  }

  @SuppressWarnings({"rawtypes", "unchecked"})
  private static class ThriftStructTupleScheme extends TupleScheme<ThriftStruct> {

    @Override
    public void write(TProtocol prot, ThriftStruct struct) throws TException {
      TTupleProtocol oprot = (TTupleProtocol) prot;
      Map<TFieldIdEnum, FieldMetaData> meta = struct.metaData();
      BitSet optionals = new BitSet();
      int i = 0;
      for (TFieldIdEnum field : meta.keySet()) {
        optionals.set(i++, struct.isSet(field));
      }
      oprot.writeBitSet(optionals, meta.size());
      i = 0;
      for (Map.Entry<TFieldIdEnum, FieldMetaData> e : meta.entrySet()) {
        if (optionals.get(i++)) {
          writeValue(oprot, e.getValue().valueMetaData, struct.getFieldValue(e.getKey()));
        }
      }
    }

    @Override
    public void read(TProtocol prot, ThriftStruct struct) throws TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      Map<TFieldIdEnum, FieldMetaData> meta = struct.metaData();
      BitSet incoming = iprot.readBitSet(meta.size());
      int i = 0;
      for (Map.Entry<TFieldIdEnum, FieldMetaData> e : meta.entrySet()) {
        if (incoming.get(i++)) {
          struct.setFieldValue(e.getKey(), readValue(iprot, e.getValue().valueMetaData));
        }
      }
    }
  }

}
