/*
 * Names the supported IC card chip types, each with a display label, and converts the backend's
 * two-digit card type code into one of them.
 */
package com.seltaza.igas.iccard.Enums;

public enum ICCardTypeEnum {
    C102("102"),
    C4442("4442"),
    Ccpu("cpu"),
    C153("C153"),
    C1608("1608"),
    C24c02("24c02"),
    C24c16("24c16"),
    CM1RFID("M1RFID");

    private String name;

    ICCardTypeEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Only codes "00" to "04" map to a type. Null or any other code, including an unpadded "2",
     * returns null, so callers must check.
     */
    public static ICCardTypeEnum ofBizCardTypeCode(String code){
        if(code == null){
            return null;
        }
        switch (code){
            case "00":return C102;
            case "01":return C4442;
            case "02":return Ccpu;
            case "03" : return  C1608;
            case "04" : return C153;
        }
        return null;
    }
}
