/*
 * Two-way table between short numeric error types and FF0C-prefixed error codes, looked up by
 * linear scans over values(). Some types have no entry (5 and 12), and types 6 and 7 share the
 * code FF0C0119.
 */
package com.evvonex.cems.service.ca.util;

public enum ErrotCodeEnum {
    CA_ERROR_1("1","FF0C0125"),
    CA_ERROR_2("2","FF0C0126"),
    CA_ERROR_3("3","FF0C0127"),
    CA_ERROR_4("4","FF0C0128"),
    CA_ERROR_6("6","FF0C0119"),
    CA_ERROR_7("7","FF0C0119"),
    CA_ERROR_8("8","FF0C0129"),
    CA_ERROR_9("9","FF0C0130"),
    CA_ERROR_10("10","FF0C0131"),
    CA_ERROR_11("11","FF0C0132"),
    CA_ERROR_13("13","FF0C0133"),
    CA_ERROR_14("14","FF0C0134"),
    CA_ERROR_15("15","FF0C0135"),
    CA_ERROR_16("16","FF0C0136"),
    CA_ERROR_17("17","FF0C0137"),
    CA_ERROR_18("18","FF0C0138"),
    CA_ERROR_19("19","FF0C0139"),
    CA_ERROR_20("20","FF0C0140"),
    CA_ERROR_21("21","FF0C0141"),
    CA_ERROR_22("22","FF0C0142"),
    CA_ERROR_23("23","FF0C0143"),
    CA_ERROR_24("24","FF0C0144"),
    CA_ERROR_25("25","FF0C0145"),
    CA_ERROR_997("997","FF0C0146"),
    CA_ERROR_998("998","FF0C0147"),
    CA_ERROR_999("999","FF0C0148"),
    ;
    ErrotCodeEnum(String type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    private String type;
    private String desc;

    /**
     * Returns the code for a type, e.g. "3" gives "FF0C0127". An unknown type such as "5" gives
     * null, and so does null, since equals never matches null.
     */
    public static String getValue(String type) {
        ErrotCodeEnum[] codes = values();
        for (ErrotCodeEnum code : codes) {
            if (code.type().equals(type)) {
                return code.desc();
            }
        }
        return null;
    }

    /**
     * Returns the first type in declaration order whose code matches, so "FF0C0119" always gives
     * "6", never "7". No match, or a null argument, gives null.
     */
    public static String getType(String desc) {
        ErrotCodeEnum[] codes = values();
        for (ErrotCodeEnum code : codes) {
            if (code.desc().equals(desc)) {
                return code.type();
            }
        }
        return null;
    }

    private String type() {
        return type;
    }

    private String desc() {
        return desc;
    }
}
