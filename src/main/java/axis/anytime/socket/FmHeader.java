package axis.anytime.socket;

/**
 * The 12-byte frame header in front of every AnyTime frame: 0 ctrl, 1 session, 2 flags (bit 0 the
 * payload is compressed, bit 1 more frames of the same message follow), 3-6 reserved (spaces),
 * 7-11 the payload length as five ASCII digits, as the session frame header writes its count.
 */
public class FmHeader {
    public static final int LENGTH = 12;

    public byte m_byteCtrl;
    public byte m_byteSess;
    public byte m_byteCflg;
    public int m_nLength;

    /**
     * Returns a buffer of 12 + nLen bytes with the header filled in; the caller copies the payload
     * in at offset 12.
     */
    public static byte[] attachFmHeader(byte byteCtrl, byte byteSess, int nCflg, int nLen) {
        byte[] pResult = new byte[LENGTH + nLen];

        pResult[0] = byteCtrl;
        pResult[1] = byteSess;
        pResult[2] = (byte)nCflg;
        AxisAnyTimeFunction.SetTRByte(pResult, "", 3, 4, false);
        AxisAnyTimeFunction.SetTRByte(pResult, String.format("%05d", nLen), 7, 5, false);

        return pResult;
    }

    public static FmHeader detachFmHeader(byte[] byteHeader) {
        FmHeader fmHeader = new FmHeader();

        fmHeader.m_byteCtrl = byteHeader[0];
        fmHeader.m_byteSess = byteHeader[1];
        fmHeader.m_byteCflg = byteHeader[2];
        fmHeader.m_nLength = Integer.parseInt(new String(byteHeader, 7, 5).trim());

        return fmHeader;
    }
}
