package com.evvonex.cems.service.base.interfaces;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.thrift.AsyncProcessFunction;
import org.apache.thrift.EncodingUtils;
import org.apache.thrift.ProcessFunction;
import org.apache.thrift.TApplicationException;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.async.AsyncMethodCallback;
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
import org.apache.thrift.server.AbstractNonblockingServer.AsyncFrameBuffer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Thrift service every CEMS service node exposes:
 * <pre>
 * service CommonService {
 *   binary getDataTS(1: string maxCode, 2: string minCode, 3: string checkCode, 4: bool isZip,
 *                    5: binary data, 6: bool isEncrypt, 7: string key, 8: i32 flag)
 *   binary getDataTC(1: string maxCode, 2: string minCode, 3: string checkCode, 4: bool isZip,
 *                    5: binary data, 6: string sessionId, 7: i32 msgCode)
 * }
 * </pre>
 * getDataTS serves server-to-server calls and getDataTC terminal calls; maxCode is the service
 * code and minCode the operation within it. The async reply handlers are the *Callback classes of
 * this package.
 */
public class CommonService {

  public interface Iface {

    public ByteBuffer getDataTS(String maxCode, String minCode, String checkCode, boolean isZip, ByteBuffer data, boolean isEncrypt, String key, int flag) throws TException;

    public ByteBuffer getDataTC(String maxCode, String minCode, String checkCode, boolean isZip, ByteBuffer data, String sessionId, int msgCode) throws TException;

  }

  /**
   * The same two calls for the web side's services (reached over HTTP, see
   * CommonClientUtils.getHttpClient), which answer with one buffer.
   */
  public interface WEBIface {

    public ByteBuffer getDataTS(String maxCode, String minCode, String checkCode, boolean isZip, ByteBuffer data, boolean isEncrypt, String key, int flag) throws TException;

    public ByteBuffer getDataTC(String maxCode, String minCode, String checkCode, boolean isZip, ByteBuffer data, String sessionId, int msgCode) throws TException;

  }

  /**
   * The same two calls for the HTTP services whose answer may come in several buffers.
   */
  public interface HttpIface {

    public List<ByteBuffer> getDataTS(String maxCode, String minCode, String checkCode, boolean isZip, ByteBuffer data, boolean isEncrypt, String key, int flag) throws TException;

    public List<ByteBuffer> getDataTC(String maxCode, String minCode, String checkCode, boolean isZip, ByteBuffer data, String sessionId, int msgCode) throws TException;

  }

  public interface AsyncIface {

    public void getDataTS(String maxCode, String minCode, String checkCode, boolean isZip, ByteBuffer data, boolean isEncrypt, String key, int flag, AsyncMethodCallback resultHandler) throws TException;

    public void getDataTC(String maxCode, String minCode, String checkCode, boolean isZip, ByteBuffer data, String sessionId, int msgCode, AsyncMethodCallback resultHandler) throws TException;

  }

  public static class Client extends org.apache.thrift.TServiceClient implements Iface {
    public static class Factory implements org.apache.thrift.TServiceClientFactory<Client> {
      public Factory() {}
      public Client getClient(TProtocol prot) {
        return new Client(prot);
      }
      public Client getClient(TProtocol iprot, TProtocol oprot) {
        return new Client(iprot, oprot);
      }
    }

    public Client(TProtocol prot)
    {
      super(prot, prot);
    }

    public Client(TProtocol iprot, TProtocol oprot) {
      super(iprot, oprot);
    }

    public ByteBuffer getDataTS(String maxCode, String minCode, String checkCode, boolean isZip, ByteBuffer data, boolean isEncrypt, String key, int flag) throws TException
    {
      send_getDataTS(maxCode, minCode, checkCode, isZip, data, isEncrypt, key, flag);
      return recv_getDataTS();
    }

    public void send_getDataTS(String maxCode, String minCode, String checkCode, boolean isZip, ByteBuffer data, boolean isEncrypt, String key, int flag) throws TException
    {
      sendBase("getDataTS", new getDataTS_args(maxCode, minCode, checkCode, isZip, data, isEncrypt, key, flag));
    }

    public ByteBuffer recv_getDataTS() throws TException
    {
      getDataTS_result result = new getDataTS_result();
      // receiveBase throws the TApplicationException the server sent, and BAD_SEQUENCE_ID or
      // WRONG_METHOD_NAME for a reply that is not ours.
      receiveBase(result, "getDataTS");
      if (result.isSet(getDataTS_result._Fields.SUCCESS)) {
        return result.success;
      }
      throw new TApplicationException(TApplicationException.MISSING_RESULT, "getDataTS failed: unknown result");
    }

    public ByteBuffer getDataTC(String maxCode, String minCode, String checkCode, boolean isZip, ByteBuffer data, String sessionId, int msgCode) throws TException
    {
      send_getDataTC(maxCode, minCode, checkCode, isZip, data, sessionId, msgCode);
      return recv_getDataTC();
    }

    public void send_getDataTC(String maxCode, String minCode, String checkCode, boolean isZip, ByteBuffer data, String sessionId, int msgCode) throws TException
    {
      sendBase("getDataTC", new getDataTC_args(maxCode, minCode, checkCode, isZip, data, sessionId, msgCode));
    }

    public ByteBuffer recv_getDataTC() throws TException
    {
      getDataTC_result result = new getDataTC_result();
      receiveBase(result, "getDataTC");
      if (result.isSet(getDataTC_result._Fields.SUCCESS)) {
        return result.success;
      }
      throw new TApplicationException(TApplicationException.MISSING_RESULT, "getDataTC failed: unknown result");
    }

  }

  /**
   * Synchronous dispatch by method name. A name not in the map is answered by TBaseProcessor with
   * UNKNOWN_METHOD; an exception other than TException thrown by the implementation escapes
   * process() and the server closes the connection.
   */
  public static class Processor<I extends Iface> extends org.apache.thrift.TBaseProcessor<I> implements org.apache.thrift.TProcessor {
    public Processor(I iface) {
      super(iface, getProcessMap(new HashMap<String, ProcessFunction<I, ? extends TBase>>()));
    }

    protected Processor(I iface, Map<String, ProcessFunction<I, ? extends TBase>> processMap) {
      super(iface, getProcessMap(processMap));
    }

    private static <I extends Iface> Map<String, ProcessFunction<I, ? extends TBase>> getProcessMap(Map<String, ProcessFunction<I, ? extends TBase>> processMap) {
      processMap.put("getDataTS", new getDataTS());
      processMap.put("getDataTC", new getDataTC());
      return processMap;
    }

    public static class getDataTS<I extends Iface> extends ProcessFunction<I, getDataTS_args> {
      public getDataTS() {
        super("getDataTS");
      }

      public getDataTS_args getEmptyArgsInstance() {
        return new getDataTS_args();
      }

      protected boolean isOneway() {
        return false;
      }

      public getDataTS_result getResult(I iface, getDataTS_args args) throws TException {
        getDataTS_result result = new getDataTS_result();
        result.success = iface.getDataTS(args.maxCode, args.minCode, args.checkCode, args.isZip, args.data, args.isEncrypt, args.key, args.flag);
        return result;
      }
    }

    public static class getDataTC<I extends Iface> extends ProcessFunction<I, getDataTC_args> {
      public getDataTC() {
        super("getDataTC");
      }

      public getDataTC_args getEmptyArgsInstance() {
        return new getDataTC_args();
      }

      protected boolean isOneway() {
        return false;
      }

      public getDataTC_result getResult(I iface, getDataTC_args args) throws TException {
        getDataTC_result result = new getDataTC_result();
        result.success = iface.getDataTC(args.maxCode, args.minCode, args.checkCode, args.isZip, args.data, args.sessionId, args.msgCode);
        return result;
      }
    }

  }

  /**
   * Dispatch for the nonblocking servers: the implementation answers through the handler from
   * getResultHandler (GetDataTSCallback / GetDataTCCallback), which writes the reply frame.
   */
  public static class AsyncProcessor<I extends AsyncIface> extends org.apache.thrift.TBaseAsyncProcessor<I> {
    static final Logger LOGGER = LoggerFactory.getLogger(AsyncProcessor.class.getName());
    public AsyncProcessor(I iface) {
      super(iface, getProcessMap(new HashMap<String, AsyncProcessFunction<I, ? extends TBase, ?>>()));
    }

    protected AsyncProcessor(I iface, Map<String, AsyncProcessFunction<I, ? extends TBase, ?>> processMap) {
      super(iface, getProcessMap(processMap));
    }

    private static <I extends AsyncIface> Map<String, AsyncProcessFunction<I, ? extends TBase, ?>> getProcessMap(Map<String, AsyncProcessFunction<I, ? extends TBase, ?>> processMap) {
      processMap.put("getDataTS", new getDataTS());
      processMap.put("getDataTC", new getDataTC());
      return processMap;
    }

    public static class getDataTS<I extends AsyncIface> extends AsyncProcessFunction<I, getDataTS_args, ByteBuffer> {
      public getDataTS() {
        super("getDataTS");
      }

      public getDataTS_args getEmptyArgsInstance() {
        return new getDataTS_args();
      }

      public AsyncMethodCallback<ByteBuffer> getResultHandler(final AsyncFrameBuffer fb, final int seqid) {
        return new GetDataTSCallback(this, this, fb, seqid);
      }

      protected boolean isOneway() {
        return false;
      }

      public void start(I iface, getDataTS_args args, AsyncMethodCallback<ByteBuffer> resultHandler) throws TException {
        iface.getDataTS(args.maxCode, args.minCode, args.checkCode, args.isZip, args.data, args.isEncrypt, args.key, args.flag, resultHandler);
      }
    }

    public static class getDataTC<I extends AsyncIface> extends AsyncProcessFunction<I, getDataTC_args, ByteBuffer> {
      public getDataTC() {
        super("getDataTC");
      }

      public getDataTC_args getEmptyArgsInstance() {
        return new getDataTC_args();
      }

      public AsyncMethodCallback<ByteBuffer> getResultHandler(final AsyncFrameBuffer fb, final int seqid) {
        return new GetDataTCCallback(this, this, fb, seqid);
      }

      protected boolean isOneway() {
        return false;
      }

      public void start(I iface, getDataTC_args args, AsyncMethodCallback<ByteBuffer> resultHandler) throws TException {
        iface.getDataTC(args.maxCode, args.minCode, args.checkCode, args.isZip, args.data, args.sessionId, args.msgCode, resultHandler);
      }
    }

  }

  // Field-wise equals/hashCode/compareTo/toString shared by the four structs below. They go through
  // getFieldValue, so primitives compare by value whether set or not (as generated equals does),
  // while compareTo orders unset before set first.

  @SuppressWarnings({"rawtypes", "unchecked"})
  static boolean equalFields(TBase a, TBase b, TFieldIdEnum[] fields) {
    for (TFieldIdEnum f : fields) {
      Object x = a.getFieldValue(f), y = b.getFieldValue(f);
      if (x == null ? y != null : !x.equals(y)) {
        return false;
      }
    }
    return true;
  }

  @SuppressWarnings({"rawtypes", "unchecked"})
  static int hashFields(TBase a, TFieldIdEnum[] fields) {
    List<Object> list = new ArrayList<Object>();
    for (TFieldIdEnum f : fields) {
      list.add(a.getFieldValue(f));
    }
    return list.hashCode();
  }

  @SuppressWarnings({"rawtypes", "unchecked"})
  static int compareFields(TBase a, TBase b, TFieldIdEnum[] fields) {
    if (!a.getClass().equals(b.getClass())) {
      return a.getClass().getName().compareTo(b.getClass().getName());
    }
    for (TFieldIdEnum f : fields) {
      int lastComparison = Boolean.valueOf(a.isSet(f)).compareTo(b.isSet(f));
      if (lastComparison == 0 && a.isSet(f)) {
        lastComparison = TBaseHelper.compareTo(a.getFieldValue(f), b.getFieldValue(f));
      }
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  @SuppressWarnings({"rawtypes", "unchecked"})
  static String fieldsToString(TBase a, TFieldIdEnum[] fields) {
    StringBuilder sb = new StringBuilder(a.getClass().getSimpleName()).append("(");
    for (int i = 0; i < fields.length; i++) {
      sb.append(i == 0 ? "" : ", ").append(fields[i].getFieldName()).append(":");
      Object v = a.getFieldValue(fields[i]);
      if (v instanceof ByteBuffer) {
        TBaseHelper.toString((ByteBuffer)v, sb);
      } else {
        sb.append(v);
      }
    }
    return sb.append(")").toString();
  }

  public static class getDataTS_args implements TBase<getDataTS_args, getDataTS_args._Fields>, java.io.Serializable, Cloneable, Comparable<getDataTS_args> {
    private static final TStruct STRUCT_DESC = new TStruct("getDataTS_args");

    private static final TField MAX_CODE_FIELD_DESC = new TField("maxCode", TType.STRING, (short)1);
    private static final TField MIN_CODE_FIELD_DESC = new TField("minCode", TType.STRING, (short)2);
    private static final TField CHECK_CODE_FIELD_DESC = new TField("checkCode", TType.STRING, (short)3);
    private static final TField IS_ZIP_FIELD_DESC = new TField("isZip", TType.BOOL, (short)4);
    private static final TField DATA_FIELD_DESC = new TField("data", TType.STRING, (short)5);
    private static final TField IS_ENCRYPT_FIELD_DESC = new TField("isEncrypt", TType.BOOL, (short)6);
    private static final TField KEY_FIELD_DESC = new TField("key", TType.STRING, (short)7);
    private static final TField FLAG_FIELD_DESC = new TField("flag", TType.I32, (short)8);

    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
    static {
      schemes.put(StandardScheme.class, new SchemeFactory() { public IScheme getScheme() { return new getDataTS_argsStandardScheme(); } });
      schemes.put(TupleScheme.class, new SchemeFactory() { public IScheme getScheme() { return new getDataTS_argsTupleScheme(); } });
    }

    public String maxCode; // required
    public String minCode; // required
    public String checkCode; // required
    public boolean isZip; // required
    public ByteBuffer data; // required
    public boolean isEncrypt; // required
    public String key; // required
    public int flag; // required

    /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
    public enum _Fields implements TFieldIdEnum {
      MAX_CODE((short)1, "maxCode"),
      MIN_CODE((short)2, "minCode"),
      CHECK_CODE((short)3, "checkCode"),
      IS_ZIP((short)4, "isZip"),
      DATA((short)5, "data"),
      IS_ENCRYPT((short)6, "isEncrypt"),
      KEY((short)7, "key"),
      FLAG((short)8, "flag");

      private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();
      static {
        for (_Fields field : values()) {
          byName.put(field.getFieldName(), field);
        }
      }

      /** Ids run 1..8 in declaration order. */
      public static _Fields findByThriftId(int fieldId) {
        return fieldId >= 1 && fieldId <= 8 ? values()[fieldId - 1] : null;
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
    private static final int __ISZIP_ISSET_ID = 0;
    private static final int __ISENCRYPT_ISSET_ID = 1;
    private static final int __FLAG_ISSET_ID = 2;
    private byte __isset_bitfield = 0;
    public static final Map<_Fields, FieldMetaData> metaDataMap;
    static {
      Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
      tmpMap.put(_Fields.MAX_CODE, new FieldMetaData("maxCode", TFieldRequirementType.DEFAULT, new FieldValueMetaData(TType.STRING)));
      tmpMap.put(_Fields.MIN_CODE, new FieldMetaData("minCode", TFieldRequirementType.DEFAULT, new FieldValueMetaData(TType.STRING)));
      tmpMap.put(_Fields.CHECK_CODE, new FieldMetaData("checkCode", TFieldRequirementType.DEFAULT, new FieldValueMetaData(TType.STRING)));
      tmpMap.put(_Fields.IS_ZIP, new FieldMetaData("isZip", TFieldRequirementType.DEFAULT, new FieldValueMetaData(TType.BOOL)));
      tmpMap.put(_Fields.DATA, new FieldMetaData("data", TFieldRequirementType.DEFAULT, new FieldValueMetaData(TType.STRING, true)));
      tmpMap.put(_Fields.IS_ENCRYPT, new FieldMetaData("isEncrypt", TFieldRequirementType.DEFAULT, new FieldValueMetaData(TType.BOOL)));
      tmpMap.put(_Fields.KEY, new FieldMetaData("key", TFieldRequirementType.DEFAULT, new FieldValueMetaData(TType.STRING)));
      tmpMap.put(_Fields.FLAG, new FieldMetaData("flag", TFieldRequirementType.DEFAULT, new FieldValueMetaData(TType.I32)));
      metaDataMap = Collections.unmodifiableMap(tmpMap);
      FieldMetaData.addStructMetaDataMap(getDataTS_args.class, metaDataMap);
    }

    public getDataTS_args() {
    }

    public getDataTS_args(String maxCode, String minCode, String checkCode, boolean isZip, ByteBuffer data, boolean isEncrypt, String key, int flag) {
      this();
      this.maxCode = maxCode;
      this.minCode = minCode;
      this.checkCode = checkCode;
      this.isZip = isZip;
      this.data = TBaseHelper.copyBinary(data);
      this.isEncrypt = isEncrypt;
      this.key = key;
      this.flag = flag;
      setIsSet(__ISZIP_ISSET_ID, true);
      setIsSet(__ISENCRYPT_ISSET_ID, true);
      setIsSet(__FLAG_ISSET_ID, true);
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public getDataTS_args(getDataTS_args other) {
      __isset_bitfield = other.__isset_bitfield;
      this.maxCode = other.maxCode;
      this.minCode = other.minCode;
      this.checkCode = other.checkCode;
      this.isZip = other.isZip;
      this.data = TBaseHelper.copyBinary(other.data);
      this.isEncrypt = other.isEncrypt;
      this.key = other.key;
      this.flag = other.flag;
    }

    public getDataTS_args deepCopy() {
      return new getDataTS_args(this);
    }

    @Override
    public void clear() {
      this.maxCode = null;
      this.minCode = null;
      this.checkCode = null;
      this.isZip = false;
      this.data = null;
      this.isEncrypt = false;
      this.key = null;
      this.flag = 0;
      __isset_bitfield = 0;
    }

    private void setIsSet(int id, boolean value) {
      __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, id, value);
    }

    public void setFieldValue(_Fields field, Object value) {
      switch (field) {
      case MAX_CODE: this.maxCode = (String)value; break;
      case MIN_CODE: this.minCode = (String)value; break;
      case CHECK_CODE: this.checkCode = (String)value; break;
      case IS_ZIP: this.isZip = value != null && (Boolean)value; setIsSet(__ISZIP_ISSET_ID, value != null); break;
      case DATA: this.data = value instanceof byte[] ? ByteBuffer.wrap((byte[])value) : (ByteBuffer)value; break;
      case IS_ENCRYPT: this.isEncrypt = value != null && (Boolean)value; setIsSet(__ISENCRYPT_ISSET_ID, value != null); break;
      case KEY: this.key = (String)value; break;
      case FLAG: this.flag = value == null ? 0 : (Integer)value; setIsSet(__FLAG_ISSET_ID, value != null); break;
      }
    }

    public Object getFieldValue(_Fields field) {
      switch (field) {
      case MAX_CODE: return this.maxCode;
      case MIN_CODE: return this.minCode;
      case CHECK_CODE: return this.checkCode;
      case IS_ZIP: return Boolean.valueOf(this.isZip);
      case DATA: return this.data;
      case IS_ENCRYPT: return Boolean.valueOf(this.isEncrypt);
      case KEY: return this.key;
      case FLAG: return Integer.valueOf(this.flag);
      }
      throw new IllegalStateException();
    }

    /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
    public boolean isSet(_Fields field) {
      if (field == null) {
        throw new IllegalArgumentException();
      }
      switch (field) {
      case IS_ZIP: return EncodingUtils.testBit(__isset_bitfield, __ISZIP_ISSET_ID);
      case IS_ENCRYPT: return EncodingUtils.testBit(__isset_bitfield, __ISENCRYPT_ISSET_ID);
      case FLAG: return EncodingUtils.testBit(__isset_bitfield, __FLAG_ISSET_ID);
      default: return getFieldValue(field) != null;
      }
    }

    @Override
    public boolean equals(Object that) {
      return that instanceof getDataTS_args && equalFields(this, (getDataTS_args)that, _Fields.values());
    }

    @Override
    public int hashCode() {
      return hashFields(this, _Fields.values());
    }

    @Override
    public int compareTo(getDataTS_args other) {
      return compareFields(this, other, _Fields.values());
    }

    public _Fields fieldForId(int fieldId) {
      return _Fields.findByThriftId(fieldId);
    }

    public void read(TProtocol iprot) throws TException {
      schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
      schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
      return fieldsToString(this, _Fields.values());
    }

    public void validate() throws TException {
      // check for required fields
    }

    private static class getDataTS_argsStandardScheme extends StandardScheme<getDataTS_args> {

      public void read(TProtocol iprot, getDataTS_args struct) throws TException {
        TField schemeField;
        iprot.readStructBegin();
        while (true) {
          schemeField = iprot.readFieldBegin();
          if (schemeField.type == TType.STOP) {
            break;
          }
          // A known id with an unexpected type is skipped like an unknown id.
          switch (schemeField.id) {
          case 1: if (schemeField.type == TType.STRING) { struct.maxCode = iprot.readString(); } else { TProtocolUtil.skip(iprot, schemeField.type); } break;
          case 2: if (schemeField.type == TType.STRING) { struct.minCode = iprot.readString(); } else { TProtocolUtil.skip(iprot, schemeField.type); } break;
          case 3: if (schemeField.type == TType.STRING) { struct.checkCode = iprot.readString(); } else { TProtocolUtil.skip(iprot, schemeField.type); } break;
          case 4: if (schemeField.type == TType.BOOL) { struct.isZip = iprot.readBool(); struct.setIsSet(__ISZIP_ISSET_ID, true); } else { TProtocolUtil.skip(iprot, schemeField.type); } break;
          case 5: if (schemeField.type == TType.STRING) { struct.data = iprot.readBinary(); } else { TProtocolUtil.skip(iprot, schemeField.type); } break;
          case 6: if (schemeField.type == TType.BOOL) { struct.isEncrypt = iprot.readBool(); struct.setIsSet(__ISENCRYPT_ISSET_ID, true); } else { TProtocolUtil.skip(iprot, schemeField.type); } break;
          case 7: if (schemeField.type == TType.STRING) { struct.key = iprot.readString(); } else { TProtocolUtil.skip(iprot, schemeField.type); } break;
          case 8: if (schemeField.type == TType.I32) { struct.flag = iprot.readI32(); struct.setIsSet(__FLAG_ISSET_ID, true); } else { TProtocolUtil.skip(iprot, schemeField.type); } break;
          default: TProtocolUtil.skip(iprot, schemeField.type);
          }
          iprot.readFieldEnd();
        }
        iprot.readStructEnd();
        struct.validate();
      }

      public void write(TProtocol oprot, getDataTS_args struct) throws TException {
        struct.validate();
        oprot.writeStructBegin(STRUCT_DESC);
        if (struct.maxCode != null) {
          oprot.writeFieldBegin(MAX_CODE_FIELD_DESC);
          oprot.writeString(struct.maxCode);
          oprot.writeFieldEnd();
        }
        if (struct.minCode != null) {
          oprot.writeFieldBegin(MIN_CODE_FIELD_DESC);
          oprot.writeString(struct.minCode);
          oprot.writeFieldEnd();
        }
        if (struct.checkCode != null) {
          oprot.writeFieldBegin(CHECK_CODE_FIELD_DESC);
          oprot.writeString(struct.checkCode);
          oprot.writeFieldEnd();
        }
        oprot.writeFieldBegin(IS_ZIP_FIELD_DESC);
        oprot.writeBool(struct.isZip);
        oprot.writeFieldEnd();
        if (struct.data != null) {
          oprot.writeFieldBegin(DATA_FIELD_DESC);
          oprot.writeBinary(struct.data);
          oprot.writeFieldEnd();
        }
        oprot.writeFieldBegin(IS_ENCRYPT_FIELD_DESC);
        oprot.writeBool(struct.isEncrypt);
        oprot.writeFieldEnd();
        if (struct.key != null) {
          oprot.writeFieldBegin(KEY_FIELD_DESC);
          oprot.writeString(struct.key);
          oprot.writeFieldEnd();
        }
        oprot.writeFieldBegin(FLAG_FIELD_DESC);
        oprot.writeI32(struct.flag);
        oprot.writeFieldEnd();
        oprot.writeFieldStop();
        oprot.writeStructEnd();
      }
    }

    private static class getDataTS_argsTupleScheme extends TupleScheme<getDataTS_args> {

      @Override
      public void write(TProtocol prot, getDataTS_args struct) throws TException {
        TTupleProtocol oprot = (TTupleProtocol) prot;
        BitSet optionals = new BitSet();
        for (_Fields f : _Fields.values()) {
          if (struct.isSet(f)) {
            optionals.set(f.ordinal());
          }
        }
        oprot.writeBitSet(optionals, 8);
        if (optionals.get(0)) oprot.writeString(struct.maxCode);
        if (optionals.get(1)) oprot.writeString(struct.minCode);
        if (optionals.get(2)) oprot.writeString(struct.checkCode);
        if (optionals.get(3)) oprot.writeBool(struct.isZip);
        if (optionals.get(4)) oprot.writeBinary(struct.data);
        if (optionals.get(5)) oprot.writeBool(struct.isEncrypt);
        if (optionals.get(6)) oprot.writeString(struct.key);
        if (optionals.get(7)) oprot.writeI32(struct.flag);
      }

      @Override
      public void read(TProtocol prot, getDataTS_args struct) throws TException {
        TTupleProtocol iprot = (TTupleProtocol) prot;
        BitSet incoming = iprot.readBitSet(8);
        if (incoming.get(0)) struct.maxCode = iprot.readString();
        if (incoming.get(1)) struct.minCode = iprot.readString();
        if (incoming.get(2)) struct.checkCode = iprot.readString();
        if (incoming.get(3)) { struct.isZip = iprot.readBool(); struct.setIsSet(__ISZIP_ISSET_ID, true); }
        if (incoming.get(4)) struct.data = iprot.readBinary();
        if (incoming.get(5)) { struct.isEncrypt = iprot.readBool(); struct.setIsSet(__ISENCRYPT_ISSET_ID, true); }
        if (incoming.get(6)) struct.key = iprot.readString();
        if (incoming.get(7)) { struct.flag = iprot.readI32(); struct.setIsSet(__FLAG_ISSET_ID, true); }
      }
    }

  }

  public static class getDataTS_result implements TBase<getDataTS_result, getDataTS_result._Fields>, java.io.Serializable, Cloneable, Comparable<getDataTS_result> {
    private static final TStruct STRUCT_DESC = new TStruct("getDataTS_result");

    private static final TField SUCCESS_FIELD_DESC = new TField("success", TType.STRING, (short)0);

    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
    static {
      schemes.put(StandardScheme.class, new SchemeFactory() { public IScheme getScheme() { return new getDataTS_resultStandardScheme(); } });
      schemes.put(TupleScheme.class, new SchemeFactory() { public IScheme getScheme() { return new getDataTS_resultTupleScheme(); } });
    }

    public ByteBuffer success; // required

    /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
    public enum _Fields implements TFieldIdEnum {
      SUCCESS((short)0, "success");

      public static _Fields findByThriftId(int fieldId) {
        return fieldId == 0 ? SUCCESS : null;
      }

      public static _Fields findByName(String name) {
        return SUCCESS._fieldName.equals(name) ? SUCCESS : null;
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

    public static final Map<_Fields, FieldMetaData> metaDataMap;
    static {
      Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
      tmpMap.put(_Fields.SUCCESS, new FieldMetaData("success", TFieldRequirementType.DEFAULT, new FieldValueMetaData(TType.STRING, true)));
      metaDataMap = Collections.unmodifiableMap(tmpMap);
      FieldMetaData.addStructMetaDataMap(getDataTS_result.class, metaDataMap);
    }

    public getDataTS_result() {
    }

    public getDataTS_result(ByteBuffer success) {
      this();
      this.success = TBaseHelper.copyBinary(success);
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public getDataTS_result(getDataTS_result other) {
      this.success = TBaseHelper.copyBinary(other.success);
    }

    public getDataTS_result deepCopy() {
      return new getDataTS_result(this);
    }

    @Override
    public void clear() {
      this.success = null;
    }

    public void setFieldValue(_Fields field, Object value) {
      this.success = value instanceof byte[] ? ByteBuffer.wrap((byte[])value) : (ByteBuffer)value;
    }

    public Object getFieldValue(_Fields field) {
      return this.success;
    }

    /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
    public boolean isSet(_Fields field) {
      if (field == null) {
        throw new IllegalArgumentException();
      }
      return this.success != null;
    }

    @Override
    public boolean equals(Object that) {
      return that instanceof getDataTS_result && equalFields(this, (getDataTS_result)that, _Fields.values());
    }

    @Override
    public int hashCode() {
      return hashFields(this, _Fields.values());
    }

    @Override
    public int compareTo(getDataTS_result other) {
      return compareFields(this, other, _Fields.values());
    }

    public _Fields fieldForId(int fieldId) {
      return _Fields.findByThriftId(fieldId);
    }

    public void read(TProtocol iprot) throws TException {
      schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
      schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
      return fieldsToString(this, _Fields.values());
    }

    public void validate() throws TException {
      // check for required fields
    }

    private static class getDataTS_resultStandardScheme extends StandardScheme<getDataTS_result> {

      public void read(TProtocol iprot, getDataTS_result struct) throws TException {
        struct.success = readSuccess(iprot);
        struct.validate();
      }

      public void write(TProtocol oprot, getDataTS_result struct) throws TException {
        struct.validate();
        writeSuccess(oprot, STRUCT_DESC, SUCCESS_FIELD_DESC, struct.success);
      }
    }

    private static class getDataTS_resultTupleScheme extends TupleScheme<getDataTS_result> {

      @Override
      public void write(TProtocol prot, getDataTS_result struct) throws TException {
        writeSuccessTuple((TTupleProtocol) prot, struct.success);
      }

      @Override
      public void read(TProtocol prot, getDataTS_result struct) throws TException {
        struct.success = readSuccessTuple((TTupleProtocol) prot);
      }
    }

  }

  // Wire form of a result struct { 0: binary success }, the same for both methods.

  static ByteBuffer readSuccess(TProtocol iprot) throws TException {
    ByteBuffer success = null;
    iprot.readStructBegin();
    while (true) {
      TField schemeField = iprot.readFieldBegin();
      if (schemeField.type == TType.STOP) {
        break;
      }
      if (schemeField.id == 0 && schemeField.type == TType.STRING) {
        success = iprot.readBinary();
      } else {
        TProtocolUtil.skip(iprot, schemeField.type);
      }
      iprot.readFieldEnd();
    }
    iprot.readStructEnd();
    return success;
  }

  static void writeSuccess(TProtocol oprot, TStruct structDesc, TField successDesc, ByteBuffer success) throws TException {
    oprot.writeStructBegin(structDesc);
    if (success != null) {
      oprot.writeFieldBegin(successDesc);
      oprot.writeBinary(success);
      oprot.writeFieldEnd();
    }
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  static void writeSuccessTuple(TTupleProtocol oprot, ByteBuffer success) throws TException {
    BitSet optionals = new BitSet();
    if (success != null) {
      optionals.set(0);
    }
    oprot.writeBitSet(optionals, 1);
    if (success != null) {
      oprot.writeBinary(success);
    }
  }

  static ByteBuffer readSuccessTuple(TTupleProtocol iprot) throws TException {
    return iprot.readBitSet(1).get(0) ? iprot.readBinary() : null;
  }

  public static class getDataTC_args implements TBase<getDataTC_args, getDataTC_args._Fields>, java.io.Serializable, Cloneable, Comparable<getDataTC_args> {
    private static final TStruct STRUCT_DESC = new TStruct("getDataTC_args");

    private static final TField MAX_CODE_FIELD_DESC = new TField("maxCode", TType.STRING, (short)1);
    private static final TField MIN_CODE_FIELD_DESC = new TField("minCode", TType.STRING, (short)2);
    private static final TField CHECK_CODE_FIELD_DESC = new TField("checkCode", TType.STRING, (short)3);
    private static final TField IS_ZIP_FIELD_DESC = new TField("isZip", TType.BOOL, (short)4);
    private static final TField DATA_FIELD_DESC = new TField("data", TType.STRING, (short)5);
    private static final TField SESSION_ID_FIELD_DESC = new TField("sessionId", TType.STRING, (short)6);
    private static final TField MSG_CODE_FIELD_DESC = new TField("msgCode", TType.I32, (short)7);

    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
    static {
      schemes.put(StandardScheme.class, new SchemeFactory() { public IScheme getScheme() { return new getDataTC_argsStandardScheme(); } });
      schemes.put(TupleScheme.class, new SchemeFactory() { public IScheme getScheme() { return new getDataTC_argsTupleScheme(); } });
    }

    public String maxCode; // required
    public String minCode; // required
    public String checkCode; // required
    public boolean isZip; // required
    public ByteBuffer data; // required
    public String sessionId; // required
    public int msgCode; // required

    /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
    public enum _Fields implements TFieldIdEnum {
      MAX_CODE((short)1, "maxCode"),
      MIN_CODE((short)2, "minCode"),
      CHECK_CODE((short)3, "checkCode"),
      IS_ZIP((short)4, "isZip"),
      DATA((short)5, "data"),
      SESSION_ID((short)6, "sessionId"),
      MSG_CODE((short)7, "msgCode");

      private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();
      static {
        for (_Fields field : values()) {
          byName.put(field.getFieldName(), field);
        }
      }

      /** Ids run 1..7 in declaration order. */
      public static _Fields findByThriftId(int fieldId) {
        return fieldId >= 1 && fieldId <= 7 ? values()[fieldId - 1] : null;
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
    private static final int __ISZIP_ISSET_ID = 0;
    private static final int __MSGCODE_ISSET_ID = 1;
    private byte __isset_bitfield = 0;
    public static final Map<_Fields, FieldMetaData> metaDataMap;
    static {
      Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
      tmpMap.put(_Fields.MAX_CODE, new FieldMetaData("maxCode", TFieldRequirementType.DEFAULT, new FieldValueMetaData(TType.STRING)));
      tmpMap.put(_Fields.MIN_CODE, new FieldMetaData("minCode", TFieldRequirementType.DEFAULT, new FieldValueMetaData(TType.STRING)));
      tmpMap.put(_Fields.CHECK_CODE, new FieldMetaData("checkCode", TFieldRequirementType.DEFAULT, new FieldValueMetaData(TType.STRING)));
      tmpMap.put(_Fields.IS_ZIP, new FieldMetaData("isZip", TFieldRequirementType.DEFAULT, new FieldValueMetaData(TType.BOOL)));
      tmpMap.put(_Fields.DATA, new FieldMetaData("data", TFieldRequirementType.DEFAULT, new FieldValueMetaData(TType.STRING, true)));
      tmpMap.put(_Fields.SESSION_ID, new FieldMetaData("sessionId", TFieldRequirementType.DEFAULT, new FieldValueMetaData(TType.STRING)));
      tmpMap.put(_Fields.MSG_CODE, new FieldMetaData("msgCode", TFieldRequirementType.DEFAULT, new FieldValueMetaData(TType.I32)));
      metaDataMap = Collections.unmodifiableMap(tmpMap);
      FieldMetaData.addStructMetaDataMap(getDataTC_args.class, metaDataMap);
    }

    public getDataTC_args() {
    }

    public getDataTC_args(String maxCode, String minCode, String checkCode, boolean isZip, ByteBuffer data, String sessionId, int msgCode) {
      this();
      this.maxCode = maxCode;
      this.minCode = minCode;
      this.checkCode = checkCode;
      this.isZip = isZip;
      this.data = TBaseHelper.copyBinary(data);
      this.sessionId = sessionId;
      this.msgCode = msgCode;
      setIsSet(__ISZIP_ISSET_ID, true);
      setIsSet(__MSGCODE_ISSET_ID, true);
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public getDataTC_args(getDataTC_args other) {
      __isset_bitfield = other.__isset_bitfield;
      this.maxCode = other.maxCode;
      this.minCode = other.minCode;
      this.checkCode = other.checkCode;
      this.isZip = other.isZip;
      this.data = TBaseHelper.copyBinary(other.data);
      this.sessionId = other.sessionId;
      this.msgCode = other.msgCode;
    }

    public getDataTC_args deepCopy() {
      return new getDataTC_args(this);
    }

    @Override
    public void clear() {
      this.maxCode = null;
      this.minCode = null;
      this.checkCode = null;
      this.isZip = false;
      this.data = null;
      this.sessionId = null;
      this.msgCode = 0;
      __isset_bitfield = 0;
    }

    private void setIsSet(int id, boolean value) {
      __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, id, value);
    }

    public void setFieldValue(_Fields field, Object value) {
      switch (field) {
      case MAX_CODE: this.maxCode = (String)value; break;
      case MIN_CODE: this.minCode = (String)value; break;
      case CHECK_CODE: this.checkCode = (String)value; break;
      case IS_ZIP: this.isZip = value != null && (Boolean)value; setIsSet(__ISZIP_ISSET_ID, value != null); break;
      case DATA: this.data = value instanceof byte[] ? ByteBuffer.wrap((byte[])value) : (ByteBuffer)value; break;
      case SESSION_ID: this.sessionId = (String)value; break;
      case MSG_CODE: this.msgCode = value == null ? 0 : (Integer)value; setIsSet(__MSGCODE_ISSET_ID, value != null); break;
      }
    }

    public Object getFieldValue(_Fields field) {
      switch (field) {
      case MAX_CODE: return this.maxCode;
      case MIN_CODE: return this.minCode;
      case CHECK_CODE: return this.checkCode;
      case IS_ZIP: return Boolean.valueOf(this.isZip);
      case DATA: return this.data;
      case SESSION_ID: return this.sessionId;
      case MSG_CODE: return Integer.valueOf(this.msgCode);
      }
      throw new IllegalStateException();
    }

    /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
    public boolean isSet(_Fields field) {
      if (field == null) {
        throw new IllegalArgumentException();
      }
      switch (field) {
      case IS_ZIP: return EncodingUtils.testBit(__isset_bitfield, __ISZIP_ISSET_ID);
      case MSG_CODE: return EncodingUtils.testBit(__isset_bitfield, __MSGCODE_ISSET_ID);
      default: return getFieldValue(field) != null;
      }
    }

    @Override
    public boolean equals(Object that) {
      return that instanceof getDataTC_args && equalFields(this, (getDataTC_args)that, _Fields.values());
    }

    @Override
    public int hashCode() {
      return hashFields(this, _Fields.values());
    }

    @Override
    public int compareTo(getDataTC_args other) {
      return compareFields(this, other, _Fields.values());
    }

    public _Fields fieldForId(int fieldId) {
      return _Fields.findByThriftId(fieldId);
    }

    public void read(TProtocol iprot) throws TException {
      schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
      schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
      return fieldsToString(this, _Fields.values());
    }

    public void validate() throws TException {
      // check for required fields
    }

    private static class getDataTC_argsStandardScheme extends StandardScheme<getDataTC_args> {

      public void read(TProtocol iprot, getDataTC_args struct) throws TException {
        TField schemeField;
        iprot.readStructBegin();
        while (true) {
          schemeField = iprot.readFieldBegin();
          if (schemeField.type == TType.STOP) {
            break;
          }
          // As in getDataTS_args: a known id with an unexpected type is skipped.
          switch (schemeField.id) {
          case 1: if (schemeField.type == TType.STRING) { struct.maxCode = iprot.readString(); } else { TProtocolUtil.skip(iprot, schemeField.type); } break;
          case 2: if (schemeField.type == TType.STRING) { struct.minCode = iprot.readString(); } else { TProtocolUtil.skip(iprot, schemeField.type); } break;
          case 3: if (schemeField.type == TType.STRING) { struct.checkCode = iprot.readString(); } else { TProtocolUtil.skip(iprot, schemeField.type); } break;
          case 4: if (schemeField.type == TType.BOOL) { struct.isZip = iprot.readBool(); struct.setIsSet(__ISZIP_ISSET_ID, true); } else { TProtocolUtil.skip(iprot, schemeField.type); } break;
          case 5: if (schemeField.type == TType.STRING) { struct.data = iprot.readBinary(); } else { TProtocolUtil.skip(iprot, schemeField.type); } break;
          case 6: if (schemeField.type == TType.STRING) { struct.sessionId = iprot.readString(); } else { TProtocolUtil.skip(iprot, schemeField.type); } break;
          case 7: if (schemeField.type == TType.I32) { struct.msgCode = iprot.readI32(); struct.setIsSet(__MSGCODE_ISSET_ID, true); } else { TProtocolUtil.skip(iprot, schemeField.type); } break;
          default: TProtocolUtil.skip(iprot, schemeField.type);
          }
          iprot.readFieldEnd();
        }
        iprot.readStructEnd();
        struct.validate();
      }

      public void write(TProtocol oprot, getDataTC_args struct) throws TException {
        struct.validate();
        oprot.writeStructBegin(STRUCT_DESC);
        if (struct.maxCode != null) {
          oprot.writeFieldBegin(MAX_CODE_FIELD_DESC);
          oprot.writeString(struct.maxCode);
          oprot.writeFieldEnd();
        }
        if (struct.minCode != null) {
          oprot.writeFieldBegin(MIN_CODE_FIELD_DESC);
          oprot.writeString(struct.minCode);
          oprot.writeFieldEnd();
        }
        if (struct.checkCode != null) {
          oprot.writeFieldBegin(CHECK_CODE_FIELD_DESC);
          oprot.writeString(struct.checkCode);
          oprot.writeFieldEnd();
        }
        oprot.writeFieldBegin(IS_ZIP_FIELD_DESC);
        oprot.writeBool(struct.isZip);
        oprot.writeFieldEnd();
        if (struct.data != null) {
          oprot.writeFieldBegin(DATA_FIELD_DESC);
          oprot.writeBinary(struct.data);
          oprot.writeFieldEnd();
        }
        if (struct.sessionId != null) {
          oprot.writeFieldBegin(SESSION_ID_FIELD_DESC);
          oprot.writeString(struct.sessionId);
          oprot.writeFieldEnd();
        }
        oprot.writeFieldBegin(MSG_CODE_FIELD_DESC);
        oprot.writeI32(struct.msgCode);
        oprot.writeFieldEnd();
        oprot.writeFieldStop();
        oprot.writeStructEnd();
      }
    }

    private static class getDataTC_argsTupleScheme extends TupleScheme<getDataTC_args> {

      @Override
      public void write(TProtocol prot, getDataTC_args struct) throws TException {
        TTupleProtocol oprot = (TTupleProtocol) prot;
        BitSet optionals = new BitSet();
        for (_Fields f : _Fields.values()) {
          if (struct.isSet(f)) {
            optionals.set(f.ordinal());
          }
        }
        oprot.writeBitSet(optionals, 7);
        if (optionals.get(0)) oprot.writeString(struct.maxCode);
        if (optionals.get(1)) oprot.writeString(struct.minCode);
        if (optionals.get(2)) oprot.writeString(struct.checkCode);
        if (optionals.get(3)) oprot.writeBool(struct.isZip);
        if (optionals.get(4)) oprot.writeBinary(struct.data);
        if (optionals.get(5)) oprot.writeString(struct.sessionId);
        if (optionals.get(6)) oprot.writeI32(struct.msgCode);
      }

      @Override
      public void read(TProtocol prot, getDataTC_args struct) throws TException {
        TTupleProtocol iprot = (TTupleProtocol) prot;
        BitSet incoming = iprot.readBitSet(7);
        if (incoming.get(0)) struct.maxCode = iprot.readString();
        if (incoming.get(1)) struct.minCode = iprot.readString();
        if (incoming.get(2)) struct.checkCode = iprot.readString();
        if (incoming.get(3)) { struct.isZip = iprot.readBool(); struct.setIsSet(__ISZIP_ISSET_ID, true); }
        if (incoming.get(4)) struct.data = iprot.readBinary();
        if (incoming.get(5)) struct.sessionId = iprot.readString();
        if (incoming.get(6)) { struct.msgCode = iprot.readI32(); struct.setIsSet(__MSGCODE_ISSET_ID, true); }
      }
    }

  }

  public static class getDataTC_result implements TBase<getDataTC_result, getDataTC_result._Fields>, java.io.Serializable, Cloneable, Comparable<getDataTC_result> {
    private static final TStruct STRUCT_DESC = new TStruct("getDataTC_result");

    private static final TField SUCCESS_FIELD_DESC = new TField("success", TType.STRING, (short)0);

    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
    static {
      schemes.put(StandardScheme.class, new SchemeFactory() { public IScheme getScheme() { return new getDataTC_resultStandardScheme(); } });
      schemes.put(TupleScheme.class, new SchemeFactory() { public IScheme getScheme() { return new getDataTC_resultTupleScheme(); } });
    }

    public ByteBuffer success; // required

    /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
    public enum _Fields implements TFieldIdEnum {
      SUCCESS((short)0, "success");

      public static _Fields findByThriftId(int fieldId) {
        return fieldId == 0 ? SUCCESS : null;
      }

      public static _Fields findByName(String name) {
        return SUCCESS._fieldName.equals(name) ? SUCCESS : null;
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

    public static final Map<_Fields, FieldMetaData> metaDataMap;
    static {
      Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
      tmpMap.put(_Fields.SUCCESS, new FieldMetaData("success", TFieldRequirementType.DEFAULT, new FieldValueMetaData(TType.STRING, true)));
      metaDataMap = Collections.unmodifiableMap(tmpMap);
      FieldMetaData.addStructMetaDataMap(getDataTC_result.class, metaDataMap);
    }

    public getDataTC_result() {
    }

    public getDataTC_result(ByteBuffer success) {
      this();
      this.success = TBaseHelper.copyBinary(success);
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public getDataTC_result(getDataTC_result other) {
      this.success = TBaseHelper.copyBinary(other.success);
    }

    public getDataTC_result deepCopy() {
      return new getDataTC_result(this);
    }

    @Override
    public void clear() {
      this.success = null;
    }

    public void setFieldValue(_Fields field, Object value) {
      this.success = value instanceof byte[] ? ByteBuffer.wrap((byte[])value) : (ByteBuffer)value;
    }

    public Object getFieldValue(_Fields field) {
      return this.success;
    }

    /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
    public boolean isSet(_Fields field) {
      if (field == null) {
        throw new IllegalArgumentException();
      }
      return this.success != null;
    }

    @Override
    public boolean equals(Object that) {
      return that instanceof getDataTC_result && equalFields(this, (getDataTC_result)that, _Fields.values());
    }

    @Override
    public int hashCode() {
      return hashFields(this, _Fields.values());
    }

    @Override
    public int compareTo(getDataTC_result other) {
      return compareFields(this, other, _Fields.values());
    }

    public _Fields fieldForId(int fieldId) {
      return _Fields.findByThriftId(fieldId);
    }

    public void read(TProtocol iprot) throws TException {
      schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
      schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
      return fieldsToString(this, _Fields.values());
    }

    public void validate() throws TException {
      // check for required fields
    }

    private static class getDataTC_resultStandardScheme extends StandardScheme<getDataTC_result> {

      public void read(TProtocol iprot, getDataTC_result struct) throws TException {
        struct.success = readSuccess(iprot);
        struct.validate();
      }

      public void write(TProtocol oprot, getDataTC_result struct) throws TException {
        struct.validate();
        writeSuccess(oprot, STRUCT_DESC, SUCCESS_FIELD_DESC, struct.success);
      }
    }

    private static class getDataTC_resultTupleScheme extends TupleScheme<getDataTC_result> {

      @Override
      public void write(TProtocol prot, getDataTC_result struct) throws TException {
        writeSuccessTuple((TTupleProtocol) prot, struct.success);
      }

      @Override
      public void read(TProtocol prot, getDataTC_result struct) throws TException {
        struct.success = readSuccessTuple((TTupleProtocol) prot);
      }
    }

  }

}
