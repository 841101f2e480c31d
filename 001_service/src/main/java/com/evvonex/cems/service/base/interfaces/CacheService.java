/*
 * Describes the success value of each cache method with a Codec: its TType, plus how it is
 * written, read and copied in the standard or tuple format. Each <method>_result class only picks
 * the shared Codec for its value type. CacheResult holds the single success field and passes its
 * serialization to one of two scheme classes, chosen by the protocol's scheme class; those schemes
 * then call the subclass's codec(). On the request side, the AsyncProcessor function classes tie a
 * method name to its result type and to a callback built per request from the frame buffer and
 * sequence id.
 */
package com.evvonex.cems.service.base.interfaces;

import com.evvonex.cems.service.base.bean.cache.DeviceCache;
import com.evvonex.cems.service.base.bean.cache.DeviceKeyCache;
import com.evvonex.cems.service.base.bean.cache.DeviceOnlineCache;
import com.evvonex.cems.service.base.bean.cache.DeviceProduct;
import com.evvonex.cems.service.base.bean.cache.Result;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.apache.thrift.AsyncProcessFunction;
import org.apache.thrift.ProcessFunction;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.async.AsyncMethodCallback;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.server.AbstractNonblockingServer.AsyncFrameBuffer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Thrift service of the cache node (ICacheService, 00FF0700), reduced to what this code base uses.
 * The method list and argument lists of the cache service are not part of this code base (no
 * implementation of ICacheService exists here and nothing calls the cache node), so:
 * <ul>
 * <li>Iface and AsyncIface declare no method; ICacheService adds only operation codes;</li>
 * <li>Processor and AsyncProcessor start with an empty process map, so a server built on them
 * answers every call with TApplicationException UNKNOWN_METHOD;</li>
 * <li>the AsyncProcessor.&lt;method&gt; classes carry the reply side of each known method (name,
 * result type and the *Callback that writes the reply); a subclass that knows the method's
 * arguments supplies getEmptyArgsInstance/start and is added through the protected constructor;</li>
 * <li>the &lt;method&gt;_result structs are complete: { 0: success } with the result type of the
 * method.</li>
 * </ul>
 */
public class CacheService {

  public interface Iface {
  }

  public interface AsyncIface {
  }

  /**
   * TBaseProcessor finds the handler by the incoming message's method name as the key of the
   * process map.
   */
  public static class Processor<I extends Iface> extends org.apache.thrift.TBaseProcessor<I> implements org.apache.thrift.TProcessor {
    public Processor(I iface) {
      super(iface, new HashMap<String, ProcessFunction<I, ? extends TBase>>());
    }

    /**
     * A subclass passes a map from method name to ProcessFunction here; the name must match the
     * one clients send.
     */
    protected Processor(I iface, Map<String, ProcessFunction<I, ? extends TBase>> processMap) {
      super(iface, processMap);
    }
  }

  public static class AsyncProcessor<I extends AsyncIface> extends org.apache.thrift.TBaseAsyncProcessor<I> {
    static final Logger LOGGER = LoggerFactory.getLogger(AsyncProcessor.class.getName());
    public AsyncProcessor(I iface) {
      super(iface, new HashMap<String, AsyncProcessFunction<I, ? extends TBase, ?>>());
    }

    /**
     * The map keys must equal each function's method name, for example "queryData" for a queryData
     * subclass.
     */
    protected AsyncProcessor(I iface, Map<String, AsyncProcessFunction<I, ? extends TBase, ?>> processMap) {
      super(iface, processMap);
    }

    /** Reply side shared by the cache methods: all are two-way calls. */
    public abstract static class CacheFunction<I extends AsyncIface, T extends TBase, R> extends AsyncProcessFunction<I, T, R> {
      /**
       * The name is both the lookup key in the process map and the message name that incoming
       * calls carry.
       */
      protected CacheFunction(String methodName) {
        super(methodName);
      }

      /**
       * false means the callback's reply is written back to the caller; a oneway function would
       * send nothing back.
       */
      protected boolean isOneway() {
        return false;
      }
    }

    /**
     * R is fixed to String here, the same type as success in queryData_result. T is the args
     * struct that a subclass creates in getEmptyArgsInstance.
     */
    public abstract static class queryData<I extends AsyncIface, T extends TBase> extends CacheFunction<I, T, String> {
      public queryData() { super("queryData"); }
      /**
       * Called once per request; the frame buffer and seqid go into the callback so that the reply
       * goes out on that connection with the caller's sequence id.
       */
      public AsyncMethodCallback<String> getResultHandler(AsyncFrameBuffer fb, int seqid) { return new QueryDataCallback(this, this, fb, seqid); }
    }

    /**
     * The delete and updateUserPolicy functions share the single Result reply type, matching the
     * RESULT codec of their _result classes.
     */
    public abstract static class deleteData<I extends AsyncIface, T extends TBase> extends CacheFunction<I, T, Result> {
      public deleteData() { super("deleteData"); }
      public AsyncMethodCallback<Result> getResultHandler(AsyncFrameBuffer fb, int seqid) { return new DeleteDataCallback(this, this, fb, seqid); }
    }

    /**
     * The three device lookups differ only in name; each answers one DeviceCache.
     */
    public abstract static class queryDevice<I extends AsyncIface, T extends TBase> extends CacheFunction<I, T, DeviceCache> {
      public queryDevice() { super("queryDevice"); }
      public AsyncMethodCallback<DeviceCache> getResultHandler(AsyncFrameBuffer fb, int seqid) { return new QueryDeviceCallback(this, this, fb, seqid); }
    }

    public abstract static class queryDeviceByDevOnlyId<I extends AsyncIface, T extends TBase> extends CacheFunction<I, T, DeviceCache> {
      public queryDeviceByDevOnlyId() { super("queryDeviceByDevOnlyId"); }
      public AsyncMethodCallback<DeviceCache> getResultHandler(AsyncFrameBuffer fb, int seqid) { return new QueryDeviceByDevOnlyIdCallback(this, this, fb, seqid); }
    }

    public abstract static class queryDeviceByIp<I extends AsyncIface, T extends TBase> extends CacheFunction<I, T, DeviceCache> {
      public queryDeviceByIp() { super("queryDeviceByIp"); }
      public AsyncMethodCallback<DeviceCache> getResultHandler(AsyncFrameBuffer fb, int seqid) { return new QueryDeviceByIpCallback(this, this, fb, seqid); }
    }

    public abstract static class deleteDevice<I extends AsyncIface, T extends TBase> extends CacheFunction<I, T, Result> {
      public deleteDevice() { super("deleteDevice"); }
      public AsyncMethodCallback<Result> getResultHandler(AsyncFrameBuffer fb, int seqid) { return new DeleteDeviceCallback(this, this, fb, seqid); }
    }

    public abstract static class deleteDeviceByDevOnlyId<I extends AsyncIface, T extends TBase> extends CacheFunction<I, T, Result> {
      public deleteDeviceByDevOnlyId() { super("deleteDeviceByDevOnlyId"); }
      public AsyncMethodCallback<Result> getResultHandler(AsyncFrameBuffer fb, int seqid) { return new DeleteDeviceByDevOnlyIdCallback(this, this, fb, seqid); }
    }

    public abstract static class deleteDeviceByIp<I extends AsyncIface, T extends TBase> extends CacheFunction<I, T, Result> {
      public deleteDeviceByIp() { super("deleteDeviceByIp"); }
      public AsyncMethodCallback<Result> getResultHandler(AsyncFrameBuffer fb, int seqid) { return new DeleteDeviceByIpCallback(this, this, fb, seqid); }
    }

    /**
     * The batch save, update and delete functions answer one Result per item as List<Result>,
     * encoded by RESULT_LIST.
     */
    public abstract static class batchSaveDevice<I extends AsyncIface, T extends TBase> extends CacheFunction<I, T, List<Result>> {
      public batchSaveDevice() { super("batchSaveDevice"); }
      public AsyncMethodCallback<List<Result>> getResultHandler(AsyncFrameBuffer fb, int seqid) { return new BatchSaveDeviceCallback(this, this, fb, seqid); }
    }

    public abstract static class batchUpdateDevice<I extends AsyncIface, T extends TBase> extends CacheFunction<I, T, List<Result>> {
      public batchUpdateDevice() { super("batchUpdateDevice"); }
      public AsyncMethodCallback<List<Result>> getResultHandler(AsyncFrameBuffer fb, int seqid) { return new BatchUpdateDeviceCallback(this, this, fb, seqid); }
    }

    /**
     * The batch queries answer List<DeviceCache>, encoded by DEVICE_LIST.
     */
    public abstract static class batchQueryDevice<I extends AsyncIface, T extends TBase> extends CacheFunction<I, T, List<DeviceCache>> {
      public batchQueryDevice() { super("batchQueryDevice"); }
      public AsyncMethodCallback<List<DeviceCache>> getResultHandler(AsyncFrameBuffer fb, int seqid) { return new BatchQueryDeviceCallback(this, this, fb, seqid); }
    }

    public abstract static class batchQueryDeviceByDevOnlyId<I extends AsyncIface, T extends TBase> extends CacheFunction<I, T, List<DeviceCache>> {
      public batchQueryDeviceByDevOnlyId() { super("batchQueryDeviceByDevOnlyId"); }
      public AsyncMethodCallback<List<DeviceCache>> getResultHandler(AsyncFrameBuffer fb, int seqid) { return new BatchQueryDeviceByDevOnlyIdCallback(this, this, fb, seqid); }
    }

    public abstract static class batchDeleteDevice<I extends AsyncIface, T extends TBase> extends CacheFunction<I, T, List<Result>> {
      public batchDeleteDevice() { super("batchDeleteDevice"); }
      public AsyncMethodCallback<List<Result>> getResultHandler(AsyncFrameBuffer fb, int seqid) { return new BatchDeleteDeviceCallback(this, this, fb, seqid); }
    }

    public abstract static class batchDeleteDeviceByDevOnlyId<I extends AsyncIface, T extends TBase> extends CacheFunction<I, T, List<Result>> {
      public batchDeleteDeviceByDevOnlyId() { super("batchDeleteDeviceByDevOnlyId"); }
      public AsyncMethodCallback<List<Result>> getResultHandler(AsyncFrameBuffer fb, int seqid) { return new BatchDeleteDeviceByDevOnlyIdCallback(this, this, fb, seqid); }
    }

    /**
     * The online state has its own struct, DeviceOnlineCache, and codec, DEVICE_ONLINE.
     */
    public abstract static class queryDeviceOnline<I extends AsyncIface, T extends TBase> extends CacheFunction<I, T, DeviceOnlineCache> {
      public queryDeviceOnline() { super("queryDeviceOnline"); }
      public AsyncMethodCallback<DeviceOnlineCache> getResultHandler(AsyncFrameBuffer fb, int seqid) { return new QueryDeviceOnlineCallback(this, this, fb, seqid); }
    }

    /**
     * The key lookups by device, session id or DevOnlyId all answer DeviceKeyCache.
     */
    public abstract static class queryDeviceKey<I extends AsyncIface, T extends TBase> extends CacheFunction<I, T, DeviceKeyCache> {
      public queryDeviceKey() { super("queryDeviceKey"); }
      public AsyncMethodCallback<DeviceKeyCache> getResultHandler(AsyncFrameBuffer fb, int seqid) { return new QueryDeviceKeyCallback(this, this, fb, seqid); }
    }

    public abstract static class queryDeviceKeyBySessionId<I extends AsyncIface, T extends TBase> extends CacheFunction<I, T, DeviceKeyCache> {
      public queryDeviceKeyBySessionId() { super("queryDeviceKeyBySessionId"); }
      public AsyncMethodCallback<DeviceKeyCache> getResultHandler(AsyncFrameBuffer fb, int seqid) { return new QueryDeviceKeyBySessionIdCallback(this, this, fb, seqid); }
    }

    public abstract static class queryDeviceKeyByDevOnlyId<I extends AsyncIface, T extends TBase> extends CacheFunction<I, T, DeviceKeyCache> {
      public queryDeviceKeyByDevOnlyId() { super("queryDeviceKeyByDevOnlyId"); }
      public AsyncMethodCallback<DeviceKeyCache> getResultHandler(AsyncFrameBuffer fb, int seqid) { return new QueryDeviceKeyByDevOnlyIdCallback(this, this, fb, seqid); }
    }

    /**
     * The old and new product queries share List<DeviceProduct> and PRODUCT_LIST.
     */
    public abstract static class queryDeviceInsProOldByDevOnlyId<I extends AsyncIface, T extends TBase> extends CacheFunction<I, T, List<DeviceProduct>> {
      public queryDeviceInsProOldByDevOnlyId() { super("queryDeviceInsProOldByDevOnlyId"); }
      public AsyncMethodCallback<List<DeviceProduct>> getResultHandler(AsyncFrameBuffer fb, int seqid) { return new QueryDeviceInsProOldByDevOnlyIdCallback(this, this, fb, seqid); }
    }

    public abstract static class queryDeviceInsProNewByDevOnlyId<I extends AsyncIface, T extends TBase> extends CacheFunction<I, T, List<DeviceProduct>> {
      public queryDeviceInsProNewByDevOnlyId() { super("queryDeviceInsProNewByDevOnlyId"); }
      public AsyncMethodCallback<List<DeviceProduct>> getResultHandler(AsyncFrameBuffer fb, int seqid) { return new QueryDeviceInsProNewByDevOnlyIdCallback(this, this, fb, seqid); }
    }

    public abstract static class updateUserPolicy<I extends AsyncIface, T extends TBase> extends CacheFunction<I, T, Result> {
      public updateUserPolicy() { super("updateUserPolicy"); }
      public AsyncMethodCallback<Result> getResultHandler(AsyncFrameBuffer fb, int seqid) { return new UpdateUserPolicyCallback(this, this, fb, seqid); }
    }

    /**
     * Like queryData, this answers a plain String, so its result class uses the STRING codec.
     */
    public abstract static class queryAccount2UserOnlyId<I extends AsyncIface, T extends TBase> extends CacheFunction<I, T, String> {
      public queryAccount2UserOnlyId() { super("queryAccount2UserOnlyId"); }
      public AsyncMethodCallback<String> getResultHandler(AsyncFrameBuffer fb, int seqid) { return new QueryAccount2UserOnlyIdCallback(this, this, fb, seqid); }
    }

    public abstract static class deleteAccount2UserOnlyId<I extends AsyncIface, T extends TBase> extends CacheFunction<I, T, Result> {
      public deleteAccount2UserOnlyId() { super("deleteAccount2UserOnlyId"); }
      public AsyncMethodCallback<Result> getResultHandler(AsyncFrameBuffer fb, int seqid) { return new DeleteAccount2UserOnlyIdCallback(this, this, fb, seqid); }
    }

  }

  /**
   * Wire form of a success value: its TType, and how it is written and read in the standard
   * (field-tagged) and tuple formats.
   */
  abstract static class Codec<V> {
    /**
     * The type byte goes into the field header in the standard format and into list headers for
     * elements. When reading, a field 0 whose type differs from this byte is skipped.
     */
    final byte type;

    Codec(byte type) {
      this.type = type;
    }

    /**
     * tuple is true only when called from CacheResultTupleScheme. Lists use it to write just their
     * size; strings and structs ignore it.
     */
    abstract void write(TProtocol oprot, V value, boolean tuple) throws TException;

    abstract V read(TProtocol iprot, boolean tuple) throws TException;

    /**
     * Used by CacheResult.deepCopy so that the copy shares no mutable value with the original.
     */
    abstract V copy(V value);
  }

  static final Codec<String> STRING = new Codec<String>(TType.STRING) {
    void write(TProtocol oprot, String value, boolean tuple) throws TException { oprot.writeString(value); }
    String read(TProtocol iprot, boolean tuple) throws TException { return iprot.readString(); }
    // Strings are immutable, so the same instance is returned.
    String copy(String value) { return value; }
  };

  /** A struct value; nested structs pick their own scheme from the protocol. */
  static <S extends TBase<S, ?>> Codec<S> struct(final Supplier<S> factory) {
    return new Codec<S>(TType.STRUCT) {
      // The nested struct picks its scheme from oprot itself, so in tuple mode it writes its own
      // tuple form without the flag.
      void write(TProtocol oprot, S value, boolean tuple) throws TException { value.write(oprot); }
      // Each read fills a fresh instance from the factory, so two results never share one decoded
      // struct.
      S read(TProtocol iprot, boolean tuple) throws TException { S s = factory.get(); s.read(iprot); return s; }
      @SuppressWarnings("unchecked")
      S copy(S value) { return (S) value.deepCopy(); }
    };
  }

  /** A list: with a list header in the standard format, with only its size in the tuple format. */
  static <S> Codec<List<S>> listOf(final Codec<S> elem) {
    return new Codec<List<S>>(TType.LIST) {
      // For two Results the standard form is a list header (STRUCT, 2), two structs and a list
      // end; the tuple form is the i32 2 followed by the two structs.
      void write(TProtocol oprot, List<S> value, boolean tuple) throws TException {
        if (tuple) {
          oprot.writeI32(value.size());
        } else {
          oprot.writeListBegin(new TList(elem.type, value.size()));
        }
        for (S e : value) {
          elem.write(oprot, e, tuple);
        }
        if (!tuple) {
          oprot.writeListEnd();
        }
      }

      List<S> read(TProtocol iprot, boolean tuple) throws TException {
        // The tuple format carries no element type, so it is taken from elem.type; the reader must
        // use the same codec as the writer.
        TList tlist = tuple ? new TList(elem.type, iprot.readI32()) : iprot.readListBegin();
        // Sized from the count read off the wire.
        List<S> list = new ArrayList<S>(tlist.size);
        for (int i = 0; i < tlist.size; ++i) {
          list.add(elem.read(iprot, tuple));
        }
        // readListEnd pairs with readListBegin, which is read only in the standard format.
        if (!tuple) {
          iprot.readListEnd();
        }
        return list;
      }

      List<S> copy(List<S> value) {
        // Each element goes through elem.copy: strings stay shared, structs are deep-copied.
        List<S> list = new ArrayList<S>(value.size());
        for (S e : value) {
          list.add(elem.copy(e));
        }
        return list;
      }
    };
  }

  /**
   * Static fields are set in textual order and listOf keeps the element codec it is given, so each
   * element codec must be declared above the list codec built from it.
   */
  static final Codec<Result> RESULT = struct(Result::new);
  static final Codec<List<Result>> RESULT_LIST = listOf(RESULT);
  static final Codec<DeviceCache> DEVICE = struct(DeviceCache::new);
  static final Codec<List<DeviceCache>> DEVICE_LIST = listOf(DEVICE);
  static final Codec<DeviceOnlineCache> DEVICE_ONLINE = struct(DeviceOnlineCache::new);
  static final Codec<DeviceKeyCache> DEVICE_KEY = struct(DeviceKeyCache::new);
  static final Codec<DeviceProduct> PRODUCT = struct(DeviceProduct::new);
  static final Codec<List<DeviceProduct>> PRODUCT_LIST = listOf(PRODUCT);

  /**
   * A method's result struct, { 0: success } in Thrift terms, named "&lt;method&gt;_result" on the
   * wire. success counts as set when non-null; a reply without it is what a client reports as
   * MISSING_RESULT.
   */
  public abstract static class CacheResult<T extends CacheResult<T, V>, V> implements TBase<T, CacheResult._Fields>, java.io.Serializable, Cloneable, Comparable<T> {
    /**
     * Keyed by the scheme class that the protocol reports: TTupleProtocol reports TupleScheme,
     * while binary, compact and JSON report StandardScheme. A new scheme object is made on each
     * read or write.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
    static {
      schemes.put(StandardScheme.class, new SchemeFactory() { public IScheme getScheme() { return new CacheResultStandardScheme(); } });
      schemes.put(TupleScheme.class, new SchemeFactory() { public IScheme getScheme() { return new CacheResultTupleScheme(); } });
    }

    /**
     * null means unset; both schemes write the field only when it is non-null.
     */
    public V success; // required

    /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
    public enum _Fields implements TFieldIdEnum {
      SUCCESS((short)0, "success");

      /**
       * Any id other than 0 maps to null, which marks the field as unknown to this struct.
       */
      public static _Fields findByThriftId(int fieldId) {
        return fieldId == 0 ? SUCCESS : null;
      }

      public static _Fields findByName(String name) {
        return SUCCESS.getFieldName().equals(name) ? SUCCESS : null;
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
     * Each subclass returns one of the shared static codecs. Both schemes and deepCopy call it, so
     * the value type and TType of a result class come only from here.
     */
    abstract Codec<V> codec();

    /** Copies success deeply (structs and lists are copied, strings shared). */
    @SuppressWarnings("unchecked")
    public T deepCopy() {
      try {
        // Object.clone copies the runtime class, so the cast to T holds. Because CacheResult
        // implements Cloneable, the catch below is not reached.
        T copy = (T) super.clone();
        // Replaces the shallow reference that clone copied with a codec copy; null stays null.
        copy.success = success == null ? null : codec().copy(success);
        return copy;
      } catch (CloneNotSupportedException e) {
        throw new IllegalStateException(e);
      }
    }

    @Override
    public void clear() {
      this.success = null;
    }

    @SuppressWarnings("unchecked")
    public void setFieldValue(_Fields field, Object value) {
      // The field argument is ignored since success is the only field; passing null unsets it.
      this.success = (V) value;
    }

    public Object getFieldValue(_Fields field) {
      return this.success;
    }

    /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
    public boolean isSet(_Fields field) {
      // A null field is refused even though success is the only field there is.
      if (field == null) {
        throw new IllegalArgumentException();
      }
      return this.success != null;
    }

    @Override
    public boolean equals(Object that) {
      // Exact class match: a queryDevice_result and a queryDeviceByIp_result holding equal
      // DeviceCache values are not equal.
      if (that == null || that.getClass() != getClass()) {
        return false;
      }
      Object other = ((CacheResult<?, ?>) that).success;
      return success == null ? other == null : success.equals(other);
    }

    @Override
    public int hashCode() {
      // Hashes only success, consistent with equals; results of different methods with equal
      // values collide.
      return success == null ? 0 : success.hashCode();
    }

    @Override
    public int compareTo(T other) {
      if (!getClass().equals(other.getClass())) {
        // Different result classes sort by full class name, so a deleteData_result sorts before a
        // queryData_result.
        return getClass().getName().compareTo(other.getClass().getName());
      }
      // Boolean order puts an unset result (false) before a set one (true), so an unset result
      // compares as -1 against a set one.
      int lastComparison = Boolean.valueOf(success != null).compareTo(other.success != null);
      if (lastComparison == 0 && success != null) {
        // TBaseHelper compares Comparable values directly and lists by size first, then element by
        // element.
        lastComparison = TBaseHelper.compareTo(success, other.success);
      }
      return lastComparison;
    }

    public _Fields fieldForId(int fieldId) {
      return _Fields.findByThriftId(fieldId);
    }

    public void read(TProtocol iprot) throws TException {
      // The scheme is chosen by the protocol's scheme class, so the same instance reads either
      // format.
      schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
      schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
      // For example: queryData_result(success:null) when unset.
      return getClass().getSimpleName() + "(success:" + success + ")";
    }

    /**
     * Nothing is required, so the validate calls in both schemes always pass, even with success
     * null.
     */
    public void validate() throws TException {
      // check for required fields
    }

    /**
     * Java serialization stores the struct in the Thrift compact format rather than as Java
     * fields; readObject reads the same format back.
     */
    private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
      try {
        write(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(out)));
      } catch (TException te) {
        throw new java.io.IOException(te);
      }
    }

    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
      try {
        read(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
      } catch (TException te) {
        throw new java.io.IOException(te);
      }
    }
  }

  @SuppressWarnings({"rawtypes", "unchecked"})
  private static class CacheResultStandardScheme extends StandardScheme<CacheResult> {

    public void read(TProtocol iprot, CacheResult struct) throws TException {
      // Taken from the runtime subclass, so one scheme instance serves every result type.
      Codec codec = struct.codec();
      iprot.readStructBegin();
      while (true) {
        TField schemeField = iprot.readFieldBegin();
        if (schemeField.type == TType.STOP) {
          break;
        }
        // A field 0 of another type is skipped like an unknown field, which leaves success as it
        // was.
        if (schemeField.id == 0 && schemeField.type == codec.type) {
          struct.success = codec.read(iprot, false);
        } else {
          TProtocolUtil.skip(iprot, schemeField.type);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
      struct.validate();
    }

    public void write(TProtocol oprot, CacheResult struct) throws TException {
      struct.validate();
      Codec codec = struct.codec();
      // The struct is named by the simple class name, for example "queryData_result".
      oprot.writeStructBegin(new TStruct(struct.getClass().getSimpleName()));
      // A null success is written as an empty struct with only the stop marker.
      if (struct.success != null) {
        oprot.writeFieldBegin(new TField("success", codec.type, (short)0));
        codec.write(oprot, struct.success, false);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
  }

  @SuppressWarnings({"rawtypes", "unchecked"})
  private static class CacheResultTupleScheme extends TupleScheme<CacheResult> {

    @Override
    public void write(TProtocol prot, CacheResult struct) throws TException {
      TTupleProtocol oprot = (TTupleProtocol) prot;
      // A one-bit presence mask; read reads exactly one bit back, so both sides must agree on the
      // single field.
      BitSet optionals = new BitSet();
      if (struct.success != null) {
        optionals.set(0);
      }
      oprot.writeBitSet(optionals, 1);
      if (struct.success != null) {
        // The value follows the mask in tuple form, so a list carries only its size before its
        // elements.
        struct.codec().write(oprot, struct.success, true);
      }
    }

    @Override
    public void read(TProtocol prot, CacheResult struct) throws TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      // When the bit is clear nothing follows, and success is not reset; the standard reader does
      // not reset it either, so decode into a fresh instance.
      if (iprot.readBitSet(1).get(0)) {
        struct.success = struct.codec().read(iprot, true);
      }
    }
  }

  /**
   * One result class per method: codec() fixes the value type, and the class name is the struct
   * name that the standard format writes.
   */
  public static class queryData_result extends CacheResult<queryData_result, String> {
    Codec<String> codec() { return STRING; }
  }

  public static class deleteData_result extends CacheResult<deleteData_result, Result> {
    Codec<Result> codec() { return RESULT; }
  }

  public static class queryDevice_result extends CacheResult<queryDevice_result, DeviceCache> {
    Codec<DeviceCache> codec() { return DEVICE; }
  }

  public static class queryDeviceByDevOnlyId_result extends CacheResult<queryDeviceByDevOnlyId_result, DeviceCache> {
    Codec<DeviceCache> codec() { return DEVICE; }
  }

  public static class queryDeviceByIp_result extends CacheResult<queryDeviceByIp_result, DeviceCache> {
    Codec<DeviceCache> codec() { return DEVICE; }
  }

  public static class deleteDevice_result extends CacheResult<deleteDevice_result, Result> {
    Codec<Result> codec() { return RESULT; }
  }

  public static class deleteDeviceByDevOnlyId_result extends CacheResult<deleteDeviceByDevOnlyId_result, Result> {
    Codec<Result> codec() { return RESULT; }
  }

  public static class deleteDeviceByIp_result extends CacheResult<deleteDeviceByIp_result, Result> {
    Codec<Result> codec() { return RESULT; }
  }

  /**
   * The batch results carry a List<Result>; an empty list is still non-null and so still counts as
   * set.
   */
  public static class batchSaveDevice_result extends CacheResult<batchSaveDevice_result, List<Result>> {
    Codec<List<Result>> codec() { return RESULT_LIST; }
  }

  public static class batchUpdateDevice_result extends CacheResult<batchUpdateDevice_result, List<Result>> {
    Codec<List<Result>> codec() { return RESULT_LIST; }
  }

  public static class batchQueryDevice_result extends CacheResult<batchQueryDevice_result, List<DeviceCache>> {
    Codec<List<DeviceCache>> codec() { return DEVICE_LIST; }
  }

  public static class batchQueryDeviceByDevOnlyId_result extends CacheResult<batchQueryDeviceByDevOnlyId_result, List<DeviceCache>> {
    Codec<List<DeviceCache>> codec() { return DEVICE_LIST; }
  }

  public static class batchDeleteDevice_result extends CacheResult<batchDeleteDevice_result, List<Result>> {
    Codec<List<Result>> codec() { return RESULT_LIST; }
  }

  public static class batchDeleteDeviceByDevOnlyId_result extends CacheResult<batchDeleteDeviceByDevOnlyId_result, List<Result>> {
    Codec<List<Result>> codec() { return RESULT_LIST; }
  }

  /**
   * DEVICE_ONLINE decodes a DeviceOnlineCache with that struct's own scheme.
   */
  public static class queryDeviceOnline_result extends CacheResult<queryDeviceOnline_result, DeviceOnlineCache> {
    Codec<DeviceOnlineCache> codec() { return DEVICE_ONLINE; }
  }

  public static class queryDeviceKey_result extends CacheResult<queryDeviceKey_result, DeviceKeyCache> {
    Codec<DeviceKeyCache> codec() { return DEVICE_KEY; }
  }

  public static class queryDeviceKeyBySessionId_result extends CacheResult<queryDeviceKeyBySessionId_result, DeviceKeyCache> {
    Codec<DeviceKeyCache> codec() { return DEVICE_KEY; }
  }

  public static class queryDeviceKeyByDevOnlyId_result extends CacheResult<queryDeviceKeyByDevOnlyId_result, DeviceKeyCache> {
    Codec<DeviceKeyCache> codec() { return DEVICE_KEY; }
  }

  /**
   * The old and new product results differ only in class, so equals and compareTo keep them apart.
   */
  public static class queryDeviceInsProOldByDevOnlyId_result extends CacheResult<queryDeviceInsProOldByDevOnlyId_result, List<DeviceProduct>> {
    Codec<List<DeviceProduct>> codec() { return PRODUCT_LIST; }
  }

  public static class queryDeviceInsProNewByDevOnlyId_result extends CacheResult<queryDeviceInsProNewByDevOnlyId_result, List<DeviceProduct>> {
    Codec<List<DeviceProduct>> codec() { return PRODUCT_LIST; }
  }

  public static class updateUserPolicy_result extends CacheResult<updateUserPolicy_result, Result> {
    Codec<Result> codec() { return RESULT; }
  }

  /**
   * Uses STRING like queryData_result; an empty string is non-null and counts as set.
   */
  public static class queryAccount2UserOnlyId_result extends CacheResult<queryAccount2UserOnlyId_result, String> {
    Codec<String> codec() { return STRING; }
  }

  /**
   * Same RESULT codec as deleteData_result; only the class, and with it the struct name and
   * equality, differs.
   */
  public static class deleteAccount2UserOnlyId_result extends CacheResult<deleteAccount2UserOnlyId_result, Result> {
    Codec<Result> codec() { return RESULT; }
  }

}
