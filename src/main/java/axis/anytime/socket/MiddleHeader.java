package axis.anytime.socket;

/**
 * The 28-byte header in front of every AnyTime body: 0-7 TR code (space padded), 8-11 result code
 * ("0000" = ok), 12 TR flags (bit 1 more data follows), 13-27 reserved (spaces).
 */
public class MiddleHeader {
    public static final int LENGTH = 28;

    public byte[] byteTrxC = new byte[8];
    public byte[] byteTret = new byte[4];
    public byte tflg;

    /**
     * Returns the middle header followed by the body of pHeader.
     */
    public static byte[] attachMiddleHeader(DataHeader pHeader) {
        if(pHeader.byteData == null) {
            return null;
        }

        byte[] pResult = new byte[LENGTH + pHeader.byteData.length];

        AxisAnyTimeFunction.SetTRByte(pResult, pHeader.strTranCode, 0, 8, false);
        AxisAnyTimeFunction.SetTRByte(pResult, "0000", 8, 4, false);
        pResult[12] = pHeader.byteTflg;
        AxisAnyTimeFunction.SetTRByte(pResult, "", 13, 15, false);
        AxisAnyTimeFunction.MemCopy(pResult, pHeader.byteData, LENGTH, 0, pHeader.byteData.length);

        return pResult;
    }

    public static MiddleHeader detachMiddleHeader(byte[] byteData) {
        MiddleHeader middleHeader = new MiddleHeader();

        middleHeader.byteTrxC = AxisAnyTimeFunction.AllocMemCopy(byteData, 0, 8);
        middleHeader.byteTret = AxisAnyTimeFunction.AllocMemCopy(byteData, 8, 4);
        middleHeader.tflg = byteData[12];

        return middleHeader;
    }
}
