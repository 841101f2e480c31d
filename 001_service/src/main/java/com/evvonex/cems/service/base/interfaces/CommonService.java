/*
 * Defines the Thrift contract shared by the service nodes, plus the code that carries one call
 * across the wire. A caller uses Client: each call packs the arguments into an args struct, sends
 * it under the method name, and then blocks reading the matching result struct. On the server,
 * Processor or AsyncProcessor looks up the incoming method name in a map, reads an args struct,
 * and hands its fields to the Iface or AsyncIface implementation. The returned buffer travels back
 * as the success field of a DataResult. The structs keep their Thrift field ids in _Fields enums
 * and track which primitive fields were assigned in a small bit field.
 */
package com.evvonex.cems.service.base.interfaces;

import com.evvonex.cems.service.base.bean.cache.ThriftStruct;

import java.nio.ByteBuffer;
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
import org.apache.thrift.async.AsyncMethodCallback;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.protocol.TProtocol;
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

  /**
   * Blocking contract: the implementation returns the reply buffer directly and Processor writes
   * it back as the result. ICAService, IDataSyncService and IEdpService extend this interface.
   */
  public interface Iface {

    /**
     * The eight parameters map one-to-one, in order, to field ids 1 to 8 of getDataTS_args.
     */
    public ByteBuffer getDataTS(String maxCode, String minCode, String checkCode, boolean isZip, ByteBuffer data, boolean isEncrypt, String key, int flag) throws TException;

    /**
     * The parameters map in order to field ids 1 to 7 of getDataTC_args, with sessionId and
     * msgCode in the places that isEncrypt, key and flag hold in getDataTS.
     */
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

  /**
   * Callback form: each method may return at once, and the reply is produced later through
   * resultHandler, which AsyncProcessor supplies.
   */
  public interface AsyncIface {

    /**
     * No reply frame is written until the implementation completes or fails resultHandler.
     */
    public void getDataTS(String maxCode, String minCode, String checkCode, boolean isZip, ByteBuffer data, boolean isEncrypt, String key, int flag, AsyncMethodCallback resultHandler) throws TException;

    public void getDataTC(String maxCode, String minCode, String checkCode, boolean isZip, ByteBuffer data, String sessionId, int msgCode, AsyncMethodCallback resultHandler) throws TException;

  }

  /**
   * Each call writes the request on the output protocol and then reads the reply from the input
   * protocol on the calling thread, so calls on one instance must not overlap.
   */
  public static class Client extends org.apache.thrift.TServiceClient implements Iface {
    public static class Factory implements org.apache.thrift.TServiceClientFactory<Client> {
      public Factory() {}
      /**
       * Uses the one protocol for both directions.
       */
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

    /**
     * Blocks until the reply is read, so the call costs a full round trip.
     */
    public ByteBuffer getDataTS(String maxCode, String minCode, String checkCode, boolean isZip, ByteBuffer data, boolean isEncrypt, String key, int flag) throws TException
    {
      send_getDataTS(maxCode, minCode, checkCode, isZip, data, isEncrypt, key, flag);
      return recv_getDataTS();
    }

    /**
     * Public so a caller can split the round trip, but each send must be followed by its own recv
     * before the next send.
     */
    public void send_getDataTS(String maxCode, String minCode, String checkCode, boolean isZip, ByteBuffer data, boolean isEncrypt, String key, int flag) throws TException
    {
      // The args constructor copies data, so the caller's buffer keeps its position and can be
      // reused once this returns.
      sendBase("getDataTS", new getDataTS_args(maxCode, minCode, checkCode, isZip, data, isEncrypt, key, flag));
    }

    public ByteBuffer recv_getDataTS() throws TException
    {
      getDataTS_result result = new getDataTS_result();
      // receiveBase throws the TApplicationException the server sent, and BAD_SEQUENCE_ID or
      // WRONG_METHOD_NAME for a reply that is not ours.
      receiveBase(result, "getDataTS");
      // success counts as set only when non-null, so a reply without field 0 falls through to
      // MISSING_RESULT.
      if (result.isSet(getDataTS_result._Fields.SUCCESS)) {
        return result.success;
      }
      throw new TApplicationException(TApplicationException.MISSING_RESULT, "getDataTS failed: unknown result");
    }

    public ByteBuffer getDataTC(String maxCode, String minCode, String checkCode, boolean isZip, ByteBuffer data, String sessionId, int msgCode) throws TException
    {
      // Same pairing as getDataTS: the reply read here must belong to this send.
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
    /**
     * Starts from an empty map, so this processor answers exactly the two methods.
     */
    public Processor(I iface) {
      super(iface, getProcessMap(new HashMap<String, ProcessFunction<I, ? extends TBase>>()));
    }

    /**
     * For subclasses that pass their own map: the two entries are added to it, replacing any
     * entries with the same names.
     */
    protected Processor(I iface, Map<String, ProcessFunction<I, ? extends TBase>> processMap) {
      super(iface, getProcessMap(processMap));
    }

    private static <I extends Iface> Map<String, ProcessFunction<I, ? extends TBase>> getProcessMap(Map<String, ProcessFunction<I, ? extends TBase>> processMap) {
      // The keys must equal the names Client passes to sendBase, or the calls are answered with
      // UNKNOWN_METHOD.
      processMap.put("getDataTS", new getDataTS());
      processMap.put("getDataTC", new getDataTC());
      return processMap;
    }

    public static class getDataTS<I extends Iface> extends ProcessFunction<I, getDataTS_args> {
      public getDataTS() {
        super("getDataTS");
      }

      /**
       * A fresh, empty args struct is read for every call, so no argument state is shared between
       * requests.
       */
      public getDataTS_args getEmptyArgsInstance() {
        return new getDataTS_args();
      }

      /**
       * false means a result struct is always written back, which Client's recv_ methods wait for.
       */
      protected boolean isOneway() {
        return false;
      }

      public getDataTS_result getResult(I iface, getDataTS_args args) throws TException {
        getDataTS_result result = new getDataTS_result();
        // The returned buffer is stored as is; a null return leaves success unset, and the client
        // then reports MISSING_RESULT.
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
        // Same as getDataTS, passing sessionId and msgCode in place of isEncrypt, key and flag.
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
      // Same map setup as Processor, but holding AsyncProcessFunction entries.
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

      /**
       * Built once per incoming call; fb and seqid bind the handler to that connection and
       * sequence id, so the reply frame reaches the right caller with the id it expects.
       */
      public AsyncMethodCallback<ByteBuffer> getResultHandler(final AsyncFrameBuffer fb, final int seqid) {
        return new GetDataTSCallback(this, this, fb, seqid);
      }

      protected boolean isOneway() {
        return false;
      }

      public void start(I iface, getDataTS_args args, AsyncMethodCallback<ByteBuffer> resultHandler) throws TException {
        // Only starts the work: this returns as soon as the implementation does, and the reply is
        // written later when the implementation calls resultHandler.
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
        // Same binding as getDataTS, through GetDataTCCallback.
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

  /**
   * Arguments of getDataTS on the wire: Client builds one with the full constructor, while the
   * processors read into an empty one from getEmptyArgsInstance.
   */
  public static class getDataTS_args extends ThriftStruct<getDataTS_args, getDataTS_args._Fields> {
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
        // Filled once the constants exist, letting findByName turn wire names such as "maxCode"
        // back into constants.
        for (_Fields field : values()) {
          byName.put(field.getFieldName(), field);
        }
      }

      /** Ids run 1..8 in declaration order. */
      public static _Fields findByThriftId(int fieldId) {
        // Relies on ids matching declaration order: for example id 5 gives values()[4], which is
        // DATA. An id outside 1 to 8, such as 0 or 9, gives null, and reordering or inserting a
        // constant would break the mapping.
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
    /**
     * One bit per primitive field, because a boolean or int cannot be null: bit 0 is isZip, bit 1
     * isEncrypt, bit 2 flag. After the full constructor it holds 0b111, which is 7.
     */
    private byte __isset_bitfield = 0;
    /**
     * Wire types are listed in the same order as the _Fields constants: three strings, a bool,
     * binary data, a bool, a string and an i32. A new field needs its type at the matching
     * position.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap = fieldMetaData(_Fields.class, STRING, STRING, STRING, BOOL, BINARY, BOOL, STRING, I32);
    static {
      // Registers the map under this class in Thrift's FieldMetaData, where it can be looked up by
      // class.
      FieldMetaData.addStructMetaDataMap(getDataTS_args.class, metaDataMap);
    }

    /**
     * All strings and data start null and all isset bits start clear, which is the state a reader
     * fills in.
     */
    public getDataTS_args() {
    }

    public getDataTS_args(String maxCode, String minCode, String checkCode, boolean isZip, ByteBuffer data, boolean isEncrypt, String key, int flag) {
      this();
      this.maxCode = maxCode;
      this.minCode = minCode;
      this.checkCode = checkCode;
      this.isZip = isZip;
      // Copies the remaining bytes of data into a new buffer (null stays null), so later changes
      // to the caller's buffer don't reach the request.
      this.data = TBaseHelper.copyBinary(data);
      this.isEncrypt = isEncrypt;
      this.key = key;
      this.flag = flag;
      // Marks the primitives as assigned; without these bits isSet would report them absent even
      // though they hold values.
      setIsSet(__ISZIP_ISSET_ID, true);
      setIsSet(__ISENCRYPT_ISSET_ID, true);
      setIsSet(__FLAG_ISSET_ID, true);
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public getDataTS_args(getDataTS_args other) {
      // Copies the isset bits too, so isSet answers the same on the copy. The strings are shared
      // because they are immutable, while data gets its own bytes.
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

    private void setIsSet(int id, boolean value) {
      // EncodingUtils.setBit returns the updated byte: for example, setting id 1 on 0b001 gives
      // 0b011.
      __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, id, value);
    }

    public void setFieldValue(_Fields field, Object value) {
      switch (field) {
      case MAX_CODE: this.maxCode = (String)value; break;
      case MIN_CODE: this.minCode = (String)value; break;
      case CHECK_CODE: this.checkCode = (String)value; break;
      // A null value clears the bit and resets isZip to false; a value that is not a Boolean
      // throws ClassCastException.
      case IS_ZIP: this.isZip = value != null && (Boolean)value; setIsSet(__ISZIP_ISSET_ID, value != null); break;
      // Accepts a byte[] (wrapped) or a ByteBuffer and keeps it without copying, unlike the
      // constructors.
      case DATA: this.data = value instanceof byte[] ? ByteBuffer.wrap((byte[])value) : (ByteBuffer)value; break;
      case IS_ENCRYPT: this.isEncrypt = value != null && (Boolean)value; setIsSet(__ISENCRYPT_ISSET_ID, value != null); break;
      case KEY: this.key = (String)value; break;
      // A null value resets flag to 0 and clears its bit, so isSet(FLAG) then returns false.
      case FLAG: this.flag = value == null ? 0 : (Integer)value; setIsSet(__FLAG_ISSET_ID, value != null); break;
      }
    }

    public Object getFieldValue(_Fields field) {
      switch (field) {
      case MAX_CODE: return this.maxCode;
      case MIN_CODE: return this.minCode;
      case CHECK_CODE: return this.checkCode;
      // Primitives come back boxed even when their isset bit is clear, so an unset isZip reads as
      // false.
      case IS_ZIP: return Boolean.valueOf(this.isZip);
      case DATA: return this.data;
      case IS_ENCRYPT: return Boolean.valueOf(this.isEncrypt);
      case KEY: return this.key;
      case FLAG: return Integer.valueOf(this.flag);
      }
      // Java requires this throw after a switch over an enum, even though every constant here has
      // a case.
      throw new IllegalStateException();
    }

    /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
    public boolean isSet(_Fields field) {
      // Null is refused up front, because a switch on a null enum would throw NullPointerException
      // instead.
      if (field == null) {
        throw new IllegalArgumentException();
      }
      switch (field) {
      case IS_ZIP: return EncodingUtils.testBit(__isset_bitfield, __ISZIP_ISSET_ID);
      case IS_ENCRYPT: return EncodingUtils.testBit(__isset_bitfield, __ISENCRYPT_ISSET_ID);
      case FLAG: return EncodingUtils.testBit(__isset_bitfield, __FLAG_ISSET_ID);
      // Object fields count as set when non-null, so an empty string or an empty buffer still
      // counts as set.
      default: return getFieldValue(field) != null;
      }
    }

    protected Map<_Fields, FieldMetaData> metaData() {
      return metaDataMap;
    }
  }

  /**
   * The result struct of both methods, { 0: binary success } in Thrift terms, named
   * "&lt;method&gt;_result" on the wire; success counts as set when non-null.
   */
  public abstract static class DataResult<T extends DataResult<T>> extends ThriftStruct<T, DataResult._Fields> {
    public ByteBuffer success; // required

    /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
    public enum _Fields implements TFieldIdEnum {
      SUCCESS((short)0, "success");

      public static _Fields findByThriftId(int fieldId) {
        // Only id 0 is known; any other id gives null.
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

    /**
     * One map shared by both result classes; each registers it under its own class in its static
     * block.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap = fieldMetaData(_Fields.class, BINARY);

    public void setFieldValue(_Fields field, Object value) {
      // The field argument is ignored because success is the only field. As with the args setters,
      // a byte[] is wrapped, not copied.
      this.success = value instanceof byte[] ? ByteBuffer.wrap((byte[])value) : (ByteBuffer)value;
    }

    public Object getFieldValue(_Fields field) {
      return this.success;
    }

    protected Map<_Fields, FieldMetaData> metaData() {
      return metaDataMap;
    }
  }

  public static class getDataTS_result extends DataResult<getDataTS_result> {
    static {
      // Runs when getDataTS_result is first loaded, registering the shared map under this class.
      FieldMetaData.addStructMetaDataMap(getDataTS_result.class, metaDataMap);
    }

    public getDataTS_result() {
    }

    public getDataTS_result(ByteBuffer success) {
      // Copies the remaining bytes of success into a new buffer; null stays null and leaves
      // success unset.
      this.success = TBaseHelper.copyBinary(success);
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public getDataTS_result(getDataTS_result other) {
      // Delegates to the copying constructor, which is what makes this copy deep.
      this(other.success);
    }

    public getDataTS_result deepCopy() {
      return new getDataTS_result(this);
    }
  }

  /**
   * Arguments of getDataTC: works like getDataTS_args, but with seven fields and two isset bits.
   */
  public static class getDataTC_args extends ThriftStruct<getDataTC_args, getDataTC_args._Fields> {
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
        // Same ordering rule as getDataTS_args: id 6 gives values()[5], which is SESSION_ID, and
        // ids outside 1 to 7 give null.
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
    /**
     * Bit 0 is isZip and bit 1 msgCode; the full constructor leaves 0b11, which is 3.
     */
    private byte __isset_bitfield = 0;
    /**
     * Types in _Fields order, ending with sessionId as a string and msgCode as an i32.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap = fieldMetaData(_Fields.class, STRING, STRING, STRING, BOOL, BINARY, STRING, I32);
    static {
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
      // Copies the remaining bytes, so the request keeps its own data even if the caller's buffer
      // changes afterwards.
      this.data = TBaseHelper.copyBinary(data);
      this.sessionId = sessionId;
      this.msgCode = msgCode;
      setIsSet(__ISZIP_ISSET_ID, true);
      // Without these bits isSet would report isZip and msgCode as absent.
      setIsSet(__MSGCODE_ISSET_ID, true);
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public getDataTC_args(getDataTC_args other) {
      // Carries the isset bits over so the copy reports the same assigned fields.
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

    private void setIsSet(int id, boolean value) {
      __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, id, value);
    }

    public void setFieldValue(_Fields field, Object value) {
      switch (field) {
      case MAX_CODE: this.maxCode = (String)value; break;
      case MIN_CODE: this.minCode = (String)value; break;
      case CHECK_CODE: this.checkCode = (String)value; break;
      case IS_ZIP: this.isZip = value != null && (Boolean)value; setIsSet(__ISZIP_ISSET_ID, value != null); break;
      // Keeps the given buffer without copying; a byte[] is wrapped.
      case DATA: this.data = value instanceof byte[] ? ByteBuffer.wrap((byte[])value) : (ByteBuffer)value; break;
      case SESSION_ID: this.sessionId = (String)value; break;
      // A null value resets msgCode to 0 and clears its bit.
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
      // Returned boxed even when unset, so an unassigned msgCode reads as 0.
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
      // sessionId and the other object fields are set whenever non-null, including an empty
      // string.
      default: return getFieldValue(field) != null;
      }
    }

    protected Map<_Fields, FieldMetaData> metaData() {
      return metaDataMap;
    }
  }

  public static class getDataTC_result extends DataResult<getDataTC_result> {
    static {
      FieldMetaData.addStructMetaDataMap(getDataTC_result.class, metaDataMap);
    }

    public getDataTC_result() {
    }

    public getDataTC_result(ByteBuffer success) {
      // Same copy as getDataTS_result: the remaining bytes go into a new buffer, and null stays
      // null.
      this.success = TBaseHelper.copyBinary(success);
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public getDataTC_result(getDataTC_result other) {
      // Delegates to the copying constructor, so the copy does not share success with other.
      this(other.success);
    }

    public getDataTC_result deepCopy() {
      return new getDataTC_result(this);
    }
  }

}
