/*
 * Holds one record of twenty-seven public fields, twenty-one strings and six ints, and moves it
 * through Apache Thrift protocols and Java serialization. A string field counts as present when it
 * is non-null, while each int keeps its presence in one bit of a private byte; setters, unsetters,
 * the field-keyed accessors, ordering and both wire formats all follow these two rules. The
 * _Fields enum ties each field to a numeric id and a name. read and write pick a nested standard
 * or tuple scheme by the scheme class the protocol reports. The standard scheme tags every value
 * with its id, while the tuple scheme writes a presence bitmap followed by the bare values in id
 * order.
 */
package com.evvonex.cems.service.base.bean.cache;

import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;

/**
 * Implementing TBase lets Thrift library code read, write, copy and inspect instances generically
 * through _Fields. Java serialization is routed through the private writeObject and readObject
 * pair near the end. Comparable orders instances field by field in ascending id order.
 */
public class DeviceCache implements org.apache.thrift.TBase<DeviceCache, DeviceCache._Fields>, java.io.Serializable, Cloneable, Comparable<DeviceCache> {
  /**
   * Struct name passed to writeStructBegin by the standard scheme; the tuple scheme never writes
   * it.
   */
  private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("DeviceCache");

  /**
   * Each descriptor holds a field's name, wire type and id, and the standard writer emits it ahead
   * of the value. The standard reader dispatches only on the id and the type it finds, so each id
   * here must agree with its _Fields constant, its metadata entry and its case number in the read
   * switch.
   */
  private static final org.apache.thrift.protocol.TField ID_FIELD_DESC = new org.apache.thrift.protocol.TField("id", org.apache.thrift.protocol.TType.STRING, (short)1);
  private static final org.apache.thrift.protocol.TField DEV_ONLY_ID_FIELD_DESC = new org.apache.thrift.protocol.TField("devOnlyId", org.apache.thrift.protocol.TType.STRING, (short)2);
  private static final org.apache.thrift.protocol.TField IP_FIELD_DESC = new org.apache.thrift.protocol.TField("ip", org.apache.thrift.protocol.TType.STRING, (short)3);
  private static final org.apache.thrift.protocol.TField IP_TYPE_FIELD_DESC = new org.apache.thrift.protocol.TField("ipType", org.apache.thrift.protocol.TType.STRING, (short)4);
  private static final org.apache.thrift.protocol.TField IP_NUMBER_FIELD_DESC = new org.apache.thrift.protocol.TField("ipNumber", org.apache.thrift.protocol.TType.STRING, (short)5);
  private static final org.apache.thrift.protocol.TField MAC_FIELD_DESC = new org.apache.thrift.protocol.TField("mac", org.apache.thrift.protocol.TType.STRING, (short)6);
  private static final org.apache.thrift.protocol.TField OS_ID_FIELD_DESC = new org.apache.thrift.protocol.TField("osId", org.apache.thrift.protocol.TType.STRING, (short)7);
  private static final org.apache.thrift.protocol.TField DEVICE_TYPE_ID_FIELD_DESC = new org.apache.thrift.protocol.TField("deviceTypeId", org.apache.thrift.protocol.TType.STRING, (short)8);
  private static final org.apache.thrift.protocol.TField REGISTER_TIME_FIELD_DESC = new org.apache.thrift.protocol.TField("registerTime", org.apache.thrift.protocol.TType.STRING, (short)9);
  private static final org.apache.thrift.protocol.TField CLIENT_ID_FIELD_DESC = new org.apache.thrift.protocol.TField("clientId", org.apache.thrift.protocol.TType.STRING, (short)10);
  private static final org.apache.thrift.protocol.TField CLIENT_NAME_FIELD_DESC = new org.apache.thrift.protocol.TField("clientName", org.apache.thrift.protocol.TType.STRING, (short)11);
  private static final org.apache.thrift.protocol.TField CLIENT_SIGN_FIELD_DESC = new org.apache.thrift.protocol.TField("clientSign", org.apache.thrift.protocol.TType.STRING, (short)12);
  private static final org.apache.thrift.protocol.TField CLIENT_VERSION_FIELD_DESC = new org.apache.thrift.protocol.TField("clientVersion", org.apache.thrift.protocol.TType.STRING, (short)13);
  private static final org.apache.thrift.protocol.TField SOFT_VERSION_FIELD_DESC = new org.apache.thrift.protocol.TField("softVersion", org.apache.thrift.protocol.TType.STRING, (short)14);
  private static final org.apache.thrift.protocol.TField SWITCH_IP_FIELD_DESC = new org.apache.thrift.protocol.TField("switchIP", org.apache.thrift.protocol.TType.STRING, (short)15);
  private static final org.apache.thrift.protocol.TField SWITCH_PORT_FIELD_DESC = new org.apache.thrift.protocol.TField("switchPort", org.apache.thrift.protocol.TType.STRING, (short)16);
  /**
   * The six int fields travel as I32. The standard reader accepts ids 17, 18 and 21 to 24 only
   * when their header carries I32, and skips them otherwise.
   */
  private static final org.apache.thrift.protocol.TField IS_MUTI_OS_FIELD_DESC = new org.apache.thrift.protocol.TField("isMutiOs", org.apache.thrift.protocol.TType.I32, (short)17);
  private static final org.apache.thrift.protocol.TField IS_VM_FIELD_DESC = new org.apache.thrift.protocol.TField("isVm", org.apache.thrift.protocol.TType.I32, (short)18);
  private static final org.apache.thrift.protocol.TField COMMUNICATE_IP_FIELD_DESC = new org.apache.thrift.protocol.TField("communicateIP", org.apache.thrift.protocol.TType.STRING, (short)19);
  private static final org.apache.thrift.protocol.TField ROUTE_IP_FIELD_DESC = new org.apache.thrift.protocol.TField("routeIp", org.apache.thrift.protocol.TType.STRING, (short)20);
  private static final org.apache.thrift.protocol.TField REG_STATE_FIELD_DESC = new org.apache.thrift.protocol.TField("regState", org.apache.thrift.protocol.TType.I32, (short)21);
  private static final org.apache.thrift.protocol.TField PROTECT_STATE_FIELD_DESC = new org.apache.thrift.protocol.TField("protectState", org.apache.thrift.protocol.TType.I32, (short)22);
  private static final org.apache.thrift.protocol.TField ROAM_STATE_FIELD_DESC = new org.apache.thrift.protocol.TField("roamState", org.apache.thrift.protocol.TType.I32, (short)23);
  private static final org.apache.thrift.protocol.TField DELETE_STATE_FIELD_DESC = new org.apache.thrift.protocol.TField("deleteState", org.apache.thrift.protocol.TType.I32, (short)24);
  private static final org.apache.thrift.protocol.TField USER_ONLY_ID_FIELD_DESC = new org.apache.thrift.protocol.TField("userOnlyId", org.apache.thrift.protocol.TType.STRING, (short)25);
  private static final org.apache.thrift.protocol.TField ORGANIZATION_ID_FIELD_DESC = new org.apache.thrift.protocol.TField("organizationId", org.apache.thrift.protocol.TType.STRING, (short)26);
  private static final org.apache.thrift.protocol.TField MASK_FIELD_DESC = new org.apache.thrift.protocol.TField("mask", org.apache.thrift.protocol.TType.STRING, (short)27);

  /**
   * Maps a scheme class to the factory that builds the matching reader and writer; read and write
   * look it up with the class the protocol reports. Only these two keys are ever registered, so a
   * protocol reporting any other class would find no factory here.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    // Filled once when the class loads; nothing else in the class writes to the map, so later
    // calls from read and write only look entries up.
    schemes.put(StandardScheme.class, new DeviceCacheStandardSchemeFactory());
    schemes.put(TupleScheme.class, new DeviceCacheTupleSchemeFactory());
  }

  /**
   * The nested schemes read and write these public fields directly. For every string field, null
   * means absent, so a direct assignment needs no other bookkeeping to count as set.
   */
  public String id;
  public String devOnlyId;
  public String ip;
  public String ipType;
  public String ipNumber;
  public String mac;
  public String osId;
  public String deviceTypeId;
  public String registerTime;
  public String clientId;
  public String clientName;
  public String clientSign;
  public String clientVersion;
  public String softVersion;
  public String switchIP;
  public String switchPort;
  /**
   * The int fields cannot hold null, so whether each has been assigned is tracked in
   * __isset_bitfield. Assigning one of them directly, rather than through its setter, leaves its
   * presence bit unchanged.
   */
  public int isMutiOs;
  public int isVm;
  public String communicateIP;
  public String routeIp;
  public int regState;
  public int protectState;
  public int roamState;
  public int deleteState;
  public String userOnlyId;
  public String organizationId;
  public String mask;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements org.apache.thrift.TFieldIdEnum {
    /**
     * Each constant pairs the short id used on the wire with the field's name; findByThriftId,
     * byName and the metadata map are all keyed by these constants.
     */
    ID((short)1, "id"),
    DEV_ONLY_ID((short)2, "devOnlyId"),
    IP((short)3, "ip"),
    IP_TYPE((short)4, "ipType"),
    IP_NUMBER((short)5, "ipNumber"),
    MAC((short)6, "mac"),
    OS_ID((short)7, "osId"),
    DEVICE_TYPE_ID((short)8, "deviceTypeId"),
    REGISTER_TIME((short)9, "registerTime"),
    CLIENT_ID((short)10, "clientId"),
    CLIENT_NAME((short)11, "clientName"),
    CLIENT_SIGN((short)12, "clientSign"),
    CLIENT_VERSION((short)13, "clientVersion"),
    SOFT_VERSION((short)14, "softVersion"),
    SWITCH_IP((short)15, "switchIP"),
    SWITCH_PORT((short)16, "switchPort"),
    IS_MUTI_OS((short)17, "isMutiOs"),
    IS_VM((short)18, "isVm"),
    COMMUNICATE_IP((short)19, "communicateIP"),
    ROUTE_IP((short)20, "routeIp"),
    REG_STATE((short)21, "regState"),
    PROTECT_STATE((short)22, "protectState"),
    ROAM_STATE((short)23, "roamState"),
    DELETE_STATE((short)24, "deleteState"),
    USER_ONLY_ID((short)25, "userOnlyId"),
    ORGANIZATION_ID((short)26, "organizationId"),
    /**
     * Ids run 1 to 27 with no gaps; the tuple scheme uses each field's id minus 1 as its bitmap
     * index, so MASK sits at index 26.
     */
    MASK((short)27, "mask");

    /**
     * Index from wire name to constant, filled from every constant in the static block below and
     * only read afterwards.
     */
    private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

    static {
      // EnumSet.allOf visits the constants in declaration order, so all 27 names are present
      // before any lookup can run.
      for (_Fields field : EnumSet.allOf(_Fields.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, or null if its not found.
     */
    public static _Fields findByThriftId(int fieldId) {
      // Maps ids 1 to 27 to their constants. Any other id, such as 0, 28 or a negative number,
      // falls to default and yields null, which fieldForId passes straight on to its callers.
      switch(fieldId) {
        case 1: // ID
          return ID;
        case 2: // DEV_ONLY_ID
          return DEV_ONLY_ID;
        case 3: // IP
          return IP;
        case 4: // IP_TYPE
          return IP_TYPE;
        case 5: // IP_NUMBER
          return IP_NUMBER;
        case 6: // MAC
          return MAC;
        case 7: // OS_ID
          return OS_ID;
        case 8: // DEVICE_TYPE_ID
          return DEVICE_TYPE_ID;
        case 9: // REGISTER_TIME
          return REGISTER_TIME;
        case 10: // CLIENT_ID
          return CLIENT_ID;
        case 11: // CLIENT_NAME
          return CLIENT_NAME;
        case 12: // CLIENT_SIGN
          return CLIENT_SIGN;
        case 13: // CLIENT_VERSION
          return CLIENT_VERSION;
        case 14: // SOFT_VERSION
          return SOFT_VERSION;
        case 15: // SWITCH_IP
          return SWITCH_IP;
        case 16: // SWITCH_PORT
          return SWITCH_PORT;
        case 17: // IS_MUTI_OS
          return IS_MUTI_OS;
        case 18: // IS_VM
          return IS_VM;
        case 19: // COMMUNICATE_IP
          return COMMUNICATE_IP;
        case 20: // ROUTE_IP
          return ROUTE_IP;
        case 21: // REG_STATE
          return REG_STATE;
        case 22: // PROTECT_STATE
          return PROTECT_STATE;
        case 23: // ROAM_STATE
          return ROAM_STATE;
        case 24: // DELETE_STATE
          return DELETE_STATE;
        case 25: // USER_ONLY_ID
          return USER_ONLY_ID;
        case 26: // ORGANIZATION_ID
          return ORGANIZATION_ID;
        case 27: // MASK
          return MASK;
        // Unknown ids are reported as null here rather than as an error; the throwing variant
        // below is for callers that want the failure.
        default:
          return null;
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, throwing an exception
     * if it is not found.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
      // Delegates to findByThriftId and turns its null into an IllegalArgumentException, so asking
      // for id 28 fails with a message naming 28.
      _Fields fields = findByThriftId(fieldId);
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    /**
     * Find the _Fields constant that matches name, or null if its not found.
     */
    public static _Fields findByName(String name) {
      // Matches the exact wire name case-sensitively, so "switchIP" resolves to SWITCH_IP while
      // "switchIp" returns null, as does a null name.
      return byName.get(name);
    }

    private final short _thriftId;
    private final String _fieldName;

    /**
     * Runs once per constant when the enum loads; both values are final, so a constant's id and
     * name never change afterwards.
     */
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
  private static final int __ISMUTIOS_ISSET_ID = 0;
  /**
   * Bit positions inside __isset_bitfield: isMutiOs 0, isVm 1, regState 2, protectState 3,
   * roamState 4 and deleteState 5. A byte has eight bits, so two remain unused.
   */
  private static final int __ISVM_ISSET_ID = 1;
  private static final int __REGSTATE_ISSET_ID = 2;
  private static final int __PROTECTSTATE_ISSET_ID = 3;
  private static final int __ROAMSTATE_ISSET_ID = 4;
  private static final int __DELETESTATE_ISSET_ID = 5;
  /**
   * Zero means no int field is set. A freshly built instance therefore reports all six ints unset,
   * and since every string is also null, isSet is false for every field.
   */
  private byte __isset_bitfield = 0;
  /**
   * Public, read-only description of every field, keyed by _Fields and filled in the static block
   * below.
   */
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    // An EnumMap keeps its entries in declaration order, so iterating metaDataMap visits the
    // fields by ascending id.
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    // Every field is registered with the DEFAULT requirement, which matches validate checking
    // nothing for required fields.
    tmpMap.put(_Fields.ID, new FieldMetaData("id", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.DEV_ONLY_ID, new FieldMetaData("devOnlyId", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.IP, new FieldMetaData("ip", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.IP_TYPE, new FieldMetaData("ipType", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.IP_NUMBER, new FieldMetaData("ipNumber", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.MAC, new FieldMetaData("mac", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.OS_ID, new FieldMetaData("osId", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.DEVICE_TYPE_ID, new FieldMetaData("deviceTypeId", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.REGISTER_TIME, new FieldMetaData("registerTime", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.CLIENT_ID, new FieldMetaData("clientId", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.CLIENT_NAME, new FieldMetaData("clientName", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.CLIENT_SIGN, new FieldMetaData("clientSign", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.CLIENT_VERSION, new FieldMetaData("clientVersion", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.SOFT_VERSION, new FieldMetaData("softVersion", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.SWITCH_IP, new FieldMetaData("switchIP", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.SWITCH_PORT, new FieldMetaData("switchPort", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.IS_MUTI_OS, new FieldMetaData("isMutiOs", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
    tmpMap.put(_Fields.IS_VM, new FieldMetaData("isVm", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
    tmpMap.put(_Fields.COMMUNICATE_IP, new FieldMetaData("communicateIP", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.ROUTE_IP, new FieldMetaData("routeIp", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.REG_STATE, new FieldMetaData("regState", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
    tmpMap.put(_Fields.PROTECT_STATE, new FieldMetaData("protectState", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
    tmpMap.put(_Fields.ROAM_STATE, new FieldMetaData("roamState", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
    tmpMap.put(_Fields.DELETE_STATE, new FieldMetaData("deleteState", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
    tmpMap.put(_Fields.USER_ONLY_ID, new FieldMetaData("userOnlyId", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.ORGANIZATION_ID, new FieldMetaData("organizationId", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.MASK, new FieldMetaData("mask", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    // Wrapping the map before publishing means callers holding metaDataMap cannot add, replace or
    // remove entries.
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    // Registers the map with Thrift's global metadata registry keyed by this class, so library
    // code can find DeviceCache field metadata without an instance.
    FieldMetaData.addStructMetaDataMap(DeviceCache.class, metaDataMap);
  }

  /**
   * Leaves every string null and every int zero with its presence bit clear.
   */
  public DeviceCache() {
  }

  /**
   * Takes all 27 fields in id order. Because the six ints are primitives, this constructor always
   * marks them set, even when a caller passes 0, while a null string argument still leaves that
   * field absent.
   */
  public DeviceCache(
    String id,
    String devOnlyId,
    String ip,
    String ipType,
    String ipNumber,
    String mac,
    String osId,
    String deviceTypeId,
    String registerTime,
    String clientId,
    String clientName,
    String clientSign,
    String clientVersion,
    String softVersion,
    String switchIP,
    String switchPort,
    int isMutiOs,
    int isVm,
    String communicateIP,
    String routeIp,
    int regState,
    int protectState,
    int roamState,
    int deleteState,
    String userOnlyId,
    String organizationId,
    String mask)
  {
    this();
    this.id = id;
    this.devOnlyId = devOnlyId;
    this.ip = ip;
    this.ipType = ipType;
    this.ipNumber = ipNumber;
    this.mac = mac;
    this.osId = osId;
    this.deviceTypeId = deviceTypeId;
    this.registerTime = registerTime;
    this.clientId = clientId;
    this.clientName = clientName;
    this.clientSign = clientSign;
    this.clientVersion = clientVersion;
    this.softVersion = softVersion;
    this.switchIP = switchIP;
    this.switchPort = switchPort;
    this.isMutiOs = isMutiOs;
    // Each int assignment is followed by its isset call, which turns its bit on; after all six,
    // __isset_bitfield holds 0b00111111, which is 63.
    setIsMutiOsIsSet(true);
    this.isVm = isVm;
    setIsVmIsSet(true);
    this.communicateIP = communicateIP;
    this.routeIp = routeIp;
    this.regState = regState;
    setRegStateIsSet(true);
    this.protectState = protectState;
    setProtectStateIsSet(true);
    this.roamState = roamState;
    setRoamStateIsSet(true);
    this.deleteState = deleteState;
    setDeleteStateIsSet(true);
    this.userOnlyId = userOnlyId;
    this.organizationId = organizationId;
    this.mask = mask;
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public DeviceCache(DeviceCache other) {
    // Copying the presence byte first makes the six int presence bits match other exactly, even
    // though the int values themselves are copied below without any check.
    __isset_bitfield = other.__isset_bitfield;
    // Strings cannot be changed once built, so sharing the reference gives the copy an equal value
    // that later changes to other cannot alter; a null field simply stays null.
    if (other.isSetId()) {
      this.id = other.id;
    }
    if (other.isSetDevOnlyId()) {
      this.devOnlyId = other.devOnlyId;
    }
    if (other.isSetIp()) {
      this.ip = other.ip;
    }
    if (other.isSetIpType()) {
      this.ipType = other.ipType;
    }
    if (other.isSetIpNumber()) {
      this.ipNumber = other.ipNumber;
    }
    if (other.isSetMac()) {
      this.mac = other.mac;
    }
    if (other.isSetOsId()) {
      this.osId = other.osId;
    }
    if (other.isSetDeviceTypeId()) {
      this.deviceTypeId = other.deviceTypeId;
    }
    if (other.isSetRegisterTime()) {
      this.registerTime = other.registerTime;
    }
    if (other.isSetClientId()) {
      this.clientId = other.clientId;
    }
    if (other.isSetClientName()) {
      this.clientName = other.clientName;
    }
    if (other.isSetClientSign()) {
      this.clientSign = other.clientSign;
    }
    if (other.isSetClientVersion()) {
      this.clientVersion = other.clientVersion;
    }
    if (other.isSetSoftVersion()) {
      this.softVersion = other.softVersion;
    }
    if (other.isSetSwitchIP()) {
      this.switchIP = other.switchIP;
    }
    if (other.isSetSwitchPort()) {
      this.switchPort = other.switchPort;
    }
    // Ints are copied whatever their presence. If other has isMutiOs unset with a stored 5, the
    // copy also holds 5, and the bitfield copied above still marks it unset.
    this.isMutiOs = other.isMutiOs;
    this.isVm = other.isVm;
    if (other.isSetCommunicateIP()) {
      this.communicateIP = other.communicateIP;
    }
    if (other.isSetRouteIp()) {
      this.routeIp = other.routeIp;
    }
    // Same for the four state ints; their presence in the copy comes from bits 2 to 5 of the
    // copied byte, not from these values.
    this.regState = other.regState;
    this.protectState = other.protectState;
    this.roamState = other.roamState;
    this.deleteState = other.deleteState;
    if (other.isSetUserOnlyId()) {
      this.userOnlyId = other.userOnlyId;
    }
    if (other.isSetOrganizationId()) {
      this.organizationId = other.organizationId;
    }
    if (other.isSetMask()) {
      this.mask = other.mask;
    }
  }

  /**
   * Returns a new instance built by the copy constructor; because every field is its own slot,
   * later setter calls on either object do not affect the other.
   */
  public DeviceCache deepCopy() {
    return new DeviceCache(this);
  }

  /**
   * Returns the object to the state of a newly built instance.
   */
  @Override
  public void clear() {
    this.id = null;
    this.devOnlyId = null;
    this.ip = null;
    this.ipType = null;
    this.ipNumber = null;
    this.mac = null;
    this.osId = null;
    this.deviceTypeId = null;
    this.registerTime = null;
    this.clientId = null;
    this.clientName = null;
    this.clientSign = null;
    this.clientVersion = null;
    this.softVersion = null;
    this.switchIP = null;
    this.switchPort = null;
    // For each int both the presence bit is cleared and the value zeroed, so after clear
    // getIsMutiOs returns 0 rather than a stale number and isSetIsMutiOs returns false.
    setIsMutiOsIsSet(false);
    this.isMutiOs = 0;
    setIsVmIsSet(false);
    this.isVm = 0;
    this.communicateIP = null;
    this.routeIp = null;
    setRegStateIsSet(false);
    this.regState = 0;
    setProtectStateIsSet(false);
    this.protectState = 0;
    setRoamStateIsSet(false);
    this.roamState = 0;
    setDeleteStateIsSet(false);
    this.deleteState = 0;
    this.userOnlyId = null;
    this.organizationId = null;
    this.mask = null;
  }

  /**
   * Returns null when the field is absent; string fields have no default value.
   */
  public String getId() {
    return this.id;
  }

  /**
   * Returns this so calls can be chained, as in new DeviceCache().setId(a).setIp(b). Passing null
   * has the same effect as unsetId.
   */
  public DeviceCache setId(String id) {
    this.id = id;
    return this;
  }

  public void unsetId() {
    this.id = null;
  }

  /** Returns true if field id is set (has been assigned a value) and false otherwise */
  public boolean isSetId() {
    // Any non-null string, whatever its length, counts as set.
    return this.id != null;
  }

  /**
   * Only false has an effect, nulling the field. true cannot supply a value, so the read schemes
   * calling setIdIsSet(true) right after assigning does nothing for string fields.
   */
  public void setIdIsSet(boolean value) {
    if (!value) {
      this.id = null;
    }
  }

  public String getDevOnlyId() {
    return this.devOnlyId;
  }

  /**
   * devOnlyId is wire id 2 and tuple bitmap index 1; a non-null value here is what makes both
   * writers emit it.
   */
  public DeviceCache setDevOnlyId(String devOnlyId) {
    this.devOnlyId = devOnlyId;
    return this;
  }

  public void unsetDevOnlyId() {
    this.devOnlyId = null;
  }

  /** Returns true if field devOnlyId is set (has been assigned a value) and false otherwise */
  public boolean isSetDevOnlyId() {
    return this.devOnlyId != null;
  }

  public void setDevOnlyIdIsSet(boolean value) {
    if (!value) {
      this.devOnlyId = null;
    }
  }

  public String getIp() {
    return this.ip;
  }

  /**
   * ip is wire id 3 and tuple bitmap index 2; a null value here makes both writers leave it out.
   */
  public DeviceCache setIp(String ip) {
    this.ip = ip;
    return this;
  }

  public void unsetIp() {
    this.ip = null;
  }

  /** Returns true if field ip is set (has been assigned a value) and false otherwise */
  public boolean isSetIp() {
    return this.ip != null;
  }

  public void setIpIsSet(boolean value) {
    if (!value) {
      this.ip = null;
    }
  }

  public String getIpType() {
    return this.ipType;
  }

  /**
   * The value is stored exactly as given; neither this setter nor validate checks its content.
   */
  public DeviceCache setIpType(String ipType) {
    this.ipType = ipType;
    return this;
  }

  public void unsetIpType() {
    this.ipType = null;
  }

  /** Returns true if field ipType is set (has been assigned a value) and false otherwise */
  public boolean isSetIpType() {
    return this.ipType != null;
  }

  public void setIpTypeIsSet(boolean value) {
    if (!value) {
      this.ipType = null;
    }
  }

  public String getIpNumber() {
    return this.ipNumber;
  }

  /**
   * Held as a string, so compareTo orders it character by character through TBaseHelper; "10"
   * sorts before "9".
   */
  public DeviceCache setIpNumber(String ipNumber) {
    this.ipNumber = ipNumber;
    return this;
  }

  public void unsetIpNumber() {
    this.ipNumber = null;
  }

  /** Returns true if field ipNumber is set (has been assigned a value) and false otherwise */
  public boolean isSetIpNumber() {
    return this.ipNumber != null;
  }

  public void setIpNumberIsSet(boolean value) {
    if (!value) {
      this.ipNumber = null;
    }
  }

  public String getMac() {
    return this.mac;
  }

  /**
   * mac is wire id 6 and tuple bitmap index 5.
   */
  public DeviceCache setMac(String mac) {
    this.mac = mac;
    return this;
  }

  public void unsetMac() {
    this.mac = null;
  }

  /** Returns true if field mac is set (has been assigned a value) and false otherwise */
  public boolean isSetMac() {
    return this.mac != null;
  }

  public void setMacIsSet(boolean value) {
    if (!value) {
      this.mac = null;
    }
  }

  public String getOsId() {
    return this.osId;
  }

  public DeviceCache setOsId(String osId) {
    this.osId = osId;
    return this;
  }

  public void unsetOsId() {
    this.osId = null;
  }

  /** Returns true if field osId is set (has been assigned a value) and false otherwise */
  public boolean isSetOsId() {
    return this.osId != null;
  }

  public void setOsIdIsSet(boolean value) {
    if (!value) {
      this.osId = null;
    }
  }

  public String getDeviceTypeId() {
    return this.deviceTypeId;
  }

  public DeviceCache setDeviceTypeId(String deviceTypeId) {
    this.deviceTypeId = deviceTypeId;
    return this;
  }

  public void unsetDeviceTypeId() {
    this.deviceTypeId = null;
  }

  /** Returns true if field deviceTypeId is set (has been assigned a value) and false otherwise */
  public boolean isSetDeviceTypeId() {
    return this.deviceTypeId != null;
  }

  public void setDeviceTypeIdIsSet(boolean value) {
    if (!value) {
      this.deviceTypeId = null;
    }
  }

  public String getRegisterTime() {
    return this.registerTime;
  }

  /**
   * Held as a string, so compareTo orders values by character codes rather than by any parsed
   * value.
   */
  public DeviceCache setRegisterTime(String registerTime) {
    this.registerTime = registerTime;
    return this;
  }

  public void unsetRegisterTime() {
    this.registerTime = null;
  }

  /** Returns true if field registerTime is set (has been assigned a value) and false otherwise */
  public boolean isSetRegisterTime() {
    return this.registerTime != null;
  }

  public void setRegisterTimeIsSet(boolean value) {
    if (!value) {
      this.registerTime = null;
    }
  }

  public String getClientId() {
    return this.clientId;
  }

  public DeviceCache setClientId(String clientId) {
    this.clientId = clientId;
    return this;
  }

  public void unsetClientId() {
    this.clientId = null;
  }

  /** Returns true if field clientId is set (has been assigned a value) and false otherwise */
  public boolean isSetClientId() {
    return this.clientId != null;
  }

  public void setClientIdIsSet(boolean value) {
    if (!value) {
      this.clientId = null;
    }
  }

  public String getClientName() {
    return this.clientName;
  }

  public DeviceCache setClientName(String clientName) {
    this.clientName = clientName;
    return this;
  }

  public void unsetClientName() {
    this.clientName = null;
  }

  /** Returns true if field clientName is set (has been assigned a value) and false otherwise */
  public boolean isSetClientName() {
    return this.clientName != null;
  }

  public void setClientNameIsSet(boolean value) {
    if (!value) {
      this.clientName = null;
    }
  }

  public String getClientSign() {
    return this.clientSign;
  }

  /**
   * Stored as given; no length or format check happens here or in validate.
   */
  public DeviceCache setClientSign(String clientSign) {
    this.clientSign = clientSign;
    return this;
  }

  public void unsetClientSign() {
    this.clientSign = null;
  }

  /** Returns true if field clientSign is set (has been assigned a value) and false otherwise */
  public boolean isSetClientSign() {
    return this.clientSign != null;
  }

  public void setClientSignIsSet(boolean value) {
    if (!value) {
      this.clientSign = null;
    }
  }

  public String getClientVersion() {
    return this.clientVersion;
  }

  public DeviceCache setClientVersion(String clientVersion) {
    this.clientVersion = clientVersion;
    return this;
  }

  public void unsetClientVersion() {
    this.clientVersion = null;
  }

  /** Returns true if field clientVersion is set (has been assigned a value) and false otherwise */
  public boolean isSetClientVersion() {
    return this.clientVersion != null;
  }

  public void setClientVersionIsSet(boolean value) {
    if (!value) {
      this.clientVersion = null;
    }
  }

  public String getSoftVersion() {
    return this.softVersion;
  }

  public DeviceCache setSoftVersion(String softVersion) {
    this.softVersion = softVersion;
    return this;
  }

  public void unsetSoftVersion() {
    this.softVersion = null;
  }

  /** Returns true if field softVersion is set (has been assigned a value) and false otherwise */
  public boolean isSetSoftVersion() {
    return this.softVersion != null;
  }

  public void setSoftVersionIsSet(boolean value) {
    if (!value) {
      this.softVersion = null;
    }
  }

  public String getSwitchIP() {
    return this.switchIP;
  }

  /**
   * switchIP is wire id 15 and tuple bitmap index 14.
   */
  public DeviceCache setSwitchIP(String switchIP) {
    this.switchIP = switchIP;
    return this;
  }

  public void unsetSwitchIP() {
    this.switchIP = null;
  }

  /** Returns true if field switchIP is set (has been assigned a value) and false otherwise */
  public boolean isSetSwitchIP() {
    return this.switchIP != null;
  }

  public void setSwitchIPIsSet(boolean value) {
    if (!value) {
      this.switchIP = null;
    }
  }

  public String getSwitchPort() {
    return this.switchPort;
  }

  /**
   * switchPort is a string, so both writers send it with writeString, and the standard reader
   * accepts id 16 only when its header type is STRING.
   */
  public DeviceCache setSwitchPort(String switchPort) {
    this.switchPort = switchPort;
    return this;
  }

  public void unsetSwitchPort() {
    this.switchPort = null;
  }

  /** Returns true if field switchPort is set (has been assigned a value) and false otherwise */
  public boolean isSetSwitchPort() {
    return this.switchPort != null;
  }

  public void setSwitchPortIsSet(boolean value) {
    if (!value) {
      this.switchPort = null;
    }
  }

  /**
   * Returns the stored int even when unset. A new instance gives 0, but after unsetIsMutiOs the
   * old value remains, so call isSetIsMutiOs where presence matters.
   */
  public int getIsMutiOs() {
    return this.isMutiOs;
  }

  /**
   * Stores the value and turns on bit 0, so setIsMutiOs(0) still counts as present; a bitfield of
   * 0b000000 becomes 0b000001.
   */
  public DeviceCache setIsMutiOs(int isMutiOs) {
    this.isMutiOs = isMutiOs;
    setIsMutiOsIsSet(true);
    return this;
  }

  /**
   * Clears bit 0 only. The old int stays in the field and still appears in toString, in equals and
   * in the standard writer's output.
   */
  public void unsetIsMutiOs() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __ISMUTIOS_ISSET_ID);
  }

  /** Returns true if field isMutiOs is set (has been assigned a value) and false otherwise */
  public boolean isSetIsMutiOs() {
    return EncodingUtils.testBit(__isset_bitfield, __ISMUTIOS_ISSET_ID);
  }

  /**
   * Unlike the string versions, true here does mark the field present, and it does so without
   * touching the stored value.
   */
  public void setIsMutiOsIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __ISMUTIOS_ISSET_ID, value);
  }

  public int getIsVm() {
    return this.isVm;
  }

  /**
   * Stores the value and turns on bit 1; a bitfield of 0b000001 becomes 0b000011.
   */
  public DeviceCache setIsVm(int isVm) {
    this.isVm = isVm;
    setIsVmIsSet(true);
    return this;
  }

  /**
   * Clears bit 1 only, so 0b000011 becomes 0b000001 while the stored isVm value stays as it was.
   */
  public void unsetIsVm() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __ISVM_ISSET_ID);
  }

  /** Returns true if field isVm is set (has been assigned a value) and false otherwise */
  public boolean isSetIsVm() {
    return EncodingUtils.testBit(__isset_bitfield, __ISVM_ISSET_ID);
  }

  public void setIsVmIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __ISVM_ISSET_ID, value);
  }

  public String getCommunicateIP() {
    return this.communicateIP;
  }

  /**
   * communicateIP is wire id 19 and tuple bitmap index 18.
   */
  public DeviceCache setCommunicateIP(String communicateIP) {
    this.communicateIP = communicateIP;
    return this;
  }

  public void unsetCommunicateIP() {
    this.communicateIP = null;
  }

  /** Returns true if field communicateIP is set (has been assigned a value) and false otherwise */
  public boolean isSetCommunicateIP() {
    return this.communicateIP != null;
  }

  public void setCommunicateIPIsSet(boolean value) {
    if (!value) {
      this.communicateIP = null;
    }
  }

  public String getRouteIp() {
    return this.routeIp;
  }

  /**
   * routeIp is wire id 20 and tuple bitmap index 19.
   */
  public DeviceCache setRouteIp(String routeIp) {
    this.routeIp = routeIp;
    return this;
  }

  public void unsetRouteIp() {
    this.routeIp = null;
  }

  /** Returns true if field routeIp is set (has been assigned a value) and false otherwise */
  public boolean isSetRouteIp() {
    return this.routeIp != null;
  }

  public void setRouteIpIsSet(boolean value) {
    if (!value) {
      this.routeIp = null;
    }
  }

  public int getRegState() {
    return this.regState;
  }

  /**
   * Stores the value and turns on bit 2, whose mask is 4; a bitfield of 0b000011 becomes 0b000111.
   */
  public DeviceCache setRegState(int regState) {
    this.regState = regState;
    setRegStateIsSet(true);
    return this;
  }

  /**
   * Clears bit 2 only; the stored regState value stays in place.
   */
  public void unsetRegState() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __REGSTATE_ISSET_ID);
  }

  /** Returns true if field regState is set (has been assigned a value) and false otherwise */
  public boolean isSetRegState() {
    return EncodingUtils.testBit(__isset_bitfield, __REGSTATE_ISSET_ID);
  }

  public void setRegStateIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __REGSTATE_ISSET_ID, value);
  }

  public int getProtectState() {
    return this.protectState;
  }

  /**
   * Stores the value and turns on bit 3, whose mask is 8.
   */
  public DeviceCache setProtectState(int protectState) {
    this.protectState = protectState;
    setProtectStateIsSet(true);
    return this;
  }

  /**
   * Clears bit 3; after this the tuple writer leaves protectState out, but the standard writer
   * still sends the stored value.
   */
  public void unsetProtectState() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __PROTECTSTATE_ISSET_ID);
  }

  /** Returns true if field protectState is set (has been assigned a value) and false otherwise */
  public boolean isSetProtectState() {
    return EncodingUtils.testBit(__isset_bitfield, __PROTECTSTATE_ISSET_ID);
  }

  public void setProtectStateIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __PROTECTSTATE_ISSET_ID, value);
  }

  public int getRoamState() {
    return this.roamState;
  }

  /**
   * Stores the value and turns on bit 4, whose mask is 16.
   */
  public DeviceCache setRoamState(int roamState) {
    this.roamState = roamState;
    setRoamStateIsSet(true);
    return this;
  }

  /**
   * Clears bit 4 only; getRoamState still returns the old value.
   */
  public void unsetRoamState() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __ROAMSTATE_ISSET_ID);
  }

  /** Returns true if field roamState is set (has been assigned a value) and false otherwise */
  public boolean isSetRoamState() {
    return EncodingUtils.testBit(__isset_bitfield, __ROAMSTATE_ISSET_ID);
  }

  public void setRoamStateIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __ROAMSTATE_ISSET_ID, value);
  }

  public int getDeleteState() {
    return this.deleteState;
  }

  /**
   * Stores the value and turns on bit 5, whose mask is 32, the highest bit in use; with all six
   * ints set the byte reads 63.
   */
  public DeviceCache setDeleteState(int deleteState) {
    this.deleteState = deleteState;
    setDeleteStateIsSet(true);
    return this;
  }

  /**
   * Clears bit 5 only; the stored deleteState value stays in place.
   */
  public void unsetDeleteState() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __DELETESTATE_ISSET_ID);
  }

  /** Returns true if field deleteState is set (has been assigned a value) and false otherwise */
  public boolean isSetDeleteState() {
    return EncodingUtils.testBit(__isset_bitfield, __DELETESTATE_ISSET_ID);
  }

  public void setDeleteStateIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __DELETESTATE_ISSET_ID, value);
  }

  public String getUserOnlyId() {
    return this.userOnlyId;
  }

  /**
   * userOnlyId is wire id 25 and tuple bitmap index 24.
   */
  public DeviceCache setUserOnlyId(String userOnlyId) {
    this.userOnlyId = userOnlyId;
    return this;
  }

  public void unsetUserOnlyId() {
    this.userOnlyId = null;
  }

  /** Returns true if field userOnlyId is set (has been assigned a value) and false otherwise */
  public boolean isSetUserOnlyId() {
    return this.userOnlyId != null;
  }

  public void setUserOnlyIdIsSet(boolean value) {
    if (!value) {
      this.userOnlyId = null;
    }
  }

  public String getOrganizationId() {
    return this.organizationId;
  }

  /**
   * organizationId is wire id 26 and tuple bitmap index 25.
   */
  public DeviceCache setOrganizationId(String organizationId) {
    this.organizationId = organizationId;
    return this;
  }

  public void unsetOrganizationId() {
    this.organizationId = null;
  }

  /** Returns true if field organizationId is set (has been assigned a value) and false otherwise */
  public boolean isSetOrganizationId() {
    return this.organizationId != null;
  }

  public void setOrganizationIdIsSet(boolean value) {
    if (!value) {
      this.organizationId = null;
    }
  }

  public String getMask() {
    return this.mask;
  }

  /**
   * mask is the last field, wire id 27 and tuple bitmap index 26, the highest index in the 27-bit
   * bitmap.
   */
  public DeviceCache setMask(String mask) {
    this.mask = mask;
    return this;
  }

  public void unsetMask() {
    this.mask = null;
  }

  /** Returns true if field mask is set (has been assigned a value) and false otherwise */
  public boolean isSetMask() {
    return this.mask != null;
  }

  public void setMaskIsSet(boolean value) {
    if (!value) {
      this.mask = null;
    }
  }

  /**
   * Generic setter keyed by _Fields. A null value unsets the field. Otherwise the value is cast to
   * String or Integer and passed to the typed setter, so int cases also set their presence bit.
   */
  public void setFieldValue(_Fields field, Object value) {
    // A null field makes the enum switch throw NullPointerException before any case runs.
    switch (field) {
    case ID:
      if (value == null) {
        unsetId();
      } else {
        // A value of any other type, such as an Integer given for ID, fails the cast with
        // ClassCastException.
        setId((String)value);
      }
      break;

    case DEV_ONLY_ID:
      if (value == null) {
        unsetDevOnlyId();
      } else {
        setDevOnlyId((String)value);
      }
      break;

    case IP:
      if (value == null) {
        unsetIp();
      } else {
        setIp((String)value);
      }
      break;

    case IP_TYPE:
      if (value == null) {
        unsetIpType();
      } else {
        setIpType((String)value);
      }
      break;

    case IP_NUMBER:
      if (value == null) {
        unsetIpNumber();
      } else {
        setIpNumber((String)value);
      }
      break;

    case MAC:
      if (value == null) {
        unsetMac();
      } else {
        setMac((String)value);
      }
      break;

    case OS_ID:
      if (value == null) {
        unsetOsId();
      } else {
        setOsId((String)value);
      }
      break;

    case DEVICE_TYPE_ID:
      if (value == null) {
        unsetDeviceTypeId();
      } else {
        setDeviceTypeId((String)value);
      }
      break;

    case REGISTER_TIME:
      if (value == null) {
        unsetRegisterTime();
      } else {
        setRegisterTime((String)value);
      }
      break;

    case CLIENT_ID:
      if (value == null) {
        unsetClientId();
      } else {
        setClientId((String)value);
      }
      break;

    case CLIENT_NAME:
      if (value == null) {
        unsetClientName();
      } else {
        setClientName((String)value);
      }
      break;

    case CLIENT_SIGN:
      if (value == null) {
        unsetClientSign();
      } else {
        setClientSign((String)value);
      }
      break;

    case CLIENT_VERSION:
      if (value == null) {
        unsetClientVersion();
      } else {
        setClientVersion((String)value);
      }
      break;

    case SOFT_VERSION:
      if (value == null) {
        unsetSoftVersion();
      } else {
        setSoftVersion((String)value);
      }
      break;

    case SWITCH_IP:
      if (value == null) {
        unsetSwitchIP();
      } else {
        setSwitchIP((String)value);
      }
      break;

    case SWITCH_PORT:
      if (value == null) {
        unsetSwitchPort();
      } else {
        setSwitchPort((String)value);
      }
      break;

    case IS_MUTI_OS:
      if (value == null) {
        unsetIsMutiOs();
      } else {
        // The Integer is unboxed for the int setter, so an Integer 3 stores 3 and turns on bit 0;
        // a Long here would fail the cast.
        setIsMutiOs((Integer)value);
      }
      break;

    case IS_VM:
      if (value == null) {
        unsetIsVm();
      } else {
        setIsVm((Integer)value);
      }
      break;

    case COMMUNICATE_IP:
      if (value == null) {
        unsetCommunicateIP();
      } else {
        setCommunicateIP((String)value);
      }
      break;

    case ROUTE_IP:
      if (value == null) {
        unsetRouteIp();
      } else {
        setRouteIp((String)value);
      }
      break;

    case REG_STATE:
      if (value == null) {
        unsetRegState();
      } else {
        setRegState((Integer)value);
      }
      break;

    case PROTECT_STATE:
      if (value == null) {
        unsetProtectState();
      } else {
        setProtectState((Integer)value);
      }
      break;

    case ROAM_STATE:
      if (value == null) {
        unsetRoamState();
      } else {
        setRoamState((Integer)value);
      }
      break;

    case DELETE_STATE:
      if (value == null) {
        unsetDeleteState();
      } else {
        setDeleteState((Integer)value);
      }
      break;

    case USER_ONLY_ID:
      if (value == null) {
        unsetUserOnlyId();
      } else {
        setUserOnlyId((String)value);
      }
      break;

    case ORGANIZATION_ID:
      if (value == null) {
        unsetOrganizationId();
      } else {
        setOrganizationId((String)value);
      }
      break;

    case MASK:
      if (value == null) {
        unsetMask();
      } else {
        setMask((String)value);
      }
      break;

    }
  }

  /**
   * Generic getter keyed by _Fields; strings come back null when absent.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case ID:
      return getId();

    case DEV_ONLY_ID:
      return getDevOnlyId();

    case IP:
      return getIp();

    case IP_TYPE:
      return getIpType();

    case IP_NUMBER:
      return getIpNumber();

    case MAC:
      return getMac();

    case OS_ID:
      return getOsId();

    case DEVICE_TYPE_ID:
      return getDeviceTypeId();

    case REGISTER_TIME:
      return getRegisterTime();

    case CLIENT_ID:
      return getClientId();

    case CLIENT_NAME:
      return getClientName();

    case CLIENT_SIGN:
      return getClientSign();

    case CLIENT_VERSION:
      return getClientVersion();

    case SOFT_VERSION:
      return getSoftVersion();

    case SWITCH_IP:
      return getSwitchIP();

    case SWITCH_PORT:
      return getSwitchPort();

    case IS_MUTI_OS:
      // Ints are boxed and returned whatever their presence bit, so an unset field comes back as
      // its stored value, 0 on a new instance.
      return Integer.valueOf(getIsMutiOs());

    case IS_VM:
      return Integer.valueOf(getIsVm());

    case COMMUNICATE_IP:
      return getCommunicateIP();

    case ROUTE_IP:
      return getRouteIp();

    case REG_STATE:
      return Integer.valueOf(getRegState());

    case PROTECT_STATE:
      return Integer.valueOf(getProtectState());

    case ROAM_STATE:
      return Integer.valueOf(getRoamState());

    case DELETE_STATE:
      return Integer.valueOf(getDeleteState());

    case USER_ONLY_ID:
      return getUserOnlyId();

    case ORGANIZATION_ID:
      return getOrganizationId();

    case MASK:
      return getMask();

    }
    // Reached only if a constant has no case above; all 27 constants currently have one.
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // Rejects a null field up front with IllegalArgumentException; getFieldValue and setFieldValue
    // have no such check.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case ID:
      return isSetId();
    case DEV_ONLY_ID:
      return isSetDevOnlyId();
    case IP:
      return isSetIp();
    case IP_TYPE:
      return isSetIpType();
    case IP_NUMBER:
      return isSetIpNumber();
    case MAC:
      return isSetMac();
    case OS_ID:
      return isSetOsId();
    case DEVICE_TYPE_ID:
      return isSetDeviceTypeId();
    case REGISTER_TIME:
      return isSetRegisterTime();
    case CLIENT_ID:
      return isSetClientId();
    case CLIENT_NAME:
      return isSetClientName();
    case CLIENT_SIGN:
      return isSetClientSign();
    case CLIENT_VERSION:
      return isSetClientVersion();
    case SOFT_VERSION:
      return isSetSoftVersion();
    case SWITCH_IP:
      return isSetSwitchIP();
    case SWITCH_PORT:
      return isSetSwitchPort();
    case IS_MUTI_OS:
      return isSetIsMutiOs();
    case IS_VM:
      return isSetIsVm();
    case COMMUNICATE_IP:
      return isSetCommunicateIP();
    case ROUTE_IP:
      return isSetRouteIp();
    case REG_STATE:
      return isSetRegState();
    case PROTECT_STATE:
      return isSetProtectState();
    case ROAM_STATE:
      return isSetRoamState();
    case DELETE_STATE:
      return isSetDeleteState();
    case USER_ONLY_ID:
      return isSetUserOnlyId();
    case ORGANIZATION_ID:
      return isSetOrganizationId();
    case MASK:
      return isSetMask();
    }
    throw new IllegalStateException();
  }

  /**
   * null and non-DeviceCache arguments give false; DeviceCache arguments go to the typed overload.
   */
  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof DeviceCache)
      return this.equals((DeviceCache)that);
    return false;
  }

  /**
   * Compares field by field in id order and returns false at the first difference; a null argument
   * gives false.
   */
  public boolean equals(DeviceCache that) {
    if (that == null)
      return false;

    // A string field matches when both sides are null, or both are non-null and equal; one null
    // and one set fails.
    boolean this_present_id = true && this.isSetId();
    boolean that_present_id = true && that.isSetId();
    if (this_present_id || that_present_id) {
      if (!(this_present_id && that_present_id))
        return false;
      // The null checks above guarantee this.id is non-null here, so String.equals compares
      // contents.
      if (!this.id.equals(that.id))
        return false;
    }

    boolean this_present_devOnlyId = true && this.isSetDevOnlyId();
    boolean that_present_devOnlyId = true && that.isSetDevOnlyId();
    if (this_present_devOnlyId || that_present_devOnlyId) {
      if (!(this_present_devOnlyId && that_present_devOnlyId))
        return false;
      if (!this.devOnlyId.equals(that.devOnlyId))
        return false;
    }

    boolean this_present_ip = true && this.isSetIp();
    boolean that_present_ip = true && that.isSetIp();
    if (this_present_ip || that_present_ip) {
      if (!(this_present_ip && that_present_ip))
        return false;
      if (!this.ip.equals(that.ip))
        return false;
    }

    boolean this_present_ipType = true && this.isSetIpType();
    boolean that_present_ipType = true && that.isSetIpType();
    if (this_present_ipType || that_present_ipType) {
      if (!(this_present_ipType && that_present_ipType))
        return false;
      if (!this.ipType.equals(that.ipType))
        return false;
    }

    boolean this_present_ipNumber = true && this.isSetIpNumber();
    boolean that_present_ipNumber = true && that.isSetIpNumber();
    if (this_present_ipNumber || that_present_ipNumber) {
      if (!(this_present_ipNumber && that_present_ipNumber))
        return false;
      if (!this.ipNumber.equals(that.ipNumber))
        return false;
    }

    boolean this_present_mac = true && this.isSetMac();
    boolean that_present_mac = true && that.isSetMac();
    if (this_present_mac || that_present_mac) {
      if (!(this_present_mac && that_present_mac))
        return false;
      if (!this.mac.equals(that.mac))
        return false;
    }

    boolean this_present_osId = true && this.isSetOsId();
    boolean that_present_osId = true && that.isSetOsId();
    if (this_present_osId || that_present_osId) {
      if (!(this_present_osId && that_present_osId))
        return false;
      if (!this.osId.equals(that.osId))
        return false;
    }

    boolean this_present_deviceTypeId = true && this.isSetDeviceTypeId();
    boolean that_present_deviceTypeId = true && that.isSetDeviceTypeId();
    if (this_present_deviceTypeId || that_present_deviceTypeId) {
      if (!(this_present_deviceTypeId && that_present_deviceTypeId))
        return false;
      if (!this.deviceTypeId.equals(that.deviceTypeId))
        return false;
    }

    boolean this_present_registerTime = true && this.isSetRegisterTime();
    boolean that_present_registerTime = true && that.isSetRegisterTime();
    if (this_present_registerTime || that_present_registerTime) {
      if (!(this_present_registerTime && that_present_registerTime))
        return false;
      if (!this.registerTime.equals(that.registerTime))
        return false;
    }

    boolean this_present_clientId = true && this.isSetClientId();
    boolean that_present_clientId = true && that.isSetClientId();
    if (this_present_clientId || that_present_clientId) {
      if (!(this_present_clientId && that_present_clientId))
        return false;
      if (!this.clientId.equals(that.clientId))
        return false;
    }

    boolean this_present_clientName = true && this.isSetClientName();
    boolean that_present_clientName = true && that.isSetClientName();
    if (this_present_clientName || that_present_clientName) {
      if (!(this_present_clientName && that_present_clientName))
        return false;
      if (!this.clientName.equals(that.clientName))
        return false;
    }

    boolean this_present_clientSign = true && this.isSetClientSign();
    boolean that_present_clientSign = true && that.isSetClientSign();
    if (this_present_clientSign || that_present_clientSign) {
      if (!(this_present_clientSign && that_present_clientSign))
        return false;
      if (!this.clientSign.equals(that.clientSign))
        return false;
    }

    boolean this_present_clientVersion = true && this.isSetClientVersion();
    boolean that_present_clientVersion = true && that.isSetClientVersion();
    if (this_present_clientVersion || that_present_clientVersion) {
      if (!(this_present_clientVersion && that_present_clientVersion))
        return false;
      if (!this.clientVersion.equals(that.clientVersion))
        return false;
    }

    boolean this_present_softVersion = true && this.isSetSoftVersion();
    boolean that_present_softVersion = true && that.isSetSoftVersion();
    if (this_present_softVersion || that_present_softVersion) {
      if (!(this_present_softVersion && that_present_softVersion))
        return false;
      if (!this.softVersion.equals(that.softVersion))
        return false;
    }

    boolean this_present_switchIP = true && this.isSetSwitchIP();
    boolean that_present_switchIP = true && that.isSetSwitchIP();
    if (this_present_switchIP || that_present_switchIP) {
      if (!(this_present_switchIP && that_present_switchIP))
        return false;
      if (!this.switchIP.equals(that.switchIP))
        return false;
    }

    boolean this_present_switchPort = true && this.isSetSwitchPort();
    boolean that_present_switchPort = true && that.isSetSwitchPort();
    if (this_present_switchPort || that_present_switchPort) {
      if (!(this_present_switchPort && that_present_switchPort))
        return false;
      if (!this.switchPort.equals(that.switchPort))
        return false;
    }

    // For ints the presence flags are fixed at true, so only the values are compared and presence
    // bits play no part: an instance with isMutiOs unset and 0 equals one with isMutiOs set to 0.
    boolean this_present_isMutiOs = true;
    boolean that_present_isMutiOs = true;
    if (this_present_isMutiOs || that_present_isMutiOs) {
      if (!(this_present_isMutiOs && that_present_isMutiOs))
        return false;
      if (this.isMutiOs != that.isMutiOs)
        return false;
    }

    boolean this_present_isVm = true;
    boolean that_present_isVm = true;
    if (this_present_isVm || that_present_isVm) {
      if (!(this_present_isVm && that_present_isVm))
        return false;
      if (this.isVm != that.isVm)
        return false;
    }

    boolean this_present_communicateIP = true && this.isSetCommunicateIP();
    boolean that_present_communicateIP = true && that.isSetCommunicateIP();
    if (this_present_communicateIP || that_present_communicateIP) {
      if (!(this_present_communicateIP && that_present_communicateIP))
        return false;
      if (!this.communicateIP.equals(that.communicateIP))
        return false;
    }

    boolean this_present_routeIp = true && this.isSetRouteIp();
    boolean that_present_routeIp = true && that.isSetRouteIp();
    if (this_present_routeIp || that_present_routeIp) {
      if (!(this_present_routeIp && that_present_routeIp))
        return false;
      if (!this.routeIp.equals(that.routeIp))
        return false;
    }

    // The four state ints follow the same value-only rule as isMutiOs and isVm.
    boolean this_present_regState = true;
    boolean that_present_regState = true;
    if (this_present_regState || that_present_regState) {
      if (!(this_present_regState && that_present_regState))
        return false;
      if (this.regState != that.regState)
        return false;
    }

    boolean this_present_protectState = true;
    boolean that_present_protectState = true;
    if (this_present_protectState || that_present_protectState) {
      if (!(this_present_protectState && that_present_protectState))
        return false;
      if (this.protectState != that.protectState)
        return false;
    }

    boolean this_present_roamState = true;
    boolean that_present_roamState = true;
    if (this_present_roamState || that_present_roamState) {
      if (!(this_present_roamState && that_present_roamState))
        return false;
      if (this.roamState != that.roamState)
        return false;
    }

    boolean this_present_deleteState = true;
    boolean that_present_deleteState = true;
    if (this_present_deleteState || that_present_deleteState) {
      if (!(this_present_deleteState && that_present_deleteState))
        return false;
      if (this.deleteState != that.deleteState)
        return false;
    }

    boolean this_present_userOnlyId = true && this.isSetUserOnlyId();
    boolean that_present_userOnlyId = true && that.isSetUserOnlyId();
    if (this_present_userOnlyId || that_present_userOnlyId) {
      if (!(this_present_userOnlyId && that_present_userOnlyId))
        return false;
      if (!this.userOnlyId.equals(that.userOnlyId))
        return false;
    }

    boolean this_present_organizationId = true && this.isSetOrganizationId();
    boolean that_present_organizationId = true && that.isSetOrganizationId();
    if (this_present_organizationId || that_present_organizationId) {
      if (!(this_present_organizationId && that_present_organizationId))
        return false;
      if (!this.organizationId.equals(that.organizationId))
        return false;
    }

    boolean this_present_mask = true && this.isSetMask();
    boolean that_present_mask = true && that.isSetMask();
    if (this_present_mask || that_present_mask) {
      if (!(this_present_mask && that_present_mask))
        return false;
      if (!this.mask.equals(that.mask))
        return false;
    }

    // All 27 fields matched.
    return true;
  }

  @Override
  public int hashCode() {
    return 0;
  }

  /**
   * Orders by the first differing field in id order. For each field presence is compared first,
   * where Boolean false sorts before true so the side lacking the field comes first; only when
   * both have it are the values compared.
   */
  public int compareTo(DeviceCache other) {
    // Instances of different runtime classes are ordered by class name; a null other throws
    // NullPointerException here.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // If this.id is set and other.id is null, Boolean.TRUE.compareTo(FALSE) is positive, so this
    // sorts after other.
    lastComparison = Boolean.valueOf(isSetId()).compareTo(other.isSetId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetId()) {
      // Strings compare through TBaseHelper, which uses String.compareTo, so "a" sorts before "b".
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.id, other.id);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetDevOnlyId()).compareTo(other.isSetDevOnlyId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDevOnlyId()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.devOnlyId, other.devOnlyId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetIp()).compareTo(other.isSetIp());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetIp()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.ip, other.ip);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetIpType()).compareTo(other.isSetIpType());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetIpType()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.ipType, other.ipType);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetIpNumber()).compareTo(other.isSetIpNumber());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetIpNumber()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.ipNumber, other.ipNumber);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetMac()).compareTo(other.isSetMac());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetMac()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.mac, other.mac);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetOsId()).compareTo(other.isSetOsId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetOsId()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.osId, other.osId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetDeviceTypeId()).compareTo(other.isSetDeviceTypeId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDeviceTypeId()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.deviceTypeId, other.deviceTypeId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetRegisterTime()).compareTo(other.isSetRegisterTime());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetRegisterTime()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.registerTime, other.registerTime);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetClientId()).compareTo(other.isSetClientId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetClientId()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.clientId, other.clientId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetClientName()).compareTo(other.isSetClientName());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetClientName()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.clientName, other.clientName);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetClientSign()).compareTo(other.isSetClientSign());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetClientSign()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.clientSign, other.clientSign);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetClientVersion()).compareTo(other.isSetClientVersion());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetClientVersion()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.clientVersion, other.clientVersion);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetSoftVersion()).compareTo(other.isSetSoftVersion());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetSoftVersion()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.softVersion, other.softVersion);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetSwitchIP()).compareTo(other.isSetSwitchIP());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetSwitchIP()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.switchIP, other.switchIP);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetSwitchPort()).compareTo(other.isSetSwitchPort());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetSwitchPort()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.switchPort, other.switchPort);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    // Int fields are ordered by their presence bits first, so an unset isMutiOs sorts before a set
    // one even when both hold 0.
    lastComparison = Boolean.valueOf(isSetIsMutiOs()).compareTo(other.isSetIsMutiOs());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetIsMutiOs()) {
      // Values are compared numerically, so 3 against 7 gives a negative result.
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.isMutiOs, other.isMutiOs);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetIsVm()).compareTo(other.isSetIsVm());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetIsVm()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.isVm, other.isVm);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetCommunicateIP()).compareTo(other.isSetCommunicateIP());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetCommunicateIP()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.communicateIP, other.communicateIP);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetRouteIp()).compareTo(other.isSetRouteIp());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetRouteIp()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.routeIp, other.routeIp);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetRegState()).compareTo(other.isSetRegState());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetRegState()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.regState, other.regState);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetProtectState()).compareTo(other.isSetProtectState());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetProtectState()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.protectState, other.protectState);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetRoamState()).compareTo(other.isSetRoamState());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetRoamState()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.roamState, other.roamState);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetDeleteState()).compareTo(other.isSetDeleteState());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDeleteState()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.deleteState, other.deleteState);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetUserOnlyId()).compareTo(other.isSetUserOnlyId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetUserOnlyId()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.userOnlyId, other.userOnlyId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetOrganizationId()).compareTo(other.isSetOrganizationId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetOrganizationId()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.organizationId, other.organizationId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetMask()).compareTo(other.isSetMask());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetMask()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.mask, other.mask);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    // Every field has equal presence and equal value.
    return 0;
  }

  /**
   * Returns null for ids outside 1 to 27.
   */
  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  /**
   * Dispatches on the scheme class the protocol reports: the tuple protocol reports TupleScheme,
   * and the usual field-tagged protocols such as binary and compact report StandardScheme. Fields
   * absent from the input keep whatever this instance already held, since nothing is cleared
   * first.
   */
  public void read(org.apache.thrift.protocol.TProtocol iprot) throws org.apache.thrift.TException {
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  /**
   * Uses the same dispatch as read, so data written through one protocol must be read back through
   * a protocol that picks the same scheme.
   */
  public void write(org.apache.thrift.protocol.TProtocol oprot) throws org.apache.thrift.TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  /**
   * Prints every field in id order as name:value, absent strings as null; ints print their value
   * whatever their presence bit. For a new instance the text begins DeviceCache(id:null,
   * devOnlyId:null.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("DeviceCache(");
    // first becomes false after id, so every later field is preceded by ", " and the first field
    // is not.
    boolean first = true;

    sb.append("id:");
    if (this.id == null) {
      sb.append("null");
    } else {
      sb.append(this.id);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("devOnlyId:");
    if (this.devOnlyId == null) {
      sb.append("null");
    } else {
      sb.append(this.devOnlyId);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("ip:");
    if (this.ip == null) {
      sb.append("null");
    } else {
      sb.append(this.ip);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("ipType:");
    if (this.ipType == null) {
      sb.append("null");
    } else {
      sb.append(this.ipType);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("ipNumber:");
    if (this.ipNumber == null) {
      sb.append("null");
    } else {
      sb.append(this.ipNumber);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("mac:");
    if (this.mac == null) {
      sb.append("null");
    } else {
      sb.append(this.mac);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("osId:");
    if (this.osId == null) {
      sb.append("null");
    } else {
      sb.append(this.osId);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("deviceTypeId:");
    if (this.deviceTypeId == null) {
      sb.append("null");
    } else {
      sb.append(this.deviceTypeId);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("registerTime:");
    if (this.registerTime == null) {
      sb.append("null");
    } else {
      sb.append(this.registerTime);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("clientId:");
    if (this.clientId == null) {
      sb.append("null");
    } else {
      sb.append(this.clientId);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("clientName:");
    if (this.clientName == null) {
      sb.append("null");
    } else {
      sb.append(this.clientName);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("clientSign:");
    if (this.clientSign == null) {
      sb.append("null");
    } else {
      sb.append(this.clientSign);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("clientVersion:");
    if (this.clientVersion == null) {
      sb.append("null");
    } else {
      sb.append(this.clientVersion);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("softVersion:");
    if (this.softVersion == null) {
      sb.append("null");
    } else {
      sb.append(this.softVersion);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("switchIP:");
    if (this.switchIP == null) {
      sb.append("null");
    } else {
      sb.append(this.switchIP);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("switchPort:");
    if (this.switchPort == null) {
      sb.append("null");
    } else {
      sb.append(this.switchPort);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("isMutiOs:");
    // Ints are appended directly with no presence check.
    sb.append(this.isMutiOs);
    first = false;
    if (!first) sb.append(", ");
    sb.append("isVm:");
    sb.append(this.isVm);
    first = false;
    if (!first) sb.append(", ");
    sb.append("communicateIP:");
    if (this.communicateIP == null) {
      sb.append("null");
    } else {
      sb.append(this.communicateIP);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("routeIp:");
    if (this.routeIp == null) {
      sb.append("null");
    } else {
      sb.append(this.routeIp);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("regState:");
    sb.append(this.regState);
    first = false;
    if (!first) sb.append(", ");
    sb.append("protectState:");
    sb.append(this.protectState);
    first = false;
    if (!first) sb.append(", ");
    sb.append("roamState:");
    sb.append(this.roamState);
    first = false;
    if (!first) sb.append(", ");
    sb.append("deleteState:");
    sb.append(this.deleteState);
    first = false;
    if (!first) sb.append(", ");
    sb.append("userOnlyId:");
    if (this.userOnlyId == null) {
      sb.append("null");
    } else {
      sb.append(this.userOnlyId);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("organizationId:");
    if (this.organizationId == null) {
      sb.append("null");
    } else {
      sb.append(this.organizationId);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("mask:");
    if (this.mask == null) {
      sb.append("null");
    } else {
      sb.append(this.mask);
    }
    first = false;
    // The closing parenthesis follows mask with no trailing separator.
    sb.append(")");
    return sb.toString();
  }

  /**
   * Checks nothing, since every field has the DEFAULT requirement. The standard scheme calls it
   * after reading and before writing; the tuple scheme never calls it.
   */
  public void validate() throws org.apache.thrift.TException {
  }

  /**
   * Java serialization is handed to Thrift: the fields are written with the compact protocol over
   * the ObjectOutputStream, and any TException comes out as an IOException wrapping it.
   */
  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    try {
      // The compact protocol reports the standard scheme, so the field-tagged layout is used here
      // and all six ints are always written.
      write(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(out)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }

  /**
   * Reads back what writeObject wrote, using the same compact protocol, and wraps any TException
   * in an IOException.
   */
  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    try {
      // deserialization skips the constructor, so reset the isset bits explicitly
      __isset_bitfield = 0;
      // Goes through read, so the standard scheme restores every field present in the stream.
      read(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }

  /**
   * Hands out a new scheme object on every call; the scheme keeps no state, so nothing is shared
   * between reads and writes.
   */
  private static class DeviceCacheStandardSchemeFactory implements SchemeFactory {
    public DeviceCacheStandardScheme getScheme() {
      return new DeviceCacheStandardScheme();
    }
  }

  /**
   * Field-tagged layout: every value is preceded by a header giving its id and wire type, and the
   * struct ends with a STOP marker.
   */
  private static class DeviceCacheStandardScheme extends StandardScheme<DeviceCache> {

    /**
     * Reads field headers until STOP and dispatches on the id. A known id with the wrong wire type
     * and any unknown id are skipped rather than failing, so input carrying extra fields still
     * decodes.
     */
    public void read(org.apache.thrift.protocol.TProtocol iprot, DeviceCache struct) throws org.apache.thrift.TException {
      org.apache.thrift.protocol.TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        // STOP ends the loop; without it, reading would run past this struct's data.
        if (schemeField.type == org.apache.thrift.protocol.TType.STOP) { 
          break;
        }
        // Dispatch is by numeric id only; the field name in the header is not consulted.
        switch (schemeField.id) {
          case 1: // ID
            // The type check guards against a header whose id matches but whose type does not;
            // that value is skipped and id keeps its previous content.
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.id = iprot.readString();
              // For a string field this call does nothing; the non-null value assigned above is
              // what marks it present.
              struct.setIdIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // DEV_ONLY_ID
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.devOnlyId = iprot.readString();
              struct.setDevOnlyIdIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // IP
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.ip = iprot.readString();
              struct.setIpIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4: // IP_TYPE
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.ipType = iprot.readString();
              struct.setIpTypeIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 5: // IP_NUMBER
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.ipNumber = iprot.readString();
              struct.setIpNumberIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 6: // MAC
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.mac = iprot.readString();
              struct.setMacIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 7: // OS_ID
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.osId = iprot.readString();
              struct.setOsIdIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 8: // DEVICE_TYPE_ID
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.deviceTypeId = iprot.readString();
              struct.setDeviceTypeIdIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 9: // REGISTER_TIME
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.registerTime = iprot.readString();
              struct.setRegisterTimeIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 10: // CLIENT_ID
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.clientId = iprot.readString();
              struct.setClientIdIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 11: // CLIENT_NAME
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.clientName = iprot.readString();
              struct.setClientNameIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 12: // CLIENT_SIGN
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.clientSign = iprot.readString();
              struct.setClientSignIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 13: // CLIENT_VERSION
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.clientVersion = iprot.readString();
              struct.setClientVersionIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 14: // SOFT_VERSION
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.softVersion = iprot.readString();
              struct.setSoftVersionIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 15: // SWITCH_IP
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.switchIP = iprot.readString();
              struct.setSwitchIPIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 16: // SWITCH_PORT
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.switchPort = iprot.readString();
              struct.setSwitchPortIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 17: // IS_MUTI_OS
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              // For ints the isset call that follows does matter, turning on bit 0 so
              // isSetIsMutiOs reports true.
              struct.isMutiOs = iprot.readI32();
              struct.setIsMutiOsIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 18: // IS_VM
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.isVm = iprot.readI32();
              struct.setIsVmIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 19: // COMMUNICATE_IP
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.communicateIP = iprot.readString();
              struct.setCommunicateIPIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 20: // ROUTE_IP
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.routeIp = iprot.readString();
              struct.setRouteIpIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 21: // REG_STATE
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              // A header with id 21 and type I32 lands here, storing the number in regState and
              // turning on bit 2.
              struct.regState = iprot.readI32();
              struct.setRegStateIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 22: // PROTECT_STATE
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.protectState = iprot.readI32();
              struct.setProtectStateIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 23: // ROAM_STATE
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.roamState = iprot.readI32();
              struct.setRoamStateIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 24: // DELETE_STATE
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.deleteState = iprot.readI32();
              struct.setDeleteStateIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 25: // USER_ONLY_ID
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.userOnlyId = iprot.readString();
              struct.setUserOnlyIdIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 26: // ORGANIZATION_ID
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.organizationId = iprot.readString();
              struct.setOrganizationIdIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 27: // MASK
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.mask = iprot.readString();
              struct.setMaskIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          default:
            // Ids outside 1 to 27 fall here; skip consumes the value according to its wire type so
            // the next header is read from the right position.
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
        }
        // Runs for every field, including skipped ones, to keep the protocol's field framing
        // balanced.
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      // Runs after the whole struct is consumed; being empty, it never rejects input.
      struct.validate();
    }

    /**
     * Calls validate, then writes the header, each present field, and a STOP marker.
     */
    public void write(org.apache.thrift.protocol.TProtocol oprot, DeviceCache struct) throws org.apache.thrift.TException {
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      // String fields are written only when non-null, so an absent string leaves no trace on the
      // wire.
      if (struct.id != null) {
        oprot.writeFieldBegin(ID_FIELD_DESC);
        oprot.writeString(struct.id);
        oprot.writeFieldEnd();
      }
      if (struct.devOnlyId != null) {
        oprot.writeFieldBegin(DEV_ONLY_ID_FIELD_DESC);
        oprot.writeString(struct.devOnlyId);
        oprot.writeFieldEnd();
      }
      if (struct.ip != null) {
        oprot.writeFieldBegin(IP_FIELD_DESC);
        oprot.writeString(struct.ip);
        oprot.writeFieldEnd();
      }
      if (struct.ipType != null) {
        oprot.writeFieldBegin(IP_TYPE_FIELD_DESC);
        oprot.writeString(struct.ipType);
        oprot.writeFieldEnd();
      }
      if (struct.ipNumber != null) {
        oprot.writeFieldBegin(IP_NUMBER_FIELD_DESC);
        oprot.writeString(struct.ipNumber);
        oprot.writeFieldEnd();
      }
      if (struct.mac != null) {
        oprot.writeFieldBegin(MAC_FIELD_DESC);
        oprot.writeString(struct.mac);
        oprot.writeFieldEnd();
      }
      if (struct.osId != null) {
        oprot.writeFieldBegin(OS_ID_FIELD_DESC);
        oprot.writeString(struct.osId);
        oprot.writeFieldEnd();
      }
      if (struct.deviceTypeId != null) {
        oprot.writeFieldBegin(DEVICE_TYPE_ID_FIELD_DESC);
        oprot.writeString(struct.deviceTypeId);
        oprot.writeFieldEnd();
      }
      if (struct.registerTime != null) {
        oprot.writeFieldBegin(REGISTER_TIME_FIELD_DESC);
        oprot.writeString(struct.registerTime);
        oprot.writeFieldEnd();
      }
      if (struct.clientId != null) {
        oprot.writeFieldBegin(CLIENT_ID_FIELD_DESC);
        oprot.writeString(struct.clientId);
        oprot.writeFieldEnd();
      }
      if (struct.clientName != null) {
        oprot.writeFieldBegin(CLIENT_NAME_FIELD_DESC);
        oprot.writeString(struct.clientName);
        oprot.writeFieldEnd();
      }
      if (struct.clientSign != null) {
        oprot.writeFieldBegin(CLIENT_SIGN_FIELD_DESC);
        oprot.writeString(struct.clientSign);
        oprot.writeFieldEnd();
      }
      if (struct.clientVersion != null) {
        oprot.writeFieldBegin(CLIENT_VERSION_FIELD_DESC);
        oprot.writeString(struct.clientVersion);
        oprot.writeFieldEnd();
      }
      if (struct.softVersion != null) {
        oprot.writeFieldBegin(SOFT_VERSION_FIELD_DESC);
        oprot.writeString(struct.softVersion);
        oprot.writeFieldEnd();
      }
      if (struct.switchIP != null) {
        oprot.writeFieldBegin(SWITCH_IP_FIELD_DESC);
        oprot.writeString(struct.switchIP);
        oprot.writeFieldEnd();
      }
      if (struct.switchPort != null) {
        oprot.writeFieldBegin(SWITCH_PORT_FIELD_DESC);
        oprot.writeString(struct.switchPort);
        oprot.writeFieldEnd();
      }
      // isMutiOs and isVm are written whatever their presence bit, so an unset field is still sent
      // with its stored value and a reader will mark it set.
      oprot.writeFieldBegin(IS_MUTI_OS_FIELD_DESC);
      oprot.writeI32(struct.isMutiOs);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(IS_VM_FIELD_DESC);
      oprot.writeI32(struct.isVm);
      oprot.writeFieldEnd();
      if (struct.communicateIP != null) {
        oprot.writeFieldBegin(COMMUNICATE_IP_FIELD_DESC);
        oprot.writeString(struct.communicateIP);
        oprot.writeFieldEnd();
      }
      if (struct.routeIp != null) {
        oprot.writeFieldBegin(ROUTE_IP_FIELD_DESC);
        oprot.writeString(struct.routeIp);
        oprot.writeFieldEnd();
      }
      // The four state ints are likewise always written, in id order 21 to 24.
      oprot.writeFieldBegin(REG_STATE_FIELD_DESC);
      oprot.writeI32(struct.regState);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(PROTECT_STATE_FIELD_DESC);
      oprot.writeI32(struct.protectState);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(ROAM_STATE_FIELD_DESC);
      oprot.writeI32(struct.roamState);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(DELETE_STATE_FIELD_DESC);
      oprot.writeI32(struct.deleteState);
      oprot.writeFieldEnd();
      if (struct.userOnlyId != null) {
        oprot.writeFieldBegin(USER_ONLY_ID_FIELD_DESC);
        oprot.writeString(struct.userOnlyId);
        oprot.writeFieldEnd();
      }
      if (struct.organizationId != null) {
        oprot.writeFieldBegin(ORGANIZATION_ID_FIELD_DESC);
        oprot.writeString(struct.organizationId);
        oprot.writeFieldEnd();
      }
      if (struct.mask != null) {
        oprot.writeFieldBegin(MASK_FIELD_DESC);
        oprot.writeString(struct.mask);
        oprot.writeFieldEnd();
      }
      // The STOP marker is what ends the reader's loop.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  /**
   * Hands out a new tuple scheme on every call.
   */
  private static class DeviceCacheTupleSchemeFactory implements SchemeFactory {
    public DeviceCacheTupleScheme getScheme() {
      return new DeviceCacheTupleScheme();
    }
  }

  /**
   * Writes no field ids or types, only a presence bitmap followed by the values, so writer and
   * reader must agree exactly on field count, order and types.
   */
  private static class DeviceCacheTupleScheme extends TupleScheme<DeviceCache> {

    @Override
    public void write(org.apache.thrift.protocol.TProtocol prot, DeviceCache struct) throws org.apache.thrift.TException {
      // The scheme is chosen only when the protocol reports TupleScheme, so this cast to
      // TTupleProtocol holds on that path.
      TTupleProtocol oprot = (TTupleProtocol) prot;
      // Bit index i stands for the field with id i plus 1; for example id at 0, regState at 20,
      // mask at 26.
      BitSet optionals = new BitSet();
      // String presence here is non-null, matching isSetId.
      if (struct.isSetId()) {
        optionals.set(0);
      }
      if (struct.isSetDevOnlyId()) {
        optionals.set(1);
      }
      if (struct.isSetIp()) {
        optionals.set(2);
      }
      if (struct.isSetIpType()) {
        optionals.set(3);
      }
      if (struct.isSetIpNumber()) {
        optionals.set(4);
      }
      if (struct.isSetMac()) {
        optionals.set(5);
      }
      if (struct.isSetOsId()) {
        optionals.set(6);
      }
      if (struct.isSetDeviceTypeId()) {
        optionals.set(7);
      }
      if (struct.isSetRegisterTime()) {
        optionals.set(8);
      }
      if (struct.isSetClientId()) {
        optionals.set(9);
      }
      if (struct.isSetClientName()) {
        optionals.set(10);
      }
      if (struct.isSetClientSign()) {
        optionals.set(11);
      }
      if (struct.isSetClientVersion()) {
        optionals.set(12);
      }
      if (struct.isSetSoftVersion()) {
        optionals.set(13);
      }
      if (struct.isSetSwitchIP()) {
        optionals.set(14);
      }
      if (struct.isSetSwitchPort()) {
        optionals.set(15);
      }
      if (struct.isSetIsMutiOs()) {
        // Ints use their presence bits here, so an unset int is not sent at all, unlike in the
        // standard writer.
        optionals.set(16);
      }
      if (struct.isSetIsVm()) {
        optionals.set(17);
      }
      if (struct.isSetCommunicateIP()) {
        optionals.set(18);
      }
      if (struct.isSetRouteIp()) {
        optionals.set(19);
      }
      if (struct.isSetRegState()) {
        optionals.set(20);
      }
      if (struct.isSetProtectState()) {
        optionals.set(21);
      }
      if (struct.isSetRoamState()) {
        optionals.set(22);
      }
      if (struct.isSetDeleteState()) {
        optionals.set(23);
      }
      if (struct.isSetUserOnlyId()) {
        optionals.set(24);
      }
      if (struct.isSetOrganizationId()) {
        optionals.set(25);
      }
      if (struct.isSetMask()) {
        optionals.set(26);
      }
      // Writes 27 bits, one per field, rounded up to whole bytes by the protocol; the reader must
      // ask for the same count.
      oprot.writeBitSet(optionals, 27);
      // Values follow in the same order as the bits. If only id and regState are set, bits 0 and
      // 20 are on and the stream holds the id string and then the regState int.
      if (struct.isSetId()) {
        oprot.writeString(struct.id);
      }
      if (struct.isSetDevOnlyId()) {
        oprot.writeString(struct.devOnlyId);
      }
      if (struct.isSetIp()) {
        oprot.writeString(struct.ip);
      }
      if (struct.isSetIpType()) {
        oprot.writeString(struct.ipType);
      }
      if (struct.isSetIpNumber()) {
        oprot.writeString(struct.ipNumber);
      }
      if (struct.isSetMac()) {
        oprot.writeString(struct.mac);
      }
      if (struct.isSetOsId()) {
        oprot.writeString(struct.osId);
      }
      if (struct.isSetDeviceTypeId()) {
        oprot.writeString(struct.deviceTypeId);
      }
      if (struct.isSetRegisterTime()) {
        oprot.writeString(struct.registerTime);
      }
      if (struct.isSetClientId()) {
        oprot.writeString(struct.clientId);
      }
      if (struct.isSetClientName()) {
        oprot.writeString(struct.clientName);
      }
      if (struct.isSetClientSign()) {
        oprot.writeString(struct.clientSign);
      }
      if (struct.isSetClientVersion()) {
        oprot.writeString(struct.clientVersion);
      }
      if (struct.isSetSoftVersion()) {
        oprot.writeString(struct.softVersion);
      }
      if (struct.isSetSwitchIP()) {
        oprot.writeString(struct.switchIP);
      }
      if (struct.isSetSwitchPort()) {
        oprot.writeString(struct.switchPort);
      }
      if (struct.isSetIsMutiOs()) {
        // isMutiOs goes out as a bare int with no header.
        oprot.writeI32(struct.isMutiOs);
      }
      if (struct.isSetIsVm()) {
        oprot.writeI32(struct.isVm);
      }
      if (struct.isSetCommunicateIP()) {
        oprot.writeString(struct.communicateIP);
      }
      if (struct.isSetRouteIp()) {
        oprot.writeString(struct.routeIp);
      }
      if (struct.isSetRegState()) {
        oprot.writeI32(struct.regState);
      }
      if (struct.isSetProtectState()) {
        oprot.writeI32(struct.protectState);
      }
      if (struct.isSetRoamState()) {
        oprot.writeI32(struct.roamState);
      }
      if (struct.isSetDeleteState()) {
        oprot.writeI32(struct.deleteState);
      }
      if (struct.isSetUserOnlyId()) {
        oprot.writeString(struct.userOnlyId);
      }
      if (struct.isSetOrganizationId()) {
        oprot.writeString(struct.organizationId);
      }
      if (struct.isSetMask()) {
        // mask, index 26, is always the last value when present.
        oprot.writeString(struct.mask);
      }
    }

    /**
     * Mirrors write: reads the 27-bit bitmap, then one value of the field's type for each set bit
     * in ascending order. Fields whose bit is off keep their current values in struct.
     */
    @Override
    public void read(org.apache.thrift.protocol.TProtocol prot, DeviceCache struct) throws org.apache.thrift.TException {
      // This cast holds for the same reason as in write.
      TTupleProtocol iprot = (TTupleProtocol) prot;
      // The count must equal the 27 used by write, or every following value would be read
      // misaligned.
      BitSet incoming = iprot.readBitSet(27);
      // With bits 0 and 20 on, this reads the id string first, then skips ahead to read regState.
      if (incoming.get(0)) {
        struct.id = iprot.readString();
        struct.setIdIsSet(true);
      }
      if (incoming.get(1)) {
        struct.devOnlyId = iprot.readString();
        struct.setDevOnlyIdIsSet(true);
      }
      if (incoming.get(2)) {
        struct.ip = iprot.readString();
        struct.setIpIsSet(true);
      }
      if (incoming.get(3)) {
        struct.ipType = iprot.readString();
        struct.setIpTypeIsSet(true);
      }
      if (incoming.get(4)) {
        struct.ipNumber = iprot.readString();
        struct.setIpNumberIsSet(true);
      }
      if (incoming.get(5)) {
        struct.mac = iprot.readString();
        struct.setMacIsSet(true);
      }
      if (incoming.get(6)) {
        struct.osId = iprot.readString();
        struct.setOsIdIsSet(true);
      }
      if (incoming.get(7)) {
        struct.deviceTypeId = iprot.readString();
        struct.setDeviceTypeIdIsSet(true);
      }
      if (incoming.get(8)) {
        struct.registerTime = iprot.readString();
        struct.setRegisterTimeIsSet(true);
      }
      if (incoming.get(9)) {
        struct.clientId = iprot.readString();
        struct.setClientIdIsSet(true);
      }
      if (incoming.get(10)) {
        struct.clientName = iprot.readString();
        struct.setClientNameIsSet(true);
      }
      if (incoming.get(11)) {
        struct.clientSign = iprot.readString();
        struct.setClientSignIsSet(true);
      }
      if (incoming.get(12)) {
        struct.clientVersion = iprot.readString();
        struct.setClientVersionIsSet(true);
      }
      if (incoming.get(13)) {
        struct.softVersion = iprot.readString();
        struct.setSoftVersionIsSet(true);
      }
      if (incoming.get(14)) {
        struct.switchIP = iprot.readString();
        struct.setSwitchIPIsSet(true);
      }
      if (incoming.get(15)) {
        struct.switchPort = iprot.readString();
        struct.setSwitchPortIsSet(true);
      }
      if (incoming.get(16)) {
        // Reading an int turns on its presence bit, here bit 0, so after a round trip the int
        // counts as set only if it was set on the writing side.
        struct.isMutiOs = iprot.readI32();
        struct.setIsMutiOsIsSet(true);
      }
      if (incoming.get(17)) {
        struct.isVm = iprot.readI32();
        struct.setIsVmIsSet(true);
      }
      if (incoming.get(18)) {
        struct.communicateIP = iprot.readString();
        struct.setCommunicateIPIsSet(true);
      }
      if (incoming.get(19)) {
        struct.routeIp = iprot.readString();
        struct.setRouteIpIsSet(true);
      }
      if (incoming.get(20)) {
        struct.regState = iprot.readI32();
        struct.setRegStateIsSet(true);
      }
      if (incoming.get(21)) {
        struct.protectState = iprot.readI32();
        struct.setProtectStateIsSet(true);
      }
      if (incoming.get(22)) {
        struct.roamState = iprot.readI32();
        struct.setRoamStateIsSet(true);
      }
      if (incoming.get(23)) {
        struct.deleteState = iprot.readI32();
        struct.setDeleteStateIsSet(true);
      }
      if (incoming.get(24)) {
        struct.userOnlyId = iprot.readString();
        struct.setUserOnlyIdIsSet(true);
      }
      if (incoming.get(25)) {
        struct.organizationId = iprot.readString();
        struct.setOrganizationIdIsSet(true);
      }
      // The last value in the stream when present; nothing follows it in this struct.
      if (incoming.get(26)) {
        struct.mask = iprot.readString();
        struct.setMaskIsSet(true);
      }
    }
  }

}
