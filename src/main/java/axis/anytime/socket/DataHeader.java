package axis.anytime.socket;

/**
 * One AnyTime message as the managers hand it to the socket and get it back: frame fields (ctrl,
 * session, compression flags), the middle-header fields (TR code, result code, continuation flag)
 * and the JSON body.
 */
public class DataHeader {
    public byte byteCtrl;
    public byte byteSess;
    public byte byteCflg;
    public byte byteTflg;
    public byte[] byteData;
    public String strTranCode = "";
    public String strErrorCode = "";
    public boolean bError = false;
    public boolean bDebug = false;
}
